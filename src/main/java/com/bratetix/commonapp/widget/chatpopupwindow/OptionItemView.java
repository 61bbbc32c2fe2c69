/*
 * Plain AppCompatTextView subclass. The one- and two-argument constructors chain down to the
 * three-argument one, passing null attributes and a zero default style attribute. The
 * four-argument constructor calls the same superclass constructor and init directly.
 */
package com.bratetix.commonapp.widget.chatpopupwindow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OptionItemView extends AppCompatTextView {

    public OptionItemView(Context context) {
        // A null AttributeSet means no XML attributes, as when the view is built in code.
        this(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public OptionItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }
}
