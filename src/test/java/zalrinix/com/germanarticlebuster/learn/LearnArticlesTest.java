/*
 * Drives the Home screen's second card through Robolectric to check the all-words learning round:
 * it clicks answer buttons, moves the main looper past each answer's feedback delay, and reads the
 * counter, content and instruction texts. Helpers open the "gab_db" SQLite file directly to read
 * or rewrite a word's available_at and counter columns, so a test can force which words are due
 * and measure how far ahead an answer schedules a word. Every test starts through home(), which
 * sets the study preferences before the activity is built.
 */
package zalrinix.com.germanarticlebuster.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrinix.germanarticlebuster_next.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.home.HomeActivity;
import zalrinix.com.germanarticlebuster.home.HomeFragment;
import zalrinix.com.germanarticlebuster.study.StudyManager;
import zalrinix.com.germanarticlebuster.study.model.StudyItem;

@RunWith(RobolectricTestRunner.class)
public class LearnArticlesTest {

    /** Home's open card runs the all-words round to its end, then Home shows the card locked. */
    @Test
    public void learnCardRunsRoundUntilNothingIsDueThenLocks() {
        HomeActivity a = home();
        // A fresh install shows the learn icon on the card; the same lookup later expects the lock
        // icon once nothing is due.
        assertEquals(R.drawable.ic_learn, cardIcon(a));
        openCard(a);
        assertTrue(screen(a) instanceof LearnFragment);
        // The counter reads "answered / 60", so it starts at 0 before any click.
        assertEquals("0 / 60", text(a, R.id.tvCounter));
        StudyItem first = shown(a);
        assertEquals(first.getPronoun() + " " + first.getGerman(), text(a, R.id.tvContent));
        assertEquals(a.getString(R.string.learn_instructions), text(a, R.id.tvInstructions));

        // A wrong first answer must push the word about two minutes ahead; dueIn measures against
        // the wall clock, hence the 5 second tolerance.
        answer(a, false);
        assertEquals("1 / 60", text(a, R.id.tvCounter));
        assertEquals(2 * 60_000L, dueIn(first.getGerman()), 5_000L);
        // Answers 2 to 59 mix both paths: k % 3 != 0 makes every third one wrong (k = 3, 6, ...),
        // the rest right.
        for (int k = 1; k < 59; k++) {
            answer(a, k % 3 != 0);
        }
        assertEquals("59 / 60", text(a, R.id.tvCounter));
        // The 60th answer must end the round, returning to Home with the card locked.
        answer(a, true);

        assertTrue(screen(a) instanceof HomeFragment);
        assertEquals(R.drawable.ic_lock, cardIcon(a));
        // Records each fragment created after this point; the list stays empty only if clicking
        // the locked card opens nothing.
        List<Fragment> created = new ArrayList<>();
        a.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                        created.add(f);
                    }
                }, false);
        openCard(a);
        assertEquals(new ArrayList<>(), created);
    }

    /** A word answered before comes back bare with the check text; its second answer waits a day. */
    @Test
    public void seenWordReturnsBareAndSecondAnswerWaitsADay() {
        StudyManager sm = App.getApp().getStudyManager();
        StudyItem hund = find("Hund");
        sm.markCorrect(hund);
        // Hund is made due at once, while every other word's due time is pushed far ahead, so Hund
        // is the only word the round can show.
        sql("update dictionary set available_at = 1 where german = 'Hund'");
        sql("update dictionary set available_at = " + Long.MAX_VALUE / 2 + " where german <> 'Hund'");

        HomeActivity a = home();
        openCard(a);
        // A word answered before is shown bare, without its article, with the remember-check
        // instruction.
        assertEquals("Hund", text(a, R.id.tvContent));
        assertEquals(a.getString(R.string.learn_remember_check), text(a, R.id.tvInstructions));
        // Before any answer in this round the counter already reads 1, matching Hund's one earlier
        // answer.
        assertEquals("1 / 60", text(a, R.id.tvCounter));

        answer(a, true);
        // The second correct answer moves Hund a day ahead; with no other word due the round
        // closes on Home.
        assertEquals(24 * 3600_000L, dueIn("Hund"), 5_000L);
        assertTrue(screen(a) instanceof HomeFragment);
    }

    /** The share dialog comes with the 50th answered word, and never while the setting is off. */
    @Test
    public void socialDialogAtFiftiethAnswerOnlyWhenSettingOn() {
        StudyManager sm = App.getApp().getStudyManager();
        sm.setSocialPrompt(false);
        HomeActivity a = home();
        openCard(a);
        answerUntil(a, 50);
        // With the prompt off, no fragment tagged "fragment_social" may appear after 50 answers.
        assertNull(dialog(a));

        // Every row is reset to unanswered and due, so the still open round counts toward 50
        // again, now with the prompt on.
        sql("update dictionary set counter = 0, available_at = 1");
        sm.setSocialPrompt(true);
        answerUntil(a, 49);
        assertNull(dialog(a));
        // The 50th answer, and not the 49th, must bring the dialog.
        answer(a, true);
        assertEquals("50 / 60", text(a, R.id.tvCounter));
        assertNotNull(dialog(a));
    }

    /** Each answer's sound player is released by the next answer; leaving ends speech and the last player. */
    @Test
    public void soundPlayersAndSpeechAreReleased() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created from here on, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        HomeActivity a = home();
        // Sound is switched on after home() turned it off, and before the card opens, so the round
        // plays sounds.
        App.getApp().getStudyManager().setPlaySound(true);
        openCard(a);
        // Kept so the speech engine's shutdown can be checked after leaving.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        answer(a, true);
        answer(a, false);
        // Two answers leave three players; the first two must already be in END state, while the
        // newest is checked only after leaving.
        assertEquals(3, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        a.findViewById(R.id.btBack).performClick();
        idle();
        assertTrue(screen(a) instanceof HomeFragment);
        assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
        assertTrue(shadowOf(speech).isShutdown());
    }

    /**
     * Turns off the intro and sound and sets feedback speed 1 before building, so the activity
     * opens on Home; idle() then runs posted work so the home list has children.
     */
    private HomeActivity home() {
        StudyManager sm = App.getApp().getStudyManager();
        sm.setShowIntro(false);
        sm.setFeedbackSpeed(1);
        sm.setPlaySound(false);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return a;
    }

    private View card(HomeActivity a) {
        // Takes the second laid-out child of the home list as the learning card; the list must
        // have laid out at least two children.
        return ((RecyclerView) a.findViewById(R.id.list_home)).getChildAt(1);
    }

    private int cardIcon(HomeActivity a) {
        ImageView icon = card(a).findViewById(R.id.icon);
        // Identifies the icon by the drawable resource id Robolectric recorded when the drawable
        // was loaded.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void openCard(HomeActivity a) {
        card(a).performClick();
        idle();
    }

    private Fragment screen(HomeActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private Fragment dialog(HomeActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("fragment_social");
    }

    private String text(HomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Keeps only the exact match among the search results, which may also hold longer words
     * containing the text; fails the test if none matches.
     */
    private StudyItem find(String german) {
        for (StudyItem item : App.getApp().getStudyManager().searchItems(german)) {
            if (item.getGerman().equals(german)) {
                return item;
            }
        }
        throw new AssertionError("no word " + german);
    }

    private StudyItem shown(HomeActivity a) {
        String content = text(a, R.id.tvContent);
        // The German word is the last space-separated token, so "der Hund" and a bare "Hund" both
        // give "Hund" (lastIndexOf returns -1, substring(0)).
        return find(content.substring(content.lastIndexOf(' ') + 1));
    }

    private void answer(HomeActivity a, boolean right) {
        int[] buttons = {R.id.btMale, R.id.btFemale, R.id.btNeutral};
        // The gender letter's position in "mfn" matches the button order; a wrong answer takes the
        // next button, wrapping, so gender 'n' (index 2) answers wrong with btMale.
        int i = "mfn".indexOf(shown(a).getGender());
        a.findViewById(buttons[right ? i : (i + 1) % 3]).performClick();
        // Moves looper time forward one second so the feedback delay passes and the next word is
        // on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private void answerUntil(HomeActivity a, int answered) {
        // Answers right until the counter shows exactly "n / 60"; the counter must pass through
        // that exact value for the loop to stop.
        while (!text(a, R.id.tvCounter).equals(answered + " / 60")) {
            answer(a, true);
        }
    }

    /**
     * Returns available_at minus the current time in milliseconds for the first row with that
     * word; a word due in two minutes gives about 120000.
     */
    private long dueIn(String german) {
        try (SQLiteDatabase db = open()) {
            android.database.Cursor c = db.rawQuery(
                    "select available_at from dictionary where german = ?", new String[]{german});
            // The word's row must exist; on an empty cursor getLong has no row to read.
            c.moveToFirst();
            long due = c.getLong(0) - System.currentTimeMillis();
            c.close();
            return due;
        }
    }

    private void sql(String statement) {
        try (SQLiteDatabase db = open()) {
            db.execSQL(statement);
        }
    }

    /**
     * Opens the app's database file by path in read-write mode as a second connection; each caller
     * closes it through try-with-resources.
     */
    private SQLiteDatabase open() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("gab_db").getPath();
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock forward.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
