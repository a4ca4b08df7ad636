/*
 * Checks the first run. A fresh HomeActivity shows the intro, and its Go button clears the
 * show-intro flag. Once the main looper is idled, the toolbar reads Home and the home list holds
 * three cards in the order Tutorial, Learn articles, Extras.
 */
package zalrinix.com.germanarticlebuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinix.germanarticlebuster_next.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalrinix.com.germanarticlebuster.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsIntroAndGoLeadsToHomeCards() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.btGo).performClick();
        // Under Robolectric, posted work runs only when the looper is idled, so the screen change
        // started by Go is not visible before this line.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(App.getApp().getStudyManager().isShowIntro());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.list_home);
        assertEquals(3, list.getChildCount());
        String[] titles = {"Tutorial", "Learn articles", "Extras"};
        for (int i = 0; i < titles.length; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
