/*
 * Robolectric tests for the two password flows, each checking that the new password ends up on the
 * server's user record. The forgotten-password flow starts from LoginScreenTest.openLogin and also
 * checks that the new password appears in no request line. Setting a password starts signed in on
 * the main screen and reaches its screen through ActivityRouter.
 */
package com.bratetix.commonapp.account;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.password.forget.ForgetActivity;
import com.bratetix.commonapp.module.login.password.reset.SetPwdActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgotten password (from the login screen) and setting a password (route SETPWDACTIVITY). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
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
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        // The user starts with old-pass, so the later check shows that the reset replaced it.
        Map<String, Object> user = server.newUser("13600000006", "old-pass", null);
        LoginActivity login = LoginScreenTest.openLogin();
        login.findViewById(R.id.tv_forget).performClick();
        Intent intent = Accounts.awaitStarted("forget screen");
        assertEquals(ForgetActivity.class.getName(), intent.getComponent().getClassName());
        ForgetActivity forget = AppHost.open(intent);
        ((EditText) forget.findViewById(R.id.et_mobile)).setText("13600000006");
        forget.findViewById(R.id.tv_sendcode).performClick();
        // The code is read back from the server once it has issued one for this number.
        AppHost.waitFor("code sent", () -> server.sentCode("13600000006") != null);
        ((EditText) forget.findViewById(R.id.et_code)).setText(server.sentCode("13600000006"));
        ((EditText) forget.findViewById(R.id.et_pwd)).setText("new-pass");
        ((EditText) forget.findViewById(R.id.et_pwd_confirm)).setText("new-pas");
        // The confirmation is one letter short of the password: the screen refuses with the
        // mismatch tip and sends no reset request.
        forget.findViewById(R.id.tv_submit).performClick();
        Accounts.awaitToast(app.getString(R.string.Regist_tip_pwdconfirm));
        assertFalse(server.requests.contains("v5/users/reset-pwd"));

        ((EditText) forget.findViewById(R.id.et_pwd_confirm)).setText("new-pass");
        forget.findViewById(R.id.tv_submit).performClick();
        // Success is seen as the screen finishing.
        AppHost.waitFor("password reset", forget::isFinishing);
        assertEquals("new-pass", user.get("password"));
        // new-pass appears in no request line, so it went in the request body.
        for (String line : server.requestLines) {
            assertFalse(line, line.contains("new-pass"));
        }
    }

    @Test
    public void signedInUserSetsPassword() throws Exception {
        // Accounts.signedIn gives a user already signed in, and the map it returns is the one
        // whose password is checked at the end.
        Map<String, Object> user = Accounts.signedIn(server, "13600000016", "1");
        MainActivity main = AppHost.open(new Intent(app, MainActivity.class));
        // This drains every start already queued, so the next nextStarted returns only what the
        // router opens.
        while (AppHost.nextStarted() != null) {
            // the main screen's own follow-up screens
        }
        // The opener is given no extra data.
        ActivityRouter.getOpener("SETPWDACTIVITY").open(main, null);
        Intent intent = AppHost.nextStarted();
        assertEquals(SetPwdActivity.class.getName(), intent.getComponent().getClassName());
        SetPwdActivity setPwd = AppHost.open(intent);
        // Submitting with both fields empty brings the password tip.
        setPwd.findViewById(R.id.tv_submit).performClick();
        Accounts.awaitToast(app.getString(R.string.Regist_tip_pwd));
        ((EditText) setPwd.findViewById(R.id.et_pwd)).setText("chosen-1");
        ((EditText) setPwd.findViewById(R.id.et_pwd_confirm)).setText("chosen-1");
        setPwd.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("password set", setPwd::isFinishing);
        assertEquals("chosen-1", user.get("password"));
        assertTrue(server.requests.contains("v5/users/set-pwd"));
    }
}
