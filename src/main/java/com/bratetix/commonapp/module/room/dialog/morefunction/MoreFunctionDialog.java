/*
 * Keeps a lazily built list of RoomFunction entries as the model and a grid of TextViews as the
 * view, each tile tagged with its entry. Setters flip an entry's ison flag through setFunctionOn
 * and, once the grid exists, rebind every tile. onInitViews inflates one tile per entry, and
 * onClick reads the tag's id to call the matching listener method, closing the panel for some ids.
 * The three checkboxes keep their own flags, so states set before the view exists are applied when
 * it is built.
 */
package com.bratetix.commonapp.module.room.dialog.morefunction;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.flavors.RoomFunctionFactory;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import java.util.ArrayList;

/**
 * Bottom panel of room functions: the flavour's entries (admins, camera, torch, mirror, fly
 * messages) and, for the anchor, beauty, link mic, temporary messages, PK, charge and password
 * room, plus the switches for system tips, the leave ranking and the microphone. Taps go to the
 * listener; toggles show the state the screen sets back.
 */
public class MoreFunctionDialog extends ClickableDialog implements DialogInterface.OnDismissListener {
    /**
     * onClick dispatches on these values, so an entry built by RoomFunctionFactory reaches a
     * listener method only when its id is one of them.
     */
    public static final int FUNC_ADMIN = 0;
    public static final int FUNC_CAMERA = 1;
    public static final int FUNC_BEAUTY = 2;
    public static final int FUNC_TORCH = 3;
    public static final int FUNC_BEAUTY_OPTION = 4;
    public static final int FUNC_LIANMAI = 5;
    public static final int FUNC_TEM_MSG = 6;
    public static final int FUNC_MIRROR = 7;
    public static final int FUNC_PK_MATCH = 8;
    public static final int FUNC_RANDOM_PK = 9;
    public static final int FUNC_CHARGE = 10;
    public static final int FUNC_PWD = 11;
    public static final int FUNC_PASTER = 12;
    public static final int FUNC_ROOM_PASSWORD = 13;
    public static final int FUNC_LIVE_SETTING = 14;
    public static final int FUNC_GIFT_SETTING = 15;
    public static final int FUNC_FLY_MSG = 27;

    private final Activity activity;
    private Listener listener;
    private boolean isAnchor = false;
    private int position = 0;
    /**
     * Starts true, so the torch tile stays disabled until setTorchState reports the back camera.
     */
    private boolean frontCamera = true;
    private boolean sysTipOn = true;
    /**
     * Holds the last state the screen set. The checkbox listener compares against it to tell a
     * user tap from setChecked called by setLxgbOn.
     */
    private boolean lxgbOn = false;
    /**
     * Built on first use by getFunctions, and null until then; setIsAnchor resets it so the anchor
     * entries are added or left out on the next build.
     */
    private ArrayList<RoomFunction> functions;
    private GridLayout functionGrid;
    private CheckBox sysTipBox;
    private CheckBox lxgbBox;
    private CheckBox micBox;

    /**
     * Every method has an empty body, so a screen overrides only the events it handles.
     */
    public static class Listener {
        public void onGameItemClick(GameItem item) {
        }

        public void onAdminList() {
        }

        public void onRoomSetting() {
        }

        public void onBeautyToggle() {
        }

        public void onBeautyOption() {
        }

        public void onCameraSwitch() {
        }

        public void onFlyMsgToggle() {
        }

        public void onRoomNotice() {
        }

        public void onRoomMusic() {
        }

        public void onRoomGame() {
        }

        public void onTorchToggle() {
        }

        public void onLianMai() {
        }

        public void onTemMsg() {
        }

        public void onPkMatch() {
        }

        public void onMirrorToggle() {
        }

        public void onGameClose() {
        }

        public void onPaster() {
        }

        public void onChargeToggle() {
        }

        public void onPwdToggle() {
        }

        public void onLiveSetting() {
        }

        public void onRandomPk() {
        }

        public void onGiftSetting() {
        }

        public void onGameHide() {
        }

        public void onRoomPassword() {
        }

        public void onSysTipChanged(boolean isOpen) {
        }

        public void onMicChanged(boolean isOpen) {
        }

        public void onLxgbChanged(boolean isOpen) {
        }

        public void onDialogClosed() {
        }
    }

