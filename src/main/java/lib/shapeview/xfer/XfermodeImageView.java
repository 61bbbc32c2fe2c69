/*
 * Image view that, with needXfer on, clips everything the base ImageView draws to a rounded
 * rectangle with 8dp corners covering the whole view. With needXfer off, the image draws as usual.
 */
package lib.shapeview.xfer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that, when needXfer is on, clips its picture to a rounded shape.
 */
public class XfermodeImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private boolean needXfer = true;

    public XfermodeImageView(Context context) {
        super(context);
    }

    public XfermodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedXfer(boolean needXfer) {
        this.needXfer = needXfer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!needXfer) {
            super.onDraw(canvas);
            return;
        }
        // The path is rebuilt on every draw from the current size, so it follows any resize; the
        // corners are e.g. 24px at density 3.
        float radius = 8 * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restoreToCount limit the clip to this draw, so it does not stay on the canvas
        // for whatever draws afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
