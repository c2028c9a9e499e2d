/*
 * Robolectric tests of the history screen. Rows are written straight into the "dpinterviewhistory"
 * and "pinterviewhistory" tables through InterviewerDatabase. InterviewsHistory is then opened
 * through the dashboard's history entry, and each tab's ListView is checked for its titles, its
 * Play and Delete buttons, and for duplicate rows after a tab's view is rebuilt. The title and the
 * recording path of a row are stored by the same call.
 */
package com.ralvolix.issb_interviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.ralvolix.issb_interviewer.Database.InterviewerDatabase;
import com.ralvolix.issb_interviewer.HistoryTabs.DeputyPresident_Interview_History;
import com.ralvolix.issb_interviewer.HistoryTabs.Psychology_Interview_History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * A field, so each test has a database helper on the application that Robolectric sets up for
     * that test.
     */
    private final InterviewerDatabase db = new InterviewerDatabase(RuntimeEnvironment.getApplication());

    /** Saves an interview as the interview screens do: its file and its history row. */
    private File saved(String table, String title, String qset) throws Exception {
        // A real temporary file gives Play something to find and Delete something to remove.
        // Deleting it at once, as one test does, leaves a row whose recording is missing.
        File recording = File.createTempFile(title, ".3gp");
        db.addData(title, recording.getPath(), "yes", qset, table);
        return recording;
    }

    private static InterviewsHistory history(MainDashBoardActivity dashboard) {
        // Goes through tapEntry, so the screen gets the intent that the dashboard builds. The tap
        // starts something only while the network counts as connected, which holds unless a test
        // clears it.
        InterviewsHistory history = Robolectric.buildActivity(InterviewsHistory.class, AppRunner.tapEntry(dashboard, 3)).setup().get();
        AppRunner.idle();
        return history;
    }

    private static ListView tab(InterviewsHistory history, Class<? extends Fragment> tab) {
        // Finds a tab by fragment class among those the pager has added; a tab that was never
        // created throws instead of returning null.
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.listhistory);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    private static View rowButton(ListView list, int position, int button) {
        // Binds a fresh row for the position with no recycled view, so a click on its button
        // reaches the tab's listener without the ListView having laid that row out.
        return list.getAdapter().getView(position, null, list).findViewById(button);
    }

    @Test
    public void eachTabListsItsSavedInterviewsAndPlaysThem() throws Exception {
        MainDashBoardActivity dashboard = AppRunner.startDashboard();
        File dp = saved("dpinterviewhistory", "Deputy President Interview 1", "2031");
        // The file is deleted at once, which leaves a psychology row whose recording is missing,
        // for the second Play check below.
        saved("pinterviewhistory", "Psychology Interview 1", "2032").delete();

        InterviewsHistory history = history(dashboard);
        ListView dpList = tab(history, DeputyPresident_Interview_History.class);
        ListView pList = tab(history, Psychology_Interview_History.class);
        assertEquals("Deputy President Interview 1", dpList.getAdapter().getItem(0));
        assertEquals("Psychology Interview 1", pList.getAdapter().getItem(0));

        rowButton(dpList, 0, R.id.historyPlay).performClick();
        VideoView video = ((View) dpList.getParent()).findViewById(R.id.videoView);
        // Playing an existing file is expected to load its path into the VideoView next to the
        // list, found through the list's parent.
        assertEquals(dp.getPath(), shadowOf(video).getVideoURIString());

        rowButton(pList, 0, R.id.historyPlay).performClick();
        // The toast joins its prefix and the title with no space between them.
        assertEquals("Record not ExistPsychology Interview 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteThenYesRemovesTheRowsTheFileAndTheEntry() throws Exception {
        MainDashBoardActivity dashboard = AppRunner.startDashboard();
        File recording = saved("dpinterviewhistory", "Deputy President Interview 1", "2031");
        InterviewsHistory history = history(dashboard);
        ListView list = tab(history, DeputyPresident_Interview_History.class);

        rowButton(list, 0, R.id.historyDelete).performClick();
        // Delete first asks for confirmation; only after the positive button are the table row,
        // the file and the adapter checked.
        AppRunner.press(AppRunner.latestDialog(), DialogInterface.BUTTON_POSITIVE);

        // getData with a table and a column returns that column's values, so an empty list means
        // the row is gone.
        assertEquals(Collections.emptyList(), db.getData("dpinterviewhistory", "question"));
        assertFalse(recording.exists());
        ListAdapter adapter = list.getAdapter();
        assertTrue(adapter.isEmpty());
    }

    @Test
    public void aTabMadeAgainListsEachInterviewOnce() throws Exception {
        MainDashBoardActivity dashboard = AppRunner.startDashboard();
        saved("dpinterviewhistory", "Deputy President Interview 1", "2031");
        saved("pinterviewhistory", "Psychology Interview 1", "2032");
        FragmentManager tabs = history(dashboard).getSupportFragmentManager();

        for (Fragment tab : tabs.getFragments()) {
            // What the pager does to a tab that it leaves and comes back to.
            tabs.beginTransaction().detach(tab).commitNow();
            tabs.beginTransaction().attach(tab).commitNow();
            assertEquals(1, ((ListView) tab.getView().findViewById(R.id.listhistory)).getAdapter().getCount());
        }
    }
}
