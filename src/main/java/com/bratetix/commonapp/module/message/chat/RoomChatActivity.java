/*
 * Shows a ChatFragment with text input disabled over a translucent window. Tapping the surrounding
 * parentRL layout closes it, and the fragment's keyboard callback slides the content up.
 * recordGift sends a gift through RoomApi and queues a record. When a GiftSendHttpResult arrives
 * on EventBus, the oldest record is taken and, on success, posted into the chat by the fragment.
 * EventBus registration spans onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.module.room.RoomApi;
import com.bratetix.commonbase.fragment.FragmentHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatActivity extends BaseTransActivity {


    private String userId;
    private String nickname;
    private ChatFragment chatFragment;
    private FragmentHelper fragmentHost;
    private int chatGroupType;
    private LinearLayout realLayout;
    private RelativeLayout parentLayout;
    private RoomApi roomManager;
    /**
     * Gifts awaiting their send result, in send order; null until the first gift.
     */
    private ArrayList<ChatGiftRecord> pendingGifts;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        userId = intent.getStringExtra("USERID");
        nickname = intent.getStringExtra("NICKNAME");
        chatGroupType = intent.getIntExtra("CHATGROUPTYPE", 0);
    }

    @Override
    protected void findViews(Bundle bundle) {
        realLayout = (LinearLayout) findViewById(R.id.realLL);
        parentLayout = (RelativeLayout) findViewById(R.id.parentRL);
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_roomchat);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        parentLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.parentRL) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops gift results from arriving while the fragment is being
        // removed.
        EventBus.getDefault().unregister(this);
        fragmentHost.removeFragment(chatFragment);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGiftResult(GiftSendHttpResult event) {
        // Results are matched to gifts in FIFO order: each result consumes the oldest record from
        // recordGift. This assumes one result per sendGift, arriving in send order; a result with
        // no queued record is ignored. A failed send drops its record without posting a message.
        if (pendingGifts == null || pendingGifts.isEmpty()) {
            return;
        }
        ChatGiftRecord giftRecord = pendingGifts.remove(0);
        if (event.success) {
            if (chatFragment != null) {
                chatFragment.sendExtraMessage(giftRecord.giftId, giftRecord.giftName, giftRecord.count, giftRecord.giftUrl);
            }
        }
    }

    /**
     * The RoomApi instance is created on first use and kept. The record is queued after sendGift
     * is issued, and pendingGifts is created lazily.
     */
    protected void recordGift(String userId, String giftId, String count, String giftName, String giftUrl) {
        if (roomManager == null) {
            roomManager = new RoomApi(this);
        }
        roomManager.sendGift(userId, giftId, count);

        if (pendingGifts == null) {
            pendingGifts = new ArrayList<>();
        }
        ChatGiftRecord giftRecord = new ChatGiftRecord();//先添加到需要发送的礼物的集合
        giftRecord.count = count;
        giftRecord.giftId = giftId;
        giftRecord.giftName = giftName;
        giftRecord.giftUrl = giftUrl;
        pendingGifts.add(giftRecord);
    }

    @Override
    protected void afterInit(Bundle bundle) {
        // Unlike ChatActivity, input is disabled and no shop or job data is passed.
        fragmentHost = new FragmentHelper(this, R.id.framelayout);
        chatFragment = new ChatFragment();
        chatFragment.setUserId(userId);
        chatFragment.setInputDisabled(true);
        chatFragment.setRemoteName(nickname);
        chatFragment.setChatType(chatGroupType);
        chatFragment.setChatEventListener(new ChatEventListener() {


            @Override
            public boolean onKeyboardOffset(int offset) {
                super.onKeyboardOffset(offset);
                // Moves the content up by the reported amount: an offset of 600 shifts realLayout
                // 600 pixels up. Returning true replaces the default false.
                realLayout.setTranslationY(-offset);
                return true;
            }

            @Override
            public void onClose() {
                super.onClose();
                finish();
            }
        });
        fragmentHost.showFragment(chatFragment);
    }
}
