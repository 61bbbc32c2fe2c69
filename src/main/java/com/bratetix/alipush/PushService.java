/*
 * Keeps one instance per process that pairs a random device id with the account currently bound.
 * PushUtil binds an account when it asks for the id, and PushHelper clears the account on logout.
 */
package com.bratetix.alipush;

import java.util.UUID;

/**
 * Plain stand-in for the push vendor's service behind PushHelper and PushUtil (the vendor SDK is
 * not part of this build and its servers cannot be reached): it gives this device an id for the
 * process and remembers which account is bound to it. It delivers no pushes.
 */
class PushService {
    private static PushService instance;

    /**
     * A random UUID with its dashes removed gives 32 hex characters, and nothing stores it, so
     * each process start gets a new id.
     */
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private String account;

    /**
     * The method runs under the class lock, so callers racing on the first call still share one
     * instance.
     */
    static synchronized PushService get() {
        if (instance == null) {
            instance = new PushService();
        }
        return instance;
    }

    String getDeviceId() {
        return deviceId;
    }

    synchronized void bindAccount(String account) {
        this.account = account;
    }

    synchronized void unbindAccount() {
        account = null;
    }

    synchronized String getAccount() {
        return account;
    }
}
