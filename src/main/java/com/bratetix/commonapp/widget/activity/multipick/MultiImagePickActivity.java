/*
 * Lets the user pick several local images from a three-column grid and hands their paths back as
 * the activity result. afterOnCreate builds the grid and asks for storage permissions. Once they
 * are granted, a CursorLoader queries MediaStore images newest first. onLoadFinished then fills
 * allImages and the folder list, whose index 0 is the all-images entry, and re-marks any paths
 * passed in. Grid taps go through cached ItemClickListeners into toggleSelect, which keeps
 * image.selected, selectedImages and picPaths in step and enforces maxCount. The folder popup
 * refilters displayImages, a list the adapter shares, and the OK button returns picPaths with the
 * reviewOnce flag.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.util.BitmapCache;
import com.bratetix.commonbase.adapter.base.BaseListAdapter;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import lib.recyclerview.GridLayoutManager;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.viewpager.banner.holder.BannerViewHolder;

/**
 * 多图选择
 */
public class MultiImagePickActivity extends BaseTitleActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener {

    /**
     * When maxCount equals this value, toggleSelect skips the cap and updateOkText shows only the
     * selected count.
     */
    public static final int UNLIMITED_COUNT = -1; //不限制选取数量
    /**
     * Loader id for the full, unfiltered image query; it is the only id passed to initLoader here.
     */
    private static final int LOADER_ALL_IMAGES = 0;
    /**
     * Loader id for a path-filtered query; onCreateLoader reads the "path" key from its args
     * Bundle, so args must carry it.
     */
    private static final int LOADER_FOLDER_IMAGES = 1;
    /**
     * Localized label used as both the name and the path of the all-images folder; filterByFolder
     * compares a path against it to decide whether to show everything.
     */
    private String allImagesName;
    private View bottomView; //自定义的底部栏，当滚动到底部时显示
    /**
     * Default of 9, replaced by the "COUNT" extra in readIntent.
     */
    private int maxCount = 9; //最大选取数量
    private ImageView backButton;
    private TextView okButton;
    private TextView folderView; //显示文件夹的控件
    private MyRecyclerView photoList; //用于显示所有图片的grid
    private TextView timeView; //用于在列表滚动时显示时间
    private PreviewPagerAdapter previewAdapter;
    private CheckBox reviewOnceBox;
    private boolean reviewOnce = false;//是否阅后即焚，默认没有
    private GridAdapter gridAdapter;
    private FolderPopup folderPopup;
    /**
     * The very list instance handed to GridAdapter in initGrid, so it is cleared and refilled in
     * place and followed by a notify, never reassigned.
     */
    private ArrayList<Image> displayImages; //正在显示的图片集
    private ArrayList<PFolder> folders; //图片分组文件夹
    private ArrayList<Image> allImages; //所有图片
    private ArrayList<String> initialPaths; //预先已选择的图片
    /**
     * Keyed by index into initialPaths, so onLoadFinished can add preselected images to
     * selectedImages in the caller's order rather than cursor order.
     */
    private HashMap<Integer, Image> preselectedImages; //预先已选择的图片,存放自己选择后的图片
    private ArrayList<Image> selectedImages; //已选取的图片
    /**
     * Columns are read by index elsewhere: 0 is the file path, 1 the display name, 2 the added
     * time in seconds (also the sort key), 3 the id; reordering breaks onCreateLoader and
     * onLoadFinished.
     */
    private final String[] imageProjection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };
    /**
     * Keyed by adapter position; must be cleared whenever displayImages changes, otherwise a
     * position would keep pointing at an image from the previous list.
     */
    private HashMap<Integer, ItemClickListener> clickListeners;
    /**
     * Same list object received through the "PICS" extra; toggleSelect adds and removes paths in
     * it and onClick returns it as the result.
     */
    private ArrayList<String> picPaths;
    private String source;
    private boolean isFromPublish;//是否是由发布页进入的
    private RxPermissions rxPermissions;

    /**
     * 关闭页面
     */
    private void closePage() {
        finish();
    }

    /**
     * 清空grid监听
     */
    private void clearClickListeners() {
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }


    /**
     * 获取文件夹集合
     */
    private ArrayList<PFolder> getFolders() {
        return folders;
    }

    /**
     * 获取已选中的图片数量
     */
    private int getSelectedCount() {
        if (selectedImages == null) {
            return 0;
        }
        return selectedImages.size();
    }

    private void pausePreview() {
    }

    private void resumePreview() {
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        okButton = (TextView) findViewById(R.id.tv_ok);
        folderView = (TextView) findViewById(R.id.tv_folder);
        timeView = (TextView) findViewById(R.id.tv_time);
        photoList = (MyRecyclerView) findViewById(R.id.rv_photos);
        bottomView = findViewById(R.id.bottomview);
        reviewOnceBox = (CheckBox) findViewById(R.id.cb_review_once);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multiimagepick);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        folderView.setOnClickListener(this);
        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // timeView is only visible while the list is moving (see onScrollStateChanged), so
                // the date is recomputed only during scrolling.
                if (timeView.getVisibility() == View.VISIBLE) {//显示状态才更新内容
                    int position = photoList.getFirstVisiblePosition();
                    Image image = displayImages.get(position);
                    // image.time holds milliseconds, shown here as a day-level date of the first
                    // visible cell.
                    timeView.setText(DateUtil.formatDate(image.time, "yyyy-MM-dd"));
                }
                // The bottom bar appears once the last visible cell is within the final four; with
                // 30 images it shows when the last visible index reaches 26, and with fewer than
                // four images the threshold is negative so it always shows.
                if (photoList.getLastVisiblePosition() >= displayImages.size() - 4) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView's idle state, so the date label hides as soon as scrolling
                // stops.
                if (newState == 0) {//newState是滚动状态,有三种取值：0：停止滚动，1：拖动中，2：惯性滚动
                    timeView.setVisibility(View.INVISIBLE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                }
            }
        });
        // findViewById returns null if the layout has no such checkbox, so the listener is only
        // attached when it exists.
        if (reviewOnceBox != null) {
            reviewOnceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    reviewOnce = isChecked;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED with no data.
        closePage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            closePage();
        } else if (id == R.id.tv_ok) {
            Intent intent = new Intent();
            intent.putExtra("PICS", picPaths);
            boolean isreviewonce = reviewOnce;
            intent.putExtra("isreviewonce", isreviewonce);
            // An empty or null path list still finishes the page but reports RESULT_CANCELED; the
            // extras are attached either way.
            if (ListUtil.isEmptyOrNull(picPaths)) {
                setResult(RESULT_CANCELED, intent);
            } else {
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (id == R.id.tv_folder) {
            showFolderPopup();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the popup before the window goes away; the popup only exists if the folder
        // button was tapped with folders loaded.
        if (folderPopup != null) {
            folderPopup.release();
        }
        clearClickListeners();
        super.onDestroy();
    }

    private void checkSelected(int position) {
        if (ListUtil.isEmptyOrNull(displayImages)) {
            return;
        }
        try {
            Image image = displayImages.get(position);
            boolean selected = image.selected;
        } catch (Exception e) {
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        // -1 (UNLIMITED_COUNT) here removes the selection cap.
        maxCount = intent.getIntExtra("COUNT", maxCount);
        // Serves as both the preselection input and the output list.
        picPaths = intent.getStringArrayListExtra("PICS");
        source = intent.getStringExtra("from");
        isFromPublish = intent.getBooleanExtra("is_from_publish", false);
    }

    /**
     * 取消选中
     */
    private void removeFromSelected(Image image) {
        if (selectedImages == null) {
            return;
        }
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        }
    }

    /**
     * 选中或取消选中，或者不能再选了
     */
    private void toggleSelect(int position, Image image) {
        // Three outcomes: deselect, refuse because the cap is reached, or select; the model flag,
        // selectedImages and picPaths are changed together so they stay consistent.
        if (image.selected) {
            image.selected = false;
            removeFromSelected(image);
            picPaths.remove(image.path);
            updateOkText();
        } else {
            // With maxCount 9 and 9 already chosen, this returns before notifyItemChanged, so the
            // cell keeps its unselected look.
            if (getSelectedCount() >= maxCount && maxCount != UNLIMITED_COUNT) {
                return;
            } else {
                image.selected = true;
                addToSelected(image);
                picPaths.add(image.path);
                updateOkText();
            }
        }
        // Rebinds only this cell so its check icon and mask reflect the new flag.
        gridAdapter.notifyItemChanged(position);
    }

    /**
     * 更新确认按钮显示的文本
     */
    private void updateOkText() {
        // Shows "(n)" when unlimited, otherwise "(n/max)", e.g. 3 of 9 gives "(3/9)".
        if (maxCount == UNLIMITED_COUNT) {//不限制选取数量
            okButton.setText("完成" + "(" + getSelectedCount() + ")");
        } else {
            okButton.setText("完成" + "(" + getSelectedCount() + "/" + maxCount + ")");
        }
    }

    private void initGrid() {
        // Must run before the loader delivers, since onLoadFinished writes into these lists and
        // notifies gridAdapter.
        folders = new ArrayList<PFolder>();
        allImages = new ArrayList<Image>();
        displayImages = new ArrayList<Image>();
        preselectedImages = new HashMap<Integer, Image>();
        gridAdapter = new GridAdapter(this, displayImages);
        // Three columns; afterBindViewHolder sets each cell's height to a third of the screen
        // width to keep cells square.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setAdapter(gridAdapter);
    }

    /**
     * 弹出选择文件夹的界面
     */
    private void showFolderPopup() {
        // No popup until at least one folder was built by onLoadFinished.
        if (folders == null || folders.size() == 0) {
            return;
        }
        // The popup is created once and keeps the same folders list, so later changes to that list
        // are seen without calling setFolders again.
        if (folderPopup == null) {
            folderPopup = new FolderPopup(this);
            folderPopup.setFolders(folders);
            folderPopup.setFolderSelectListener(new FolderPopup.FolderSelectListener() {
                @Override
                public void onFolderSelected(PFolder folder) {

                    // Clears every flag first so exactly one folder is marked selected.
                    for (PFolder f : folders) {
                        f.isselected = false;
                    }
                    folder.isselected = true;
                    onFolderChanged(folder);
                    folderView.setText(folder.name);
                }
            });
        }
        int size = folders.size();
        // The popup size grows 40dp per folder up to 7 folders; 10 folders gives 40 × 7 = 280dp.
        if (size > 7) {
            size = 7;
        }
        int popupWidth = DisplayUtil.dip2px(40 * size, this);
        folderPopup.setPopupSize(popupWidth);
        // A negative y offset of popup size plus button height places the popup above folderView
        // instead of below it.
        int offset = -(popupWidth + folderView.getHeight());
        folderPopup.showAt(folderView, 0, offset);
    }

    private void scrollGridTo(int position) {
        scrollGrid(position);
    }

    /**
     * 文件夹被改变
     */
    private void onFolderChanged(PFolder folder) {
        filterByFolder(folder.path);
    }

    private void scrollGrid(int position) {
    }

    /**
     * 仅从聊天进入时显示阅后即焚选项
     */
    private void updateReviewVisibility(String from) {
        if (reviewOnceBox == null) {
            return;
        }
        // Only the "chat" value of the "from" extra shows the checkbox; any other or missing value
        // hides it.
        if (!TextUtils.isEmpty(from) && from.equals("chat")) {
            reviewOnceBox.setVisibility(View.VISIBLE);
        } else {
            reviewOnceBox.setVisibility(View.GONE);
        }
    }

    /**
     * 根据选择的文件夹筛选图片
     */
    private void filterByFolder(String path) {
        // Clearing both the list and the position-keyed listener cache keeps cached listeners from
        // pointing at images of the old folder.
        displayImages.clear();
        clearClickListeners();
        // The all-images entry is recognised by its label, which onLoadFinished also stores as its
        // path.
        if (path.equals(allImagesName)) {
            displayImages.addAll(allImages);
        } else {
            for (Image m : allImages) {
                // Matches by substring of the full file path, so an image is kept when its path
                // contains the folder path anywhere.
                if (m.path.contains(path)) {
                    displayImages.add(m);
                }
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Must be read before loading, because onLoadFinished uses it to name and tag folder 0.
        allImagesName = getResources().getString(R.string.MultiPick_txt_4);
        // Must come before the loader starts, because onLoadFinished reads initialPaths to re-mark
        // preselected images.
        setInitialPaths(picPaths);
        initGrid();
        // Starts hidden; only scrolling makes the date label visible.
        timeView.setVisibility(View.INVISIBLE);
        requestPermissionAndLoad();
        updateReviewVisibility(source);
    }

    /**
     * 读取MediaStore中内容，可能因权限问题读取不到数据
     */
    private void requestPermissionAndLoad() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // Both permissions are requested together; RxPermissions emits a single true only when all
        // of them are granted.
        String[] permisions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        rxPermissions.request(permisions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // Starts the all-images query with this activity as callbacks; if a
                            // loader with this id already exists, initLoader reuses it.
                            LoaderManager.getInstance(MultiImagePickActivity.this).initLoader(LOADER_ALL_IMAGES, null, MultiImagePickActivity.this);
                        } else {
                            showToast("您未通过读写权限，无法显示本地图片");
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_ALL_IMAGES) {
            // Sorted by added time descending, so index 0 is the newest image and becomes the
            // cover of folder 0.
            return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, imageProjection[2] + " DESC");
        } else if (loaderId == LOADER_FOLDER_IMAGES) {
            // The LIKE pattern wraps the path in %, matching any stored file path that contains
            // it.
            return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                    imageProjection[0] + " like ?",
                    new String[]{"%" + args.getString("path") + "%"}, imageProjection[2] + " DESC");
        }
        // Unknown ids yield no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) { //如果cursor不为空
            if (cursor.getCount() > 0) { //如果cursor中有数据
                // allImages is rebuilt from this cursor on each delivery; displayImages is
                // refilled from it after the loop.
                allImages.clear();
                cursor.moveToFirst();
                do {
                    int pathColumn = cursor.getColumnIndexOrThrow(imageProjection[0]);
                    String path = cursor.getString(pathColumn);
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are skipped entirely, so they count
                    // toward no folder.
                    if (file.exists()) { //如果图片存在则添加入列表
                        int nameColumn = cursor.getColumnIndexOrThrow(imageProjection[1]);
                        String name = cursor.getString(nameColumn);

                        int timeColumn = cursor.getColumnIndexOrThrow(imageProjection[2]);
                        long time = cursor.getLong(timeColumn);

                        // The added time is in seconds; multiplying by 1000 gives milliseconds for
                        // DateUtil, e.g. 1,500 s becomes 1,500,000 ms.
                        Image image = new Image(path, name, time * 1000);

                        allImages.add(image);

                        // Every initialPaths entry equal to this path marks the image and records
                        // it under that index, so a path listed twice maps both indexes to the
                        // same image.
                        if (initialPaths != null && initialPaths.size() != 0) {
                            for (int i = 0; i < initialPaths.size(); i++) {
                                String p = initialPaths.get(i);
                                if (p.equals(image.path)) {
                                    image.selected = true;
                                    preselectedImages.put(i, image);
                                }
                            }
                        }

                        File parent = file.getParentFile(); //获取父目录
                        // The first kept image creates the all-images entry at index 0; each later
                        // image only bumps its count.
                        if (folders.size() == 0) { //如果文件夹列表为空则添加所有图片的文件夹
                            PFolder pf = new PFolder();
                            pf.name = allImagesName;
                            pf.path = allImagesName;
                            pf.cover = image;
                            pf.isselected = true;
                            pf.count = 1;
                            folders.add(pf);
                        } else {
                            PFolder pf = folders.get(0);
                            pf.count += 1;
                        }

                        // A probe with only the path set is looked up through contains/indexOf, so
                        // merging relies on PFolder.equals; a new folder takes this image, its
                        // newest thanks to the sort, as cover.
                        PFolder folder = new PFolder();
                        String folderPath = parent.getAbsolutePath();
                        folder.path = folderPath;
                        if (folders.contains(folder)) {
                            int indexOf = folders.indexOf(folder);
                            PFolder pf = folders.get(indexOf);
                            pf.count += 1;
                        } else {
                            folder.name = parent.getName();
                            folder.cover = image;
                            folder.isselected = false;
                            folders.add(folder);
                        }
                    }
                } while (cursor.moveToNext()); //循环遍历cursor的下一个游标
                // Adds preselected images in the caller's order using the index keys;
                // addToSelected ignores repeats.
                if (initialPaths != null && initialPaths.size() != 0) {
                    for (int i = 0; i < initialPaths.size(); i++) {
                        Image initialImage = preselectedImages.get(i);
                        addToSelected(initialImage);
                    }
                }
                displayImages.clear();  //清理显示的列表
                displayImages.addAll(allImages);
                gridAdapter.notifyDataSetChanged();
            }
        }
        // Runs even for an empty or null cursor, so the button still shows a count such as
        // "(0/9)".
        updateOkText();
        // Forces folder 0, the all-images entry, to be the shown and selected folder after every
        // load.
        if (folders != null && folders.size() != 0) {
            folderView.setText(folders.get(0).name);
            folders.get(0).isselected = true;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Holder for a pager page; expects an ImageView with id iv_photo in the item view.
     */
    private class PhotoViewHolder extends BannerViewHolder {
        public ImageView photoImage;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.iv_photo);
        }
    }

    /**
     * Pager adapter over Image items; each page is a plain ImageView created in code and given id
     * iv_photo so PhotoViewHolder can find it.
     */
    private class PreviewPagerAdapter extends BaseListAdapter<PhotoViewHolder, Image> {

        public PreviewPagerAdapter(Context context, ArrayList<Image> datas) {
            super(context, datas);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            ImageView photo = new ImageView(getContext());
            photo.setId(R.id.iv_photo);
            return photo;
        }

        @Override
        public PhotoViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new PhotoViewHolder(itemView);
        }

        @Override
        public void bindViewHolder(PhotoViewHolder holder, int position) {
            Image image = getItem(position);
            // Same Glide chain as the grid but without the 200×200 override, so the image loads at
            // view size.
            Glide.with(getContext()).load(image.path).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.photoImage);
        }
    }

    /**
     * Bound to one position and Image at creation; both the photo and the check area route to
     * toggleSelect with those values.
     */
    private class ItemClickListener implements View.OnClickListener {
        private Image image;
        private int position;

        public ItemClickListener(int position, Image image) {
            this.image = image;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_photo) {
                toggleSelect(position, image);
            } else if (id == R.id.checkRL) {
                toggleSelect(position, image);
            }

        }
    }

    /**
     * Holds the thumbnail, the check icon, the tap area around it and the dimming mask shown on
     * selected cells.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public ImageView switchIcon;
        public RelativeLayout checkLayout;
        public View transparentMask;

        public GridViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            switchIcon = itemView.findViewById(R.id.iv_switch);
            checkLayout = itemView.findViewById(R.id.checkRL);
            transparentMask = itemView.findViewById(R.id.v_trans);
        }
    }

    private class GridAdapter extends BaseRecyclerAdapter<GridViewHolder, Image> {

        public GridAdapter(Context context, ArrayList<Image> datas) {
            super(context, datas);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_multipick_grid, parent, false);
        }

        @Override
        protected GridViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new GridViewHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(GridViewHolder holder, int position) {
            // getItem reads from displayImages, the list shared with the activity.
            Image item = getItem(position);

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Width / 3 matches the three-column layout, giving square cells; e.g. 1080px wide
            // gives 360px cells.
            layoutParams.height = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / 3;

            // Decodes at 200×200 and caches the transformed result, keeping memory per thumbnail
            // small.
            Glide.with(getContext())
                    .load(item.path)
                    .override(200, 200)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.photo);

            // The icon bitmap and mask visibility both follow item.selected, which toggleSelect
            // flips before notifyItemChanged.
            if (item.selected) {
                holder.switchIcon.setImageBitmap(BitmapCache.getInstance(getApplication()).loadBitmap(R.drawable.multi_check_on));
                holder.transparentMask.setVisibility(View.VISIBLE);
            } else {
                holder.switchIcon.setImageBitmap(BitmapCache.getInstance(getApplication()).loadBitmap(R.drawable.multi_check_no));
                holder.transparentMask.setVisibility(View.GONE);
            }

            // Both views share the cached listener for this position, so tapping either has the
            // same effect.
            holder.photo.setOnClickListener(getClickListener(position, item));
            holder.checkLayout.setOnClickListener(getClickListener(position, item));
        }
    }

    /**
     * 添加选择的图片
     */
    private void addToSelected(Image image) {
        // Created lazily; getSelectedCount and removeFromSelected treat null as empty.
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        // Repeats are ignored, so preselection and manual selection cannot add an image twice.
        if (selectedImages.contains(image)) {
            return;
        }
        selectedImages.add(image);
    }

    /**
     * 传入已经选好的图片
     */
    private void setInitialPaths(ArrayList<String> initialPaths) {
        // Stored as given; onLoadFinished reads it on each load.
        this.initialPaths = initialPaths;
    }

    /**
     * 临时做缓存用的
     */
    private ItemClickListener getClickListener(int position, Image image) {
        // Returns the cached listener for the position even if a different image is passed;
        // entries are only refreshed after clearClickListeners, which filterByFolder and onDestroy
        // call.
        if (clickListeners == null) {
            clickListeners = new HashMap<>();
        }
        ItemClickListener c = clickListeners.get(position);
        if (c == null) {
            c = new ItemClickListener(position, image);
            clickListeners.put(position, c);
        }
        return c;
    }
}
