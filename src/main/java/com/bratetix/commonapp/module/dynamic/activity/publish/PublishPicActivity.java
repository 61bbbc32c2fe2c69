/*
 * Builds a post from text, up to maxPic photos, an optional tag and a fee flag, and hands it to
 * DynamicPublisher. The grid is driven by photoItems, where photo entries carry a path and a
 * single non-photo "add" tile sits at the end; checkP restores that tile rule and recomputes the
 * submit state after each change. Photos arrive either from the camera (request 3, only after
 * CAMERA is granted), which appends one, or from the multi-image picker (request 2), which
 * replaces the whole list. Submit checks the text and photo count, measures each image on a worker
 * thread and then calls publish from that thread. In MODE_SELECTED, submit readiness is shown
 * through the selected state, and a matching AddDynamicData event locks the grid and reports
 * RESULT_OK.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.dialog.prompt.PhotoTypeDialog;
import com.bratetix.commonapp.module.dynamic.activity.publish.photoinfo.PhotoInfo;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishPicActivity extends BaseTitleActivity implements TextWatcher {
    /**
     * Read from the "MODE" extra in readIntent. The selected mode changes how submit readiness is
     * shown, turns on verify-apply in the publisher and enables the post-publish lock in
     * onAddDynamic.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SELECTED = 1;

    private ImageView backView;
    private TextView submitView;

    /**
     * The camera writes to this path. It is saved in onSaveInstanceState so the result can still
     * be matched after a recreation.
     */
    private String picturePath;// 保存照片的地址

    private View progressView;
    private View doneView;
    private EditText contentEdit;

    private MyRecyclerView photoRecycler;
    /**
     * Photo entries followed by at most one non-photo add tile, which ensureAddItem keeps as the
     * last entry.
     */
    private ArrayList<PhotoDataItem> photoItems;
    private PhotoAdapter photoAdapter;
    private PhotoTypeDialog photoTypeDialog;


    private LinearLayout publishFeeLayout;//收费布局
    private TextView publishFeeText;//收费文字

    private ArrayList<TagItem> tagItems;

    private TagItem choosedTag;
    private PhotoDataItem deleteItem;
    private boolean feeChoose = false;

    /**
     * minPic is replaced from attrCL's attributes in initData when that layout exists. maxPic caps
     * both the picker and the grid size.
     */
    private int minPic = 1;
    private int maxPic = 9;

    /**
     * One click listener per item hashCode, shared by the tile and its delete icon. The map is
     * cleared when the picker replaces the list.
     */
    private HashMap<Integer, PhotoClickListener> itemClickListenerHashMap;
    private String content;
    private ArrayList<String> photos;
    /**
     * Holds the running publish job. compressAndCutPics refuses a new one until this is done.
     */
    private Future<?> publishTask;
    private RxPermissions rxPermissions;
    private AttrConstraintLayout attrCL;
    private int mode = MODE_DEFAULT;
    private DynamicPublisher publisher;
    /**
     * Sent as the max parameter of the product-library page URL.
     */
    private int maxNum = 1;
    /**
     * Created on the first submit and shut down in onDestroy.
     */
    private ExecutorService executorService;
    /**
     * JSON list of width/height pairs built on the worker thread and passed to the publisher.
     */
    private String picInfo;

    /**
     * The size test counts the add tile too. Example with maxPic 9: eight photos with no tile is 8
     * < 9, so a tile is appended; nine photos is not < 9, so no tile is added.
     */
    private void checkP() {
        if (photoItems.size() < maxPic) {
            ensureAddItem(true);
        } else {
            ensureAddItem(false);
        }
        photoAdapter.notifyDataSetChanged();
        checkSubmitEnabled();
    }

    /**
     * Text is required whenever the edit box exists. Unless the flavor resource allows posts
     * without pictures, countPhotos must also reach minPic. Example: minPic 1, text "hi", no
     * photos gives disabled. In selected mode the button stays clickable and only its selected
     * state changes, so onClick can show a hint instead.
     */
    private void checkSubmitEnabled() {
        boolean enable = true;
        if (contentEdit != null) {
            content = contentEdit.getText().toString();
            enable = !StringUtil.isEmptyOrNull(content);
        }
        boolean noPic = getResources().getBoolean(R.bool.flav_pub_can_no_pic);
        if (!noPic&& enable) {
            int picCount = countPhotos();
            enable = picCount >= minPic;
        }

        if (mode == MODE_SELECTED) {
            submitView.setSelected(enable);
        } else {
            submitView.setEnabled(enable);
        }
    }

    /**
     * The current photo paths go out under PICS and the cap under COUNT. The picked list comes
     * back as request 2 and replaces photoItems entirely.
     */
    private void openHeadPage() {
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", maxPic);

        ArrayList<String> pics = new ArrayList<>();
        for (PhotoDataItem item : photoItems) {
            if (item.isPhoto) {
                pics.add(item.path);
            }
        }
        intent.putExtra("PICS", pics);
        startActivityForResult(intent, 2);
    }

    private void clearClickListener() {
        if (itemClickListenerHashMap != null) {
            itemClickListenerHashMap.clear();
        }
    }

    /**
     * Removal goes through deleteItem, set by the delete listener. checkP then restores the add
     * tile, since a full grid had none.
     */
    private void deletePhoto() {
        photoItems.remove(deleteItem);
        checkP();
        PublishPicActivity.this.photoAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on a worker thread and calls publish() from there, with the photo paths taken on the
     * main thread before, so later changes to the grid don't reach the task. While a task runs, a
     * second submit does nothing. A photo whose size can't be read is skipped, so picInfo can hold
     * fewer entries than there are photos. If none are read, picInfo keeps its earlier value.
     */
    private void compressAndCutPics() {
        if (executorService == null) {
            // The cached pool is created once and reused for later submits.
            executorService = Executors.newCachedThreadPool();
        }
        if (publishTask != null && !publishTask.isDone()) {
            return;
        }
        // The publisher writes its upload progress into this dialog and closes it when it ends;
        // while it shows, the screen takes no second submit.
        showProgress();
        photos = getPhotos();
        publishTask = executorService.submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<PhotoInfo> list = new ArrayList<>();
                for (String path : photos) {
                    try {
                        PhotoInfo info = new PhotoInfo();
                        int[] widthAndHeight = BitmapUtil.getPicWH(path);
                        info.width = String.valueOf(widthAndHeight[0]);
                        info.height = String.valueOf(widthAndHeight[1]);
                        list.add(info);
                    } catch (Exception e) {

                    }
                }
                if (!ListUtil.isEmptyOrNull(list)) {
                    Gson gson = new Gson();
                    picInfo = gson.toJson(list);
                }
                publish();
            }
        });
    }

    /**
     * Clearing enable hides every delete icon at the next bind. The add tile is dropped only when
     * it is the last index; because that is the final loop pass, the removal cannot shift an
     * element still to be visited.
     */
    private void reset() {
        if (photoItems != null) {
            final int size = photoItems.size();
            PhotoDataItem item;
            for (int i = 0; i < size; i++) {
                item = photoItems.get(i);
                if (item.isPhoto) {
                    item.enable = false;
                } else {
                    if (i == size - 1) {
                        photoItems.remove(i);
                    }
                }
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Paths of photo entries only, in grid order. The add tile is skipped.
     */
    private ArrayList<String> getPhotos() {
        ArrayList<String> list = new ArrayList<>();
        for (PhotoDataItem item : photoItems) {
            if (item.isPhoto) {
                list.add(item.path);
            }
        }
        return list;
    }

    /**
     * Only guarantees a non-null list. checkTag treats an empty list as "no tag".
     */
    private void initTag() {
        if (tagItems == null) {
            tagItems = new ArrayList<>();
        }
    }


    /**
     * The grid starts with just the add tile, laid out three per row.
     */
    private void initPhoto() {
        photoItems = new ArrayList<>();
        photoItems.add(new PhotoDataItem());
        photoAdapter = new PhotoAdapter(PublishPicActivity.this, photoItems);
        photoRecycler.setLayoutManager(new AutoMeasureGrideLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        photoRecycler.setAdapter(photoAdapter);

    }

    /**
     * Any text check hides the keyboard first and stops with a toast when the text is empty. The
     * photo check counts the add tile. Example with minPic 1: one photo plus the tile gives size 2
     * and passes, while the tile alone gives 1 and is refused.
     */
    private void submit() {
        if (contentEdit != null) {
            hideSoftKeyboard(contentEdit);
            content = contentEdit.getText().toString();
            if (StringUtil.isEmptyOrNull(content)) {
                showToast(getResources().getString(R.string.publish_edit_hint));
                return;
            }
        }

        boolean noPic = getResources().getBoolean(R.bool.flav_pub_can_no_pic);
        if (!noPic) {
            if (photoItems.size() < minPic + 1) {
                showToast(getResources().getString(R.string.publish_tip_no_pic));
                return;
            }
        }
        compressAndCutPics();
    }

    /**
     * Called on the worker thread. The publisher is built once per activity and tagged with this
     * activity's hashCode, which onAddDynamic compares against. With no chosen tag, an empty tag
     * id is sent.
     */
    private void publish() {
        if (publisher == null) {
            publisher = new DynamicPublisher(getApplication());
            publisher.setSourceHash(hashCode());
            if (mode == MODE_SELECTED) {
                publisher.enableVerifyApply();
            }
        }
        String tags = "";
        if (choosedTag != null) {
            tags = choosedTag.id;
        }
        publisher.publishFilesFull(this, content, tags, photos, null,picInfo, feeChoose);


    }

    /**
     * Only a granted result opens the camera. A denial or an error does nothing.
     */
    private void requestCameraPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            takePhotoNow();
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

    /**
     * The dialog is built once and reused. Camera goes through the permission request, and album
     * opens the picker.
     */
    private void showChoose() {
        if (photoTypeDialog == null) {
            photoTypeDialog = new PhotoTypeDialog(this);
            photoTypeDialog.setListener(new PhotoTypeDialog.PhotoTypeListener() {
                @Override
                public void onCamera() {
                    requestCameraPermission();
                }

                @Override
                public void onAlbum() {
                    //相册

                    openHeadPage();
                }
            });
        }
        photoTypeDialog.show();
    }

    /**
     * Only warns with a toast when tagItems is empty; it does not block submission.
     */
    private void checkTag() {
        if (ListUtil.isEmptyOrNull(tagItems)) {
            showToast(getResources().getString(R.string.publish_tip_no_tag));
        }
    }

    /**
     * Counts photo entries only, so the add tile never counts. Returns 0 before initPhoto has run.
     */
    public int countPhotos() {
        if (photoItems == null) {
            return 0;
        }
        int index = 0;
        for (PhotoDataItem item : photoItems) {
            if (item.isPhoto) {
                index++;
            }
        }
        return index;
    }


    private TextView feeTextTop;
    private LinearLayout feeLayoutTop;
    private TextView feeTextMiddle;
    private LinearLayout feeLayoutMiddle;
    private TextView feeTextBottom;
    private LinearLayout feeLayoutBottom;

    /**
     * The page URL carries platform=android and max=maxNum, with the user's cached token appended,
     * and opens in the screen routed as WEBACTIVITY.
     */
    public void openProductLibrary() {
        Intent intent = new Intent();
        String url = ApiUrls.baseHostUrl + "iumobile/h5/templates/mall/product_library.html?&platform=android&max=" + maxNum;
        url = UrlParams.appendToken(url, UserCache.getInstance().getCache().token);
        intent.putExtra("URL", url);
        ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);

    }

    /**
     * The file name uses the current milliseconds under the temp directory, so each shot gets a
     * new path. The result returns as request 3.
     */
    public void takePhotoNow() {
        picturePath = StoragePaths.TEMP_DIR + DateUtil.getCurrentMS() + ".jpg";
        File file = new File(picturePath);
        SysUtil.startCamera(this, file, 3);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Re-evaluates submit readiness after every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkSubmitEnabled();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        submitView = findViewById(R.id.tv_submit);
        contentEdit = findViewById(R.id.et_text);
        photoRecycler = findViewById(R.id.rv_photo);

        publishFeeLayout = findViewById(R.id.publishshoufeiLL);
        publishFeeText = findViewById(R.id.tv_publish_shoufei);
        attrCL = findViewById(R.id.attrCL);
    }

    @Override
    protected void initState(Bundle savedInstanceState) {
        super.initState(savedInstanceState);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_pic);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without attrCL in the layout, minPic stays at 1.
        if (attrCL != null) {
            minPic = attrCL.getAttrs().getMinPic();
        }
        initPhoto();
        initTag();
    }


    /**
     * Views absent from the layout stay null and are skipped. All registered views route to this
     * activity's onClick.
     */
    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        if (feeLayoutTop != null) {
            feeLayoutTop.setOnClickListener(this);

        }
        if (feeTextTop != null) {
            feeTextTop.setOnClickListener(this);

        }
        if (feeLayoutMiddle != null) {
            feeLayoutMiddle.setOnClickListener(this);

        }
        if (feeTextMiddle != null) {
            feeTextMiddle.setOnClickListener(this);

        }
        if (feeLayoutBottom != null) {
            feeLayoutBottom.setOnClickListener(this);

        }

        if (publishFeeLayout != null) {

            publishFeeLayout.setOnClickListener(this);
        }


        if (contentEdit != null) {
            contentEdit.addTextChangedListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 3: camera capture, 2: multi-image pick
            if (requestCode == 3) {
                PhotoDataItem photoDataItem = new PhotoDataItem();
                photoDataItem.path = picturePath;
                photoDataItem.isPhoto = true;

                // Request 3 only comes from the add tile, so the last entry is that tile. It is
                // replaced by the new photo, and checkP re-adds a tile if there is room. Example:
                // [add] becomes [photo], then [photo, add].
                int index = photoItems.size() - 1;
                photoItems.remove(index);
                photoItems.add(photoDataItem);

                checkP();
            } else if (requestCode == 2) {
                ArrayList<String> pics = data.getStringArrayListExtra("PICS");
                // Existing listeners are keyed to old items, so they are cleared with the list. An
                // empty or missing PICS leaves only the tile that checkP adds.
                photoItems.clear();
                clearClickListener();
                if (pics != null && pics.size() != 0) {
                    for (String pic : pics) {
                        photoItems.add(new PhotoDataItem(pic));
                    }
                }
                checkP();
            }
        }
    }

    /**
     * Reacts only to events carrying this activity's hash, which publish set on the publisher, and
     * only in selected mode. It shows progress, hides the done view and submit button, locks the
     * grid and sets RESULT_OK without finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData event) {
        if (event.hashCode == this.hashCode() && mode == MODE_SELECTED) {
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
            if (doneView != null) {
                doneView.setVisibility(View.INVISIBLE);
            }
            submitView.setVisibility(View.INVISIBLE);
            reset();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            // In selected mode the selected flag from checkSubmitEnabled gates submission. When it
            // is not set, the user gets a hint instead.
            if (mode == MODE_SELECTED) {
                if (submitView.isSelected()) {
                    submit();
                } else {
                    showToastRes(R.string.auth_hint_click_photo_submit);
                }
            } else {
                submit();
            }
        }
        else if (id == R.id.publishshoufeiLL) {
            // The fee flag toggles with each tap and is passed to publish. The label follows the
            // new value.
            feeChoose = !feeChoose;
            if (feeChoose) {
                publishFeeText.setText(getResources().getString(R.string.publishvideo_shoufei_on));
            } else {
                publishFeeText.setText(getResources().getString(R.string.publishvideo_shoufei_no));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // The camera's file path outlives a recreation while the camera app is open.
        if (savedInstanceState != null) {
            picturePath = savedInstanceState.getString("picturePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picturePath", picturePath);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (executorService != null) {
            executorService.shutdown();
            // shutdownNow also interrupts a publish task still running when the screen closes.
            executorService.shutdownNow();
        }
        clearClickListener();

        super.onDestroy();
    }

    /**
     * Finds the first non-photo entry. When has is set and none exists, a tile is appended; when
     * has is clear and one exists, the last entry is removed, relying on the tile being last.
     */
    private void ensureAddItem(boolean has) {
        PhotoDataItem selectItem = null;
        for (PhotoDataItem item : photoItems) {
            if (item.isPhoto) {
                continue;
            }
            selectItem = item;
            break;
        }
        if (has && selectItem == null) {
            photoItems.add(new PhotoDataItem());
        }
        if (!has && selectItem != null) {
            int size = photoItems.size();
            photoItems.remove(size - 1);
        }
    }


    /**
     * The map is created lazily. Both the tile and its delete icon receive this same listener,
     * which tells them apart by view id.
     */
    private PhotoClickListener getItemClickListener(int hash, PhotoDataItem item) {
        if (itemClickListenerHashMap == null) {
            itemClickListenerHashMap = new HashMap<>();
        }
        PhotoClickListener listerner = itemClickListenerHashMap.get(hash);
        if (listerner == null) {
            listerner = new PhotoClickListener(item);
            itemClickListenerHashMap.put(hash, listerner);
        }
        return listerner;
    }

    /**
     * A caller's intent keeps its extras, such as MODE, and is only redirected to this class. A
     * null intent is replaced by a fresh one.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, PublishPicActivity.class);
        } else {
            intent.setClass(context, PublishPicActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        mode = intent.getIntExtra("MODE", MODE_DEFAULT);
    }

    /**
     * View type 0 is a photo tile and view type 1 is the add tile, each with its own layout.
     */
    private class PhotoAdapter extends BaseRecyclerAdapter<PhotoViewHolder, PhotoDataItem> {

        public PhotoAdapter(Context context, ArrayList<PhotoDataItem> listData) {
            super(context, listData);
        }

        @Override
        protected PhotoViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new PhotoViewHolder(view);
        }

        @Override
        protected void afterBindViewHolder(PhotoViewHolder holder, int position) {
            // Only photo entries load an image. Delete-icon visibility follows the item's enable
            // flag, which reset clears.
            PhotoDataItem t = (PhotoDataItem) getItem(position);
            if (t.isPhoto) {
                ImageLoader.loadImage(getContext(), holder.imageView, t.path);
            }
            holder.itemView.setOnClickListener(getItemClickListener(t.hashCode(), t));
            if (holder.deleteView != null) {
                if (t.enable) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteView.setVisibility(View.INVISIBLE);
                }
                holder.deleteView.setOnClickListener(getItemClickListener(t.hashCode(), t));
            }
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_up_photo, parent, false);
                    break;
                case 1:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_up_photo_add, parent, false);
                    break;

            }
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            PhotoDataItem item = (PhotoDataItem) getItem(position);
            if (item.isPhoto) {
                return 0;
            }
            return 1;
        }
    }

    /**
     * The delete icon removes a photo entry, and a tap on the add tile opens the source chooser. A
     * tap on a photo tile does nothing.
     */
    private class PhotoClickListener implements View.OnClickListener {
        private PhotoDataItem item;

        public PhotoClickListener(PhotoDataItem item) {
            this.item = item;

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_delete) {
                if (item.isPhoto) {
                    deleteItem = item;
                    deletePhoto();
                }
            } else {
                if (!item.isPhoto) {
                    showChoose();
                }
            }
        }
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        /**
         * findViewById returns null when the inflated layout lacks a view, which is why bind
         * null-checks deleteView.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

}
