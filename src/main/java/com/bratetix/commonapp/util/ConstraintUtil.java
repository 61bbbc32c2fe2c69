/*
 * Edits the constraints of a ConstraintLayout in batches. begin copies the layout's current
 * constraints into a ConstraintSet held by a Builder. Each setter changes only that copy. apply
 * writes the whole set back onto the layout. Nothing on screen changes until apply is called.
 */
package com.bratetix.commonapp.util;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Changes constraints of a ConstraintLayout's children: begin() copies the current ones, the
 * Builder edits the copy, apply() puts it back on the layout.
 */
public class ConstraintUtil {
    /**
     * The layout that begin clones and apply writes to.
     */
    private final ConstraintLayout layout;

    public ConstraintUtil(ConstraintLayout layout) {
        this.layout = layout;
    }

    /**
     * Takes a fresh snapshot each call. If two Builders are open at once, the later apply
     * overwrites the earlier one's changes.
     */
    public Builder begin() {
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        return new Builder(set);
    }

    /**
     * The class is non-static so apply can reach the outer layout.
     */
    public class Builder {
        private final ConstraintSet set;

        Builder(ConstraintSet set) {
            this.set = set;
        }

        public Builder setTopMargin(int viewId, int px) {
            set.setMargin(viewId, ConstraintSet.TOP, px);
            return this;
        }

        public Builder setBottomMargin(int viewId, int px) {
            set.setMargin(viewId, ConstraintSet.BOTTOM, px);
            return this;
        }

        public Builder setRightMargin(int viewId, int px) {
            set.setMargin(viewId, ConstraintSet.RIGHT, px);
            // Sets both RIGHT and END, so the margin holds whichever of the two sides the view is
            // constrained to.
            set.setMargin(viewId, ConstraintSet.END, px);
            return this;
        }

        public void apply() {
            // Replaces the layout's constraints with the whole edited copy, not just the changed
            // margins.
            set.applyTo(layout);
        }
    }
}
