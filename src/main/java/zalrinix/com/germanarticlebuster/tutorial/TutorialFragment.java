/*
 * Lists the word groups from the shared StudyManager with their learned and total counts. A tap
 * opens LearnFragment at that group's start position. The row strings are built in the same order
 * as the groups list, so one list position indexes both. The fragment is pushed with the
 * back-stack flag, so Back returns to this list.
 */
package zalrinix.com.germanarticlebuster.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import java.util.ArrayList;
import java.util.List;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.common.AppUtils;
import zalrinix.com.germanarticlebuster.common.FragmentUtils;
import zalrinix.com.germanarticlebuster.learn.LearnFragment;
import zalrinix.com.germanarticlebuster.study.model.WordGroup;

/**
 * Word-group list. A tapped group opens its learning round on the back stack.
 */
public class TutorialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.DETAIL, R.string.title_tutorial);

        List<WordGroup> groups = App.getApp().getStudyManager().getWordGroups();
        List<String> rows = new ArrayList<>();
        for (WordGroup group : groups) {
            // Counts are read once here. Coming back from a learning round rebuilds the rows,
            // because onViewCreated runs again and the rows pick up the new learned counts.
            rows.add(getString(R.string.label_word_group, group.getLabel(), group.getLearned(), group.getCount()));
        }

        ListView list = view.findViewById(R.id.list_groups);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // The listener captures groups and indexes it by the tapped position.
        list.setOnItemClickListener((parent, row, position, id) ->
                FragmentUtils.showFragment(getActivity().getSupportFragmentManager(),
                        LearnFragment.newInstance(groups.get(position).getStart()), true));
    }
}
