/*
 * Builds, stores and sends outgoing chat messages for one peer or one group: text, pictures,
 * video, voice, gifs, locations, gifts, invites, products, jobs, sid notices and reports. Most
 * kinds start at a public entry that queues a task on a cached thread pool created on first use.
 * That task fills a ChatTable row and makes sure a Conversation exists through updateConversation.
 * When not offline, it then stores the row through the ChatDao, posts UserNewChatData, sends,
 * writes the outcome back and refreshes the conversation. Each send takes one of two routes: a
 * Smack Chat with packet extensions when chatListener has captured one, otherwise a ChatMessage
 * whose string form goes to XmppManager.sendMessage. The kind code, text, file, gift, product and
 * invite values live in shared fields, so callers set userCache, the activity, remoteId and
 * chatMode and run createChat before sending.
 */
package com.bratetix.commonapp.module.message.chat.sender;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.flavors.CheckResult;
import com.bratetix.commonapp.module.home.event.ShopInfo;
import com.bratetix.commonapp.module.job.JobCommunicateEvent;
import com.bratetix.commonapp.module.job.JobInfo;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.commonapp.module.message.chat.UserNewChatData;
import com.bratetix.commonapp.module.message.chat.event.ChatConversationEvent;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.ui.upload.MediaUploader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.smack.XmppManager;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.socket.ChatBody;
import com.bratetix.smack.socket.ChatMessage;
import com.bratetix.smack.xml.ExtraInfoXML;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.JobInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.impl.JidCreate;

/**
 * Constructed with only the Application; every other collaborator is a public field the caller
 * assigns or an object created on first use.
 */
public class ChatSender {
    private Application application;

    /**
     * Filled on first use by getChatTableDao, so code inside this class goes through that getter
     * instead of reading the field.
     */
    public ChatDao chatTableDao;
    /**
     * Filled on first use by getConversationDao, from the same per-user database as the chat DAO.
     */
    public ConversationDao conversationDao;
    /**
     * Created by whichever async entry runs first and shut down by release. It is only assigned
     * while null and release does not reset it, so after release any further submission is
     * rejected.
     */
    private ExecutorService executor;
    /**
     * Null until the first updateConversation. Each row builder calls updateConversation while it
     * is null, so conversation.id can be copied into the row right after.
     */
    public Conversation conversation;// 该聊天所关联的对话
    private Activity activity;
    /**
     * Last row given to updateConversation or resendMessage. The task queued by resendMessage
     * reads it when it runs, not when it is queued.
     */
    private ChatTable currentTable;
    /**
     * Created on the first upload if the caller left it null.
     */
    public MediaUploader fileUploader;
    public OssCache ossCache;
    public CheckResult checkResult;
    public UserCache userCache;
    public boolean enabled;

    /**
     * Any value other than 0 or 1 sets no recipient on a ChatMessage and no group fields on rows.
     */
    public int chatMode = 0;// 0=单聊，1=群聊
    public String remoteId;// 对方
    public String remoteName;// 对方名字
    public String remoteAvatar;// 对方头像
    public String remoteExtra;

    public boolean silent = false;

    /**
     * The same two event objects are posted for every send, so a subscriber sees tempMessage as it
     * stands when the event is delivered. userChatData follows a finished send, and
     * userNewChatData follows a newly stored row.
     */
    private UserChatData userChatData=new UserChatData();
    private UserNewChatData userNewChatData=new UserNewChatData();

    /**
     * While true, most senders transmit without storing a row, posting events or refreshing the
     * conversation afterwards; sendMediaMessage still stores picture rows.
     */
    public boolean offline;//离线，无法连接xmpp服务器
    public ArrayList<ChatTable> pendingMessages;
    /**
     * When a screen has supplied its list, new rows are appended here and
     * userNewChatData.tempMessage is cleared. When this is null, the row travels in tempMessage
     * instead.
     */
    public ArrayList<ChatTable> historyMessages;

    /**
     * Registered by createChat, and only while the websocket is not connected.
     */
    private ChatManager chatManager;
    /**
     * Assigned only from chatListener. Whether it is null decides which route every send method
     * takes.
     */
    private Chat chat;

    /**
     * Smack passes in the boolean whether the chat was created locally. Only such chats, like the
     * one createChat requests, are kept, so a chat opened from the other side does not replace it.
     */
    private ChatManagerListener chatListener = new ChatManagerListener() {
        @Override
        public void chatCreated(Chat chat, boolean bln) {
            if (!bln) {
                return;
            }

            ChatSender.this.chat = chat;
        }
    };
    /**
     * Set only by createChat. Before that, each smackManager.sendMessage call throws a
     * NullPointerException inside its try and the send reports false, while reconnectWebSocket
     * throws outright.
     */
    private XmppManager smackManager;
    /**
     * Written by sendSid on the caller's thread and read by the queued task.
     */
    private String sid;

    /**
     * The Application is used for the database, XmppManager, MediaUploader and OssCache lookups;
     * nothing is opened here.
     */
    public ChatSender(Application application) {
        this.application = application;
    }

    /**
     * Fills remoteAvatar from ApiUrls.getAvatarUrl(remoteId, null) only when it is null or empty,
     * then keeps it. Later rows reuse that value even if remoteId changes.
     */
    private String loadRemoteAvatar() {
        if (StringUtil.isEmptyOrNull(remoteAvatar)) {
            remoteAvatar = ApiUrls.getAvatarUrl(remoteId, null);
        }
        return remoteAvatar;
    }

    // 发送文本
    private String text;

