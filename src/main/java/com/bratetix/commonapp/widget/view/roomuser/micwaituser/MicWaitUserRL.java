/*
 * Panel listing users waiting for the microphone, with a count, a join or cancel button for the
 * current user, and per-row status and top actions shown only to admins. Because lazyInit is true,
 * every constructor only hides the view, and the layout is inflated later by ensureInit, which
 * showUsers calls. showUsers copies rows into the adapter's list, works out whether the cached
 * current user is among them, sets the button and shows the panel. The update methods refresh only
 * while the panel is shown and the list mode matches. Clicks go to a UserActionListener, and back
 * or top-area taps reset the panel.
 */
package com.bratetix.commonapp.widget.view.roomuser.micwaituser;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * 申请上麦列表
 */
public class MicWaitUserRL extends RelativeLayout implements View.OnClickListener {

    /**
     * updateUsersMode0 acts only in MODE_NORMAL and updateUsersMode1 only in MODE_AUCTION.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_AUCTION = 1;
    /**
     * Field initializers run after the superclass constructor and before the rest of each
     * constructor body, so this is already true when the constructors test it.
     */
    private boolean lazyInit = true;//延迟加载
    private boolean admin;
    private boolean anchor = false;//是否是主播
    private boolean inQueue;//是否在排队序列
    private int listMode = MODE_NORMAL;
    /**
     * initView overwrites this with the initial visibility of the inflated status text. showUsers
     * uses it to decide whether a non-queued, non-anchor user's button is forced INVISIBLE.
     */
    private boolean statusVisible = false;//默认状态不可见
    private MyRecyclerView listView;
    /**
     * If setUser runs before the first initialization, that list becomes the adapter's backing
     * list; otherwise initList creates an empty one.
     */
    private ArrayList<MicStatusInfo.User> users;
    private UserAdapter adapter;
    private LinearLayout contentView;
    private View rootView;
    private TextView numText;
    private TextView statusText;
    private ImageView backView;
    private View topView;
    private UserActionListener listener;
    /**
     * Set by showUsers and cleared by reset; the update methods do nothing while it is false.
     */
    private boolean listShown = false;

    /**
     * The empty bodies let callers override only the callbacks they need.
     */
    public static class UserActionListener {
        public void onTopClick(String userid) {
        }

        public void onStatusClick(String userid) {
        }

        public void onJoinQueue() {
        }

        public void onCancelQueue() {
        }
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setUser(ArrayList<MicStatusInfo.User> users) {
        this.users = users;
    }

