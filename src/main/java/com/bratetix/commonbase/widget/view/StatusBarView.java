/*
 * Draws a strip whose height comes only from setup. onMeasure ignores the height spec and uses
 * statusHeight + extraHeight, while the width follows the parent's spec. onDraw fills only the top
 * statusHeight pixels with the paint colour, so the extraHeight band below shows the background.
 * Until setup is called the view measures 0 tall.
 */
package com.bratetix.commonbase.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the status bar area at the top of a screen: statusHeight + extraHeight tall, the
 * status bar part painted in the given colour.
 */
public class StatusBarView extends View {
    private final Paint paint = new Paint();
    private int statusHeight = 0;
    private int extraHeight = 0;

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(int color, int statusHeight, int extraHeight) {
        paint.setColor(color);
        this.statusHeight = statusHeight;
        this.extraHeight = extraHeight;
        // The heights feed onMeasure, so a new layout pass is needed; invalidate repaints the new
        // colour even when the size is unchanged.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusHeight + extraHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), statusHeight, paint);
    }
}
