/*
 * Adds no behaviour to MyRecyclerView; it only passes on the code and XML constructors, with no
 * defStyleAttr one.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonbase.widget.view.MyRecyclerView;

/**
 * A second list that mirrors the room messages.
 */
public class RelativeMsgView extends MyRecyclerView {
    public RelativeMsgView(Context context) {
        super(context);
    }

    public RelativeMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
