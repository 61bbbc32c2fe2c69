/*
 * The setters must run before the dialog is first shown, because onCreate reads the config only
 * once, to position the sliders. After that, slider drags go only to the ParamSink and the config
 * object is never written here.
 */
package com.bratetix.beauty.controler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.bratetix.beauty.ParamSink;
import com.bratetix.beauty.BeautyConfigImp;
import com.bratetix.beauty.BeautyManager;
import com.bratetix.commonapp.R;

/**
 * Bottom dialog with the base beauty sliders (smoothing, whitening, ruddiness, 0..100). Each move
 * is reported to the listener; the sliders start at the values of the beauty config.
 */
public class BeautyOptionDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private BeautyConfigImp beautyConfig;
    private BeautyManager beautyHelper;
    private ParamSink listener;
    private SeekBar grindBar;
    private SeekBar whiteBar;
    private SeekBar redBar;

    public BeautyOptionDialog(Context context) {
        super(context);
    }

    public void setBeautyConfig(BeautyConfigImp beautyConfig) {
        this.beautyConfig = beautyConfig;
    }

    public void setBeautyHelper(BeautyManager beautyHelper) {
        this.beautyHelper = beautyHelper;
    }

    public void setListener(ParamSink listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the order of these two calls
        // matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_beauty_option);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The window is anchored at the bottom of the screen, spans its full width and wraps
            // its height to the sliders.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        grindBar = (SeekBar) findViewById(R.id.sb_beauty_grind);
        whiteBar = (SeekBar) findViewById(R.id.sb_beauty_white);
        redBar = (SeekBar) findViewById(R.id.sb_beauty_red);
        if (beautyConfig != null) {
            // The float is truncated, so 72.9 shows as 72, and SeekBar clamps the value to the max
            // set in the layout.
            grindBar.setProgress((int) beautyConfig.nowGrind);
            whiteBar.setProgress((int) beautyConfig.nowWhite);
            redBar.setProgress((int) beautyConfig.nowRed);
        }
        // Listeners attach after the initial setProgress calls, and onProgressChanged also drops
        // non-user changes, so the starting values are never echoed to the sink.
        grindBar.setOnSeekBarChangeListener(this);
        whiteBar.setOnSeekBarChangeListener(this);
        redBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code (fromUser false) are ignored, and with no listener set a drag is
        // simply dropped.
        if (!fromUser || listener == null) {
            return;
        }
        // The bar is identified by reference, comparing it with the three fields found in
        // onCreate.
        if (seekBar == grindBar) {
            listener.onBaseGrind(progress);
        } else if (seekBar == whiteBar) {
            listener.onBaseWhite(progress);
        } else if (seekBar == redBar) {
            listener.onBaseRed(progress);
        }
    }

    /**
     * Only progress changes matter, so the start and end of a touch need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