    public MoreFunctionDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        // The dialog registers itself, so a dismissal from any path reaches onDismiss and then
        // onDialogClosed.
        setOnDismissListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
        // Dropping the list forces a rebuild with or without the anchor entries; tiles already in
        // the grid keep the entries they were tagged with.
        functions = null;
    }

    /**
     * The page the panel opens on; the panel has one page, so only 0 is in use.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setFlyMsgShown(boolean shown) {
        setFunctionOn(FUNC_FLY_MSG, shown);
    }

    public void updateFlyMsgShown(boolean shown) {
        setFunctionOn(FUNC_FLY_MSG, shown);
    }

    public void setBeautyOn(boolean on) {
        setFunctionOn(FUNC_BEAUTY, on);
    }

    /**
     * The torch works only with the back camera, so its entry is disabled while the front one is
     * in use.
     */
    public void setTorchState(boolean torchOn, boolean isFrontCamera) {
        // Stored before the refresh so that bindFunction enables or disables the torch tile for
        // the new camera.
        frontCamera = isFrontCamera;
        setFunctionOn(FUNC_TORCH, torchOn);
    }

    public void setMirrorOn(boolean on) {
        setFunctionOn(FUNC_MIRROR, on);
    }

    public void setChargeOn(boolean on) {
        setFunctionOn(FUNC_CHARGE, on);
    }

    public void setPwdOn(boolean on) {
        setFunctionOn(FUNC_PWD, on);
    }

    /**
     * Also kept in the field, so a value set before the view exists is applied by onInitViews.
     */
    public void setSysTipOn(boolean on) {
        sysTipOn = on;
        if (sysTipBox != null) {
            sysTipBox.setChecked(on);
        }
    }

    public void setLxgbOn(boolean on) {
        lxgbOn = on;
        if (lxgbBox != null) {
            lxgbBox.setChecked(on);
        }
    }

    /**
     * Returns false both when the entry is off and when no entry has that id, for example an
     * anchor-only id on a viewer's panel. The lookup also builds the list if it does not exist
     * yet.
     */
    public boolean isFunctionOn(int id) {
        RoomFunction function = findFunction(id);
        return function != null && function.ison;
    }

    private ArrayList<RoomFunction> getFunctions() {
        if (functions == null) {
            // The list must be assigned to the field before addFunction runs, since addFunction
            // appends to the field. Grid order follows list order: flavour entries first, then fly
            // messages, then the anchor entries.
            functions = RoomFunctionFactory.createRoomFunctions(activity.getResources(), 0);
            functions.addAll(RoomFunctionFactory.createFlyMsgFunction(activity.getResources(), 0));
            if (isAnchor) {
                // Only beauty starts on; the other anchor entries start off until a setter changes
                // them.
                addFunction(FUNC_BEAUTY, R.string.Function_txt_beauty, true);
                addFunction(FUNC_BEAUTY_OPTION, R.string.Function_txt_beauty_option, false);
                addFunction(FUNC_LIANMAI, R.string.Function_txt_lianmai, false);
                addFunction(FUNC_TEM_MSG, R.string.Function_txt_tem_msg, false);
                addFunction(FUNC_PK_MATCH, R.string.Function_txt_pk_match, false);
                addFunction(FUNC_RANDOM_PK, R.string.Function_txt_random_pk, false);
                addFunction(FUNC_CHARGE, R.string.Function_txt_charge, false);
                addFunction(FUNC_PWD, R.string.Function_txt_pwd, false);
                addFunction(FUNC_PASTER, R.string.Function_txt_paster, false);
                addFunction(FUNC_ROOM_PASSWORD, R.string.Function_txt_room_password, false);
                addFunction(FUNC_LIVE_SETTING, R.string.Function_txt_live_setting, false);
                addFunction(FUNC_GIFT_SETTING, R.string.Function_txt_gift_setting, false);
            }
        }
        return functions;
    }

    /**
     * Sets only id, name and ison, and both icon fields keep their default. It relies on functions
     * already being non-null.
     */
    private void addFunction(int id, int nameRes, boolean ison) {
        RoomFunction function = new RoomFunction(id);
        function.name = activity.getResources().getString(nameRes);
        function.ison = ison;
        functions.add(function);
    }

    /**
     * A linear scan; if ids repeat, the first entry with that id wins.
     */
    private RoomFunction findFunction(int id) {
        for (RoomFunction function : getFunctions()) {
            if (function.id == id) {
                return function;
            }
        }
        return null;
    }

    /**
     * An unknown id changes nothing but still triggers a full rebind.
     */
    private void setFunctionOn(int id, boolean on) {
        RoomFunction function = findFunction(id);
        if (function != null) {
            function.ison = on;
        }
        refreshFunctions();
    }

    /**
     * Does nothing before onFindView. After that it rebinds every tile from its tag, so the tag
     * set in onInitViews is the only link between a tile and its entry.
     */
    private void refreshFunctions() {
        if (functionGrid == null) {
            return;
        }
        for (int i = 0; i < functionGrid.getChildCount(); i++) {
            View item = functionGrid.getChildAt(i);
            RoomFunction function = (RoomFunction) item.getTag();
            bindFunction((TextView) item, function);
        }
    }

    private void bindFunction(TextView item, RoomFunction function) {
        item.setText(function.name);
        item.setSelected(function.ison);
        // The off icon is used only for an entry that is off and has one. For example, ison false
        // with resno 0 still shows reson.
        int icon = (!function.ison && function.resno != 0) ? function.resno : function.reson;
        item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        // Every tile except the torch is always enabled; the torch is enabled only while
        // frontCamera is false.
        item.setEnabled(function.id != FUNC_TORCH || !frontCamera);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_more_function);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        functionGrid = (GridLayout) findViewById(R.id.gl_functions);
        sysTipBox = (CheckBox) findViewById(R.id.cb_systip);
        lxgbBox = (CheckBox) findViewById(R.id.cb_lxgb);
        micBox = (CheckBox) findViewById(R.id.cb_mic);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Adds one tile per entry in list order, tagging each so that onClick and refreshFunctions
        // can find its entry.
        for (RoomFunction function : getFunctions()) {
            TextView item = (TextView) inflater.inflate(R.layout.item_room_function, functionGrid, false);
            item.setTag(function);
            item.setOnClickListener(this);
            bindFunction(item, function);
            functionGrid.addView(item);
        }
        // Applies the states passed to setSysTipOn and setLxgbOn before the view existed.
        sysTipBox.setChecked(sysTipOn);
        lxgbBox.setChecked(lxgbOn);
        // Viewers see only the system-tip box.
        int anchorOnly = isAnchor ? View.VISIBLE : View.GONE;
        lxgbBox.setVisibility(anchorOnly);
        micBox.setVisibility(anchorOnly);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        sysTipBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the leave-ranking box, this one reports every change, including a change
                // made by setChecked in setSysTipOn.
                sysTipOn = isChecked;
                if (listener != null) {
                    listener.onSysTipChanged(isChecked);
                }
            }
        });
        lxgbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setLxgbOn stores the flag before calling setChecked, so its own change matches
                // lxgbOn and is not reported. A user tap from false gives true and is reported,
                // but lxgbOn stays false until the screen calls setLxgbOn.
                if (isChecked != lxgbOn && listener != null) {
                    listener.onLxgbChanged(isChecked);
                }
            }
        });
        // Keeps no stored flag: the box starts at its layout state and every change goes to the
        // listener.
        micBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onMicChanged(isChecked);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps on views without a RoomFunction tag, and every tap when no listener is set, stop
        // here after the superclass handling.
        if (listener == null || !(v.getTag() instanceof RoomFunction)) {
            return;
        }
        // Cases that call dismiss close the panel after the listener call. The toggles, the camera
        // switch and fly messages keep it open, so the state set back through the setters shows in
        // the grid.
        switch (((RoomFunction) v.getTag()).id) {
            case FUNC_ADMIN:
                listener.onAdminList();
                dismiss();
                break;
            case FUNC_CAMERA:
                listener.onCameraSwitch();
                break;
            case FUNC_BEAUTY:
                listener.onBeautyToggle();
                break;
            case FUNC_TORCH:
                listener.onTorchToggle();
                break;
            case FUNC_BEAUTY_OPTION:
                listener.onBeautyOption();
                dismiss();
                break;
            case FUNC_LIANMAI:
                listener.onLianMai();
                dismiss();
                break;
            case FUNC_TEM_MSG:
                listener.onTemMsg();
                dismiss();
                break;
            case FUNC_MIRROR:
                listener.onMirrorToggle();
                break;
            case FUNC_PK_MATCH:
                listener.onPkMatch();
                dismiss();
                break;
            case FUNC_RANDOM_PK:
                listener.onRandomPk();
                dismiss();
                break;
            case FUNC_CHARGE:
                listener.onChargeToggle();
                break;
            case FUNC_PWD:
                listener.onPwdToggle();
                break;
            case FUNC_PASTER:
                listener.onPaster();
                dismiss();
                break;
            case FUNC_ROOM_PASSWORD:
                listener.onRoomPassword();
                dismiss();
                break;
            case FUNC_LIVE_SETTING:
                listener.onLiveSetting();
                dismiss();
                break;
            case FUNC_GIFT_SETTING:
                listener.onGiftSetting();
                dismiss();
                break;
            case FUNC_FLY_MSG:
                listener.onFlyMsgToggle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogClosed();
        }
    }
}
