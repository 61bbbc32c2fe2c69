/*
 * Base view that is its own View.OnClickListener, with a do-nothing onClick. Subclasses can pass
 * this as a listener and override onClick only when needed.
 */
package com.bratetix.commonbase.ui.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bratetix.commonbase.ui.base.BaseView;

public abstract class ClickableView extends BaseView implements View.OnClickListener {

    public ClickableView(Context context) {
        super(context);
    }

    public ClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Empty by design, so clicks routed here are ignored unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {
    }
}
