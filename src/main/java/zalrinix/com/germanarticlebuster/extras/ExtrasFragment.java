/*
 * Lists the video titles and, on a tap, opens the video viewer with the id at the same position.
 * Both string arrays are read in onViewCreated and are paired only by index, so the tapped row
 * position picks the id. The toolbar switches to the DETAIL button set before the list is filled.
 */
package zalrinix.com.germanarticlebuster.extras;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.common.AppUtils;
import zalrinix.com.germanarticlebuster.video.VideoViewerActivity;

/**
 * Video list. Titles and YouTube ids come from two string arrays of the same length.
 */
public class ExtrasFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_extras, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.DETAIL, R.string.label_extras);

        String[] titles = getResources().getStringArray(R.array.video_titles);
        String[] videoIds = getResources().getStringArray(R.array.video_ids);

        ListView list = view.findViewById(R.id.list_videos);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        // The lambda captures the videoIds array. Tapping position 1, the second title, launches
        // videoIds[1], so reordering one array without the other opens the wrong video.
        list.setOnItemClickListener((parent, row, position, id) ->
                VideoViewerActivity.launch(getActivity(), videoIds[position]));
    }
}
