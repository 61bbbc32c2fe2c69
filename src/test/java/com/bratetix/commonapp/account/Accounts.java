/*
 * Shared steps for the account tests. signedIn writes a fresh server user straight into the
 * UserCache singleton, so a test starts already past login. stopCountdowns runs in tearDown and
 * halts the resend timers of every activity still on the App stack. The two await helpers poll
 * AppHost until a screen start or a toast appears. The helpers keep no state of their own; they
 * touch only the server, the cache singleton and the app's activity stack.
 */
package com.bratetix.commonapp.account;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.getcode.VerifyCodeSender;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.testing.AppHost;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import standin.backend.StandInServer;

/** Shared steps of the account tests. */
final class Accounts {
    private Accounts() {
    }

    /** A user of the stand-in that this phone is signed in as (what a finished login leaves). */
    static Map<String, Object> signedIn(StandInServer server, String mobile, String gender) {
        // The returned map is the server's own record, so changes made through the app later show
        // up in it; tests read it after a flow to see what the server stored.
        Map<String, Object> user = server.newUser(mobile, "pw123456", null);
        user.put("gender", gender);
        UserCache cache = new UserCache();
        // The token comes from the server itself, so the app's requests authenticate as this user.
        cache.token = server.issueToken(user);
        cache.userid = (String) user.get("id");
        cache.gender = gender;
        cache.isValied = true;
        UserCache.getInstance().saveCache(cache);
        return user;
    }

    /**
     * Stops the resend countdowns of the screens still open. Robolectric destroys no screen at the
     * end of a test, and a countdown thread would go on posting its ticks into the next test.
     */
    static void stopCountdowns() throws Exception {
        // Loops over a copy, so releasing senders cannot disturb the iteration over the stack.
        for (Activity activity : new ArrayList<>(App.getApp().getActivityStack())) {
            for (Field f : activity.getClass().getDeclaredFields()) {
                // Matches only fields declared on the activity's own class with exactly this type;
                // fields in superclasses or of subtypes are not found.
                if (f.getType() == VerifyCodeSender.class) {
                    f.setAccessible(true);
                    VerifyCodeSender sender = (VerifyCodeSender) f.get(activity);
                    if (sender != null) {
                        sender.release();
                    }
                }
            }
        }
    }

    static Intent awaitStarted(String what) {
        Intent[] next = new Intent[1];
        // Each poll stores the nextStarted result, and waitFor stops once it is non-null. The
        // first intent still queued is the one returned, so earlier starts must already be
        // drained.
        AppHost.waitFor(what, () -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }

    static void awaitToast(String text) {
        AppHost.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
