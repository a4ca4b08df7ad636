/*
 * Screen opened from the drawer that only shows RateDialogFragment over itself and leaves, by
 * popping one back-stack entry, when the dialog is dismissed.
 */
package zalrinix.com.germanarticlebuster.rate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.common.AppUtils;

public class RateFragment extends Fragment implements DialogInterface.OnDismissListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_rate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.HOME, R.string.title_rate);
        // show the rate dialog; dismissing it pops this fragment
        RateDialogFragment dialog = new RateDialogFragment();
        // This fragment implements OnDismissListener, so it hears the dialog's dismissal when getTargetFragment()
        // in the dialog returns it.
        dialog.setTargetFragment(this, 100);
        // The tag only names the dialog in the fragment manager; it is shown in the activity's
        // manager rather than this fragment's child manager, so it sits beside this screen.
        dialog.show(getActivity().getSupportFragmentManager(), "fragment_edit_note");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogFragment.show adds no back-stack entry, so this pops the entry on top of the
        // stack, the one that brought this screen in.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
