package com.ralvolix.issb_interviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Runs the app as its users do: from the launcher, through the dashboard's entries. */
class AppRunner {

    /** Starts the activity that the manifest's MAIN/LAUNCHER names, and waits for loading(). */
    static MainDashBoardActivity startDashboard() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity dashboard = Robolectric.buildActivity(launcher, launch).setup().get();
        waitForLoading();
        // The permission request is checked on its own; the started screens come after it.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
        }
        return (MainDashBoardActivity) dashboard;
    }

    /** Waits for loading()'s worker, the app's only plain "Thread-N", and for what it posts. */
    static void waitForLoading() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
        idle();
    }

    /** Taps dashboard entry {@code position} and returns the intent it started, or null. */
    static Intent tapEntry(MainDashBoardActivity dashboard, int position) {
        RecyclerView menu = dashboard.findViewById(R.id.listMenu);
        menu.getChildAt(position).performClick();
        idle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Opens the screen of dashboard entry {@code position}. */
    static <T extends Activity> T openEntry(int position, Class<T> screen) throws Exception {
        Intent intent = tapEntry(startDashboard(), position);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Plays the text-to-speech engine's part: US English is there and the engine is ready. */
    static void engineReady(TextToSpeech tts) {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    static android.support.v7.app.AlertDialog latestDialog() {
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(android.support.v7.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
