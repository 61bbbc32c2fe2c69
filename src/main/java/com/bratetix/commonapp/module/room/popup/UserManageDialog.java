/*
 * A bottom sheet of management actions for one user, configured through setters before show().
 * show() calls updateViews after the base class has built the window, and updateViews uses the
 * anchor, mic-user and room-setting flags plus the admin list to choose which rows appear and how
 * the admin row reads. onClick maps the tapped row to one ManageListener callback and always
 * dismisses, so each tap performs at most one action.
 */
package com.bratetix.commonapp.module.room.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import java.util.ArrayList;

/**
 * Manage actions for one user of the room: admin on/off (anchor only), shut up, black list,
 * clear the screen, and with the room settings the admin and black lists. Each tap closes the
 * dialog.
 */
public class UserManageDialog extends ClickableDialog {
    /**
     * Target of the admin, shut-up and black-list actions; passed through unchanged, even when
     * null.
     */
    private String userId;
    /**
     * Shows the admin-list and black-list entries; false by default, which hides both.
     */
    private boolean needRoomSetting = false;
    private boolean isMicUser = false;
    /**
     * Only decides whether the admin row is shown; the default false hides it.
     */
    private boolean isAnchor = false;
    /**
     * Held by reference and read again by every isAdmin call, so edits the caller makes later
     * count at the next show or click.
     */
    private ArrayList<String> admins;
    private ManageListener listener;

    private TextView adminText;
    private TextView shutUpText;
    private TextView blackText;
    private TextView clearText;
    private TextView adminListText;
    private TextView blackListText;
    private TextView cancelText;

    /**
     * Every callback has an empty body, so a caller subclasses this and overrides only the ones it
     * needs.
     */
    public static class ManageListener {
        public void onClearClick() {
        }

        public void onBlackClick(String userid) {
        }

        public void onAdminListClick() {
        }

        public void onBlackListClick() {
        }

        public void onShutUpClick(String userid) {
        }

        public void onAdminClick(String userid, boolean isAdmin) {
        }
    }

    public UserManageDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(ManageListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNeedRoomSetting(boolean needRoomSetting) {
        this.needRoomSetting = needRoomSetting;
    }

    /**
     * A user on a mic seat is managed from the seat, so black listing is not offered here.
     */
    public void setIsMicUser(boolean isMicUser) {
        this.isMicUser = isMicUser;
    }

    public void setAdmins(ArrayList<String> admins) {
        this.admins = admins;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    /**
     * False when either the list or the id is missing. Example: admins ["12","34"] and userId "34"
     * give true, so the row reads as cancel and a tap sends isAdmin=true.
     */
    private boolean isAdmin() {
        return admins != null && userId != null && admins.contains(userId);
    }

    @Override
    public void show() {
        super.show();
        // updateViews must follow super.show(): it does nothing while adminText is null, which it
        // is until onFindView has run.
        updateViews();
    }

    private void updateViews() {
        // Before creation the views do not exist; flags set so far are applied at the next show().
        if (adminText == null) {
            return;
        }
        // The admin row's visibility and label are both set here, while the shut-up and clear rows
        // keep the layout's visibility.
        adminText.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        adminText.setText(isAdmin() ? R.string.manage_admin_cancel : R.string.manage_admin_set);
        blackText.setVisibility(isMicUser ? View.GONE : View.VISIBLE);
        // Both list entries follow the same flag, e.g. needRoomSetting false hides both.
        adminListText.setVisibility(needRoomSetting ? View.VISIBLE : View.GONE);
        blackListText.setVisibility(needRoomSetting ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.tv_manage_admin) {
                // isAdmin is recomputed at tap time, so the flag reflects the admin list as it is
                // now, even if the label was drawn from an older state.
                listener.onAdminClick(userId, isAdmin());
            } else if (id == R.id.tv_manage_shutup) {
                listener.onShutUpClick(userId);
            } else if (id == R.id.tv_manage_black) {
                listener.onBlackClick(userId);
            } else if (id == R.id.tv_manage_clear) {
                listener.onClearClick();
            } else if (id == R.id.tv_manage_admin_list) {
                listener.onAdminListClick();
            } else if (id == R.id.tv_manage_black_list) {
                listener.onBlackListClick();
            }
        }
        // Runs for every tap, including the cancel view, which has no branch above and only closes
        // the sheet.
        dismiss();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_user_manage);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        adminText = (TextView) findViewById(R.id.tv_manage_admin);
        shutUpText = (TextView) findViewById(R.id.tv_manage_shutup);
        blackText = (TextView) findViewById(R.id.tv_manage_black);
        clearText = (TextView) findViewById(R.id.tv_manage_clear);
        adminListText = (TextView) findViewById(R.id.tv_manage_admin_list);
        blackListText = (TextView) findViewById(R.id.tv_manage_black_list);
        // Each id must be a TextView in dialog_user_manage, or these casts throw.
        cancelText = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Places the window at the bottom of the screen through the base-class helper.
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        adminText.setOnClickListener(this);
        shutUpText.setOnClickListener(this);
        blackText.setOnClickListener(this);
        clearText.setOnClickListener(this);
        adminListText.setOnClickListener(this);
        blackListText.setOnClickListener(this);
        // Cancel is wired so its tap reaches onClick and the unconditional dismiss.
        cancelText.setOnClickListener(this);
    }
}
