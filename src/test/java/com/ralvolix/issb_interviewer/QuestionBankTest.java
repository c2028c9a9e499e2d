/*
 * Checks how starting the dashboard fills the DP and P question tables and records the app's
 * version name. A fresh database gets both tables filled. A stored version equal to the current
 * one leaves the tables as they were. A different stored version replaces both tables within the
 * same start. earlierStart seeds the database through the same db object the app writes to, so
 * each test sets its state before AppRunner starts the dashboard, and the last test watches the
 * progress dialog across loading.
 */
package com.ralvolix.issb_interviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.ralvolix.issb_interviewer.Database.InterviewerDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    /**
     * Built on the test application's context, so it reads the same database the started dashboard
     * writes.
     */
    private final InterviewerDatabase db = new InterviewerDatabase(RuntimeEnvironment.getApplication());

    /**
     * The tests compare against the package's real version name instead of a fixed string, so they
     * keep passing when the version changes.
     */
    private String versionName() throws Exception {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
    }

    /** A database as an earlier start left it: one question in each table, and its version. */
    private void earlierStart(String version) {
        db.addInterviewData("Old DP question", "", "yes", "1", db.getDPTable());
        db.addInterviewData("Old P question", "", "yes", "1", db.getPTable());
        // The dashboard compares this stored version row with the current version name to decide
        // whether to rebuild.
        db.addVersionData(version, db.getDBVersion());
    }

    @Test
    public void firstStartFillsBothQuestionTables() throws Exception {
        AppRunner.startDashboard();

        assertTrue(db.getData(db.getDPTable(), "question").size() >= 51);
        assertTrue(db.getData(db.getPTable(), "question").size() >= 51);
        List<String> dp = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.dp_questions));
        // Unlike the size bound above, this requires the DP table to match the dp_questions
        // resource exactly, in order.
        assertEquals(dp, db.getData(db.getDPTable(), "question"));
        assertEquals(versionName(), db.getVersionDb(db.getDBVersion()));
    }

    @Test
    public void unchangedVersionKeepsTheTables() throws Exception {
        earlierStart(versionName());

        AppRunner.startDashboard();

        assertEquals(Arrays.asList("Old DP question"), db.getData(db.getDPTable(), "question"));
        assertEquals(Arrays.asList("Old P question"), db.getData(db.getPTable(), "question"));
    }

    @Test
    public void differentVersionRebuildsBothTablesInTheSameStart() throws Exception {
        // "0.9" only has to differ from the current version name to force the rebuild.
        earlierStart("0.9");

        AppRunner.startDashboard();

        List<String> dp = db.getData(db.getDPTable(), "question");
        List<String> p = db.getData(db.getPTable(), "question");
        assertTrue(dp.size() >= 51 && p.size() >= 51);
        // Neither seeded question survives, so the old rows are cleared rather than appended to.
        assertFalse(dp.contains("Old DP question") || p.contains("Old P question"));
        assertEquals(versionName(), db.getVersionDb(db.getDBVersion()));
    }

    @Test
    public void progressDialogStaysUntilBothTablesAreFilled() throws Exception {
        // Only create() runs, so the dialog is checked before loading can finish; the dialog is
        // read by reflection through its field name "bar", so renaming that field breaks this
        // test.
        MainDashBoardActivity dashboard = Robolectric.buildActivity(MainDashBoardActivity.class).create().get();
        ProgressDialog bar = ReflectionHelpers.getField(dashboard, "bar");
        assertTrue(bar.isShowing());

        AppRunner.waitForLoading();
        assertFalse(bar.isShowing());
        // The P table is checked after the dialog closes, which shows the dialog waits for the
        // second table and not only the first.
        assertTrue(db.getData(db.getPTable(), "question").size() >= 51);
    }
}
