/*
 * Switches a follow button between two looks: setData sets the view's selected state, which
 * state-list backgrounds or colours can follow, and picks the text. The followToMsg flag is read
 * once from XML attributes and only changes which text a followed user gets.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;

/**
 * The follow button of a user row. Followed users show "已关注", or "私信" when the view is set
 * up (attribute followToMsg) to open the chat for followed users; others show "+关注".
 */
public class FollowView extends AppCompatTextView {
    /**
     * Stays false for views built in code, because only the attribute constructors call readStyle.
     */
    private boolean followToMsg = false;

    public FollowView(Context context) {
        super(context);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(context, attrs);
    }

    private void readStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FollowView);
        followToMsg = a.getBoolean(R.styleable.FollowView_followToMsg, false);
        // recycle hands the TypedArray back to the framework, so it must come after the last read.
        a.recycle();
    }

    public void setData(boolean followed) {
        setSelected(followed);
        if (followed) {
            setText(followToMsg ? "私信" : "已关注");
        } else {
            setText("+关注");
        }
    }

    public boolean isFollowToMsg() {
        return followToMsg;
    }
}
