/*
 * Builds a panel for acting on one mic seat, with mute, camera, step-down, profile info and
 * deposit entries. Callers fill its state through the setters and then call show(). show() runs
 * updateView, which decides which entries appear and which labels apply. It does this by comparing
 * userId with the cached logged-in user's id, together with the isSelf and anchor flags. onClick
 * reports the chosen action through MicManageListener with roomId and userId, and closes the
 * dialog after every click.
 */
package com.bratetix.commonapp.dialog.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import java.util.ArrayList;

import lib.util.StringUtil;

public class MicManageDialog extends ClickableDialog implements DialogInterface.OnShowListener {

    private TextView tvTitle;
    private LinearLayout muteLayout;
    private TextView tvMute;
    private ImageView ivMute;
    private LinearLayout cameraLayout;
    private TextView tvCamera;
    private ImageView ivCamera;
    private TextView tvStepDown;
    private LinearLayout infoLayout;
    private LinearLayout depositLayout;
    private Flow referencedFlow;

    /**
     * The type Mic manage listener.
     */
    public static class MicManageListener {
        /**
         * On camera toggled.
         *
         * @param roomId    the room id
         * @param micUserId the mic user id
         * @param open      the open
         */
        public void onCameraToggled(String roomId, String micUserId, boolean open) {

        }

        /**
         * On mute toggled.
         *
         * @param roomId    the room id
         * @param micUserId the mic user id
         * @param mute      the mute
         */
        public void onMuteToggled(String roomId, String micUserId, boolean mute) {

        }

        /**
         * On step down.
         *
         * @param roomId    the room id
         * @param micUserId the mic user id
         */
        public void onStepDown(String roomId, String micUserId) {

        }

        /**
         * On info clicked.
         *
         * @param userId the user id
         */
        public void onInfoClicked(String userId) {
        }

        /**
         * On deposit clicked.
         *
         * @param userId the user id
         */
        public void onDepositClicked(String userId) {

        }
    }

    /**
     * muted drives the mute entry when isSelf is true or when an anchor views another user's seat.
     * selfMuted drives it in every other case. Both are read only by updateView and onClick.
     */
    private boolean muted = false;
    private boolean selfMuted = false;
    /**
     * Combined with whether userId equals the cached user id, this flag selects the step-down,
     * camera and mute branches in updateView and onClick.
     */
    private boolean isSelf = false;
    private String userId;
    private String titleText;
    private boolean depositShown = false;
    private MicManageListener listener;
    private String roomId;
    /**
     * When true, the camera entry is always shown, and the manager mute branch applies to any seat
     * other than the cached user's own.
     */
    private boolean anchor = false;
    /**
     * Drives both the camera label and ivCamera's selected state. The camera click sends this
     * value unchanged.
     */
    private boolean cameraOff = false;

