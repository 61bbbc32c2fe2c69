/*
 * Covers session flows: choosing an identity, backing out of that choice, the forced terms screen,
 * and two forced-logout paths. Each test signs in through Accounts.signedIn, then either opens a
 * screen directly or opens MainActivity and inspects the intents it started. awaitLogin and
 * startedTerms drain the whole queue of started intents and keep the last match, so the order in
 * which the main screen starts its follow-up screens does not matter. openMain drains the queue
 * and discards it. The logout tests check that the UserCache token is cleared and that the message
 * reaches LoginActivity in its toast extra.
 */
package com.bratetix.commonapp.account;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.TiaoKuanCheck;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.login.login.EditIdentityActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.tiaokuan.ForceTiaoKuanActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.UserOutData;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity choice, the forced terms screen and forced logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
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
        server.stop();
    }

    /** Drains the screens the app started and returns the login screen's intent among them. */
    private static Intent awaitLogin() {
        Intent[] login = new Intent[1];
        // The scan runs inside waitFor, so screens started later are drained on each poll; a match
        // found on an earlier poll stays in login[0].
        AppHost.waitFor("login screen", () -> {
            for (Intent next = AppHost.nextStarted(); next != null; next = AppHost.nextStarted()) {
                if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    login[0] = next;
                }
            }
            return login[0] != null;
        });
        return login[0];
    }

    private MainActivity openMain() throws Exception {
        MainActivity main = AppHost.open(new Intent(app, MainActivity.class));
        // Discards the follow-up screens so later waits see only what the test itself triggers.
        while (AppHost.nextStarted() != null) {
            // the main screen's own follow-up screens
        }
        return main;
    }

    @Test
    public void choosingIdentitySavesRoleAndEntersMain() throws Exception {
        Map<String, Object> user = Accounts.signedIn(server, "13400000004", "1");
        // the camera allowed: the screen's camera preview starts without asking
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        EditIdentityActivity choose = AppHost.open(new Intent(app, EditIdentityActivity.class));
        // The first role background chooses role "1", which is then checked in key_host, on the
        // server record and in SaveCache.
        choose.findViewById(R.id.v_bg_1).performClick();
        Intent main = Accounts.awaitStarted("main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("key_host"));
        assertTrue(main.getBooleanExtra("edit_iden", false));
        assertEquals("1", user.get("role"));
        assertEquals("1", SaveCache.getShenFen(app));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void backOnIdentityChoiceLogsOut() throws Exception {
        Accounts.signedIn(server, "13400000014", "1");
        String token = UserCache.getInstance().getCache().token;
        // the camera allowed: the screen's camera preview starts without asking
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        EditIdentityActivity choose = AppHost.open(new Intent(app, EditIdentityActivity.class));
        // Back on the identity choice logs the user out instead of simply returning.
        choose.onBackPressed();
        assertEquals(LoginActivity.class.getName(), awaitLogin().getComponent().getClassName());
        assertTrue(choose.isFinishing());
        assertNull(UserCache.getInstance().getCache().token);
        // The token is dropped on the server some time after the local cache is cleared, so the
        // test polls for it.
        AppHost.waitFor("token dropped", () -> server.userOfToken(token) == null);
    }

    /** The forced terms screen among the screens the main screen opened at its start, or null. */
    private static Intent startedTerms() {
        Intent terms = null;
        for (Intent next = AppHost.nextStarted(); next != null; next = AppHost.nextStarted()) {
            // Intents with no component compare as null and are skipped instead of throwing.
            if (ForceTiaoKuanActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                terms = next;
            }
        }
        return terms;
    }

    @Test
    public void forcedTermsAgreeOrRefuse() throws Exception {
        Accounts.signedIn(server, "13400000024", "1");
        SaveCache.saveShenFen(app, "1");
        // The base host is kept so the test can show that reading host_config.txt leaves it
        // unchanged.
        String host = ApiUrls.baseHostUrl;
        AppHost.open(new Intent(app, MainActivity.class));

        ForceTiaoKuanActivity terms = AppHost.open(startedTerms());
        AppHost.waitFor("host config read", () -> server.requests.contains("host_config.txt"));
        // The always-true wait lets the host config reply be handled before the host is compared.
        AppHost.waitFor("idle", () -> true);
        assertEquals(host, ApiUrls.baseHostUrl);
        // Agreeing finishes the terms screen at once and saves checked as true, so the next main
        // screen start opens no terms screen.
        terms.findViewById(R.id.tv_ok).performClick();
        assertTrue(terms.isFinishing());
        assertTrue(TiaoKuanCheck.getCache(app).checked);
        AppHost.open(new Intent(app, MainActivity.class));
        assertNull("agreed terms are not asked again", startedTerms());

        // Setting checked back to false makes the next main screen ask again.
        TiaoKuanCheck unchecked = TiaoKuanCheck.getCache(app);
        unchecked.checked = false;
        TiaoKuanCheck.saveCache(app, unchecked);
        MainActivity main = AppHost.open(new Intent(app, MainActivity.class));
        ForceTiaoKuanActivity again = AppHost.open(startedTerms());
        // The first cancel only shows the tip2CL confirmation panel. Confirming it closes both the
        // terms screen and the main screen and leaves checked false.
        again.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tip2CL).getVisibility());
        again.findViewById(R.id.tv_cancel_sure).performClick();
        assertTrue(again.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(TiaoKuanCheck.getCache(app).checked);
    }

    @Test
    public void backend505SendsToLoginWithMessage() throws Exception {
        Accounts.signedIn(server, "13400000034", "1");
        SaveCache.saveShenFen(app, "1");
        // Once the server has dropped the token, the main screen's first authenticated request is
        // rejected. The app then clears the cache and sends the user to login with the fixed
        // message in the toast extra.
        server.dropToken(UserCache.getInstance().getCache().token);
        AppHost.open(new Intent(app, MainActivity.class));
        Intent login = awaitLogin();
        assertEquals("您的账号在新的设备登录,如非本人登录请修改密码", login.getStringExtra("toast"));
        assertNull(UserCache.getInstance().getCache().token);
    }

    @Test
    public void userOutDataSendsToLoginWithMessage() throws Exception {
        Map<String, Object> user = Accounts.signedIn(server, "13400000044", "1");
        SaveCache.saveShenFen(app, "1");
        openMain();
        // Waits until the main screen's startup query has filled in the nickname, so the logout
        // below happens after that query has finished.
        AppHost.waitFor("main screen's user query", () -> user.get("nickname").equals(UserCache.getInstance().getCache().nickname));
        UserOutData out = new UserOutData();
        out.login_toast = "账号已在别处登录";
        // loginOut is called directly with login_toast set. The text must reach the LoginActivity
        // intent unchanged, and after that screen opens it must also appear in the dialog's
        // tv_tip.
        out.loginOut();
        Intent login = awaitLogin();
        assertEquals("账号已在别处登录", login.getStringExtra("toast"));
        assertNull(UserCache.getInstance().getCache().token);
        AppHost.open(login);
        assertEquals("账号已在别处登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
    }
}
