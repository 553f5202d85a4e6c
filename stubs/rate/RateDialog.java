/*
 * Stand-in for a rate-the-app dialog library (not available to this build). Each show() counts
 * one launch; the first call also stores the first-launch time. The dialog appears once both
 * the launch count and the days since that first launch reach the values set. "Rate now" (which
 * opens the app's store page) and "never" stop it for good; "later" starts the count and the
 * days afresh. Dismissing it otherwise changes nothing, so it asks again on the next launch.
 */
package rate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.StringRes;

public class RateDialog {

    private static final String PREFS = "rate_dialog";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_NEVER = "never";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context;
    private final SharedPreferences prefs;
    private int launchTimes = 10;
    private int daysInterval = 10;
    private int titleId;
    private int messageId;
    private int rateNowId;
    private int laterId;
    private int neverId;

    public RateDialog(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Launches needed, counting the current one, before the dialog may show. */
    public void setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
    }

    /** Whole days since the first launch needed before the dialog may show. */
    public void setDaysInterval(int daysInterval) {
        this.daysInterval = daysInterval;
    }

    public void setTexts(@StringRes int title, @StringRes int message, @StringRes int rateNow,
            @StringRes int later, @StringRes int never) {
        this.titleId = title;
        this.messageId = message;
        this.rateNowId = rateNow;
        this.laterId = later;
        this.neverId = never;
    }

    /**
     * Counts this launch and shows the dialog if its conditions are met.
     */
    public void show() {
        long now = System.currentTimeMillis();
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0L);
        if (firstLaunch == 0L) {
            firstLaunch = now;
        }
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putLong(KEY_FIRST_LAUNCH, firstLaunch).putInt(KEY_LAUNCHES, launches).apply();

        if (prefs.getBoolean(KEY_NEVER, false)) {
            return;
        }
        if (launches < launchTimes || (now - firstLaunch) / DAY_MILLIS < daysInterval) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(rateNowId, (dialog, which) -> rateNow())
                .setNeutralButton(laterId, (dialog, which) -> later())
                .setNegativeButton(neverId, (dialog, which) -> never())
                .show();
    }

    private void rateNow() {
        never();
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    private void later() {
        prefs.edit().putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).putInt(KEY_LAUNCHES, 0).apply();
    }

    private void never() {
        prefs.edit().putBoolean(KEY_NEVER, true).apply();
    }
}
