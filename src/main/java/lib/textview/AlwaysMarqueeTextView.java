/*
 * Text view that marquees forever without focus. The constructor forces one line with marquee
 * ellipsizing and an unlimited repeat, and isFocused always reporting true lets TextView run the
 * marquee.
 */
package lib.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text that always scrolls (marquee) as if it had focus.
 */
public class AlwaysMarqueeTextView extends AppCompatTextView {

    public AlwaysMarqueeTextView(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 is TextView's value for repeating without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Listener type of a marquee; the app only holds a reference of it.
     */
    public interface MarqueeListener {
    }
}
