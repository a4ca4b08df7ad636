/*
 * Dialog with two buttons. Share sends a plain-text store link through the system chooser and then
 * closes the dialog; close only dismisses it.
 */
package zalrinix.com.germanarticlebuster.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zalrinix.germanarticlebuster_next.R;

/**
 * Small dialog inviting the user to share the app's store page.
 */
public class SocialDialogFragment extends DialogFragment {

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The package name is a literal here rather than read from the context, so the shared link
        // keeps pointing at this id if the application id changes.
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + "com.zalrinix.germanarticlebuster_next");
        startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
        // Dismissed right after the chooser starts, so the dialog is gone when the user comes
        // back.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layout_social, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btShare).setOnClickListener(v -> shareApp());
        view.findViewById(R.id.btClose).setOnClickListener(v -> dismiss());
    }
}
