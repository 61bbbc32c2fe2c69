/*
 * Shows a hidden overlay listing a room's blocked users, loaded through BlackListApi. Callers set
 * the activity and room number first, because show() hands both to the adapter and uses the
 * activity's Application to build the API. show() registers on the EventBus before requesting the
 * list, so the BlackListData result reaches onUserListResult on the main thread.
 * BlackUserRemoveData events then drop matching rows. Tapping the overlay or dismissIfShown()
 * unregisters, clears the rows and hides it.
 */
package com.bratetix.commonapp.widget.view.roomuser.adminuser;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.userlist.black.BlackListApi;
import com.bratetix.commonapp.module.userlist.black.BlackListData;
import com.bratetix.commonapp.module.userlist.black.BlackUserRemoveData;
import com.bratetix.commonapp.module.userlist.black.adapter.BlackUserAdapter;
import com.bratetix.commonapp.pojo.user.black.BlackUserItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackUserRL extends RelativeLayout implements View.OnClickListener {

    // when true, the views are inflated on first show instead of in the constructor
    private boolean delayInit = true;

    public BlackUserRL(Context context) {
        super(context);
        if (delayInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    public BlackUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (delayInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    public BlackUserRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (delayInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BlackUserRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (delayInit) {
            setVisibility(GONE);
            return;
        }
        initView();
    }

    private View rootView;
    private BaseActivity activity;
    private String roomNumber;

    private LinearLayout listLayout;
    private MyRecyclerView recyclerView;


    private ArrayList<BlackUserItem> users;
    private BlackUserAdapter adapter;
    private BlackListApi userListApi;
    private BlackUserRemoveListener listener;

    /**
     * Builds users and adapter only once, then attaches them to the RecyclerView again on every
     * call.
     */
    private void initAdapter() {
        if (users == null) {
            users = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new BlackUserAdapter(getContext(), users);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    /**
     * If inflation throws, the exception is ignored and rootView stays null, so the next show()
     * tries again.
     */
    private void ensureInit() {
        if (rootView == null) {
            try {
                initView();
            } catch (Exception e) {

            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
        hideList();
    }


    /**
     * Unregisters before clearing, so a result arriving afterwards is not delivered into the
     * emptied list.
     */
    private void hideList() {
        EventBus.getDefault().unregister(this);
        if (users != null) {
            users.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setVisibility(GONE);
    }

    private void initView() {
        if (listLayout == null) {


            // Added by hand because it is inflated with attachToRoot false. A non-null rootView
            // marks init as done.
            rootView = listLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_black_list, this, false);
            this.addView(listLayout);
            recyclerView = (MyRecyclerView) listLayout.findViewById(R.id.rv_list);

        }
        if (!delayInit) {
            setVisibility(GONE);
        }

        initAdapter();

        this.setOnClickListener(this);
    }


    /**
     * Returns false when it hid a visible list, and true when the list was already hidden.
     */
    public boolean dismissIfShown() {
        if (this.getVisibility() == VISIBLE) {
            hideList();
            return false;
        }
        return true;
    }

    public void unregisterBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    public void show() {
        ensureInit();
        // Registration comes before loadList() so the BlackListData result is not posted while
        // nothing is subscribed. The isRegistered check avoids a second register when show()
        // repeats.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter.setActivity(activity);
        adapter.setRoomNumber(roomNumber);

        // Built once from the activity's Application and reused by later shows. This means
        // activity must be set before the first show().
        if (userListApi == null) {
            userListApi = new BlackListApi(activity.getApplication());
        }
        userListApi.loadList(0, 1000, roomNumber);
        setVisibility(VISIBLE);
    }


    /**
     * Replaces all rows. A null or empty list leaves the overlay empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserListResult(BlackListData event) {

        users.clear();
        if (!ListUtil.isEmptyOrNull(event.list)) {
            users.addAll(event.list);
        }
        adapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRemove(BlackUserRemoveData event) {
        // The listener is told only for type 0, and it is told even when no local row matches.
        if (event.type == 0) {
            if (listener != null) {
                listener.onUserRemoved(event.userid);
            }
        }
        if (ListUtil.isEmptyOrNull(users)) {
            return;
        }
        // Removes only the first row whose user id and type both match. The break is needed
        // because continuing this for-each after removing from users would throw
        // ConcurrentModificationException.
        for (BlackUserItem user : users) {
            // A row with a null user or id throws NullPointerException here, which is caught so
            // the scan moves on to the next row.
            try {
                if (user.user.id.equals(event.userid) && user.type == event.type) {
                    users.remove(user);
                    adapter.notifyDataSetChanged();
                    break;
                }
            } catch (Exception e) {

            }
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(BlackUserRemoveListener listener) {
        this.listener = listener;
    }

    public static class BlackUserRemoveListener {
        public void onUserRemoved(String userid) {

        }
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

}
