/*
 * Lets the user pick or record one video, type text, and publish both as a post. A video path
 * comes from the intent, from the picker result (request 17), or from an UploadVideoData event
 * whose "from" matches this activity's hashCode. Each path triggers saveCoverBitmap, which builds
 * the cover on a background thread and posts it over EventBus so onLoadBitmap can show it on the
 * main thread. Submit checks the input and uploads through MediaUploader, using Aliyun or the API
 * depending on OssCache.upload_file_type. The upload-result handlers call submitPublish, and a
 * matching AddDynamicData event completes auth mode. Every event handler depends on the EventBus
 * registration made in onCreate and removed in onDestroy.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.dialog.prompt.PhotoTypeDialog;
import com.bratetix.commonapp.logic.config.status.ConfigStatusHelper;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.record.RecordVideoPreActivity;
import com.bratetix.commonapp.module.record.UploadVideoData;
import com.bratetix.commonapp.ui.upload.MediaUploader;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.activity.videopreview.VideoPreviewActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.StoragePaths;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishVideoActivity extends BaseTitleActivity implements TextWatcher {

    public static final int MODE_NEW = 0;// 普通模式
    public static final int MODE_AUTH = 1;// 认证模式

    private ImageView backView;
    private TextView submitView;
    private EditText contentEdit;
    private ImageView photoView;
    private ImageView deleteView;
    private RxPermissions permissionHelper;

    /**
     * Written by the cover task on a worker thread, then posted to onLoadBitmap, so the main
     * thread reads the same object.
     */
    private BitmapData videoCover;

    private String videoPath;// 视频路径
    /**
     * Starts as the intent's PICPATH, but every saveCoverBitmap run replaces it with a fresh temp
     * file path, which the uploaders then send as the cover.
     */
    private String picPath;//视频封面
    /**
     * Set only by extractVideoFrame, and 0 when the duration metadata cannot be parsed.
     */
    private long videoDuration;// 视频时长 毫秒

    private PhotoTypeDialog sourceDialog;
    private String locationCode;
    private String locationName;
    private String extraText;
    private String content;
    private String publishTag;

    private ExecutorService executor;

    private MediaUploader videoUploader;

    private OssCache ossCache;
    private String uploadedPath;//filename
    /**
     * Filenames reported by the latest upload result, passed to buildPublishData.
     */
    private ArrayList<String> uploadedFilenames;
    private int mode;
    private DynamicPublisher dynamicPublisher;
    private boolean submitting;
    private HashMap<String, String> extraParams;
    private int publishVideoMode = 1;
    /**
     * Sent to the picker as COUNT; uploadToApi uploads only while it is 1 or no multi-file address
     * is configured.
     */
    private int videoCount = 1;// 视频上传个数

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // backView and submitView are used without null checks later, while photoView, contentEdit
        // and deleteView are guarded wherever they are touched.
        backView = (ImageView) findViewById(R.id.iv_back);
        submitView = (TextView) findViewById(R.id.tv_submit);
        contentEdit = (EditText) findViewById(R.id.et_text);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        deleteView = (ImageView) findViewById(R.id.iv_video_delete);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The upload settings (OssCache) that submit reads come with the app config.
        new ConfigStatusHelper(getApplication()).queryConfigStatus(this);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_video);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        if (photoView != null) {
            photoView.setOnClickListener(this);
        }
        if (contentEdit != null) {
            contentEdit.addTextChangedListener(this);
        }
        if (deleteView != null) {
            deleteView.setOnClickListener(this);
        }
    }

    @Override
    protected void loadContent(Bundle savedInstanceState) {
        // With no video from the intent the picker opens at once, but only when the photo view
        // exists; otherwise the cover is built from the given path.
        if (StringUtil.isEmptyOrNull(videoPath)) {
            if (photoView != null) {
                photoView.setImageResource(R.drawable.add_upphoto);
                openVideoPicker();
            }
        } else {
            saveCoverBitmap();
        }
    }

    /**
     * Submit is allowed only when the text is non-empty and, if the photo view exists, a video is
     * set; for example, text "hi" with an empty videoPath gives false. Auth mode marks the button
     * as selected instead of disabling it, so a tap still reaches onClick and can show a hint.
     */
    private void updateSubmitState() {
        boolean clickable = true;
        if (contentEdit != null) {
            // Also refreshes the cached content that buildPublishData sends.
            content = contentEdit.getText().toString();
            if (StringUtil.isEmptyOrNull(content)) {
                clickable = false;
            }
        }
        if (photoView != null) {
            if (clickable && StringUtil.isEmptyOrNull(videoPath)) {
                clickable = false;
            }
        }
        if (mode == MODE_AUTH) {
            submitView.setSelected(clickable);
        } else {
            submitView.setEnabled(clickable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code used in openVideoPicker.
                case 17:
                    ArrayList<String> videos = data.getStringArrayListExtra("VIDEOS");
                    if (photoView != null) {
                        // Only the first chosen video is used; an empty or missing list keeps the
                        // previous path.
                        if (videos != null && videos.size() != 0) {
                            videoPath = videos.get(0);
                            saveCoverBitmap();
                        }
                        updateSubmitState();
                    }
                    break;
            }

        }
    }

    private void openVideoPicker() {
        Intent intent = new Intent(this, MultiVideoPickActivity.class);
        intent.putExtra("COUNT", videoCount);
        // Starts the picker with nothing preselected.
        intent.putExtra("VIDEOS", new ArrayList<String>());
        startActivityForResult(intent, 17);
    }

    private void saveCoverBitmap() {
        //保存封面图
        if (executor == null) {
            // Created lazily on the first cover request and reused for later ones; onDestroy shuts
            // it down.
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (videoCover == null) {
                    videoCover = new BitmapData();
                }
                Bitmap bitmap = videoCover.bitmap;
                if (photoView != null) {
                    // A held, unrecycled bitmap is reused as is; a new one is loaded only when
                    // none is held, as after the delete button clears it.
                    if (bitmap == null || bitmap.isRecycled()) {
                        // An existing cover image file is preferred over grabbing a frame from the
                        // video.
                        if (!StringUtil.isEmptyOrNull(picPath)) {
                            bitmap = BitmapUtil.getBitmap(picPath);
                        } else {
                            bitmap = extractVideoFrame(videoPath);
                        }
                        videoCover.bitmap = bitmap;
                    }

                    // Posts before writing the file, so the preview can appear even if storing the
                    // image later fails.
                    EventBus.getDefault().post(videoCover);
                    // The name comes from the current time in milliseconds, so each run writes a
                    // new file and the upload uses that latest path.
                    picPath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
                    try {
                        // A failed write is ignored, and picPath still names the file that was not
                        // written.
                        BitmapUtil.storeImage(bitmap, picPath);
                    } catch (FileNotFoundException e) {

                    }
                }
            }
        });
    }

    /**
     * One publisher per activity, tagged with hashCode so onAddDynamic can tell its own
     * AddDynamicData apart; auth mode also turns on the verify request. The post goes out with an
     * empty tag id and a null only_friend.
     */
    private void submitPublish() {
        if (dynamicPublisher == null) {
            dynamicPublisher = new DynamicPublisher(getApplication());
            dynamicPublisher.setSourceHash(hashCode());
            if (mode == MODE_AUTH) {
                dynamicPublisher.enableVerifyApply();
            }
        }
        PublishData publishData = buildPublishData("", null, uploadedFilenames);
        dynamicPublisher.postPublishData(new ApiHttpClient.ActionParam(), this, publishData);
    }

    private PublishData buildPublishData(String tagId, String onlyFriend, ArrayList<String> filenames) {
        PublishData data = new PublishData();
        data.content = content;
        data.tagid = tagId;
        data.filename = filenames;
        data.only_friend = onlyFriend;
        return data;
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps late events, such as a pending cover post, from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            executor.shutdown();
            // shutdownNow also interrupts a cover task that is still running, after shutdown has
            // stopped new submissions.
            executor.shutdownNow();
        }
        // The cover bitmap is recycled here because onLoadBitmap shows it directly in the image
        // view.
        if (videoCover != null) {
            Bitmap cover = videoCover.bitmap;
            if (cover != null && !cover.isRecycled()) {
                cover.recycle();
            }
            videoCover = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate makes the subscribers live before the base class setup
        // runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Null when the extra is absent, which makes loadContent open the picker.
        videoPath = intent.getStringExtra("VIDEOPATH");
        picPath = intent.getStringExtra("PICPATH");
        publishVideoMode = intent.getIntExtra("PUBLISHVIDEOMODE", 1);
        mode = intent.getIntExtra("MODE", MODE_NEW);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_photo:
                // With no video, tapping asks whether to record or pick one; with a video, it
                // opens the preview.
                if (StringUtil.isEmptyOrNull(videoPath)) {
                    //录制或选择视频
                    showSourceDialog();
                } else {
                    VideoPreviewActivity.start(this, videoPath);
                }
                break;
            case R.id.iv_video_delete:
                // Clearing the cover bitmap makes the next saveCoverBitmap load a fresh cover. The
                // submit state is not recomputed here, but submit() checks videoPath again.
                videoPath = "";
                picPath = "";
                videoCover.bitmap = null;
                photoView.setImageBitmap(null);
                photoView.setImageResource(R.drawable.add_upphoto);
                deleteView.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_submit:
                // In auth mode the selected state set by updateSubmitState decides whether
                // submitting is allowed.
                if (mode == MODE_AUTH) {
                    if (submitView.isSelected()) {// 只有点亮才可点击提交
                        submit();
                    } else {
                        showToastRes(R.string.auth_hint_click_video_submit);
                    }
                } else {
                    submit();
                }
                break;
        }
    }


    /**
     * Checks the video first and then the text, each failing with its own toast, then picks the
     * upload channel: "api" uses the API, and "aliyun", any other value or null goes to Aliyun.
     */
    private void submit() {
        if (photoView != null) {
            if (StringUtil.isEmptyOrNull(videoPath)) {
                showToastShort(getResources().getString(R.string.publish_tip_no_video));
                return;
            }
        }

        if (contentEdit != null) {
            // Hides the keyboard before any toast or upload.
            hideSoftInput(contentEdit);
            content = contentEdit.getText().toString();
            if (StringUtil.isEmptyOrNull(content)) {
                showToastShort(getResources().getString(R.string.publish_edit_hint));
                return;
            }
        }

        //上传到服务器
        ossCache = OssCache.getCache(getApplication());
        if ("aliyun".equals(ossCache.upload_file_type)) {
            uploadToAliyun(ossCache);
        } else if ("api".equals(ossCache.upload_file_type)) {
            uploadToApi(ossCache);
        } else {//默认未阿里云
            uploadToAliyun(ossCache);
        }
    }

    private void uploadToAliyun(OssCache ossCache) {
        if (videoUploader == null) {
            videoUploader = new MediaUploader(getApplication());
        }
        // The upload runs asynchronously; its result comes back through onUpLoadAliOssResult.
        videoUploader.uploadVideoOss(this, videoPath, picPath, ossCache);
    }

    private void uploadToApi(OssCache ossCache) {
        if (videoUploader == null) {
            videoUploader = new MediaUploader(getApplication());
        }
        // With the default videoCount of 1 this condition always holds, so the multi-file address
        // is not consulted.
        if (videoCount == 1 || StringUtil.isEmptyOrNull(ossCache.upload_mult_file_api_address)) {
            if (!StringUtil.isEmptyOrNull(videoPath)) {
                videoUploader.uploadVideoApi(this, videoPath, picPath, ossCache.upload_file_api_address);
            } else {
                showToastRes(R.string.video_path_null_hint);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLoad(UploadVideoData data) {
        // Accepts only videos recorded for this screen, by comparing with the same hashCode string
        // that recordVideo sent as "from".
        if (String.valueOf(hashCode()).equals(data.from)) {
            videoPath = data.path;
            saveCoverBitmap();
            updateSubmitState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bData) {
        if (bData == null) {
            return;
        }
        Bitmap bitmap = bData.bitmap;
        // A null or recycled bitmap leaves the current image and the delete button as they were.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (photoView != null) {
                photoView.setImageBitmap(bitmap);
                if (deleteView != null) {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        }

        checkVideoTime();
    }

    private void checkVideoTime() {
        if (StringUtil.isEmptyOrNull(videoPath)) {
            return;
        }
        // 仅解析配置的时长上限，结果未使用
        try {
            ConfigCache configCache = ConfigCache.getCache(getApplication());
            // Long.valueOf throws on a null or non-numeric config value, and the catch below
            // absorbs it.
            long d = Long.valueOf(configCache.little_video_time);
        } catch (Exception e) {
        }
    }

    private void showSourceDialog() {
        // Built once and reused, so its listener is attached only once.
        if (sourceDialog == null) {
            sourceDialog = new PhotoTypeDialog(this);
            sourceDialog.setListener(new PhotoTypeDialog.PhotoTypeListener() {
                @Override
                public void onCamera() {
                    recordVideo();
                }

                @Override
                public void onAlbum() {
                    openVideoPicker();
                }
            });
        }
        sourceDialog.show();
    }

    private void recordVideo() {
        Intent intent = new Intent();
        intent.putExtra("from", String.valueOf(hashCode()));//用hashcode来确认是当前页面发来的
        RecordVideoPreActivity.start(this, intent);

    }

    private void initDefaultLocation() {
        // Uses code "0" together with a localized default name.
        locationCode = "0";
        locationName = getResources().getString(R.string.default_location_name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadAliOssResult(UpLoadVideoOssData data) {
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
        }
        this.uploadedPath = data.tempname;
        // Replaces the raw tempname assigned just above with "/" plus the Aliyun directory plus
        // tempname; for example, a directory "v/" and tempname "a.mp4" give "/v/a.mp4".
        this.uploadedPath = "/" + OssCache.upload_file_aliyun_filedir + data.tempname;

        if (this.uploadedFilenames == null) {
            uploadedFilenames = new ArrayList<>();
        }
        // The list is created once and cleared here, so each Aliyun result publishes only its own
        // entry.
        uploadedFilenames.clear();
        uploadedFilenames.add(this.uploadedPath);
        submitPublish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadApiResult(UpLoadVideoApiData data) {
        this.uploadedPath = data.tempname;
        // A new one-element list holding the raw tempname, with no directory prefix, unlike the
        // Aliyun path.
        this.uploadedFilenames = new ArrayList<>(java.util.Collections.singletonList(data.tempname));
        submitPublish();
    }

    /**
     * Returns a frame chosen by the retriever, or null when the source cannot be read, and records
     * the duration as a side effect.
     */
    private Bitmap extractVideoFrame(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
            try {
                // The duration metadata is a millisecond string; a null or non-numeric value falls
                // back to 0.
                videoDuration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                videoDuration = 0;
            }
        } catch (RuntimeException ex) {
            // 无法读取视频帧
        } finally {
            try {
                // Release runs in finally so native retriever resources are freed even when
                // reading fails.
                retriever.release();
            } catch (Exception ex) {

            }
        }

        return bitmap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData data) {
        // Only this activity's own publish counts; auth mode then hides submit and returns
        // RESULT_OK, while new mode does nothing here.
        if (data.hashCode == hashCode()) {
            if (mode == MODE_AUTH) {
                submitView.setVisibility(View.INVISIBLE);
                setResult(RESULT_OK);
            }
        }
    }
}
