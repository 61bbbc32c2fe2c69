/*
 * A bottom dialog listing kept room messages, one inflated text row per item. setTemMsgs may be
 * called before or after the dialog is created: showMsgs returns early until its views exist, and
 * afterOnCreate calls it again so a list set earlier is still rendered. Each render clears the
 * layout and rebuilds every row, showing the empty text instead when there is nothing to list.
 */
package com.bratetix.commonapp.module.room.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgItem;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import java.util.ArrayList;

/**
 * Shows the room's kept messages (public chat and gifts) in the order they came; the room
 * owner's own messages are marked.
 */
public class TemMsgDialog extends ClickableDialog {
    /**
     * Compared with each item's userid; a row is selected only when both are non-null and equal.
     */
    private String userId;
    /**
     * Held by reference; changes the caller makes to the list appear only on the next render.
     */
    private ArrayList<RoomMsgItem> temMsgs;
    private LinearLayout msgsLayout;
    private TextView emptyText;
    private TextView closeText;

    public TemMsgDialog(@NonNull Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTemMsgs(ArrayList<RoomMsgItem> temMsgs) {
        this.temMsgs = temMsgs;
        showMsgs();
    }

    private void showMsgs() {
        if (msgsLayout == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking rows, e.g. two calls with three items
        // leave three rows, not six.
        msgsLayout.removeAllViews();
        boolean empty = temMsgs == null || temMsgs.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (RoomMsgItem item : temMsgs) {
            // Inflated with the layout as parent for its params but not attached, because addView
            // below attaches it; item_tem_msg's root must be a TextView.
            TextView msgView = (TextView) inflater.inflate(R.layout.item_tem_msg, msgsLayout, false);
            msgView.setText(item.content);
            // Selected marks the viewer's own messages, e.g. userId "42" selects only rows whose
            // item userid is "42".
            msgView.setSelected(userId != null && userId.equals(item.userid));
            msgsLayout.addView(msgView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the close view is wired to this handler, so other taps leave the dialog open.
        if (v.getId() == R.id.tv_close) {
            dismiss();
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tem_msg);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        msgsLayout = (LinearLayout) findViewById(R.id.ll_msgs);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        closeText = (TextView) findViewById(R.id.tv_close);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Places the window at the bottom of the screen through the base-class helper.
        initWindow(1.0f, 0.5f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        closeText.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Renders any list passed to setTemMsgs before the views existed.
        showMsgs();
    }
}
