/*
 * Stateless click handler that just closes the dialog, shared through one instance as the prompt's
 * negative button.
 */
package zalrinix.com.germanarticlebuster.common;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
