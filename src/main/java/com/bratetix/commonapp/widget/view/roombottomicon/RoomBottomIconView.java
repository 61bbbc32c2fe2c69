/*
 * A bottom bar of room icons, inflated from a layout into this RelativeLayout and then moved,
 * hidden or badged as one block. The XML constructors read a mode and a show-by-default flag from
 * styled attributes before inflating, and initViews routes each child's clicks back to this view.
 * onClick then forwards each click by view id to the ClickListener set with setListener. The mode
 * only takes effect when setActivity is called, which also decides whether the deposit icon
 * appears. The shown and hidden marks are plain flags kept for callers; they never change any
 * visibility.
 */
package com.bratetix.commonapp.widget.view.roombottomicon;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;

import lib.util.DisplayUtil;

public class RoomBottomIconView extends RelativeLayout implements View.OnClickListener {
    private View contentView;

    private ImageView editIcon;
    private RelativeLayout privateLayout;
    private TextView unreadText;
    private ImageView shareIcon;
    private ImageView moreIcon;
    private View moreDivider;
    private ImageView closeIcon;
    private ImageView depositIcon;

    private int mode;
    private ClickListener listener;
    private boolean showByDefault = true;
    private boolean shown;
    private boolean hidden;
    private boolean locked = false;

    private static final int ICON_ID_0 = 0;
    private static final int ICON_ID_1 = 1;
    private static final int ICON_ID_2 = 2;
    private static final int ICON_ID_3 = 3;
    private static final int ICON_ID_4 = 4;

    public RoomBottomIconView(Context context) {
        super(context);
        initViews();
    }

