package com.bratetix.commonapp.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.module.setting.ClearCacheActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.module.setting.about.AboutActivity;
import com.bratetix.commonapp.module.setting.bind.ShowMobileActivity;
import com.bratetix.commonapp.module.setting.help.FeedBackActivity;
import com.bratetix.commonapp.module.setting.help.PrivacyActivity;
import com.bratetix.commonapp.module.setting.help.ShieldActivity;
import com.bratetix.commonapp.module.setting.help.SwitchIdentityActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings screen the home channel's "to_set" opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void switchesAreSavedOnTheServer() throws Exception {
        ProfileHost.signIn(server, "1");
        // This is the signed-in user's record as the backend keeps it, so fields the screen saves
        // through the server appear in this map, and the test can write to it.
        Map<String, Object> user = ProfileHost.user;
        SettingActivity screen = ProfileHost.fromHome("to_set");
        AppHost.settle(); // the screen's own user refresh lands first, as a person can't tap that soon

        SwitchButton push = screen.findViewById(R.id.sb_push);
        // The push switch starts from whatever state the user had, so the expected value is worked
        // out from it: if push was on, the saved field is push_on "0", otherwise "1".
        boolean pushWas = push.isChecked();
        push.performClick();
        // Both waits are needed: the first covers the request reaching the server, the second
        // covers the app updating its own cached user.
        AppHost.waitFor("push switch saved", () -> user.get("switchs") != null);
        AppHost.waitFor("push shown", () -> UserCache.getInstance().getCache().ispushon != pushWas);
        assertEquals(Collections.singletonMap("push_on", pushWas ? "0" : "1"), user.get("switchs"));
        assertEquals(!pushWas, UserCache.getInstance().getCache().ispushon);

        screen.<SwitchButton>findViewById(R.id.sb_private).performClick();
        AppHost.waitFor("private switch saved", () -> "1".equals(user.get("privacy")));
        AppHost.waitFor("private shown", () -> UserCache.getInstance().getCache().isprivateon);
        assertTrue(UserCache.getInstance().getCache().isprivateon);

        // protection needs a bound mobile: without one nothing is sent
        int sent = server.requests.size();
        // The request count is taken before the click, so only the requests made by this click are
        // searched for the protect call.
        SwitchButton protect = screen.findViewById(R.id.sb_account_protect);
        protect.performClick();
        // With no bound mobile, the click only shows a toast: no request is sent, nothing is saved
        // and the switch stays off.
        assertEquals(screen.getString(R.string.setting_protect_nomobile), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.subList(sent, server.requests.size()).contains("v5/protect"));
        assertNull(user.get("protect"));
        assertFalse(protect.isChecked());

        // the mobile is bound (what the bind screen does), then protection is taken
        user.put("mobile", "13800000002");
        // The cached user gets the same mobile as the backend record, as the bind screen would
        // leave them; after that, the same click saves protect as "1" and checks the switch.
        UserCache cache = UserCache.getInstance().getCache();
        cache.bindmobile = "13800000002";
        UserCache.getInstance().saveCache(cache);
        protect.performClick();
        AppHost.waitFor("protect switch saved", () -> "1".equals(user.get("protect")));
        AppHost.waitFor("protect shown", () -> UserCache.getInstance().getCache().isprotecton);
        assertTrue(protect.isChecked());
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutSignsOut() throws Exception {
        HomeFlutterActivity home = ProfileHost.signIn(server, "1");
        SettingActivity screen = ProfileHost.fromHome("to_set");
        // Rows and screens are paired by index: each row's click must start exactly the screen
        // class at the same position.
        int[] rows = {R.id.aboutLL, R.id.clearcacheLL, R.id.shieldLL, R.id.switchIdentityLL, R.id.feedBackLL, R.id.bindLL};
        Class<?>[] screens = {AboutActivity.class, ClearCacheActivity.class, ShieldActivity.class,
                SwitchIdentityActivity.class, FeedBackActivity.class, ShowMobileActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            // Each click's intent is taken off the started list, so the next row is checked
            // against its own intent.
            Intent next = AppHost.nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // no bound mobile: setting a password is not offered
        screen.findViewById(R.id.setpwdLL).performClick();
        // The user signed in here has no bound mobile, so this click starts nothing.
        assertNull(AppHost.nextStarted());

        screen.findViewById(R.id.tv_loginout).performClick();
        // Logging out asks for confirmation first; confirming starts the login screen and finishes
        // the home screen.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        Intent login = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** Switching identity saves the role, and the settings then offer the identity's rows. */
    @Test
    public void switchIdentity() throws Exception {
        ProfileHost.signIn(server, "1");
        Map<String, Object> user = ProfileHost.user;
        SettingActivity settings = ProfileHost.fromHome("to_set");
        settings.findViewById(R.id.switchIdentityLL).performClick();
        SwitchIdentityActivity screen = ProfileHost.next(SwitchIdentityActivity.class);
        AppHost.settle(); // the screen's own user refresh lands first, as a person can't tap that soon
        // Submitting the screen as it opened saves role "2" to the backend and to the app's saved
        // identity, and changes the title to the switched text.
        screen.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("identity saved", () -> "2".equals(user.get("role")));
        AppHost.waitFor("identity applied", () -> "2".equals(SaveCache.getShenFen(screen.getApplication())));
        assertEquals(screen.getString(R.string.switch_identity_txt_2), screen.<TextView>findViewById(R.id.tv_title).getText().toString());

        // A new settings screen is opened so its rows reflect role "2": the shield and feedback
        // rows are hidden, while the privacy row still opens a screen whose back button finishes
        // it.
        Activity again = ProfileHost.fromHome("to_set");
        assertEquals(View.GONE, again.findViewById(R.id.shieldLL).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.feedBackLL).getVisibility());
        again.findViewById(R.id.privacyLL).performClick();
        Activity privacy = ProfileHost.next(PrivacyActivity.class);
        privacy.findViewById(R.id.iv_back).performClick();
        assertTrue(privacy.isFinishing());
    }
}
