/*
 * Displays a live room's chat feed in a RelativeLayout: public chat, gifts, hearts, welcomes,
 * system notices and animated SVGA rows, in a bottom-aligned RecyclerView whose container is
 * capped at maxHeight. Each add method builds a RoomMsgItem with styled text on a background
 * thread pool and hands it to addToQueue. The addToQueue method appends to pendingList and,
 * guarded by the adding flag, starts a drain task that turns each pending item into a
 * MsgListChangeData. That data reaches onCallNotifyAdapter on the main thread through EventBus, or
 * by a direct call when the instance was built hidden, and there the item joins msgList and the
 * adapter is notified. registerBus subscribes the view; without it, posted changes reach no
 * handler. unregisterBus stops the pool and blocks adds until the next registerBus.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.level.LevelCache;
import com.bratetix.commonapp.cache.level.UserLevel;
import com.bratetix.commonapp.flavors.WelcomeMessageFactory;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.htmlspanner.generater.HtmlImage;
import com.bratetix.htmlspanner.generater.HtmlString;
import com.bratetix.htmlspanner.generater.HtmlText;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layout methods such as setHeightLimit, setMarginBottom, registerBus and scrollToBottom return
 * early when hidden is true, because a hidden instance never creates its views; such an instance
 * keeps the lists and can still drain its queue.
 */
public class RoomMsgRL extends RelativeLayout {
    /**
     * Height in pixels for the message container: the limit passed to setHeightLimit minus the
     * container's bottom margin at that moment. Unless forced, onCallNotifyAdapter applies it on
     * the next message event.
     */
    private int maxHeight;
    private RelativeLayout msgContainer;
    private MyRecyclerView recyclerView;
    private LayoutParams containerParams;
    private LayoutParams recyclerParams;
    private boolean hidden = false;
    /**
     * A nonzero value becomes the recycler's right margin in initViews, computed as that fraction
     * of the screen width.
     */
    private float widthRatio = 0;//消息列表占屏幕比重 0 是未设置 用原来的margin right代替
    /**
     * Value 1 colours a public sender's name by guizhu level and puts one span over the whole
     * plain gift text; any other value uses the default colours.
     */
    private int styleMode = 0;
    private boolean showEnabled = true;
    /**
     * Read only in HTML mode, where it appends the gift's name before the gift image.
     */
    private boolean showGiftName = false;
    /**
     * When true, texts are built as HtmlString markup with inline images; otherwise as plain
     * strings with colour spans and with spacer characters from buildPrefix.
     */
    private boolean htmlMode = false;//是否用HTML方式
    private RelativeMsgView relativeView;
    /**
     * The adapter's backing list. Items are appended and trimmed on the main thread in
     * onCallNotifyAdapter, while the drain task reads its tail to find repeated hearts. cloneView
     * and copyStateTo can share it with another instance.
     */
    private ArrayList<RoomMsgItem> msgList;
    /**
     * Supplied by the caller. Public and gift items are appended to it from worker threads as soon
     * as they are built, before queueing, and it is never trimmed here.
     */
    private ArrayList<RoomMsgItem> tempMsgs;//公聊和礼物消息的记录
    /**
     * Compared with each item's userid to mark the viewer's own messages: it shows the self icon,
     * adds that icon's room to the prefix and hides the admin badge.
     */
    private String selfUserId;
    private final boolean ready;
    /**
     * Built items waiting for dispatch, oldest first. The list is also the lock for itself and for
     * the adding flag. An item stays at index 0 while it is dispatched and is removed afterwards.
     */
    private ArrayList<RoomMsgItem> pendingList;//消息队列

    private MsgClickListener clickListener;
    private MsgAdapter msgAdapter;
    private LinearLayoutManager layoutManager;

    private static final int TYPE_PUBLIC = 0;
    private static final int TYPE_SYSTEM = 1;
    private ArrayList<Gift> gifts;
    /**
     * True from the moment a drain task is submitted until that task finds the queue empty or
     * fails. It is read and written under the pendingList lock, so addToQueue starts a new task
     * only when none is active for this instance.
     */
    private boolean adding = false;
    /**
     * Pixel text size from resources. It is the unit for inline image sizes and for the badge
     * widths that buildPrefix accounts for.
     */
    private int txtSize;
    /**
     * Set by unregisterBus and cleared by registerBus. While it is true, the add methods ignore
     * new messages, processQueue discards the queue and the delayed scroll is skipped.
     */
    private boolean destroyed;
    /**
     * A cached thread pool, created by the first add after construction or after unregisterBus. It
     * runs both the message builders and the drain task. Because the pool can run builders in
     * parallel, items enter the queue in the order their builds finish.
     */
    private ExecutorService executor;
    /**
     * Chooses the icon that buildPrefix uses for the viewer's own messages in HTML mode, and is
     * passed to the welcome text factory.
     */
    private boolean anchorMode;//主播模式
    /**
     * The trim runs before an insert, so the list can hold maxCount plus one. With 20 items an
     * insert gives 21, and the next event trims back to 20 before adding.
     */
    private int maxCount = 20;//消息个数上线
    /**
     * A new heart counts as a repeat when the same user has a heart among the last searchRange + 1
     * items, which is 9 with the value 8.
     */
    private int searchRange = 8;//消息重复检测的检测层级
    /**
     * Cleared while the user drags or the list is settling, and set again once scrolling is idle;
     * new messages jump to the bottom only while it is true.
     */
    private boolean autoScroll=true;


    /**
     * Runs once for each item the drain task dispatches. A recycler still at WRAP_CONTENT that has
     * grown taller than maxHeight is fixed to maxHeight, so it scrolls instead of growing, and the
     * container is given the same height. For a hidden instance this runs on the drain thread, and
     * every view and adapter step is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallNotifyAdapter(MsgListChangeData data) {
        if (!hidden) {
            if (recyclerView.getHeight() > maxHeight && recyclerParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                recyclerParams.height = maxHeight;
                recyclerView.setLayoutParams(recyclerParams);
            }
            if (msgContainer.getHeight() != maxHeight) {
                containerParams.height = maxHeight;
                msgContainer.setLayoutParams(containerParams);
            }
        }
        // eventbus 消费者中, 接收到消息
        while (msgList.size() > maxCount) {
            // Removing from the head keeps the newest items. Each removal is reported at position
            // 0 so the adapter's positions stay in step with the list.
            msgList.remove(0); // 删除头数据
            if (!hidden) {
                msgAdapter.notifyItemRemoved(0); // 通知列表解绑item
            }

        }

        // notifyStatus 0 appends the item, 1 rebinds the row at notifyIndex, and 2 marks a
        // repeated heart that is dropped.
        switch (data.notifyStatus) {
            case 0: {
                // Click handlers are cached per user id. Emptying the cache on every insert keeps
                // it from growing with each sender, and rows bound later get fresh handlers from
                // getClickHandler.
                clearClickHandlers();
                msgList.add(data.roomMsgItem); // 往消息数据源，尾部添加增加一条数据

                if (!hidden) {
                    // The new item is the last one, so only that position is reported. The jump to
                    // the bottom is skipped while the user is touching or flinging the list.
                    msgAdapter.notifyItemInserted(msgList.size() - 1);
                    if(autoScroll)
                    {
                        recyclerView.scrollToPosition(msgList.size() - 1); // 数据最后一个元素的确切索引值
                    }

                }
                break;
            }
            case 1: {
                if (!hidden) {
                    msgAdapter.notifyItemChanged(data.notifyIndex);
                }

                break;
            }
            // A repeated heart from the same user. The trim above may still have run, but nothing
            // is added.
            case 2: {
                break;
            }
        }

    }


    /**
     * Distance from this view's bottom to the top of the message area. Because setHeightLimit
     * subtracts the bottom margin, the sum gives back the limit passed in: a limit of 600 with a
     * margin of 40 stores 560 and returns 600. A hidden view reports 0.
     */
    public int getMsgTop() {
        if (hidden) {
            return 0;
        }
        return maxHeight + containerParams.bottomMargin;
    }

