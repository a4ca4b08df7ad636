/*
 * Shows a screen that sets the toolbar to the home style with the privacy policy title and
 * displays an HTML page packaged in the app's assets.
 */
package zalrinix.com.germanarticlebuster.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.common.AppUtils;

/**
 * Drawer screen that shows the privacy policy from an HTML page packaged with the app.
 */
public class PrivacyPolicyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false for attachToRoot leaves it to the fragment manager to add the view to the
        // container.
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.HOME, R.string.title_privacy_policy);

        WebView web = view.findViewById(R.id.web);
        web.loadUrl("file:///android_asset/privacy.html");
    }
}