    /**
     * With lazyInit true, each constructor stops after hiding the view, so no layout exists until
     * ensureInit runs.
     */
    public MicWaitUserRL(Context context) {
        super(context);
        if (lazyInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    public MicWaitUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (lazyInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    public MicWaitUserRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (lazyInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    @TargetApi(21)
    public MicWaitUserRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (lazyInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    /**
     * Inflating with attachToRoot false returns the LinearLayout itself, which is then added by
     * hand. The contentView check keeps a repeated call from inflating a second copy.
     */
    private void initView() {
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            contentView = (LinearLayout) inflater.inflate(R.layout.layout_mic_wait, this, false);
            rootView = contentView;
            addView(contentView);
            listView = (MyRecyclerView) contentView.findViewById(R.id.rv_list);
            numText = (TextView) contentView.findViewById(R.id.tv_num);
            statusText = (TextView) contentView.findViewById(R.id.tv_status);
            backView = (ImageView) contentView.findViewById(R.id.iv_back);
            topView = contentView.findViewById(R.id.v_top);

            if (statusText != null) {
                statusVisible = statusText.getVisibility() == VISIBLE ? true : false;
            }
        }
        // With lazyInit true this is skipped, and the view stays GONE from the constructor until
        // showUsers makes it visible.
        if (!lazyInit) {
            setVisibility(GONE);
        }
        initList();
        statusText.setOnClickListener(this);
        backView.setOnClickListener(this);
        topView.setOnClickListener(this);
    }

    private void initList() {
        if (users == null) {
            users = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new UserAdapter(getContext(), users);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    /**
     * rootView is assigned right after the layout is added, so once inflation gets that far, later
     * calls skip initView. Any exception from initView is caught and ignored.
     */
    private void ensureInit() {
        if (rootView == null) {
            try {
                initView();
            } catch (Exception e) {
            }
        }
    }

    public void showUsers(ArrayList<MicStatusInfo.User> users) {
        ensureInit();
        // Passing the panel's own list uses it as is. Any other list has its contents copied into
        // this.users, the instance the adapter holds. A null or empty argument leaves the list
        // empty.
        if (users != this.users) {
            this.users.clear();
            if (!ListUtil.isEmptyOrNull(users)) {
                this.users.addAll(users);
            }
        }
        inQueue = false;
        // Compares every row's userid with the cached current user's id. For example, rows [a, b]
        // with current user b set inQueue to true.
        for (MicStatusInfo.User user : this.users) {
            if (user.userid.equals(UserCache.getInstance().getCache().userid)) {
                inQueue = true;
            }
        }
        // The anchor never sees the button. A queued user sees the cancel text, made visible.
        // Anyone else gets the join text, and it is made INVISIBLE only if the layout started with
        // it not visible.
        if (anchor) {
            statusText.setVisibility(GONE);
        } else if (inQueue) {
            statusText.setText(getResources().getString(R.string.micuser_cancelpaimai));
            statusText.setVisibility(VISIBLE);
        } else {
            statusText.setText(getResources().getString(R.string.micuser_paimai));
            if (!statusVisible) {//默认状态不可见
                statusText.setVisibility(INVISIBLE);
            }
        }
        // The count is the list size, so three waiting rows show "3".
        numText.setText(String.valueOf(this.users.size()));

        adapter.notifyDataSetChanged();

        setVisibility(VISIBLE);
        listShown = true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back || i == R.id.v_top) {
            reset();
        } else if (i == R.id.tv_status) {
            if (listener != null) {
                // inQueue from the latest showUsers call decides which callback the button fires.
                if (inQueue) {
                    listener.onCancelQueue();
                } else {
                    listener.onJoinQueue();
                }
            }
        }
    }

    /**
     * Ignored while the panel is hidden or in auction mode, so an update never reopens a panel the
     * user closed.
     */
    public void updateUsersMode0(ArrayList<MicStatusInfo.User> users) {
        if (listShown && listMode == MODE_NORMAL) {
            ensureInit();
            showUsers(users);
        }
    }

    public void updateUsersMode1(ArrayList<MicStatusInfo.User> users) {
        if (listShown && listMode == MODE_AUCTION) {
            ensureInit();
            showUsers(users);
        }
    }

    /**
     * Clearing the list the adapter shares and notifying it empties the rows. Clearing listShown
     * stops the update methods until showUsers runs again.
     */
    private void reset() {
        listShown = false;
        if (users != null) {
            users.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setVisibility(GONE);
    }

    private class UserAdapter extends BaseAdapter<UserViewHolder, MicStatusInfo.User> {

        public UserAdapter(Context context, ArrayList<MicStatusInfo.User> datas) {
            super(context, datas);
        }

        @Override
        protected UserViewHolder createViewHolder(ViewGroup viewGroup, View itemView, int viewType) {
            return new UserViewHolder(itemView);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_micwait, parent, false);
        }

        @Override
        protected void afterBindViewHolder(UserViewHolder viewHolder, int position) {
            MicStatusInfo.User user = getItem(position);
            viewHolder.avatar.setAvatarUrl(user.getAvatar());
            viewHolder.nameText.setText(user.nickname);
            // admin is read at bind time, so a setAdmin change applies to rows bound afterwards.
            if (admin) {
                viewHolder.statusText.setVisibility(VISIBLE);
                viewHolder.topText.setVisibility(VISIBLE);
            } else {
                viewHolder.statusText.setVisibility(INVISIBLE);
                viewHolder.topText.setVisibility(INVISIBLE);
            }
            // A fresh listener per bind captures this row's userid, so a recycled row reports the
            // user it currently shows.
            UserClickListener clickListener = new UserClickListener(user.userid);
            viewHolder.statusText.setOnClickListener(clickListener);
            viewHolder.topText.setOnClickListener(clickListener);
        }
    }

    private class UserClickListener implements OnClickListener {
        private String userId;

        public UserClickListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            // One listener serves both row buttons and dispatches by the clicked view's id.
            if (v.getId() == R.id.tv_status) {
                if (listener != null) {
                    listener.onStatusClick(userId);
                }
            } else if (v.getId() == R.id.tv_top) {
                if (listener != null) {
                    listener.onTopClick(userId);
                }
            }
        }
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {

        public AvatarView avatar;
        public TextView nameText;
        public TextView statusText;
        public TextView topText;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(R.id.avatarView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            topText = (TextView) itemView.findViewById(R.id.tv_top);
        }
    }

    /**
     * Registers this panel with the default EventBus; any exception thrown by registration is
     * caught and ignored.
     */
    public void register() {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }
}
