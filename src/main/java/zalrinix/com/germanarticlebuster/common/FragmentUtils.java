/*
 * Swaps the fragment shown in the home container using a replace transaction, optionally tagged
 * and optionally recorded on the back stack. The three-argument form passes no tag.
 */
package zalrinix.com.germanarticlebuster.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrinix.germanarticlebuster_next.R;

public class FragmentUtils {

    public static void showFragment(FragmentManager fm, Fragment fragment, boolean addToBackstack) {
        showFragment(fm, fragment, addToBackstack, null);
    }

    public static void showFragment(FragmentManager fm, Fragment fragment, boolean addToBackstack, String tag) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (tag != null) {
            fragmentTransaction.replace(R.id.home_container, fragment, tag);
        } else {
            fragmentTransaction.replace(R.id.home_container, fragment);
        }

        if (addToBackstack) {
            // Without this step, pressing back after the swap does not bring back the previous
            // fragment.
            fragmentTransaction.addToBackStack(null);
        }

        // commit schedules the transaction rather than running it, so the new fragment is not yet
        // attached when this method returns.
        fragmentTransaction.commit();
    }
}
