/*
 * Reads the minPic XML attribute once at construction into an Attrs object that other code fetches
 * through getAttrs.
 */
package com.bratetix.commonapp.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;

/**
 * A ConstraintLayout that carries settings for its screen in XML attributes (minPic: the fewest
 * pictures a post needs, 1 by default).
 */
public class AttrConstraintLayout extends ConstraintLayout {

    public static class Attrs {
        /**
         * Stays 1 when the layout is built in code, since the one-argument constructor reads no
         * attributes.
         */
        private int minPic = 1;

        public int getMinPic() {
            return minPic;
        }
    }

    private final Attrs attrs = new Attrs();

    public AttrConstraintLayout(Context context) {
        super(context);
    }

    public AttrConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    public AttrConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(context, attrs);
    }

    private void readAttrs(Context context, AttributeSet set) {
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.AttrConstraintLayout);
        // 1 is also the fallback when the attribute is absent: an XML value of 3 gives 3, no value
        // gives 1.
        attrs.minPic = a.getInteger(R.styleable.AttrConstraintLayout_minPic, 1);
        // The TypedArray must be recycled once read.
        a.recycle();
    }

    /**
     * Returns the same Attrs instance each time, not a copy.
     */
    public Attrs getAttrs() {
        return attrs;
    }
}
