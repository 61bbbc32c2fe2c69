package com.bratetix.commonapp.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.module.setting.about.AboutActivity;
import com.bratetix.commonapp.module.setting.help.FeedBackActivity;
import com.bratetix.commonapp.module.setting.help.ShieldActivity;
import com.bratetix.commonapp.module.setting.help.ShieldAddActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonbase.config.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import androidx.recyclerview.widget.RecyclerView;
import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Clear cache, about, feedback and the shielded companies, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Started anew for each test, and read afterwards through its profile state to see what the
     * screens sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before signing in, since signIn is handed this server.
        server = AppHost.startBackend();
        ProfileHost.signIn(server, "1");
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server here keeps one test's server and its recorded state from carrying
        // into the next test.
        server.stop();
    }

    /**
     * Makes sure the directory exists, deletes the files directly inside it, then writes one
     * zero-filled file of the given size. The size a screen reports for that directory is then
     * exactly that size; for example, fill(dir, "a.jpg", 3000) leaves the directory holding 3000
     * bytes.
     */
    private static File fill(String dir, String name, int size) throws Exception {
        File d = new File(dir);
        d.mkdirs();
        for (File f : d.listFiles()) {
            f.delete();
        }
        File f = new File(d, name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /**
     * Returns a TextView's current text as a String, so it can be compared with formatted sizes
     * and resource strings.
     */
    private static String text(Activity screen, int id) {
        return screen.<TextView>findViewById(id).getText().toString();
    }

    /** The sizes are shown, and each kind is cleared alone. */
    @Test
    public void clearCache() throws Exception {
        // The three kinds get different sizes (3000, 5000 and 9000), so a size shown under the
        // wrong label fails the checks below.
        File pic = fill(StoragePaths.GLIDE_DIR, "a.jpg", 3000);
        File temp = fill(StoragePaths.TEMP_DIR, "b.tmp", 5000);
        File lux = fill(StoragePaths.ROOM_DIR, "c.svga", 9000);
        Activity settings = ProfileHost.fromHome("to_set");
        // The settings row shows the total of the three directories, 3000 + 5000 + 9000 = 17000,
        // formatted with the same Formatter so that units and locale match the screen.
        String all = Formatter.formatFileSize(settings, 17000);
        AppHost.waitFor("the cache size", () -> all.equals(text(settings, R.id.tv_cache)));

        // The row starts the clear-cache screen with an intent; AppHost.open builds that screen
        // from the intent taken off the started list.
        settings.findViewById(R.id.clearcacheLL).performClick();
        Activity screen = AppHost.open(AppHost.nextStarted());
        // each size arrives in its own answer
        AppHost.waitFor("the three sizes", () -> Formatter.formatFileSize(screen, 9000).equals(text(screen, R.id.tv_lux))
                && Formatter.formatFileSize(screen, 3000).equals(text(screen, R.id.tv_pic))
                && Formatter.formatFileSize(screen, 5000).equals(text(screen, R.id.tv_temp)));

        // A cleared kind shows the formatted size 0. Each click must remove only its own kind's
        // file and leave the other kinds' files in place.
        String none = Formatter.formatFileSize(screen, 0);
        screen.findViewById(R.id.picLL).performClick();
        AppHost.waitFor("pictures cleared", () -> none.equals(text(screen, R.id.tv_pic)));
        assertFalse(pic.exists());
        assertTrue(temp.exists() && lux.exists());
        screen.findViewById(R.id.tempLL).performClick();
        AppHost.waitFor("temp cleared", () -> none.equals(text(screen, R.id.tv_temp)));
        assertTrue(lux.exists());
        screen.findViewById(R.id.luxLL).performClick();
        AppHost.waitFor("lux cleared", () -> none.equals(text(screen, R.id.tv_lux)));
        // After the third click all three files are gone.
        assertFalse(temp.exists() || lux.exists());
        // Clearing the room kind removes its files but keeps the directory itself.
        assertTrue(new File(StoragePaths.ROOM_DIR).isDirectory());
    }

    /** The about page shows the version and the published pages; the update check answers. */
    @Test
    public void aboutShowsPagesAndChecksForUpdate() throws Exception {
        AppHost.startAppService();
        // Exactly one page is published, so the list must show one row, and clicking it must start
        // a screen carrying the page's address as the URL extra.
        server.profile.publishAboutPage("用户协议", server.httpUrl() + "agreement.html");
        Activity settings = ProfileHost.fromHome("to_set");
        settings.findViewById(R.id.aboutLL).performClick();
        AboutActivity about = ProfileHost.next(AboutActivity.class);
        // The version shown is the app's version name up to its first underscore; a name with no
        // underscore is shown whole, since split then returns it as the only element.
        assertEquals(lib.util.PackageUtil.getVersionName(about).split("_")[0], text(about, R.id.tv_version));
        RecyclerView items = about.findViewById(R.id.rv_item);
        AppHost.waitFor("the about pages", () -> items.getAdapter().getItemCount() == 1);
        android.view.View row = ProfileHost.row(items, 0);
        assertEquals("用户协议", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        Intent web = AppHost.nextStarted();
        assertEquals(server.httpUrl() + "agreement.html", web.getStringExtra("URL"));

        // With no release published, the check answers with the not-found toast. Once version
        // 99.0.0 is published, the same click starts the update screen instead.
        about.findViewById(R.id.updateLL).performClick();
        AppHost.waitFor("no update", () -> about.getString(R.string.Update_txt_unfind).equals(ShadowToast.getTextOfLatestToast()));
        server.profile.publishRelease("99.0.0", server.httpUrl() + "app.apk", "new things");
        about.findViewById(R.id.updateLL).performClick();
        // A one-element array lets the lambda hand back the intent it took, since a local variable
        // captured by a lambda must be effectively final.
        Intent[] update = new Intent[1];
        AppHost.waitFor("the update screen", () -> (update[0] = AppHost.nextStarted()) != null);
        assertTrue(update[0].hasExtra("UPDATESTATUS"));
    }

    /** Feedback is refused empty, stored when written. */
    @Test
    public void feedbackIsStored() throws Exception {
        // Submitting with the box empty only shows the hint as a toast; nothing reaches the
        // backend until text is entered.
        FeedBackActivity screen = ProfileHost.fromHome("feedback");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals(screen.getString(R.string.feedback_et_hint), ShadowToast.getTextOfLatestToast());
        screen.<EditText>findViewById(R.id.et_what).setText("the list is slow");
        screen.findViewById(R.id.tv_submit).performClick();
        // The stored record must hold the typed text and the signed-in user's id, and the screen
        // finishes after the submit succeeds.
        AppHost.waitFor("the feedback stored", () -> server.profile.feedback.size() == 1);
        assertEquals("the list is slow", server.profile.feedback.get(0).get("text"));
        assertEquals(ProfileHost.user.get("id"), server.profile.feedback.get(0).get("userid"));
        AppHost.waitFor("the screen closed", screen::isFinishing);
    }

    /** Companies are searched and shielded, listed until removed. */
    @Test
    public void shieldedCompanies() throws Exception {
        // Two of the three companies share the searched character, so the search must return
        // exactly two; the third company is the one that must not match.
        server.profile.newCompany("星辰科技", "星辰");
        server.profile.newCompany("星河传媒", "星河");
        server.profile.newCompany("远山物流", "远山");
        SettingActivity settings = ProfileHost.fromHome("to_set");
        settings.findViewById(R.id.shieldLL).performClick();
        ShieldActivity shield = ProfileHost.next(ShieldActivity.class);
        // The tip is the resource format filled with the count as a string; the signed-in user has
        // nothing shielded yet, so it reads with "0".
        AppHost.waitFor("the empty list", () -> String.format(shield.getString(R.string.activity_shield_txt_4), "0").equals(text(shield, R.id.tv_shield_tip)));

        shield.findViewById(R.id.tv_submit).performClick();
        ShieldAddActivity add = ProfileHost.next(ShieldAddActivity.class);
        add.<EditText>findViewById(R.id.et_search).setText("星");
        RecyclerView found = add.findViewById(R.id.rv_list);
        AppHost.waitFor("the search result", () -> found.getAdapter().getItemCount() == 2);
        android.view.View first = ProfileHost.row(found, 0);
        assertEquals("星辰科技", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.performClick();
        // Picking a row updates the submit button to show how many are picked, here 1, formatted
        // from the resource with an integer.
        assertEquals(String.format(add.getString(R.string.shield_add_txt_5), 1), text(add, R.id.tv_submit));
        add.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("the add screen closed", add::isFinishing);

        // The list screen is opened again from settings, so its count and row come from the
        // backend after the add.
        settings.findViewById(R.id.shieldLL).performClick();
        ShieldActivity again = ProfileHost.next(ShieldActivity.class);
        RecyclerView list = again.findViewById(R.id.rv_list);
        AppHost.waitFor("the shielded company", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(String.format(again.getString(R.string.activity_shield_txt_4), "1"), text(again, R.id.tv_shield_tip));
        android.view.View row = ProfileHost.row(list, 0);
        assertEquals("星辰科技", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Removing the only row empties the list and sets the tip back to a count of "0".
        row.findViewById(R.id.tv_remove).performClick();
        AppHost.waitFor("the company removed", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(String.format(again.getString(R.string.activity_shield_txt_4), "0"), text(again, R.id.tv_shield_tip));
    }
}
