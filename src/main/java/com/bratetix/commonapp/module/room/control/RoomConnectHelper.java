package com.bratetix.commonapp.module.room.control;

import android.util.Log;

import com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData;

import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * One check pass per run(): ping timeout, chat reconnect and stream repush, each with its own
 * timer and attempt counter.
 */
public class RoomConnectHelper implements Runnable {

    /**
     * 60,000 ms without a setLastMessageTime update counts as a ping timeout.
     */
    private static final long PING_TIMEOUT = 1 * 60 * 1000;
    private static final long REPUSH_DEFAULT_INTERVAL = 5 * 1000;//刷流间隔
    private static final long RECONNECT_DEFAULT_INTERVAL = 5 * 1000;//聊天室链接间隔
    private static final String TAG = "RoomConnectHelper";
    private boolean pingEnabled = true;
    private boolean reconnectEnabled = false;

    private long lastPingMS;
    private long lastReconnectMS;
    private long reconnectInterval = RECONNECT_DEFAULT_INTERVAL;
    private int reconnectCount = 0;

    private boolean repushEnabled = false;
    private long lastRepushMS;
    private long repushInterval = REPUSH_DEFAULT_INTERVAL;
    private int repushCount = 0;

    private RepushStatusData repushStatus;
    private RoomConnectListener listener;

    public RoomConnectHelper(RoomConnectListener listener) {
        this.listener = listener;
    }

    public void setPingEnabled(boolean pingEnabled) {
        this.pingEnabled = pingEnabled;
    }

    public void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
        // Switched off once the socket opens or the room is joined or left, so the next drop
        // starts a new cycle of five attempts.
        if (!reconnectEnabled) {
            this.reconnectCount = 0;
        }
    }

    public void setLastMessageTime(long ms) {
        this.lastPingMS = ms;
    }

    @Override
    public void run() {
        long ms = DateUtil.getCurrentMS();
        if (pingEnabled) {
            Log.d(TAG, "check ping");
            // lastPingMS starts at 0 and only setLastMessageTime moves it, so onPingTimeout fires on
            // every run until a new ping time is set.
            if (ms - lastPingMS >= PING_TIMEOUT) {
                listener.onPingTimeout();
            }
        }
        // lastReconnectMS is not advanced here while the interval grows by 5 s, so attempts fall
        // about 5, 10, 15, 20 and 25 s after setCloseTime.
        if (reconnectEnabled && (ms - lastReconnectMS >= reconnectInterval)) {
            Log.d(TAG, "reconnect...");
            reconnectCount++;
            // The fifth attempt is reported as final and stops reconnecting; onReconnect still
            // runs for it afterwards.
            if (reconnectCount >= 5) {
                setReconnectEnabled(false);
                listener.onReconnectResult(true);
                reconnectCount = 0;
            } else {
                listener.onReconnectResult(false);
            }
            reconnectInterval += RECONNECT_DEFAULT_INTERVAL;
            listener.onReconnect();
        }
        // Same schedule as reconnect; one RepushStatusData instance is reused and posted each
        // time, with canShowClose true only on the fifth attempt.
        if (repushEnabled && (ms - lastRepushMS >= repushInterval)) {
            if (repushStatus == null) {
                repushStatus = new RepushStatusData();
            }
            Log.d(TAG, "repush...");
            repushCount++;
            if (repushCount >= 5) {
                setRepushEnabled(false);
                repushStatus.canShowClose = true;
                repushCount = 0;
            } else {
                repushStatus.canShowClose = false;
            }
            repushInterval += REPUSH_DEFAULT_INTERVAL;
            EventBus.getDefault().post(repushStatus);
        }
    }

    /**
     * Restores the 5 s interval. Every failed attempt calls this again, so repushCount is kept
     * here and cleared when repush is switched off.
     */
    public void setErrorTime(long ms) {
        this.lastRepushMS = ms;
        this.repushInterval = REPUSH_DEFAULT_INTERVAL;
    }

    public void setCloseTime(long ms) {
        this.lastReconnectMS = ms;
        this.reconnectInterval = RECONNECT_DEFAULT_INTERVAL;
    }

    public void setRepushEnabled(boolean repushEnabled) {
        this.repushEnabled = repushEnabled;
        if (!repushEnabled) {
            this.repushCount = 0;
        }
    }
}
