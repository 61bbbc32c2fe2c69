/*
 * Unbinds the account from the shared PushService instance when the user logs out.
 */
package com.bratetix.alipush;

/**
 * Push account handling around login and logout.
 */
public class PushHelper {

    // On logout the account is unbound, so this device gets no more pushes for it.
    public static void onLogout() {
        PushService.get().unbindAccount();
    }
}
