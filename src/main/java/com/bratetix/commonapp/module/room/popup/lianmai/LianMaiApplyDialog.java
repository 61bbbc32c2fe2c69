/*
 * A bottom dialog listing link-mic requests, one inflated row per request with a name and an agree
 * button. setApplies renders immediately once the views exist; until then showApplies returns
 * early, and afterOnCreate renders whatever list was set. Each row's listeners capture their own
 * request, so a tap reports that row's userid and usernumber to ApplyListener; agreeing also
 * closes the dialog, while a name tap leaves it open.
 */
package com.bratetix.commonapp.module.room.popup.lianmai;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;
import com.bratetix.live.entity.UserLianMaiApplyInfo;

import java.util.ArrayList;

/**
 * The viewers asking the anchor to link mic: a tap on a name opens the user, "agree" accepts the
 * request and closes the dialog.
 */
public class LianMaiApplyDialog extends ClickableDialog {
    /**
     * Used only as the inflater's context when set; otherwise the dialog's own context is used.
     */
    private Activity activity;
    /**
     * Held by reference; later edits by the caller appear only when showApplies runs again.
     */
    private ArrayList<UserLianMaiApplyInfo> applies;
    private ApplyListener listener;
    private LinearLayout appliesLayout;
    private TextView emptyText;

    /**
     * Both callbacks have empty bodies, so a caller overrides only what it needs.
     */
    public static class ApplyListener {
        public void onUserClick(String userid, String usernumber) {
        }

        public void onAgreeClick(String userid, String usernumber) {
        }
    }

    public LianMaiApplyDialog(@NonNull Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ApplyListener listener) {
        this.listener = listener;
    }

    public void setApplies(ArrayList<UserLianMaiApplyInfo> applies) {
        this.applies = applies;
        showApplies();
    }

    private void showApplies() {
        if (appliesLayout == null) {
            return;
        }
        // Clearing first keeps repeated setApplies calls from duplicating rows.
        appliesLayout.removeAllViews();
        // A null or empty list shows the empty text and builds no rows.
        boolean empty = applies == null || applies.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity != null ? activity : getContext());
        // info is final so each anonymous listener keeps its own entry, e.g. the second row
        // reports the second request's userid and usernumber.
        for (final UserLianMaiApplyInfo info : applies) {
            // Inflated with the layout as parent for its params but attached only by addView
            // below.
            View row = inflater.inflate(R.layout.item_lianmai_apply, appliesLayout, false);
            TextView nameText = (TextView) row.findViewById(R.id.tv_nickname);
            TextView agreeText = (TextView) row.findViewById(R.id.tv_agree);
            nameText.setText(info.nickname);
            // A name tap reports the user but leaves the dialog open.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(info.userid, info.usernumber);
                    }
                }
            });
            agreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAgreeClick(info.userid, info.usernumber);
                    }
                    // Dismisses even with no listener, so agree always closes the list.
                    dismiss();
                }
            });
            appliesLayout.addView(row);
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_lianmai_apply);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        appliesLayout = (LinearLayout) findViewById(R.id.ll_applies);
        emptyText = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Places the window at the bottom of the screen through the base-class helper.
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Renders any list passed to setApplies before the views existed.
        showApplies();
    }
}
