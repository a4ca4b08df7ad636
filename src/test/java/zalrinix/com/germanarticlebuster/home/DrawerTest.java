/*
 * Drives HomeActivity's navigation drawer under Robolectric. Each test turns the intro off, opens
 * the drawer with the hamburger button, picks a menu item, and checks the fragment in
 * home_container, the toolbar title and the back stack. Nothing is drawn, so settle advances the
 * main looper and calls computeScroll by hand to finish the drawer's slide. Tests set StudyManager
 * values before start to shape what the screens show.
 */
package zalrinix.com.germanarticlebuster.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalrinix.germanarticlebuster_next.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.progress.ProgressFragment;
import zalrinix.com.germanarticlebuster.study.StudyManager;
import zalrinix.com.germanarticlebuster.study.model.StudyItem;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private StudyManager sm;
    private HomeActivity activity;

    @Before
    public void setUp() {
        // Turned off before any activity starts, so HomeActivity opens on the home cards instead
        // of the intro.
        sm = App.getApp().getStudyManager();
        sm.setShowIntro(false);
    }

    /**
     * Called by each test only after it has stored the values the screens read.
     */
    private void start() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Robolectric never draws, so the drawer's slide is driven here as a frame would. */
    private void settle() {
        idle(1000);
        // One computeScroll after a second of virtual time moves the drawer to its end position;
        // the idle(0) after it runs anything that step posted.
        drawer().computeScroll();
        idle(0);
    }

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer);
    }

    private void openDrawer() {
        activity.findViewById(R.id.btHamburger).performClick();
        settle();
        assertTrue(drawer().isDrawerOpen(Gravity.START));
    }

    /** Opens the drawer, picks an item and checks the drawer closed. */
    private Fragment choose(int itemId) {
        openDrawer();
        NavigationView nav = activity.findViewById(R.id.drawerNav);
        // performIdentifierAction returns true only when the item was handled, so a menu item with
        // no handler fails here.
        assertTrue(nav.getMenu().performIdentifierAction(itemId, 0));
        settle();
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        // Returned so a caller can inspect the chosen screen, as the Credits check does with its
        // view.
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertHome() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);
        // Zero entries shows that Home is the root screen and not a pushed copy of it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Home", text(R.id.tvTitle));
    }

    /** Progress, Privacy policy and Credits show their content; Home pops every drawer screen. */
    @Test
    public void drawerShowsProgressPrivacyAndCreditsAndHomeReturns() {
        // first is marked correct six times, then three more due words once each, for four
        // distinct words learned today.
        StudyItem first = sm.getNextItem(-1);
        for (int i = 0; i < 6; i++) sm.markCorrect(first);
        for (int i = 0; i < 3; i++) sm.markCorrect(sm.getNextItem(-1));
        start();

        choose(R.id.navProgress);
        assertEquals("Progress", text(R.id.tvTitle));
        assertEquals("Words learned today: 4", text(R.id.tvTodayDetails));
        assertEquals("4 of 60 words learned once", text(R.id.tvLearnOnceDetails));
        // 4 of 60 is 6.67 %, shown with one decimal as 6.7 %.
        assertEquals("6.7 %", text(R.id.tvLearnOncePercent));
        // The bar holds 6, not 7, and 2.5 % gives 2 below, so the bars drop the fraction instead
        // of rounding.
        assertEquals(6, ((ProgressBar) activity.findViewById(R.id.pbLearnOnce)).getProgress());
        assertEquals("2.5 %", text(R.id.tvLongPercent));
        assertEquals(2, ((ProgressBar) activity.findViewById(R.id.pbLong)).getProgress());

        choose(R.id.navPrivacy);
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());

        TextView credits = (TextView) choose(R.id.navCredits).getView();
        assertEquals("Credits", text(R.id.tvTitle));
        assertTrue(credits.getText().toString().startsWith("Built with:"));

        // Home pops every drawer screen pushed so far, which assertHome confirms with a back-stack
        // count of zero.
        choose(R.id.navHome);
        assertHome();
    }

    /** A recreated activity (a rotation) keeps the screen it showed and the back stack under it. */
    @Test
    public void recreatedActivityKeepsDrawerScreenAndBackStack() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        choose(R.id.navProgress);

        // recreate destroys and rebuilds the activity as a rotation would. The fragment manager
        // must restore ProgressFragment and its back-stack entry.
        activity = controller.recreate().get();
        idle(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ProgressFragment);
        assertEquals("Progress", text(R.id.tvTitle));
        // Back from the restored screen must reach Home, which shows the back-stack entry
        // survived.
        activity.onBackPressed();
        idle(0);
        assertHome();
    }

    /** Back closes an open drawer first, leaves a drawer screen for Home, else finishes. */
    @Test
    public void backClosesDrawerThenLeavesDrawerScreenThenDefault() {
        start();
        // Search pushes one entry and Settings another, giving the two counted below.
        activity.findViewById(R.id.btSearch).performClick();
        idle(0);
        choose(R.id.navSettings);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        openDrawer();
        // With the drawer open, Back only closes it and leaves Settings showing.
        activity.onBackPressed();
        settle();
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        assertEquals("Settings", text(R.id.tvTitle));

        activity.onBackPressed();
        idle(0);
        assertHome();

        // With an empty back stack, Back falls through to the default and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void clickLearnCard() {
        RecyclerView list = activity.findViewById(R.id.list_home);
        list.getChildAt(1).performClick();
        idle(0);
    }

    private View rateButton(int id) {
        // The rate dialog is found by the tag it is shown with.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_note");
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getDialog().findViewById(id);
    }

    /** Settings shows the stored values, stores changes, and the speed sets LearnFragment's feedback delay. */
    @Test
    public void settingsShowAndStoreValuesAndSpeedDrivesLearnDelay() {
        // Stored before start so Settings must show them. Social is off and speed is 20, while
        // sound keeps its value, which the check below expects to be on.
        sm.setSocialPrompt(false);
        sm.setFeedbackSpeed(20);
        start();
        choose(R.id.navSettings);
        assertEquals("Settings", text(R.id.tvTitle));
        CompoundButton sound = activity.findViewById(R.id.swPlaySound);
        CompoundButton social = activity.findViewById(R.id.swSocialPrompt);
        SeekBar speed = activity.findViewById(R.id.sbFeedbackSpeed);
        assertTrue(sound.isChecked());
        assertFalse(social.isChecked());
        assertEquals(20, speed.getProgress());

        sound.performClick();
        social.performClick();
        // setProgress fires the listener even though fromUser is false, so it stores 5.
        speed.setProgress(5);
        assertFalse(sm.isPlaySound());
        assertTrue(sm.isSocialPrompt());
        assertEquals(5, sm.getFeedbackSpeed());

        choose(R.id.navHome);
        clickLearnCard();
        assertEquals("0 / 60", text(R.id.tvCounter));
        activity.findViewById(R.id.btMale).performClick();
        // With speed 5, an answer is counted only after 50 ms. At 49 ms the counter still reads 0
        // / 60; one more ms gives 1 / 60.
        idle(49);
        assertEquals("0 / 60", text(R.id.tvCounter));
        idle(1);
        assertEquals("1 / 60", text(R.id.tvCounter));
    }

    /** Rate opens the store, mails the developer, and Maybe later pops back to Home. */
    @Test
    public void rateDialogButtonsAndDismissal() {
        start();
        choose(R.id.navRate);
        assertEquals("Rate the app", text(R.id.tvTitle));

        rateButton(R.id.btnRateApp).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first try uses the market scheme with the app's package id.
        assertEquals("market://details?id=com.zalrinix.germanarticlebuster_next", store.getDataString());

        rateButton(R.id.btnContactDeveloper).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, which is read back from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        // Compared with the string resource, so the test follows changes to the address.
        assertEquals(activity.getString(R.string.label_contact_email), mail.getData().getSchemeSpecificPart());

        rateButton(R.id.btnMaybeLater).performClick();
        idle(0);
        // Maybe later removes the dialog and pops its screen, leaving Home.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_note"));
        assertHome();
    }

    /** Without a market app the web store page opens; cancelling the dialog also returns Home. */
    @Test
    public void rateFallsBackToWebStoreWhenNoMarketApp() {
        // Only the web store URL resolves to an activity. checkActivities(true) makes starting an
        // unresolved intent fail, so the market try fails and the web page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.zalrinix.germanarticlebuster_next"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start();
        choose(R.id.navRate);

        rateButton(R.id.btnRateApp).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(web.getDataString(), started.getDataString());
        // Only the web page start is recorded; the failed market try left nothing behind.
        assertNull(shadowOf(activity).getNextStartedActivity());

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_note");
        // cancel takes the same path back to Home as Maybe later.
        dialog.getDialog().cancel();
        idle(0);
        assertHome();
    }

    /** Reset progress makes every word due again and puts the tutorial groups back to the start. */
    @Test
    public void resetProgressMakesEveryWordDueAgain() throws InterruptedException {
        while (sm.hasDueItems()) sm.markCorrect(sm.getNextItem(-1));
        // Every due word has been marked correct; then one word of group 1 is marked too, and
        // group 1 leaves its first mode.
        sm.markCorrect(sm.getNextItem(1));
        sm.setTestMode(1, false);
        start();
        clickLearnCard();
        // With nothing due, the Learn card leaves Home in place.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);

        choose(R.id.navSettings);
        activity.findViewById(R.id.btResetProgress).performClick();
        // Reset words get available_at = now and are due only while available_at < now.
        Thread.sleep(2);
        assertNotNull(sm.getNextItem(-1));
        // Both word counts are back to 0, and group 1 is back in test mode.
        assertEquals(0, sm.getWordsInGroup(-1));
        assertEquals(0, sm.getWordsInGroup(1));
        assertTrue(sm.isTestMode(1));

        choose(R.id.navHome);
        clickLearnCard();
        // The Learn card opens a round again, starting at 0 / 60.
        assertEquals("0 / 60", text(R.id.tvCounter));
    }
}
