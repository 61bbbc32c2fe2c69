/*
 * Shows a picture from a file path or a content Uri in a cropping view and returns the cropped
 * image file to the caller. The caller passes the source under PICPATH or PICURI and a crop mode
 * under TYPE. initIntent stores these values, and initData then loads the picture while a progress
 * dialog is shown. Pressing confirm crops into a new JPEG in the temporary storage folder. Each of
 * the four crop-listener callbacks closes the dialog, and only a successful crop sets RESULT_OK
 * with the new path under PICPATH and finishes.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonbase.config.StoragePaths;

import lib.glide.costumcrop.CropImageView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class ImageCropActivity extends BaseTitleActivity {

    private CropImageView cropView;
    private String picPath;
    private Uri picUri;
    private int cropMode;
    private ImageView backView;
    private TextView confirmView;


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        picPath = intent.getStringExtra("PICPATH");
        picUri = (Uri) intent.getParcelableExtra("PICURI");
        // A missing TYPE gives mode 0, which initData passes unchanged to setCropMode.
        cropMode = intent.getIntExtra("TYPE", 0);
    }

    @Override
    protected void findViews(Bundle bundle) {
        backView = (ImageView) findViewById(R.id.iv_back);
        cropView = (CropImageView) findViewById(R.id.iv_src);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initLayout(Bundle bundle) {
        setContentView(R.layout.activity_image_crop);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        confirmView.setOnClickListener(this);
        backView.setOnClickListener(this);
        cropView.setListener(new CropImageView.CropListener() {
            @Override
            public void onLoadError(Exception e) {
                dismissProgress();
            }

            @Override
            public void onCropError(Exception e) {
                dismissProgress();
            }

            @Override
            public void onLoaded() {
                dismissProgress();
            }

            @Override
            public void onCropped(String croppedPath) {
                dismissProgress();
                Intent intent = new Intent();
                intent.putExtra("PICPATH", croppedPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_confirm) {
            startCrop();
        }
    }

    /**
     * 启动裁剪
     */
    private void startCrop() {
        // The output is named by the current millisecond time, so crops made in different
        // milliseconds get separate files.
        String cropPhotoUrl = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
        showProgress(getResources().getString(R.string.crop_image_progress));
        cropView.crop(0.5f, cropPhotoUrl);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With neither a path nor a Uri there is nothing to crop, so the screen closes at once;
        // when both are given, the path is used.
        if (TextUtils.isEmpty(picPath) && picUri == null) {
            finish();
            return;
        }
        showProgress(getResources().getString(R.string.crop_image_loading));
        if (!StringUtil.isEmptyOrNull(picPath)) {
            cropView.loadImagePath(picPath);
        } else if (picUri != null) {
            cropView.loadImageUri(picUri);
        }

        // Both sides use two thirds of the screen width, so the crop frame is square. For example,
        // on a 1080-pixel-wide screen, 1080 / 3 * 2 = 720, giving a 720 by 720 frame. Integer
        // division happens before the multiplication.
        int width = DisplayUtil.getDisplayMetrics(this).widthPixels / 3 * 2;
        int height = DisplayUtil.getDisplayMetrics(this).widthPixels / 3 * 2;
        cropView.setCropSize(width, height);
        cropView.setCropMode(cropMode);

    }
}
