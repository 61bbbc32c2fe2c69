/*
 * A Robolectric test of registration: it goes from the login screen to the register screen,
 * through a refused and an accepted submit, then to the profile step, where a gender must be
 * picked before the flow moves on. It checks the screens started, the server's user record, the
 * cached gender, and that neither the password nor the code appears in a registration request
 * line.
 */
package com.bratetix.commonapp.account;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.login.regist.RegistActivity;
import com.bratetix.commonapp.module.login.regist.RegistEditInfoActivity;
import com.bratetix.commonapp.module.login.login.EditIdentityActivity;
import com.bratetix.commonapp.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Register from the login screen, then the profile step that asks for the gender. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {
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
    public void registerThenProfileStepAsksForGender() throws Exception {
        // The controller is kept rather than the activity, so the login screen can be paused and
        // stopped once it is covered.
        ActivityController<LoginActivity> loginScreen = LoginScreenTest.loginScreen();
        loginScreen.get().findViewById(R.id.tv_regist).performClick();
        Intent registIntent = Accounts.awaitStarted("register screen");
        assertEquals(RegistActivity.class.getName(), registIntent.getComponent().getClassName());
        RegistActivity regist = AppHost.open(registIntent);
        loginScreen.pause().stop(); // covered by the register screen, as on a phone
        ((EditText) regist.findViewById(R.id.et_mobile)).setText("13700000007");
        regist.findViewById(R.id.tv_sendcode).performClick();
        // This waits until the server has issued a code for this number before reading it.
        AppHost.waitFor("code sent", () -> server.sentCode("13700000007") != null);
        ((EditText) regist.findViewById(R.id.et_code)).setText(server.sentCode("13700000007"));
        ((EditText) regist.findViewById(R.id.et_nick)).setText("newbie");
        ((EditText) regist.findViewById(R.id.et_pwd)).setText("abc12345");
        ((EditText) regist.findViewById(R.id.et_pwd_confirm)).setText("abc1234");
        // With the clause ticked and the confirmation one character short, the submit must stop at
        // the mismatch tip and make no registration request to v5/users/oauth.
        regist.findViewById(R.id.iv_clause_status).performClick();
        regist.findViewById(R.id.tv_submit).performClick();
        Accounts.awaitToast(app.getString(R.string.Regist_tip_pwdconfirm));
        assertFalse(server.requests.contains("v5/users/oauth"));

        ((EditText) regist.findViewById(R.id.et_pwd_confirm)).setText("abc12345");
        regist.findViewById(R.id.tv_submit).performClick();
        Intent profile = Accounts.awaitStarted("profile step");
        assertEquals(RegistEditInfoActivity.class.getName(), profile.getComponent().getClassName());
        // Registration closes the register screen while starting the profile step.
        assertTrue(regist.isFinishing());
        Map<String, Object> user = server.findUser("mobile", "13700000007");
        assertEquals("newbie", user.get("nickname"));
        assertEquals("abc12345", user.get("password"));
        // the password and the code go in the request body, not in the address that logs record
        String code = ((EditText) regist.findViewById(R.id.et_code)).getText().toString();
        for (String line : server.requestLines) {
            assertFalse(line, line.contains("users/oauth") && (line.contains("abc12345") || line.contains(code)));
        }

        RegistEditInfoActivity edit = AppHost.open(profile);
        // Submitting with no gender picked brings the gender tip.
        edit.findViewById(R.id.tv_submit).performClick();
        Accounts.awaitToast(app.getString(R.string.RegistEdit_txt_gender_tip));
        edit.findViewById(R.id.genderLL).performClick();
        // The gender choice opens as a dialog; the latest dialog shown is taken.
        Dialog genders = ShadowDialog.getLatestDialog();
        assertNotNull(genders);
        // Choosing girl stores gender 0 both on the server and in the user cache.
        genders.findViewById(R.id.tv_gender_girl).performClick();
        edit.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("profile saved", edit::isFinishing);
        assertEquals("0", user.get("gender"));
        assertEquals("0", UserCache.getInstance().getCache().gender);
        // Finishing the profile step starts another screen.
        Intent next = Accounts.awaitStarted("after profile");
        // a new account has no identity yet: the login goes on to the identity choice
        assertEquals(EditIdentityActivity.class.getName(), next.getComponent().getClassName());
    }
}
