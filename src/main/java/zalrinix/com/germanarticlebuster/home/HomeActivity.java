/*
 * Hosts the app's screens as fragments in one container and owns the shared toolbar and navigation
 * drawer. Fragments report their title and toolbar style back through the HomeView methods, which
 * switch between the menu, back and search buttons. Drawer entries open tagged screens, and the
 * back key and the drawer's home entry use that tag to clear the whole back stack in one step
 * rather than one screen at a time. Each onResume schedules a call-to-action prompt on a fresh
 * handler and each onPause cancels it, so the prompt can only fire while the activity is in the
 * foreground.
 */
package zalrinix.com.germanarticlebuster.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.credits.CreditsFragment;
import zalrinix.com.germanarticlebuster.common.CtaPrompt;
import zalrinix.com.germanarticlebuster.common.FragmentUtils;
import zalrinix.com.germanarticlebuster.intro.IntroFragment;
import zalrinix.com.germanarticlebuster.privacy.PrivacyPolicyFragment;
import zalrinix.com.germanarticlebuster.progress.ProgressFragment;
import zalrinix.com.germanarticlebuster.rate.RateFragment;
import zalrinix.com.germanarticlebuster.search.SearchFragment;
import zalrinix.com.germanarticlebuster.settings.SettingsFragment;

public class HomeActivity extends AppCompatActivity implements HomeView {
    /**
     * Assigned in onCreate; the button listeners and onBackPressed read it, and they only run
     * after onCreate has set it.
     */
    private DrawerLayout drawer;

    private View menuButton;
    private View backButton;
    private View searchButton;
    private TextView titleView;

    /**
     * Replaced on every onResume, so onPause cancels the handler of the current foreground period.
     */
    private Handler handler;

    /**
     * Every screen opened from the activity goes through here with the back-stack flag set, so
     * goBack returns to the previous screen; the tag marks drawer screens for hasDrawerFragment.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentUtils.showFragment(getSupportFragmentManager(), fragment, true, tag);
    }

    private void openFragment(Fragment fragment) {
        showFragment(fragment, null);
    }

    /**
     * True only when the fragment now in home_container was opened from the drawer; screens opened
     * with openFragment carry a null tag and never match.
     */
    private boolean hasDrawerFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_container);
        return fragment != null && "drawer_fragment_tag".equals(fragment.getTag());
    }

    /**
     * Chooses the intro or the home screen on a fresh onCreate; a recreated activity keeps the
     * screens its fragment manager restored. It passes false where showFragment passes true.
     */
    private void showInitialFragment() {
        Fragment fragment = App.getApp().getStudyManager().isShowIntro() ? new IntroFragment() : new HomeFragment();
        FragmentUtils.showFragment(getSupportFragmentManager(), fragment, false);
    }

    private void goBack() {
        getSupportFragmentManager().popBackStack();
    }

    private void openDrawer() {
        drawer.openDrawer(Gravity.START);
    }

    private void openSearch() {
        openFragment(new SearchFragment());
    }

    @Override
    public void setToolbarTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    @Override
    public void setScreen(ActionBarStyle screen) {
        // MAIN shows menu and search, HOME only the menu, DETAIL only back; any value outside
        // these cases leaves the buttons as they were.
        switch (screen) {
            case MAIN:
                menuButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                break;
            case HOME:
                menuButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                break;
            case DETAIL:
                menuButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer closes first, a drawer screen then drops the whole back
        // stack, and only otherwise does the default pop one screen or finish the activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (hasDrawerFragment()) {
            // Pops every back-stack entry, not just the drawer screen, so after opening Search and
            // then Progress from the drawer, one press removes both.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        titleView = findViewById(R.id.tvTitle);

        menuButton = findViewById(R.id.btHamburger);
        backButton = findViewById(R.id.btBack);
        searchButton = findViewById(R.id.btSearch);

        menuButton.setOnClickListener(view -> openDrawer());
        backButton.setOnClickListener(view -> goBack());
        searchButton.setOnClickListener(view -> openSearch());

        drawer = findViewById(R.id.drawer);
        NavigationView nav = findViewById(R.id.drawerNav);
        nav.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.navHome:
                        // Same full pop as the back key, returning to the screen shown before any
                        // back-stack entry was added.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        break;
                    case R.id.navProgress:
                        showFragment(new ProgressFragment(), "drawer_fragment_tag");
                        break;
                    case R.id.navSettings:
                        showFragment(new SettingsFragment(), "drawer_fragment_tag");
                        break;
                    case R.id.navRate:
                        showFragment(new RateFragment(), "drawer_fragment_tag");
                        break;
                    case R.id.navPrivacy:
                        showFragment(new PrivacyPolicyFragment(), "drawer_fragment_tag");
                        break;
                    case R.id.navCredits:
                        showFragment(new CreditsFragment(), "drawer_fragment_tag");
                        break;
                }

                // Runs for every item, including navHome; returning true marks the item as
                // selected in the NavigationView.
                drawer.closeDrawer(Gravity.START);
                return true;
            }
        });

        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the prompt scheduled in onResume so it does not fire while this activity is
        // paused.
        CtaPrompt.cancelPending(handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new handler each time; the previous one was already cancelled in onPause.
        handler = CtaPrompt.scheduleCtaPrompt(this);
    }
}
