/*
 * Checks the platform notice flow. 101 notices are published on the server, and msg_refresh makes
 * the home list show a notice row keyed "0" that carries the newest one. msg_detail on that row
 * opens SysListActivity. The list's first page holds 100 notices, the last notice loads at the end
 * of the list, and a pull-down picks up a notice published later.
 */
package com.bratetix.commonapp.message;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.sys.SysListActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static com.bratetix.commonapp.testing.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Platform notices from v5/system/notice, opened from the home list's notice row. */
@RunWith(RobolectricTestRunner.class)
public class SysListTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** The newest notice heads the home row; the list shows a page of 100, loads the 101st at its end, and pull-down refreshes. */
    @Test
    public void noticesListLoadMoreAndRefresh() throws Exception {
        // 101 is one more than a page of 100, so n1, the oldest, only arrives with a second load.
        for (int i = 1; i <= 101; i++) {
            host.server.home.publishNotice("n" + i, "text " + i);
        }
        // Asks the home list to reload so that it reads the notices just published.
        host.dart("msg_refresh", null);
        waitFor("notice row", () -> host.row("0") != null);
        assertEquals("n101", host.row("0").get("content"));
        host.dart("msg_detail", ChatHost.map("detail", new HashMap<>(host.row("0"))));
        SysListActivity sys = AppHost.open(AppHost.nextStarted());
        waitFor("first page", () -> ChatTest.shows(sys, 0, "n101"));
        waitFor("load more at the end", () -> ChatTest.shows(sys, 100, "n1"));
        // The head notice is not repeated at position 1, so the list did not reload the first page
        // in place of the next.
        assertFalse(ChatTest.shows(sys, 1, "n101"));

        // Published after the list loaded, so it reaches position 0 only through the pull-down
        // below.
        host.server.home.publishNotice("n102", "text 102");
        ChatTest.shows(sys, 0, "n101");
        ChatTest.pullDown(sys.findViewById(R.id.pullView));
        waitFor("refreshed", () -> ChatTest.shows(sys, 0, "n102"));
    }
}
