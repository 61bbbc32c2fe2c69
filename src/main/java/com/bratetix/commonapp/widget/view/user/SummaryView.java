/*
 * Text view whose only addition is a setter for a user's summary that accepts null.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.util.StringUtil;

/**
 * A user's one-line self introduction.
 */
public class SummaryView extends AppCompatTextView {
    public SummaryView(Context context) {
        super(context);
    }

    public SummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSummary(String summary) {
        // Null or empty becomes "", so a reused row clears the previous user's text instead of
        // keeping it.
        setText(StringUtil.isEmptyOrNull(summary) ? "" : summary);
    }
}
