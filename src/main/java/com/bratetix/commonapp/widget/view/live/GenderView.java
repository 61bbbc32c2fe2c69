/*
 * Image view that shows one of two gender icons for a gender code, or hides itself when the code
 * is empty or when the XML attribute forces it off. The flag is read once in the attribute
 * constructors, and setGender checks it before the code, so a forced-hidden view stays GONE on
 * every call.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.BitmapCache;

import lib.util.StringUtil;

public class GenderView extends AppCompatImageView {
    /**
     * Set only from XML attributes; the one-argument constructor never reads attributes, so it
     * leaves this false.
     */
    private boolean hidden=false;//是否强制不显示

    public GenderView(Context context) {
        super(context);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GenderView, defStyleAttr, 0);
        // Index 0 of the GenderView styleable holds the flag, and it defaults to false when the
        // attribute is absent.
        hidden=a.getBoolean(0,false);
        a.recycle();
    }

    public GenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
    }

    public GenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    /**
     * The code "1" loads gender_boy, and any other non-empty code loads gender_girl, both through
     * the shared bitmap cache.
     */
    public void setGender(String gender) {
        if (hidden) {
            setVisibility(GONE);
            return;
        }
        if (StringUtil.isEmptyOrNull(gender)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if ("1".equals(gender)) {
                this.setImageBitmap(BitmapCache.getInstance().loadBitmap(R.drawable.gender_boy));
            } else {
                this.setImageBitmap(BitmapCache.getInstance().loadBitmap(R.drawable.gender_girl));
            }
        }
    }
}
