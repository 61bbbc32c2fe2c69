/*
 * Runs a one-to-one or group chat screen. It collects text, emoji, voice, photo, video, emoticon,
 * product and job input and hands each item to a ChatSender, which owns the shared historyMessages
 * list that ChatAdapter draws. Results come back as EventBus events on the main thread: pages of
 * older messages are prepended, reloads of recent messages replace the list, and item events patch
 * single rows, with database writes pushed onto separate threads. initData has to run first; for
 * one-to-one chats, history loads only after the remote profile arrives in onRemoteUserInfo.
 * Keyboard and panel state are kept in step through EditParentView callbacks, translations of the
 * list, and a tap-to-close overlay view.
 */
package com.bratetix.commonapp.module.message.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonbase.config.AppConfig;
import com.bratetix.commonapp.dialog.ReportReasonDialog;
import com.bratetix.commonapp.dialog.prompt.CallTipDialog;
import com.bratetix.commonapp.dialog.prompt.PhotoTypeDialog;
import com.bratetix.commonapp.dialog.prompt.SubmitTipDialog;
import com.bratetix.commonapp.flavors.CheckResult;
import com.bratetix.commonapp.flavors.UnrestrictedChatChecker;
import com.bratetix.commonapp.jump.FlutterNavigator;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.home.event.ShopInfo;
import com.bratetix.commonapp.module.job.JobCommunicateEvent;
import com.bratetix.commonapp.module.job.JobInfo;
import com.bratetix.commonapp.module.job.JobLastIdResponse;
import com.bratetix.commonapp.module.job.JobManager;
import com.bratetix.commonapp.module.job.ReceiveJobEvent;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.chat.adapter.ChatAdapter;
import com.bratetix.commonapp.module.message.chat.adapter.ChatItemListener;
import com.bratetix.commonapp.module.message.chat.adapter.ChatTimeComparator;
import com.bratetix.commonapp.module.message.chat.adapter.EmojiAdapter;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonapp.module.message.chat.event.ChatConversationEvent;
import com.bratetix.commonapp.module.message.chat.event.ChatMsgReadEvent;
import com.bratetix.commonapp.module.message.chat.event.ChatOrderInfoData;
import com.bratetix.commonapp.module.message.chat.event.OrderConfirmData;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.message.chat.event.SendInviteData;
import com.bratetix.commonapp.module.message.chat.event.TicketCheckData;
import com.bratetix.commonapp.module.message.chat.event.VoiceCallData;
import com.bratetix.commonapp.module.message.chat.sender.ChatSender;
import com.bratetix.commonapp.module.room.onlyowt.VoiceCallActivity;
import com.bratetix.commonapp.module.shop.activity.emoticon.EmoticonBuyResult;
import com.bratetix.commonapp.module.shop.fragment.emoticon.EmoticonListEvent;
import com.bratetix.commonapp.module.shop.fragment.emoticon.EmoticonListLoader;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.emoticon.EmojiClickEvent;
import com.bratetix.commonapp.pojo.emoticon.EmoticonClickEvent;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ScreenShotObserver;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.view.chat.VoiceRecordView;
import com.bratetix.commonapp.widget.view.edit.EditListener;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.commonbase.ui.fragment.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.event.FileReceiveEvent;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.CountDownTimer;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host configures the chat through setUserId, setChatType, setRemoteName, setShopInfo,
 * setJobInfo, setInputDisabled and setChatEventListener. The first three also push their value
 * into the ChatSender when it already exists, and initData copies it otherwise, so they work
 * before or after initialisation. shopInfo reaches the screen only through showShopInfo, which
 * runs in initViewState.
 */
public class ChatFragment extends BaseFragment {
    private TextView titleText;
    private TextView descText;
    private ImageView backIcon;
    private TextView sendButton;
    private TextView voiceButton;
    private EditText inputEdit;
    private ImageView voiceIcon;
    private ImageView inputIcon;
    private ImageView moreIcon;
    private VoiceRecordView voiceRecordView;
    private ImageView chooseIcon;
    private ImageView picIcon;
    private ImageView takeIcon;
    private ImageView giftIcon;
    private LinearLayout optionLayout;
    private ImageView voiceCallIcon;
    private LinearLayout morePanel;
    private View aboveBottomView;
    private LinearLayout bottomLayout;
    private RelativeLayout modeLayout;
    private RelativeLayout rightLayout;
    private PullLayout pullLayout;
    private MyRecyclerView chatList;
    private ImageView emojiIcon;
    private ConstraintLayout shopInfoLayout;
    private ImageView shopPicIcon;
    private EditParentView editParentView;
    /**
     * When true, setInputDisabled hides the mode layout and the more icon, and the text watcher no
     * longer brings the more icon back when the input empties.
     */
    private boolean inputModeHidden = false;
    /**
     * 0 selects a one-to-one chat and 1 a group chat; every branch in this class tests only these
     * two values, so any other value skips both loading paths.
     */
    private int chatType = 0;
    /**
     * Upper time bound for the next page of older messages. resetChatList sets it to
     * Long.MAX_VALUE so paging starts at the newest message, and each result handler then moves it
     * to the time of row 0 of the sorted list.
     */
    private long loadBeforeTime;
    /**
     * Time of the last message in the list that came from the other side, or of the last message
     * when there is none; updateLastLoadTime recomputes it after every load.
     */
    private long loadAfterTime;
    /**
     * Bound handed to the new-message load; loadNewMessages sets it to Long.MAX_VALUE just before
     * each submission.
     */
    private long loadUntilTime;
    /**
     * Number of messages requested per page of older history.
     */
    private int pageSize = 15;
    /**
     * Row to scroll to after a page of older messages has been prepended; -1 means stay put, which
     * is the value after an empty page.
     */
    private int scrollTargetPosition = -1;
    private boolean scrollToBottomEnabled = true;
    /**
     * Cleared by the first non-empty history page, which also empties the list beforehand, so any
     * row added before that page arrives is dropped.
     */
    private boolean firstLoad = true;
    /**
     * Mirror of the last picker result; onActivityResult clears and refills it for both images and
     * videos.
     */
    private ArrayList<PhotoDataItem> selectedPhotos;
    private RxPermissions permissionHelper;
    private ExecutorService executor;
    private UserCache userCache;
    private CheckResult checkResult;
    private ChatSender chatDataManager;
    private boolean emojiPanelOpen = false;
    private boolean mediaPanelOpen = false;
    private boolean giftPanelOpen = false;
    /**
     * Set when the emoji button has to close the keyboard first; onKeyboardHide then opens the
     * emoji grid and resets the flag.
     */
    private boolean reopenPanelOnHide = false;
    /**
     * Sent as COUNT to both pickers, limiting each pick to one item.
     */
    private int maxPickCount = 1;
    private OrderInfo orderInfo;

    /**
     * Output file of the last camera request, kept between openCamera and the result with request
     * code 3.
     */
    private String cameraPath;
    private String distanceText;
    private User remoteUser;
    private String remoteUserId;
    private String remoteName;
    /**
     * This instance's hashCode, taken in initData. It is passed to the adapter and compared with
     * VoiceCallData.idCode, so only the fragment that raised a call request acts on it.
     */
    private int hashId;

    private PhotoTypeDialog pickDialog;
    private boolean screenShotTaken = false;
    /**
     * Shared observer instance; handleScreenShot registers it, and both the ten-second timer and
     * onDestroy unregister it.
     */
    private ScreenShotObserver screenShotWatcher = ScreenShotObserver.getInstance();

    /**
     * Host callback used to close the chat and to offer the keyboard offset to the host before the
     * fragment adjusts its own margins.
     */
    private ChatEventListener backListener;
    /**
     * True between onPause and the next onVisibleRefresh. While it is set, incoming messages still
     * reload the list but skip the last-time probe.
     */
    private boolean paused;

    /**
     * Only one-to-one chats start a call. MODE 0, the remote id and the remote User go to
     * VoiceCallActivity. remoteUser stays null until onRemoteUserInfo has stored the profile, so a
     * call started earlier carries no user object. Group chats get a toast instead.
     */
    private void startVoiceCall() {
        if (chatType == 0) {
            Intent intent = new Intent();
            intent.putExtra("MODE", 0);
            intent.putExtra("USERID", remoteUserId);
            intent.putExtra("USERINFO", remoteUser);
            VoiceCallActivity.launch(getActivity(), intent);
        } else {
            showShortToast(getResources().getString(R.string.chat_tip_voice_call_support_group));
        }
    }

