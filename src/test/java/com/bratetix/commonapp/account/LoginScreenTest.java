/*
 * Robolectric tests that drive the login screen against the backend AppHost.startBackend starts
 * before each test, checking both what the screen shows and which requests reached the server.
 * loginScreen builds the screen, polls until its clause link is wired, then ticks the clause box;
 * openLogin, PasswordTest and RegistTest all go through it. Each path ends on the screen the app
 * starts next, read through awaitStarted or AppHost.nextStarted, and on what was cached for the
 * user.
 */
package com.bratetix.commonapp.account;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.login.PhoneCodeActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonbase.cache.ShareCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen's ways in: SMS code, password, third party, one-click phone, visitor. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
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
        // Countdowns are stopped before the server goes down, so none outlive this test.
        Accounts.stopCountdowns();
        server.stop();
    }

    /** Opens the login screen, waits for its background check, and ticks the clause box. */
    static LoginActivity openLogin() throws Exception {
        return loginScreen().get();
    }

    /** The login screen with its lifecycle, for a test that covers it with another screen. */
    static ActivityController<LoginActivity> loginScreen() throws Exception {
        ActivityController<LoginActivity> screen = AppHost.openController(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        TextView clause = screen.get().findViewById(R.id.tv_clause_all);
        // A LinkMovementMethod on the clause text is taken as the sign that the screen's setup has
        // run.
        AppHost.waitFor("login page set up", () -> clause.getMovementMethod() instanceof LinkMovementMethod);
        screen.get().findViewById(R.id.iv_clause_status).performClick();
        return screen;
    }

    private static Intent awaitStarted(String what) {
        return Accounts.awaitStarted(what);
    }

    /**
     * Null until any toast has been shown, which is why the checks call equals on the expected
     * string and not on this.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsCodeLoginEntersMainAndWrongCodeShowsBackendMessage() throws Exception {
        Map<String, Object> user = server.newUser("13800138000", null, "phone");
        user.put("gender", "1");
        SaveCache.saveShenFen(app, "1");
        LoginActivity login = openLogin();
        // The first try is made with the number field empty: the screen refuses it and no code
        // request reaches the server.
        login.findViewById(R.id.tv_sendcode).performClick();
        AppHost.waitFor("empty number refused", () -> app.getString(R.string.Regist_tip_mobile).equals(toast()));
        assertFalse(server.requests.contains("v5/users/code"));
        ((EditText) login.findViewById(R.id.et_mobile_regist)).setText("13800138000");
        login.findViewById(R.id.tv_sendcode).performClick();
        Intent codePage = awaitStarted("code page");
        assertEquals(PhoneCodeActivity.class.getName(), codePage.getComponent().getClassName());
        String code = server.sentCode("13800138000");

        PhoneCodeActivity page = AppHost.open(codePage);
        // The page shows the number masked: 13800138000 becomes 138****8000, keeping the first
        // three and last four digits.
        assertEquals(String.format(app.getString(R.string.Login_txt_tip_2), "138****8000"),
                ((TextView) page.findViewById(R.id.tv_phone_number)).getText().toString());
        EditText input = page.findViewById(R.id.edit_text_view);
        // This picks a code that surely differs from the real one: if the server sent 111111 the
        // test types 222222, otherwise it types 111111.
        input.setText(code.equals("111111") ? "222222" : "111111");
        // No click is made: filling the field is what submits the code.
        AppHost.waitFor("refusal shown", () -> "验证码错误".equals(toast()));
        assertFalse(page.isFinishing());

        input.setText(code);
        Intent main = awaitStarted("main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(page.isFinishing());
        // A successful code closes the login screen as well as the code page.
        assertTrue(login.isFinishing());
        // The cached user id and token both lead back to the account created above.
        assertEquals(user.get("id"), UserCache.getInstance().getCache().userid);
        assertEquals(user, server.userOfToken(UserCache.getInstance().getCache().token));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsThenEntersMain() throws Exception {
        // The password mixes +, &, = and #, which change meaning in form or query encoding, so a
        // login that passes shows the app sent it unchanged.
        Map<String, Object> user = server.newUser("13900000001", "a+b&c=d#1", "pwd");
        user.put("gender", "0");
        SaveCache.saveShenFen(app, "1");
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_change_login).performClick();
        EditText account = login.findViewById(R.id.et_mobile);
        EditText pwd = login.findViewById(R.id.et_pwd);
        // The account is checked before the password: an empty account gives the account tip, then
        // an account with no password gives the password tip.
        account.setText("");
        login.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor("account refused", () -> app.getString(R.string.Login_tip_account).equals(toast()));
        account.setText("13900000001");
        login.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor("password refused", () -> app.getString(R.string.Login_tip_password).equals(toast()));
        assertFalse(server.requests.contains("v5/users/login"));

        pwd.setText("a+b&c=d#1");
        login.findViewById(R.id.tv_login).performClick();
        Intent main = awaitStarted("main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Password login is recorded in the cache as logintype 1.
        assertEquals("1", UserCache.getInstance().getCache().logintype);
        assertEquals(user.get("id"), UserCache.getInstance().getCache().userid);
        // the password goes in the request body, not in the address that logs record
        for (String line : server.requestLines) {
            assertFalse(line, line.contains("users/login") && line.contains("password"));
        }
    }

    @Test
    public void thirdPartyLoginIsCancelledAndStaysOnLogin() throws Exception {
        ShareCache share = ShareCache.getCache(app);
        // useWx is saved before the screen opens, so the third-party row is shown, as asserted
        // below.
        share.useWx = true;
        ShareCache.saveCache(app, share);
        LoginActivity login = openLogin();
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.wxLL).getVisibility());
        login.findViewById(R.id.wxLL).performClick();
        // There is nothing to wait for here: the checks that follow are that the click sent no
        // oauth request, started no screen and left no token.
        AppHost.waitFor("idle", () -> true);
        assertFalse(server.requests.contains("v5/users/oauth"));
        assertNull(AppHost.nextStarted());
        assertFalse(login.isFinishing());
        assertNull(UserCache.getInstance().getCache().token);
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, which the screenshot read back
     * below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneClickPhoneLoginFailsVisibly() throws Exception {
        LoginActivity login = openLogin();
        // the clause's white links read on the row under them (screenshot in target/screens)
        File png = new File("target/screens", "login.png");
        AppHost.screenshot(login, png);
        View clause = login.findViewById(R.id.tv_clause_all);
        int[] at = new int[2];
        clause.getLocationInWindow(at);
        byte[] shot = java.nio.file.Files.readAllBytes(png.toPath());
        // The pixel is sampled 2 pixels right of and below the clause's top-left corner, in window
        // coordinates.
        int under = BitmapFactory.decodeByteArray(shot, 0, shot.length).getPixel(at[0] + 2, at[1] + 2);
        // Red plus green plus blue must stay under 384, an average channel below 0x80: #333333
        // sums to 153 and passes, while white sums to 765 and fails.
        assertTrue(Integer.toHexString(under), Color.red(under) + Color.green(under) + Color.blue(under) < 3 * 0x80);
        // This is called directly with a null view; the screen must end on the failure toast, with
        // no number request and no new screen.
        login.goPhoneNumberLogin(null);
        AppHost.waitFor("failure shown", () -> app.getString(R.string.phone_auth_failed).equals(toast()));
        assertFalse(server.requests.contains("v5/phone/getNumber"));
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void visitorEntersMainAsHostZero() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_visitor_login).performClick();
        Intent main = awaitStarted("main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The visitor enters main with key_host 0, and the value read by getShenFen also becomes
        // 0.
        assertEquals("0", main.getStringExtra("key_host"));
        assertEquals("0", SaveCache.getShenFen(app));
    }
}
