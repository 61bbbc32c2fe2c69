/*
 * Text view for a timestamp in seconds: setTimeS scales it to milliseconds and formats it through
 * DateUtil in the default zone and locale.
 */
package lib.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.util.DateUtil;

/**
 * Shows a time given in seconds as "yyyy-MM-dd HH:mm:ss".
 */
public class TimeTextView extends AppCompatTextView {

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeS(long seconds) {
        // Multiplied by 1000 because formatDate takes epoch milliseconds, so 90 seconds becomes
        // 90000 ms.
        setText(DateUtil.formatDate(seconds * 1000, "yyyy-MM-dd HH:mm:ss"));
    }
}
