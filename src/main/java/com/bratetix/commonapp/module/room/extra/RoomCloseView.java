/*
 * RelativeLayout overlay showing a cover image, a title, an optional viewer-count hint and a leave
 * button. With deferInit true, each constructor hides the view through the overridden
 * setVisibility, whose ensureViews call inflates the children during construction. The image
 * setters and setVisibility also pass through ensureViews and skip work when coverView is null.
 * Clicking the leave text forwards to the LeaveListener given to setListener.
 */
package com.bratetix.commonapp.module.room.extra;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

public class RoomCloseView extends RelativeLayout implements View.OnClickListener {

    private ImageView coverView;

    private TextView titleView;

    private View rootView;
    private TextView leaveView;


    /**
     * A concrete class with an empty onLeave, so callers subclass it and override only onLeave.
     */
    public static class LeaveListener {
        public void onLeave() {

        }
    }

    private LeaveListener listener;
    private TextView viewerHintView;


    /**
     * Always true here. The constructors therefore hide the view instead of calling inflateViews
     * directly, and inflateViews skips its own hide step.
     */
    private boolean deferInit = true;

    public RoomCloseView(Context context) {
        super(context);
        // The overridden setVisibility runs ensureViews, so the layout is already inflated when
        // this constructor returns.
        if (deferInit) {
            setVisibility(INVISIBLE);
        } else {
            inflateViews();
        }
    }

    public RoomCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (deferInit) {
            setVisibility(INVISIBLE);
        } else {
            inflateViews();
        }
    }

    public RoomCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (deferInit) {
            setVisibility(INVISIBLE);
        } else {
            inflateViews();
        }
    }

    @TargetApi(21)
    public RoomCloseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (deferInit) {
            setVisibility(INVISIBLE);
        } else {
            inflateViews();
        }
    }

    private void inflateViews() {
        // With attachToRoot true, inflate returns the root, so rootView is this view itself and
        // its click listener covers the whole overlay.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_room_close, this, true);
        coverView = (ImageView) rootView.findViewById(R.id.iv_videoclose);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        viewerHintView = (TextView) rootView.findViewById(R.id.tv_viewer_hint);
        leaveView = (TextView) rootView.findViewById(R.id.tv_leave);
        // Only the direct-inflation path hides here; with deferInit true, the constructors have
        // already hidden the view.
        if (!deferInit) {
            setVisibility(INVISIBLE);
        }
        rootView.setOnClickListener(this);
        leaveView.setOnClickListener(this);
    }

    /**
     * Inflates at most once, keyed on rootView being null. Exceptions are swallowed: if inflate
     * throws, rootView stays null and the next call retries, so callers null-check coverView.
     */
    private void ensureViews() {
        if (rootView == null) {
            try {
                inflateViews();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_leave acts. Clicks on the overlay itself reach here too but match no case, so
        // nothing is called.
        switch (v.getId()) {
            case R.id.tv_leave:
                if (listener != null) {
                    listener.onLeave();
                }
        }
    }

    /**
     * Skips ensureViews and uses titleView directly, relying on the inflation done during
     * construction; true and false pick between two fixed titles.
     */
    public void setCloseTitle(boolean recruit) {
        if (recruit) {
            titleView.setText("招聘会结束");
        } else {
            titleView.setText("悦聘直面会结束");
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        ensureViews();
        if (coverView != null) {
            coverView.setImageBitmap(bitmap);
            // The view is already emptied by setImageBitmap(null) before coverView is also passed
            // to ImageLoader.clear.
            if (bitmap == null) {
                ImageLoader.clear(coverView);
            }
        }
    }

    /**
     * A null or empty url shows the cover_pre placeholder. Only null, not "", also reaches
     * ImageLoader.clear.
     */
    public void setImageUrl(String url) {
        ensureViews();
        if (coverView != null) {
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(getContext(), coverView, url);
            } else {
                coverView.setImageResource(R.drawable.cover_pre);
            }
            if (url == null) {
                ImageLoader.clear(coverView);
            }
        }
    }

    public void setListener(LeaveListener listener) {
        this.listener = listener;
    }

    /**
     * Skips ensureViews, so nothing happens if viewerHintView was never assigned. For example "12"
     * is formatted into room_finish_viewer_num_hint and shown, while null or "" hides the hint.
     */
    public void setViewerNum(String current_viewer_num) {
        if (viewerHintView != null) {
            if (StringUtil.isEmptyOrNull(current_viewer_num)) {
                viewerHintView.setVisibility(INVISIBLE);
            } else {
                viewerHintView.setVisibility(VISIBLE);
                viewerHintView.setText(String.format(getContext().getString(R.string.room_finish_viewer_num_hint), current_viewer_num));
            }

        }
    }

    /**
     * Runs from every constructor and from callers alike. It keeps coverView's visibility matched
     * to the container, and its ensureViews call is what inflates the layout.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ensureViews();
        if (coverView != null) {
            coverView.setVisibility(visibility);
        }
    }

    /**
     * Unlike setImageUrl, hands photo to ImageLoader as given, with no placeholder for null or
     * empty values.
     */
    public void loadCoverUrl(String photo) {
        ensureViews();
        if (coverView != null) {
            ImageLoader.loadImage(getContext(), coverView, photo);
        }
    }
}