    private void stopScreenShotWatch() {
        if (screenShotWatcher != null) {
            screenShotWatcher.unregister();
        }
    }

    /**
     * Appends a local type 8 row stamped with the current time to the shared list; the row is not
     * written through the DAO here. The list follows it only when the user is near the bottom.
     * With 20 rows (last index 19) and row 17 as the last visible one, 19 - 17 = 2, so it scrolls;
     * with row 16 last visible the gap is 3 and the view stays where it is.
     */
    private void addGroupNotInTip() {
        ChatTable chatTable = new ChatTable();
        chatTable.text = getResources().getString(R.string.group_not_in_tip);
        chatTable.type = 8;
        chatTable.time = DateUtil.getCurrentMS();
        chatDataManager.historyMessages.add(chatTable);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        int itemCount = chatDataManager.historyMessages.size();
        int lastItem = itemCount - 1;
        int lastShow = chatList.getLastVisiblePosition();
        if (lastItem - lastShow <= 2) {
            chatList.scrollToPositionWithOffset(itemCount - 1, 0);
        }
    }

    /**
     * Shows the product card only when setShopInfo supplied a ShopInfo. The price is put into the
     * chat_sys_product_price_format resource with String.format; without shop data the card is
     * removed from the layout.
     */
    private void showShopInfo() {
        if (shopInfo != null) {
            shopInfoLayout.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(shopInfo.getImgUrl()).into(shopPicIcon);
            shopTitleText.setText(shopInfo.getShowViewTitle());
            String pricefmt = getString(R.string.chat_sys_product_price_format);
            String pricestr = String.format(pricefmt, shopInfo.price);
            shopPriceText.setText(pricestr);
        } else {
            shopInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the image picker with request code 2, which onActivityResult matches. The empty PICS
     * list means nothing is preselected, and the from extra names the chat as the caller.
     */
    private void pickImages() {
        Intent intent = new Intent(getActivity(), MultiImagePickActivity.class);
        intent.putExtra("COUNT", maxPickCount);
        ArrayList<String> temp = new ArrayList<>();
        intent.putExtra("PICS", temp);
        intent.putExtra("from", "chat");
        startActivityForResult(intent, 2);
    }

    /**
     * Same as pickImages but for videos, with request code 17 and a VIDEOS list.
     */
    private void pickVideos() {
        Intent intent = new Intent(getActivity(), MultiVideoPickActivity.class);
        intent.putExtra("COUNT", maxPickCount);
        ArrayList<String> temp = new ArrayList<>();
        intent.putExtra("VIDEOS", temp);
        intent.putExtra("from", "chat");
        startActivityForResult(intent, 17);
    }

    /**
     * Created on first use by either job method and reused afterwards.
     */
    private JobManager jobManager;

    /**
     * Does nothing without job data. Runs from onJobCommunicate on an EventBus background thread
     * and reports a communication for this remote user and the job id.
     */
    private void sendJobCommunicate() {
        if (jobInfo == null) {
            return;
        }
        if (jobManager == null) {
            jobManager = new JobManager(getActivity().getApplication());
        }
        jobManager.sendCommunicate(getActivity(), remoteUserId, jobInfo.id);
    }

    /**
     * Asks for the communication list with the remote user, only when a job was set through
     * setJobInfo; initData calls it last.
     */
    private void requestJobStatus() {
        if (jobInfo == null) {
            return;
        }
        if (jobManager == null) {
            jobManager = new JobManager(getActivity().getApplication());
        }
        jobManager.getCommunicateList(getActivity(), remoteUserId);
    }

    /**
     * Compares the display height the app may use with the real physical height; getRealMetrics
     * needs API 17. The difference is returned: a 2400 pixel screen reporting 2270 usable pixels
     * gives 130, and equal heights give 0.
     */
    @TargetApi(17)
    private int getKeyboardHeight() {
        int keyBoardHeight = 0;

        //获取屏幕高度
        DisplayMetrics dm0 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm0);
        int mMetricsHeight0 = dm0.heightPixels;
        //获取屏幕真实高度
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm0);
        int mMetricsHeight1 = dm0.heightPixels;
        if (mMetricsHeight1 > mMetricsHeight0) {
            keyBoardHeight = mMetricsHeight1 - mMetricsHeight0;
        }
        return keyBoardHeight;
    }

    /**
     * Opens the product's Flutter page with its URL and id; without shop data nothing happens.
     */
    private void openShopDetail() {
        if (shopInfo == null) {
            return;
        }
        FlutterNavigator.openFlutterDetail(getActivity(), shopInfo.getFlutter_url(), shopInfo.getId());
    }

    /**
     * Undoes showEmojiPanel: hides the grid and the overlay and moves the message list back to its
     * normal position.
     */
    private void hideEmojiPanel() {
        emojiRecycler.setVisibility(View.GONE);
        if (aboveBottomView != null) {
            aboveBottomView.setVisibility(View.INVISIBLE);
        }
        chatList.setTranslationY(0);
    }

    /**
     * Counterpart of showMorePanel, resetting the same overlay and list offset.
     */
    private void hideMorePanel() {
        morePanel.setVisibility(View.GONE);
        if (aboveBottomView != null) {
            aboveBottomView.setVisibility(View.INVISIBLE);
        }
        chatList.setTranslationY(0);
    }


    /**
     * Skips setup when the layout has no emoji grid, leaving emojiAdapter null. The listener
     * inserts the chosen emoji at the cursor. A cursor at or past the end, or no selection (-1),
     * appends instead, which for a cursor exactly at the end gives the same text. The grid has six
     * columns.
     */
    private void initEmojiPanel() {
        if (emojiRecycler == null) {
            return;
        }

        emojiList = new PlistQqEmojiInfo().getEmojiListCache(getActivity());
        emojiAdapter = new EmojiAdapter(getActivity(), emojiList);
        emojiAdapter.setListener(new EmojiAdapter.EmojiListener() {
            @Override
            public void onEmojiSelected(PlistQqEmojiInfo info) {
                super.onEmojiSelected(info);
                int index = inputEdit.getSelectionStart();//获取光标位置
                Editable editable = inputEdit.getEditableText();//获取EditText的文字
                if (index < 0 || index >= editable.length()) {
                    editable.append(info.emojiV);
                } else {
                    editable.insert(index, info.emojiV);//光标所在位置插入文字
                }

            }
        });

        emojiLayoutManager = new GridLayoutManager(getActivity(), 6);
        emojiRecycler.setLayoutManager(emojiLayoutManager);
        emojiRecycler.setAdapter(emojiAdapter);
    }

    /**
     * The adapter receives the same ArrayList object that ChatSender keeps as historyMessages, so
     * every later add, clear or remove on that list needs only a notify call. Assigning a new list
     * to historyMessages after this point would leave the adapter drawing the old one. Failed rows
     * resend through sendStoredMessage, and hashId must already be set because it is passed here.
     */
    private void initChatList() {
        chatDataManager.historyMessages = new ArrayList<>();
        emojiHashMap = new PlistQqEmojiInfo().getEmojiHashCache(getActivity());
        chatAdapter = new ChatAdapter(getActivity(), chatDataManager.historyMessages, emojiHashMap);
        chatAdapter.setResendListener(new ChatItemListener() {
            @Override
            public void onResend(ChatTable chatTable) {
                super.onResend(chatTable);
                chatDataManager.sendStoredMessage(chatTable);
            }
        });
        chatAdapter.setIdCode(hashId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        chatList.setLayoutManager(linearLayoutManager);
        chatList.setAdapter(chatAdapter);
    }

    /**
     * show text input
     */
    private void showTextInput() {
        // Switches the input row to typing mode; requestRecordPermission performs the reverse swap
        // once recording is allowed.
        voiceIcon.setVisibility(View.VISIBLE);
        inputIcon.setVisibility(View.INVISIBLE);
        inputEdit.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.INVISIBLE);
    }

    private void initExtras() {
    }

