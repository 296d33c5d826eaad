/*
 * Tests the commitment screen against fresh services. Choosing a value in the selector dialog and
 * committing stores the goal under COMMITMENT in the default preferences and adds one commitment
 * history row holding that value. Committing without choosing a value writes no row. The activity
 * finishes in both cases.
 */
package com.dalbenex.mindgames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommitmentActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Resetting the services before each test keeps one test's stored goal and history rows
        // out of the next test.
        app = FreshServices.start();
    }

    private static List<History> commitmentRows() {
        return StatsService.getInstance().getCommitmentHistory(0, Integer.MAX_VALUE);
    }

    @Test
    public void choosing300AndCommittingStoresTheGoalAndAHistoryRow() {
        CommitmentActivity activity = Robolectric.buildActivity(CommitmentActivity.class).setup().get();
        activity.findViewById(R.id.commitmentCardSelector).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.value_list_dialog_content);
        ListAdapter adapter = list.getAdapter();
        // The dialog lists ten values, and per the note below they run 50, 100, and so on. Row
        // index 5 is therefore 50 + 5 * 50 = 300.
        assertEquals(10, adapter.getCount());
        adapter.getView(5, null, list).performClick(); // 50, 100, ... : the sixth row is 300

        activity.findViewById(R.id.commitToThis).performClick();

        assertEquals(300, PreferenceManager.getDefaultSharedPreferences(app).getInt("COMMITMENT", 0));
        List<History> rows = commitmentRows();
        assertEquals(1, rows.size());
        assertEquals("300", rows.get(0).getResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void committingTheUnchangedGoalWritesNothing() {
        CommitmentActivity activity = Robolectric.buildActivity(CommitmentActivity.class).setup().get();
        activity.findViewById(R.id.commitToThis).performClick();

        // Zero rows shows that an unchanged goal is not logged, even though the screen still
        // closes.
        assertEquals(0, commitmentRows().size());
        assertTrue(activity.isFinishing());
    }
}
