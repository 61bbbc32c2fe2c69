/*
 * Exposes one static, no-argument start method that changes no state.
 */
package com.bratetix.commonapp.navigate;

public class RouteUtil {

    public static void start() {
    }
}
