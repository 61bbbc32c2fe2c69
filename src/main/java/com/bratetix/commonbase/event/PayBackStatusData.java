/*
 * Subscribers on the default EventBus receive one object per post; postSuccess sends status 1 and
 * postFalure sends status 0.
 */
package com.bratetix.commonbase.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of a payment, posted on EventBus: status 1 paid, 0 not paid.
 */
public class PayBackStatusData {
    public int status;

    public PayBackStatusData(int status) {
        this.status = status;
    }

    public static void postSuccess() {
        EventBus.getDefault().post(new PayBackStatusData(1));
    }

    public static void postFalure() {
        EventBus.getDefault().post(new PayBackStatusData(0));
    }
}
