/*
 * Positive-button handler for the course prompt dialog: a click passes the stored context to
 * CtaPrompt's shared instance, which opens the course page.
 */
package zalrinix.com.germanarticlebuster.common;

import android.content.Context;
import android.content.DialogInterface;

final class CtaOkListener implements DialogInterface.OnClickListener {

    final Context context;

    CtaOkListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CtaPrompt.INSTANCE.openCourse(context);
    }
}
