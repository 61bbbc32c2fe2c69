/*
 * Shows two choice rows and a cancel row at the bottom of the screen. Every row goes through
 * onClick, which maps the male row to "1" and the female row to "0" for the listener; the cancel
 * row and any other id pass nothing. Each click closes the dialog, whether or not a listener is
 * set.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

/**
 * Bottom sheet choosing a gender: "1" for male, "0" for female, the values the user save sends.
 */
public class GenderDialog extends ClickableDialog {
    private TextView boyView;
    private TextView girlView;
    private TextView cancelView;

    public static class GenderSelectListener {
        public void onGenderSelected(String gender) {

        }
    }

    private GenderSelectListener listener;

    public GenderDialog(@NonNull Context context) {
        super(context);
    }

    public void setGenderSelectListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Without a listener the rows only close the dialog.
        if (listener != null) {
            if (id == R.id.tv_gender_boy) {
                listener.onGenderSelected("1");
            } else if (id == R.id.tv_gender_girl) {
                listener.onGenderSelected("0");
            }
        }
        // Runs for all three rows, so choosing a gender and cancelling both dismiss it.
        cancel();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_gender);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        boyView = (TextView) findViewById(R.id.tv_gender_boy);
        girlView = (TextView) findViewById(R.id.tv_gender_girl);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Fills the window width and docks it at the bottom, as in the other picker dialogs here.
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        boyView.setOnClickListener(this);
        girlView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
}
