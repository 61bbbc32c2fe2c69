/*
 * A bottom sheet for one mic seat, configured through setters before it is shown. show() lets the
 * base class build the window and then calls updateViews, which writes the seat number, the mute
 * label and the manager-only visibility from the stored fields. Every tap is routed by view id in
 * onClick to one MicUserListener callback, always with the stored seat number, and the dialog then
 * always dismisses itself. Setters called while the dialog is open change no views until the next
 * show().
 */
package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

/**
 * Actions on one mic seat: lock or unlock the seat, mute or unmute its user and, for a manager,
 * take the user off the seat; an empty seat can be applied for. The mute type is the seat's kind
 * and is handed back with the mute request.
 */
public class MicUserDialog extends ClickableDialog {
    /**
     * Shown in the user text and passed as the first argument of every listener callback.
     */
    private String userNumber;
    /**
     * Controls the visibility of lock, unlock and kick; while false (the default), all three are
     * hidden.
     */
    private boolean needSetManager = false;
    private boolean noSpeech = false;
    /**
     * Not read by this dialog beyond being forwarded unchanged as the usertype argument of
     * onMuteClick.
     */
    private String muteType;
    private MicUserListener listener;

    private TextView userText;
    private TextView lockText;
    private TextView unlockText;
    private TextView muteText;
    private TextView kickText;
    private TextView applyText;

    /**
     * Every callback has an empty body, so a caller subclasses this and overrides only the ones it
     * needs.
     */
    public static class MicUserListener {
        public void onLockClick(String usernumber, boolean lock) {
        }

        public void onUserClick(String userid) {
        }

        public void onKickClick(String usernumber, String userid) {
        }

        public void onMuteClick(String usernumber, String usertype, boolean mute) {
        }

        public void onApplyClick(String usernumber) {
        }
    }

    public MicUserDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(MicUserListener listener) {
        this.listener = listener;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setNeedSetManager(boolean needSetManager) {
        this.needSetManager = needSetManager;
    }

    /**
     * True while the seat's user is muted, so the mute button offers to unmute.
     */
    public void setNoSpeech(boolean noSpeech) {
        this.noSpeech = noSpeech;
    }

    public void setMuteType(String muteType) {
        this.muteType = muteType;
    }

    @Override
    public void show() {
        // updateViews must run after super.show(): it does nothing while userText is null, and
        // userText is only filled in by onFindView during creation.
        super.show();
        updateViews();
    }

    private void updateViews() {
        // Before creation the views do not exist; values set so far are applied at the next
        // show().
        if (userText == null) {
            return;
        }
        userText.setText(userNumber);
        // With needSetManager false the lock, unlock and kick rows are GONE and only mute and
        // apply remain tappable; applyText's visibility is never touched here, so it keeps
        // whatever the layout gives it.
        int managerOnly = needSetManager ? View.VISIBLE : View.GONE;
        lockText.setVisibility(managerOnly);
        unlockText.setVisibility(managerOnly);
        kickText.setVisibility(managerOnly);
        // The label mirrors the action a tap will send: noSpeech true shows the unmute text and
        // sends mute=false.
        muteText.setText(noSpeech ? R.string.mic_user_unmute : R.string.mic_user_mute);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no listener the tap is dropped, but the dialog still dismisses below.
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.tv_mic_lock) {
                listener.onLockClick(userNumber, true);
            } else if (id == R.id.tv_mic_unlock) {
                listener.onLockClick(userNumber, false);
            } else if (id == R.id.tv_mic_mute) {
                // The requested state is the opposite of the current one, e.g. noSpeech false
                // sends mute=true.
                listener.onMuteClick(userNumber, muteType, !noSpeech);
            } else if (id == R.id.tv_mic_kick) {
                // The kick callback always receives null for userid from this dialog, so receivers
                // must not rely on it.
                listener.onKickClick(userNumber, null);
            } else if (id == R.id.tv_mic_apply) {
                listener.onApplyClick(userNumber);
            }
        }
        // Runs for every tap, matched or not, so each action closes the sheet.
        dismiss();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_mic_user);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        // Each id must be a TextView in dialog_mic_user, or these casts throw.
        userText = (TextView) findViewById(R.id.tv_mic_user);
        lockText = (TextView) findViewById(R.id.tv_mic_lock);
        unlockText = (TextView) findViewById(R.id.tv_mic_unlock);
        muteText = (TextView) findViewById(R.id.tv_mic_mute);
        kickText = (TextView) findViewById(R.id.tv_mic_kick);
        applyText = (TextView) findViewById(R.id.tv_mic_apply);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Anchors the window to the bottom of the screen through the base-class helper.
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // Only these five views route taps to onClick; their ids must match the branches there.
        lockText.setOnClickListener(this);
        unlockText.setOnClickListener(this);
        muteText.setOnClickListener(this);
        kickText.setOnClickListener(this);
        applyText.setOnClickListener(this);
    }
}
