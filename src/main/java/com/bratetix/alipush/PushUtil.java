/*
 * Binds a user to this device through PushService and returns the device id for upload.
 */
package com.bratetix.alipush;

/**
 * Push ids for the app's backend.
 */
public class PushUtil {

    /**
     * Binds userid to this device at the push service and returns the device's push id, which the
     * app uploads as its device token.
     */
    public static String getPushId(String userid) {
        PushService service = PushService.get();
        // A later call with another userid replaces this binding, while the id returned stays the
        // same for the whole process.
        service.bindAccount(userid);
        return service.getDeviceId();
    }
}