    /**
     * Recomputes every state-dependent view from the fields. It is called only from show(), so
     * setter changes made while the dialog is visible appear only on the next show().
     */
    private void updateView() {
        // Step down is hidden when isSelf agrees with "userId is the cached user's id" and shown
        // when they disagree. For example, isSelf false with the user's own id shows it, and
        // isSelf true with another id also shows it. INVISIBLE keeps its space in the layout.
        if (isSelf && userId.equals(UserCache.getInstance().getCache().userid) || !isSelf && !userId.equals(UserCache.getInstance().getCache().userid)) {
            tvStepDown.setVisibility(View.INVISIBLE);
        } else {
            tvStepDown.setVisibility(View.VISIBLE);
        }

        // && binds before ||, so this reads anchor || (!isSelf && own id). An anchor always gets
        // the camera entry; anyone else gets it only when isSelf is false and the seat is their
        // own.
        if (anchor || !isSelf && userId.equals(UserCache.getInstance().getCache().userid)) {
            cameraLayout.setVisibility(View.VISIBLE);
        } else {
            cameraLayout.setVisibility(View.GONE);
        }

        // Manager branch: this uses muted, the caller's titleText, shows the info entry, and shows
        // the deposit entry only if depositShown. The else branch uses selfMuted, the _self
        // strings and a fixed title, and hides both info and deposit.
        if (isSelf || anchor && !userId.equals(UserCache.getInstance().getCache().userid)) {
            // The icon's selected state is the inverse of muted.
            ivMute.setSelected(!muted);
            if (muted) {
                tvMute.setText(getContext().getString(R.string.GuanLi_lmpk_onmic_unmute));
            } else {
                tvMute.setText(getContext().getString(R.string.GuanLi_lmpk_onmic_mute));
            }
            tvTitle.setText(titleText);
            infoLayout.setVisibility(View.VISIBLE);
            if (depositShown) {
                depositLayout.setVisibility(View.VISIBLE);
            } else {
                depositLayout.setVisibility(View.GONE);
            }
        } else {
            ivMute.setSelected(!selfMuted);
            if (selfMuted) {
                tvMute.setText(getContext().getString(R.string.GuanLi_lmpk_onmic_unmute_self));
            } else {
                tvMute.setText(getContext().getString(R.string.GuanLi_lmpk_onmic_mute_self));
            }
            tvTitle.setText(getContext().getString(R.string.GuanLi_onmic_title));
            infoLayout.setVisibility(View.GONE);
            depositLayout.setVisibility(View.GONE);
        }
        // Same inversion as the mute icon: selected while the camera is on.
        ivCamera.setSelected(!cameraOff);
        if (cameraOff) {
            tvCamera.setText(getContext().getString(R.string.GuanLi_onmic_camera_no));
        } else {
            tvCamera.setText(getContext().getString(R.string.GuanLi_onmic_camera_on));
        }
        // findViewById returns null when the layout has no R.id.flow. In that case the Flow
        // rebuild is skipped entirely.
        if (referencedFlow != null) {
            ArrayList<Integer> ids = new ArrayList<>();
            // With an empty or null userId, the Flow references no ids and the mute entry turns
            // invisible. Otherwise all four entries are referenced in this order, whatever their
            // visibility.
            if (StringUtil.isEmptyOrNull(userId)) {
                muteLayout.setVisibility(View.INVISIBLE);
            } else {
                muteLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.muteLL);
                ids.add(R.id.cameraLL);
                ids.add(R.id.infoLL);
                ids.add(R.id.ll_receive_deposit);
            }

            // setReferencedIds takes an int[], so the boxed list is copied element by element. A
            // size of 0 yields an empty array.
            int size = ids.size();
            int[] idIntArray = new int[size];
            for (int i = 0; i < size; i++) {
                idIntArray[i] = ids.get(i);
            }
            referencedFlow.setReferencedIds(idIntArray);
        }

    }

    /**
     * Sets user id.
     *
     * @param userId the user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets title text.
     *
     * @param titleText the title text
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Sets camera off.
     *
     * @param cameraOff the camera off
     */
    public void setCameraOff(boolean cameraOff) {
        this.cameraOff = cameraOff;
    }

    /**
     * Sets muted.
     *
     * @param muted the muted
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Sets self muted.
     *
     * @param selfMuted the self muted
     */
    public void setSelfMuted(boolean selfMuted) {
        this.selfMuted = selfMuted;
    }

    /**
     * Each branch calls the listener at most once. The cancel() at the end runs after every click,
     * including the toast case.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.muteLL:
                // No seat holder: a toast is shown, no listener call is made, and the dialog still
                // closes.
                if (StringUtil.isEmptyOrNull(userId)) {
                    showToastShort(getContext().getResources().getString(R.string.teampk_micmanage_muteenable));
                } else {
                    if (listener != null) {
                        // These branches mirror updateView's choice, so the flipped value matches
                        // the state the entry displays. For example, isSelf false, anchor true and
                        // userId equal to the cached id falls to the last branch and sends
                        // !selfMuted.
                        if (isSelf) {
                            listener.onMuteToggled(roomId, userId, !muted);
                        } else if (anchor && !userId.equals(UserCache.getInstance().getCache().userid)) {
                            listener.onMuteToggled(roomId, userId, !muted);
                        } else {
                            listener.onMuteToggled(roomId, userId, !selfMuted);
                        }
                    }
                }
                break;
            case R.id.cameraLL:
                if (listener != null) {
                    // Sends the requested new state. cameraOff means the camera should open.
                    listener.onCameraToggled(roomId, userId, cameraOff);
                }
                break;
            case R.id.tv_xia_mai:
                if (listener != null) {
                    listener.onStepDown(roomId, userId);
                }
                break;
            case R.id.infoLL:
                if (listener != null) {
                    listener.onInfoClicked(userId);
                }
                break;
            case R.id.ll_receive_deposit:
                if (listener != null) {
                    listener.onDepositClicked(userId);
                }
                break;
        }
        cancel();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    /**
     * onSetListener dereferences these fields, and updateView does too, so this lookup has to
     * happen before either of them.
     */
    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        referencedFlow = (Flow) findViewById(R.id.flow);
        muteLayout = (LinearLayout) findViewById(R.id.muteLL);
        tvMute = (TextView) findViewById(R.id.tv_mute);
        ivMute = (ImageView) findViewById(R.id.iv_mute);
        cameraLayout = (LinearLayout) findViewById(R.id.cameraLL);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        tvStepDown = (TextView) findViewById(R.id.tv_xia_mai);
        infoLayout = (LinearLayout) findViewById(R.id.infoLL);
        depositLayout = (LinearLayout) findViewById(R.id.ll_receive_deposit);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_newmai_manage);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        muteLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        tvStepDown.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
    }

    /**
     * Instantiates a new Mic manage dialog.
     *
     * @param context the context
     */
    public MicManageDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Instantiates a new Mic manage dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public MicManageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Instantiates a new Mic manage dialog.
     *
     * @param context        the context
     * @param cancelable     the cancelable
     * @param cancelListener the cancel listener
     */
    protected MicManageDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * updateView runs after super.show() on every show, so the views reflect the setter values
     * current at that moment.
     */
    @Override
    public void show() {
        super.show();
        updateView();
    }

    /**
     * Sets self.
     *
     * @param self the self
     */
    public void setSelf(boolean self) {
        this.isSelf = self;
    }

    /**
     * Sets deposit shown.
     *
     * @param depositShown the deposit shown
     */
    public void setDepositShown(boolean depositShown) {
        this.depositShown = depositShown;
    }

    /**
     * Sets room id.
     *
     * @param roomId the room id
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Sets anchor.
     *
     * @param anchor the anchor
     */
    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(MicManageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
