/*
 * Toolbar calls that fragments make on their host activity: title and button layout.
 */
package zalrinix.com.germanarticlebuster.home;

import zalrinix.com.germanarticlebuster.ActionBarStyle;

public interface HomeView {
    void setToolbarTitle(int titleRes);
    void setScreen(ActionBarStyle screen);
}
