/*
 * Hosts the intro pager. onCreate builds the adapter on the child fragment manager. onViewCreated
 * sets up the toolbar, links the page-indicator dots to the pager and only then attaches the
 * adapter. The adapter already exists by onViewCreated because the fragment lifecycle runs
 * onCreate first.
 */
package zalrinix.com.germanarticlebuster.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.common.AppUtils;

public class IntroFragment extends Fragment {

    /**
     * Set in onCreate(Bundle) and handed to the pager in onViewCreated. The pager receives whatever the
     * field holds at that moment.
     */
    private FragmentPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.setupToolbar(getActivity(), ActionBarStyle.HOME, R.string.title_home);

        ViewPager pager = view.findViewById(R.id.pager);
        // There are four intro slides, so a limit of 4 keeps every page alive while the user
        // swipes.
        pager.setOffscreenPageLimit(4);

        TabLayout tabDots = view.findViewById(R.id.tabDots);
        // Passing true makes the dots follow adapter changes, so they fill in when the adapter is
        // set below.
        tabDots.setupWithViewPager(pager, true);

        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager ties the slide fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new IntroPagerAdapter(getChildFragmentManager());
    }
}