    /**
     * The task sends the argument passed here, even if text is set again before it starts.
     */
    public void sendTextAsync(String text) {
        // Null or empty text queues nothing; sendText checks again because it is public and can be
        // called directly.
        if (StringUtil.isEmptyOrNull(text)) {
            return;
        }
        // A cached pool can run several sends at once; they read and write the same fields of this
        // sender, so sendText and sendMediaMessage take turns.
        if (executor == null) {
            // Every async entry in this class creates the pool with this same check on first use.
            executor = Executors.newCachedThreadPool();
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendText(text);
            }
        });
    }

    /**
     * The argument is copied into the shared text field first, because sendTextMessage reads the
     * field and takes no text parameter. Online, the row is stored before the send so the list
     * shows it at once, and its success flag is rewritten afterwards. Offline, the message is sent
     * and the outcome is dropped.
     */
    public synchronized void sendText(String text) {
        this.text = text;
        if (StringUtil.isEmptyOrNull(this.text)) {
            return;
        }
        if (!isAvailable()) {
            return;
        }
        ChatTable ct = new ChatTable();
        // Type 0 is the text kind; sendStoredMessage resends rows of this type through
        // sendTextMessage.
        ct.type = 0;
        ct.remotename = remoteName;
        ct.remoteid = remoteId;
        ct.remoteavatar = loadRemoteAvatar();
        ct.time = DateUtil.getCurrentMS();
        // Single chats leave groupid and groupname unset. Group chats reuse remoteId and
        // remoteName for them.
        if (chatMode == 0) {

        } else if (chatMode == 1) {
            ct.groupid = remoteId;
            ct.groupname = remoteName;
        }
        ct.issend = true;
        ct.text = text;
        // Starts as true so the row shows as sent while the send runs; the real outcome replaces
        // it afterwards.
        ct.success=true;
        // On the first send of this sender the conversation is found or created now. Without this
        // step the next line would dereference a null conversation.
        if (conversation == null) {
            updateConversation(ct);
        }
        ct.conversation_id = conversation.id;
        ct.msg_id = "0";
        if (offline) {
            sendTextMessage(ct.time);
        } else {
            // The id is fetched before the send, so the later insert call passes the row with that
            // id.
            ct.id = getChatTableDao().insertAndReturnId(ct);
            if (historyMessages != null) {
                historyMessages.add(ct);
                userNewChatData.tempMessage=null;
            } else {
                userNewChatData.tempMessage = ct;
            }
            // Posted before the network call, so the new row is visible while the send is in
            // flight.
            EventBus.getDefault().post(userNewChatData);
            boolean success = sendTextMessage(ct.time);
            ct.success=success;
            // Writes the row again, now with its id and the real success flag.
            getChatTableDao().insert(ct);
            EventBus.getDefault().post(userChatData);//通知刷新
            // Refreshes the conversation summary from this row and reloads lastReadTime.
            updateConversation(ct);
        }
    }

    /**
     * time is used only on the ChatMessage route, where it becomes the userinfo time. sendText and
     * sendStoredMessage pass the stored row's time. The method returns true when the transport
     * call finished without an exception.
     */
    public boolean sendTextMessage(long time) {
        boolean success = false;
        if (chat != null) {
            Message message = new Message();
            message.addBody("", text);
            UserInfoXML userInfo = new UserInfoXML();
            // The Chat route carries only the avatar time and the name. The ChatMessage route
            // below also carries userid and time.
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            message.addExtension(userInfo);
            try {
                chat.sendMessage(message);
                success = true;
            } catch (Exception e) {
                success = false;
            }
        } else {
            ChatMessage chatMessage = new ChatMessage();
            ChatBody body = new ChatBody();
            body.content = text;
            chatMessage.body = body;
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            userInfo.setUserid(userCache.userid);
            userInfo.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfo;

            // remoteId is the target in both modes: mode 0 addresses it as a user, mode 1 as a
            // group.
            if (chatMode == 0) {
                chatMessage.setToUserId(remoteId);
            } else if (chatMode == 1) {
                chatMessage.setToGroupId(remoteId);
            }

            // Any exception from the transport is caught and reported as false; nothing is retried
            // here.
            try {
                smackManager.sendMessage(chatMessage.toString());
                success = true;
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    // 发送图片
    public String ossFileName;
    public String mediaPath;//要发送的文件路径
    /**
     * When this is non-empty before an upload, uploadAndSendMedia and uploadAndSendImage skip the
     * upload and send this value. sendMediaMessage and sendLocation clear it after use, so the
     * next file gets uploaded.
     */
    public String fileUrl;// 已经上传后的url
    public String picId;//图片id
    /**
     * Stays -1 unless the caller sets it. It is copied into each media row and into its FileXML.
     */
    public int reviewCount = -1;

    /**
     * Must be set before any send that reads string resources or uploads. The upload paths cast it
     * to BaseActivity, so it has to be one there.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Looks the conversation up by peer id in single mode or by group id in group mode, so
     * conversation is replaced by the stored copy even when it was already set. With another
     * chatMode no lookup runs. The unread count is reset to 0 and a ChatConversationEvent is
     * posted at the end.
     */
    public void updateConversation(ChatTable ct) {
        currentTable = ct;
        if (chatMode == 0) {
            conversation = getConversationDao().getByRemoteId(remoteId);
        } else if (chatMode == 1) {
            conversation = getConversationDao().getByGroupId(remoteId);
        }

        if (conversation == null) {
            conversation = new Conversation();
            // The empty record is inserted only to get an id; the filled record is written further
            // down.
            conversation.id = getConversationDao().insertAndReturnId(conversation);
        }

        // resolveAvatar prefers this sender's remoteAvatar and falls back to the row's avatar.
        conversation.remoteavatar = resolveAvatar(ct);
        String remoteName = this.remoteName;
        String remoteId = this.remoteId;
        conversation.remotename = remoteName;
        conversation.remoteid = remoteId;
        conversation.unreadcount = 0;
        conversation.type = ct.type;
        conversation.time = ct.time;
        conversation.file = ct.file;
        conversation.latlng = ct.latlng;
        conversation.text = ct.text;
        // groupid and groupname are set from remoteId and remoteName in both modes.
        conversation.groupid = remoteId;
        conversation.conver_type = chatMode;
        conversation.groupname = remoteName;
        getConversationDao().insert(conversation);
        lastReadTime = conversation.last_read_time;
        EventBus.getDefault().post(new ChatConversationEvent());//通知更新数据
    }

    /**
     * Returns remoteAvatar unless it is null or empty; for example, remoteAvatar "" with
     * ct.remoteavatar "a.jpg" gives "a.jpg".
     */
    private String resolveAvatar(ChatTable ct) {
        String ret = null;
        if (StringUtil.isEmptyOrNull(remoteAvatar)) {
            ret = ct.remoteavatar;
        } else {
            ret = remoteAvatar;
        }
        return ret;
    }

    /**
     * Opens the database for userCache.userid on first use, so userCache must be set before. The
     * DAO is kept afterwards, so a later change of user has no effect unless the field is reset.
     */
    public ChatDao getChatTableDao() {
        if (chatTableDao == null) {
            chatTableDao = XmppManager.getInstance(application).openDatabase(userCache.userid).conversationDao();
        }
        return chatTableDao;
    }

    /**
     * Works the same way as getChatTableDao, taking friendDao() from the same per-user database.
     */
    public ConversationDao getConversationDao() {
        if (conversationDao == null) {
            conversationDao = XmppManager.getInstance(application).openDatabase(userCache.userid).friendDao();
        }
        return conversationDao;
    }

    /**
     * sendStoredMessage sets this on the caller's thread, and its queued task reads it when it
     * runs.
     */
    public ChatTable storedTable;

    /**
     * Returns true, so the isAvailable guards in sendText, sendMediaMessage and sendLocation never
     * stop a send.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Reads inviteType, valid, roomNumber and ticketId from fields the caller sets beforehand; the
     * task reads them when it runs. When InviteInfoXML.isValied(valid) is true, a new invite row
     * is created, stored and sent. Otherwise the stored row with the same ticketId gets the new
     * valid value, UpdateItemEvent tells the list, and a notice is sent with that row's time, or
     * with the current time when no row matches.
     */
    public void sendInvite() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Only "0", "1" and "2" give a type; any other value leaves -1, so msgType and
                // text keep what the previous send left. A null inviteType makes the String switch
                // throw, which ends the task, and the exception stays in the discarded Future from
                // submit.
                int type = -1;
                switch (inviteType) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "2":
                        type = 2;
                        break;
                }
                // Types 0, 1 and 2 become msgType 6, 7 and 9, each with its resource string. That
                // string goes into the shared text field, which sendInviteMessage puts in the
                // body.
                switch (type) {
                    case 0:// 1v1邀请
                        msgType = 6;
                        text = activity.getResources().getString(R.string.module_smack_room_1v1);
                        break;
                    case 1: //排单邀请
                        msgType = 7;
                        text = activity.getResources().getString(R.string.module_smack_room_paidan);
                        break;
                    case 2:// 语音邀请
                        msgType = 9;
                        text = activity.getResources().getString(R.string.module_smack_voice_call);
                        break;
                }
                if (InviteInfoXML.isValied(valid)) {// 有明显的是否有效标志时，先保存再发送
                    // Unlike the other row builders, this one sets no groupid or groupname in any
                    // chatMode.
                    ChatTable ct = new ChatTable();
                    ct.remotename = remoteName;
                    ct.remoteid = remoteId;
                    ct.remoteavatar = ChatSender.this.loadRemoteAvatar();
                    ct.time = DateUtil.getCurrentMS();
                    ct.issend = true;
                    ct.type = msgType;
                    ct.text = text;
                    // ticket_id lets the update branch below find this row again with
                    // getByTicketId.
                    ct.roomnumber = roomNumber;
                    ct.ticket_id = ticketId;
                    ct.valied = valid;
                    ct.success=true;
                    if (conversation == null) {
                        updateConversation(ct);
                    }
                    ct.conversation_id = conversation.id;
                    ct.msg_id = "0";
                    if (offline) {
                        sendInviteMessage(ct.time);
                    } else {
                        ct.id = getChatTableDao().insertAndReturnId(ct);
                        if (historyMessages != null) {
                            historyMessages.add(ct);
                            userNewChatData.tempMessage=null;
                        } else {
                            userNewChatData.tempMessage = ct;
                        }
                        EventBus.getDefault().post(userNewChatData);
                        boolean success = sendInviteMessage(ct.time);
                        ct.success=success;
                        getChatTableDao().insert(ct);
                        EventBus.getDefault().post(userChatData);//通知刷新
                        updateConversation(ct);
                    }
                } else {
                    // The found row is written back with the new valid value instead of a second
                    // row being added.
                    ChatTable stored = getChatTableDao().getByTicketId(ticketId);
                    if (stored != null) {
                        stored.valied = valid;
                        getChatTableDao().insert(stored);

                        UpdateItemEvent event = new UpdateItemEvent();
                        event.chatMessage = stored;
                        EventBus.getDefault().post(event);
                        // Sent with the stored row's time, so the userinfo time matches that row.
                        sendInviteMessage(stored.time);
                    } else {
                        sendInviteMessage(DateUtil.getCurrentMS());
                    }
                }
            }
        });
    }

    public String flutterUrl;

    /**
     * Copies the ShopInfo values into shared fields on the caller's thread, then builds, stores
     * and sends a type 10 row from them on the executor. A second sendProduct made before the
     * first task runs changes what that task sends. The row text is the send subtitle, or a
     * resource string when that is empty.
     */
    public void sendProduct(ShopInfo info) {
        msgType = 10;
        productId = info.getId();
        flutterUrl = info.getFlutter_url();
        productName = info.getSendSubTitle();
        productIntro = info.getSendTitle();
        productImg = info.getImgUrl();
        productPrice = info.price;

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                ChatTable ct = new ChatTable();
                ct.type = msgType;
                ct.remotename = remoteName;
                ct.remoteid = remoteId;
                ct.remoteavatar = loadRemoteAvatar();
                ct.time = DateUtil.getCurrentMS();
                if (chatMode == 0) {

                } else if (chatMode == 1) {
                    ct.groupid = remoteId;
                    ct.groupname = remoteName;
                }
                ct.issend = true;
                ct.interval = interval;
                ct.productid = productId;
                ct.flutter_url = flutterUrl;
                ct.extraname = productName;
                ct.intro = productIntro;
                ct.netimg = productImg;
                ct.price = productPrice;
                ct.text = productName;
                if (StringUtil.isEmptyOrNull(ct.text)) {
                    ct.text = activity.getResources().getString(R.string.chat_send_product_out);
                }
                ct.success=true;
                if (conversation == null) {
                    updateConversation(ct);
                }
                ct.conversation_id = conversation.id;
                ct.msg_id = "0";
                if (offline) {
                    sendProductMessage(ct.time);
                } else {
                    ct.id = getChatTableDao().insertAndReturnId(ct);
                    if (historyMessages != null) {
                        historyMessages.add(ct);
                        userNewChatData.tempMessage=null;
                    } else {
                        userNewChatData.tempMessage = ct;
                    }
                    EventBus.getDefault().post(userNewChatData);
                    boolean success = sendProductMessage(ct.time);
                    ct.success=success;
                    getChatTableDao().insert(ct);
                    EventBus.getDefault().post(userChatData);//通知刷新
                    updateConversation(ct);
                }
            }
        });
    }

    /**
     * Set by sendGift, or from the stored row for a resend; sendGiftMessage reads them.
     */
    public String giftId;
    public String giftName;
    public String giftPic;
    public String giftCount;

    /**
     * Stores the arguments in shared fields on the caller's thread, and the task builds a type 3
     * row from them. The row's giftname joins the name and the count, so "Rose" and "3" give
     * "Rose\nx3", while sendGiftMessage sends the plain name.
     */
    public void sendGift(String giftId, String giftName, String giftCount, String giftPic) {
        this.msgType = 3;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftCount = giftCount;
        this.giftPic = giftPic;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ChatTable ct = new ChatTable();
                ct.type = msgType;
                ct.remotename = remoteName;
                ct.remoteid = remoteId;
                ct.remoteavatar = loadRemoteAvatar();
                ct.time = DateUtil.getCurrentMS();
                if (chatMode == 0) {

                } else if (chatMode == 1) {
                    ct.groupid = remoteId;
                    ct.groupname = remoteName;
                }
                ct.issend = true;
                ct.interval = interval;
                ct.giftid = ChatSender.this.giftId;
                ct.giftname = ChatSender.this.giftName + "\n" + "x" + ChatSender.this.giftCount;
                ct.giftcount = ChatSender.this.giftCount;
                ct.giftpic = ChatSender.this.giftPic;
                // The row text is one gift resource string, or a second one when the first is
                // empty.
                ct.text = activity.getResources().getString(R.string.chat_send_gift_out);
                if (StringUtil.isEmptyOrNull(ct.text)) {
                    ct.text = activity.getResources().getString(R.string.module_smack_gift);
                }
                ct.success=true;
                if (conversation == null) {
                    updateConversation(ct);
                }
                ct.conversation_id = conversation.id;
                ct.msg_id = "0";

                if (offline) {
                    sendGiftMessage(ct.time);
                } else {
                    ct.id = getChatTableDao().insertAndReturnId(ct);
                    if (historyMessages != null) {
                        historyMessages.add(ct);
                        userNewChatData.tempMessage=null;
                    } else {
                        userNewChatData.tempMessage = ct;
                    }
                    EventBus.getDefault().post(userNewChatData);
                    boolean success = sendGiftMessage(ct.time);
                    ct.success=success;
                    getChatTableDao().insert(ct);
                    EventBus.getDefault().post(userChatData);//通知刷新
                    updateConversation(ct);
                }
            }
        });
    }

    /**
     * Sends the sid from the executor without creating a row or touching the conversation.
     */
    public void sendSid(String sid) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        this.sid = sid;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendSidMessage(DateUtil.getCurrentMS());
            }
        });
    }

    /**
     * When a Smack chat is present this returns true at once and sends nothing; only the
     * ChatMessage route carries the sid.
     */
    private boolean sendSidMessage(long time) {
        if (chat != null) {
            return true;
        }
        boolean success = false;
        ChatMessage chatMessage = new ChatMessage(1);
        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(time));
        chatMessage.userinfo = userInfo;

        chatMessage.sid = sid;

        if (chatMode == 0) {
            chatMessage.setToUserId(remoteId);
        } else if (chatMode == 1) {
            chatMessage.setToGroupId(remoteId);
        }

        try {
            smackManager.sendMessage(chatMessage.toString());
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    public String roomNumber;//房间号
    public String ticketId;//邀请id
    public String inviteType;//邀请类型
    /**
     * Passed to InviteInfoXML.isValied to choose between a new invite row and an update of the
     * stored one, and also sent as the invite's valied value.
     */
    public String valid;

    /**
     * Runs sendMediaMessage on the executor with the values passed here.
     */
    public void postMessageOfType(int msgType, String mediaPath, long interval) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // The task captures the arguments, so a later call cannot change what this one sends; the
        // shared fields are written only when sendMediaMessage runs.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendMediaMessage(msgType, mediaPath, interval);
            }
        });
    }

    /**
     * Builds the row, picks an upload name, stores the row, then uploads and sends the file.
     * ct.picid and picId hold the row id once the row is stored (the send time, e.g.
     * "1234567890123", when it is not).
     */
    public synchronized void sendMediaMessage(int msgType, String mediaPath, long interval) {
        // These are copied into shared fields because uploadAndSendMedia reads msgType, mediaPath
        // and interval from them.
        this.msgType = msgType;
        this.mediaPath = mediaPath;
        this.interval = interval;

        if (!isAvailable()) {
            return;
        }
        ChatTable ct = new ChatTable();
        ct.type = this.msgType;
        ct.remotename = remoteName;
        ct.remoteid = remoteId;
        ct.remoteavatar = loadRemoteAvatar();
        ct.time = DateUtil.getCurrentMS();
        ct.reviewcount = reviewCount;
        ct.isScreenshoted = false;
        if (chatMode == 0) {

        } else if (chatMode == 1) {
            ct.groupid = remoteId;
            ct.groupname = remoteName;
        }
        ct.issend = true;
        ct.interval = interval;
        ct.file = mediaPath;

        // Each kind sets a resource string as the row text and an upload name of the form userid,
        // underscore, milliseconds, extension. For example, userid "42" at 1234567890123 gives
        // "42_1234567890123.jpg". Gif (15) also uses .jpg, voice (2) uses .mp3 and video (14) uses
        // .mp4. The userid comes from UserCache.getInstance().getCache(), not from the userCache
        // field. Any other msgType leaves ct.text unassigned and ossFileName as the previous send
        // left it.
        switch (this.msgType) {
            case 1:
                ct.text = activity.getResources().getString(R.string.module_smack_pic);
                //离线时设置正在发送状态
                if (offline) {
                    // Pictures are stored even while offline, and this flag saves them as still
                    // uploading.
                    ct.isUploading = true;
                }
                ossFileName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
                break;
            case 14:
                ct.text = activity.getResources().getString(R.string.module_smack_video);
                ossFileName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp4";
                break;
            case 15:
                ct.text = activity.getResources().getString(R.string.module_smack_gif);
                ossFileName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
                break;
            case 2:
                ct.text = activity.getResources().getString(R.string.module_smack_voice);
                ossFileName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp3";
                break;
        }
        ct.success=true;
        ct.msg_id = "0";
        if (conversation == null) {
            updateConversation(ct);
        }
        ct.conversation_id = conversation.id;
        picId = String.valueOf(ct.time);
        ct.picid = String.valueOf(ct.time);

        // Offline media other than pictures are uploaded and sent without a row. Pictures take the
        // stored branch in every case, so the uploading flag set above is saved.
        if (offline && this.msgType != 1) {
            uploadAndSendMedia(ct.time);
        } else {
            ct.id = getChatTableDao().insertAndReturnId(ct);
            // The peer's screenshot notice names the picture by this id, and AppService looks the
            // row up by it (getById).
            picId = ct.picid = String.valueOf(ct.id);
            if (historyMessages != null) {
                historyMessages.add(ct);
                userNewChatData.tempMessage=null;
            } else {
                userNewChatData.tempMessage = ct;
            }

            EventBus.getDefault().post(userNewChatData);
            // The upload and the send run on this thread while the lock is held, so a slow upload
            // holds up any other sendText or sendMediaMessage call.
            boolean success = uploadAndSendMedia(ct.time);
            ct.success=success;
            getChatTableDao().insert(ct);
            updateConversation(ct);
        }
        // fileUrl was filled by the upload. It is copied onto ct after ct's last insert call, and
        // clearing it makes the next media send upload its own file instead of reusing this URL.
        if (!StringUtil.isEmptyOrNull(fileUrl)) {
            ct.fileurl = fileUrl;
            fileUrl = null;
        }
    }

    /**
     * The send variants run sendMediaMessage on the calling thread, and the post variants queue it
     * on the executor.
     */
    public void sendVideo(String video) {
        sendMediaMessage(14, video, 0);
    }

    public void postVideo(String video) {
        postMessageOfType(14, video, 0L);
    }

    public void sendVoice(String mp3, long interval) {
        sendMediaMessage(2, mp3, interval);
    }

    public void postVoice(String mp3, long interval) {
        postMessageOfType(2, mp3, interval);
    }

    public void sendPicture(String picture) {
        sendMediaMessage(1, picture, 0);
    }

    public void postPicture(String picture) {
        postMessageOfType(1, picture, 0L);
    }

    /**
     * Presetting fileUrl to the argument makes uploadAndSendMedia skip the upload and send this
     * value as the file name. The row's file holds the same value.
     */
    public void sendGif(String gif) {
        fileUrl = gif;
        postMessageOfType(15, gif, 0);
    }

    public String productId;
    public String productName;
    public String productIntro;
    public String productImg;
    public String productPrice;

    /**
     * The shared kind code. Each entry writes it, and the row builders, uploadAndSendMedia and
     * sendGiftMessage read it.
     */
    public int msgType;
    /**
     * Set from the voice length passed to sendVoice or postVoice; the other media entries pass 0.
     * It is copied into rows and into FileXML.
     */
    public long interval;//时长

    // 发送位置
    public String locationAddress;
    public String lat;
    public String lng;
    /**
     * filePath is the image uploaded together with the location. The caller sets it,
     * locationAddress, lat and lng before postLocation or sendLocation.
     */
    public String filePath;

    /**
     * sendLocation reads the location fields when the queued task runs, not when it is queued.
     */
    public void postLocation() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendLocation();
            }
        });
    }

    /**
     * Builds a type 4 row whose text is the address, then uploads filePath and sends through
     * uploadAndSendImage, in the same store-then-send order as sendText. Unlike sendText and
     * sendMediaMessage, it is not synchronized.
     */
    public void sendLocation() {
        if (!isAvailable()) {
            return;
        }
        ChatTable ct = new ChatTable();
        ct.type = 4;
        ct.remotename = remoteName;
        ct.remoteid = remoteId;
        ct.remoteavatar = loadRemoteAvatar();
        ct.time = DateUtil.getCurrentMS();
        ct.address = locationAddress;
        ct.lat = lat;
        ct.lng = lng;
        ct.file = filePath;
        if (chatMode == 0) {

        } else if (chatMode == 1) {
            ct.groupid = remoteId;
            ct.groupname = remoteName;
        }
        ct.issend = true;
        ct.text = locationAddress;
        ct.success=true;
        if (conversation == null) {
            updateConversation(ct);
        }
        ct.conversation_id = conversation.id;
        ct.msg_id = "0";
        if (offline) {
            uploadAndSendImage(ct.time);
        } else {
            ct.id = getChatTableDao().insertAndReturnId(ct);
            if (historyMessages != null) {
                historyMessages.add(ct);
                userNewChatData.tempMessage=null;
            } else {
                userNewChatData.tempMessage = ct;
            }
            EventBus.getDefault().post(userNewChatData);
            boolean success = uploadAndSendImage(ct.time);
            ct.success=success;
            getChatTableDao().insert(ct);
            EventBus.getDefault().post(userChatData);//通知刷新
            updateConversation(ct);
        }
        // fileUrl is handed over and cleared the same way as in sendMediaMessage.
        if (!StringUtil.isEmptyOrNull(fileUrl)) {
            ct.fileurl = fileUrl;
            fileUrl = null;
        }
    }

    /**
     * Returns false without uploading or sending when a Smack chat is present, because only the
     * ChatMessage route carries locations. Otherwise it uploads filePath unless fileUrl is already
     * set, then sends the address, the coordinates and the picture URL.
     */
    public boolean uploadAndSendImage(long time) {
        boolean result = true;
        if (chat != null) {
            return false;
        }
        if (StringUtil.isEmptyOrNull(fileUrl)) {//还没有上传
            if (fileUploader == null) {
                fileUploader = new MediaUploader(application);
            }

            if (ossCache == null) {
                ossCache = OssCache.getCache(application);
            }
            // A new .jpg name is made for each location upload, replacing any name
            // sendMediaMessage set.
            ossFileName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
            // When canUpload returns true, the URL is the domain, a slash, the directory and the
            // name, with nothing added between the last two. Domain "D", directory "F/" and name
            // "42_1234567890123.jpg" give "D/F/42_1234567890123.jpg". When it returns false,
            // uploadChatFile is tried, and a null result counts as failure.
            boolean upresult = fileUploader.canUpload((BaseActivity) activity, filePath, ossCache, ossFileName);
            if (upresult) {
                fileUrl = ossCache.upload_file_aliyun_oss_domain + "/" + OssCache.upload_file_aliyun_filedir + ossFileName;
                result = true;
            } else {
                UpLoadFileResponse upload = uploadChatFile(filePath);
                if (upload == null) {
                    result = false;
                } else {
                    fileUrl = upload.url;
                    result = true;
                }
            }
        }

        if (result) {// 再发送
            ChatMessage chatMessage = new ChatMessage();
            ChatBody body = new ChatBody();
            body.content = locationAddress;
            chatMessage.body = body;
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            userInfo.setUserid(userCache.userid);
            userInfo.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfo;

            LocationInfoXML locationInfoXML = new LocationInfoXML();
            locationInfoXML.setAddress(locationAddress);
            // String.valueOf turns a null lat or lng into the text "null".
            locationInfoXML.setLat(String.valueOf(lat));
            locationInfoXML.setLng(String.valueOf(lng));
            locationInfoXML.setPicpath(fileUrl);
            chatMessage.locationinfo = locationInfoXML;

            if (chatMode == 0) {
                chatMessage.setToUserId(remoteId);
            } else if (chatMode == 1) {
                chatMessage.setToGroupId(remoteId);
            }

            try {
                smackManager.sendMessage(chatMessage.toString());
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Reads the shared mediaPath, ossFileName, msgType, interval, reviewCount and picId, so
     * callers set them first, as sendMediaMessage and the media branch of sendStoredMessage do.
     * The upload is skipped when fileUrl is already set. It returns false when the upload or the
     * send fails.
     */
    public boolean uploadAndSendMedia(long time) {
        boolean result = true;
        if (StringUtil.isEmptyOrNull(fileUrl)) {//还没有上传
            if (fileUploader == null) {
                fileUploader = new MediaUploader(application);
            }

            if (ossCache == null) {
                ossCache = OssCache.getCache(application);
            }

            // Naming and fallback work as in uploadAndSendImage, but with the ossFileName that
            // sendMediaMessage chose.
            boolean upresult = fileUploader.canUpload((BaseActivity) activity, mediaPath, ossCache, ossFileName);
            if (upresult) {
                fileUrl = ossCache.upload_file_aliyun_oss_domain + "/" + OssCache.upload_file_aliyun_filedir + ossFileName;
                result = true;
            } else {
                UpLoadFileResponse upload = uploadChatFile(mediaPath);
                if (upload == null) {
                    result = false;
                } else {
                    fileUrl = upload.url;
                    result = true;
                }
            }
        }

        if (result) {// 再发送
            // On the Chat route the file travels as a FileXML extension next to the sender info.
            // On the ChatMessage route the same FileXML goes into fileinfo, together with userid,
            // time and recipient.
            if (chat != null) {
                Message message = new Message();
                UserInfoXML userInfo = new UserInfoXML();
                userInfo.setAvatar(userCache.update_avatar_time);
                userInfo.setName(userCache.nickname);
                message.addExtension(userInfo);

                FileXML fileInfo = new FileXML();
                fileInfo.setType(this.msgType);
                fileInfo.setTime(interval);
                fileInfo.setFilename(fileUrl);
                fileInfo.setReviewcount(reviewCount);
                fileInfo.setPicid(picId);
                message.addExtension(fileInfo);
                try {
                    chat.sendMessage(message);
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
            } else {
                ChatMessage chatMessage = new ChatMessage();
                ChatBody body = new ChatBody();
                body.content = text;
                UserInfoXML userInfo = new UserInfoXML();
                userInfo.setAvatar(userCache.update_avatar_time);
                userInfo.setName(userCache.nickname);
                userInfo.setUserid(userCache.userid);
                userInfo.setTime(String.valueOf(time));
                chatMessage.userinfo = userInfo;

                FileXML fileInfo = new FileXML();
                fileInfo.setType(this.msgType);
                fileInfo.setTime(interval);
                fileInfo.setFilename(fileUrl);
                fileInfo.setReviewcount(reviewCount);
                fileInfo.setPicid(picId);
                chatMessage.fileinfo = fileInfo;

                if (chatMode == 0) {
                    chatMessage.setToUserId(remoteId);
                } else if (chatMode == 1) {
                    chatMessage.setToGroupId(remoteId);
                }

                try {
                    smackManager.sendMessage(chatMessage.toString());
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
            }
        }

        return result;
    }

    private long lastReadTime;//上次的已读时间

    /**
     * Returns the last_read_time copied by the most recent updateConversation, or 0 before the
     * first call.
     */
    public long getLastReadTime() {
        return lastReadTime;
    }

    /**
     * Removes the listener and closes the Smack chat, then stops the executor. shutdown refuses
     * new tasks, and shutdownNow interrupts running tasks and drops queued ones. No field is
     * reset, so async entries called later hit the stopped executor and are rejected with
     * RejectedExecutionException.
     */
    public void release() {
        if (chatManager != null) {
            chatManager.removeChatListener(chatListener);
        }
        if (chat != null) {
            chat.close();
        }

        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
    }

    /**
     * Used as the second upload route by both upload methods; they treat a null result as failure.
     */
    public UpLoadFileResponse uploadChatFile(String path) {
        if (fileUploader == null) {
            fileUploader = new MediaUploader(application);
        }
        return fileUploader.uploadFile(path);
    }

    /**
     * Sends nothing itself; it only queues updateConversation so the conversation summary reflects
     * ct. The task reads currentTable when it runs, so a later call made before then decides which
     * row is used.
     */
    public void resendMessage(ChatTable ct) {
        currentTable = ct;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                updateConversation(currentTable);
            }
        });
    }

    /**
     * Both the report and its userinfo time use the current moment. screenshotId and informType
     * must be set first.
     */
    public void reportNow() {
        postReport(DateUtil.getCurrentMS());
    }

    public void postReport(long time) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendReport(time);
            }
        });
    }

    public void postLastTimeProbe() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendLastTimeProbe(DateUtil.getCurrentMS());
            }
        });
    }

    /**
     * Chooses by the stored row's type. Text (0) is resent as text, and location (4) as text
     * holding only its address. Media types 15, 1, 2 and 14 are uploaded again unless fileUrl is
     * set, and gifts (3) reload the gift fields. Any other type does nothing. Each branch sends
     * with the row's original time, writes the new success flag and posts userChatData, without
     * adding a row or updating the conversation.
     */
    public void sendStoredMessage(ChatTable ct) {// 用于重发消息
        // ct.time is captured now but storedTable is read when the task runs, so another call made
        // before then changes the row that gets resent.
        storedTable = ct;
        if (0 == ct.type) {// 文字类
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    text = storedTable.text;
                    boolean success = sendTextMessage(ct.time);
                    storedTable.success=success;
                    getChatTableDao().insert(storedTable);
                    EventBus.getDefault().post(userChatData);
                }
            });
        } else if (15 == ct.type || 1 == ct.type || 2 == ct.type || 14 == ct.type) {// 图片类，先上传再发送
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The media fields are loaded from the row because uploadAndSendMedia reads
                    // them. ossFileName and picId are not reloaded, so the values from the last
                    // sendMediaMessage are used.
                    mediaPath = storedTable.file;
                    interval = storedTable.interval;
                    msgType = storedTable.type;
                    boolean success = uploadAndSendMedia(ct.time);
                    // Cleared so the next send uploads its own file instead of reusing this URL.
                    fileUrl = null;
                    storedTable.success=success;
                    getChatTableDao().insert(storedTable);
                    EventBus.getDefault().post(userChatData);
                }
            });
        } else if (4 == ct.type) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Only the address goes out; no coordinates or picture are sent on this
                    // resend.
                    text = storedTable.address;
                    boolean success = sendTextMessage(ct.time);
                    storedTable.success=success;
                    getChatTableDao().insert(storedTable);
                    EventBus.getDefault().post(userChatData);
                }
            });
        } else if (3 == ct.type) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    giftId = storedTable.giftid;
                    // The stored giftname is the combined form, such as "Rose\nx3", and the resend
                    // carries that as the gift name.
                    giftName = storedTable.giftname;
                    giftPic = storedTable.giftpic;
                    giftCount = storedTable.giftcount;
                    msgType = storedTable.type;
                    boolean success = sendGiftMessage(ct.time);
                    storedTable.success=success;
                    getChatTableDao().insert(storedTable);
                    EventBus.getDefault().post(userChatData);
                }
            });
        }
    }

    /**
     * Returns false at once when a Smack chat is present, so invites go only through the
     * ChatMessage route. That message carries ticketId, inviteType, valid and roomNumber from the
     * fields, with the shared text as its body.
     */
    public boolean sendInviteMessage(long time) {
        boolean result = true;
        if (chat != null) {
            return false;
        }

        ChatMessage chatMessage = new ChatMessage();
        ChatBody body = new ChatBody();
        body.content = text;
        chatMessage.body = body;
        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(time));
        chatMessage.userinfo = userInfo;

        InviteInfoXML inviteinfo = new InviteInfoXML();
        inviteinfo.setTicketid(ticketId);
        inviteinfo.setInvite_type(inviteType);
        inviteinfo.setValied(valid);
        inviteinfo.setRoomnumber(roomNumber);

        chatMessage.inviteinfo = inviteinfo;

        if (chatMode == 0) {
            chatMessage.setToUserId(remoteId);
        } else if (chatMode == 1) {
            chatMessage.setToGroupId(remoteId);
        }

        try {
            smackManager.sendMessage(chatMessage.toString());
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Sends the product fields as an ExtraInfoXML with action "toproduct" on either route. On the
     * ChatMessage route the body is a resource string, not the product name.
     */
    public boolean sendProductMessage(long time) {
        boolean result = true;
        if (chat != null) {
            Message message = new Message();
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            message.addExtension(userInfo);
            ExtraInfoXML extraInfo = new ExtraInfoXML();
            extraInfo.setImg(productImg);
            extraInfo.setName(productName);
            extraInfo.setIntro(productIntro);
            extraInfo.setProductid(productId);
            extraInfo.setFlutter_url(flutterUrl);
            extraInfo.setPrice(productPrice);
            extraInfo.setAction("toproduct");
            message.addExtension(extraInfo);
            try {
                chat.sendMessage(message);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        } else {
            ChatMessage chatMessage = new ChatMessage();
            ChatBody body = new ChatBody();
            body.content = activity.getResources().getString(R.string.chat_send_product_body);
            chatMessage.body = body;
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            userInfo.setUserid(userCache.userid);
            userInfo.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfo;
            ExtraInfoXML extraInfo = new ExtraInfoXML();
            extraInfo.setImg(productImg);
            extraInfo.setName(productName);
            extraInfo.setIntro(productIntro);
            extraInfo.setProductid(productId);
            extraInfo.setFlutter_url(flutterUrl);
            extraInfo.setPrice(productPrice);
            extraInfo.setAction("toproduct");
            chatMessage.extrainfo = extraInfo;
            if (chatMode == 0) {
                chatMessage.setToUserId(remoteId);
            } else if (chatMode == 1) {
                chatMessage.setToGroupId(remoteId);
            }

            try {
                smackManager.sendMessage(chatMessage.toString());
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * On the Chat route the GiftXML also carries msgType; the ChatMessage route leaves it out.
     */
    public boolean sendGiftMessage(long time) {
        boolean result = true;
        if (chat != null) {
            Message message = new Message();
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            message.addExtension(userInfo);
            GiftXML giftInfo = new GiftXML();
            giftInfo.setGiftpic(giftPic);
            giftInfo.setGiftname(giftName);
            giftInfo.setGiftcount(giftCount);
            giftInfo.setGiftid(giftId);
            giftInfo.setType(msgType);
            message.addExtension(giftInfo);
            try {
                chat.sendMessage(message);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        } else {
            ChatMessage chatMessage = new ChatMessage();
            ChatBody body = new ChatBody();
            body.content = text;
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            userInfo.setUserid(userCache.userid);
            userInfo.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfo;
            GiftXML giftInfo = new GiftXML();
            giftInfo.setGiftpic(giftPic);
            giftInfo.setGiftname(giftName);
            giftInfo.setGiftcount(giftCount);
            giftInfo.setGiftid(giftId);
            chatMessage.giftinfo = giftInfo;
            if (chatMode == 0) {
                chatMessage.setToUserId(remoteId);
            } else if (chatMode == 1) {
                chatMessage.setToGroupId(remoteId);
            }

            try {
                smackManager.sendMessage(chatMessage.toString());
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * In single mode setLastTime(remoteId) sets the target instead of setToUserId, and group mode
     * addresses the group as usual. The userinfo carries no time.
     */
    public boolean sendLastTimeProbe(long time) {
        boolean result = true;
        ChatMessage chatMessage = new ChatMessage();
        ChatBody body = new ChatBody();
        body.content = "";
        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        chatMessage.userinfo = userInfo;
        if (chatMode == 0) {
            chatMessage.setLastTime(remoteId);
        } else if (chatMode == 1) {
            chatMessage.setToGroupId(remoteId);
        }

        try {
            smackManager.sendMessage(chatMessage.toString());
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    // 举报
    public String screenshotId;
    /**
     * sendReport reads screenshotId and informType when the queued task runs, so they are set
     * before reportNow or postReport.
     */
    public String informType;

    /**
     * Sends screenshotId and informType as an InformXML on either route. It creates no row and
     * does not touch the conversation.
     */
    public boolean sendReport(long time) {
        boolean result = true;
        if (chat != null) {
            Message message = new Message();
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            message.addExtension(userInfo);
            InformXML informInfo = new InformXML();
            informInfo.setPicscreenshotid(screenshotId);
            informInfo.setInformtype(informType);
            message.addExtension(informInfo);
            try {
                chat.sendMessage(message);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        } else {
            ChatMessage chatMessage = new ChatMessage();
            ChatBody body = new ChatBody();
            chatMessage.body = body;
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            userInfo.setUserid(userCache.userid);
            userInfo.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfo;
            InformXML informInfo = new InformXML();
            informInfo.setPicscreenshotid(screenshotId);
            informInfo.setInformtype(informType);
            chatMessage.informinfo = informInfo;
            if (chatMode == 0) {
                chatMessage.setToUserId(remoteId);
            } else if (chatMode == 1) {
                chatMessage.setToGroupId(remoteId);
            }

            try {
                smackManager.sendMessage(chatMessage.toString());
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Copies each JobInfo field into a JobInfoXML and sends it. The ChatMessage route adds a
     * resource string body and the message type "17", the same code sendJob gives the row.
     */
    public boolean sendJobMessage(long time, JobInfo data) {
        boolean result = true;
        if (chat != null) {
            Message message = new Message();
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            message.addExtension(userInfo);

            JobInfoXML jobinfo = new JobInfoXML();
            jobinfo.id = data.id;
            jobinfo.abbreviation = data.abbreviation;
            jobinfo.city = data.city;
            jobinfo.district = data.district;
            jobinfo.exp = data.exp;
            jobinfo.financing_stage = data.financing_stage;
            jobinfo.isFirst = data.isFirst;
            jobinfo.job = data.job;
            jobinfo.job_name = data.job_name;
            jobinfo.job_userid = data.job_userid;
            jobinfo.major = data.major;
            jobinfo.maximum_wage = data.maximum_wage;
            jobinfo.minimum_wage = data.minimum_wage;
            jobinfo.nickname = data.nickname;
            jobinfo.scale = data.scale;

            message.addExtension(jobinfo);
            try {
                chat.sendMessage(message);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        } else {
            ChatMessage chatMessage = new ChatMessage();
            ChatBody body = new ChatBody();
            body.content = activity.getResources().getString(R.string.chat_send_job_body);
            chatMessage.body = body;
            UserInfoXML userInfo = new UserInfoXML();
            userInfo.setAvatar(userCache.update_avatar_time);
            userInfo.setName(userCache.nickname);
            userInfo.setUserid(userCache.userid);
            userInfo.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfo;
            JobInfoXML jobinfo = new JobInfoXML();
            jobinfo.id = data.id;
            jobinfo.abbreviation = data.abbreviation;
            jobinfo.city = data.city;
            jobinfo.district = data.district;
            jobinfo.exp = data.exp;
            jobinfo.financing_stage = data.financing_stage;
            jobinfo.isFirst = data.isFirst;
            jobinfo.job = data.job;
            jobinfo.job_name = data.job_name;
            jobinfo.job_userid = data.job_userid;
            jobinfo.major = data.major;
            jobinfo.maximum_wage = data.maximum_wage;
            jobinfo.minimum_wage = data.minimum_wage;
            jobinfo.nickname = data.nickname;
            jobinfo.scale = data.scale;

            chatMessage.jobinfo = jobinfo;
            chatMessage.type = "17";
            if (chatMode == 0) {
                chatMessage.setToUserId(remoteId);
            } else if (chatMode == 1) {
                chatMessage.setToGroupId(remoteId);
            }

            try {
                smackManager.sendMessage(chatMessage.toString());
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds a type 17 row from the JobInfo the task captured, then stores and sends it the same
     * way sendText does. JobCommunicateEvent is posted after the send and before the row is
     * written again.
     */
    public void sendJob(JobInfo jobinfo) {
        msgType = 17;

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ChatTable ct = new ChatTable();
                ct.type = msgType;
                ct.remotename = remoteName;
                ct.remoteid = remoteId;
                ct.remoteavatar = loadRemoteAvatar();
                ct.time = DateUtil.getCurrentMS();
                if (chatMode == 0) {

                } else if (chatMode == 1) {
                    ct.groupid = remoteId;
                    ct.groupname = remoteName;
                }
                ct.issend = true;
                ct.interval = interval;

                //内容
                JobInfo data = jobinfo;
                ct.job_id = data.id;
                ct.abbreviation = data.abbreviation;
                ct.city = data.city;
                ct.district = data.district;
                ct.exp = data.exp;
                ct.financing_stage = data.financing_stage;
                ct.isFirst = data.isFirst;
                ct.job = data.job;
                ct.job_name = data.job_name;
                ct.job_userid = data.job_userid;
                ct.major = data.major;
                ct.maximum_wage = data.maximum_wage;
                ct.minimum_wage = data.minimum_wage;
                ct.nickname = data.nickname;
                ct.scale = data.scale;

                // ct.text is not assigned above, so this check fills it with the job resource
                // string unless ChatTable already supplies a text.
                if (StringUtil.isEmptyOrNull(ct.text)) {
                    ct.text = activity.getResources().getString(R.string.chat_send_job_out);
                }
                ct.success=true;
                if (conversation == null) {
                    updateConversation(ct);
                }
                ct.conversation_id = conversation.id;
                ct.msg_id = "0";

                if (offline) {//直接发送
                    sendJobMessage(ct.time, jobinfo);
                } else {
                    ct.id = getChatTableDao().insertAndReturnId(ct);
                    if (historyMessages != null) {
                        historyMessages.add(ct);
                        userNewChatData.tempMessage=null;
                    } else {
                        userNewChatData.tempMessage = ct;
                    }
                    EventBus.getDefault().post(userNewChatData);
                    boolean success = sendJobMessage(ct.time, jobinfo);
                    ct.success=success;
                    EventBus.getDefault().post(new JobCommunicateEvent());
                    getChatTableDao().insert(ct);
                    EventBus.getDefault().post(userChatData);//通知刷新
                    updateConversation(ct);
                }
            }
        });
    }

    /**
     * Delegates to XmppManager. smackManager is set only by createChat, so this call has to come
     * after it.
     */
    public void reconnectWebSocket() {
        smackManager.reconnectWebSocket();
    }

    /**
     * Gets the XmppManager and, while its websocket is not connected, swaps the Smack chat. The
     * old listener is removed, the old chat is closed, and a chat to remoteId@imHostUrl is
     * requested, such as "42@H" for imHostUrl "H"; chatListener keeps it because it was created
     * locally. With no connection the method returns before reconnecting; in every other case it
     * ends with reconnectWebSocket.
     */
    public void createChat() {
        smackManager = XmppManager.getInstance(application);
        if (!smackManager.isWebSocketConnected()) {
            if (chatManager != null) {
                chatManager.removeChatListener(chatListener);
            }
            if (chat != null) {
                chat.close();
            }
            if (null == smackManager.connection) {
                return;
            }

            chatManager = ChatManager.getInstanceFor(smackManager.connection);
            chatManager.addChatListener(chatListener);
            // entityBareFromOrThrowUnchecked throws an unchecked exception when the joined string
            // is not a valid JID.
            chatManager.createChat(JidCreate.entityBareFromOrThrowUnchecked(remoteId + "@" + ApiUrls.imHostUrl));
        }

        smackManager.reconnectWebSocket();
    }

    /**
     * Written by sendRedPacketAsync on the caller's thread and read by its task and by
     * sendRedPacketMessage.
     */
    private String redMoney;
    private String redNum;
    private String redWords;

    /**
     * The type 16 row stays inside the task. It is used only to create the conversation when none
     * exists and to hold the send outcome. It is not written through the DAO, added to
     * historyMessages or posted.
     */
    public void sendRedPacketAsync(String money, String num, String words) {
        this.msgType = 16;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        redMoney = money;
        redNum = num;
        redWords = words;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ChatTable ct = new ChatTable();
                ct.type = msgType;
                ct.remotename = remoteName;
                ct.remoteid = remoteId;
                ct.remoteavatar = loadRemoteAvatar();
                ct.time = DateUtil.getCurrentMS();
                if (chatMode == 0) {

                } else if (chatMode == 1) {
                    ct.groupid = remoteId;
                    ct.groupname = remoteName;
                }
                ct.issend = true;
                ct.hongbao_money = redMoney;
                ct.hongbao_num = redNum;
                ct.hongbao_words = redWords;
                ct.hongbao_status = -1;
                ct.text = activity.getResources().getString(R.string.chat_send_hongbao_out);
                ct.success=true;
                ct.msg_id = "0";
                if (conversation == null) {
                    updateConversation(ct);
                }
                ct.conversation_id = conversation.id;

                ct.success = sendRedPacketMessage(ct.time);
            }
        });
    }

    /**
     * Returns true at once when a Smack chat is present, without sending. Otherwise it sends
     * money, num and words in a ChatMessage built with the argument 0.
     */
    private boolean sendRedPacketMessage(long time) {
        boolean result = false;
        if (chat != null) {
            return true;
        }
        ChatMessage chatMessage = new ChatMessage(0);
        UserInfoXML userInfo = new UserInfoXML();
        userInfo.setAvatar(userCache.update_avatar_time);
        userInfo.setName(userCache.nickname);
        userInfo.setUserid(userCache.userid);
        userInfo.setTime(String.valueOf(time));
        chatMessage.userinfo = userInfo;

        chatMessage.money = redMoney;
        chatMessage.num = redNum;
        chatMessage.words = redWords;

        if (chatMode == 0) {
            chatMessage.setToUserId(remoteId);
        } else if (chatMode == 1) {
            chatMessage.setToGroupId(remoteId);
        }

        try {
            smackManager.sendMessage(chatMessage.toString());
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
