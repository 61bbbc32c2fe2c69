/*
 * Shows a share page built from a TuiGuangInfo passed in the intent, and lets the user copy the
 * share URL or save a snapshot of the white-background area. parseIntent has to fill tuiGuangInfo
 * before afterViewInit or adjustLayout read its fields. adjustLayout scales the background, the QR
 * image and the button row from the info's design sizes to the parent's width. Saving asks for
 * storage permission first, then captures whiteBgLayout as a bitmap and writes it to external
 * storage.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.util.ImageLoader;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.SysUtil;

public class TuiGuangShareActivity extends BaseTransActivity implements View.OnLayoutChangeListener {

    /**
     * Holds the design sizes as strings (page_bg_w/h, page_qr_w/h, top, left) plus the image and
     * share URLs; it is null if the intent had no tuiguanginfo extra.
     */
    private TuiGuangInfo tuiGuangInfo;
    private RelativeLayout whiteBgLayout;
    private RelativeLayout btnLayout;
    private ImageView qrCodeBgView;
    private ImageView qrCodeView;
    private View parentLayout;

    @Override
    protected void adjustLayout() {
        super.adjustLayout();
        // Any exception in this block, such as a size string Integer.valueOf cannot parse, is
        // swallowed and ends the adjustment at that step.
        try {
            // scale turns design pixels into screen pixels so the background fills 80% of the
            // parent width. With a 1000 px parent and a page_bg_w of 500, scale is 1.6, the
            // background becomes 800 px wide and a page_qr_w of 200 becomes 320 px. Before the
            // parent is laid out, getWidth() is 0, so every size comes out as 0.
            float beishu = Float.valueOf(tuiGuangInfo.page_bg_w);
            double scale = parentLayout.getWidth() / beishu * 0.8f;
            RelativeLayout.LayoutParams qrCodeBgLP = (RelativeLayout.LayoutParams) qrCodeBgView.getLayoutParams();
            qrCodeBgLP.width = (int) (scale * Integer.valueOf(tuiGuangInfo.page_bg_w));
            qrCodeBgLP.height = (int) (scale * Integer.valueOf(tuiGuangInfo.page_bg_h));
            RelativeLayout.LayoutParams qrCodeLP = (RelativeLayout.LayoutParams) qrCodeView.getLayoutParams();
            qrCodeLP.width = (int) (scale * Integer.valueOf(tuiGuangInfo.page_qr_w));
            qrCodeLP.height = (int) (scale * Integer.valueOf(tuiGuangInfo.page_qr_h));
            // The background's current top margin is added to the design top before the sum is
            // scaled.
            qrCodeLP.topMargin = (int) (scale * (qrCodeBgLP.topMargin + Integer.valueOf(tuiGuangInfo.top)));
            qrCodeLP.leftMargin = (int) (scale * Integer.valueOf(tuiGuangInfo.left));

            //设置下面按钮的宽度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
            // Gives the button row the scaled background width so the two line up. The cast holds
            // only because the row's parent is a LinearLayout.
            layoutParams.width = qrCodeBgLP.width;
            parentLayout.requestLayout();
        } catch (Exception e) {
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        tuiGuangInfo = (TuiGuangInfo) intent.getSerializableExtra("tuiguanginfo");
    }

    public void closePage(View v) {
        finish();
    }

    public void copyUrl(View v) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("qr url", tuiGuangInfo.share_url_str));
        showToast("复制成功！");

    }

    /**
     * Draws the view into its drawing cache and builds a Bitmap from it before caching is switched
     * off again.
     */
    public Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    protected void findViews(Bundle bundle) {
        whiteBgLayout = (RelativeLayout) findViewById(R.id.rl_white_bg);
        btnLayout = (RelativeLayout) findViewById(R.id.rl_btn);
        qrCodeBgView = (ImageView) findViewById(R.id.iv_qr_code_bg);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        parentLayout = findViewById(R.id.parentLL);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_tuiguang_share);
    }

    public void saveQrCode(View v) {
        requestSavePermission();
    }

    /**
     * Writes a .jpg named by the current time in milliseconds into the download folder of external
     * storage, then passes that path to SysUtil.notifyDCIM. Any exception shows the failure toast,
     * and a null bitmap shows the capture-failed toast.
     */
    public void saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                try {
                    String savePath = Environment.getExternalStorageDirectory().getPath() + "/download/" + DateUtil.getCurrentMS() + ".jpg";
                    BitmapUtil.storeImage(bitmap, savePath);
                    SysUtil.notifyDCIM(this, savePath);
                    showToast("二维码已保存");
                } catch (Exception e) {
                    showToast("二维码保存失败");
                }
            } finally {
            }
        } else {
            showToast("二维码截图失败");
        }
    }

    private RxPermissions permissionRequester;

    /**
     * The RxPermissions instance is created on first use and then reused. The request emits true
     * only when both storage permissions are granted; only then is whiteBgLayout captured and
     * saved, and otherwise a permission tip is shown.
     */
    private void requestSavePermission() {

        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Observable<Boolean> observable = permissionRequester.request(permissions);
        observable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean b) {
                if (b) {
                    Bitmap viewBitmap = getViewBitmap(whiteBgLayout);
                    saveBitmapToGallery(viewBitmap);
                } else {
                    showToastRes(R.string.Permission_tip_save_pic);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }


    @Override
    protected void afterViewInit(Bundle bundle) {
        parentLayout.addOnLayoutChangeListener(this);
        // Both images are loaded by URL: share_page_bg into the background view and share_url into
        // the QR view.
        ImageLoader.loadImage(this, qrCodeBgView, tuiGuangInfo.share_page_bg);
        ImageLoader.loadImage(this, qrCodeView, tuiGuangInfo.share_url);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }
}
