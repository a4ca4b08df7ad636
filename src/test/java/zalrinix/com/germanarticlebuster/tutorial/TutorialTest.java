/*
 * Walks the tutorial flow from the Home screen's first card: the group list, a first phase that
 * shows the article and picture, a prompt to train, training without the article, and a results
 * panel with score, percent and note. Genders and English words come from the tutorial.json asset,
 * keyed by German word, so a test can choose right or wrong answers on its own. Helpers click a
 * view and idle the looper, or answer and wait one second, and assertShown checks that exactly one
 * of the three panels is visible.
 */
package zalrinix.com.germanarticlebuster.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrinix.germanarticlebuster_next.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.common.AssetUtils;
import zalrinix.com.germanarticlebuster.home.HomeActivity;
import zalrinix.com.germanarticlebuster.study.StudyManager;
import zalrinix.com.germanarticlebuster.study.model.StudyItem;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    /**
     * Buttons follow the letter order of CODES, so a gender letter's index picks its button.
     */
    private static final int[] ANSWER_IDS = {R.id.btMale, R.id.btFemale, R.id.btNeutral};
    private static final String CODES = "mfn";
    /**
     * Filled by openHome from the asset, German word to its full entry.
     */
    private final Map<String, JsonObject> words = new HashMap<>();
    private HomeActivity activity;

    /** Home -> Tutorial card -> group 1: test mode all right, training prompt, training with 2 wrong, results. */
    @Test
    public void wholeRoundFromHomeEndsOnResults() {
        openHome();
        assertEquals("Tutorial", text(R.id.tvTitle));
        ListView list = activity.findViewById(R.id.list_groups);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1 - 5 (0 / 5 learned)", list.getAdapter().getItem(0));
        assertEquals("6 - 9 (0 / 4 learned)", list.getAdapter().getItem(1));
        openGroup(0);

        assertEquals("0 / 5", text(R.id.tvCounter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivImage).getVisibility());
        String first = text(R.id.tvContent);
        assertTrue(first, first.matches("(der|die|das) \\S+"));
        // Both ids are worked out before clicking, while the shown word is still the one they
        // belong to.
        int right = answerId(true), wrong = answerId(false);
        // A wrong click marks the chosen button incorrect and the right one correct; after the
        // delay the same word stays and the counter stays at 0.
        click(wrong);
        assertEquals(R.drawable.shape_answer_incorrect, icon(wrong));
        assertEquals(R.drawable.shape_answer_correct, icon(right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(first, text(R.id.tvContent));
        assertEquals("0 / 5", text(R.id.tvCounter));
        // After the fifth right answer the training prompt replaces the round, so its counter is
        // not checked.
        for (int k = 1; k <= 5; k++) {
            answer(true);
            if (k < 5) assertEquals(k + " / 5", text(R.id.tvCounter));
        }

        assertShown(R.id.llTestPrompt);
        assertEquals("5 words. Now train them without help", text(R.id.tvTrainingLabel));
        click(R.id.btTest);
        assertShown(R.id.llLearn);
        // Training shows the word without article, and the picture stays hidden until the hint
        // button is used.
        assertFalse(text(R.id.tvContent).contains(" "));
        assertEquals(View.GONE, activity.findViewById(R.id.ivImage).getVisibility());
        click(R.id.btHint);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivImage).getVisibility());
        // Read before flipping, since afterwards the content holds English and word() looks up by
        // German word.
        String english = word("english");
        click(R.id.btFlip);
        assertEquals(english, text(R.id.tvContent));
        // Flipping back restores the German word so answerRound can look it up.
        click(R.id.btFlip);
        answerRound(3, 5);

        // 3 of 5 is 60%, and the note is the one for 50, the highest threshold at or below.
        assertResults("3 / 5", "60%", R.string.learn_test_notes_50, View.VISIBLE);
        // Learn again goes back to the first phase, where words carry their article.
        click(R.id.btLearnAgain);
        assertShown(R.id.llLearn);
        assertTrue(text(R.id.tvContent).matches("(der|die|das) \\S+"));
    }

    /** The note is the one whose threshold is the highest at or below the percent; 100 % hides "learn again". */
    @Test
    public void resultsPickNoteByThreshold() {
        openHome();
        openGroup(1);
        // Four right answers finish the first phase on group 2 and lead to the prompt.
        answerRound(4, 4);
        click(R.id.btTest);
        // Each row holds right answers, expected percent, expected note and the expected
        // visibility of learn again; only 100% hides it.
        int[][] rounds = {
                {4, 100, R.string.learn_test_notes_100, View.GONE},
                {3, 75, R.string.learn_test_notes_75, View.VISIBLE},
                {1, 25, R.string.learn_test_notes_25, View.VISIBLE},
                {0, 0, R.string.learn_test_notes_0, View.VISIBLE}};
        for (int[] r : rounds) {
            answerRound(r[0], 4);
            assertResults(r[0] + " / 4", r[1] + "%", r[2], r[3]);
            // Repeat test starts another training round on the same group.
            click(R.id.btRepeatTest);
        }
        answerRound(2, 4);
        assertResults("2 / 4", "50%", R.string.learn_test_notes_50, View.VISIBLE);
        click(R.id.btGoBackFromTest);
        // After going back the list shows the last training round's 2 correct answers.
        assertEquals("6 - 9 (2 / 4 learned)",
                ((ListView) activity.findViewById(R.id.list_groups)).getAdapter().getItem(1));
    }

    /** A group already all correct still shows a word; the first answer resets it, so all 5 are asked. */
    @Test
    public void allCorrectGroupStartsFreshRoundOnFirstAnswer() {
        StudyManager sm = App.getApp().getStudyManager();
        // All group 1 words are marked correct through the manager before any screen is built.
        for (StudyItem item = sm.getNextItem(1); item != null; item = sm.getNextItem(1)) {
            sm.markCorrect(item);
        }
        // With test mode off for group 1, the group opens straight into training without articles.
        sm.setTestMode(1, false);
        openHome();
        assertEquals("1 - 5 (5 / 5 learned)",
                ((ListView) activity.findViewById(R.id.list_groups)).getAdapter().getItem(0));
        openGroup(0);

        assertShown(R.id.llLearn);
        assertFalse(text(R.id.tvContent).contains(" "));
        answer(false);
        // One wrong then three right answers still leave the round open; the fifth answer ends it
        // at 4 of 5, 80%, with the note for 75.
        for (int k = 0; k < 3; k++) answer(true);
        assertShown(R.id.llLearn);
        answer(true);
        assertResults("4 / 5", "80%", R.string.learn_test_notes_75, View.VISIBLE);
    }

    /** Back (toolbar button, system Back, training prompt's Go back) from a round returns to the group list. */
    @Test
    public void backFromRoundReturnsToList() {
        openHome();
        openGroup(0);
        answer(true);
        // One right answer then the toolbar back button; the list then shows 1 learned.
        click(R.id.btBack);
        assertOnList("1 - 5 (1 / 5 learned)");

        openGroup(0);
        click(answerId(true));
        // System Back is pressed while the answer's feedback delay is pending; after the delay the
        // answer still counts, giving 2 learned.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertOnList("1 - 5 (2 / 5 learned)");

        openGroup(0);
        // Three more right answers complete the five words and reach the prompt, whose Go back
        // returns to the list.
        for (int k = 0; k < 3; k++) answer(true);
        assertShown(R.id.llTestPrompt);
        click(R.id.btGoBack);
        assertOnList("1 - 5 (5 / 5 learned)");
    }

    private void openHome() {
        // Loads the tutorial words, skips the intro, then opens the first card of the home list,
        // which leads to the tutorial list.
        for (JsonElement e : AssetUtils.parseAsset("tutorial", "tutorial.json", App.getApp())) {
            words.put(e.getAsJsonObject().get("german").getAsString(), e.getAsJsonObject());
        }
        App.getApp().getStudyManager().setShowIntro(false);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.list_home);
        home.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openGroup(int position) {
        ListView list = activity.findViewById(R.id.list_groups);
        // Passes the child view, its position and the adapter's id for it, the values an item
        // click listener receives.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOnList(String firstRow) {
        assertEquals("Tutorial", text(R.id.tvTitle));
        assertEquals(firstRow, ((ListView) activity.findViewById(R.id.list_groups)).getAdapter().getItem(0));
    }

    private String word(String field) {
        String content = text(R.id.tvContent);
        // Looks up the shown German word, its last token, in the asset entries; content must be a
        // German word held in the map.
        return words.get(content.substring(content.lastIndexOf(' ') + 1)).get(field).getAsString();
    }

    private int answerId(boolean right) {
        // A wrong answer takes the next button, wrapping, so gender 'n' (index 2) answers wrong
        // with btMale.
        int i = CODES.indexOf(word("gender"));
        return ANSWER_IDS[right ? i : (i + 1) % 3];
    }

    private void answer(boolean right) {
        click(answerId(right));
        // Waits one second of looper time so the feedback delay passes and the next word or panel
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private void answerRound(int right, int total) {
        // The first right answers are correct and the rest wrong, so answerRound(3, 5) gives
        // right, right, right, wrong, wrong.
        for (int k = 0; k < total; k++) answer(k < right);
    }

    private void assertResults(String score, String percent, int note, int learnAgain) {
        assertShown(R.id.llTestResults);
        assertEquals(score, text(R.id.tvTestScore));
        assertEquals(percent, text(R.id.tvTestPercent));
        assertEquals(activity.getString(note), text(R.id.tvTestNotes));
        assertEquals(learnAgain, activity.findViewById(R.id.btLearnAgain).getVisibility());
    }

    private void assertShown(int layoutId) {
        for (int id : new int[] {R.id.llLearn, R.id.llTestPrompt, R.id.llTestResults}) {
            // The named panel must be visible and the other two not visible.
            assertEquals(id == layoutId, activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs posted work without moving the clock, so a pending feedback delay does not pass;
        // answer() is used when the next word must appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int id) {
        // Identifies the button's drawable by the resource id Robolectric recorded when loading
        // it.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
