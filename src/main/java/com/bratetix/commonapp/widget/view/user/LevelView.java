/*
 * Shows a level string exactly as given, after the prefix "Lv.", without parsing it as a number.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import lib.util.StringUtil;

/**
 * Shows a user or anchor level as "Lv.N"; hidden when there is no level.
 */
public class LevelView extends AppCompatTextView {
    public LevelView(Context context) {
        super(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLevel(String level) {
        if (StringUtil.isEmptyOrNull(level)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The level is not checked, so "0" shows "Lv.0". Only null or empty hides the view, and
        // VISIBLE is set again so that a recycled row hidden earlier reappears.
        setText("Lv." + level);
    }
}
