/*
 * Abstract RelativeLayout base for compound views. Its four constructors only forward to the
 * matching RelativeLayout constructors, so a subclass can be built from code, from XML attributes,
 * or with a default style attribute and style resource.
 */
package com.bratetix.commonbase.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the app's compound views.
 */
public abstract class BaseView extends RelativeLayout {

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
