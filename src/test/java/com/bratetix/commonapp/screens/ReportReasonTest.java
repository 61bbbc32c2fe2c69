/*
 * Checks the report reason screen against StandInServer. The screen is opened directly by intent,
 * with a report type and the id of a post created on the server. It is first submitted with no
 * reason picked, then again after the second row is picked. The picked state is read from the
 * drawable each row's status image shows, and the submitted reason is read back from the reports
 * the server stored.
 */
package com.bratetix.commonapp.screens;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.report.ReportReasonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report screen (nothing opens it) refuses an empty reason and reports a picked one. */
@RunWith(RobolectricTestRunner.class)
public class ReportReasonTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Clears the app's static state and starts a new server before each test.
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Returns the resource id that the drawable now shown by a row's status image was made from.
     * getCurrent resolves a container drawable to its shown child. The view holder exists only
     * after layout, so callers lay the screen out first.
     */
    private static int mark(RecyclerView list, int position) {
        ImageView status = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_status);
        return shadowOf(status.getDrawable().getCurrent()).getCreatedFromResId();
    }

    @Test
    public void emptyReasonRefusedPickedReasonReportsPost() throws Exception {
        // The report is sent as a signed-in user, so a saved login and a launch come first.
        Screens.launchSignedIn(server);
        // The author gets a different number from the signed-in user, so the two are separate
        // accounts.
        Map<String, Object> author = server.newUser("13900000002", "pass1234", "author");
        Map<String, Object> post = server.posts.newPost(author, "hello", null, Collections.emptyList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportReasonActivity.class);
        // Type "0" goes with the id of a post, as a string.
        intent.putExtra("report_type", "0");
        intent.putExtra("report_id", String.valueOf(post.get("id")));
        ReportReasonActivity report = AppHost.open(intent);

        report.findViewById(R.id.tv_submit).performClick();
        // With nothing picked, submit shows the activity_report_reason_12 text and leaves the
        // screen open.
        assertEquals(report.getString(R.string.activity_report_reason_12), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        RecyclerView list = report.findViewById(R.id.rv_list);
        // The list makes its rows only once laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        AppHost.layout(report);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Laid out again so the rows rebind and show the new picked state.
        AppHost.layout(report);
        // the picked reason shows the mark, the others the empty circle
        assertEquals(R.drawable.multi_check_on, mark(list, 1));
        assertEquals(R.drawable.multi_check_no, mark(list, 0));
        report.findViewById(R.id.tv_submit).performClick();
        assertTrue(report.isFinishing());
        // The report reaches the server on another thread, so the test waits for the stored count
        // to reach exactly 1.
        AppHost.waitFor("report", () -> server.posts.reports.size() == 1);
        // Row 1 stands for the activity_report_reason_4 text, which is what the server stores as
        // the reason.
        assertEquals(report.getString(R.string.activity_report_reason_4), server.posts.reports.get(0).get("reason"));
    }
}
