/*
 * A sliding panel that lists a room's online users page by page. openRoom stores the room number,
 * slides the content up, registers with EventBus and loads page 1 of 10 users through
 * RoomUserLoader. RoomUserListHelper drives the RecyclerView over the shared users list and calls
 * back when it needs more. Each RoomOnlineListData for the current room, while the panel shows, is
 * handed to the helper along with the page that was asked for. Hiding slides the content down,
 * then unregisters the view and calls onHide; showList calls onShow.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.userlist.roomuser.RoomUserLoader;
import com.bratetix.commonapp.module.userlist.roomuser.RoomOnlineListData;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.widget.view.userlist.room.RoomUserListHelper;
import com.bratetix.commonapp.widget.view.userlist.room.RoomUserListListener;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MixUserListView extends RelativeLayout implements View.OnClickListener {

    private static final int MODE_DEFAULT = 1;
    private static final int MODE_ALT = 2;
    /**
     * initHidden is set only here, to true, so the layout is inflated on demand by ensureViews.
     */
    private boolean initHidden = true;
    private int mode = MODE_DEFAULT;

    private boolean isShowing = false;

    private long animDuration = 250;

    private View rootView;
    private RelativeLayout parentLayout;
    private LinearLayout contentLayout;
    private TextView titleView;

    private String roomNumber;

    private PullLayout pullLayout;
    private MyRecyclerView listView;

    private BaseActivity activity;

    private boolean anchor;

    private String userNum;

    private RoomUserLoader userLoader;
    private final int startPage = 1;
    private final int pageSize = 10;
    /**
     * page holds the page last requested. It is reset to startPage (1) on a head pull and
     * recomputed from the held users when more are needed, and it is passed to the helper with
     * each result.
     */
    private int page = startPage;
    private int secondPage = 1;
    private int thirdPage = 1;
    private ArrayList<RoomUser> users;
    private RoomUserListHelper userController;
    private LoadMoreListener refreshCallback;
    private Animator.AnimatorListener hideListener;
    private RoomUserListListener listener;

    /**
     * Only the attribute constructors call readStyle; registration for every constructor happens
     * in animateShow.
     */
    public MixUserListView(Context context) {
        super(context);
        if (initHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    public MixUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs, 0, 0);
        if (initHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    public MixUserListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyle(context, attrs, defStyle, 0);
        if (initHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    @TargetApi(21)
    public MixUserListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readStyle(context, attrs, defStyle, defStyleRes);
        if (initHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_mix_roomuser, this, true);
        rootView = v;
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parentRL);
        pullLayout = (PullLayout) rootView.findViewById(R.id.pullView_user);
        titleView = (TextView) rootView.findViewById(R.id.tv_userlist);
        listView = (MyRecyclerView) rootView.findViewById(R.id.rv_userlist);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLL);
        parentLayout.setOnClickListener(this);
        // contentLayout consumes taps so they do not reach parentRL and hide the panel.
        contentLayout.setOnClickListener(this);

        if (titleView != null) {
            // A tap on the title runs showList again, which reloads page 1 and calls onShow.
            titleView.setOnClickListener(this);
        }

        TxtCache.getCache(App.getApp());


        if (pullLayout != null) {
            // A foot pull loads the next page through refreshUsers, and a head pull reloads page
            // 1.
            pullLayout.setPullListener(new PullLayout.PullListener() {
                @Override
                public void onFootRefresh(PullLayout layout) {
                    refreshUsers();
                }

                @Override
                public void onHeadRefresh(PullLayout layout) {
                    resetPage();
                }
            });
        }

        if (!initHidden) {
            setVisibility(INVISIBLE);
        }
        // Applies a userNum stored before inflation; until then titleView is null and the value is
        // only kept.
        setUserNum(userNum);
    }

    private void setupUsers() {
        if (listView == null) {
            return;
        }

        if (users == null) {
            users = new ArrayList<>();
        }

        // The helper is built once. It captures the activity and the listener as they are at that
        // moment, so setActivity and setListener must come before the first load; a later
        // setListener does not reach the helper.
        if (userController == null) {
            userController = new RoomUserListHelper(activity);
            userController.setMode(20);
            userController.setList(users);
            userController.setRecyclerView(listView);
            userController.setListener(listener);
            userController.setLoadMoreListener(getRefreshCallback());
            userController.init();
        }

    }

    private void ensureViews() {
        if (rootView == null) {
            try {
                initViews();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Does nothing until a first request has created userLoader. Otherwise it recomputes page with
     * RoomUserLoader.countPages from the users already held and pageSize 10.
     */
    private void refreshUsers() {
        if (userLoader == null) {
            return;
        }
        page = RoomUserLoader.countPages(users, pageSize);

        requestUsers();
    }

    /**
     * Built once. Both end and cancel run finishHide, so an interrupted hide still completes.
     */
    private Animator.AnimatorListener getHideListener() {
        if (hideListener == null) {
            hideListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finishHide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    finishHide();

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }


            };
        }
        return hideListener;
    }

    /**
     * The helper calls onLoadMore when it needs the next page, which leads to refreshUsers.
     */
    private LoadMoreListener getRefreshCallback() {
        if (refreshCallback == null) {
            refreshCallback = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    refreshUsers();
                }
            };
        }
        return refreshCallback;
    }

    private void requestUsers() {
        // A request goes out only while pullLayout exists and is VISIBLE; showList makes it
        // visible before its first resetPage.
        if (pullLayout == null) {
            return;
        }
        if (pullLayout.getVisibility() != VISIBLE) {
            return;
        }
        setupUsers();
        if (userLoader == null) {
            userLoader = new RoomUserLoader(App.getApp());
        }


        userLoader.loadRoomUsers(page, pageSize, roomNumber);
    }

    /**
     * Unregisters first so no more results arrive, then hides the view, clears isShowing and
     * notifies the listener.
     */
    private void finishHide() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        setVisibility(INVISIBLE);
        isShowing = false;
        if (listener != null) {
            listener.onHide();
        }

    }

    /**
     * Returns to page 1; shared by the head pull, showList and reloadFirstPage.
     */
    private void resetPage() {
        page = startPage;
        requestUsers();
    }


    private void showList() {
        ensureViews();
        isShowing = true;

        if (titleView != null) {
            titleView.setSelected(true);
            // getDimensionPixelSize already returns pixels, so the unit is COMPLEX_UNIT_PX to stop
            // the size being scaled a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt_on));
        }
        if (pullLayout != null) {
            pullLayout.setVisibility(VISIBLE);
        }

        // isShowing is already true at this point, so the reply to this request is handed to the
        // helper.
        resetPage();

        if (listener != null) {
            listener.onShow();
        }
    }


    private void animateShow() {
        ensureViews();
        // Example: with a content height of 300 px, the panel starts 450 px down at alpha 0.5 and
        // animates to 0 and full opacity over 250 ms.
        contentLayout.setTranslationY(contentLayout.getHeight() * 1.5f);
        contentLayout.setAlpha(0.5f);
        // EventBus throws when a subscriber registers twice, so a repeated open is caught here and
        // the existing registration stays.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        setVisibility(VISIBLE);
        // Clearing the listener keeps the hide listener from a previous hide from firing
        // finishHide when this show finishes.
        contentLayout.animate().setListener(null).alpha(1).translationY(0).setDuration(animDuration);
    }

    public void hide() {
        animateHide();

    }

    public void animateHide() {
        // Moves the content down by one height to alpha 0.5; the hide listener then completes the
        // hide.
        contentLayout.animate().alpha(0.5f).translationY(contentLayout.getHeight()).setDuration(animDuration).setListener(getHideListener());
    }

    /**
     * Returns false after starting a hide on a visible panel, and true when the panel was not
     * visible.
     */
    public boolean handleBack() {
        if (getVisibility() == VISIBLE) {
            hide();
            return false;
        }
        return true;
    }

    /**
     * animateShow registers before showList sends the request, so the reply cannot arrive before
     * this view is subscribed.
     */
    public void openRoom(String roomNumber) {
        this.roomNumber = roomNumber;
        animateShow();
        showList();
    }


    public void reloadFirstPage() {
        resetPage();

    }


    /**
     * For the owner to call when it is done with the view; any exception is ignored.
     */
    public void unregister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the dimmed parent area hides the panel, and tapping the title reloads page 1.
        if (id == R.id.parentRL) {
            hide();
        } else if (id == R.id.tv_userlist) {
            showList();
        }
    }

    //callback
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(RoomOnlineListData rs) {

        // The view has no hash filter, so every registered instance receives each reply. It is
        // applied only while the panel shows and only when rs.roomnumber equals the current room.
        if (!isShowing) {
            return;
        }

        if (rs.roomnumber.equals(roomNumber)) {
            // The helper receives the page number that was requested along with pageSize, so it
            // can place rs.list in the shared users list.
            userController.onLoadResult(pullLayout, users, page, pageSize, 1, rs.list);
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setListener(RoomUserListListener listener) {
        this.listener = listener;
    }

    @SuppressLint("StringFormatInvalid")
    public void setUserNum(String userNum) {

        // In the default mode, an empty or null value is stored as "0" and formatted into the
        // title once the title view exists. Example: setUserNum(null) shows the title with "0".
        // Any other mode ignores the call.
        if (mode == MODE_DEFAULT) {
            if (StringUtil.isEmptyOrNull(userNum)) {
                this.userNum = "0";
            }else{
                this.userNum = userNum;
            }

            if (titleView != null) {
                titleView.setText(String.format(getResources().getString(R.string.room_mixuserlist_title_user), this.userNum));
            }
        }


    }

    private void readStyle(Context context, AttributeSet attrs, int defStyle, int defstyle2) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MixUserListView, defStyle, 0);

        // Reads index 0 of the MixUserListView styleable as the mode, defaulting to MODE_DEFAULT
        // (1). Unlike JobListView, this does not register with EventBus.
        mode = typedArray.getInteger(0, MODE_DEFAULT);

        typedArray.recycle();
    }
}
