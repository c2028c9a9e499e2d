/*
 * Robolectric tests of the dashboard, each started from the manifest's launcher intent through
 * AppRunner. They cover which screen each menu entry starts, the internet check on the history
 * entry, the runtime permission request and how its results are handled, and the back-button quit
 * dialog. They also cover the banner's failure path and when the rate prompt appears. Since every
 * test goes through the launcher, they check whatever activity the manifest launches.
 */
package com.ralvolix.issb_interviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * assertArrayEquals also compares order, so the dashboard must request exactly these
     * permissions in this order. The same array is fed back to onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Returns the first AlertDialog in the shown list that is still showing, or null, so dialogs
     * from earlier starts that were dismissed do not count.
     */
    private static AlertDialog ratePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void eachEntryStartsItsScreen() throws Exception {
        MainDashBoardActivity dashboard = AppRunner.startDashboard();

        // Entries are tapped by position 0 to 3 in the dashboard's RecyclerView, so these checks
        // pin the menu order.
        assertEquals(DeputyPresidentInterview.class.getName(), screen(AppRunner.tapEntry(dashboard, 0)));
        assertEquals(PsychologyInterview.class.getName(), screen(AppRunner.tapEntry(dashboard, 1)));
        assertEquals(InterviewTips.class.getName(), screen(AppRunner.tapEntry(dashboard, 2)));
        assertEquals(InterviewsHistory.class.getName(), screen(AppRunner.tapEntry(dashboard, 3)));

        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isInternetOn is false. The test expects the history entry to
        // start nothing and show this toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(AppRunner.tapEntry(dashboard, 3));
        assertEquals("Sorry First Connect with Internet to view your Interview History", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsScreenShowsTheTips() throws Exception {
        InterviewTips tips = AppRunner.openEntry(2, InterviewTips.class);

        assertEquals("Interview Tips", ((Toolbar) tips.findViewById(R.id.tool_bar)).getTitle());
        ListView list = tips.findViewById(R.id.listTips);
        String[] expected = tips.getResources().getStringArray(R.array.interview_tips);
        // The count is checked against the resource array itself, and row 0 is read as the
        // TextView that simple_list_item_1 gives.
        assertEquals(expected.length, list.getAdapter().getCount());
        assertEquals(expected[0], ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void permissionsAreRequestedAndADenialFinishesTheDashboard() throws Exception {
        MainDashBoardActivity dashboard = AppRunner.startDashboard();
        assertArrayEquals(PERMISSIONS, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // With request code 11, granting only the first permission leaves the dashboard running,
        // while denying only the first finishes it. The test expects the outcome to rest on the
        // result in position 0, WRITE_EXTERNAL_STORAGE.
        dashboard.onRequestPermissionsResult(11, PERMISSIONS, new int[]{granted, denied, denied, denied, denied});
        assertFalse(dashboard.isFinishing());
        dashboard.onRequestPermissionsResult(11, PERMISSIONS, new int[]{denied, granted, granted, granted, granted});
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void backOpensTheQuitDialog() throws Exception {
        MainDashBoardActivity dashboard = AppRunner.startDashboard();

        dashboard.onBackPressed();
        AlertDialog quit = AppRunner.latestDialog();
        // The negative button is expected to open a Play Store developer page with a VIEW intent.
        // The positive button moves the task to the back rather than finishing the activity.
        assertEquals("Are you want to quit the app", AppRunner.message(quit));
        AppRunner.press(quit, DialogInterface.BUTTON_NEGATIVE);
        Intent moreApps = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertTrue(moreApps.getDataString().startsWith("https://play.google.com/store/apps/developer"));

        dashboard.onBackPressed();
        AppRunner.press(AppRunner.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(dashboard).isTaskMovedToBack());
    }

    @Test
    public void bannerIsHiddenAfterItsFailedLoad() throws Exception {
        MainDashBoardActivity dashboard = AppRunner.startDashboard();

        // The banner must already be GONE right after setup, which holds only once
        // onAdFailedToLoad has run.
        assertEquals(View.GONE, dashboard.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ratePromptWaitsForItsCriteria() throws Exception {
        // Config(1, 3): a day since the first start, and three starts.
        AppRunner.startDashboard();
        AppRunner.startDashboard();
        AppRunner.startDashboard();
        // Three starts meet the launch count, but the stored date is from the first start a moment
        // ago, so the day criterion still holds the prompt back.
        assertNull(ratePrompt());

        // Moving the stored date two days back meets the one-day criterion; commit writes
        // synchronously, so the next start reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("rta_install_date", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        AppRunner.startDashboard();
        AlertDialog rate = ratePrompt();
        // Rate Now is expected to open the market page for this package. The test reads that
        // intent from the application's started activities.
        AppRunner.press(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.ralvolix.issb_interviewer",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        AppRunner.startDashboard();
        // After Rate Now has set the opt-out, a fifth start meets both criteria but shows no
        // prompt.
        assertNull(ratePrompt());
    }
}
