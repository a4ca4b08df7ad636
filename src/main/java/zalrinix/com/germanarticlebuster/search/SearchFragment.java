/*
 * Keeps a list of dictionary matches in step with the search field. onViewCreated attaches an
 * empty adapter before it registers the text listener. Each text change then calls search, which
 * clears the adapter and refills it from the shared StudyManager's searchItems result. The adapter
 * field is the only state that the view setup and search share.
 */
package zalrinix.com.germanarticlebuster.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import java.util.ArrayList;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.common.AppUtils;
import zalrinix.com.germanarticlebuster.study.model.StudyItem;

/**
 * Dictionary search. Every change of the text runs the search again and lists the matches.
 */
public class SearchFragment extends Fragment {
    /**
     * Created in onViewCreated; search depends on it, so no search can run before the view is set
     * up.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.DETAIL, R.string.title_search);

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = view.findViewById(R.id.list_search);
        list.setAdapter(adapter);

        EditText searchText = view.findViewById(R.id.etSearch);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including deletions down to an empty field, so the list
                // is rebuilt on each keystroke.
                search(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void search(CharSequence text) {
        adapter.clear();
        for (StudyItem item : App.getApp().getStudyManager().searchItems(text)) {
            // A row joins pronoun, German word, a dash and English. For example, an item with
            // "der", "Tisch" and "table" becomes "der Tisch - table".
            adapter.add(item.getPronoun() + " " + item.getGerman() + " - " + item.getEnglish());
        }
    }
}
