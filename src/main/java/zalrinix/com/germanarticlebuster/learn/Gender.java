/*
 * Defines the three answer choices. Each pairs a one-letter code, which LearnFragment compares
 * with an item's gender string, with a drawable resource id.
 */
package zalrinix.com.germanarticlebuster.learn;

import com.zalrinix.germanarticlebuster_next.R;

public enum Gender {
    MALE("m", R.drawable.ic_pirate),
    FEMALE("f", R.drawable.ic_princess),
    NEUTRAL("n", R.drawable.ic_baby);
    private String code;
    private int imageRes;

    Gender(String code, int imageRes) {
        this.code = code;
        this.imageRes = imageRes;
    }

    public String getCode() {
        return code;
    }

    public int getImageRes() {
        return imageRes;
    }
}
