/*
 * A screen that checks a password before a room can be entered. start packs the password, room,
 * cover, source and pay flag into extras that readIntent reads back under the same keys. A confirm
 * tap runs checkPassword, which compares the trimmed input with the expected password and, on a
 * match, builds a new intent carrying the room data with PWDENTRY set to true, starts
 * WatchLiveActivity with it and finishes. A wrong or empty input only shows a toast.
 */
package com.bratetix.commonapp.module.room.pwdroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

/**
 * 密码房间：输入房间密码，正确则带着 PWDENTRY 回到 WatchLiveActivity 进入房间，错误则提示。
 */
public class PasswordEntryActivity extends BaseRouterActivity {

    /**
     * Expected password from the caller; a null value matches no input, because the input reaching
     * the comparison is never empty.
     */
    private String pwd;
    private RoomInfo roomInfo;
    private String coverUrl;
    private String viewerSource;
    private boolean paymodeSure;
    private EditText pwdEdit;
    private ImageView coverView;

    /**
     * The extra keys here must match those read in readIntent; RoomInfo is read back with
     * getSerializableExtra, so it must be Serializable.
     */
    public static void start(Activity activity, String pwd, RoomInfo info, String cover, String source, boolean paymodeSure) {
        Intent intent = new Intent(activity, PasswordEntryActivity.class);
        intent.putExtra("PWD", pwd);
        intent.putExtra("ROOMINFO", info);
        intent.putExtra("THISCOVER", cover);
        intent.putExtra("VIEWERSOURCE", source);
        intent.putExtra("PAYMODESURE", paymodeSure);
        activity.startActivity(intent);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        pwd = intent.getStringExtra("PWD");
        // Null when the ROOMINFO extra is absent, which makes the room number lookup in
        // checkPassword fail.
        roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
        coverUrl = intent.getStringExtra("THISCOVER");
        viewerSource = intent.getStringExtra("VIEWERSOURCE");
        // Defaults to false when the extra is missing.
        paymodeSure = intent.getBooleanExtra("PAYMODESURE", false);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_entry);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        pwdEdit = findViewById(R.id.et_pwd);
        coverView = findViewById(R.id.iv_cover);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // An empty cover skips loading; otherwise the stored path is turned into a full URL by
        // ApiUrls.getImgHostUrl.
        if (!StringUtil.isEmptyOrNull(coverUrl)) {
            ImageLoader.loadImage(this, coverView, ApiUrls.getImgHostUrl(coverUrl));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_confirm) {
            checkPassword();
        }
    }

    private void checkPassword() {
        // Surrounding spaces are dropped, e.g. " 1234 " is compared as "1234".
        String input = pwdEdit.getText().toString().trim();
        // Checked before the comparison so an empty entry gets its own tip rather than the
        // wrong-password one.
        if (StringUtil.isEmptyOrNull(input)) {
            showToast(getResources().getString(R.string.room_pwd_empty_tip));
            return;
        }
        // Exact, case-sensitive comparison: "Abc" does not match "abc".
        if (!input.equals(pwd)) {
            showToast(getResources().getString(R.string.room_pwd_wrong_tip));
            return;
        }
        // A fresh intent forwards the room data; PWDENTRY true marks entry through this check and
        // ROOMQUICKSKIP is always false.
        Intent intent = new Intent();
        intent.putExtra("ROOMINFO", roomInfo);
        // Requires roomInfo to be non-null here.
        intent.putExtra("ROOMNUMBER", roomInfo.roomnumber);
        intent.putExtra("PWDENTRY", true);
        intent.putExtra("PAYMODESURE", paymodeSure);
        intent.putExtra("THISCOVER", coverUrl);
        intent.putExtra("VIEWERSOURCE", viewerSource);
        intent.putExtra("ROOMQUICKSKIP", false);
        WatchLiveActivity.start(this, intent);
        // Finishing after the start takes this screen off the back stack, so Back does not return
        // to the password prompt.
        finish();
    }
}
