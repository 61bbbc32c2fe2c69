/*
 * Each method sets status on this instance (and msg for errors) and then posts the instance itself
 * on the default EventBus, which notifies registered subscribers.
 */
package com.bratetix.commonapp.module.user;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class UserOutData implements Serializable {
    public static final int STATUS_ERROR = 0;//需要处理的错误，提示给用户
    public static final int STATUS_LOGINOUT = 1;//用户被下线


    public int status;

    public String msg;

    public String login_toast;

    public void error(String msg) {
        this.status = STATUS_ERROR;
        this.msg = msg;
        EventBus.getDefault().post(this);
    }

    /**
     * msg is left as it was, so subscribers seeing STATUS_LOGINOUT should not read it.
     */
    public void loginOut() {
        this.status = STATUS_LOGINOUT;
        EventBus.getDefault().post(this);
    }
}
