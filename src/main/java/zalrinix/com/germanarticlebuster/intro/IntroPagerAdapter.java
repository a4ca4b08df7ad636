/*
 * Feeds the intro pager one fragment per IntroSlide constant, in declaration order. The three
 * picture slides get an IntroSlideFragment with their title string, and SLIDE_GO gets the button
 * page.
 */
package zalrinix.com.germanarticlebuster.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalrinix.germanarticlebuster_next.R;

public class IntroPagerAdapter extends FragmentPagerAdapter {

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Adding a constant to IntroSlide adds a page here, and getItem then needs a matching
        // case.
        return IntroSlide.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is the enum ordinal; for example, position 3 is SLIDE_GO.
        IntroSlide type = IntroSlide.values()[position];

        switch (type) {
            case SLIDE_1:
                return IntroSlideFragment.newInstance(IntroSlide.SLIDE_1, R.string.intro_slide_1_title);
            case SLIDE_2:
                return IntroSlideFragment.newInstance(IntroSlide.SLIDE_2, R.string.intro_slide_2_title);
            case SLIDE_3:
                return IntroSlideFragment.newInstance(IntroSlide.SLIDE_3, R.string.intro_slide_3_title);
            case SLIDE_GO:
                return new IntroGoFragment();
        }

        return null;
    }
}
