/*
 * Only fixes the alignment, so callers pass just a context and a drawable resource id.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * An inline icon in a room message, drawn on the text baseline.
 */
public class MsgImageSpan extends ImageSpan {
    public MsgImageSpan(Context context, int resourceId) {
        super(context, resourceId, ImageSpan.ALIGN_BASELINE);
    }
}
