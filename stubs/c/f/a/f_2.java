// Stand-in for the rating-dialog library (RateThisApp), which no registry serves: its state.
package c.f.a;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * What the home screen read from the "RateThisApp" preferences (install date, launch count,
 * opt-out, ask-later date), the rule's thresholds and the dialog on screen.
 */
public class f_2 {
    public static Date a;
    public static int b;
    public static boolean c;
    public static Date d;
    public static a_2 e;
    public static WeakReference<AlertDialog> f;

    /** The thresholds: days since install (and since "later"), and launches. */
    public static class a_2 {
        public final int a;
        public final int b;

        public a_2(int installDays, int launchTimes) {
            a = installDays;
            b = launchTimes;
        }
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }

    /** The dialog is not shown again. */
    static void optOut(Context context) {
        preferences(context).edit().putBoolean("rta_opt_out", true).apply();
    }

    /** Counting starts again and the days are counted from now. */
    static void askLater(Context context) {
        preferences(context).edit().remove("rta_install_date").remove("rta_launch_times")
                .putLong("rta_ask_later_date", new Date().getTime()).apply();
    }
}
