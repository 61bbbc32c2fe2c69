/*
 * Shared string constants: the Referer header name, the photo folder name, the fallback user
 * agent, and two page addresses.
 */
package com.bratetix.tbs;

public class AppConstants {

    public static final String REFERER_KEY = "Referer";
    public static final String APP_DIR_NAME = "MyApp";
    public static final String USER_AGENT = "User-Agent:Android";
    public static final String FEEDBACK_URL = "http://soft.imtt.qq.com/browser/tes/feedback.html";
    public static final String DEBUG_URL = "http://debugtbs.qq.com";
}
