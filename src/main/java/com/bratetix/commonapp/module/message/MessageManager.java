/*
 * Stores and reads per-user messaging data (conversations, follows, friends and chat rows) through
 * DAOs from XmppManager's database, and fetches system notices over HTTP. Results are not
 * returned; they go out as events on the default EventBus. Each kind of event object is created
 * lazily, kept in a field, overwritten by every load and posted again. loadAllConversations sets
 * the type-20 and type-21 flags, and addDefaultConversations reads them to insert default
 * conversations. Loading notices also records the newest notice id and its read state in
 * MessageCache.
 */
package com.bratetix.commonapp.module.message;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.activity.AllConversationData;
import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.commonapp.module.message.chat.UserNewChatData;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.pojo.message.SysNewsListResponse;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.FollowDao;
import com.bratetix.smack.db.table.FollowTable;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendTable;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class MessageManager {

    public Application application;
    /**
     * Set only by loadAllConversations and never cleared in this class, so once a type-20 or
     * type-21 row has been seen, no default of that type is added again.
     */
    private boolean hasType21Conversation;
    private boolean hasType20Conversation;
    /**
     * The same instance is reused across calls, so a subscriber that keeps a posted object sees
     * its fields replaced by the next load.
     */
    private AllConversationData conversationData;
    private SysMsgListData sysMsgList;
    private UserChatData userChatData;
    private UserNewChatData userNewChatData;
    private UnReadChatTotalData unReadChatTotal;

    public MessageManager(Application application) {
        this.application = application;
    }

    /**
     * Posts a new request event and keeps no state, which is why it can be static.
     */
    public static void queryUnRead() {
        QueryUnReadData qur = new QueryUnReadData();
        EventBus.getDefault().post(qur);
    }

    /**
     * Adds up the unread counts of every stored conversation and posts the total, e.g. rows with
     * 2, 0 and 5 unread post 7.
     */
    public void updateUnReadTotal() {
        if (unReadChatTotal == null) {
            unReadChatTotal = new UnReadChatTotalData();
        }
        ArrayList<Conversation> allList = (ArrayList) getConversationDao().getAll();
        int count = 0;
        // A null or empty result still posts a total of 0.
        if (!ListUtil.isEmptyOrNull(allList)) {
            for (Conversation conversation : allList) {
                count += conversation.unreadcount;
            }
        }

        unReadChatTotal.unread = count;
        EventBus.getDefault().post(unReadChatTotal);
    }

    /**
     * Each DAO getter reads the user id from UserCache on every call and opens the database for
     * that id, so data always comes from the current user's store; this one returns the database's
     * conversationDao() accessor.
     */
    public ChatDao getChatDao() {
        UserCache uc = UserCache.getInstance().getCache();
        return XmppManager.getInstance(application).openDatabase(uc.userid).conversationDao();
    }

    /**
     * Returns the friendDao() accessor; every conversation method in this class goes through it.
     */
    public ConversationDao getConversationDao() {
        UserCache uc = UserCache.getInstance().getCache();
        return XmppManager.getInstance(application).openDatabase(uc.userid).friendDao();
    }

    public FollowDao getFollowDao() {
        UserCache uc = UserCache.getInstance().getCache();
        return XmppManager.getInstance(application).openDatabase(uc.userid).followDao();
    }

    public FriendDao getFriendDao() {
        UserCache uc = UserCache.getInstance().getCache();
        return XmppManager.getInstance(application).openDatabase(uc.userid).messageDao();
    }

    /**
     * Returns false when no conversation has this remote id, otherwise true only if the delete
     * removed at least one row.
     */
    public boolean deleteConversationByRemoteId(String remoteid) {
        Conversation conversation = getConversationDao().getByRemoteId(remoteid);
        if (conversation == null) {
            return false;
        }
        long count = getConversationDao().delete(conversation);
        return count > 0;
    }


    /**
     * The application argument opens the DAO used for a new row, while an existing row is written
     * back through getConversationDao.
     */
    public void setConversationTop(Application application, String remoteid, boolean is_top) {
        UserCache uc = UserCache.getInstance().getCache();
        ConversationDao conversationDao = XmppManager.getInstance(application).openDatabase(uc.userid).friendDao();
        Conversation conversation = getConversationDao().getByRemoteId(remoteid);
        // An unknown remote id gets a new row with type and conver_type 0, the current time and
        // the requested pin state.
        if (conversation == null) {
            conversation = new Conversation();
            conversation.remoteid = remoteid;
            conversation.conver_type = 0;
            conversation.time = DateUtil.getCurrentMS();
            conversation.type = 0;
            conversation.is_top = is_top;
            conversationDao.insertAndReturnId(conversation);
        } else {
            conversation.is_top = is_top;
            // Pinning stamps the pin time, and unpinning resets it to 0.
            if (is_top) {
                conversation.is_top_time = DateUtil.getCurrentMS();
            } else {
                conversation.is_top_time = 0;
            }
            getConversationDao().insert(conversation);
        }
    }

    /**
     * A conversation is pinned only if its remote id is in ids, e.g. ids {"a"} over rows a and b
     * pins a and unpins b; the type-7 row is left alone and pin times are not changed.
     */
    public void updateTopConversations(String[] ids) {
        ArrayList<Conversation> all = (ArrayList) getConversationDao().getExceptType7();
        for (Conversation conversation : all) {
            conversation.is_top = false;
            for (String id : ids) {
                if (id.equals(conversation.remoteid)) {
                    conversation.is_top = true;
                }
            }
            getConversationDao().insert(conversation);
        }
    }


    public boolean deleteConversation(Conversation conversation) {
        long count = getConversationDao().delete(conversation);
        return count > 0;
    }


    /**
     * Deletes every conversation except the type-7 one and returns false when there was nothing to
     * delete.
     */
    public boolean clearAllConversations() {
        ArrayList<Conversation> all = (ArrayList) getConversationDao().getExceptType7();
        // The clear time is saved before the empty check, so it is recorded even when no row is
        // removed.
        SaveCache.saveLastClearMsgTime(application, DateUtil.getCurrentMS());
        if (ListUtil.isEmptyOrNull(all)) {
            return false;
        }
        for (Conversation conversation : all) {
            getConversationDao().delete(conversation);
        }
        return true;
    }

    /**
     * Builds the conversation list with the type-7 row in front, adds missing defaults, then posts
     * it.
     */
    public void loadAllConversations() {
        if (conversationData == null) {
            conversationData = new AllConversationData();
        }
        ArrayList<Conversation> friendlist = new ArrayList<>();
        ArrayList<Conversation> nofriendlist = new ArrayList<>();
        int nofriendunread = 0;
        ArrayList<Conversation> all = (ArrayList) getConversationDao().getExceptType7();
        Conversation type_7 = getConversationDao().getType7();

        if (all == null) {
            all = new ArrayList<>();
        }
        // Placing type 7 at index 0 puts it ahead of all other stored rows; defaults added later
        // go in front of it.
        if (type_7 != null) {
            all.add(0, type_7);
        }
        // Only sets the flags to true; a scan that finds no such row leaves an earlier true value
        // as it was.
        for (Conversation con : all) {
            if (con.type == 21) {
                hasType21Conversation = true;
            }
            if (con.type == 20) {
                hasType20Conversation = true;
            }
        }
        conversationData.list = all;
        addDefaultConversations(conversationData.list);
        conversationData.friendlist = friendlist;
        conversationData.nofriendlist = nofriendlist;
        conversationData.nofriendunread = nofriendunread;
        EventBus.getDefault().post(conversationData);
    }

    public void loadFirstSysNews() {
        loadSysNews(0, 1);
    }

    /**
     * Fetches one page of system notices and posts sysMsgList whatever the outcome, with a null
     * list for every failure path.
     */
    public void loadSysNews(int page, int num) {
        if (sysMsgList == null) {
            sysMsgList = new SysMsgListData();
        }
        // Only the call from loadFirstSysNews (page 0, one item) is marked as asking just for the
        // newest notice.
        if (page == 0 && num == 1) {
            sysMsgList.isOnlyLast = true;
        } else {
            sysMsgList.isOnlyLast = false;
        }

        RequestParam param = new ApiHttpClient.ActionParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));

        String url = ApiUrls.baseHostUrl + "v5/system/notice?";
        ApiHttpClient.getInstance(application).enqueueGet(url, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable error) {
                // On a transport failure the list is nulled and the event is still posted.
                sysMsgList.list = null;
                EventBus.getDefault().post(sysMsgList);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    SysNewsListResponse response = new Gson().fromJson(result, SysNewsListResponse.class);
                    // Any exception here, such as a null response, reaches the catch below and
                    // gives a null list.
                    if (response.getApi_code().equals("200")) {
                        ArrayList<SysNewItem> list = response.data;
                        sysMsgList.list = list;

                        MessageCache messageCache = MessageCache.getCache(application);
                        if (!ListUtil.isEmptyOrNull(list)) {
                            // Takes the first item as the newest; this runs for whichever page was
                            // requested.
                            SysNewItem item = list.get(0);
                            // A new newest id marks the notice unread, while the same id keeps its
                            // stored read state.
                            if (!item.id.equals(messageCache.lastsysid)) {
                                messageCache.lastsysid = item.id;
                                messageCache.lastsysisread = false;
                            }
                        } else {
                            // An empty result clears the stored id and counts as read.
                            messageCache.lastsysid = null;
                            messageCache.lastsysisread = true;
                        }
                        MessageCache.saveCache(application, messageCache);
                    } else {
                        sysMsgList.list = null;
                    }
                } catch (Exception e) {
                    sysMsgList.list = null;
                    // Logs the call details so the failed response can be inspected.
                    ApiHttpClient.getInstance(application).logCallMessage(callMessage);
                }
                EventBus.getDefault().post(sysMsgList);
            }
        });
    }

    /**
     * Adds type 20 first and type 21 second, both at index 0, so when both are missing the list
     * starts 21, 20 and then the type-7 row.
     */
    private void addDefaultConversations(ArrayList<Conversation> list) {
        if (!hasType20Conversation) {
            //补上类型20的默认会话
            Conversation conversation = new Conversation();
            conversation.type = 20;
            conversation.time = DateUtil.getCurrentMS();
            list.add(0, conversation);
            // The id from the insert is stored on the object so the row held in the list matches
            // the database row.
            conversation.id = getConversationDao().insertAndReturnId(conversation);
            getConversationDao().insert(conversation);
        }
        if (!hasType21Conversation) {
            //补上类型21的默认会话
            Conversation conversation = new Conversation();
            conversation.type = 21;
            conversation.time = DateUtil.getCurrentMS();
            list.add(0, conversation);
            conversation.id = getConversationDao().insertAndReturnId(conversation);
            getConversationDao().insert(conversation);
        }
    }

    /**
     * Clears the follow table before the empty check, so a null or empty list leaves it empty.
     */
    public void replaceFollows(ArrayList<FanFavItem> list) {
        getFollowDao().clear();
        if (ListUtil.isEmptyOrNull(list)) {
            return;
        }

        for (FanFavItem item : list) {
            FollowTable followTable = new FollowTable();

            // Each row copies only the user's id, haoma (as usernumber) and nickname.
            followTable.userid = item.getUser().id;
            followTable.usernumber = item.getUser().haoma;
            followTable.nickname = item.getUser().nickname;
            getFollowDao().insertAndReturnId(followTable);
        }
    }

    /**
     * Inserts only when findFollow finds no row with the same userid or usernumber.
     */
    public void addFollowIfAbsent(FollowTable followTable) {
        FollowTable table = findFollow(followTable);
        if (table == null) {
            getFollowDao().insertAndReturnId(followTable);
        }
    }

    public void removeFollow(FollowTable followTable) {
        FollowTable table = findFollow(followTable);
        if (table != null) {
            getFollowDao().delete(table);
        }
    }

    /**
     * Scans all rows and returns the first one that matches on either userid or usernumber,
     * skipping any comparison where a side is null; e.g. an argument with no userid but usernumber
     * "x" matches a row whose usernumber is "x".
     */
    public FollowTable findFollow(FollowTable followTable) {
        ArrayList<FollowTable> all = (ArrayList<FollowTable>) getFollowDao().getAll();
        if (all != null) {
            for (FollowTable ft : all) {
                if (ft.userid != null && followTable.userid != null && ft.userid.equals(followTable.userid)) {
                    return ft;
                }
                if (ft.usernumber != null && followTable.usernumber != null && ft.usernumber.equals(followTable.usernumber)) {
                    return ft;
                }
            }
        }
        return null;
    }

    /**
     * Clears the friend table, then inserts the items with ids 1 to n in list order, e.g. three
     * items get ids 1, 2 and 3.
     */
    public void replaceFriends(ArrayList<FanFavItem> list) {
        getFriendDao().clear();
        if (ListUtil.isEmptyOrNull(list)) {
            return;
        }
        int id = 1;
        for (FanFavItem item : list) {
            FriendTable table = new FriendTable();
            table.id = id;
            id++;
            table.userid = item.getUser().id;
            table.usernumber = item.getUser().haoma;
            table.nickname = item.getUser().nickname;
            getFriendDao().insertAndReturnId(table);
        }
    }

    /**
     * Private and group history loads share one UserChatData instance and post it the same way.
     */
    public void loadChatList(String remoteid, long endTime, int size) {
        if (userChatData == null) {
            userChatData = new UserChatData();
        }
        ArrayList<ChatTable> list = (ArrayList) getChatDao().getPrivateOlderPage(remoteid, endTime, size);
        userChatData.list = list;
        EventBus.getDefault().post(userChatData);
    }

    public void loadGroupChatList(String groupid, long endTime, int size) {
        if (userChatData == null) {
            userChatData = new UserChatData();
        }
        userChatData.list = (ArrayList) getChatDao().getGroupPageBefore(groupid, endTime, size);
        EventBus.getDefault().post(userChatData);
    }


    /**
     * True when the count is an exact multiple of size, e.g. 20 items with size 10 gives true and
     * 25 gives false; null or empty gives false, and size 0 throws ArithmeticException.
     */
    public static boolean isWholePage(ArrayList<SysNewItem> list, int size) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        return list.size() % size == 0;
    }

    /**
     * Integer division counts only full pages, e.g. 25 items with size 10 gives 2; size 0 throws
     * ArithmeticException for a non-empty list.
     */
    public static int countPages(ArrayList<SysNewItem> list, int size) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return list.size() / size;
    }

    /**
     * Unlike loadChatList, there is no size argument; the rows come from getPrivateBeforeTime and
     * are posted as UserNewChatData.
     */
    public void loadNewChatList(String remoteid, long endTime) {
        if (userNewChatData == null) {
            userNewChatData = new UserNewChatData();
        }
        ArrayList<ChatTable> list = (ArrayList) getChatDao().getPrivateBeforeTime(remoteid, endTime);
        userNewChatData.list = list;
        EventBus.getDefault().post(userNewChatData);
    }

    /**
     * Shares the UserNewChatData instance with loadNewChatList.
     */
    public void loadNewGroupChatList(String groupid, long endTime) {
        if (userNewChatData == null) {
            userNewChatData = new UserNewChatData();
        }
        // The same 30 newest rows as getPrivateBeforeTime gives a one-to-one chat.
        userNewChatData.list = (ArrayList) getChatDao().getGroupPageBefore(groupid, endTime, 30);
        EventBus.getDefault().post(userNewChatData);
    }
}
