/*
 * Keeps a hidden overlay that lists a room's admins and lets each row be removed. Nothing is
 * inflated until show() runs. show() then registers this view on the EventBus and makes it
 * visible, and the rows arrive only through an AdminListData event on the main thread. A tap on
 * the overlay or dismissIfShown() hides it, unregisters from the bus and empties the list. A row's
 * remove control reports the guard user id to the AdminListener and then drops that row locally.
 */
package com.bratetix.commonapp.widget.view.roomuser.adminuser;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.room.Admin;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdminUserRL extends RelativeLayout implements View.OnClickListener {

    // when true, the views are inflated on first show instead of in the constructor
    private boolean delayInit = true;

    public AdminUserRL(Context context) {
        super(context);
        if (delayInit) {
            // Starting GONE keeps the empty container out of layout until show() makes it VISIBLE.
            setVisibility(GONE);
            return;
        }
        initView();
    }

    public AdminUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (delayInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    public AdminUserRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (delayInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdminUserRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (delayInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    /**
     * Set together with listLayout in initView(). ensureInit() treats a non-null value as proof
     * that inflation already happened.
     */
    private View rootView;

    private LinearLayout listLayout;
    private MyRecyclerView recyclerView;


    /**
     * Rows handed to the adapter. Every change to this list is followed by notifyDataSetChanged()
     * so the RecyclerView rebinds.
     */
    private ArrayList<Admin> admins;
    private AdminAdapter adapter;
    private boolean deleteVisible;
    private AdminListener listener;

    /**
     * Creates the list and adapter only on the first call, so later calls keep the same rows and
     * adapter. The layout manager and adapter are attached again each time.
     */
    private void initList() {
        if (admins == null) {
            admins = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new AdminAdapter(getContext(), admins);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    /**
     * If initView() throws during inflation, the exception is ignored and rootView stays null, so
     * the next show() tries again.
     */
    private void ensureInit() {
        if (rootView == null) {
            try {
                initView();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Delivered on the main thread only while registered, which is between show() and hideList().
     * It replaces the whole list, so a null or empty event list leaves the overlay empty. It
     * relies on initView() having created admins and adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdminListResult(AdminListData event) {

        admins.clear();
        if (!ListUtil.isEmptyOrNull(event.admins)) {
            admins.addAll(event.admins);
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * Only the overlay itself is wired to this listener, so any tap that no child consumes closes
     * the list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
        hideList();
    }


    public void setListener(AdminListener listener) {
        this.listener = listener;
    }


    /**
     * Stops event delivery first so that a late AdminListData cannot refill the rows, then clears
     * them and hides the overlay.
     */
    private void hideList() {
        EventBus.getDefault().unregister(this);
        if (admins != null) {
            admins.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setVisibility(GONE);
    }

    private void initView() {
        if (listLayout == null) {


            // Inflated with attachToRoot false, so it is added by hand on the next line. rootView
            // and listLayout point at the same view.
            rootView = listLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_admin_list, this, false);
            this.addView(listLayout);
            recyclerView = (MyRecyclerView) listLayout.findViewById(R.id.rv_list);

        }
        if (!delayInit) {
            setVisibility(GONE);
        }

        initList();

        this.setOnClickListener(this);
    }


    /**
     * Returns false when it had to hide a visible list, and true when nothing was shown.
     */
    public boolean dismissIfShown() {
        if (this.getVisibility() == VISIBLE) {
            hideList();
            return false;
        }
        return true;
    }

    /**
     * Unregisters without checking isRegistered first. Any exception from EventBus is caught, so
     * this can be called whether or not show() ran.
     */
    public void unregisterBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * show() may run again while shown; the isRegistered check keeps EventBus from rejecting a
     * second register of the same subscriber. deleteVisible is read at bind time.
     */
    public void show(boolean deleteVisible) {
        ensureInit();
        this.deleteVisible = deleteVisible;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setVisibility(VISIBLE);
    }


    /**
     * Base callback with an empty body. Callers override onAdminRemoved to learn which guard user
     * id was removed.
     */
    public static class AdminListener {
        public void onAdminRemoved(String userid) {

        }
    }

    private class AdminAdapter extends BaseRecyclerAdapter<AdminUserViewHolder, Admin> {


        public AdminAdapter(Context c, ArrayList<Admin> arrayList) {
            super(c, arrayList);
        }

        @Override
        protected AdminUserViewHolder createViewHolder(ViewGroup parent, View convertView, int viewtype) {
            return new AdminUserViewHolder(convertView);
        }

        @Override
        protected void afterBindViewHolder(AdminUserViewHolder viewholder, int position) {
            // The guard supplies every shown field, so each Admin is expected to carry a non-null
            // guard.
            Admin admin = getItem(position);
            User user = admin.guard;
            // A fresh listener per bind captures this row's Admin, so a recycled holder always
            // removes the item it currently shows.
            AdminRemoveClickListener clickListener = new AdminRemoveClickListener(admin);
            // Each sub-view is null-checked because findViewById returns null when the item layout
            // lacks that id.
            if (viewholder.nameView != null) {
                viewholder.nameView.setText(user.nickname);
            }

            if (viewholder.avatar != null) {
                viewholder.avatar.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
                viewholder.avatar.setGuiZuLevel(user.guizhu);
                viewholder.avatar.setVipInfo(user.vip_util, user.viplevel);
            }
            if (viewholder.genderView != null) {
                viewholder.genderView.setGender(user.gender);
            }
            if (viewholder.levelView != null) {
                viewholder.levelView.setLevel(user.rank_id);
            }
            if (viewholder.summaryView != null) {
                viewholder.summaryView.setSummary(user.summary);
            }

            if (viewholder.statusView != null) {
                viewholder.statusView.setOnClickListener(clickListener);

                // INVISIBLE rather than GONE keeps the row's layout the same whether or not
                // removal is offered.
                if (deleteVisible) {
                    viewholder.statusView.setVisibility(VISIBLE);
                } else {
                    viewholder.statusView.setVisibility(INVISIBLE);
                }
            }
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_admin, parent, false);
        }
    }


    /**
     * Looks up the row's views once per holder. Any id missing from the layout leaves its field
     * null, which the binder checks.
     */
    private class AdminUserViewHolder extends RecyclerView.ViewHolder {
        public AvatarView avatar;
        public TextView nameView;
        public SummaryView summaryView;
        public TextView statusView;
        public GenderView genderView;
        public LevelView levelView;

        public AdminUserViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(R.id.avatarView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            summaryView = (SummaryView) itemView.findViewById(R.id.tv_sumary);
            statusView = (TextView) itemView.findViewById(R.id.iv_status);

            avatar = (AvatarView) itemView.findViewById(R.id.avatarView);
            genderView = itemView.findViewById(R.id.iv_gender);
            levelView = itemView.findViewById(R.id.levelView);
        }
    }

    private class AdminRemoveClickListener implements OnClickListener {

        private Admin admin;

        public AdminRemoveClickListener(Admin admin) {
            this.admin = admin;
        }

        @Override
        public void onClick(View v) {
            // Only the status view gets this listener, and the id check confirms it. The listener
            // hears of the removal before the row is dropped. Removal is by object, so it hits the
            // right row even if positions shifted since binding.
            int id = v.getId();
            if (id == R.id.iv_status) {
                if (listener != null) {
                    listener.onAdminRemoved(admin.guard.id);
                }
                admins.remove(admin);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
