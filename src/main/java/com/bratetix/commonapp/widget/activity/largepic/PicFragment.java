/*
 * Shows one picture on a pager page, loading local files directly and remote images with a
 * download progress ring. The image loader reports progress, failure and success through
 * callbacks. Each callback fills one reused PicLoadEvent and posts it over EventBus. Every
 * registered fragment receives each post, and onLoadStatusChange applies it only when the event
 * carries this fragment's own PicItem, updating the ring and image on the main thread.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import lib.okhttp.simple.HttpCallback;
import lib.progressbar.circleprogressbar.CircleProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The picture is kept only in a field set by the one-argument constructor, which is why the
 * ValidFragment lint warning is suppressed.
 */
@SuppressLint("ValidFragment")
public class PicFragment extends BaseFragment {

    private ImageView imageView;
    private PicItem picItem;
    private CircleProgressBar progressBar;
    /**
     * Created lazily by the first loader callback and reused for every later post from this
     * fragment.
     */
    private PicLoadEvent event;

    /**
     * Used when the system recreates the fragment; it then has no picture to show.
     */
    public PicFragment() {
    }

    public PicFragment(PicItem picItem) {
        this.picItem = picItem;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        imageView = (ImageView) findView(R.id.iv_photo);
        progressBar = (CircleProgressBar) findView(R.id.cpb_progress);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setLayout(R.layout.fragment_largepic);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadStatusChange(PicLoadEvent event) {
        // Compared by reference, since the event carries the very PicItem this fragment was built
        // with; fragments for other pages ignore it.
        if (event.picItem == picItem) {
            // status: 3 = loading progress, 2 = failed, 1 = loaded
            if (event.status == 3) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(event.progress);
            } else if (event.status == 2) {
                progressBar.setVisibility(View.GONE);
                // On failure the image view, hidden while loading, is shown again and a toast
                // reports that the picture is missing.
                imageView.setVisibility(View.VISIBLE);
                showToast(getResources().getString(R.string.largepic_nopic_tip));
            } else if (event.status == 1) {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * 加载图像方法
     */
    private void loadImage() {

        // The ring runs from 0 to 100 to match the percentages computed in downloadProgress.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // A fragment without a picture, such as one built by the no-argument constructor, or one
        // with an empty large path shows nothing.
        if (picItem == null) {
            return;
        }
        String path = picItem.large;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A path under the external storage root is loaded as a local file without progress.
        // Anything else is treated as a server path and turned into a full URL by
        // ApiUrls.getImgHostUrl.
        if (path.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            ImageLoader.loadLocalImage(getContext(), imageView, path);
        } else {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE hides the image but keeps its place in the layout until a status 1 or 2
            // event makes it visible again.
            imageView.setVisibility(View.INVISIBLE);
            ImageLoader.loadImageWithProgress(getContext(), imageView, ApiUrls.getImgHostUrl(path), new HttpCallback() {
                @Override
                public void downloadProgress(long current, long total, boolean down) {
                    super.downloadProgress(current, total, down);
                    // Percentage by double division: 512 of 2048 bytes gives 0.25, which becomes
                    // progress 25. With a total of 0 the quotient is NaN or Infinity, which the
                    // int cast turns into 0 or Integer.MAX_VALUE.
                    double progressF = (((double) current) / total);
                    if (event == null) {
                        event = new PicLoadEvent();
                        event.picItem = picItem;
                    }
                    event.progress = (int) (progressF * 100);
                    event.status = 3;
                    EventBus.getDefault().post(event);
                }
            }, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (event == null) {
                        event = new PicLoadEvent();
                        event.picItem = picItem;
                    }
                    event.status = 2;
                    EventBus.getDefault().post(event);
                    // Returning false lets Glide go on to update the target as usual, here with
                    // the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (event == null) {
                        event = new PicLoadEvent();
                        event.picItem = picItem;
                    }
                    event.status = 1;
                    EventBus.getDefault().post(event);
                    return false;
                }
            });
        }
    }

    @Override
    public void onShow() {
        super.onShow();

    }
}
