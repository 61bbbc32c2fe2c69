/*
 * Hosts a one-to-one or group chat. initIntent copies the peer id, nickname, chat type and
 * optional shop and job objects from the intent extras, deriving the id from a JSON extra map when
 * none is given. afterInit passes these fields to a new ChatFragment shown in the framelayout
 * container, and the fragment's close callback finishes the activity. The activity is an EventBus
 * subscriber from onCreate until onDestroy, where it also removes the fragment. The raw screen
 * position of the latest touch-down is kept for subclasses.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.home.event.ShopInfo;
import com.bratetix.commonapp.module.job.JobInfo;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonbase.fragment.FragmentHelper;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseTitleActivity {
    /**
     * Raw JSON string from the extraMap extra; it is only parsed when the USERID extra is empty.
     */
    private String extraMap;
    /**
     * One instance is reused for every touch, so a caller holding the result of getTouchPoint sees
     * later positions too.
     */
    private Point touchPoint = new Point();
    private String pendingKey;
    private boolean chatFlagReadOnly;

    private String userId;
    private String nickname;
    private ChatFragment chatFragment;
    private FragmentHelper fragmentHost;
    private int chatGroupType;
    private ShopInfo shopInfo;
    private String chatTitle;
    private LinearLayout parentLayout;
    private JobInfo jobInfo;

    /**
     * Runs after readExtras has filled the fields it reads; shop and job data are handed over only
     * when the intent carried them.
     */
    private void initFragment() {
        fragmentHost = new FragmentHelper(this, R.id.framelayout);
        chatFragment = new ChatFragment();
        chatFragment.setUserId(userId);
        chatFragment.setRemoteName(nickname);
        chatFragment.setChatType(chatGroupType);
        if (shopInfo != null) {
            chatFragment.setShopInfo(shopInfo);
        }
        if (jobInfo != null) {
            chatFragment.setJobInfo(jobInfo);
        }

        chatFragment.setChatEventListener(new ChatEventListener() {

            @Override
            public void onClose() {
                super.onClose();
                finish();
            }
        });
        fragmentHost.showFragment(chatFragment);
    }


    /**
     * A caller-built intent keeps its extras because setClass only retargets it. A null intent
     * starts the chat with no extras, so userId stays null.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, ChatActivity.class);
        } else {
            intent.setClass(context, ChatActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        readExtras(intent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is recorded, before dispatch, so the point marks where the current
        // gesture began even if a child consumes the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) ev.getRawX();
            touchPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void adaptScreen() {
        super.adaptScreen();
        saveScreenHeight(parentLayout);
    }

    @Override
    protected void afterAdaptScreen() {
        super.afterAdaptScreen();

    }

    protected Point getTouchPoint() {
        return touchPoint;
    }

    protected void setPendingKey(String key, boolean readOnly) {
        pendingKey = key;
        chatFlagReadOnly = readOnly;
    }

    @Override
    protected void findViews(Bundle bundle) {
        parentLayout = (LinearLayout) findViewById(R.id.parentLL);
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);

    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void afterInit(Bundle bundle) {
        initFragment();
    }


    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
    }

    protected void onChatReady() {

    }

    protected void onChatMessageSent(String messageId, String type, String text, String userId, String nickname) {

    }

    protected void onReportRequested(String input) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshChatBalanceEvent(NotifyUserData event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes the fragment added in initFragment through the same helper.
        fragmentHost.removeFragment(chatFragment);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void readExtras(Intent intent) {
        // Missing string extras read as null and a missing CHATGROUPTYPE as 0.
        userId = intent.getStringExtra("USERID");
        nickname = intent.getStringExtra("NICKNAME");
        chatGroupType = intent.getIntExtra("CHATGROUPTYPE", 0);
        extraMap = intent.getStringExtra("extraMap");
        shopInfo = (ShopInfo) intent.getSerializableExtra("data");
        jobInfo = (JobInfo) intent.getSerializableExtra("job_info");
        // Runs last so it can see whether USERID was supplied.
        resolveUserId(extraMap);
    }


    /**
     * Fills userId only when USERID was empty and the map is non-empty, and a non-empty group_id
     * wins and forces chatGroupType to 1. Example: {"userid":"7","group_id":"45"} gives "G45" with
     * type 1, and {"userid":"7"} gives "7" with type unchanged. Malformed JSON is logged and
     * leaves userId as it was.
     */
    private void resolveUserId(String extraMap) {
        if (StringUtil.isEmptyOrNull(userId)) {
            if (!StringUtil.isEmptyOrNull(this.extraMap)) {
                String userId = "";
                try {
                    String u_userId = new JSONObject(extraMap).optString("userid");
                    String groupId = new JSONObject(extraMap).optString("group_id");
                    if (!StringUtil.isEmptyOrNull(groupId)) {// group_id为空，就使用userId，否则使用group_id
                        userId = "G" + groupId;
                        chatGroupType = 1;
                    } else {
                        if (!StringUtil.isEmptyOrNull(u_userId)) {
                            userId = u_userId;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!StringUtil.isEmptyOrNull(userId)) {
                    this.userId = userId;
                }
            }

        }
    }

    private String stripGroupPrefix(String userId) {
        if (!StringUtil.isEmptyOrNull(userId) && userId.contains("G")) {
            return userId.replace("G", "");
        }
        return userId;
    }

    public void onTest(View view) {
        // chatFragment exists only after afterInit has run.
        chatFragment.checkJobReceive();
    }
}