    /**
     * 用于接收消息点击
     */
    public static class MsgClickListener {

        /**
         * Callers subclass MsgClickListener and override this; the base does nothing. Clickable
         * rows call it with their sender's user id.
         */
        public void onUserClick(String userid) {
        }
    }

    public void setListener(MsgClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The margin takes effect at once, but maxHeight keeps the value computed with the old margin
     * until setHeightLimit runs again. Setting the margin before the limit keeps getMsgTop equal
     * to that limit.
     */
    public void setMarginBottom(int margin) {
        if (hidden) {
            return;
        }
        containerParams.bottomMargin = margin;
        msgContainer.setLayoutParams(containerParams);
    }

    /**
     * A non-forced limit: the container adopts it on the next message event rather than
     * immediately.
     */
    public void setMaxHeight(int maxHeight) {
        setHeightLimit(maxHeight, false);
    }

    public void setRelativeView(RelativeMsgView v) {
        this.relativeView = v;
    }

    /**
     * The list is kept by reference, and public and gift items are added to it from worker
     * threads.
     */
    public void setRoomTemMsgs(ArrayList<RoomMsgItem> tempMsgs) {
        this.tempMsgs = tempMsgs;
    }

    public void setRoomUerId(String selfUserId) {
        this.selfUserId = selfUserId;
    }

    /**
     * Adopts the given list when none exists yet; otherwise copies its contents into the existing
     * list, which the adapter holds. A null argument changes nothing. No adapter notification is
     * sent; refreshAdapter or scrollToBottom does that.
     */
    public void setShowMsg(ArrayList<RoomMsgItem> showMsg) {
        if (showMsg != null) {
            if (msgList == null) {
                msgList = showMsg;
            } else {
                msgList.clear();
                msgList.addAll(showMsg);
            }
        }
    }

    public boolean isShowEnabled() {
        return showEnabled;
    }

    /**
     * Subscribes onCallNotifyAdapter to EventBus and re-enables the add methods. EventBus throws
     * if the same subscriber registers twice, so each call must be paired with unregisterBus.
     */
    public void registerBus() {
        if (hidden) {
            return;
        }
        EventBus.getDefault().register(this);
        destroyed = false;
    }

    public void refreshAdapter() {
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops event delivery and marks the view destroyed. shutdown refuses new tasks and
     * shutdownNow interrupts running builders and the drain. Dropping the reference lets the first
     * add after the next registerBus create a new pool.
     */
    public void unregisterBus() {
        if (hidden) {
            return;
        }
        EventBus.getDefault().unregister(this);
        destroyed = true;
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        clearClickHandlers();
    }

    /**
     * Rebinds every row, then scrolls to the last item 500 ms later. The delayed task checks
     * destroyed again because the view may have been unregistered in the meantime. Nothing is
     * posted when the list is empty.
     */
    public void scrollToBottom() {
        if (hidden) {
            return;
        }
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
        if (recyclerView != null && !ListUtil.isEmptyOrNull(msgList)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    recyclerView.scrollToPosition(msgList.size() - 1);
                }
            }, 500);
        }

    }


    public void stopFling() {
        if (recyclerView != null) {
            recyclerView.stopFling();
        }
    }

    /**
     * Shows this view's adapter, and so the same msgList, in another RecyclerView with its own
     * vertical layout manager. Nothing happens before the adapter exists or when the target is
     * null.
     */
    public void setRelativeView(MyRecyclerView relativeView) {
        if (msgAdapter != null && relativeView != null) {
            relativeView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            relativeView.setAdapter(msgAdapter);
            recyclerView.setItemAnimator(null);
        }
    }

    /**
     * The programmatic constructor builds the views at once with no attributes, so widthRatio is 0
     * and the default right margin applies.
     */
    public RoomMsgRL(Context context) {
        super(context);
        ready = false;
        txtSize = getResources().getDimensionPixelSize(R.dimen.room_msg_txt_size);
        hidden = false;
        destroyed = false;
        initViews();
    }

    private void clearClickHandlers() {
        if (clickHandlerMap != null) {
            clickHandlerMap.clear();
        }
    }

    /**
     * With showViews false, no views, adapter or lists are created and hidden stays true.
     * cloneView returns such an instance.
     */
    public RoomMsgRL(Context context, boolean showViews) {
        super(context);
        ready = false;
        txtSize = getResources().getDimensionPixelSize(R.dimen.room_msg_txt_size);
        hidden = false;
        destroyed = false;
        if (showViews) {
            initViews();
        } else {
            hidden = true;
        }
    }

    /**
     * readAttrs must run before initViews, because initViews reads widthRatio to set the right
     * margin.
     */
    @RequiresApi(api = 21)
    public RoomMsgRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ready = false;
        txtSize = getResources().getDimensionPixelSize(R.dimen.room_msg_txt_size);
        readAttrs(context, attrs, defStyleAttr, defStyleRes);
        hidden = false;
        destroyed = false;
        initViews();
    }

    public RoomMsgRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ready = false;
        txtSize = getResources().getDimensionPixelSize(R.dimen.room_msg_txt_size);
        readAttrs(context, attrs, defStyleAttr, 0);
        hidden = false;
        destroyed = false;
        initViews();
    }

    /**
     * Inflation from XML comes here. Attributes are read with no default style attribute.
     */
    public RoomMsgRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = false;
        txtSize = getResources().getDimensionPixelSize(R.dimen.room_msg_txt_size);
        readAttrs(context, attrs, 0, 0);
        hidden = false;
        destroyed = false;
        initViews();
    }

    /**
     * Stores the height minus the current bottom margin and resets the recycler to WRAP_CONTENT,
     * so the next message event measures it again and clamps it to the new limit. With force set,
     * the container takes the height at once. During initViews the margin is still 0, so maxHeight
     * starts at a quarter of the screen height, for example 480 px on a 1920 px screen.
     */
    public void setHeightLimit(int height, boolean force) {
        if (hidden) {
            return;
        }
        if (containerParams != null) {
            height -= containerParams.bottomMargin;
            recyclerParams.height = LayoutParams.WRAP_CONTENT;
        }
        maxHeight = height;
        if (force && msgContainer.getHeight() != maxHeight && containerParams != null) {
            containerParams.height = maxHeight;
            msgContainer.setLayoutParams(containerParams);
        }
    }

    /**
     * Reads the RoomMsgRL styleable by index: 0 is the show flag, 1 the gift name, 2 the width
     * ratio, 4 the style mode and 5 HTML mode. The array is recycled straight away because only
     * plain values are kept.
     */
    private void readAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomMsgRL, defStyleAttr, 0);
        widthRatio = a.getFloat(2, 0);
        styleMode = a.getInteger(4, 0);
        showEnabled = a.getBoolean(0, true);
        htmlMode = a.getBoolean(5, false);
        showGiftName = a.getBoolean(1, false);
        a.recycle();
    }

    /**
     * Builds a bottom-aligned container that fills the width, holding a bottom-aligned
     * RecyclerView, so a short feed sits at the bottom and grows upward until it reaches the
     * height cap. A widthRatio of 0.3 on a 1080 px screen gives a 324 px right margin. The
     * vertical fading edge is 28 dp long.
     */
    private void initViews() {
        hidden = false;
        msgContainer = new RelativeLayout(getContext());
        containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        msgContainer.setLayoutParams(containerParams);
        addView(msgContainer);

        recyclerView = new MyRecyclerView(getContext());
        recyclerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (widthRatio == 0) {
            recyclerParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.room_msg_right);
        } else {
            int maxWidth = (int) (widthRatio * DisplayUtil.getDisplayMetrics(getContext()).widthPixels);
            recyclerParams.rightMargin = maxWidth;
        }
        recyclerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        msgContainer.addView(recyclerView);
        recyclerView.setLayoutParams(recyclerParams);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(DisplayUtil.dip2px(28, getContext()));

        initAdapter();
        setMaxHeight((int) (DisplayUtil.getScreenHeight(getContext()) / 4f));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrollStateChanged(RecyclerView recyclerView,
                                                                              int newState) {
                                                 if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                     autoScroll = true;
                                                 } else {
                                                     autoScroll = false;
                                                 }
                                             }
                                         }
        );
    }


    /**
     * Creates the lists if they are missing, then attaches a vertical layout manager and the
     * adapter. The item animator is removed, so inserts and head removals appear without
     * animation.
     */
    private void initAdapter() {
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        if (pendingList == null) {
            pendingList = new ArrayList<>();
        }
        msgAdapter = new MsgAdapter(getContext(), msgList);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(msgAdapter);
        recyclerView.setItemAnimator(null);
    }

    /**
     * Called while pendingList is locked and adding has just been set. The submitted task drains
     * the queue oldest first: it peeks at the head under the lock, decides notifyStatus,
     * dispatches the item and then removes it under the lock. The empty check and the reset of
     * adding share that lock with addToQueue, so an item added mid-drain is either drained by this
     * task or starts a new one. When destroyed, the queue is discarded; with no pool, adding is
     * reset and the items wait for the next add.
     */
    private void processQueue() {
        if (destroyed) {
            pendingList.clear();
            adding = false;
            return;
        }
        if (executor == null) {
            adding = false;
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {

                    while (true) {
                        RoomMsgItem roomMsgItem;
                        synchronized (pendingList) {
                            if (pendingList.size() == 0) {
                                adding = false;
                                break;
                            }
                            roomMsgItem = pendingList.get(0);
                        }
                        MsgListChangeData msgListChangeData = new MsgListChangeData();
                        switch (roomMsgItem.type) {
                            // Repeated-heart filter. The scan runs from size-1-searchRange,
                            // clamped to 0, up to size-1: with 20 items that is indices 11 to 19.
                            // A heart there from the same user sets status 2. msgList may change
                            // on the main thread during the scan; any exception ends the scan, and
                            // the heart is not marked as a repeat.
                            case 3: {

                                int startIndex = msgList.size() - 1 - searchRange; // 计算开始结束下标
                                int endIndex = msgList.size() - 1;
                                if (startIndex < 0) {
                                    startIndex = 0;
                                }
                                try {

                                    for (int i = startIndex; i <= endIndex; i++) {
                                        RoomMsgItem msg = msgList.get(i); // 得到最近数量的数据
                                        if (msg.type != 3) {
                                            continue;
                                        }
                                        if (msg.userid.equals(roomMsgItem.userid)) {
                                            msgListChangeData.notifyStatus = 2;
                                            break;
                                        }
                                    }
                                } catch (Exception e) {

                                }

                                break;
                            }
                            // Every other type is appended. A heart that passes the scan keeps the
                            // notifyStatus value that MsgListChangeData starts with.
                            default: {
                                msgListChangeData.notifyStatus = 0;
                            }
                        }
                        msgListChangeData.roomMsgItem = roomMsgItem; // 消息内容 保存
                        // A hidden instance never registers with EventBus, so it applies the
                        // change directly on this worker thread.
                        if (hidden) {
                            onCallNotifyAdapter(msgListChangeData);
                        } else {
                            EventBus.getDefault().post(msgListChangeData);
                        }
                        // The head is removed only after dispatch, so the item peeked at the top
                        // of the loop stays queued until it has been handed over.
                        synchronized (pendingList) {
                            pendingList.remove(0); // 移除已处理的消息
                        }


                    }
                } catch (Exception e) {
                    // Any exception ends the drain. adding is reset so that the next addToQueue
                    // starts a new task, and the item that failed is still at the head when that
                    // task runs.
                    synchronized (pendingList) {
                        adding = false;
                    }
                }
            }
        });
    }

    /**
     * Called from the builder threads. The append and the check of adding happen under one lock,
     * so only the first item after the queue empties starts a drain task.
     */
    private void addToQueue(RoomMsgItem item) {
        synchronized (pendingList) {
            pendingList.add(item);
            if (!adding) {
                adding = true;
                processQueue();
            }
        }

    }

    private void addToTempMsgs(RoomMsgItem item) {
        if (tempMsgs != null) {
            tempMsgs.add(item);
        }
    }

    /**
     * Hands this feed to another instance. If the target already has a list, msgList is copied
     * into it so the target's adapter keeps its data object; otherwise the list is shared.
     * pendingList is shared by reference, so either instance's drain can take queued items. The
     * click listener, caches and layout settings are not transferred.
     */
    public void copyStateTo(RoomMsgRL to) {
        if (to.msgList == null) {
            to.msgList = msgList;
        } else {
            to.msgList.clear();
            to.msgList.addAll(msgList);
        }
        to.pendingList = pendingList;
        to.selfUserId = selfUserId;
        to.htmlMode = htmlMode;
    }

    /**
     * Returns a hidden instance with no views that shares msgList and pendingList with this one.
     * It skips EventBus, so its drain updates the shared list directly, and it creates its own
     * pool on its first add.
     */
    public RoomMsgRL cloneView() {
        RoomMsgRL rl = new RoomMsgRL(getContext(), false);
        rl.msgList = msgList;
        rl.pendingList = pendingList;
        rl.selfUserId = selfUserId;
        rl.htmlMode = htmlMode;
        rl.destroyed = false;
        return rl;
    }

    /**
     * The row view type is the item's type field, so each message kind picks its own layout; a
     * null item falls back to type 0.
     */
    private class MsgAdapter extends BaseRecyclerAdapter<MsgViewHolder, RoomMsgItem> {

        public MsgAdapter(Context c, ArrayList<RoomMsgItem> list) {
            super(c, list);
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) == null) {
                return 0;
            }
            return getItem(position).type;
        }

        /**
         * Layouts by type: 0 (public), 4 (gift), 7 (welcome) and 8 use the public row; 1, 2 and 9
         * use the system row; 3 (heart) has its own row; 10 (SVGA) uses the animated row.
         */
        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                case 4:
                case 7:
                case 8: {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg_pub, parent, false);
                    break;
                }
                case 1:
                case 2:
                case 9: {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg_sys, parent, false);
                    break;
                }
                case 3: {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg_skk, parent, false);
                    break;
                }
                case 10: {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg_svga, parent, false);
                    break;
                }
            }
            return view;
        }

        /**
         * Fills a recycled row from its item. Icons, backgrounds and listeners are set in both
         * directions so that a row does not keep an earlier item's state.
         */
        @Override
        protected void afterBindViewHolder(MsgViewHolder holder, int position) {
            RoomMsgItem item = getItem(position);
            if (holder.costumImage != null) {
                if (StringUtil.isEmptyOrNull(item.costumImg)) {
                    holder.costumImage.setVisibility(View.GONE);
                } else {
                    // costumImgh is the icon's width-to-height ratio, and below 0.1 it counts as
                    // no icon. The width is the layout height times the ratio: 40 px high at 2.5
                    // gives 100 px.
                    if (item.costumImgh < 0.1) {
                        holder.costumImage.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = holder.costumImage.getLayoutParams();
                        layoutParams.width = (int) (layoutParams.height * item.costumImgh);
                        ImageLoader.loadImage(getContext(), holder.costumImage, ApiUrls.getUserIcoImageUrl(item.costumImg));
                        holder.costumImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (holder.selfIcon != null) {
                if (item.userid != null && item.userid.equals(selfUserId)) {
                    holder.selfIcon.setVisibility(VISIBLE);
                } else {
                    holder.selfIcon.setVisibility(GONE);
                }
            }

            // The admin badge shows for other users flagged isadmin; the viewer's own rows never
            // show it.
            if (holder.adminIcon != null) {
                if (item.userid != null && item.userid.equals(selfUserId)) {
                    holder.adminIcon.setVisibility(View.GONE);
                } else {
                    if (item.isadmin) {
                        holder.adminIcon.setVisibility(VISIBLE);
                    } else {
                        holder.adminIcon.setVisibility(GONE);
                    }
                }
            }

            // Background tint. The layout's own background is captured once per type, the first
            // time a tinted item of that type binds, and serves both as the template and as the
            // untinted background. bg_color 0 means no tint.
            if (holder.bgView != null) {
                Drawable origin = getCachedDrawable(item.type);
                if (item.bg_color != 0) {
                    Drawable bg = holder.bgView.getBackground();
                    if (origin == null && bg != null) {
                        cacheDrawable(item.type, bg);
                        origin = bg;
                    }
                    // The cache key is the fill colour alone, so later items with the same fill
                    // get the border of the first item that used it.
                    GradientDrawable newBg = getCachedGradient(item.bg_color);
                    // Only a GradientDrawable template can be tinted. It is cloned through its
                    // constant state and mutated so the template stays untouched, filled, and
                    // given a 1 px border when chat_border_color is set. With any other background
                    // the row keeps what it had.
                    if (newBg == null && origin instanceof GradientDrawable) {
                        newBg = (GradientDrawable) origin.getConstantState().newDrawable();
                        newBg.mutate();
                        newBg.setColor(item.bg_color);
                        if (item.chat_border_color != 0) {
                            newBg.setStroke(1, item.chat_border_color);
                        }
                        cacheGradient(item.bg_color, newBg);
                    }
                    if (newBg != null) {
                        holder.bgView.setBackground(newBg.getConstantState().newDrawable());
                    }
                } else {
                    // An untinted item gets a fresh copy of its type's captured background, which
                    // undoes a tint left by an earlier item in this row. Before any capture the
                    // row is left as it is.
                    if (origin != null) {
                        holder.bgView.setBackground(origin.getConstantState().newDrawable());
                    }
                }
            }
            if (holder.levelView != null) {
                holder.levelView.setLevel(item.level);
            }
            if (holder.anchorLevelView != null) {
                holder.anchorLevelView.setLevel(item.levelanchor);
            }

            // The first bind of an item plays its animation. svga_parsed is then set, so later
            // binds of the same item, for example after scrolling back, show the still image
            // instead.
            if (holder.svgaView != null) {
                playSvga(holder.svgaView, item.svga_assets_path, item.svga_loop, holder.svgaPngView, item.svga_assets_png, item.svga_parsed);
                item.svga_parsed = true;
            }
            if (holder.lottieView != null) {
                playLottie(holder.lottieView, item.svga_assets_path, item.svga_loop, holder.svgaPngView, item.svga_assets_png, item.svga_parsed);
                item.svga_parsed = true;
            }
            holder.contentText.setText(item.content);

            // Sender click-through for user-originated types. Rows of types 1, 2 and 9 never
            // receive a listener.
            switch (item.type) {
                case 0:
                case 10:
                case 3:
                case 4:
                case 7:
                case 8: {
                    if (item.canclick) {
                        // Handlers come from the per-user cache, so rows from one sender share one
                        // listener object.
                        holder.itemView.setOnClickListener(getClickHandler(item.userid));
                    } else {
                        holder.itemView.setOnClickListener(null);
                    }
                    break;
                }
                default: {

                }
            }

        }

        @Override
        protected MsgViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new MsgViewHolder(itemView);
        }


    }

    /**
     * Looks up the views a row layout may contain; a view absent from the layout comes back null,
     * and binding checks the optional views before using them.
     */
    private class MsgViewHolder extends RecyclerView.ViewHolder {
        public ImageView costumImage;
        public TextView contentText;
        public LevelView levelView;
        public LevelView anchorLevelView;
        public View bgView;
        public SVGAImageView svgaView;
        public ImageView svgaPngView;
        public LottieAnimationView lottieView;
        public ImageView selfIcon;
        public ImageView adminIcon;

        public MsgViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            levelView = (LevelView) itemView.findViewById(R.id.levelView);
            anchorLevelView = (LevelView) itemView.findViewById(R.id.levelViewAnchor);
            svgaView = itemView.findViewById(R.id.svgaview);
            svgaPngView = itemView.findViewById(R.id.svgapng);
        }
    }


    /**
     * 添加入场信息
     *
     * @param msg
     */
    public void addWelcomeMsg(final WelcomInfo msg) {
        // Builds a welcome row (type 7) on the pool. Nothing is shown when ConfigCache rejects the
        // entrant's rich level. A car flagged to hide its user makes the entry anonymous: badges
        // are cleared, the prefix is empty, the fixed text is coloured over all 11 of its
        // characters, and the row cannot be clicked. Otherwise WelcomeMessageFactory supplies the
        // text, with an optional tint and border colour.
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                String img = "", level = "", levelanchor = "", userid = "";
                float imghr = 0;

                // 检测是否有图片显示
                if (!StringUtil.isEmptyOrNull(msg.getImg())) {
                    img = msg.getImg();
                    // imgh is parsed only when an image is set. A malformed value makes
                    // Float.valueOf throw, which ends the task, and the welcome is never queued.
                    imghr = Float.valueOf(msg.getImgh());
                }

                // 富文等级
                String richLevel = String.valueOf(msg.getUserinfo().getRichlevel());
                // 主播等级
                String starLevel = String.valueOf(msg.getUserinfo().getStarlevel());

                // 不允许显示入场时直接返回
                if (!ConfigCache.getCache(App.getApp()).canShowWelcome(richLevel)) {
                    return;
                }

                msg.getUserinfo().getNickname();
                userid = msg.getUserinfo().getUserid();

                RoomMsgItem roomMsgItem = new RoomMsgItem();

                roomMsgItem.type = 7;
                roomMsgItem.costumImg = img;
                roomMsgItem.costumImgh = imghr;
                roomMsgItem.level = richLevel;
                roomMsgItem.levelanchor = starLevel;
                roomMsgItem.userid = userid;
                boolean hide = false;
                WelcomInfo.Car car = msg.getCar();
                if (car != null) {
                    car.getGiftname();
                    hide = car.isHideUser();

                }

                Spannable s;
                if (hide) {
                    roomMsgItem.ishide = true;
                    roomMsgItem.costumImg = "";
                    roomMsgItem.costumImgh = 0;
                    roomMsgItem.level = "";
                    roomMsgItem.levelanchor = "";
                    String prefix = buildPrefix(roomMsgItem);
                    String txt = "\u54bb\u7684\u4e00\u4e0b,\u6709\u4eba\u7a9c\u8fdb\u623f\u95f4";
                    s = new SpannableString(prefix + txt);
                    s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_1)), prefix.length(), prefix.length() + 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {

                    roomMsgItem.ishide = false;
                    // An unparsable colour string is skipped and leaves the field unchanged.
                    if (!StringUtil.isEmptyOrNull(msg.chat_bg_color)) {
                        try {
                            roomMsgItem.bg_color = Color.parseColor(msg.chat_bg_color);
                        } catch (Exception e) {
                        }
                    }
                    if (!StringUtil.isEmptyOrNull(msg.chat_border_color)) {
                        try {
                            roomMsgItem.chat_border_color = Color.parseColor(msg.chat_border_color);
                        } catch (Exception e) {
                        }
                    }
                    String prefix = buildPrefix(roomMsgItem);
                    // In HTML mode only the plain characters of the factory's result are kept:
                    // toString drops its spans, and htmlEncode escapes the text before it is
                    // wrapped.
                    if (htmlMode) {
                        HtmlString hs = new HtmlString();
                        Spannable wel = WelcomeMessageFactory.buildWelcomeMessage(anchorMode, prefix, msg, getContext().getResources());
                        hs.appendString(TextUtils.htmlEncode(wel.toString()));
                        s = hs.toSpannable();
                    } else {
                        s = WelcomeMessageFactory.buildWelcomeMessage(anchorMode, prefix, msg, getContext().getResources());
                    }
                }


                roomMsgItem.canclick = !hide;

                roomMsgItem.content = s;
                addToQueue(roomMsgItem);
            }
        });


    }

    /**
     * 添加系统消息
     *
     * @param msg
     */
    public void addSysMsg(final SYSInfo msg) {
        // A system notice (type 1) with the whole text in one colour, shown in the system row.
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                Spannable s = new SpannableString(msg.getMsg());
                s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_6)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 1;
                roomMsgItem.content = s;
                roomMsgItem.costumImgh = 0;

                addToQueue(roomMsgItem);
            }
        });

    }


    /**
     * 添加提示消息
     *
     * @param msg
     */
    public void addAlertMsg(final AlertInfo msg) {
        // Built the same way as a system notice, but as type 2 with its own colour.
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                Spannable s = new SpannableString(msg.getMsg());
                s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_7)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 2;
                roomMsgItem.content = s;
                roomMsgItem.costumImgh = 0;
                addToQueue(roomMsgItem);
            }
        });

    }


    /**
     * 添加富文本消息
     *
     * @param msg
     */
    public void addRichTxtMsg(final RichTxtInfo msg) {
        // Turns a list of content parts into one HTML string, whatever htmlMode is. Each part may
        // add a square image of txtSize pixels from the image host, followed by its text in an
        // optional colour. Parts with neither are skipped. Shown as type 1.
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);


                HtmlString hs = new HtmlString();
                for (CostumFlyMsgExtra.Content content : msg.content) {
                    if (!StringUtil.isEmptyOrNull(content.img_url)) {
                        HtmlImage image = new HtmlImage();
                        image.width = String.valueOf(txtSize);
                        image.height = String.valueOf(txtSize);
                        image.type = "url";
                        image.src = ApiUrls.getImgHostUrl(content.img_url);
                        hs.appendImg(image);
                    }
                    if (!StringUtil.isEmptyOrNull(content.text)) {
                        HtmlText text = new HtmlText();
                        text.text = content.text;
                        if (!StringUtil.isEmptyOrNull(content.text_color)) {
                            text.color = content.text_color;
                        }
                        hs.appendTxt(text);
                    }
                }

                Spannable s = hs.toSpannable();
                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 1;
                roomMsgItem.content = s;
                roomMsgItem.costumImgh = 0;
                addToQueue(roomMsgItem);
            }
        });

    }

    public void addPublicMsg(final PublicMsg msg) {
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                String img = "", level = "", levelanchor = "", userid = "";
                float imgh = 0;
                // 检测是否有图片显示
                if (!StringUtil.isEmptyOrNull(msg.getImg())) {
                    img = msg.getImg();
                    imgh = Float.valueOf(msg.getImgh());
                }
                String fromname = msg.getFromname();
                userid = msg.getFromid();
                level = msg.getFromlevel();
                levelanchor = msg.getFromlevelanchor();

                // 添加发言
                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 0;
                roomMsgItem.costumImg = img;
                roomMsgItem.costumImgh = imgh;
                roomMsgItem.level = level;
                roomMsgItem.levelanchor = levelanchor;
                roomMsgItem.userid = userid;
                roomMsgItem.isadmin = msg.isadmin;

                // A hidden sender is shown under a fixed name with no icon, levels, admin badge or
                // tint, gets an empty prefix and cannot be clicked.
                if (msg.isHideUser()) {
                    roomMsgItem.ishide = true;
                    roomMsgItem.costumImg = "";
                    roomMsgItem.costumImgh = 0;
                    roomMsgItem.level = "";
                    roomMsgItem.levelanchor = "";
                    roomMsgItem.isadmin = false;
                    fromname = "神秘人";
                } else {
                    roomMsgItem.ishide = false;
                    if (!StringUtil.isEmptyOrNull(msg.chat_bg_color)) {
                        try {
                            roomMsgItem.bg_color = Color.parseColor(msg.chat_bg_color);
                        } catch (Exception e) {
                        }
                    }
                    if (!StringUtil.isEmptyOrNull(msg.chat_border_color)) {
                        try {
                            roomMsgItem.chat_border_color = Color.parseColor(msg.chat_border_color);
                        } catch (Exception e) {
                        }
                    }
                }

                String prefix = buildPrefix(roomMsgItem);


                String touserName = msg.getToname();
                String toString = "";
                if (!"ALL".equals(touserName)) {
                    toString = "@" + touserName + " ";
                }

                Spannable s = null;
                if (htmlMode) {
                    HtmlString hs = new HtmlString();
                    HtmlText text = new HtmlText();
                    text.text = fromname;
                    if (!StringUtil.isEmptyOrNull(msg.chat_title_color)) {
                        text.setColor(msg.chat_title_color);
                    } else {
                        if (styleMode == 1) {
                            String guizhu = msg.getGuizhu();
                            // guizhu must be numeric. A null or non-numeric value makes
                            // Integer.valueOf throw, and the line is never queued.
                            int guizhuColor = getGuizhuColor(Integer.valueOf(guizhu));
                            text.setColor(guizhuColor);
                        } else {
                            text.setColor(getContext().getResources().getColor(R.color.room_message_3));
                        }
                    }
                    // Only the mention and the message are escaped; the prefix and the name's
                    // HtmlText are inserted as markup.
                    hs.appendString(prefix + text.toString() + "：" + TextUtils.htmlEncode(toString + msg.getContent()));
                    s = hs.toSpannable();
                } else {
                    s = new SpannableString(prefix + fromname + "：" + toString + msg.getContent());

                    if (!StringUtil.isEmptyOrNull(msg.chat_title_color)) {
                        // The span starts after the prefix and covers the name and the colon after
                        // it, hence the +1: with a prefix of 3 and the name Amy, it colours
                        // indices 3 through 6. An unparsable chat_title_color throws here, and the
                        // line is not queued.
                        s.setSpan(new ForegroundColorSpan(Color.parseColor(msg.chat_title_color)), prefix.length(), prefix.length() + fromname.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        if (styleMode == 1) {
                            String guizhu = msg.getGuizhu();
                            int guizhuColor = getGuizhuColor(Integer.valueOf(guizhu));
                            s.setSpan(new ForegroundColorSpan(guizhuColor), prefix.length(), prefix.length() + fromname.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {
                            s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_10)), prefix.length(), prefix.length() + fromname.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }


                roomMsgItem.canclick = !msg.isHideUser();

                roomMsgItem.content = s;
                addToTempMsgs(roomMsgItem);
                addToQueue(roomMsgItem);
            }
        });
    }


    public void addSfmMsg(final SFMInfo msg) {
        if (destroyed) {
            return;
        }
    }


    public void addSanMsg(final SANInfo msg) {
        if (destroyed) {
            return;
        }
    }


    public void addHbfMsg(final HBFInfo msg) {
        if (destroyed) {
            return;
        }
    }

    /**
     * 点心
     *
     * @param msg
     */
    public void addHeartMsg(final SKKInfo msg) {
        // A heart message (type 3), later subject to the repeated-heart filter in processQueue.
        // Its text is the prefix, the sender name, the ROOM_tip_23 string and a heart image of
        // txtSize pixels.
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                String img = "", fromname = "", level = "", levelanchor = "", userid = "";
                float imgh = 0;
                // 检测是否有图片显示
                if (!StringUtil.isEmptyOrNull(msg.getImg())) {
                    img = msg.getImg();
                    imgh = Float.valueOf(msg.getImgh());
                }
                fromname = msg.getName();
                userid = msg.getUserid();
                level = msg.getLevel();
                levelanchor = msg.getLevelanchor();

                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 3;
                roomMsgItem.costumImg = img;
                roomMsgItem.costumImgh = imgh;
                roomMsgItem.level = level;
                roomMsgItem.levelanchor = levelanchor;
                roomMsgItem.userid = userid;
                Spannable s = null;
                if (msg.isHideUser()) {
                    roomMsgItem.ishide = true;
                    roomMsgItem.costumImg = "";
                    roomMsgItem.costumImgh = 0;
                    roomMsgItem.level = "";
                    roomMsgItem.levelanchor = "";
                    fromname = "神秘人";
                } else {
                    roomMsgItem.ishide = false;
                }

                String prefix = buildPrefix(roomMsgItem);
                String txt = getResources().getString(R.string.ROOM_tip_23);
                if (htmlMode) {
                    HtmlString hs = new HtmlString();
                    HtmlText text = new HtmlText();
                    text.text = fromname;
                    text.setColor(getContext().getResources().getColor(R.color.room_message_3));
                    hs.appendString(prefix + text.toString() + txt);

                    HtmlImage image = new HtmlImage();
                    image.type = "res";
                    image.width = String.valueOf(txtSize);
                    image.height = String.valueOf(txtSize);
                    image.src = String.valueOf(R.drawable.room_msg_heart);
                    hs.appendImg(image);
                    s = hs.toSpannable();
                } else {
                    // The five letters of heart are a placeholder covered by the MsgImageSpan,
                    // which spans exactly those 5 characters after the tip text: with a prefix of
                    // 2, a name of 3 and a tip of 4, it runs from 9 to 14.
                    s = new SpannableString(prefix + fromname + txt + "heart");
                    s.setSpan(new MsgImageSpan(getContext(), R.drawable.room_msg_heart), prefix.length() + fromname.length() + txt.length(), prefix.length() + fromname.length() + txt.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_3)), prefix.length(), prefix.length() + fromname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                roomMsgItem.canclick = !msg.isHideUser();
                roomMsgItem.content = s;
                addToQueue(roomMsgItem);
            }
        });

    }

    /**
     * A gift line (type 4), stamped with the current time in showtime and carrying the receiver
     * and gift ids. In HTML mode it holds the coloured names, an optional gift name, the gift
     * image from its URL, then x and the count. In plain mode it holds the sender, a two-character
     * literal, the receiver, the count, a one-character literal and the gift name, with no image.
     * The item also goes to tempMsgs.
     */
    public void addGiftMsg(final SGGInfo info) {
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // A null result from GiftCache leaves the field null, so the next gift tries the
                // cache again.
                if (gifts == null) {
                    gifts = GiftCache.getGiftCache(App.getApp());
                }
                // The display name comes from the cached gift list by id. If no gift matches, or
                // no list is cached yet, the name already in info is kept. The list is loaded once
                // and reused for later gifts.
                if (gifts != null) {
                    for (Gift g : gifts) {
                        if (g.id.equals(info.getGiftid())) {
                            info.setGiftname(g.name);
                            break;
                        }
                    }
                }

                String img = "", fromname = "", level = "", levelanchor = "", userid = "";
                float imgh = 0;
                // 检测是否有图片显示
                if (!StringUtil.isEmptyOrNull(info.getImg())) {
                    img = info.getImg();
                    imgh = Float.valueOf(info.getImgh());
                }
                fromname = info.getFromname();
                userid = info.getFromid();
                level = info.getFromlevel();
                levelanchor = info.getFromlevelanchor();

                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.showtime = DateUtil.getCurrentMS();
                roomMsgItem.type = 4;
                roomMsgItem.costumImg = img;
                roomMsgItem.costumImgh = imgh;
                roomMsgItem.level = level;
                roomMsgItem.levelanchor = levelanchor;
                roomMsgItem.userid = userid;
                roomMsgItem.touserid = info.getToid();
                roomMsgItem.giftid = info.getGiftid();

                if (info.isHideUser()) {
                    roomMsgItem.ishide = true;
                    roomMsgItem.costumImg = "";
                    roomMsgItem.costumImgh = 0;
                    roomMsgItem.level = "";
                    roomMsgItem.levelanchor = "";
                    fromname = "神秘人";
                } else {
                    roomMsgItem.ishide = false;
                }


                String prefix = buildPrefix(roomMsgItem);
                Spannable s = null;
                if (htmlMode) {
                    String cont = "x" + info.getGiftcount();
                    HtmlString string = new HtmlString();
                    HtmlText text = new HtmlText();
                    text.text = fromname;
                    text.setColor(getContext().getResources().getColor(R.color.room_message_3));
                    HtmlText text2 = new HtmlText();
                    text2.text = info.getToname();
                    text2.setColor(getContext().getResources().getColor(R.color.room_message_3));
                    string.appendString(prefix + text.toString() + "送了" + text2.toString());
                    if (showGiftName) {
                        string.appendString(info.getGiftname());
                    }
                    HtmlImage image = new HtmlImage();
                    image.type = "url";
                    image.width = String.valueOf(txtSize);
                    image.height = String.valueOf(txtSize);
                    image.src = ApiUrls.getGiftImageUrl(info.getGiftimg());


                    string.appendImg(image);
                    string.appendString(cont);
                    s = string.toSpannable();
                } else {
                    s = new SpannableString(prefix + fromname + "送了" + info.getToname() + info.getGiftcount() + "个" + info.getGiftname());
                    if (styleMode == 1) {
                        // The offsets count the literals after the prefix: 2 characters before the
                        // receiver and 1 after the count. For sender Ann, receiver Bo, count 3 and
                        // gift Rose after a prefix of length p, the receiver span is p+5 to p+7
                        // and the gift-name span starts at p+9. With styleMode 1, one span colours
                        // everything after the prefix.
                        s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_9)), prefix.length(), prefix.length() + fromname.length() + 2 + info.getToname().length() + info.getGiftcount().length() + 1 + info.getGiftname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_1)), prefix.length(), prefix.length() + fromname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_1)), prefix.length() + fromname.length() + 2, prefix.length() + fromname.length() + 2 + info.getToname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_2)), prefix.length() + fromname.length() + 2 + info.getToname().length() + info.getGiftcount().length() + 1, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }

                roomMsgItem.canclick = !info.isHideUser();
                roomMsgItem.content = s;
                addToTempMsgs(roomMsgItem);
                addToQueue(roomMsgItem);
            }
        });

    }

    /**
     * A type 9 notice, coloured like a system message but given its own row type.
     */
    public void addVerboseMsg(final VerboseInfo info) {
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Spannable s = new SpannableString(info.getMsg());
                s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_6)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 9;
                roomMsgItem.content = s;
                roomMsgItem.costumImgh = 0;
                addToQueue(roomMsgItem);
            }
        });

    }

    /**
     * Adds the fixed ROOM_tip_21 notice as a type 1 system row; addTip22 does the same with
     * ROOM_tip_22.
     */
    public void addTip21() {
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Spannable s = new SpannableString(getResources().getString(R.string.ROOM_tip_21));
                s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_6)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 1;
                roomMsgItem.content = s;
                roomMsgItem.costumImgh = 0;
                addToQueue(roomMsgItem);
            }
        });

    }

    public void addTip22() {
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                Spannable s = new SpannableString(getResources().getString(R.string.ROOM_tip_22));
                s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_6)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 1;
                roomMsgItem.content = s;
                roomMsgItem.costumImgh = 0;
                addToQueue(roomMsgItem);
            }
        });

    }


    public void addByeMsg(final ByeInfo info) {
        if (destroyed) {
            return;
        }
    }

    public void addSvgaMsg(final PublicMsg info) {
        if (destroyed) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                String img = "", level = "", levelanchor = "", userid = "";
                float imgh = 0;
                // 检测是否有图片显示
                if (!StringUtil.isEmptyOrNull(info.getImg())) {
                    img = info.getImg();
                    imgh = Float.valueOf(info.getImgh());
                }
                String fromname = info.getFromname();
                userid = info.getFromid();
                level = info.getFromlevel();
                levelanchor = info.getFromlevelanchor();

                // 添加发言
                RoomMsgItem roomMsgItem = new RoomMsgItem();
                roomMsgItem.type = 10;
                roomMsgItem.costumImg = img;
                roomMsgItem.costumImgh = imgh;
                roomMsgItem.level = level;
                roomMsgItem.levelanchor = levelanchor;
                roomMsgItem.userid = userid;
                roomMsgItem.svga_assets_path = info.svga_assets_path;
                roomMsgItem.svga_assets_png = info.svga_assets_png;
                roomMsgItem.svga_loop = !info.isShaiziSvga();

                if (info.isHideUser()) {
                    roomMsgItem.ishide = true;
                    roomMsgItem.costumImg = "";
                    roomMsgItem.costumImgh = 0;
                    roomMsgItem.level = "";
                    roomMsgItem.levelanchor = "";
                    fromname = "神秘人";
                } else {
                    roomMsgItem.ishide = false;
                }

                String prefix = buildPrefix(roomMsgItem);
                String touserName = info.getToname();
                String toString = "";
                if (!"ALL".equals(touserName)) {
                    toString = "@" + touserName + " ";
                }

                Spannable s = null;
                if (htmlMode) {
                    HtmlString hs = new HtmlString();
                    HtmlText text = new HtmlText();
                    text.text = fromname;
                    if (!StringUtil.isEmptyOrNull(info.chat_title_color)) {
                        text.setColor(info.chat_title_color);
                    } else {
                        text.setColor(getContext().getResources().getColor(R.color.room_message_3));
                    }
                    hs.appendString(prefix + text.toString() + "：" + TextUtils.htmlEncode(toString));
                    s = hs.toSpannable();
                } else {
                    s = new SpannableString(prefix + fromname + "：" + toString);
                    if (!StringUtil.isEmptyOrNull(info.chat_title_color)) {
                        s.setSpan(new ForegroundColorSpan(Color.parseColor(info.chat_title_color)), prefix.length(), prefix.length() + fromname.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.room_message_3)), prefix.length(), prefix.length() + fromname.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }


                roomMsgItem.canclick = !info.isHideUser();
                roomMsgItem.content = s;
                addToQueue(roomMsgItem);
            }
        });

    }


    /**
     * Values 1 to 6 map to their own colours; 0, negative values and anything above 6 fall back to
     * room_message_2.
     */
    private int getGuizhuColor(int guizhu) {
        int colorId = R.color.room_message_2;
        switch (guizhu) {
            case 1: {
                colorId = R.color.room_message_guizu_1;
                break;
            }
            case 2: {
                colorId = R.color.room_message_guizu_2;
                break;
            }
            case 3: {
                colorId = R.color.room_message_guizu_3;
                break;
            }
            case 4: {
                colorId = R.color.room_message_guizu_4;
                break;
            }
            case 5: {
                colorId = R.color.room_message_guizu_5;
                break;
            }
            case 6: {
                colorId = R.color.room_message_guizu_6;
                break;
            }
        }
        return getContext().getResources().getColor(colorId);
    }


    /**
     * Builds the text that comes before a sender name to make room for the row's badges. flag adds
     * up badge widths in multiples of txtSize: 2.5 for the viewer's own messages, 2.5 for a user
     * level, and costumImgh for a custom icon with a ratio of 0.1 or more. In HTML mode the badges
     * become image tags of those widths; in plain mode the width is reserved with spacer strings.
     * Hidden senders get an empty prefix.
     */
    private String buildPrefix(RoomMsgItem item) {
        if (item.ishide) {
            return "";
        }
        float flag = 0;
        String prefix = "";
        // 是房主
        if (item.userid != null && item.userid.equals(selfUserId)) {
            flag = 2.5f;
            if (htmlMode) {
                int maxWidth = (int) (txtSize * 2.5);
                HtmlImage zhuboIcon = new HtmlImage();
                zhuboIcon.type = "res";
                zhuboIcon.width = String.valueOf(maxWidth);
                zhuboIcon.height = String.valueOf(txtSize);
                if (anchorMode) {
                    zhuboIcon.src = String.valueOf(R.drawable.anchor_chat);
                } else {
                    zhuboIcon.src = String.valueOf(R.drawable.anchor_chat_zhao);
                }
                prefix += zhuboIcon.toString();
            }
        }

        // 判断用户等级图标
        boolean hasLevel = !StringUtil.isEmptyOrNull(item.level);
        if (hasLevel) {
            flag += 2.5f;

            if (htmlMode) {
                // A level missing from LevelCache adds no image, but its 2.5 still counts in flag,
                // which is only read in plain mode.
                final UserLevel sUserLevel = LevelCache.getInstance().getLevel(item.level);
                if (sUserLevel != null) {
                    int maxWidth = (int) (txtSize * 2.5);
                    HtmlImage image = new HtmlImage();
                    image.type = "url";
                    image.width = String.valueOf(maxWidth);
                    image.height = String.valueOf(txtSize);
                    image.src = ApiUrls.getImgHostUrl(sUserLevel.realimg);
                    prefix += image.toString();
                }
            }
        }

        // 判断主播等级图标
        LevelCache.getInstance().hasAnchorLevel(item.levelanchor);

        // 判断自定义图标显示
        hasLevel = !StringUtil.isEmptyOrNull(item.costumImg);
        if (hasLevel) {
            if (!(item.costumImgh < 0.1)) {
                flag += item.costumImgh;
                if (htmlMode) {
                    int maxWidth = (int) (txtSize * item.costumImgh);
                    HtmlImage image = new HtmlImage();
                    image.type = "url";
                    image.width = String.valueOf(maxWidth);
                    image.height = String.valueOf(txtSize);
                    image.src = ApiUrls.getUserIcoImageUrl(item.costumImg);
                    prefix += image.toString();
                }
            }

        }
        // Spacer rounding. A fractional part above 0.5 rounds up, with 1 half space. A part up to
        // 0.5 rounds down, with 3 half spaces. A whole number gets 1 half space. So 2.5 gives 2
        // full spaces and 3 half; 5.0 gives 5 and 1; 4.3 gives 4 and 3; 6.7 gives 7 and 1.
        if (!htmlMode) {

            int preCount = 1;
            float flagYushu = flag % 1;
            if (flagYushu > 0.5f) {
                flag = Math.round(flag);
            } else if (flagYushu > 0) {
                flag = (int) Math.floor(flag);
                preCount = 3;
            } else {
                flag = (int) (flag);
            }

            for (int i = 0; i < flag; i++) {
                prefix += getResources().getString(R.string.txt_space_exact);
            }
            for (int i = 0; i < preCount; i++) {
                prefix += getResources().getString(R.string.txt_halfspace_exact);
            }
        }

        return prefix;
    }


    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
    }

    private void cacheDrawable(int type, Drawable drawable) {
        if (drawableCache == null) {
            drawableCache = new HashMap<>();
        }
        drawableCache.put(type, drawable);
    }

    private void cacheGradient(int color, GradientDrawable drawable) {
        if (gradientCache == null) {
            gradientCache = new HashMap<>();
        }
        gradientCache.put(color, drawable);
    }

    public Drawable getCachedDrawable(int type) {
        if (drawableCache == null) {
            return null;
        }
        return drawableCache.get(type);
    }

    public GradientDrawable getCachedGradient(int color) {
        if (gradientCache == null) {
            return null;
        }
        return gradientCache.get(color);
    }

    /**
     * Both maps are created lazily and kept for the view's lifetime: drawableCache holds the
     * captured layout background by message type, and gradientCache holds tinted backgrounds by
     * fill colour.
     */
    private HashMap<Integer, Drawable> drawableCache;
    private HashMap<Integer, GradientDrawable> gradientCache;


    /**
     * Moves only the message container, so the RecyclerView moves with it and keeps its scroll
     * position; no running animation is cancelled.
     */
    public void setOffsetX(float offsetX) {
        msgContainer.setTranslationX(offsetX);
    }

    /**
     * Cancelling after the jump stops a running animation from moving the container further. The
     * cancel also stops X animations, because both axes use the same ViewPropertyAnimator.
     */
    public void setOffsetY(float offsetY) {
        msgContainer.setTranslationY(offsetY);
        msgContainer.animate().cancel();
    }

    /**
     * The animation starts on the next frame without an explicit start(); a later call replaces
     * the target for the same property.
     */
    public void animateOffsetX(float offsetX, long duration) {
        msgContainer.animate().translationX(offsetX).setDuration(duration);
    }

    public void animateOffsetY(float offsetY, long duration) {
        msgContainer.animate().translationY(offsetY).setDuration(duration);
    }

    /**
     * Loads the named animation and plays it: a repeat count of -1 loops without end, and 0 plays
     * it once.
     */
    public void playLottie(LottieAnimationView lottie, String svga_path, boolean svga_loop, ImageView nonView, String assets_png, boolean svga_parsed) {
        lottie.setAnimation(svga_path);
        if (svga_loop) {
            lottie.setRepeatCount(-1);
        } else {
            lottie.setRepeatCount(0);
        }
        lottie.playAnimation();
    }

    /**
     * Chooses between the still image and a fresh playback. The still PNG is loaded from assets
     * whenever a name is given. An item already played shows the still and hides the animation.
     * Otherwise the still is hidden, the SVGA is decoded from assets by a shared parser, and the
     * per-view callback starts playback once decoding completes.
     */
    public void playSvga(SVGAImageView svga, String svga_path, boolean svga_loop, ImageView nonSvgaView, String assets_png, boolean svga_parsed) {
        if (nonSvgaView != null) {
            if (!StringUtil.isEmptyOrNull(assets_png)) {
                ImageLoader.loadAssetImage(getContext(), nonSvgaView, assets_png);
            }
        }
        if (svga_parsed) {
            if (nonSvgaView != null) {
                nonSvgaView.setVisibility(VISIBLE);
            }
            svga.setVisibility(INVISIBLE);
        } else {
            if (nonSvgaView != null) {
                nonSvgaView.setVisibility(INVISIBLE);
            }
            svga.setVisibility(VISIBLE);
            if (svgaParser == null) {
                svgaParser = new SVGAParser(getContext());
            }
            svgaParser.decodeFromAssets(svga_path, getParseCallback(svga, svga_loop, nonSvgaView, assets_png));
        }
    }

    private SVGAParser svgaParser;

    /**
     * Holds one SvgaParCall per SVGAImageView, so a recycled row view reuses its callbacks and its
     * decoded entity can be released when playback finishes.
     */
    private HashMap<SVGAImageView, SvgaParCall> svgaParCallMap;

    /**
     * The view's callbacks are created on first use only, which fixes svgaLoop and pngView at that
     * point; pngAssets is updated on every call.
     */
    private SvgaParseCallback getParseCallback(SVGAImageView svgaView, boolean svgaLoop, ImageView pngView, String assets_png) {
        if (svgaParCallMap == null) {
            svgaParCallMap = new HashMap<>();
        }
        SvgaParCall parCall = svgaParCallMap.get(svgaView);
        if (parCall == null) {
            parCall = new SvgaParCall();
            parCall.parseCallback = new SvgaParseCallback(svgaView, svgaLoop);
            parCall.svgaCallback = new SvgaPlayCallback(svgaView);
            parCall.pngView = pngView;
            svgaParCallMap.put(svgaView, parCall);
        }
        parCall.pngAssets = assets_png;
        return parCall.parseCallback;
    }

    /**
     * Per-view state shared by the parse and play callbacks: videoEntity is set when decoding
     * completes and released when playback finishes.
     */
    private class SvgaParCall implements Serializable {
        public SvgaParseCallback parseCallback;
        public SVGACallback svgaCallback;
        public ImageView pngView;
        public SVGAVideoEntity videoEntity;
        public String pngAssets;
    }

    private class SvgaParseCallback implements SVGAParser.ParseCompletion {
        private SVGAImageView svgaView;
        private boolean loop = false;

        public SvgaParseCallback(SVGAImageView svgaView) {
            this.svgaView = svgaView;
        }

        // the loop argument is not applied: animations always play once
        public SvgaParseCallback(SVGAImageView svgaView, boolean loop) {
            this.svgaView = svgaView;
            this.loop = false;
        }

        /**
         * Records the decoded entity so that onFinished can release it, attaches the play
         * callback, then plays with clearsAfterStop so the view is cleared when playback stops.
         */
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            SvgaParCall parCall = svgaParCallMap.get(svgaView);
            if (parCall != null) {
                parCall.videoEntity = videoItem;
                SVGACallback svgaCall = parCall.svgaCallback;
                if (svgaCall != null) {
                    svgaView.setCallback(svgaCall);
                }
            }
            SVGADrawable drawable = new SVGADrawable(videoItem);
            svgaView.setImageDrawable(drawable);
            if (loop) {
                svgaView.setLoops(0);
            } else {
                svgaView.setLoops(1);
            }
            svgaView.setClearsAfterStop(true);
            svgaView.startAnimation();
        }

        @Override
        public void onError() {
        }
    }


    private class SvgaPlayCallback implements SVGACallback {
        private SVGAImageView svgaView;

        public SvgaPlayCallback(SVGAImageView svgaView) {
            this.svgaView = svgaView;
        }

        @Override
        public void onPause() {
        }

        /**
         * Switches back to the still image and frees the decoded frames. A second finish on the
         * same view finds videoEntity null and skips the release.
         */
        @Override
        public void onFinished() {
            SvgaParCall parCall = svgaParCallMap.get(svgaView);
            if (parCall != null) {
                if (parCall.pngView != null) {
                    parCall.pngView.setVisibility(VISIBLE);
                }
                svgaView.setVisibility(INVISIBLE);
                SVGAVideoEntity videoEntity = parCall.videoEntity;
                if (videoEntity != null) {
                    videoEntity.release();
                    parCall.videoEntity = null;
                }
            }
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onStep(int frame, double percentage) {
        }

    }

    /**
     * Holds one MsgClickHandler per user id. clearClickHandlers empties it on every insert and in
     * unregisterBus.
     */
    private HashMap<String, MsgClickHandler> clickHandlerMap;

    /**
     * Returns the cached handler for the id, or creates and stores one; the object is set directly
     * as a row's click listener.
     */
    private MsgClickHandler getClickHandler(String userid) {
        if (clickHandlerMap == null) {
            clickHandlerMap = new HashMap<>();
        }
        MsgClickHandler handler = clickHandlerMap.get(userid);
        if (handler == null) {
            handler = new MsgClickHandler(userid);
            clickHandlerMap.put(userid, handler);
        }
        return handler;
    }

    private class MsgClickHandler implements OnClickListener {
        public String userid;

        public MsgClickHandler(String userid) {
            this.userid = userid;
        }

        /**
         * Reads clickListener at click time, so a listener set after binding still receives
         * clicks, and nothing is sent while it is null.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onUserClick(userid);
            }
        }
    }


}
