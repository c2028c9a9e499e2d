/*
 * Keeps a launch count and a first-launch time in the "RateThisApp" shared preferences and
 * compares them with the static Config that init stores. init must run before
 * showRateDialogIfNeeded, which reads sConfig's fields directly. The dialog's three buttons write
 * back to the same preferences. Rate Now and No set the opt-out flag, and Later removes both
 * counters.
 */
package com.ralvolix.issb_interviewer.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.ralvolix.issb_interviewer.R;

/**
 * Asks the user to rate the app once it has been installed for Config's days and started
 * Config's number of times. Rate or No stops the prompt for good; Later starts the count again.
 */
public class RateThisApp {

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";
    /**
     * A long, so criteriaInstallDays * DAY_MILLIS is computed in long arithmetic; 30 days is
     * 2,592,000,000 ms, which is past int's range.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config sConfig;

    public static class Config {
        private int criteriaInstallDays;
        private int criteriaLaunchTimes;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }
    }

    public static void init(Config config) {
        sConfig = config;
    }

    /**
     * Counts this start, keeping the first start's date, and shows the dialog once both criteria
     * are met.
     */
    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // On the first call nothing is stored, so the default now is both read and written back,
        // and that start becomes the install date; later calls read the stored value and rewrite
        // it unchanged.
        long installDate = pref.getLong(KEY_INSTALL_DATE, now);
        // The count includes this call, so the first start is 1. It is saved before the opt-out
        // and criteria checks, so starts keep counting after an opt-out.
        int launchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0) + 1;
        pref.edit().putLong(KEY_INSTALL_DATE, installDate).putInt(KEY_LAUNCH_TIMES, launchTimes).apply();

        // With Config(1, 3), starts 1 and 2 stop here on the count; start 3 also stops unless at
        // least 86,400,000 ms have passed since the stored date.
        if (pref.getBoolean(KEY_OPT_OUT, false)
                || launchTimes < sConfig.criteriaLaunchTimes
                || now - installDate < sConfig.criteriaInstallDays * DAY_MILLIS) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Rate this app");
        builder.setMessage("If you like this app, please take a moment to rate it. Thanks for your support!");
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The opt-out is saved before the store is opened.
                pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                try {
                    // The market: scheme is tried first. If no activity handles it,
                    // ActivityNotFoundException falls through to the web store page for the same
                    // package.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // With both keys gone, the next call stores a fresh date and restarts the count at
                // 1, so the full days and starts must pass again.
                pref.edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).apply();
            }
        });
        builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
            }
        });
        builder.create().show();
    }
}