    /**
     * take a picture with the camera
     */
    public void openCamera() {
        // Asks for the CAMERA permission. Only on a grant does it build a file name from the
        // current millisecond time under the chat directory, store it in cameraPath and start the
        // camera with request code 3. A denial, an error, or completion without a value does
        // nothing.
        if (permissionHelper == null)
            permissionHelper = new RxPermissions(this);
        permissionHelper
                .request(Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            cameraPath = StoragePaths.CHAT_DIR + DateUtil.getCurrentMS() + ".jpg";
                            SysUtil.startCamera(ChatFragment.this, new File(cameraPath), 3);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * False when the layout has no emoji grid.
     */
    private boolean isEmojiPanelVisible() {
        if (emojiRecycler == null) return false;
        return emojiRecycler.getVisibility() == View.VISIBLE;
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the window
     * height, computed in integer math. For a 1920 pixel window the limit is 1280: a frame ending
     * at 1100 counts as keyboard shown, one ending at 1920 does not.
     */
    private boolean isKeyboardShown() {
        View decorView = getActivity().getWindow().getDecorView();
        int height = decorView.getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return height * 2 / 3 > rect.bottom;
    }

    /**
     * Starts the paging window from scratch: Long.MAX_VALUE as the older-message bound and
     * Long.MIN_VALUE for loadAfterTime. It then returns the input row to text mode, has the sender
     * create the chat, and empties the shared list before redrawing.
     */
    private void resetChatList() {
        loadBeforeTime = Long.MAX_VALUE;
        loadAfterTime = Long.MIN_VALUE;
        showTextInput();
        chatDataManager.createChat();
        chatDataManager.historyMessages.clear();
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void checkOrderInfo() {
        if (orderInfo == null) {
        }
    }

    /**
     * Tags the request with this fragment's hashCode so onEmoticonListEvent can drop lists meant
     * for other instances; it runs again after an EmoticonBuyResult.
     */
    private void loadEmoticonShop() {
        if (emoticonManager == null) {
            emoticonManager = new EmoticonListLoader(getActivity().getApplication());
        }
        emoticonManager.setListType(hashCode());
        emoticonManager.loadMyList();
    }

    private void checkGroupChat() {
        if (chatType == 1) {
        }
    }

    /**
     * For a one-to-one chat only the remote profile is requested here; history follows in
     * onRemoteUserInfo once the profile has arrived and passed the chat check. A group chat sets
     * its own avatar from the cached user id and avatar time and loads history at once.
     */
    private void loadChatMessages() {
        if (chatType == 0) {
            if (userManager == null) {
                userManager = new UserManager(getActivity().getApplication());
            }
            userManager.loadUserById(remoteUserId);
        } else if (chatType == 1) {
            if (chatAdapter != null) {
                chatAdapter.setActivity(getActivity());
                chatAdapter.setSelfAvatar(ApiUrls.getAvatarUrl(userCache.userid, userCache.update_avatar_time));
            }
            loadHistoryMessages();
        }
    }

    /**
     * Built once and reused; confirming opens the reason dialog, which in turn leads to
     * requestUserProfile for the remote user.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new SubmitTipDialog(getActivity());
            settingDialog.setIntro(getString(R.string.chat_setting_5));
            settingDialog.setOkText(getString(R.string.chat_setting_6));
            settingDialog.setCallback(new SubmitTipDialog.SubmitTipCallback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    showInputDialog();
                }
            });
        }
        settingDialog.show();
    }

    /**
     * Sends the job set through setJobInfo, together with the isFirst value chosen in
     * handleJobLastId.
     */
    private void sendJobMessage() {
        chatDataManager.sendJob(jobInfo);
    }

    /**
     * Sends the product card as a message and then hides the card until showShopInfo runs again.
     */
    private void sendShopProduct() {
        chatDataManager.sendProduct(shopInfo);
        shopInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the current text asynchronously and clears the field. Clearing it fires the text
     * watcher, which hides the send button and brings back the more icon.
     */
    private void sendTextMessage() {
        String txt = inputEdit.getText().toString();
        chatDataManager.sendTextAsync(txt);
        inputEdit.setText("");


    }

    /**
     * Walks the list from its end and takes the time of the first row whose issend is false, the
     * last message from the other side. If every row was sent by this user, the last row's time is
     * used. Example: times 100 (received), 200 (sent), 300 (sent) give 100; with all three sent it
     * gives 300. An empty or null list leaves the value unchanged.
     */
    private void updateLastLoadTime() {
        if (ListUtil.isEmptyOrNull(chatDataManager.historyMessages)) {
            return;
        }
        int count = chatDataManager.historyMessages.size();
        boolean found = false;
        for (int i = count - 1; i >= 0; i--) {
            ChatTable temp = chatDataManager.historyMessages.get(i);
            if (temp.issend == false) {
                found = true;
                loadAfterTime = temp.time;
                break;
            }
        }
        if (!found) {
            loadAfterTime = chatDataManager.historyMessages.get(chatDataManager.historyMessages.size() - 1).time;
        }
    }

    /**
     * Created once and reused; its number and listener are set again on each showing.
     */
    private CallTipDialog callDialog;

    /**
     * Reached from rightRL, which onRemoteUserInfo shows only when the remote profile has a mobile
     * number. The call action reads the number again when tapped and skips the call if it is
     * empty.
     */
    private void showCallDialog() {
        if (callDialog == null) {
            callDialog = new CallTipDialog(getActivity());
        }
        callDialog.setPhoneNumber(remoteUser.mobile);
        callDialog.setListener(new CallTipDialog.CallListener() {
            @Override
            public void onCall() {
                super.onCall();
                String phoneN0 = remoteUser.mobile;
                if (!StringUtil.isEmptyOrNull(phoneN0)) {
                    SysUtil.callPhone(getActivity(), phoneN0);
                }
            }
        });
        callDialog.show();
    }

    /**
     * The grid's height is only known after layout, so a one-shot global layout listener shifts
     * the message list up by that height and then removes itself. Left registered, it would set
     * the offset again on every later layout pass.
     */
    private void showEmojiPanel() {
        emojiRecycler.setVisibility(View.VISIBLE);
        if (aboveBottomView != null) {
            aboveBottomView.setVisibility(View.VISIBLE);
        }
        emojiRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                chatList.setTranslationY(-emojiRecycler.getHeight());
                emojiRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void showKeyboardPanel() {
    }

    private void refreshOrderInfo() {
    }

    private void showGiftPanel() {
    }

    /**
     * Built once, but the dialog type and confirm callback are set on every call; confirming sends
     * the job message.
     */
    private void showJobTipDialog() {
        if (jobTipDialog == null) {
            jobTipDialog = new SubmitTipDialog(getActivity());
        }
        jobTipDialog.setType(SubmitTipDialog.TYPE_INTERVIEW_TIP);
        jobTipDialog.setCallback(new SubmitTipDialog.SubmitTipCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                sendJobMessage();
            }
        });
        jobTipDialog.show();
    }

    /**
     * Forces the panel to 134 dp before layout, then uses the same one-shot listener as
     * showEmojiPanel to lift the message list by the measured panel height.
     */
    private void showMorePanel() {
        morePanel.setVisibility(View.VISIBLE);
        morePanel.getLayoutParams().height = DisplayUtil.dip2px(134, getActivity());
        if (aboveBottomView != null) {
            aboveBottomView.setVisibility(View.VISIBLE);
        }
        morePanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                chatList.setTranslationY(-morePanel.getHeight());
                morePanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Built once; its two choices lead to openCamera or to the image picker.
     */
    private void showPicPickDialog() {
        if (pickDialog == null) {
            pickDialog = new PhotoTypeDialog(getActivity());
            pickDialog.setListener(new PhotoTypeDialog.PhotoTypeListener() {
                @Override
                public void onCamera() {
                    openCamera();
                }

                @Override
                public void onAlbum() {
                    pickImages();
                }
            });
        }
        pickDialog.show();
    }

    /**
     * Reason dialog created on first use by showInputDialog.
     */
    private ReportReasonDialog textInputDialog;

    /**
     * Any selected reason starts requestUserProfile for the remote user id.
     */
    private void showInputDialog() {
        if (textInputDialog == null) {
            textInputDialog = new ReportReasonDialog(getContext());
            textInputDialog.setListener(new ReportReasonDialog.ReasonListener() {

                @Override
                public void onReasonSelected(String string) {
                    super.onReasonSelected(string);
                    requestUserProfile(remoteUserId);
                }
            });
        }
        textInputDialog.show();
    }

    private void refreshUserInfo() {
    }

    private void clearPanelState() {
    }

    /**
     * Asks for RECORD_AUDIO. On a grant it swaps the input row to voice mode, the mirror of
     * showTextInput; on a denial the row stays in text mode.
     */
    public void requestRecordPermission() {
        if (permissionHelper == null)
            permissionHelper = new RxPermissions(this);
        permissionHelper
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            voiceIcon.setVisibility(View.INVISIBLE);
                            inputIcon.setVisibility(View.VISIBLE);
                            inputEdit.setVisibility(View.INVISIBLE);
                            voiceButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Acts only on RESULT_OK. Code 3 posts the camera file at cameraPath. Code 2 reads
     * isreviewonce and sets reviewCount to 1 or -1 before posting, so every picture of one pick
     * shares that setting. Code 17 posts videos. Each returned path is mirrored into
     * selectedPhotos and posted in picker order. Codes 2 and 17 expect a data intent carrying the
     * path list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    chatDataManager.postPicture(cameraPath);
                    break;
                case 2:
                    boolean reviewOnce = data.getBooleanExtra("isreviewonce", false);
                    if (reviewOnce) {
                        chatDataManager.reviewCount = 1;
                    } else {
                        chatDataManager.reviewCount = -1;
                    }
                    ArrayList<String> picUrls = data.getStringArrayListExtra("PICS");
                    if (!ListUtil.isEmptyOrNull(selectedPhotos)) {
                        selectedPhotos.clear();
                    }
                    if (!ListUtil.isEmptyOrNull(picUrls)) {
                        for (String temp : picUrls) {
                            PhotoDataItem photoDataItem = new PhotoDataItem(temp);
                            selectedPhotos.add(photoDataItem);
                            chatDataManager.postPicture(temp);
                        }
                    }
                    break;
                case 17:
                    ArrayList<String> videoUrls = data.getStringArrayListExtra("VIDEOS");
                    if (!ListUtil.isEmptyOrNull(selectedPhotos)) {
                        selectedPhotos.clear();
                    }
                    if (!ListUtil.isEmptyOrNull(videoUrls)) {
                        for (String temp : videoUrls) {
                            PhotoDataItem photoDataItem = new PhotoDataItem(temp);
                            selectedPhotos.add(photoDataItem);
                            chatDataManager.postVideo(temp);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Ignores invites without a ticket id. sendInvite takes no arguments, so ticket, room number,
     * validity and invite type are copied onto the sender first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallSendInvite(SendInviteData event) {
        if (StringUtil.isEmptyOrNull(event.ticketid)) {
            return;
        }
        chatDataManager.ticketId = event.ticketid;
        chatDataManager.roomNumber = event.roomnumber;
        chatDataManager.valid = event.valied;
        chatDataManager.inviteType = event.invite_type;
        chatDataManager.sendInvite();
    }

    /**
     * Builds the replacement text for a captured row; the argument only chooses the variant and is
     * not part of the result. An empty text, or one equal to the module_smack_pic string, gives
     * hints 1 and 4; any other text gives hints 1, 2, 3 and 4 in that order.
     */
    private String buildScreenShotHint(String pic) {
        String txt = "";
        if (TextUtils.isEmpty(pic)) {
            txt += getResources().getString(R.string.screen_shot_hint_1);
            txt += getResources().getString(R.string.screen_shot_hint_4);
        } else if (pic.equals(getResources().getString(R.string.module_smack_pic))) {
            txt += getResources().getString(R.string.screen_shot_hint_1);
            txt += getResources().getString(R.string.screen_shot_hint_4);
        } else {
            txt += getResources().getString(R.string.screen_shot_hint_1);
            txt += getResources().getString(R.string.screen_shot_hint_2);
            txt += getResources().getString(R.string.screen_shot_hint_3);
            txt += getResources().getString(R.string.screen_shot_hint_4);
        }
        return txt;
    }

    /**
     * Starts a call only when the event carries this fragment's hashId, so other open chat
     * fragments ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToVoiceCall(VoiceCallData event) {
        if (event.idCode == hashId) {
            startVoiceCall();
        }
    }

    /**
     * Empties the visible list at once and deletes the conversation's stored rows on a separate
     * thread, keeping database work off the main thread. Without a conversation only the in-memory
     * list is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatClearEvent(ChatClearEvent event) {
        chatDataManager.historyMessages.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (chatDataManager.conversation != null) {
                    chatDataManager.getChatTableDao().deleteByConversation(chatDataManager.conversation.id);
                }
            }
        }).start();

        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Takes the last read time from the sender and redraws every row so read markers match it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatConversation(ChatConversationEvent event) {
        if (chatAdapter != null) {
            chatAdapter.setLastReadTime(chatDataManager.getLastReadTime());
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a page of older messages. An empty page sets the target to -1 and leaves firstLoad
     * untouched. Otherwise the first page empties the list, the page is sorted and inserted at
     * index 0, and the target becomes the page's last index: a page of 15 rows scrolls to row 14,
     * just above the row that was first before. Then the bound moves to row 0's time,
     * loadAfterTime is recomputed, the last row goes to resendMessage, and the pull indicator
     * always finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListResult(UserChatData event) {
        ArrayList<ChatTable> list = event.list;
        if (ListUtil.isEmptyOrNull(list)) {
            //no more data

            scrollTargetPosition = -1;
        } else {
            if (firstLoad) {
                chatDataManager.historyMessages.clear();
                firstLoad = false;
            }

            sortChatList(list);
            chatDataManager.historyMessages.addAll(0, list);
            chatAdapter.notifyDataSetChanged();
            scrollTargetPosition = list.size() - 1;
        }

        if (!ListUtil.isEmptyOrNull(chatDataManager.historyMessages)) {
            loadBeforeTime = chatDataManager.historyMessages.get(0).time;
            ChatTable lastMessage = chatDataManager.historyMessages.get(chatDataManager.historyMessages.size() - 1);
            updateLastLoadTime();
            chatDataManager.resendMessage(lastMessage);
        }

        if (scrollTargetPosition >= 0) {
            chatList.scrollToPositionWithOffset(scrollTargetPosition, 0);
        }
        pullLayout.finishPull();

    }

    /**
     * Handles a reload of recent messages. A non-empty result replaces the list. The sort runs
     * even on an empty result, which then only re-sorts what is already there. The adapter redraws
     * and jumps to the bottom only for a non-empty result. The final check scrolls to the last row
     * whenever at most two rows lie below the last visible one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListResult(UserNewChatData event) {
        ArrayList<ChatTable> list = event.list;
        if (!ListUtil.isEmptyOrNull(list)) {
            chatDataManager.historyMessages.clear();
            // getPrivateBeforeTime returns the newest message first.
            ChatTable lastMessage = list.get(0);
            chatDataManager.resendMessage(lastMessage);
            chatDataManager.historyMessages.addAll(list);
        }
        sortChatList(chatDataManager.historyMessages);
        if (!ListUtil.isEmptyOrNull(list)) {
            // The list now starts at the oldest reloaded message, which the next page goes before.
            loadBeforeTime = chatDataManager.historyMessages.get(0).time;
        }
        updateLastLoadTime();
        if (chatAdapter != null && !ListUtil.isEmptyOrNull(list)) {
            chatAdapter.notifyDataSetChanged();
            chatList.scrollToBottom();
        }
        int size = chatDataManager.historyMessages.size();
        int lastItem = size - 1;
        int lastShow = chatList.getLastVisiblePosition();
        if (lastItem - lastShow <= 2) {
            chatList.scrollToPositionWithOffset(size - 1, 0);
        }
    }

    /**
     * Marks every message up to the current time as read and redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMsgReadEvent(ChatMsgReadEvent event) {
        chatAdapter.setLastReadTime(DateUtil.getCurrentMS());
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts the emoji at the cursor with the same rule as the emoji grid listener: a cursor at
     * or beyond the end, or none, appends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmojiClickEvent(EmojiClickEvent event) {
        int index = inputEdit.getSelectionStart();//获取光标位置
        Editable editable = inputEdit.getEditableText();//获取EditText的文字
        if (index < 0 || index >= editable.length()) {
            editable.append(event.plistQqEmojiInfo.emojiV);
        } else {
            editable.insert(index, event.plistQqEmojiInfo.emojiV);//光标所在位置插入文字
        }
    }

    /**
     * Turns the emoticon path into a full image URL through ApiUrls.getImgHostUrl and sends it as
     * a GIF message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmoticonClickEvent(EmoticonClickEvent event) {
        chatDataManager.sendGif(ApiUrls.getImgHostUrl(event.path));
    }

    /**
     * Drops results requested by other instances, matching the hashCode passed to setListType in
     * loadEmoticonShop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmoticonListEvent(EmoticonListEvent event) {
        if (event.hashCode != hashCode()) {
            return;
        }

        if (event.list == null) {
        }
    }

    /**
     * Both branches redraw the whole list when the received file belongs to the current remote id,
     * so group and one-to-one chats are handled alike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileReceived(FileReceiveEvent event) {
        if (chatType == 1) {
            if (event.userid.equals(remoteUserId)) {
                chatAdapter.notifyDataSetChanged();
            }
        } else {
            if (event.userid.equals(remoteUserId)) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on an EventBus background thread rather than the main thread and only forwards to
     * sendJobCommunicate.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onJobCommunicate(JobCommunicateEvent event) {
        sendJobCommunicate();
    }

    /**
     * Delivered on the main thread, where handleJobLastId may open the tip dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJobLastId(JobLastIdResponse response) {
        handleJobLastId(response.job_id);
    }

    /**
     * Runs on an EventBus async thread and reacts only to events for the current remote id. While
     * the fragment is not paused, the sender probes for the last time. Every message type except 1
     * then triggers a reload of new messages. Type 1 carries a name change and is handled by
     * onNewXmppMessageMain, which receives the same event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewXmppMessage(NewXmppMessageEvent event) {
        if (remoteUserId.equals(event.remoteid)) {
            if (!paused) {
                refreshMessages();
            }
            if (event.messageType != 1) {//非修改备注类型 重新加载消息
                loadNewMessages();
            }
        }
    }

    /**
     * Applies the new display name from a type 1 event to the title on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewXmppMessageMain(NewXmppMessageEvent event) {
        if (remoteUserId.equals(event.remoteid) && event.messageType == 1) {
            remoteName = event.newname;
            titleText.setText(remoteName);
        }
    }

    /**
     * Carries a row index from the screenshot callback to onNotifyItemEvent, which EventBus runs
     * on the main thread, so the adapter is refreshed there whatever thread the callback used.
     */
    private class NotifyItemEvent implements Serializable {
        public int position;
    }

    /**
     * The position comes from handleScreenShot and is the index in historyMessages at the time the
     * screenshot watch was registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyItemEvent(NotifyItemEvent notifyEvent) {
        int position = notifyEvent.position;
        chatAdapter.notifyItemChanged(position);
    }

    /**
     * Stops any playing voice message and marks the fragment paused, so onNewXmppMessage skips the
     * probe until onVisibleRefresh.
     */
    @Override
    public void onPause() {
        MediaPlayerUtil.getInstance().stop();
        super.onPause();
        paused = true;

    }

    /**
     * itemPosition is an index into historyMessages; the new review count is stored on that row,
     * written to the database and redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicReviewCountChanged(PicReviewCountItem event) {
        ChatTable item = chatDataManager.historyMessages.get(event.itemPosition);
        item.reviewcount = event.reviewCount;
        updateTableItem(item, event.itemPosition);
    }

    /**
     * Ignores profiles for other users and does nothing before setUserId. The profile must pass
     * UnrestrictedChatChecker; otherwise a toast shows the reason and the host is asked to close.
     * On success it sets the title (also pushing the name into the sender), the description line
     * and the distance text. It shows the call area only with a mobile number, builds avatar URLs
     * from user id plus avatar update time, and loads the first history page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteUserInfo(OtherUserData event) {
        if (StringUtil.isEmptyOrNull(remoteUserId)) {
            return;
        }
        if (remoteUserId.equals(event.userid)) {
            remoteUser = event.user;

            CheckResult temp = UnrestrictedChatChecker.checkChat(remoteUser);
            if (!temp.canChat) {
                showToast(temp.reason);
                if (backListener != null) {
                    backListener.onClose();
                }
                return;
            }

            setRemoteName(remoteUser.nickname);
            if (!StringUtil.isEmptyOrNull(remoteName)) {
                titleText.setText(remoteName);
            }

            if (!StringUtil.isEmptyOrNull(remoteUser.getUserDes(getActivity()))) {
                descText.setText(remoteUser.getUserDes(getActivity()));
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.GONE);
            }

            refreshUserInfo();
            distanceText = event.user.getFormatDistance1();
            if (!StringUtil.isEmptyOrNull(remoteUser.mobile)) {
                rightLayout.setVisibility(View.VISIBLE);
            } else {
                rightLayout.setVisibility(View.GONE);
            }
            chatDataManager.remoteAvatar = ApiUrls.getAvatarUrl(remoteUserId, event.user.update_avatar_time);
            if (chatAdapter != null) {
                chatAdapter.setActivity(getActivity());
                chatAdapter.setRemoteAvatar(chatDataManager.remoteAvatar);
                chatAdapter.setSelfAvatar(ApiUrls.getAvatarUrl(userCache.userid, userCache.update_avatar_time));
            }
            loadHistoryMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFailEvent(SendFailEvent event) {
        showSendFailTip(event.tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeHongBao(TakeHongBaoData event) {
        chatDataManager.sendSid(event.hongbaoId);
    }

    /**
     * Only failed checks change anything: the first row whose id equals chat_id gets valied set to
     * "0", is saved and is redrawn. Successful checks and unknown ids leave the list as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTicketChecked(TicketCheckData event) {
        if (event.success == false) {
            for (int i = 0; i < chatDataManager.historyMessages.size(); i++) {
                ChatTable temp = chatDataManager.historyMessages.get(i);
                if (temp.id == event.chat_id) {
                    temp.valied = "0";
                    updateTableItem(temp, i);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the row with the same id by the event's object, so later edits through the list
     * reach that instance, then redraws it and scrolls it into view. A null message, or an id not
     * in the list, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateItemEvent(UpdateItemEvent event) {
        ChatTable table = event.chatMessage;
        if (table == null) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < chatDataManager.historyMessages.size(); i++) {
            ChatTable temp = chatDataManager.historyMessages.get(i);
            if (temp.id == table.id) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            chatDataManager.historyMessages.remove(pos);
            chatDataManager.historyMessages.add(pos, table);
            chatAdapter.notifyItemChanged(pos);
            chatList.scrollToPosition(pos);
        }
    }

    /**
     * After a purchase the emoticon list is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZuoJiaBuyResult(EmoticonBuyResult event) {
        loadEmoticonShop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderInfoResult(ChatOrderInfoData event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusResult(OrderConfirmData event) {
    }

    /**
     * Runs on an EventBus background thread. It watches for screenshots of the row at
     * itemPosition, then starts a thread that prepares its own Looper, starts the timer and blocks
     * in Looper.loop. After 10 000 ms, ticking every 1 000 ms, the timer unregisters the watch.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void screenShotRegistEvent(ScreenShotRegistEvent event) {
        ChatTable table = chatDataManager.historyMessages.get(event.itemPosition);
        handleScreenShot(table, event.itemPosition);

        // stop watching for screenshots after ten seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                new CountDownTimer(1000 * 10, 1000) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        stopScreenShotWatch();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                }.start();
                Looper.loop();
            }
        }).start();
    }

    /**
     * On a screenshot the row text is replaced: a message this user sent becomes
     * buildScreenShotHint of its old text, and a received one gets hints 1 and 4. The row is
     * flagged, saved on a new thread and redrawn through NotifyItemEvent. Only for a received row
     * is the sender told, with its picid as screenshotId and informType "0", before reportNow.
     * table and position are fixed when the watch is registered.
     */
    private void handleScreenShot(final ChatTable table, final int position) {
        screenShotWatcher.register(getActivity(), new ScreenShotObserver.OnScreenShotListener() {
            @Override
            public void onScreenShot(String path) {
                screenShotTaken = true;
                Log.d("ScreenShot...", screenShotTaken + "\u622a\u5c4f..." + path);
                if (table.issend) {
                    table.text = buildScreenShotHint(table.text);
                } else {
                    table.text = getResources().getString(R.string.screen_shot_hint_1)
                            + getResources().getString(R.string.screen_shot_hint_4);
                }
                table.isScreenshoted = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        chatDataManager.getChatTableDao().update(table);
                    }
                }).start();
                NotifyItemEvent notifyEvent = new NotifyItemEvent();
                notifyEvent.position = position;
                EventBus.getDefault().post(notifyEvent);
                // tell the sender that a received picture was captured
                if (!table.issend) {
                    chatDataManager.screenshotId = table.picid;
                    chatDataManager.informType = "0";
                    chatDataManager.reportNow();
                }
            }
        });
    }

    /**
     * Saves the row on a new thread so the database write stays off the caller's thread, and
     * redraws the row at once; callers pass the row's current index in historyMessages.
     */
    private void updateTableItem(final ChatTable table, int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                chatDataManager.getChatTableDao().update(table);
            }
        }).start();
        if (chatAdapter != null) {
            chatAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Sorts in place with ChatTimeComparator and returns the same list object.
     */
    private ArrayList<ChatTable> sortChatList(ArrayList<ChatTable> list) {
        Collections.sort(list, new ChatTimeComparator());
        return list;
    }

    /**
     * The view only supplies a window token, so any attached view of the window works; a null view
     * does nothing.
     */
    public void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * bottom is the keyboard offset from EditParentView, 0 when the keyboard hides. The host
     * listener may take over the offset by returning true. Otherwise the input bar's bottom margin
     * becomes bottom and, when the overlay view exists, the list's bottom margin becomes bottom
     * plus the bar's measured height, e.g. 800 + 120 = 920. Either way the list follows to its
     * last row if at most two rows lie below the last visible one.
     */
    private void adjustBottomMargin(int bottom) {
        // the listener may handle the keyboard offset itself
        boolean offset = false;
        if (backListener != null) {
            offset = backListener.onKeyboardOffset(bottom);
        }

        if (!offset) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            params.bottomMargin = bottom;
            bottomLayout.setLayoutParams(params);

            if (aboveBottomView != null) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) chatList.getLayoutParams();
                params1.bottomMargin = params.bottomMargin + bottomLayout.getMeasuredHeight();
                chatList.setLayoutParams(params1);
            }

        }
        int size = chatDataManager.historyMessages.size();
        int lastItem = size - 1;
        int lastShow = chatList.getLastVisiblePosition();
        if (lastItem - lastShow <= 2) {
            chatList.scrollToPositionWithOffset(size - 1, 0);
        }
    }

    /**
     * Called when the fragment becomes visible again; clears paused and asks the sender for its
     * last-time probe.
     */
    @Override
    protected void onVisibleRefresh() {
        super.onVisibleRefresh();
        paused = false;
        refreshMessages();
    }

    /**
     * load history messages
     */
    public void loadHistoryMessages() {
        // The pool and MessageManager are created on first use and shared with loadNewMessages.
        // The task reads loadBeforeTime when it runs on the pool, not when it is submitted, and
        // picks the one-to-one or group query by chatType. With any other chatType nothing is
        // loaded.
        if (executor == null)
            executor = Executors.newCachedThreadPool();
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (chatType == 0) {
                    messageManager.loadChatList(remoteUserId, loadBeforeTime, pageSize);
                } else if (chatType == 1) {
                    messageManager.loadGroupChatList(remoteUserId, loadBeforeTime, pageSize);
                }
            }
        });
    }

    /**
     * load new messages
     */
    public void loadNewMessages() {
        // Sets the bound to Long.MAX_VALUE so no upper time limit applies, then runs the
        // one-to-one or group query on the shared pool.
        if (executor == null)
            executor = Executors.newCachedThreadPool();
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        loadUntilTime = Long.MAX_VALUE;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (chatType == 0) {
                    messageManager.loadNewChatList(remoteUserId, loadUntilTime);
                } else if (chatType == 1) {
                    messageManager.loadNewGroupChatList(remoteUserId, loadUntilTime);
                }
            }
        });
    }

    /**
     * Runs at most once because of released. It releases the input view, drops the shared player
     * listener and unregisters from EventBus. It then stops the pool, where shutdownNow also
     * interrupts running tasks and drops queued ones, and finally releases the sender.
     */
    public void releaseResources() {
        if (released) return;
        released = true;
        editParentView.release();

        MediaPlayerUtil.getInstance().setListener(null);
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        chatDataManager.release();
    }

    /**
     * Resources are released while the view still exists, before the base class tears it down.
     */
    @Override
    public void onDestroyView() {
        releaseResources();
        super.onDestroyView();

    }

    /**
     * Unregisters the shared screenshot observer again, which also covers a ten-second watch that
     * is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenShotWatcher != null) {
            screenShotWatcher.unregister();
        }

    }

    /**
     * Guard for releaseResources; initData resets it to false.
     */
    private boolean released = false;

    /**
     * Set by the host; read by showShopInfo, openShopDetail and sendShopProduct.
     */
    private ShopInfo shopInfo;

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setChatEventListener(ChatEventListener listener) {
        this.backListener = listener;
    }

    public void setJobInfo(JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    /**
     * Passes the four strings unchanged, in order, to the sender's sendGift.
     */
    public void sendExtraMessage(String first, String second, String third, String fourth) {
        chatDataManager.sendGift(first, second, third, fourth);
    }

    /**
     * reload all new messages
     */
    public void refreshMessages() {
        // Called from onVisibleRefresh, and for incoming messages while the fragment is not
        // paused.
        chatDataManager.postLastTimeProbe();
    }

    /**
     * Posts ReceiveJobEvent only when the value from SaveCache.getShenFen is "2".
     */
    public void checkJobReceive(){
        if(SaveCache.getShenFen(getActivity().getApplication()).equals("2")) {
            EventBus.getDefault().post(new ReceiveJobEvent());
        }
    }

    /**
     * Registers with EventBus before the base onCreate runs; the matching unregister is in
     * releaseResources, called from onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the id and, when the sender already exists, pushes it there as well; before initData
     * the id reaches the sender when initData copies it.
     */
    public void setUserId(String userId) {
        this.remoteUserId = userId;
        if (chatDataManager != null) {
            chatDataManager.remoteId = userId;
        }
    }

    /**
     * Same pattern as setUserId, for chatMode on the sender.
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
        if (chatDataManager != null) {
            chatDataManager.chatMode = chatType;

        }
    }

    /**
     * Also called from onRemoteUserInfo with the profile nickname, which replaces any name the
     * host set.
     */
    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
        if (chatDataManager != null) {
            chatDataManager.remoteName = remoteName;
        }
    }

    /**
     * true hides the mode layout and the more icon when they exist; false only records the flag
     * and leaves their visibility alone. initViewState calls it again, so a flag set before the
     * views exist still takes effect.
     */
    public void setInputDisabled(boolean b) {
        inputModeHidden = b;
        if (inputModeHidden) {
            if (modeLayout != null) {
                modeLayout.setVisibility(View.GONE);
            }
            if (moreIcon != null) {
                moreIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view by id. Several, such as the emoji grid and the overlay view, are
     * null-checked where used; others are used directly and must exist in fragment_chat.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        editParentView = (EditParentView) findViewById(R.id.editParentView);
        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_des);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        sendButton = (TextView) findViewById(R.id.tv_send);
        voiceButton = (TextView) findViewById(R.id.tv_voice);
        inputEdit = (EditText) findViewById(R.id.et_input);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        inputIcon = (ImageView) findViewById(R.id.iv_input);
        moreIcon = (ImageView) findViewById(R.id.iv_more);

        chooseIcon = (ImageView) findViewById(R.id.iv_choose);
        picIcon = (ImageView) findViewById(R.id.iv_pic);
        takeIcon = (ImageView) findViewById(R.id.iv_take);
        giftIcon = (ImageView) findViewById(R.id.iv_gift);
        voiceCallIcon = (ImageView) findViewById(R.id.iv_voicecall);

        morePanel = (LinearLayout) findViewById(R.id.moreLL);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.recordview);
        pullLayout = (PullLayout) findViewById(R.id.pullView);

        chatList = (MyRecyclerView) findViewById(R.id.rv_list);
        aboveBottomView = findViewById(R.id.view_above_bottomLL);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLL);
        modeLayout = (RelativeLayout) findViewById(R.id.modeRL);

        rightLayout = (RelativeLayout) findViewById(R.id.rightRL);
        emojiRecycler = (MyRecyclerView) findViewById(R.id.rv_emoji);
        emojiIcon = (ImageView) findViewById(R.id.iv_emoji);
        shopInfoLayout = (ConstraintLayout) findViewById(R.id.cl_shop_info);
        shopPicIcon = (ImageView) findViewById(R.id.iv_shop_pic);
        shopTitleText = (TextView) findViewById(R.id.tv_shop_txt);
        shopPriceText = (TextView) findViewById(R.id.tv_shop_price);
        shopCloseIcon = (ImageView) findViewById(R.id.iv_shop_close);
        shopSendButton = (TextView) findViewById(R.id.tv_shop_send);
        reportIcon = (ImageView) findViewById(R.id.iv_report);
    }

    /**
     * Needs job data. A last id of "0" marks the job as first and sends it at once. Any other id
     * that differs from the current job marks it as not first and asks for confirmation through
     * the tip dialog. The same id sends nothing.
     */
    public void handleJobLastId(String last_id) {
        if (jobInfo == null) {
            return;
        }
        if ("0".equals(last_id)) {
            jobInfo.isFirst = "1";
            sendJobMessage();
        } else if (!jobInfo.id.equals(last_id)) {
            jobInfo.isFirst = "0";
            showJobTipDialog();
        }
    }

    /**
     * Uses the fragment_chat layout, whose ids findViews looks up.
     */
    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_chat);
    }

    /**
     * The AppConfig flag decides the mode layout's visibility, and setInputDisabled then hides it
     * again when input is disabled. Header and footer of the pull layout are both switched off.
     */
    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        if (AppConfig.chatModeEnabled) {
            modeLayout.setVisibility(View.VISIBLE);
        } else {
            modeLayout.setVisibility(View.GONE);
        }
        setInputDisabled(inputModeHidden);
        pullLayout.setNeedFooter(false);
        pullLayout.setNeedHeader(false);
        if (!StringUtil.isEmptyOrNull(remoteName)) {
            titleText.setText(remoteName);
        }
        refreshUserInfo();
        showShopInfo();
    }

    /**
     * hashId is taken before initChatList hands it to the adapter, and the sender is configured
     * before any load. If the own account fails the chat check, the method returns after the toast
     * and close request, leaving list, emoji grid and loads uninitialised. Otherwise it builds the
     * list and grid, starts the first load, and resets the paging bounds and list. It then
     * attaches the input to the keyboard watcher and requests emoticons and job status.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        hashId = hashCode();
        chatDataManager = new ChatSender(getActivity().getApplication());
        chatDataManager.setActivity(getActivity());
        chatDataManager.chatMode = chatType;
        chatDataManager.remoteId = remoteUserId;
        chatDataManager.remoteName = remoteName;
        selectedPhotos = new ArrayList<>();
        released = false;
        userCache = UserCache.getInstance().getCache();
        chatDataManager.userCache = userCache;
        checkResult = UnrestrictedChatChecker.checkChat(userCache);
        if (!checkResult.canChat) {
            showToast(checkResult.reason);
            if (backListener != null) {
                backListener.onClose();
            }
            return;
        }
        if (checkResult.needKoufei) {
            inputEdit.setHint(checkResult.koufeitip);
        }
        chatDataManager.checkResult = checkResult;
        initChatList();
        initEmojiPanel();
        loadChatMessages();
        resetChatList();
        editParentView.setEditView(inputEdit);
        loadEmoticonShop();
        checkGroupChat();
        initExtras();
        requestJobStatus();
    }

    /**
     * Emoticon list loader, created in loadEmoticonShop.
     */
    private EmoticonListLoader emoticonManager;
    /**
     * Emoji lookup table handed to the chat adapter.
     */
    private HashMap<String, String> emojiHashMap;
    private ArrayList<PlistQqEmojiInfo> emojiList;
    private EmojiAdapter emojiAdapter;
    private GridLayoutManager emojiLayoutManager;

    /**
     * Optional views are null-checked before getting the shared click handler; backIcon,
     * voiceIcon, inputIcon and rightLayout are used directly.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);

        backIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        inputIcon.setOnClickListener(this);

        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }
        if (takeIcon != null) {
            takeIcon.setOnClickListener(this);
        }
        if (chooseIcon != null) {
            chooseIcon.setOnClickListener(this);
        }
        if (picIcon != null) {
            picIcon.setOnClickListener(this);
        }
        if (morePanel != null) {
            morePanel.setOnClickListener(this);
        }
        if (aboveBottomView != null) {
            aboveBottomView.setOnClickListener(this);
        }
        if (emojiIcon != null) {
            emojiIcon.setOnClickListener(this);
        }
        if (giftIcon != null) {
            giftIcon.setOnClickListener(this);
        }
        if (voiceCallIcon != null) {
            voiceCallIcon.setOnClickListener(this);
        }
        if (moreIcon != null) {
            moreIcon.setOnClickListener(this);
        }
        rightLayout.setOnClickListener(this);

        // Any touch on the input closes the more panel, the emoji grid and the other panels. It
        // returns false, so the EditText still handles the touch itself.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (morePanel.getVisibility() != View.GONE) {
                    hideMorePanel();
                }
                if (emojiRecycler != null && emojiRecycler.getVisibility() != View.GONE) {
                    hideEmojiPanel();
                }
                if (mediaPanelOpen) {
                    hideMediaPanel();
                }
                if (emojiPanelOpen) {
                    hideStickerPanel();
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // An empty field hides the send button and, unless input is disabled, shows the more
            // icon. Any text shows the send button, forces text mode and hides the more icon.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    if (sendButton != null) {
                        sendButton.setVisibility(View.GONE);
                    }
                    if (moreIcon != null && !inputModeHidden) {
                        moreIcon.setVisibility(View.VISIBLE);
                    }
                } else {

                    if (sendButton != null) {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    showTextInput();

                    if (moreIcon != null && !inputModeHidden) {
                        moreIcon.setVisibility(View.GONE);
                    }

                }
            }
        });

        editParentView.setEditListener(new EditListener() {
            // On keyboard hide the margins return to 0, the gift icon and overlay are reset, and a
            // pending request from the emoji button opens the emoji grid.
            @Override
            public void onKeyboardHide() {
                super.onKeyboardHide();
                adjustBottomMargin(0);
                if (giftIcon != null) {
                    giftIcon.setVisibility(View.VISIBLE);
                }
                if (aboveBottomView != null) {
                    aboveBottomView.setVisibility(View.INVISIBLE);
                }
                if (reopenPanelOnHide) {
                    showEmojiPanel();
                    showKeyboardPanel();
                    reopenPanelOnHide = false;
                }
            }

            // The gift icon hides while typing, and the overlay becomes visible so that a tap
            // outside reaches the overlay's click handler.
            @Override
            public void onKeyboardShow(int bottom) {
                super.onKeyboardShow(bottom);
                if (giftIcon != null) {
                    giftIcon.setVisibility(View.INVISIBLE);
                }
                adjustBottomMargin(bottom);
                if (aboveBottomView != null) {
                    aboveBottomView.setVisibility(View.VISIBLE);
                }
            }
        });


        // A pull loads the next page of older messages, bounded by loadBeforeTime.
        pullLayout.setPullListener(new PullLayout.PullListener() {

            @Override
            public void onRefresh(PullLayout layout) {
                loadHistoryMessages();
            }
        });
        voiceRecordView.setListener(new VoiceRecordView.RecordListener() {
            // Recordings under 500 ms get a too-short toast and the button text is reset; longer
            // ones set a different button text.
            @Override
            public void onRecordLength(long recordTime) {
                if (recordTime < 500) {
                    showShortToast(getResources().getString(R.string.Chat_time_tip));
                    voiceButton.setText(getResources().getString(R.string.Chat_anzhu_txt));
                } else {
                    voiceButton.setText(getResources().getString(R.string.Chat_error_tip));
                }
            }

            @Override
            public void onRecordCancelled() {
                voiceButton.setText(getResources().getString(R.string.Chat_error_tip));
            }

            @Override
            public void onRecordReleased() {
                voiceButton.setText(getResources().getString(R.string.Chat_songkai_send));
            }

            @Override
            public void onRecordIdle() {
                voiceButton.setText(getResources().getString(R.string.Chat_anzhu_txt));
            }


            // Only recordings of at least 500 ms are posted, with their file path and length;
            // shorter ones only show the toast.
            @Override
            public void onRecordFinished(String s, long time) {
                voiceButton.setText(getResources().getString(R.string.Chat_anzhu_txt));
                if (time < 500) {
                    showShortToast(getResources().getString(R.string.Chat_time_tip));
                } else {
                    chatDataManager.postVoice(s, time);
                }
            }

        });
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN starts recording into a new mp3 file named by the current
                // millisecond time. On ACTION_UP, a finger that ended more than 150 pixels above
                // its start calls onRecordIdle, otherwise onRecordCancelled. ACTION_MOVE turns
                // cancel mode on beyond the same 150 pixels: a start of 900 and a current 700 give
                // 200. Returning true keeps the whole gesture on this button.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        voiceRecordView.startRecord(StoragePaths.CHAT_DIR + DateUtil.getCurrentMS() + ".mp3");
                        break;
                    case MotionEvent.ACTION_UP:
                        float endY = event.getY();
                        if (touchStartY - endY > 150) {
                            voiceRecordView.onRecordIdle();
                        } else {
                            voiceRecordView.onRecordCancelled();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        voiceRecordView.onRecordIdle();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        if (touchStartY - y > 150) {
                            voiceRecordView.setHint(getResources().getString(R.string.Chat_songkai_cancel));
                            voiceRecordView.setCancelMode(true);
                        } else {
                            voiceRecordView.setHint(getResources().getString(R.string.Chat_up_cancel));
                            voiceRecordView.setCancelMode(false);
                        }
                        break;

                }

                return true;
            }
        });
        // The player is a shared instance, so this listener replaces any earlier one until
        // releaseResources clears it. It starts and stops the voice message animation.
        MediaPlayerUtil.getInstance().setListener(new MediaPlayerUtil.Listener() {
            @Override
            public void onStart() {
                if (chatAdapter != null) {
                    chatAdapter.resumeVoiceAnimation();
                }
            }

            @Override
            public void onException() {
                if (chatAdapter != null) {
                    chatAdapter.stopVoiceAnimation();
                }
            }

            @Override
            public void onFinish() {
                if (chatAdapter != null) {
                    chatAdapter.stopVoiceAnimation();
                }
            }
        });

        // These shop and report views are used without null checks.
        shopInfoLayout.setOnClickListener(this);
        shopCloseIcon.setOnClickListener(this);
        shopSendButton.setOnClickListener(this);
        reportIcon.setOnClickListener(this);

    }

    private void hideMediaPanel() {
    }

    private void hideStickerPanel() {
    }

    /**
     * Central click dispatcher for every view wired in setListeners.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                if (backListener != null) {
                    backListener.onClose();
                }
                break;
            case R.id.iv_voice:
                requestRecordPermission();
                break;
            case R.id.iv_input:
                showTextInput();
                break;
            // Settings open only for one-to-one chats, with the remote profile and id.
            case R.id.iv_report:
                if (chatType == 0) {
                    Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
                    intent.putExtra("USERINFO", remoteUser);
                    intent.putExtra("USERID", remoteUserId);
                    startActivity(intent);
                }

                break;
            case R.id.tv_send://发送
                sendTextMessage();
                break;
            // A visible panel without keyboard closes. A gone panel with the keyboard only closes
            // the keyboard, so a second tap opens the panel. A gone panel without keyboard closes
            // the other panels and opens. The last branch covers a visible panel with the
            // keyboard, and an INVISIBLE panel as left by the gift button, and opens it.
            case R.id.iv_more:
                if (morePanel.getVisibility() == View.VISIBLE && !isKeyboardShown()) {
                    hideMorePanel();
                } else if (morePanel.getVisibility() == View.GONE && isKeyboardShown()) {
                    hideKeyboard(getActivity(), v);
                } else if (morePanel.getVisibility() == View.GONE && !isKeyboardShown()) {
                    hideEmojiPanel();
                    hideMediaPanel();
                    showMorePanel();
                    chatList.scrollToBottom();
                } else {
                    hideStickerPanel();
                    showMorePanel();
                    chatList.scrollToBottom();
                }

                break;
            case R.id.iv_take://相机
                openCamera();
                hideMorePanel();
                break;
            case R.id.iv_pic:
                showPicPickDialog();
                break;
            case R.id.iv_choose://相册
                pickImages();
                hideMorePanel();

                break;

            case R.id.view_above_bottomLL://点击其他地方 当前显示的面板们 关闭
                if (isKeyboardShown()) {
                    hideKeyboard(getActivity(), v);
                }
                if (emojiPanelOpen) {
                    hideStickerPanel();
                }
                if (mediaPanelOpen) {
                    hideMediaPanel();
                }
                if (isEmojiPanelVisible()) {
                    hideEmojiPanel();
                }
                if (morePanel.getVisibility() != View.GONE) {
                    hideMorePanel();
                }
                break;
            case R.id.iv_emoji:
                if (emojiPanelOpen) {
                    hideStickerPanel();
                }
                if (morePanel.getVisibility() != View.GONE) {
                    hideMorePanel();
                }
                if (isKeyboardShown()) {//表情按钮 如果键盘打开 关闭键盘

                    // The flag makes onKeyboardHide open the grid once the keyboard is gone.
                    hideKeyboard(getActivity(), v);
                    reopenPanelOnHide = true;
                } else {
                    // Without the keyboard the button toggles the grid and scrolls to the bottom
                    // when opening.
                    if (emojiRecycler != null) {
                        if (emojiRecycler.getVisibility() == View.VISIBLE) {
                            hideEmojiPanel();
                        } else {
                            showEmojiPanel();
                            chatList.scrollToBottom();
                        }
                    }

                    if (mediaPanelOpen) {
                        hideMediaPanel();
                    } else {
                        showKeyboardPanel();
                        chatList.scrollToBottom();
                    }
                }
                break;
            case R.id.iv_gift://点击礼物

                // Group chats get a toast and leave the panels unchanged.
                if (chatType == 1) {
                    showShortToast(getResources().getString(R.string.group_gift_tip));
                    return;
                }
                // INVISIBLE keeps the panel's space in the layout, unlike GONE, and sends the next
                // more-button tap into its last branch.
                morePanel.setVisibility(View.INVISIBLE);
                if (mediaPanelOpen) {
                    hideMediaPanel();
                }
                if (emojiRecycler != null) {
                    hideEmojiPanel();
                }

                if (emojiPanelOpen) {
                    hideStickerPanel();
                    if (morePanel.getVisibility() != View.GONE) {
                        hideMorePanel();
                    }
                } else {
                    showGiftPanel();
                    chatList.scrollToBottom();
                }

                break;
            case R.id.iv_voicecall:
                startVoiceCall();
                break;
            case R.id.cl_shop_info:
                openShopDetail();
                break;
            case R.id.iv_shop_close:
                shopInfoLayout.setVisibility(View.GONE);
                break;
            case R.id.rightRL:
                showCallDialog();
                break;
            case R.id.tv_shop_send:
                sendShopProduct();
                break;
            default:
                break;
        }
    }

    private MyRecyclerView emojiRecycler;
    /**
     * Y of the last ACTION_DOWN on the voice button, the reference for the 150 pixel swipe test.
     */
    private float touchStartY;
    /**
     * Shared by loadChatMessages and requestUserProfile, created by whichever runs first.
     */
    private UserManager userManager;
    private MessageManager messageManager;
    private TextView shopTitleText;
    private ImageView shopCloseIcon;
    private TextView shopSendButton;
    private ImageView reportIcon;
    private TextView shopPriceText;

    /**
     * Created in initChatList and bound to the sender's historyMessages list.
     */
    private ChatAdapter chatAdapter;
    private SubmitTipDialog settingDialog;
    private SubmitTipDialog jobTipDialog;
    /**
     * Set through setJobInfo; sendJobCommunicate, requestJobStatus and handleJobLastId return
     * early without it.
     */
    private JobInfo jobInfo;

    private void showSendFailTip(String info) {
    }

    /**
     * Calls reportUser for the given id through the UserManager shared with loadChatMessages.
     */
    private void requestUserProfile(String userid) {
        if (userManager == null) {
            userManager = new UserManager(getActivity().getApplication());
        }
        userManager.reportUser(getActivity(), userid);
    }
}
