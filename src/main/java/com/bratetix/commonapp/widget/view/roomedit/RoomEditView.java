/*
 * A room chat input panel with a text field, a send button and four message-type buttons: public,
 * danmu, laba and skip. Hint texts are built once, at construction, from string resources plus the
 * prices and balance name in the price and text caches. Tapping a type button records
 * selectedType, swaps the hint and restyles the buttons. Send hands non-empty text to the
 * EditListener method for that type, then hides the panel. showInput and hideInput toggle the
 * inner layout and the soft keyboard, and setEditBottom positions the panel through its bottom
 * margin.
 */
package com.bratetix.commonapp.widget.view.roomedit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.txt.TxtCache;

import lib.util.StringUtil;
import lib.util.SysUtil;

public class RoomEditView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout innerLayout;
    private LinearLayout editLayout;
    private EditText contentEdit;
    private TextView sendButton;

    private LinearLayout typeLayout;
    private TextView pubButton;
    private TextView danmuButton;
    private TextView labaButton;
    private TextView skipButton;

    private View rootView;

    /**
     * These codes drive both updateTypeButtons and the send branch. Any other value is styled as
     * public but sends nothing.
     */
    private final int TYPE_PUB = 0;
    private final int TYPE_DANMU = 1;
    private final int TYPE_LABA = 2;
    private final int TYPE_SKIP = 3;

    private String pubBase;
    private String danmuBase;
    private String labaBase;
    private String skipBase;

    private String danmuHint;
    private String labaHint;
    private String skipHint;
    private String skipHintText;

    private int selectedType = TYPE_PUB;

    private void updateTypeButtons(int type) {
        // Resets all four buttons to the unselected look first, so exactly one ends up
        // highlighted. Public is the fallback when no other type matches.
        TextView selectButton = pubButton;
        skipButton.setBackgroundResource(R.drawable.shape_chattype_button);
        labaButton.setBackgroundResource(R.drawable.shape_chattype_button);
        danmuButton.setBackgroundResource(R.drawable.shape_chattype_button);

        pubButton.setBackgroundResource(R.drawable.shape_chattype_button);

        skipButton.setTextColor(Color.parseColor("#535353"));
        labaButton.setTextColor(Color.parseColor("#535353"));
        danmuButton.setTextColor(Color.parseColor("#535353"));
        pubButton.setTextColor(Color.parseColor("#535353"));

        if (type == TYPE_SKIP) {
            selectButton = skipButton;
        } else if (type == TYPE_LABA) {
            selectButton = labaButton;
        } else if (type == TYPE_DANMU) {
            selectButton = danmuButton;
        }
        selectButton.setBackgroundResource(R.drawable.shape_chattype_button_selected);
        selectButton.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * None of the constructors reads attributes; all of them just build the views.
     */
    public RoomEditView(Context context) {
        super(context);
        initViews();
    }

    public RoomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public RoomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = 21)
    public RoomEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void hideEditLayout() {
        innerLayout.setVisibility(INVISIBLE);
    }

    private void showEditLayout() {
        innerLayout.setVisibility(VISIBLE);
        // Places the cursor after any text already typed, so reopening the panel continues at the
        // end.
        this.contentEdit.setSelection(contentEdit.getText().toString().length());
    }

    private void initViews() {
        pubBase = getResources().getString(R.string.ROOM_txt_7);
        danmuBase = getResources().getString(R.string.ROOM_txt_8);
        labaBase = getResources().getString(R.string.ROOM_txt_9);
        skipBase = getResources().getString(R.string.ROOM_txt_10);
        skipHintText = getResources().getString(R.string.ROOM_SKIP_ET_HINT);

        PriceCache priceCache = PriceCache.getCache(App.getApp());
        TxtCache txtCache = TxtCache.getCache(App.getApp());
        // When the skip hint resource is empty, the hint is built like the laba one: skipBase
        // followed by announce_price and balance_name. The cache values are read only here, so
        // later price changes do not reach the hints.
        if (StringUtil.isEmptyOrNull(skipHintText)) {
            skipHint = skipBase + priceCache.announce_price + txtCache.balance_name;
        } else {
            skipHint = skipHintText;
        }
        labaHint = labaBase + priceCache.announce_price + txtCache.balance_name;
        danmuHint = danmuBase + priceCache.flymsg_price + txtCache.balance_name;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // As in the bottom bar, inflating against this view without attaching gives the root
        // RelativeLayout params, which setEditBottom later casts.
        rootView = inflater.inflate(R.layout.layout_room_edit, this, false);
        addView(rootView);

        editLayout = rootView.findViewById(R.id.editLL);
        contentEdit = rootView.findViewById(R.id.et_content);
        // The field starts without focus; showInput requests it when the panel opens.
        contentEdit.clearFocus();
        sendButton = rootView.findViewById(R.id.tv_send);

        typeLayout = rootView.findViewById(R.id.typeLL);
        pubButton = rootView.findViewById(R.id.tv_pub);
        danmuButton = rootView.findViewById(R.id.tv_danmu);
        labaButton = rootView.findViewById(R.id.tv_laba);
        skipButton = rootView.findViewById(R.id.tv_skip);

        innerLayout = rootView.findViewById(R.id.editinnerRL);

        // The panel starts hidden, and isInputVisible reports false until showInput runs.
        hideEditLayout();

        pubButton.setOnClickListener(this);
        danmuButton.setOnClickListener(this);
        labaButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    public void hideInput() {
        // Closes the keyboard and drops focus before hiding the panel, so no focused field is left
        // inside an invisible layout.
        SysUtil.hideSoftInput(contentEdit);
        contentEdit.clearFocus();
        hideEditLayout();
    }


    public void showInput() {
        // The layout must be visible before requestFocus, because an invisible view cannot take
        // focus.
        showEditLayout();
        contentEdit.requestFocus();
        SysUtil.showSoftInput(this.contentEdit);
    }

    public EditText getEt_content() {
        return contentEdit;
    }

    public int getViewHeight() {
        if (editLayout != null) {
            // Returns 0 before layout as well as when the layout lacks editLL.
            return editLayout.getHeight();
        }
        return 0;
    }

    public boolean isInputVisible() {
        // Reflects only the inner layout's visibility, not whether the keyboard is actually up.
        return innerLayout != null && innerLayout.getVisibility() == View.VISIBLE;
    }

    public void onEditDismissed() {

    }

    /**
     * All methods are empty by default, so a listener overrides only the message types it handles.
     */
    public static class EditListener {

        public void onDanmuSent(String content) {

        }

        public void onLabaSent(String content) {

        }

        public void onPubSent(String content) {

        }

        public void onSkipSent(String content) {

        }
    }

    private EditListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_danmu://弹幕
                selectedType = TYPE_DANMU;
                contentEdit.setHint(danmuHint);
                // Danmu, laba and skip each clear the field when selected; public keeps any text
                // already typed.
                contentEdit.setText("");
                updateTypeButtons(selectedType);
                break;
            case R.id.tv_laba://喇叭
                selectedType = TYPE_LABA;
                contentEdit.setHint(labaHint);
                contentEdit.setText("");
                updateTypeButtons(selectedType);
                break;
            case R.id.tv_pub://公聊
                selectedType = TYPE_PUB;
                contentEdit.setHint("");
                updateTypeButtons(selectedType);
                break;
            case R.id.tv_skip://插队
                selectedType = TYPE_SKIP;
                contentEdit.setHint(skipHint);
                contentEdit.setText("");
                updateTypeButtons(selectedType);
                break;
            case R.id.tv_send:
                String content = contentEdit.getText().toString();
                // Empty text dispatches nothing, but the panel still closes below. Non-empty text
                // is cleared even when no listener is set.
                if (!TextUtils.isEmpty(content)) {
                    if (listener != null) {
                        if (selectedType == TYPE_PUB) {
                            listener.onPubSent(content);
                        } else if (selectedType == TYPE_DANMU) {
                            listener.onDanmuSent(content);
                        } else if (selectedType == TYPE_LABA) {
                            listener.onLabaSent(content);
                        } else if (selectedType == TYPE_SKIP) {
                            listener.onSkipSent(content);
                        }
                    }
                    contentEdit.setText("");
                }
                hideInput();
                break;
        }
    }

    public void setEditBottom(int bottom) {
        // The cast holds because rootView was added to this RelativeLayout, and the new margin
        // applies on the next layout pass.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
        layoutParams.bottomMargin = bottom;
        rootView.setLayoutParams(layoutParams);

        // A bottom of 0 or less hides the panel, while a positive value only moves it and never
        // shows it.
        if (bottom <= 0) {
            hideEditLayout();
        }
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }


    public void setText(String info) {
        // Replaces the field's text without opening the panel.
        if (this.contentEdit != null) {
            contentEdit.setText(info);
        }
    }
}
