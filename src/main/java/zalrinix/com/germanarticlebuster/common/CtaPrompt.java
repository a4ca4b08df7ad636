package zalrinix.com.germanarticlebuster.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.study.StudyManager;

// Use this class to prompt users to view the course.
public final class CtaPrompt {

    /**
     * One shared instance, used by the OK listener and the scheduled callback.
     */
    public static final CtaPrompt INSTANCE = new CtaPrompt();

    // In milliseconds.
    private static final long PROMPT_WINDOW = 24 * 3600 * 1000;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms is one day, and 5 * 60 * 1000 = 300,000 ms is five minutes.
     * Both products are computed in int before widening, so larger values need an L suffix.
     */
    private static final long PROMPT_WINDOW_STARTING_OFFSET = 5 * 60 * 1000;

    // In milliseconds.
    private static final long PROMPT_DELAY = 5000;

    private CtaPrompt() {
    }

    void openCourse(Context context) {
        Intent browserIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://courses.example/p/online-course-a1-b1-part-01-of-12-intro"));
        context.startActivity(browserIntent);
    }

    /**
     * Removes every pending callback and message on this handler, not just the prompt.
     */
    public static void cancelPending(@NonNull Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The handler binds to the calling thread's looper. Keep the returned handler so cancelPending
     * can drop the delayed prompt.
     */
    public static Handler scheduleCtaPrompt(@NonNull final Context context) {
        final Handler handler = new Handler();
        // Obtain reference to the app preferences object
        StudyManager studyManager = App.getApp().getStudyManager();

        long lastTime = studyManager.getCtaLastTime();
        final long now = System.currentTimeMillis();

        // Storing now - one day + 5 min makes the next check see 23 h 55 min elapsed, so the
        // prompt becomes due five minutes later. Nothing is scheduled on this run.
        if (lastTime == 0) {
            // This is the first time the user runs this get around it by setting the cta date time
            // to the beginning of the prompting "window". This will gently start displaying the
            // call to action for the course only if it's been more than 5 minutes after the user has
            // run the app.
            studyManager.setCtaLastTime(now - PROMPT_WINDOW + PROMPT_WINDOW_STARTING_OFFSET);
        }
        else if (now - lastTime > PROMPT_WINDOW) {
            // Schedule the cta prompt to start after 5 seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    INSTANCE.showDialog(context);
                }
            }, PROMPT_DELAY);
        }

        return handler;
    }

    private void showDialog(Context context) {
        // Update preference value with the latest timestamp too.
        StudyManager studyManager = App.getApp().getStudyManager();
        // The time is saved before the dialog appears, so the next one-day window counts from the
        // display, whichever button is pressed.
        studyManager.setCtaLastTime(System.currentTimeMillis());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.layout_dialog_cta);
        builder.setPositiveButton(R.string.title_ok, new CtaOkListener(context));
        builder.setNegativeButton(R.string.title_maybe_later, DismissListener.INSTANCE);
        builder.setCancelable(true);
        builder.show();
    }
}
