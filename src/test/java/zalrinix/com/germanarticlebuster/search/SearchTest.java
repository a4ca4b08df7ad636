/*
 * Checks that the Home toolbar's search button opens a dictionary search whose list is rebuilt on
 * each text change, and that the back button returns to Home. Rows are read straight from the list
 * adapter as strings of the form "article word - translation".
 */
package zalrinix.com.germanarticlebuster.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrinix.germanarticlebuster_next.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Toolbar search button -> search screen; each text change lists the matching words. */
    @Test
    public void searchButtonOpensDictionarySearch() {
        App.getApp().getStudyManager().setShowIntro(false);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.btSearch).performClick();
        // The click's fragment transaction runs only once the main looper idles, so views are
        // looked up afterwards.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Search", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        EditText text = activity.findViewById(R.id.etSearch);
        ListView list = activity.findViewById(R.id.list_search);

        // The adapter is read right after setText with no looper idle, so the list must update
        // synchronously on each change.
        text.setText("Hun");
        assertEquals(List.of("der Hund - dog"), rows(list.getAdapter()));

        text.setText("ous");
        List<String> rows = rows(list.getAdapter());
        assertTrue(rows.toString(), rows.contains("das Haus - house"));
        // Every row must contain the query, compared in lower case, so a match may sit anywhere in
        // the word or translation.
        for (String row : rows) {
            assertTrue(row, row.toLowerCase().contains("ous"));
        }

        text.setText("qxz");
        // Text with no match must leave the adapter empty.
        assertEquals(0, list.getAdapter().getCount());

        activity.findViewById(R.id.btBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Casts each adapter item to String, so the adapter must hold strings.
     */
    private static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }
}
