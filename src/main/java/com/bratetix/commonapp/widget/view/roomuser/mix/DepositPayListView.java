/*
 * Shows a slide-up panel with two tabs of DepositItem rows for one room, with each tab title
 * carrying its row count. show() slides the content in, marks the panel shown and asks RoomApi for
 * both the current tab and the second tab. Results come back as JobListEvent on the main thread
 * and are kept only when their hashCode matches this view's sessionId. The second tab's count
 * updates its title, and the current tab's rows fill the list. hide() slides the content down, and
 * the animation's end or cancel makes the panel INVISIBLE and clears shown.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.view.DepositItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class DepositPayListView extends RelativeLayout implements View.OnClickListener {

    // when true, the views are inflated on first show instead of in the constructor
    private boolean delayInit = true;

    public DepositPayListView(Context context) {
        super(context);
        if (delayInit) {
            // Starts INVISIBLE rather than GONE, so the view keeps its place in layout while
            // hidden.
            setVisibility(INVISIBLE);
            return;
        }
        initView();
    }

    public DepositPayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs() runs before the delayInit return, so the EventBus registration and sessionId
        // are set even while the views are not yet inflated.
        initAttrs(context, attrs, 0, 0);
        if (delayInit) {
            setVisibility(INVISIBLE);
            return;
        }
        initView();
    }

    public DepositPayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
        if (delayInit) {
            setVisibility(INVISIBLE);
            return;
        }
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DepositPayListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
        if (delayInit) {
            setVisibility(INVISIBLE);
            return;
        }
        initView();
    }

    private View rootView;
    private RelativeLayout parentLayout;

    private BaseActivity activity;
    private String roomNumber;

    private LinearLayout contentLayout;
    private MyRecyclerView recyclerView;

    /**
     * Holds a view id, either R.id.tv_title_1 or R.id.tv_title_2, not an index. Loading, result
     * handling and binding all switch on it.
     */
    private int currentTab = R.id.tv_title_1;
    private ArrayList<DepositItem> depositItems;
    private DepositAdapter adapter;


    private RoomApi dataApi;

    private PullLayout pullLayout;
    private final int pageStart = 1;
    private final int pageSize = 100;
    private int pageIndex = 1;
    private TextView titleOne;
    private TextView titleTwo;
    private View underlineOne;
    private View underlineTwo;
    private ImageView closeButton;
    private boolean anchor;
    private String currentUserNumber;
    private String sourceTag;
    private DepositListener listener;

    /**
     * tabType comes from the layout attribute read in initAttrs() and defaults to TAB_FIRST. Only
     * setUserNum() reads it.
     */
    private static final int TAB_FIRST = 1;
    private static final int TAB_SECOND = 2;
    private int tabType = TAB_FIRST;
    private String userNum;


    public static class DepositListener {

        public void onDepositSelected(String userNumber) {

        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;

    }


    public void setAnchor(boolean anchor) {
        this.anchor = anchor;

    }

    private void initView() {
        // Inflated with attachToRoot true, so inflate() returns this view itself as rootView and
        // the children are already attached.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_deposit_pay_list, this, true);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parentRL);

        pullLayout = (PullLayout) rootView.findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.rv_list);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLL);
        titleOne = (TextView) rootView.findViewById(R.id.tv_title_1);
        titleTwo = (TextView) rootView.findViewById(R.id.tv_title_2);
        underlineOne = rootView.findViewById(R.id.v_underline_1);
        underlineTwo = rootView.findViewById(R.id.v_underline_2);
        closeButton = rootView.findViewById(R.id.iv_close);

        // parentRL closes the panel on tap. contentLayout gets a listener that onClick() ignores,
        // so taps on the content are consumed there instead of being passed to an ancestor.
        parentLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleOne.setOnClickListener(this);
        titleTwo.setOnClickListener(this);

        if (pullLayout != null) {
            pullLayout.setPullListener(new PullLayout.PullListener() {
                @Override
                public void onLoadMore(PullLayout pullLayout) {


                }

                @Override
                public void onRefresh(PullLayout pullLayout) {
                    // Pull-to-refresh reloads both tabs from the first page.
                    resetAndLoad();
                }
            });

            pullLayout.setCanPullFoot(false);//屏蔽上拉加载
        }

        if (!delayInit) {
            setVisibility(INVISIBLE);
        }


        // Starts on the first tab each time the views are built. setUserNum() reapplies any number
        // stored before inflation.
        selectTitleOne();
        setUserNum(userNum);

    }

    /**
     * Makes a new DepositAdapter on every call but keeps the same depositItems list. Does nothing
     * if the RecyclerView was not found.
     */
    private void initAdapter() {
        if (recyclerView == null) {
            return;
        }
        if (depositItems == null) {
            depositItems = new ArrayList<>();
        }

        adapter = new DepositAdapter(getContext(), depositItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<DepositItem> getTestList() {
        ArrayList<DepositItem> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            DepositItem depositItem = new DepositItem();
            depositItem.nickname = "name";
            depositItem.money = "1000";
            depositItem.userid = "20009";
            list.add(depositItem);
        }

        return list;
    }


    private void ensureInit() {
        if (rootView == null) {
            try {
                initView();
            } catch (Exception e) {

            }
        }

    }

    private Animator.AnimatorListener animatorListener;

    /**
     * One listener is built and reused. Both end and cancel lead to onHideAnimationEnd(), so an
     * interrupted hide still leaves the panel INVISIBLE with shown false.
     */
    private Animator.AnimatorListener getAnimatorListener() {
        if (animatorListener == null) {
            animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onHideAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onHideAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };

        }
        return animatorListener;
    }


    /**
     * Runs initAdapter() first so onListResult has an adapter to notify. activity must be set
     * before the first call, and the user cache must hold a usernumber. Example: if the current
     * user's usernumber equals roomNumber and the second tab is showing, the request sends anchor
     * "1" and giftType "1", tagged with sessionId and R.id.tv_title_2.
     */
    private void loadCurrentTab() {
        initAdapter();
        if (dataApi == null) {
            dataApi = new RoomApi(activity);

        }

        String anchor = "0";
        if (UserCache.getInstance().getCache().usernumber.equals(roomNumber)) {
            anchor = "1";
        }
        String giftType = "0";
        switch (currentTab) {
            case R.id.tv_title_1:
                giftType = "0";
                break;
            case R.id.tv_title_2:
                giftType = "1";
                break;
        }

        dataApi.loadDepositList(anchor, giftType, sourceTag, roomNumber, sessionId, currentTab);
    }

    /**
     * Always requests the second tab's data with the tv_title_2 tag, whatever tab is showing, so
     * that title's count stays current. It does not touch the adapter.
     */
    private void loadSecondTab() {

        if (dataApi == null) {
            dataApi = new RoomApi(activity);

        }
        String anchor = "0";
        if (UserCache.getInstance().getCache().usernumber.equals(roomNumber)) {
            anchor = "1";
        }
        String giftType = "1";

        dataApi.loadDepositList(anchor, giftType, sourceTag, roomNumber, sessionId, R.id.tv_title_2);
    }


    private void onHideAnimationEnd() {
        setVisibility(INVISIBLE);
        shown = false;
    }

    /**
     * True from showWithLoad() until a hide animation ends. Results arriving while it is false
     * update the titles but not the list.
     */
    private boolean shown = false;
    private long animDuration = 250;

    /**
     * Registration happens in initAttrs(), and this is the only place in this view that leaves the
     * bus. Exceptions from EventBus are caught.
     */
    public void unregisterBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * animateIn() makes sure the views exist and starts the slide. showWithLoad() then sets shown
     * and requests both tabs.
     */
    public void show() {
        animateIn();
        showWithLoad();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // parentRL and the close button both hide the panel. A tab tap switches the highlight
            // first because loadCurrentTab() reads currentTab.
            case R.id.iv_close:
            case R.id.parentRL:
                hide();
                break;
            case R.id.tv_title_1:
                selectTitleOne();
                loadCurrentTab();
                break;
            case R.id.tv_title_2:
                selectTitleTwo();
                loadCurrentTab();
                break;
        }
    }

    /**
     * Example on the first tab: two requests go out, giftType "0" tagged tv_title_1 and giftType
     * "1" tagged tv_title_2.
     */
    private void resetAndLoad() {
        pageIndex = pageStart;
        loadCurrentTab();
        loadSecondTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListResult(JobListEvent event) {

        LogUtil.log("cj...deposit_1");
        // Drops events tagged for another instance. sessionId is this view's hashCode().
        if (event.hashCode != sessionId) {
            return;
        }
        int size = ListUtil.isEmptyOrNull(event.depositList) ? 0 : event.depositList.size();
        // A second-tab result that arrives while the first tab is showing only updates the second
        // title's count. It leaves the list and the pull state alone.
        if (currentTab == R.id.tv_title_1 && event.mTitleId == R.id.tv_title_2) {
            titleTwo.setText(String.format(getContext().getString(R.string.deposit_pay_list_2), size));
            return;
        }
        // Otherwise the count goes on the current tab's title. For example, five items on the
        // first tab formats deposit_pay_list_1 with 5.
        switch (currentTab) {
            case R.id.tv_title_1:
                if (titleOne != null)
                    titleOne.setText(String.format(getContext().getString(R.string.deposit_pay_list_1), size));
                break;
            case R.id.tv_title_2:
                if (titleTwo != null)
                    titleTwo.setText(String.format(getContext().getString(R.string.deposit_pay_list_2), size));
                break;
        }
        // Finished before the shown check, so the refresh indicator ends even when the panel is
        // hidden.
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
        if (!shown) {
            return;
        }

        // Rows change only for the room set through setParams(). An empty result becomes one
        // placeholder item with isEmpty set, which the adapter shows with the empty layout.
        if (recyclerView != null && event.roomNumber.equals(roomNumber)) {
            depositItems.clear();
            if (ListUtil.isEmptyOrNull(event.depositList)) {
                DepositItem item = new DepositItem();
                item.isEmpty = true;
                depositItems.add(item);
            } else {
                depositItems.addAll(event.depositList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class DepositAdapter extends BaseRecyclerAdapter<DepositViewHolder, DepositItem> {

        public DepositAdapter(Context c, ArrayList<DepositItem> arrayList) {
            super(c, arrayList);
        }

        @Override
        protected DepositViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
            return new DepositViewHolder(convertView);
        }

        @Override
        protected void afterBindViewHolder(DepositViewHolder viewholder, int position) {
            DepositItem item = getItem(position);
            // The placeholder uses item_common_list_empty, which has none of the views bound
            // below.
            if (item.isEmpty) {
                return;
            }
            viewholder.nameView.setText(item.nickname);

            // The description string depends on the tab showing at bind time, not on the tab the
            // data came from.
            switch (currentTab) {
                case R.id.tv_title_1:
                    viewholder.descView.setText(String.format(getContext().getString(R.string.deposit_pay_list_3), item.money));
                    break;
                case R.id.tv_title_2:
                    viewholder.descView.setText(String.format(getContext().getString(R.string.deposit_pay_list_4), item.money));
                    break;
            }

            ImageLoader.loadImage(getContext(), viewholder.avatarView, ApiUrls.getAvatarUrl(item.userid, "" + DateUtil.getCurrentMS()));

            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_deposit_pay_list, parent, false);
        }

        /**
         * View type 1 marks the placeholder and picks the empty layout in createItemView(). All
         * real rows are type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position).isEmpty) {
                return 1;
            }
            return 0;
        }
    }


    public class DepositViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView descView;
        public ImageView avatarView;

        public DepositViewHolder(@NonNull @NotNull View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            descView = (TextView) view.findViewById(R.id.tv_des);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        }
    }

    private int sessionId;

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Registers here, in the constructor path, so results are received from construction until
        // unregisterBus(). sessionId identifies this instance's requests in onListResult().
        EventBus.getDefault().register(this);
        sessionId = hashCode();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MixUserListView, defStyleAttr, 0);
        // Reads the first attribute of MixUserListView and falls back to TAB_FIRST.
        tabType = a.getInteger(0, TAB_FIRST);
        a.recycle();
    }

    public void hide() {
        animateOut();
    }

    public void setListener(DepositListener listener) {
        this.listener = listener;
    }


    /**
     * Slides the content down by its own height while fading to half alpha over animDuration (250
     * ms). The shared listener hides the panel when the animation ends.
     */
    public void animateOut() {
        contentLayout.animate().alpha(0.5f)
                .translationY(contentLayout.getHeight())
                .setDuration(animDuration)
                .setListener(getAnimatorListener());
    }


    /**
     * The panel stays VISIBLE during the hide animation, so a second call starts the slide-out
     * again. Returns false when it began hiding, and true when the panel was already hidden.
     */
    public boolean dismissIfShown() {
        if (this.getVisibility() == VISIBLE) {
            hide();
            return false;
        }
        return true;
    }

    /**
     * Must be called before show(). roomNumber drives both requests and the result filter, and
     * sourceTag is sent with each request.
     */
    public void setParams(String currentUserNumber, String roomNumber, String sourceTag) {
        this.roomNumber = roomNumber;
        this.currentUserNumber = currentUserNumber;
        this.sourceTag = sourceTag;
    }

    private void animateIn() {
        ensureInit();
        // Starts 1.5 heights below, so a 400 px panel starts 600 px down. Before the first layout
        // getHeight() is 0, so that first show has no slide, only the fade.
        contentLayout.setTranslationY(contentLayout.getHeight() * 1.5f);
        contentLayout.setAlpha(0.5f);
        this.setVisibility(VISIBLE);
        // Clearing the listener matters because ViewPropertyAnimator keeps it between animations.
        // Without this, the end of this slide-in would run onHideAnimationEnd() and hide the
        // panel.
        contentLayout.animate()
                .setListener(null)
                .alpha(1.0f).translationY(0)
                .setDuration(animDuration);
    }

    private void showWithLoad() {
        ensureInit();
        shown = true;
        if (pullLayout != null) {
            pullLayout.setVisibility(VISIBLE);
        }
        resetAndLoad();
    }

    private void selectTitleOne() {
        currentTab = R.id.tv_title_1;
        titleOne.setSelected(true);
        titleTwo.setSelected(false);

        underlineOne.setVisibility(VISIBLE);
        underlineTwo.setVisibility(INVISIBLE);

    }

    private void selectTitleTwo() {
        currentTab = R.id.tv_title_2;
        titleTwo.setSelected(true);
        titleOne.setSelected(false);

        underlineTwo.setVisibility(VISIBLE);
        underlineOne.setVisibility(INVISIBLE);
    }

    @SuppressLint("StringFormatInvalid")
    public void setUserNum(String userNum) {
        // The value is stored only for TAB_FIRST panels, and null or empty becomes "0". Other tab
        // types ignore the value.
        if (tabType == TAB_FIRST) {
            if (StringUtil.isEmptyOrNull(userNum)) {
                this.userNum = "0";
            } else {
                this.userNum = userNum;
            }
        }
    }
}
