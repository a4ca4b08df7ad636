package zalrinix.com.germanarticlebuster;

/**
 * Toolbar button sets, applied by HomeView.setScreen.
 */
public enum ActionBarStyle {
    MAIN,
    HOME,
    DETAIL
}
