/*
 * Drives the balance-record screen against a local test backend: sixteen refused charges are sent
 * first, then the screen is opened through the home channel's "my_bill" method. The test checks
 * the single selected tab, the first page of records, the extra row added by pulling up and the
 * list rebuilt by pulling down after one more charge. Each test starts its own backend in setUp
 * and stops it in tearDown, while ProfileHost keeps the signed-in user and the home screen in
 * static fields between its calls.
 */
package com.bratetix.commonapp.profile;

import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.balance.record.BalanceRecordActivity;
import com.bratetix.commonapp.module.personalfunc.balance.record.topview.RecordTopView;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import lib.pulllayout.PullLayout;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The records the home channel's "my_bill" opens: tabs, pull to refresh, pull to load more. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRecordTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new backend for every test, so records from one test never show up in another.
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * ProfileHost.row lays the screen out first and returns null for a position with no bound
     * holder, so reading a row outside the laid-out ones ends in a NullPointerException rather
     * than an assertion message.
     */
    private static String amountAt(RecyclerView list, int position) {
        return ((TextView) ProfileHost.row(list, position).findViewById(R.id.tv_rmb)).getText().toString();
    }

    @Test
    public void chargeRecordsPage() throws Exception {
        ProfileHost.signIn(server, "1");
        Map<String, Object> me = ProfileHost.user;
        // Amounts go in as 1 to 16, so the newest record has amount 16 and the oldest has amount
        // 1. With 15 rows per page, the first page holds 16 down to 2 and the next page adds only
        // 1.
        for (int i = 1; i <= 16; i++) {
            try {
                ProfileHost.call(server, me, "v5/charge/zfb/android?amount=" + i);
            } catch (AssertionError refused) {
                // payment is not open: the charge is asked for and refused
            }
        }
        BalanceRecordActivity screen = ProfileHost.fromHome("my_bill");
        RecordTopView tabs = screen.findViewById(R.id.recordTopView);
        assertEquals(1, tabs.getChildCount());
        assertEquals(screen.getString(R.string.Record_subtitle_chongzhi), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        RecyclerView list = screen.findViewById(R.id.rv_users);
        // 16 records with 15 to a page gives 15 rows until more are loaded.
        AppHost.waitFor("the first page", () -> list.getAdapter().getItemCount() == 15);
        assertEquals("16", amountAt(list, 0));
        View first = ProfileHost.row(list, 0);
        assertEquals(screen.getString(R.string.charge_record_failure), ((TextView) first.findViewById(R.id.tv_status)).getText().toString());

        PullLayout pull = screen.findViewById(R.id.pullView);
        ProfileHost.pull(pull, false);
        // Loading more appends the single remaining record, so the count reaches 16 and position
        // 15 holds the oldest amount, 1.
        AppHost.waitFor("the next page", () -> list.getAdapter().getItemCount() == 16);
        assertEquals("1", amountAt(list, 15));

        try {
            ProfileHost.call(server, me, "v5/charge/wx/android?amount=17");
        } catch (AssertionError refused) {
            // refused as well
        }
        // Pulling down reloads from the first page, so 17 moves to the top and the count drops
        // back to 15. The refresh replaces the rows rather than adding to them.
        ProfileHost.pull(pull, true);
        AppHost.waitFor("the refreshed list", () -> "17".equals(amountAt(list, 0)));
        assertEquals(15, list.getAdapter().getItemCount());
    }
}
