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
public class RateState {
    public static Date installDate;
    public static int launchTimes;
    public static boolean optOut;
    public static Date askLaterDate;
    public static Config config;
    public static WeakReference<AlertDialog> dialog;

    /** The thresholds: days since install (and since "later"), and launches. */
    public static class Config {
        public final int installDays;
        public final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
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
