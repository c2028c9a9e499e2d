/*
 * Starts the dashboard, gathers the title text of each menu row, prints the action bar title and
 * those entries, then asserts the title and the four entries in order.
 */
package com.ralvolix.issb_interviewer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as its launcher does and prints what the dashboard shows: the README's start
 * command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsTheDashboard() throws Exception {
        MainDashBoardActivity dashboard = AppRunner.startDashboard();

        RecyclerView menu = dashboard.findViewById(R.id.listMenu);
        List<String> entries = new ArrayList<>();
        // getChildCount counts only rows the RecyclerView has laid out, so an entry outside the
        // visible area would be missing from the list and fail the assertion below.
        for (int i = 0; i < menu.getChildCount(); i++) {
            entries.add(((TextView) menu.getChildAt(i).findViewById(R.id.titleMenu)).getText().toString());
        }
        System.out.println("Started " + dashboard.getLocalClassName() + ": " + dashboard.getSupportActionBar().getTitle());
        for (String entry : entries) {
            System.out.println("  " + entry);
        }
        assertEquals("ISSB Interviewer", dashboard.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Deputy President Interview", "Psychological Interview",
                "Interview Tips", "Interview History"), entries);
    }
}
