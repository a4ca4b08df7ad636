/*
 * Builds the main menu from HomeSection, one row per constant, and opens the matching screen when
 * an unlocked row is tapped. Row positions equal enum ordinals because buildItems walks values()
 * in order and the click handler indexes values() with the clicked position. The learn row is
 * locked when the study manager reports no due items. The list is rebuilt on every onViewCreated,
 * so the lock reflects the state at the time the view is created.
 */
package zalrinix.com.germanarticlebuster.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrinix.germanarticlebuster_next.R;

import java.util.ArrayList;
import java.util.List;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.extras.ExtrasFragment;
import zalrinix.com.germanarticlebuster.common.AppUtils;
import zalrinix.com.germanarticlebuster.common.FragmentUtils;
import zalrinix.com.germanarticlebuster.common.ItemClickListener;
import zalrinix.com.germanarticlebuster.common.SpanningLayoutManager;
import zalrinix.com.germanarticlebuster.learn.LearnFragment;
import zalrinix.com.germanarticlebuster.tutorial.TutorialFragment;

public class HomeFragment extends Fragment {
    /**
     * Replaced in onViewCreated; the click listener reads this field, so it sees the list from the
     * latest build.
     */
    private List<HomeItem> items = new ArrayList<>();

    private void openSection(HomeSection section) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment;

        // Each chosen screen is shown with the flag set to true, as HomeActivity.showFragment does
        // for its screens.
        switch (section) {
            case TUTORIAL:
                fragment = new TutorialFragment();
                break;

            case LEARN:
                fragment = LearnFragment.newInstance(-1);
                break;

            case EXTRAS:
                fragment = new ExtrasFragment();
                break;

            default:
                return;
        }

        FragmentUtils.showFragment(fragmentManager, fragment, true);
    }

    private List<HomeItem> buildItems() {
        List<HomeItem> homeItems = new ArrayList<>();

        for (int i = 0; i < HomeSection.values().length; i++) {
            HomeItem item = new HomeItem();
            item.setTitle(getResources().getString(HomeSection.values()[i].getTitleRes()));
            item.setDetails(getResources().getString(HomeSection.values()[i].getDetailsRes()));
            item.setIconRes(HomeSection.values()[i].getIconRes());

            // Only LEARN gets a lock; other rows keep HomeItem's default of unlocked. With no due
            // items, tapping the second row therefore does nothing.
            if (HomeSection.values()[i] == HomeSection.LEARN) {
                item.setLocked(!App.getApp().getStudyManager().hasDueItems());
            }

            homeItems.add(item);
        }

        return homeItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.setupToolbar(getActivity(), ActionBarStyle.MAIN, R.string.title_home);

        items = buildItems();

        RecyclerView list = view.findViewById(R.id.list_home);
        list.setLayoutManager(new SpanningLayoutManager(getActivity()));

        HomeAdapter adapter = new HomeAdapter(getActivity());
        adapter.setItems(items);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Locked rows ignore taps; for an unlocked row the position picks the section,
                // e.g. position 2 opens EXTRAS.
                if (!items.get(position).isLocked()) {
                    openSection(HomeSection.values()[position]);
                }
            }
        });

        list.setAdapter(adapter);
    }
}
