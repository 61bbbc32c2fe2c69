/*
 * Drives the bind-mobile flow end to end against the StandInServer. A signed-in user with no
 * mobile, and with forceMobile set, opens the main screen, which must start BindMobileActivity.
 * The test enters a number, reads the sent code back from the server and submits. It then checks
 * the server record, the refreshed UserCache and what ShowMobileActivity displays. setUp starts
 * the server before the app service, and tearDown stops the resend countdowns before stopping the
 * server.
 */
package com.bratetix.commonapp.account;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.setting.bind.BindMobileActivity;
import com.bratetix.commonapp.module.setting.bind.ShowMobileActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The main screen sends an account with no mobile to bind one; settings' screen then shows it. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
        AppHost.startAppService();
    }

    @After
    public void tearDown() throws Exception {
        Accounts.stopCountdowns();
        server.stop();
    }

    @Test
    public void mainScreenAsksToBindThenSettingsShowsMobile() throws Exception {
        // A null mobile gives an account that has nothing bound, which is the case forceMobile
        // targets.
        Map<String, Object> user = Accounts.signedIn(server, null, "1");
        SaveCache.saveShenFen(app, "1");
        ConfigCache config = ConfigCache.getCache(app);
        // Saved before MainActivity opens, so the setting is already in place when the main screen
        // starts.
        config.forceMobile = true;
        ConfigCache.saveCache(app, config);

        AppHost.open(new Intent(app, MainActivity.class));
        Intent bindIntent = null;
        // Drains every started intent and keeps the last BindMobileActivity one, so it does not
        // matter in which order the main screen starts its other screens.
        for (Intent next = AppHost.nextStarted(); next != null; next = AppHost.nextStarted()) {
            if (BindMobileActivity.class.getName().equals(next.getComponent().getClassName())) {
                bindIntent = next;
            }
        }
        assertNotNull("main screen opened the bind screen", bindIntent);
        BindMobileActivity bind = AppHost.open(bindIntent);
        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13500000005");
        bind.findViewById(R.id.tv_sendcode).performClick();
        // The code exists only after the app's send request reaches the server, so the test polls
        // for it before typing it.
        AppHost.waitFor("code sent", () -> server.sentCode("13500000005") != null);
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.sentCode("13500000005"));
        bind.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("bound", bind::isFinishing);
        // user is the server's live record, so the bound mobile is visible here without another
        // query.
        assertEquals("13500000005", user.get("mobile"));
        // The UserCache refresh can land after the bind screen finishes, so it gets its own wait.
        AppHost.waitFor("user refreshed", () -> "13500000005".equals(UserCache.getInstance().getCache().bindmobile));

        ShowMobileActivity show = AppHost.open(new Intent(app, ShowMobileActivity.class));
        assertEquals("13500000005", ((TextView) show.findViewById(R.id.tv_mobile)).getText().toString());
    }
}
