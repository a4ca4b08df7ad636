/*
 * Shows the credits screen from a fixed layout with no data of its own; once the view exists, the
 * shared toolbar switches to the HOME button set with the credits title.
 */
package zalrinix.com.germanarticlebuster.credits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.common.AppUtils;

/**
 * Drawer screen naming what the app is built with.
 */
public class CreditsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_credits, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set whenever the view is created, so coming back to this screen from the
        // back stack restores its title and buttons.
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.HOME, R.string.title_credits);
    }
}