    public RoomBottomIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public RoomBottomIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @RequiresApi(api = 21)
    public RoomBottomIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read by their position in the RoomBottomIconView styleable array:
        // position 1 is the mode (default 0) and position 0 is the show-by-default flag (default
        // true). Both must be read before recycle releases the array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoomBottomIconView, defStyleAttr, 0);
        mode = array.getInteger(1, 0);
        showByDefault = array.getBoolean(0, true);
        array.recycle();
    }

    private void initViews() {
        // The layout is inflated with this view as the parent but not attached, so its root gets
        // RelativeLayout params from the XML; addView then attaches it.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottomicon_room, this, false);
        addView(contentView);
        editIcon = contentView.findViewById(R.id.iv_bottom_edit);
        privateLayout = contentView.findViewById(R.id.bottom_privateRL);
        unreadText = contentView.findViewById(R.id.tv_bottom_unread);
        shareIcon = contentView.findViewById(R.id.iv_bottom_share);
        moreIcon = contentView.findViewById(R.id.iv_bottom_more);
        moreDivider = contentView.findViewById(R.id.v_more);
        closeIcon = contentView.findViewById(R.id.iv_close_fun);
        depositIcon = contentView.findViewById(R.id.iv_bottom_deposit);

        editIcon.setOnClickListener(this);
        privateLayout.setOnClickListener(this);
        // The share and close icons are null-checked, so the layout may omit them. The other views
        // must exist, or initViews throws.
        if (shareIcon != null) {
            shareIcon.setOnClickListener(this);
        }
        moreIcon.setOnClickListener(this);
        if (closeIcon != null) {
            closeIcon.setOnClickListener(this);
        }
        depositIcon.setOnClickListener(this);
    }

    /**
     * A class with empty default methods, so callers override only the callbacks they need.
     * onClick calls only the first six: edit, private, share, more, close and deposit.
     */
    public static class ClickListener {
        public void onEditClick() {

        }

        public void onPrivateClick() {

        }

        public void onShareClick() {

        }

        public void onMoreClick() {

        }

        public void onCloseClick() {

        }

        public void onDepositClick() {

        }

        public void onAction1() {

        }

        public void onAction2() {

        }

        public void onAction3() {

        }

        public void onAction4() {

        }

        public void onAction5() {

        }

        public void onAction6() {

        }

        public void onAction7() {

        }

        public void onAction8() {

        }

        public void onAction9() {

        }

        public void onAction10() {

        }

        public void onAction11() {

        }

        public void onAction12() {

        }

        public void onAction13() {

        }

        public void onAction14() {

        }

    }


    public void hideIcons() {
        // INVISIBLE keeps the content's space, so getViewHeight and getViewTop still see its
        // laid-out size.
        contentView.setVisibility(View.INVISIBLE);
    }

    public void setContentTranslationY(float y) {
        contentView.setTranslationY(y);
        // Cancelling right after the direct set stops a pending animateTranslationY from moving
        // the content away from y.
        contentView.animate().cancel();
    }

    public void setContentTranslationX(float x) {
        contentView.setTranslationX(x);
    }

    public void animateTranslationX(float x, long time) {
        // The ViewPropertyAnimator starts by itself on the next frame. A later animateTranslationX
        // replaces this one.
        contentView.animate().translationX(x).setDuration(time);
    }

    public void animateTranslationY(float y, long time) {
        contentView.animate().translationY(y).setDuration(time);
        // The state is reported when the animation starts, not when it ends. Only an exact 0
        // counts as shown, so y = 0.5f is reported as hidden.
        if (y == 0) {
            //显示
            this.onSlideStateChanged(true);
        } else {
            //隐藏
            this.onSlideStateChanged(false);
        }
    }

    private void onStateApplied(boolean animated) {
    }

    public void onBadgeChanged(int unreadCount, boolean animated) {
    }

    /**
     * 布局状态改变
     *
     * @param shown true:全显示 false:隐藏
     */
    public void onSlideStateChanged(boolean shown) {
    }

    public void onSlideLockChanged(boolean locked) {
    }

    public void onIconLockChanged(boolean locked) {
    }

    public void onPrivateLockChanged(boolean locked) {
    }

    public void onMoreLockChanged(boolean locked) {
    }

    public void onShareLockChanged(boolean locked) {
    }


    public void hidePrivateLayout() {
        if (privateLayout != null) {
            // INVISIBLE keeps the private slot's space, unlike hideSecondaryIcons, which uses GONE
            // and removes the views from the layout.
            privateLayout.setVisibility(INVISIBLE);
        }
    }

    public void hideSecondaryIcons() {
        privateLayout.setVisibility(View.GONE);
        if (shareIcon != null) {
            shareIcon.setVisibility(View.GONE);
        }
        moreIcon.setVisibility(View.GONE);
    }


    public void showIcons() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void setUnreadCount(int unreadCount) {
        // For example, 5 shows "5", 100 shows "99+", and 0 or a negative count hides the badge
        // without giving up its space.
        if (unreadCount > 0) {
            unreadText.setVisibility(View.VISIBLE);
            String text = String.valueOf(unreadCount);
            if (unreadCount > 99) {
                text = "99+";
            }
            unreadText.setText(text);
        } else {
            unreadText.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isMarkedShown() {
        return shown;
    }

    public boolean isMarkedHidden() {
        return hidden;
    }

    /**
     * markShown and markHidden clear each other's flag. Both flags read false until one of them is
     * called.
     */
    public void markShown() {
        shown = true;
        hidden = false;
    }

    public void markHidden() {
        hidden = true;
        shown = false;
    }


    public int getViewHeight() {
        int height = contentView.getHeight();
        // Before the first layout pass getHeight is 0, so the room_bottom_icons_h dimension stands
        // in. Callers can then compute offsets early.
        if (height <= 0) {
            height = getResources().getDimensionPixelOffset(R.dimen.room_bottom_icons_h);
        }
        return height;
    }

    public int getViewTop() {
        // A top of 0 or less, for example before layout, returns the bar height dimension rather
        // than a position.
        if (contentView.getTop() <= 0) {
            return getContext().getResources().getDimensionPixelOffset(R.dimen.room_bottom_icons_h);
        }
        return contentView.getTop();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set. Ids not listed in the switch do nothing.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.iv_bottom_edit:
                    listener.onEditClick();
                    break;
                case R.id.bottom_privateRL:
                    listener.onPrivateClick();
                    break;
                case R.id.iv_bottom_share:
                    listener.onShareClick();
                    break;
                case R.id.iv_bottom_more:
                    listener.onMoreClick();
                    break;
                case R.id.iv_close_fun:
                    listener.onCloseClick();
                    break;
                case R.id.iv_bottom_deposit:
                    listener.onDepositClick();
                    break;
            }
        }
    }

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
        // In mode 0, the more icon and its divider are shown, and the deposit icon shows only when
        // the user cache reports isSelfPin for this activity. In any other mode the deposit icon
        // is INVISIBLE, while the more icon and divider are GONE.
        if (mode == 0) {
            if (UserCache.getInstance().getCache().isSelfPin(this.activity)) {
                depositIcon.setVisibility(View.VISIBLE);
            } else {
                depositIcon.setVisibility(View.INVISIBLE);
            }
            moreIcon.setVisibility(View.VISIBLE);
            moreDivider.setVisibility(View.VISIBLE);
        } else {
            depositIcon.setVisibility(View.INVISIBLE);
            moreIcon.setVisibility(View.GONE);
            moreDivider.setVisibility(View.GONE);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setBadgeQuiet(int unreadCount) {
        // Passes animated = false and leaves unreadText alone. setUnreadCount is the method that
        // updates the visible badge.
        onBadgeChanged(unreadCount, false);
    }

    // State the anchor's push screen keeps on the bar: a PK (or team PK / marry) running, the
    // number of users waiting for a mic seat and whether this user is one of them, and whether the
    // room cover is hidden. This layout has no icons for them, so they are only kept.
    private boolean pkMode;
    private int waitNum;
    private boolean selfWaiting;
    private boolean coverOff;

    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
    }

    /**
     * Sets the waiting count and this user's waiting flag together. setWaitShown updates only the
     * flag and keeps the count.
     */
    public void setWaitNum(int waitNum, boolean selfWaiting) {
        this.waitNum = waitNum;
        this.selfWaiting = selfWaiting;
    }

    public void setWaitShown(boolean selfWaiting) {
        this.selfWaiting = selfWaiting;
    }

    public void setCoverOff(boolean coverOff) {
        this.coverOff = coverOff;
    }
}
