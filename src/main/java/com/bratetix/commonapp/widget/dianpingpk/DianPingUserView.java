/*
 * Shows a panel of six mic seats: five small item views bound to seat indices 0 to 4, and a main
 * view bound to index maxCount (5). The seats are fed from seat-indexed maps of users, status
 * strings and values. Data arrives through updateMics, setValues and putStatus, and refresh then
 * binds it into the seat views and turns the local camera preview and streams on or off depending
 * on whether the current user holds a seat. refresh does nothing until the view has first been
 * laid out larger than 10 by 10 pixels; an earlier call is remembered and replayed by onReady.
 * setStreamer must come before any refresh that has data, setActivity must come before
 * applyMicLayout, and applyLayout reads the number that setActivity stores.
 */
package com.bratetix.commonapp.widget.dianpingpk;

import android.content.Context;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.ConstraintUtil;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.live.entity.MicStatusInfo;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class DianPingUserView extends ConstraintLayout implements View.OnLayoutChangeListener {

    private View bgView;
    private ConstraintLayout parentLayout;
    private ImageView coverImage;
    private DianPingItemView mainItemView;
    private DianPingItemView item1View;
    private DianPingItemView item2View;
    private DianPingItemView item3View;
    private DianPingItemView item4View;
    private DianPingItemView item5View;
    /**
     * Maps seat index to user: keys 0 to 4 are the small seats and key maxCount is the main seat.
     * The same map instance is handed to every seat view through setData.
     */
    private HashMap<Integer, MicStatusInfo.User> userMap;
    /**
     * Maps seat index to status string; filled by updateMics and putStatus, and read by
     * isAllReady, isSelfMute and refresh.
     */
    private HashMap<Integer, String> statusMap;
    /**
     * Maps seat index to display value from setValues; updateValueViews reads it and needs it to
     * be non-null.
     */
    private HashMap<Integer, String> valueMap;
    private BaseActivity activity;
    /**
     * Set once, in onLayoutChange, when this view first measures more than 10 pixels each way;
     * nothing clears it.
     */
    private boolean laidOut = false;
    /**
     * Set by onReady in place of the onReady callback when no listener is attached at that moment.
     */
    public boolean forceShow = false;
    private int maxCount = 5;//最大会有5个座位
    private boolean selfOnMic = false;
    private boolean isAnchor = false;

    private ArrayList<MicStatusInfo.User> waitUsers;
    /**
     * Seat index of the current user, found by updateMics, or -1 when the user holds no seat.
     */
    private int selfPos = -1;
    private ArrayList<MicStatusInfo.User> micUsers;
    private DianPingListener listener;
    boolean anchorOnly;//是否只有主播
    private boolean fullScreen = false;
    private KSYAgoraStreamer streamer;
    /**
     * Records a refresh requested before the first layout, so that onReady can run it.
     */
    private boolean pendingRefresh = false;
    private boolean showSelf = true;//是否显示自己
    private FrameLayout cameraParent;
    private ConstraintUtil constraintHelper;
    /**
     * Makes updateCover do its lookup and sizing only once, even when no cover image was found.
     */
    private boolean coverSized = false;
    private String selfNumber;


    /**
     * Without attributes, readAttributes is skipped, so the ids used by updateCover keep their
     * field defaults.
     */
    public DianPingUserView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, the layout is added to this view and the lookups below search
        // its new children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_dianping_users, this, true);
        parentLayout = inflate.findViewById(R.id.parentCL);
        bgView = inflate.findViewById(R.id.v_bg);
        mainItemView = inflate.findViewById(R.id.itemUserMain);
        item1View = inflate.findViewById(R.id.itemUser1);
        item2View = inflate.findViewById(R.id.itemUser2);
        item3View = inflate.findViewById(R.id.itemUser3);
        item4View = inflate.findViewById(R.id.itemUser4);
        item5View = inflate.findViewById(R.id.itemUser5);
        // The view listens to its own layout changes to detect when it first gets a real size.
        addOnLayoutChangeListener(this);
    }

    /**
     * Runs once, right after the first qualifying layout. It replays a deferred refresh before
     * notifying, then either calls the listener's onReady or sets forceShow.
     */
    private void onReady() {
        if (pendingRefresh) {//布局完成前调用过 refresh 时，在此补刷新
            pendingRefresh = false;
            refresh();
        }
        if (listener != null) {
            listener.onReady();
        } else {
            forceShow = true;
        }
    }

    /**
     * Sizes an external cover image to match the main seat. It finds the ancestor whose id is the
     * parentViewId attribute, looks up imageViewId inside it, gives the image the main view's
     * height and moves it down by the main view's top Y. Called at the end of every refresh, but
     * does its work only once.
     */
    private void updateCover() {
        if (coverSized) {
            return;
        }
        // The flag is set before the lookup, so a missing ancestor or image is not searched for
        // again on later refreshes.
        coverSized = true;
        if (coverImage == null) {
            View parent = findParentById(this);
            if (parent != null) {
                coverImage = parent.findViewById(imageViewId);
            }
        }
        if (coverImage != null) {
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.height = mainItemView.getHeight();
            coverImage.setLayoutParams(layoutParams);
            coverImage.setTranslationY(DisplayUtil.getViewTopY(mainItemView));
        }
    }

    /**
     * 是否所有麦位上的状态 user都已返回
     *
     * @return
     */
    public boolean isAllReady() {
        // Only seats 0 to maxCount-1 are checked; the main seat at index maxCount is not. With no
        // data yet, the method reports ready.
        int count = maxCount;
        if (statusMap == null || userMap == null) {
            return true;
        }
        // A seat with status "1" is skipped; any seat with another status must have a user. For
        // example, seat 0 with "1" and seat 1 with another status but no user returns false at
        // seat 1.
        for (int i = 0; i < count; i++) {
            String status = statusMap.get(i);
            if ("1".equals(status)) {//空位
                continue;
            }
            MicStatusInfo.User user = userMap.get(i);
            if (user == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 自己是否在麦上
     *
     * @return
     */
    public boolean isSelfOnMic() {
        return selfOnMic;
    }


    /**
     * 自己是否已经闭麦了
     *
     * @return
     */
    public boolean isSelfMute() {
        // selfPos comes from the last updateMics, which also creates statusMap, so the map exists
        // whenever selfPos is set.
        if (selfPos > -1) {
            String status = statusMap.get(selfPos);
            return MicStatusInfo.isMute(status);
        }
        return false;
    }

    @UiThread
    public void refresh() {
        if (!laidOut) {//尚未完成布局，先标记，布局完成后再刷新
            pendingRefresh = true;
            return;
        }

        // userMap is created only by updateMics, which also creates statusMap, so both maps exist
        // past this check. streamer is used below without a check, so setStreamer must already
        // have been called.
        if (userMap == null) {//还没有数据，则不执行代码
            return;
        }
        // When the user holds no seat in normal mode, local video and audio are muted, the preview
        // is stopped and the camera container is collapsed to 0 by 0 so it takes no space.
        if (!selfOnMic && !fullScreen) {//自己不在麦上,且不是全屏
            streamer.muteLocalVideo(true);
            streamer.muteLocalAudioStream(true);
            streamer.stopCameraPreview();
            if (cameraParent != null) {
                ViewGroup.LayoutParams layoutParams = cameraParent.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                cameraParent.setLayoutParams(layoutParams);
            }
        } else {//自己在麦上时,需要显示
            // On a seat in normal mode only the video is unmuted and the preview restarted; the
            // audio mute state is not changed here. In full-screen mode the streamer is not
            // touched at all.
            if (!fullScreen) {//非全屏模式，需要显示摄像头内容
                streamer.muteLocalVideo(false);
                streamer.startCameraPreview();
            }
        }

        // Seat i goes to item(i+1)View; a missing key gives a null user and a null status, which
        // bindUser receives as they are.
        for (int i = 0; i < maxCount; i++) {//先默认刷新 5个视图
            MicStatusInfo.User user = userMap.get(i);
            String status = statusMap.get(i);
            switch (i) {
                case 0:
                    item1View.setActivityInfo(activity, showSelf, anchorOnly);
                    item1View.bindUser(user, status);
                    break;
                case 1:
                    item2View.setActivityInfo(activity, showSelf, anchorOnly);
                    item2View.bindUser(user, status);
                    break;
                case 2:
                    item3View.setActivityInfo(activity, showSelf, anchorOnly);
                    item3View.bindUser(user, status);
                    break;
                case 3:
                    item4View.setActivityInfo(activity, showSelf, anchorOnly);
                    item4View.bindUser(user, status);
                    break;
                case 4:
                    item5View.setActivityInfo(activity, showSelf, anchorOnly);
                    item5View.bindUser(user, status);
                    break;

            }
        }
        // The main seat always passes true for showSelf, while the small seats use the showSelf
        // field.
        mainItemView.setActivityInfo(activity, true, anchorOnly);
        MicStatusInfo.User mainUser = userMap.get(maxCount);
        String mainStatus = statusMap.get(maxCount);
        mainItemView.bindUser(mainUser, mainStatus);
        // onStateChange is sent from here only when the user holds no seat, always with both flags
        // false.
        if (listener != null) {
            if (!selfOnMic) {//自己不在麦上时才通知状态变化
                listener.onStateChange(false, false);
            }
        }
        // This is the last step, so the cover takes the main view's height after the seat has been
        // bound.
        updateCover();
    }

    public void updateValueViews() {
        // Uses the same index-to-seat mapping as refresh; setValues must have run first, or
        // valueMap is null. Missing keys give null values.
        int count = maxCount;
        for (int i = 0; i < count; i++) {
            String value = valueMap.get(i);
            switch (i) {
                case 0:
                    item1View.setValue(value);
                    break;
                case 1:
                    item2View.setValue(value);
                    break;
                case 2:
                    item3View.setValue(value);
                    break;
                case 3:
                    item4View.setValue(value);
                    break;
                case 4:
                    item5View.setValue(value);
                    break;
            }
        }
        String value = valueMap.get(count);
        mainItemView.setValue(value);
    }


    public boolean getIsAnchorOnly() {
        return anchorOnly;
    }

    public ArrayList<MicStatusInfo.User> getMicUsers() {
        return micUsers;
    }

    public int getSelfPos() {
        return selfPos;
    }

    public HashMap<String, Integer> getVbgParams() {
        // Returns the background view's bounds in its parent's coordinates, under the keys "left",
        // "top", "right" and "bottom".
        HashMap<String, Integer> map = new HashMap<>();
        map.put("left", bgView.getLeft());
        map.put("top", bgView.getTop());
        map.put("right", bgView.getRight());
        map.put("bottom", bgView.getBottom());
        return map;
    }

    public ArrayList<MicStatusInfo.User> getWaitUses() {
        return waitUsers;
    }

    public void resetItems() {
        if (parentLayout == null) {
            return;
        }
        // Stops the animation on all six seats.
        mainItemView.stopAnimation();
        item1View.stopAnimation();
        item2View.stopAnimation();
        item3View.stopAnimation();
        item4View.stopAnimation();
        item5View.stopAnimation();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The 10-pixel threshold ignores passes with zero or near-zero size, so onReady fires
        // once, when the view has a real size.
        if (!laidOut && getWidth() > 10 && getHeight() > 10) {
            laidOut = true;
            onReady();
        }
    }

    public void setFullScreenUser(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setListener(DianPingListener listener) {
        this.listener = listener;
    }

    public void setNorWait(ArrayList<MicStatusInfo.User> waits) {
        this.waitUsers = waits;
    }

    public void setValues(ArrayList<String> values) {
        // Merges by index: entries past the end of the new list are set to null rather than
        // removed, so stale values are cleared.
        if (valueMap == null) {
            valueMap = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(values)) {
            int size = valueMap.size();
            int serviceSize = values.size();
            // Example: a map holding keys 0 to 5 and a list of 3 values gives keys 0 to 2 updated
            // and keys 3 to 5 null. An empty or null list leaves the map unchanged.
            for (int i = 0; i < serviceSize || i < size; i++) {
                if (i >= serviceSize) {
                    valueMap.put(i, null);
                } else {
                    String value = values.get(i);
                    valueMap.put(i, value);
                }
            }
        }
    }


    /**
     * Ids read from the styleable attributes; updateCover uses them to find the ancestor and the
     * cover image inside it.
     */
    private int parentViewId;
    private int imageViewId;


    //根据 id 查找父
    private View findParentById(View view) {
        // Climbs the parent chain one level per call until it finds an ancestor with parentViewId.
        // Reaching a parent that is not a View, as at the top of the hierarchy, returns null.
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof View) {
            View v = (View) parent;
            int id = v.getId();
            if (id == parentViewId) {
                return v;
            } else {
                return findParentById(v);
            }
        } else {
            return null;
        }

    }

    public MicStatusInfo.User getUser(int i) {
        if (userMap == null) {
            return null;
        }
        return userMap.get(i);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {//读取自定义属性
        // Index 0 of the styleable is the ancestor id and index 1 is the image id; each is 0 when
        // the attribute is absent.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DianPingUserView, defStyleAttr, 0);
        parentViewId = array.getResourceId(0, 0);
        imageViewId = array.getResourceId(1, 0);
        array.recycle();
    }

    public void setStreamer(KSYAgoraStreamer streamer) {
        LogUtil.log("chai...dian_ping...initUtil");
        // Stores the streamer for refresh and gives the same instance to all six seats.
        this.streamer = streamer;
        mainItemView.setUtil(streamer);
        item1View.setUtil(streamer);
        item2View.setUtil(streamer);
        item3View.setUtil(streamer);
        item4View.setUtil(streamer);
        item5View.setUtil(streamer);
    }

    public void updateSelfView() {
        // Finds the seat that holds the current user and toggles that seat's audio. Index maxCount
        // means the main seat; -1 means no seat, and nothing happens.
        String userid = UserCache.getInstance().getCache().userid;
        int index = indexOfUser(userid);
        if (index == maxCount) {
            mainItemView.toggleAudio();
        } else if (index >= 0) {
            switch (index) {
                case 0:
                    item1View.toggleAudio();
                    break;
                case 1:
                    item2View.toggleAudio();
                    break;
                case 2:
                    item3View.toggleAudio();
                    break;
                case 3:
                    item4View.toggleAudio();
                    break;
                case 4:
                    item5View.toggleAudio();
                    break;
            }
        }
    }

    public DianPingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public void setCameraView(GLSurfaceView cameraView) {
        // applyLayout returns early until this field is set. The surface must already have layout
        // params, because their width and height are read for the log.
        this.cameraView = cameraView;
        LogUtil.log("cj...microom_status...initCarameView..." + cameraView.getLayoutParams().width + "..." + cameraView.getLayoutParams().height);
        mainItemView.setCarameView(cameraView);
        item1View.setCarameView(cameraView);
        item2View.setCarameView(cameraView);
        item3View.setCarameView(cameraView);
        item4View.setCarameView(cameraView);
        item5View.setCarameView(cameraView);
    }

    /**
     * Scans the seat keys and returns the first seat whose user id matches, skipping null users.
     * Returns -1 when there is no data, the id is empty, or nothing matches.
     */
    private int indexOfUser(String userid) {
        if (userMap == null || StringUtil.isEmptyOrNull(userid)) {
            return -1;
        }
        int result = -1;
        Set<Integer> set = userMap.keySet();
        for (Integer key : set) {
            MicStatusInfo.User user = userMap.get(key);
            if (user == null) {
                continue;
            }
            if (userid.equals(user.userid)) {
                return key;
            }
        }
        return result;
    }

    private void refreshWithWait(ArrayList<MicStatusInfo.User> users, ArrayList<String> status, ArrayList<MicStatusInfo.User> waits) {
        // Order matters: the wait list and the maps are updated before refresh binds them to the
        // views.
        setNorWait(waits);
        updateMics(users, status);
        refresh();
    }

    public void setCameraParent(FrameLayout cameraParent) {
        LogUtil.log("chai...dian_ping...initCarameParent");
        // The same container goes to every seat; refresh collapses it to 0 by 0 when the user
        // holds no seat.
        this.cameraParent = cameraParent;
        mainItemView.setCameraContainer(cameraParent);
        item1View.setCameraContainer(cameraParent);
        item2View.setCameraContainer(cameraParent);
        item3View.setCameraContainer(cameraParent);
        item4View.setCameraContainer(cameraParent);
        item5View.setCameraContainer(cameraParent);
    }

    public DianPingUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    /**
     * 应用主麦位布局的 添加边距
     *
     * @param isVertical 为 true 时不添加上下边距
     */
    public void applyMicLayout(boolean isVertical) {
        // A vertical layout keeps zero margins; otherwise the top and bottom margins come from the
        // room_mic_layout dimens. activity must be set, because a message is shown through it.
        int top = 0;
        int bottom = 0;
        if (!isVertical) {
            top = (int) getContext().getResources().getDimension(R.dimen.room_mic_layout_top);
            bottom = (int) getContext().getResources().getDimension(R.dimen.room_mic_layout_bottom);
        }
        activity.showMessage(top + "..." + bottom);
        // Only the main view's top and bottom margins change here; unlike applyLayout, the right
        // margin is not touched.
        constraintHelper = new ConstraintUtil(parentLayout);
        ConstraintUtil.Builder set = constraintHelper.begin();
        set.setTopMargin(mainItemView.getId(), top);
        set.setBottomMargin(mainItemView.getId(), bottom);
        set.apply();
    }

    public void updateMics(ArrayList<MicStatusInfo.User> users, ArrayList<String> status) {
        // Replaces the seat data, recomputes selfOnMic and selfPos from scratch, then hands the
        // maps, the seat index and the flags to every seat view.
        this.micUsers = users;
        selfOnMic = false;
        selfPos = -1;
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        // Uses the same merge as setValues: new users overwrite by index, and earlier seats past
        // the end of the list become null. An empty list keeps the old users but still clears
        // selfOnMic and selfPos. Any non-null user must have a non-null userid, since equals is
        // called on it.
        if (!ListUtil.isEmptyOrNull(users)) {
            int size = userMap.size();
            int serviceSize = users.size();
            for (int i = 0; i < serviceSize || i < size; i++) {
                if (i >= serviceSize) {
                    userMap.put(i, null);
                } else {
                    MicStatusInfo.User item = users.get(i);
                    if (item != null) {
                        if (item.userid.equals(UserCache.getInstance().getCache().userid)) {
                            selfOnMic = true;
                            selfPos = i;
                        }
                    }
                    userMap.put(i, item);
                }
            }
        }
        if (statusMap == null) {
            statusMap = new HashMap<>();
        }
        // Statuses are overwritten only up to the new list's length; unlike users, older entries
        // past that length are kept.
        if (!ListUtil.isEmptyOrNull(status)) {
            int serviceSize = status.size();
            for (int i = 0; i < serviceSize; i++) {
                String item = status.get(i);
                statusMap.put(i, item);
            }
        }
        // Each seat view gets the shared map instances plus its own index, so it can read its own
        // entry.
        for (int i = 0; i < maxCount; i++) {//先默认刷新 5个视图
            switch (i) {
                case 0:
                    item1View.setIsAnchor(isAnchor);
                    item1View.setHasSelf(selfOnMic);
                    item1View.setData(userMap, statusMap, i);
                    item1View.setListener(listener);
                    break;
                case 1:
                    item2View.setIsAnchor(isAnchor);
                    item2View.setHasSelf(selfOnMic);
                    item2View.setData(userMap, statusMap, i);
                    item2View.setListener(listener);
                    break;
                case 2:
                    item3View.setIsAnchor(isAnchor);
                    item3View.setHasSelf(selfOnMic);
                    item3View.setData(userMap, statusMap, i);
                    item3View.setListener(listener);
                    break;
                case 3:
                    item4View.setIsAnchor(isAnchor);
                    item4View.setHasSelf(selfOnMic);
                    item4View.setData(userMap, statusMap, i);
                    item4View.setListener(listener);
                    break;
                case 4:
                    item5View.setIsAnchor(isAnchor);
                    item5View.setHasSelf(selfOnMic);
                    item5View.setData(userMap, statusMap, i);
                    item5View.setListener(listener);
                    break;

            }
        }
        mainItemView.setIsAnchor(isAnchor);
        mainItemView.setHasSelf(selfOnMic);
        mainItemView.setData(userMap, statusMap, maxCount);//最大为最后一个
        mainItemView.setListener(listener);
    }

    public DianPingUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setShowSelf(boolean showSelf) {
        this.showSelf = showSelf;
    }

    /**
     * Applies one seat status from a position string, with no refresh. MicStatusInfo.shouldIgnore
     * decides from the old and new status whether to drop it. A non-numeric position throws inside
     * and is swallowed, leaving the map unchanged.
     */
    public void putStatus(String position, String status) {
        try {
            if (statusMap == null) {
                statusMap = new HashMap<>();
            }
            int index = Integer.valueOf(position);
            String oldStatus = statusMap.get(index);
            if (MicStatusInfo.shouldIgnore(oldStatus, status)) {
                return;
            }
            statusMap.put(index, status);
        } catch (Exception e) {

        }
    }

    public MicStatusInfo.User getUserById(String position) {
        // Unlike putStatus, a non-numeric position throws NumberFormatException to the caller.
        int index = Integer.valueOf(position);
        return getUser(index);
    }

    public void setActivity(BaseActivity activity, String selfnumber) {
        // The stored number is compared with user.usernumber by updateAnchorState and
        // isSelfWaiting.
        this.activity = activity;
        selfNumber = selfnumber;
    }

    public void updateAnchorState(ArrayList<MicStatusInfo.User> users) {
        // anchorOnly stays true only if every non-null user has selfNumber as its usernumber; a
        // null or empty list counts as anchor only. For example, users numbered [self, other] give
        // false. selfNumber must be set whenever a non-null user is present.
        anchorOnly = true;
        if (!ListUtil.isEmptyOrNull(users)) {
            for (MicStatusInfo.User user : users) {
                if (user != null) {
                    if (!selfNumber.equals(user.usernumber)) {
                        anchorOnly = false;
                        break;
                    }
                }
            }
        }
    }

    private GLSurfaceView cameraView;

    /**
     * 应用布局,包含 调用 refresh 方法刷新数据
     *
     * @param users  麦位信息
     * @param values 麦位状态
     * @param waits  等待用户
     */
    public void applyLayout(ArrayList<MicStatusInfo.User> users, ArrayList<String> values, ArrayList<MicStatusInfo.User> waits) {
        // Nothing happens until setCameraView has been called.
        if (this.cameraView == null) {
            return;
        }
        updateAnchorState(users);
        int screenWidth = DisplayUtil.getDisplayMetrics(activity).widthPixels;
        int screenHeight = DisplayUtil.getDisplayMetrics(activity).heightPixels;
        constraintHelper = new ConstraintUtil(parentLayout);
        ConstraintUtil.Builder set = constraintHelper.begin();
        parentLayout.setVisibility(VISIBLE);

        int top = 0;
        int bottom = 0;
        int right = 0;
        // Without other users, all three margins stay 0. Otherwise the right margin reserves
        // item1View's current width, which is 0 if item1View has not been measured yet.
        if (!anchorOnly) {
            top = (int) getContext().getResources().getDimension(R.dimen.room_mic_layout_top);
            bottom = (int) getContext().getResources().getDimension(R.dimen.room_mic_layout_bottom);
            right = item1View.getWidth();
        }

        LogUtil.log("cj...microom_status...上下右边距..." + top + "..." + bottom + "..." +
                right + "...屏幕宽高..." + screenWidth + "..." + screenHeight +
                "...mGLView宽高..." + cameraView.getLayoutParams().width + "..." + cameraView.getLayoutParams().height);

        set.setTopMargin(mainItemView.getId(), top);
        set.setRightMargin(mainItemView.getId(), right);
        set.setBottomMargin(mainItemView.getId(), bottom);

        set.apply();
        // One-shot listener: after the new constraints are laid out, it removes itself and runs
        // refreshWithWait, so the seats are bound after the main view has been re-measured.
        mainItemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.log("cj...microom_status...测量主播窗口..." + mainItemView.getWidth() + "..." + mainItemView.getHeight());
                mainItemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshWithWait(users, values, waits);
            }
        });
        // Only logs item1View's size after the next layout pass, then removes itself; it changes
        // no state.
        item1View.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.log("cj...microom_status...测量用户1..." + item1View.getWidth() + "..." + item1View.getHeight());
                item1View.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public View getBottomView() {
        // Returns this view itself.
        return this;
    }

    /**
     * True while this user (the number given to setActivity) is in the wait list.
     */
    public boolean isSelfWaiting() {
        if (waitUsers != null && selfNumber != null) {
            for (MicStatusInfo.User user : waitUsers) {
                if (user != null && selfNumber.equals(user.usernumber)) {
                    return true;
                }
            }
        }
        return false;
    }
}
