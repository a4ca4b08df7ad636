/*
 * Ordered list of intro pages, each with its picture. SLIDE_GO holds 0 because its page shows a
 * button rather than a picture.
 */
package zalrinix.com.germanarticlebuster.intro;

import com.zalrinix.germanarticlebuster_next.R;

public enum IntroSlide {
    SLIDE_1(R.drawable.intro_slide_1),
    SLIDE_2(R.drawable.intro_slide_2),
    SLIDE_3(R.drawable.intro_slide_3),
    SLIDE_GO(0);

    private int drawableRes;

    IntroSlide(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
