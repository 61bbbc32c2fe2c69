/*
 * Offers a date picker capped at the current time and an age field that is shown only while a text
 * listener is set. setDate and setTextListener can run before the views exist: they store their
 * value and apply it to the views if present, and onInitViews applies whatever was stored. On
 * confirm, a non-empty all-digit age goes to the text listener; otherwise the picked day becomes
 * midnight milliseconds in the default time zone plus a yyyy-MM-dd string for the date listener.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom sheet picking a date (day precision). When a text listener is set, an age can be typed
 * instead; a typed age wins over the picked date on confirm.
 */
public class BirthDialog extends ClickableDialog {
    private DatePicker datePicker;
    private EditText ageEdit;
    private TextView submitView;
    private TextView cancelView;
    /**
     * -1 means no preset date, so the picker keeps its own default; applyDate ignores any negative
     * value.
     */
    private long dateMS = -1;

    public static class DateSelectListener {
        public void onDateSelected(long dateMS, String date) {

        }
    }

    public static class TextSelectListener {
        public void onTextSelected(String text) {

        }
    }

    private DateSelectListener listener;
    private TextSelectListener textListener;

    public BirthDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void setTextListener(TextSelectListener textListener) {
        this.textListener = textListener;
        if (ageEdit != null) {
            ageEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Presets the picker to the day of dateMS (milliseconds).
     */
    public void setDate(long dateMS) {
        this.dateMS = dateMS;
        applyDate();
    }

    private void applyDate() {
        // Skips when called before onFindView; onInitViews calls this again once the picker
        // exists.
        if (datePicker == null || dateMS < 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMS);
        // Calendar.MONTH is zero-based, which is the same convention DatePicker.updateDate
        // expects.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            String age = ageEdit.getText().toString().trim();
            // isDigitsOnly is true for an empty string, hence the emptiness check; "25" goes to
            // the text listener, while "25a" or a blank field falls through to the date path, and
            // only if a date listener is set.
            if (textListener != null && !TextUtils.isEmpty(age) && TextUtils.isDigitsOnly(age)) {
                textListener.onTextSelected(age);
            } else if (listener != null) {
                Calendar calendar = Calendar.getInstance();
                // clear() zeroes every field, so after set the result is midnight at the start of
                // the picked day instead of carrying the current time of day.
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                long ms = calendar.getTimeInMillis();
                // The picker's zero-based month 2 is formatted as "03", because SimpleDateFormat
                // prints months one-based.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
                listener.onDateSelected(ms, date);
            }
        }
        // Closes after submit and cancel alike, even when no listener was called.
        cancel();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_birth);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        datePicker = (DatePicker) findViewById(R.id.dp_date);
        ageEdit = (EditText) findViewById(R.id.et_age);
        submitView = (TextView) findViewById(R.id.tv_submit);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
        // Days after the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        // Visibility follows whether setTextListener ran before the views were built;
        // setTextListener later only ever makes the field visible.
        ageEdit.setVisibility(textListener != null ? View.VISIBLE : View.GONE);
        applyDate();
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
}
