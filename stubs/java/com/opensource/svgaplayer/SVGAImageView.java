// Stand-in for the SVGA player's image view (com.opensource.svgaplayer, not served by Maven
// Central): only the members this app calls. An ImageView showing the SVGADrawable; an animation
// with no frames finishes as soon as it is started (onFinished on the main thread).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        // The count is stored but never read, so nothing repeats in this stub, unlike the SVGA
        // library's view, which plays the animation over again as set here.
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        animating = true;
        post(new Runnable() {
            @Override
            public void run() {
                stopAnimation();
            }
        });
    }

    public void stopAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        if (clearsAfterStop) {
            setImageDrawable(null);
        }
        if (callback != null) {
            callback.onFinished();
        }
    }
}
