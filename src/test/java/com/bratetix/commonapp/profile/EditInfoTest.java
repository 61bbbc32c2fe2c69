/*
 * Covers the profile edit screen opened by the home channel's "personal_edit" method. Each field
 * is edited through its own picker or sub-screen, then checked both on screen and in the server's
 * user map. setUp starts a backend, signs in a new user "Ann" with identity "1" and starts the app
 * service, so every test begins on the home screen with that user in the user field. Sub-screens
 * started for a result are run for real with answer, and their results are handed back with
 * returnResult. The city test reads the Room database off the main thread to see when cities have
 * been stored.
 */
package com.bratetix.commonapp.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.city.db.CityDatabase;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditNickActivity;
import com.bratetix.commonapp.module.home.HomeFlutterActivity;
import com.bratetix.commonapp.testing.AppHost;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import io.agora.rtc.RtcEngine;
import io.flutter.plugin.common.EventChannel;
import standin.backend.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile the home channel's "personal_edit" opens, and the city database behind its address. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoTest {
    private StandInServer server;
    /**
     * The server-side map of the signed-in user. The backend updates it in place, so saved fields
     * can be read from it directly.
     */
    private Map<String, Object> user;
    private HomeFlutterActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        home = ProfileHost.signIn(server, "1");
        user = ProfileHost.user;
        AppHost.startAppService();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private EditInfoActivity open() throws Exception {
        EditInfoActivity edit = ProfileHost.fromHome("personal_edit");
        // Waiting until the nickname shows "Ann" means the profile has loaded from the server
        // before a test touches any field.
        AppHost.waitFor("the profile shown", () -> "Ann".equals(text(edit, R.id.tv_nick)));
        return edit;
    }

    private static String text(Activity screen, int id) {
        return screen.<TextView>findViewById(id).getText().toString();
    }

    /** Answers the screen the edit screen started for a result, the way that screen would. */
    private static <T extends Activity> T answer(Activity edit, Class<T> type) throws Exception {
        // Takes the next started intent, checks that it targets type and runs that screen. The
        // caller later gives the screen's result back with returnResult.
        Intent request = AppHost.nextStarted();
        assertEquals(type.getName(), request.getComponent().getClassName());
        T screen = AppHost.open(request);
        return screen;
    }

    private static void returnResult(Activity edit, Activity screen) {
        // The screen's own starting intent is the request, so the result matches the request the
        // edit screen made.
        Intent request = screen.getIntent();
        shadowOf(edit).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * month is zero-based, as DatePicker expects: pickDate(1990, 4, 6) picks 6 May 1990, and
     * pickDate(2015, 0, 1) picks 1 January 2015.
     */
    private static void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // updateDate sets the dialog's picker directly, and the dialog's submit then passes the
        // date to the edit screen.
        dialog.<DatePicker>findViewById(R.id.dp_date).updateDate(year, month, day);
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void editEachFieldSavesAndShowsIt() throws Exception {
        List<Object> events = new ArrayList<>();
        // Listening starts before the edit screen opens, so the personalEditSuccess event sent
        // when leaving it is collected. Errors and end of stream are ignored.
        home.getFlutterEngine().getDartExecutor().listen("com.flutter.zhaobei/home", null, new EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            public void error(String code, String message, Object details) {
            }

            public void endOfStream() {
            }
        });
        EditInfoActivity edit = open();

        edit.findViewById(R.id.nickLL).performClick();
        EditNickActivity nick = answer(edit, EditNickActivity.class);
        assertEquals("Ann", nick.<EditText>findViewById(R.id.et_text).getText().toString());
        // Blank input is turned down: the screen stays open and gives back no result.
        nick.<EditText>findViewById(R.id.et_text).setText("  ");
        nick.findViewById(R.id.tv_submit).performClick();
        assertTrue(!nick.isFinishing());
        // The trailing space in "Bo " is trimmed, so both the label and the server hold "Bo".
        nick.<EditText>findViewById(R.id.et_text).setText("Bo ");
        nick.findViewById(R.id.tv_submit).performClick();
        returnResult(edit, nick);
        AppHost.waitFor("the nick shown", () -> "Bo".equals(text(edit, R.id.tv_nick)));
        assertEquals("Bo", user.get("nickname"));

        edit.findViewById(R.id.birthLL).performClick();
        pickDate(1990, 4, 6);
        // The same date shows as 1990.05.06 on screen and is stored as 1990-05-06 on the server.
        AppHost.waitFor("the birthday shown", () -> "1990.05.06".equals(text(edit, R.id.tv_birth)));
        assertEquals("1990-05-06", user.get("birthday"));

        edit.findViewById(R.id.tv_gender_girl).performClick();
        // Tapping the girl option saves gender "0" and leaves only that option selected.
        AppHost.waitFor("the gender saved", () -> "0".equals(user.get("gender")));
        AppHost.waitFor("the gender shown", () -> edit.findViewById(R.id.tv_gender_girl).isSelected());
        assertTrue(!edit.findViewById(R.id.tv_gender_boy).isSelected());

        edit.findViewById(R.id.workingTimeLL).performClick();
        pickDate(2015, 0, 1);
        // The expected working time is the picked day's start in seconds. The calendar is cleared,
        // set to 1 January 2015 at midnight in the default time zone, and its milliseconds are
        // divided by 1000. The same figure must be shown and stored as first_job_time.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(2015, 0, 1);
        String seconds = String.valueOf(day.getTimeInMillis() / 1000);
        AppHost.waitFor("the working time shown", () -> seconds.equals(text(edit, R.id.tv_working_time)));
        assertEquals(seconds, user.get("first_job_time"));

        // avatar: album → crop → upload
        File picture = new File(edit.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.avatarLL).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent pick = AppHost.nextStarted();
        assertEquals(MultiImagePickActivity.class.getName(), pick.getComponent().getClassName());
        // The multi-image picker is not run. Its result carries the picture's path under "PICS",
        // and the edit screen then starts the crop screen with that path as "PICPATH".
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PICS", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        ImageCropActivity crop = answer(edit, ImageCropActivity.class);
        assertEquals(picture.getPath(), crop.getIntent().getStringExtra("PICPATH"));
        crop.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor("the crop", crop::isFinishing);
        returnResult(edit, crop);
        AppHost.waitFor("the avatar uploaded", () -> user.get("update_avatar_time") != null);
        // served at the avatar address the app builds, as the app sent it
        assertArrayEquals(Files.readAllBytes(new File(shadowOf(crop).getResultIntent().getStringExtra("PICPATH")).toPath()),
                AppHost.fetch(ApiUrls.getAvatarUrl((String) user.get("id"), (String) user.get("update_avatar_time"))));

        // Leaving with the back button finishes the screen and sends personalEditSuccess over the
        // home event channel.
        edit.findViewById(R.id.iv_back).performClick();
        assertTrue(edit.isFinishing());
        AppHost.waitFor("the home told", () -> events.contains(Collections.singletonMap("action", "personalEditSuccess")));
    }

    /** With the camera allowed, the profile screen runs its camera preview through the engine. */
    @Test
    public void cameraPreview() throws Exception {
        // The camera permission is granted before the screen opens, so it is already allowed when
        // the screen starts.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        EditInfoActivity edit = open();
        // the one engine, which Agora's create hands back while it exists
        assertTrue(RtcEngine.create(edit, null, null).isPreviewing());
        // The running preview places exactly one view into glViewFL.
        assertEquals(1, edit.<android.view.ViewGroup>findViewById(R.id.glViewFL).getChildCount());
    }

    @Test
    public void jobAndCompanyForIdentityTwo() throws Exception {
        // Identity "2" is saved after sign-in, replacing the "1" from setUp. With it the screen
        // shows the job and company rows and hides the birthday row.
        SaveCache.saveShenFen(home.getApplication(), "2");
        // The company name is put on the server user before the screen opens, so the name shown
        // must have come from the server.
        user.put("company_info", Collections.singletonMap("name", "星辰科技"));
        EditInfoActivity edit = open();
        AppHost.waitFor("the company from the server", () -> "星辰科技".equals(text(edit, R.id.tv_company)));
        assertEquals(android.view.View.GONE, edit.findViewById(R.id.birthLL).getVisibility());
        edit.findViewById(R.id.jobLL).performClick();
        EditNickActivity job = answer(edit, EditNickActivity.class);
        // The same EditNickActivity serves the job field, told apart by its Edit_txt_job title.
        assertEquals(edit.getString(R.string.Edit_txt_job), text(job, R.id.tv_title));
        job.<EditText>findViewById(R.id.et_text).setText("designer");
        job.findViewById(R.id.tv_submit).performClick();
        returnResult(edit, job);
        AppHost.waitFor("the job shown", () -> "designer".equals(text(edit, R.id.tv_job)));
        assertEquals("designer", user.get("job"));

        edit.findViewById(R.id.companyLL).performClick();
        EditNickActivity company = answer(edit, EditNickActivity.class);
        // The company editor opens with the current name already filled in.
        assertEquals("星辰科技", company.<EditText>findViewById(R.id.et_text).getText().toString());
        company.<EditText>findViewById(R.id.et_text).setText("月光传媒");
        company.findViewById(R.id.tv_submit).performClick();
        returnResult(edit, company);
        AppHost.waitFor("the company shown", () -> "月光传媒".equals(text(edit, R.id.tv_company)));
        // The company is stored as the name inside the company_info map, not as a plain field.
        assertEquals("月光传媒", ((Map<?, ?>) user.get("company_info")).get("name"));
    }

    private int storedCities() throws Exception {
        // The Room query runs on a separate thread, and get() blocks until its count comes back.
        // Each call makes a new single-thread executor.
        return Executors.newSingleThreadExecutor().submit(() ->
                CityDatabase.getInstance(home.getApplication()).getRoom().cityDao().getAll().size()).get();
    }

    /** The address picker, opened before the cities are stored, offers them once stored; the choice is saved and shown by name. */
    @Test
    public void addressFromTheCityDatabase() throws Exception {
        EditInfoActivity edit = open();
        // Zero here means the cities are not yet stored when the screen opens, so the picker
        // opened next has to wait for them.
        assertEquals(0, storedCities());

        edit.findViewById(R.id.addressLL).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker provinces = picker.findViewById(R.id.np_province);
        // The province picker's displayed values stay null until the stored cities have been
        // loaded into it.
        AppHost.waitFor("the provinces offered", () -> provinces.getDisplayedValues() != null);
        assertEquals(34, provinces.getDisplayedValues().length);
        assertEquals("北京市", provinces.getDisplayedValues()[0]);
        // Submitting without scrolling takes the first province and its only city. They are stored
        // as codes 110000 and 110100 and shown as the two names joined by one space.
        assertArrayEquals(new String[]{"北京市"}, picker.<NumberPicker>findViewById(R.id.np_city).getDisplayedValues());
        picker.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor("the address saved", () -> "110100".equals(user.get("hometown_city")));
        assertEquals("110000", user.get("hometown_province"));
        AppHost.waitFor("the address shown", () -> "北京市 北京市".equals(text(edit, R.id.tv_address)));
    }
}
