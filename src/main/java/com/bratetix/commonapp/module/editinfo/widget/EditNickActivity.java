/*
 * Single-field text editor opened for a result. readIntent pulls three string extras before the
 * views are set up; onInitViews applies each only when it is non-empty and places the cursor after
 * any prefilled text. The back icon finishes without setting a result, while submit trims the
 * input, rejects blank text with a toast and returns the text to the caller.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

import lib.util.StringUtil;

/**
 * Edits one line of text: extras CONTENT (the current value), TITLE and hint. Submitting returns
 * RESULT_OK with the trimmed text under CONTENT; empty text is not accepted.
 */
public class EditNickActivity extends BaseTitleActivity {
    private ImageView backView;
    private TextView titleView;
    private TextView submitView;
    private EditText textEdit;

    private String content;
    private String title;
    private String hint;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // Extra keys are case-sensitive, and "hint" is lowercase while the other two are upper
        // case.
        content = intent.getStringExtra("CONTENT");
        title = intent.getStringExtra("TITLE");
        hint = intent.getStringExtra("hint");
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_nick);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        submitView = (TextView) findViewById(R.id.tv_submit);
        textEdit = (EditText) findViewById(R.id.et_text);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.isEmptyOrNull(hint)) {
            textEdit.setHint(hint);
        }
        if (!StringUtil.isEmptyOrNull(content)) {
            textEdit.setText(content);
            // Puts the cursor at the end; a 5-character value leaves it at position 5.
            textEdit.setSelection(content.length());
        }
    }

    @Override
    protected void onInitListener(Bundle savedInstanceState) {
        super.onInitListener(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
        } else if (id == R.id.tv_submit) {
            // Trimming makes whitespace-only input count as empty, so it is rejected below.
            String text = textEdit.getText().toString().trim();
            if (StringUtil.isEmptyOrNull(text)) {
                showToastRes(R.string.user_profile_select_hint);
                return;
            }
            hideSoftKeyboard(textEdit);
            Intent data = new Intent();
            // Uses the same key as the input extra, so callers read the edited value back under
            // CONTENT.
            data.putExtra("CONTENT", text);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
