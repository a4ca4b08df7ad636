/*
 * Lists the home menu sections, each with title and details string resources and an icon drawable.
 * Declaration order is the row order, and HomeFragment maps a tapped position back with
 * values()[position], so reordering changes both together.
 */
package zalrinix.com.germanarticlebuster.home;

import com.zalrinix.germanarticlebuster_next.R;

public enum HomeSection {
    TUTORIAL(R.string.label_tutorial, R.string.label_tutorial_details, R.drawable.ic_tutorial),
    LEARN(R.string.label_learn_articles, R.string.label_learn_articles_details, R.drawable.ic_learn),
    EXTRAS(R.string.label_extras, R.string.label_extras_details, R.drawable.ic_extras);

    private int titleRes;
    private int detailsRes;
    private int iconRes;

    HomeSection(int titleRes, int detailsRes, int iconRes) {
        this.titleRes = titleRes;
        this.detailsRes = detailsRes;
        this.iconRes = iconRes;
    }

    public int getDetailsRes() {
        return detailsRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
