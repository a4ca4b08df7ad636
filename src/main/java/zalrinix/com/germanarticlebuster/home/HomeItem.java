/*
 * Plain holder for one home row's title, details text, icon resource and lock flag; HomeFragment
 * fills it and HomeAdapter reads it. Locked starts false until setLocked is called.
 */
package zalrinix.com.germanarticlebuster.home;

public class HomeItem {
    private String title;
    private String details;
    private int iconRes;
    private boolean locked;

    public String getDetails() {
        return details;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }
}
