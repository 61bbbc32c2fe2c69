/*
 * A plain holder of public fields with no logic or defaults: unset ints are 0 and unset strings
 * are null.
 */
package com.bratetix.commonbase.event;

/**
 * Result of a third-party sign-in, posted on EventBus.
 */
public class SdkLoginData {
    public int sdk_status;
    public int sdk_platform;
    public String unionid;
    public String openid;
    public String access_token;
    public String screen_name;
    public String profile_image_url;
    public String gender;
    public String aliauthcode;
    public String aliuserid;
}
