/*
 * Static helpers used across the app: the start and end of the current day in the device's default
 * time zone, toolbar setup that applies only when the host activity is a HomeView, and verbose log
 * dumps of a dictionary item and of study statistics. The dump methods pass timestamps through
 * formatTime, so the values 0 and -1 print as dashes rather than as dates. Nothing here holds
 * state, and each call reads the clock or its arguments afresh.
 */
package zalrinix.com.germanarticlebuster.common;

import android.app.Activity;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.db.tables.DictionaryItem;
import zalrinix.com.germanarticlebuster.home.HomeView;
import zalrinix.com.germanarticlebuster.study.model.StudyStatistics;

public class AppUtils {

    /**
     * Maps 0 to "-" and -1 to "---" before any formatting, so those two values never print as
     * dates near 1970. Any other value is formatted in the default locale and time zone.
     */
    private static String formatTime(long time) {
        if (time == 0L) {
            return "-";
        } else if (time == -1L) {
            return "---";
        }

        String dateFormat = "yyyy-MM-dd  hh:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date resultdate = new Date(time);
        return sdf.format(resultdate);
    }

    public static Date endOfToday() {
        Calendar cal = Calendar.getInstance();
        // Keeps today's year, month and day and replaces the clock time with 23:59:59. For
        // example, a call at 14:05 returns 23:59:59 on that same day.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        return cal.getTime();
    }

    public static void setupToolbar(Activity activity, ActionBarStyle screen, int titleRes) {
        // Any other activity type, or null, leaves the toolbar untouched.
        if (activity instanceof HomeView) {
            ((HomeView)activity).setScreen(screen);
            ((HomeView)activity).setToolbarTitle(titleRes);
        }
    }

    public static void dumpDictionaryItem(DictionaryItem item) {
        Log.v("G_A_B", "======== DictionaryItem item dump START =========");
        Log.v("G_A_B", "    id = " + item.id);
        Log.v("G_A_B", "    english = " + item.english);
        Log.v("G_A_B", "    counter = " + item.counter);
        Log.v("G_A_B", "    availableAt = " + formatTime(item.availableAt));
        Log.v("G_A_B", "    learnedAt = " + formatTime(item.learnedAt));
        Log.v("G_A_B", "    hasWrongAnswers = " + item.hasWrongAnswers);
        Log.v("G_A_B", "    correctCounter = " + item.correctCounter);
        Log.v("G_A_B", "======== DictionaryItem item dump END =========");
    }

    public static void dumpLearnStats(StudyStatistics ls)
    {
        Log.v("G_A_B", "======== LearnStats dump START =========");
        Log.v("G_A_B", "    total = " + ls.getTotal());
        Log.v("G_A_B", "    learnedToday = " + ls.getLearnedToday());
        Log.v("G_A_B", "    learnedOnce = " + ls.getLearnedOnce());
        Log.v("G_A_B", "    correctLearnPoints = " + ls.getCorrectLearnPoints());
        Log.v("G_A_B", "    totalLearnPoints = " + ls.getTotalLearnPoints());
        Log.v("G_A_B", "======== LearnStats dump END =========");
    }

    public static Date startOfToday() {
        Calendar cal = Calendar.getInstance();
        // Same date as now, with the clock time set to 00:00:00.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return cal.getTime();
    }
}
