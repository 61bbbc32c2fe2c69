/*
 * Runs a bottom panel with four tabs: conversations, friends, focus and lianmai users. Each tab
 * has its own pull layout, and only one is visible at a time. Conversation loads and deletions run
 * on a lazily created thread pool. Friend, focus and lianmai users come from FanFavLoader
 * instances. Results arrive as EventBus events handled on the main thread; the handlers fill the
 * item lists that the adapters share and then refresh the views. The content slides up once layout
 * is ready and slides down again before the activity finishes.
 */
package com.bratetix.commonapp.module.message.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.common.adapter.LoadMoreListener;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.module.message.activity.adapter.ConversationListAdapter;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.fanfav.FanFavListView;
import com.bratetix.commonapp.module.user.fanfav.FanFavLoader;
import com.bratetix.commonapp.module.user.friend.fragment.fav.FavListData;
import com.bratetix.commonapp.module.user.friend.friend.FriendListData;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.NewXmppMessageEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomMessageActivity extends BaseTransActivity {

    private ImageView backButton;
    private RelativeLayout parentLayout;
    private LinearLayout contentLayout;
    private ArrayList<Conversation> conversations;
    private MyRecyclerView messageList;
    private ConversationListAdapter messageAdapter;
    /**
     * Milliseconds, shared by the enter and exit animations so both slides take the same time.
     */
    private long animDuration = 250;
    private PullLayout messagePullLayout;
    private TextView messageTab;
    private TextView friendTab;
    private TextView focusTab;
    private View messageUnderline;
    private View friendUnderline;
    private View focusUnderline;
    private FanFavLoader friendLoader;
    private MyRecyclerView friendList;
    private FanFavListView friendAdapter;
    private PullLayout friendPullLayout;
    private PullLayout focusPullLayout;
    private MessageCache messageCache;
    private ExecutorService executor;
    private MessageManager messageSyncManager;

    /**
     * Passed as the same fixed argument to every loadPage call.
     */
    private final int startIndex = 0;

    /**
     * Sent to each loader as the page size. It is also passed with the current items to
     * FanFavLoader.pageCount to derive the next offset.
     */
    private final int pageSize = 1000;//总显示的条数
    /**
     * Reset to 0 on refresh and set from pageCount on load more. onFriendListResult passes it to
     * loadPage to place the page.
     */
    private int friendOffset = 0;//粉丝天赐的开始位置
    private int focusOffset = 0;//关注添加的开始位置

    private ArrayList<FanFavItem> friendItems;
    private ArrayList<FanFavItem> focusItems;

    private FanFavLoader focusLoader;
    private FanFavListView focusAdapter;
    private MyRecyclerView focusList;
    /**
     * Set when the delete dialog opens. The background task in reloadConversations reads it, so
     * confirming deletes the conversation most recently requested.
     */
    private Conversation selectedConversation;
    private DeleteConversationDialog deleteDialog;
    /**
     * The first entry of the latest system message list, or null when that list was empty. It is
     * handed to the adapter on every conversation or system list refresh.
     */
    private SysNewItem sysItem;

    /**
     * Runs the deletion off the main thread and restarts the conversation load only when the
     * manager reports success. A failed deletion leaves the shown list unchanged.
     */
    private void reloadConversations() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean deleted = messageSyncManager.deleteConversation(selectedConversation);
                if (deleted) {
                    startMessageSync();
                }
            }
        });
    }

    /**
     * Rebuilds the string from scratch from the keys of the saved lianmai user map, with commas
     * only between ids. For example, keys a, b, c give "a,b,c" and an empty map gives "". Each key
     * is cast to String.
     */
    private void buildLianMaiUserIds() {
        lianMaiUserIds = "";
        Iterator iterator = SaveCache.getLianMaiUsers(getApplication()).keySet().iterator();
        while (iterator.hasNext()) {
            if (StringUtil.isEmptyOrNull(lianMaiUserIds)) {
                lianMaiUserIds = lianMaiUserIds + (String) iterator.next();
            } else {
                lianMaiUserIds = lianMaiUserIds + "," + (String) iterator.next();
            }
        }
        LogUtil.log("cj...lianMai_users..." + lianMaiUserIds);
    }

    /**
     * Returns early until the first loadFriendUsers call has created the loader. Otherwise the
     * offset is derived from the items already held.
     */
    private void loadMoreFriends() {//加载更多粉丝
        if (friendLoader == null) {
            return;
        }
        friendOffset = FanFavLoader.pageCount(friendItems, pageSize);
        loadFriendUsers();
    }

    private void loadMoreFocus() {//加载更多关注
        if (focusLoader == null) {
            return;
        }
        focusOffset = FanFavLoader.pageCount(focusItems, pageSize);
        loadFocusUsers();
    }

    public RoomMessageActivity() {

    }

    /**
     * Focus and back views are null-checked wherever they are used, while the friend, message and
     * lianmai views are used directly.
     */
    @Override
    protected void onFindView(Bundle bundle) {//绑定控件
        backButton = (ImageView) findViewById(R.id.iv_back);

        messageList = (MyRecyclerView) findViewById(R.id.rv_list_msg);
        messagePullLayout = (PullLayout) findViewById(R.id.pullView_msg);

        friendList = (MyRecyclerView) findViewById(R.id.rv_list_friend);
        focusList = (MyRecyclerView) findViewById(R.id.rv_list_focus);

        friendPullLayout = (PullLayout) findViewById(R.id.pullView_friend);
        focusPullLayout = (PullLayout) findViewById(R.id.pullView_focus);

        messageTab = (TextView) findViewById(R.id.tv_message);
        friendTab = (TextView) findViewById(R.id.tv_friend);
        focusTab = (TextView) findViewById(R.id.tv_focus);

        parentLayout = (RelativeLayout) findViewById(R.id.parentRL);

        contentLayout = (LinearLayout) findViewById(R.id.contentLL);

        messageUnderline = findViewById(R.id.message_underline);
        friendUnderline = findViewById(R.id.friend_underline);
        focusUnderline = findViewById(R.id.focus_underline);

        lianMaiTab = (TextView) findViewById(R.id.tv_lianmai);

        lianMaiUnderline = findViewById(R.id.v_underline_lianmai);

        lianMaiPullLayout = (PullLayout) findViewById(R.id.pullView_lianmai);
        lianMaiList = (MyRecyclerView) findViewById(R.id.rv_list_lianmai);


    }

    @Override
    protected void onSetContentView(Bundle bundle) {
        setContentView(R.layout.activity_roommessage);
    }

    /**
     * Footer pulling is switched off on every list. The friend, focus and lianmai adapters instead
     * get a LoadMoreListener that calls the matching loadMore method.
     */
    @Override
    protected void onInitViews(Bundle bundle) {//初始化View
        super.onInitViews(bundle);
        messagePullLayout.setCanPullFoot(false);
        friendPullLayout.setPullableView(friendList);
        friendPullLayout.setCanPullFoot(false);
        if (focusPullLayout != null) {
            if (focusList != null) {
                focusPullLayout.setPullableView(focusList);
            }
            focusPullLayout.setCanPullFoot(false);
        }
        lianMaiPullLayout.setCanPullFoot(false);
        lianMaiPullLayout.setPullableView(lianMaiList);
    }

    @Override
    protected void onSetListener(Bundle bundle) {//设置监听器
        super.onSetListener(bundle);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        parentLayout.setOnClickListener(this);
        // Making the content clickable lets it consume taps inside the panel. Those taps then do
        // not reach parentRL, whose click closes the activity; the content's own id matches no
        // case in onClick.
        if (contentLayout != null) {
            contentLayout.setOnClickListener(this);
        }
        messageTab.setOnClickListener(this);
        friendTab.setOnClickListener(this);
        if (focusTab != null) {
            focusTab.setOnClickListener(this);
        }
        lianMaiTab.setOnClickListener(this);//连麦点击事件
        // Only onRefresh is overridden here. It rebuilds the conversation list from scratch.
        messagePullLayout.setPullListener(new PullLayout.PullListener() {
            @Override
            public void onRefresh(PullLayout pullLayout) {
                initData();
            }
        });
        // onLoadMore asks for the next page and onRefresh restarts from offset 0. The same split is used for the
        // focus and lianmai lists.
        friendPullLayout.setPullListener(new PullLayout.PullListener() {
            @Override
            public void onLoadMore(PullLayout pullLayout) {
                loadMoreFriends();
            }

            @Override
            public void onRefresh(PullLayout pullLayout) {
                reloadFriendsFromStart();
            }
        });
        if (focusPullLayout != null) {
            focusPullLayout.setPullListener(new PullLayout.PullListener() {
                @Override
                public void onLoadMore(PullLayout pullLayout) {
                    loadMoreFocus();
                }

                @Override
                public void onRefresh(PullLayout pullLayout) {
                    reloadFocusFromStart();
                }
            });
        }

        lianMaiPullLayout.setPullListener(new PullLayout.PullListener() {
            @Override
            public void onLoadMore(PullLayout pullLayout) {
                loadMoreLianMai();//加载更多连麦用户
            }

            @Override
            public void onRefresh(PullLayout pullLayout) {
                reloadLianMaiFromStart();//重新刷新连麦用户
            }
        });//下拉刷新

    }

    /**
     * Shows the conversation tab and starts the first page of each user list at offset 0.
     * Conversations themselves are loaded from onLoadData.
     */
    @Override
    protected void afterOnCreate(Bundle bundle) {//加载数据
        selectMessageTab();

        reloadFriendsFromStart();
        reloadFocusFromStart();
        reloadLianMaiFromStart();//重新加载连麦用户
    }

    private void reloadFocusFromStart() {
        focusOffset = 0;
        loadFocusUsers();
    }

    private void reloadFriendsFromStart() {
        friendOffset = 0;
        loadFriendUsers();
    }

    private void loadMoreLianMai() {
        if (lianMaiLoader == null) {
            return;
        }
        lianMaiOffset = FanFavLoader.pageCount(lianMaiItems, pageSize);
        loadLianMaiUsers();//加载连麦用户到连麦列表中
    }

    /**
     * The id string is rebuilt first, so each refresh asks for the lianmai users saved at that
     * moment.
     */
    private void reloadLianMaiFromStart() {
        buildLianMaiUserIds();//获取连麦用户
        lianMaiOffset = 0;
        loadLianMaiUsers();//加载连麦用户
    }


    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Runs here rather than in onCreate because the slide offset uses the content height,
        // which is 0 before layout.
        showEnterAnimation();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // messageCache must be set before initData, because the result handlers pass it to the
        // adapter.
        messageCache = MessageCache.getCache(getApplication());
        initData();
    }

    /**
     * Unlike the friend and focus loads, this call sends the joined id string rather than an
     * offset and page size. The UserCache result is not used here.
     */
    private void loadLianMaiUsers() {//加载连麦用户
        initLianMaiAdapter();
        if (lianMaiLoader == null) {
            lianMaiLoader = new FanFavLoader(getApplication());
        }
        UserCache.getInstance().getCache();
        lianMaiLoader.loadUserInfo(lianMaiUserIds);//需要传连麦用户id
    }

    /**
     * The adapter and item list are created before the loader starts, so onFavListResult finds
     * them in place. The current user's id comes from UserCache.
     */
    private void loadFocusUsers() {
        initFocusAdapter();
        if (focusLoader == null) {
            focusLoader = new FanFavLoader(getApplication());
        }
        UserCache cache = UserCache.getInstance().getCache();
        focusLoader.loadFollows(focusOffset, pageSize, cache.userid);
    }

    /**
     * Follows the same order as loadFocusUsers: the adapter is created first, then the loader is
     * created once and reused for every page.
     */
    private void loadFriendUsers() {
        initFriendAdapter();
        if (friendLoader == null) {
            friendLoader = new FanFavLoader(getApplication());
        }
        UserCache cache = UserCache.getInstance().getCache();
        friendLoader.loadFriends(friendOffset, pageSize, cache.userid);
    }

    /**
     * Serves both the first load and a pull refresh of the conversation tab. It ensures the
     * adapter exists, queries unread counts, then queues a background load.
     */
    private void initData() {
        initMessageAdapter();
        resetMessageState();
        startMessageSync();
    }

    /**
     * The adapter keeps the very friendItems list that loadPage later fills, so merged results
     * show without handing the adapter a new list. A second call leaves the existing adapter and
     * items untouched.
     */
    private void initFriendAdapter() {
        if (friendItems == null) {
            friendItems = new ArrayList<>();
        }
        if (friendAdapter == null) {
            friendAdapter = new FanFavListView(this);
            friendAdapter.setViewType(19);
            friendAdapter.setItems(friendItems);
            friendAdapter.setRecyclerView(friendList);
            friendAdapter.setItemClickListener(getFriendRefreshCallback());
            friendAdapter.init();
        }
    }

    /**
     * When focusList is absent, the adapter is never created. onFavListResult checks focusList
     * first for that reason.
     */
    private void initFocusAdapter() {
        if (focusList == null) {
            return;
        }
        if (focusItems == null) {
            focusItems = new ArrayList<>();
        }
        if (focusAdapter == null) {
            focusAdapter = new FanFavListView(this);
            focusAdapter.setViewType(23);
            focusAdapter.setItems(focusItems);
            focusAdapter.setRecyclerView(focusList);
            focusAdapter.setItemClickListener(getFocusRefreshCallback());
            focusAdapter.init();
        }
    }

    private void initLianMaiAdapter() {
        if (lianMaiList == null) {
            return;
        }
        if (lianMaiItems == null) {
            lianMaiItems = new ArrayList<>();
        }
        if (lianMaiAdapter == null) {
            lianMaiAdapter = new FanFavListView(this);
            lianMaiAdapter.setViewType(104);
            lianMaiAdapter.setItems(lianMaiItems);
            lianMaiAdapter.setRecyclerView(lianMaiList);
            lianMaiAdapter.setItemClickListener(getLianMaiRefreshCallback());
            lianMaiAdapter.init();
        }
    }

    /**
     * The adapter wraps the conversations list itself. onConversationListResult clears and refills
     * that same instance, so it must never be replaced by a new list.
     */
    private void initMessageAdapter() {
        if (conversations == null) {
            conversations = new ArrayList<>();
        }
        if (messageAdapter == null) {
            messageAdapter = new ConversationListAdapter(this, conversations);
            messageAdapter.setItemClickListener(this);
            messageAdapter.setViewType(1);
            messageList.setLayoutManager(new LinearLayoutManager(this));
            messageList.setAdapter(messageAdapter);
        }
    }

    private LoadMoreListener friendRefreshCallback;
    private LoadMoreListener focusRefreshCallback;

    /**
     * Cached so each call hands the adapter the same listener instance. The same pattern is used
     * for the focus and lianmai callbacks.
     */
    private LoadMoreListener getFriendRefreshCallback() {
        if (friendRefreshCallback == null) {
            friendRefreshCallback = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreFriends();
                }
            };
        }
        return friendRefreshCallback;
    }

    private LoadMoreListener getFocusRefreshCallback() {
        if (focusRefreshCallback == null) {
            focusRefreshCallback = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreFocus();
                }
            };
        }
        return focusRefreshCallback;
    }

    private LoadMoreListener lianMaiRefreshCallback;
    private ArrayList<FanFavItem> lianMaiItems;
    private MyRecyclerView lianMaiList;
    private FanFavListView lianMaiAdapter;
    private PullLayout lianMaiPullLayout;
    private TextView lianMaiTab;
    private View lianMaiUnderline;
    private String lianMaiUserIds;
    private FanFavLoader lianMaiLoader;
    private int lianMaiOffset = 0;//连麦添加的开始位置

    private LoadMoreListener getLianMaiRefreshCallback() {
        if (lianMaiRefreshCallback == null) {
            lianMaiRefreshCallback = new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreLianMai();
                }
            };
        }
        return lianMaiRefreshCallback;

    }

    private void resetMessageState() {
        MessageManager.queryUnRead();
    }

    /**
     * The pool and manager are created on first use. Each call queues one more full conversation
     * load. It is reached from the main thread, the EventBus background thread and the pool
     * itself.
     */
    private void startMessageSync() {//开始消息同步
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageSyncManager == null) {
            messageSyncManager = new MessageManager(getApplication());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageSyncManager.loadAllConversations();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate lets subscriber methods receive events posted while
        // the base class runs its creation steps.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow also tries to interrupt running loads and drops queued ones after shutdown
        // stops new submissions.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        if (friendLoader != null) {
            friendLoader = null;
        }
        if (friendAdapter != null) {
            friendAdapter = null;
        }
        if (focusLoader != null) {
            focusLoader = null;
        }
        if (focusAdapter != null) {
            focusAdapter = null;
        }
        // Unregistering here stops further event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The content starts one full height below its place at half opacity. It then rises to its
     * resting position and becomes fully opaque over animDuration.
     */
    private void showEnterAnimation() {
        contentLayout.setTranslationY(contentLayout.getHeight());
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setAlpha(0.5f);

        contentLayout.animate().alpha(1f).translationY(0).setDuration(animDuration).setListener(null);
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
            // A tap on the dimmed area outside the content closes the activity, the same as the
            // back button.
            case R.id.parentRL:
                exitWithAnimation();
                break;
            case R.id.tv_message://消息
                selectMessageTab();
                break;
            case R.id.tv_friend://粉丝
                selectFriendTab();
                break;
            case R.id.tv_focus://关注
                selectFocusTab();
                break;
            case R.id.tv_lianmai://连麦
                selectLianMaiTab();
        }
    }

    /**
     * Hides the other three pull layouts and shows only the lianmai list.
     */
    private void selectLianMaiTab() {
        //监听连麦有监听事件  参数是 UsersGetInfoEvent
        messageTab.setSelected(false);
        lianMaiTab.setSelected(true);

        if (messageUnderline != null) {
            messageUnderline.setVisibility(View.INVISIBLE);
        }
        lianMaiUnderline.setVisibility(View.VISIBLE);
        friendPullLayout.setVisibility(View.GONE);
        messagePullLayout.setVisibility(View.GONE);

        if (focusPullLayout != null) {
            focusPullLayout.setVisibility(View.GONE);
        }

        lianMaiPullLayout.setVisibility(View.VISIBLE);

    }


    private void selectFocusTab() {
        // Sizes are set with COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels.
        // Passing another unit would scale them a second time.
        friendTab.setTextColor(getResources().getColor(R.color.color_msgroom_topview_txt));
        friendTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_msgroom_topview_txt));

        messageTab.setTextColor(getResources().getColor(R.color.color_msgroom_topview_txt));
        messageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_msgroom_topview_txt));

        if (focusTab != null) {
            focusTab.setTextColor(getResources().getColor(R.color.color_msgroom_topview_txt_on));
            focusTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_msgroom_topview_txt_on));
        }


        if (friendUnderline != null) {
            friendUnderline.setVisibility(View.INVISIBLE);
        }

        if (messageUnderline != null) {
            messageUnderline.setVisibility(View.INVISIBLE);
        }
        if (focusUnderline != null) {
            focusUnderline.setVisibility(View.VISIBLE);
        }
        friendPullLayout.setVisibility(View.GONE);
        messagePullLayout.setVisibility(View.GONE);

        if (focusPullLayout != null) {
            focusPullLayout.setVisibility(View.VISIBLE);
        }
        lianMaiTab.setSelected(false);
        lianMaiUnderline.setVisibility(View.INVISIBLE);
        lianMaiPullLayout.setVisibility(View.GONE);

    }

    /**
     * Uses the same text styling scheme as selectFocusTab: the "_on" color and dimension mark the
     * chosen tab. The message and lianmai tabs use setSelected as well.
     */
    private void selectFriendTab() {
        friendTab.setTextColor(getResources().getColor(R.color.color_msgroom_topview_txt_on));
        friendTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_msgroom_topview_txt_on));

        messageTab.setTextColor(getResources().getColor(R.color.color_msgroom_topview_txt));
        messageTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_msgroom_topview_txt));

        if (focusTab != null) {
            focusTab.setTextColor(getResources().getColor(R.color.color_msgroom_topview_txt));
            focusTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_msgroom_topview_txt));
        }


        if (friendUnderline != null) {
            friendUnderline.setVisibility(View.VISIBLE);
        }

        if (messageUnderline != null) {
            messageUnderline.setVisibility(View.INVISIBLE);
        }
        if (focusUnderline != null) {
            focusUnderline.setVisibility(View.INVISIBLE);
        }
        friendPullLayout.setVisibility(View.VISIBLE);
        messagePullLayout.setVisibility(View.GONE);

        if (focusPullLayout != null) {
            focusPullLayout.setVisibility(View.GONE);
        }
        lianMaiTab.setSelected(false);
        lianMaiUnderline.setVisibility(View.INVISIBLE);
        lianMaiPullLayout.setVisibility(View.GONE);

    }

    /**
     * Also runs from afterOnCreate, so it sets the starting tab state.
     */
    private void selectMessageTab() {
        messageTab.setSelected(true);
        lianMaiTab.setSelected(false);

        friendTab.setTextColor(getResources().getColor(R.color.color_msgroom_topview_txt));
        friendTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_msgroom_topview_txt));

        if (focusTab != null) {
            focusTab.setTextColor(getResources().getColor(R.color.color_msgroom_topview_txt));
            focusTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_msgroom_topview_txt));
        }
        if (friendUnderline != null) {
            friendUnderline.setVisibility(View.INVISIBLE);
        }

        if (messageUnderline != null) {
            messageUnderline.setVisibility(View.VISIBLE);
        }
        if (focusUnderline != null) {
            focusUnderline.setVisibility(View.INVISIBLE);
        }
        lianMaiUnderline.setVisibility(View.INVISIBLE);
        friendPullLayout.setVisibility(View.GONE);
        messagePullLayout.setVisibility(View.VISIBLE);

        if (focusPullLayout != null) {
            focusPullLayout.setVisibility(View.GONE);
        }
        lianMaiPullLayout.setVisibility(View.GONE);//隐藏连麦用户

    }

    /**
     * The reverse of the enter slide. finish is called from both the end and the cancel callbacks,
     * so an interrupted animation still closes the activity.
     */
    private void exitWithAnimation() {
        contentLayout.animate().alpha(0.5f).translationY(contentLayout.getHeight()).setDuration(animDuration).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Keeps only the first system item. The adapter is refreshed only when it exists, since this
     * event can arrive before initData builds it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSysList(SysMsgListData data) {
        ArrayList<SysNewItem> items = data.list;
        if (!ListUtil.isEmptyOrNull(items)) {
            sysItem = items.get(0);
        } else {
            sysItem = null;
        }
        if (messageAdapter != null) {
            messageAdapter.setData(sysItem, messageCache);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteConversationReq(DeleteConversationReq req) {
        showDeleteDialog(req.conversation);
    }

    /**
     * The dialog is built once and reused. Its confirm listener reads selectedConversation only at
     * confirm time.
     */
    private void showDeleteDialog(Conversation conversation) {
        selectedConversation = conversation;
        if (deleteDialog == null) {
            deleteDialog = new DeleteConversationDialog(this);
            deleteDialog.setConfirmListener(new DeleteConversationDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    reloadConversations();
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * Handled on an EventBus background thread. Each incoming message queues another full
     * conversation load.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewXmppMessage(NewXmppMessageEvent event) {
        startMessageSync();
    }

    /**
     * Rebuilds the list in place: index 0 always holds a new Conversation with item_type 1, and
     * real entries follow. Entries with a null remoteid are skipped. For example, three results
     * with one null remoteid give a list of three entries (the fixed entry plus two). finishPull
     * ends the pull state after both the first load and a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationListResult(AllConversationData data) {
        conversations.clear();
        Conversation systemTitle = new Conversation();
        systemTitle.item_type = 1;
        conversations.add(systemTitle);
        if (!ListUtil.isEmptyOrNull(data.list)) {
            for (Conversation con : data.list) {
                if (con.remoteid != null) {
                    conversations.add(con);
                }
            }
        }
        if (messageAdapter != null) {
            messageAdapter.setData(sysItem, messageCache);
            messageAdapter.notifyDataSetChanged();
        }
        messagePullLayout.finishPull();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendListResult(FriendListData data) {
        // Results that arrive while the activity is inactive are dropped. loadPage merges the page
        // into friendItems using the offset captured when the request was made.
        if (!isActive) {
            return;
        }
        friendAdapter.loadPage(friendPullLayout, friendItems, friendOffset, pageSize, startIndex, data.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        if (ListUtil.isEmptyOrNull(friendItems)) {
            return;
        }
        // Stops at the first item whose user id matches, updates its follow flag, and removes it
        // when the user is no longer followed. The break right after removal keeps the loop from
        // advancing the iterator over a modified list. An exception for one item, such as one with
        // no user, is swallowed and the search goes on.
        for (FanFavItem item : friendItems) {
            try {
                User u = item.getUser();
                if (data.userid.equals(u.id)) {
                    u.is_follow = data.isfollow;
                    if (!u.isFollow()) {
                        friendItems.remove(item);
                    }
                    friendAdapter.refresh();
                    break;
                }
            } catch (Exception e) {

            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavListResult(FavListData data) {
        // The focusList check also guards focusAdapter, which is never created without that list.
        if (focusList == null) {
            return;
        }
        if (!isActive) {
            return;
        }
        focusAdapter.loadPage(focusPullLayout, focusItems, focusOffset, pageSize, startIndex, data.list);
    }

    /**
     * The tab label shows the count of returned users, "0" when the list is null or empty. The
     * page is then merged using lianMaiOffset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLianMaiListResult(UsersGetInfoEvent event) {//连麦用户显示到列表界面
        if (lianMaiList == null) {
            return;
        }
        if (!isActive) {
            return;
        }
        // The label counts only this response's users, so for example three users format as "3"
        // into the string resource's placeholder.
        if (ListUtil.isEmptyOrNull(event.list)) {
            lianMaiTab.setText(String.format(getString(R.string.message_room_lianmai), "0"));
        } else {
            lianMaiTab.setText(String.format(getString(R.string.message_room_lianmai), event.list.size() + ""));
        }
        lianMaiAdapter.loadPage(lianMaiPullLayout, lianMaiItems, lianMaiOffset, pageSize, startIndex, event.list);
    }


}
