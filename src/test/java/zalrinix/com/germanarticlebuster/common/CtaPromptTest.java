/*
 * Tests the timed prompt that HomeActivity shows on resume, driven by the StudyManager's
 * last-prompt time. When that time is over a day old, a dialog appears 5 s after resume and the
 * time is renewed. A first start stores a time that makes the prompt due five minutes later. The
 * main looper is advanced by hand, so each wait is virtual time.
 */
package zalrinix.com.germanarticlebuster.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.home.HomeActivity;
import zalrinix.com.germanarticlebuster.study.StudyManager;

@RunWith(RobolectricTestRunner.class)
public class CtaPromptTest {
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final StudyManager studyManager = App.getApp().getStudyManager();

    /** A resume a day after the last prompt shows the course dialog after 5 s; OK opens the course page. */
    @Test
    public void duePromptShowsAndOkOpensCourse() {
        studyManager.setShowIntro(false);
        // One day and one second ago, just past the one-day threshold.
        studyManager.setCtaLastTime(System.currentTimeMillis() - DAY - 1000);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the prompt stored a fresh time, within a minute of now.
        assertTrue(System.currentTimeMillis() - studyManager.getCtaLastTime() < 60000);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, course.getAction());
        assertTrue(course.getDataString().startsWith("https://courses.example/"));
    }

    /** First run stores the window start; a pause within 5 s and a prompt under a day old show nothing. */
    @Test
    public void promptStaysHiddenUntilDue() {
        studyManager.setShowIntro(false);
        long before = System.currentTimeMillis();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Start time minus a day plus five minutes, so the prompt comes due five minutes after the
        // first start; until then the check below sees no dialog.
        long expected = before - DAY + 5 * 60 * 1000;
        assertTrue(Math.abs(studyManager.getCtaLastTime() - expected) < 60000);
        assertNoDialogAfter5s();

        // 23 hours ago, one hour short of a day, so this resume must not show the prompt.
        studyManager.setCtaLastTime(System.currentTimeMillis() - DAY + 3600 * 1000);
        controller.pause().resume();
        assertNoDialogAfter5s();

        studyManager.setCtaLastTime(System.currentTimeMillis() - 2 * DAY);
        controller.pause().resume();
        // Due now, but the pause at 4 s, before the 5 s delay ends, must cancel the pending
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.pause();
        assertNoDialogAfter5s();
    }

    /**
     * getLatestDialog stays null only while no dialog has been shown in this test, so each call
     * covers every step run so far.
     */
    private static void assertNoDialogAfter5s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog);
    }
}
