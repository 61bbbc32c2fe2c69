/*
 * Callback hooks for the seat view; every method is an empty default, so a caller can subclass
 * this and override only the events it needs.
 */
package com.bratetix.commonapp.widget.dianpingpk;

import com.bratetix.live.entity.MicStatusInfo;

public class DianPingListener {

    /**
     * 连麦view布局完成，可以开始使用
     */
    public void onReady() {
    }

    public void onUserChange(String key, String status, int pos, MicStatusInfo.User user) {
    }

    public void onValueChange(String key, String value, int pos) {
    }

    /**
     * 当前View 状态改变
     *
     * @param selfOnMic 自己状态
     * @param selfMute  自己是否静麦
     */
    public void onStateChange(boolean selfOnMic, boolean selfMute) {

    }
}
