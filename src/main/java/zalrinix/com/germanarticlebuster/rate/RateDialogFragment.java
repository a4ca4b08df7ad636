/*
 * Its three buttons run openStore, contactDeveloper and maybeLater. Only maybeLater dismisses, so
 * after the user visits the store or an email app the dialog is still showing. Dismissal reaches
 * onDismiss, which hands it to the target fragment; RateFragment, the fragment that shows this
 * dialog, reacts by popping its own screen.
 */
package zalrinix.com.germanarticlebuster.rate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.common.AppUtils;

/**
 * Dialog offering to rate the app, email the developer or postpone. Its dismissal is passed on to
 * getTargetFragment() when it implements OnDismissListener.
 */
public class RateDialogFragment extends DialogFragment {
    /**
     * Opens the app's store page in the store app; the flags keep that page out of history and put
     * it in a separate document task, so back leads into this app.
     */
    private void openStore() {
        Uri uri = Uri.parse("market://details?id=" + "com.zalrinix.germanarticlebuster_next");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.zalrinix.germanarticlebuster_next")));
        }
    }

    private void contactDeveloper() {
        // SENDTO with a mailto address limits handlers to email apps; the chooser lets the user
        // pick one each time.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getResources().getString(R.string.label_contact_email), null));
        getActivity().startActivity(Intent.createChooser(intent, "Send email..."));
    }

    private void maybeLater() {
        // Dismissing triggers onDismiss, which notifies the target fragment.
        dismiss();
    }

    /**
     * Stretches the dialog window to full width while its height follows the content. Nothing
     * happens when getDialog() returns null.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layout_rate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the activity toolbar as RateFragment does, so the title stays the same while the
        // dialog is up.
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.HOME, R.string.title_rate);

        view.findViewById(R.id.btnRateApp).setOnClickListener(v -> rateApp());
        view.findViewById(R.id.btnContactDeveloper).setOnClickListener(v -> contactDeveloper());
        view.findViewById(R.id.btnMaybeLater).setOnClickListener(v -> maybeLater());
    }

    private void rateApp() {
        openStore();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar; requestFeature must run before the dialog's content is set, which
        // is why this is done here rather than in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal is forwarded only to a listener; any other getTargetFragment() result is ignored.
        Fragment parent = getTargetFragment();
        if (parent instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) parent).onDismiss(dialog);
        }
    }
}
