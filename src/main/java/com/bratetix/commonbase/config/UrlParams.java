/*
 * Builds request URLs by appending query parameters. Most appenders pick their separator from the
 * URL as it stands: "?" when it has none, nothing when it ends in "?", and "&" otherwise.
 * appendCommonParams runs appendToken, appendRoomNumber and appendRefreshBalance in order, and
 * appendToken finishes with appendDefaultParams. A named parameter is skipped when its name
 * already appears anywhere in the URL.
 */
package com.bratetix.commonbase.config;

import lib.util.StringUtil;

public class UrlParams {
    /**
     * 拼接其他参数
     */
    public static String appendParams(String url, String... singleParams) {
        if (StringUtil.isEmptyOrNull(url)) {
            return url;
        }
        if (singleParams != null) {
            if (singleParams != null && singleParams.length > 0) {
                for (int i = 0; i < singleParams.length; i++) {
                    String spilt = "?";
                    if (url.contains("?")) {//存在?
                        if (url.endsWith("?")) {//?在末尾
                            spilt = "";
                        } else {//?不在末尾
                            spilt = "&";
                        }
                    }
                    // Nothing checks whether the piece is already present, so passing the same
                    // name twice adds it twice.
                    url = url + spilt + singleParams[i];

                }
            }
        }
        return url;

    }

    /**
     * 拼接统一参数
     */
    private static String appendDefaultParams(String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return url;
        }
        String spilt = "?";
        if (url.contains("?")) {//存在?
            spilt = "&";
        }
        String from = "";
        // Any occurrence of the substring from blanks both the separator and the value, so the URL
        // comes out unchanged.
        if (url.contains("from")) {
            spilt = "";
            from = "";
        } else {
            from = "from=android";
        }

        url = url + spilt + from;

        // Recomputed because the from step may have just added the first "?".
        spilt = "?";
        if (url.contains("?")) {//存在?
            spilt = "&";
        }

        String platform = "";
        if (url.contains("platform")) {
            spilt = "";
            platform = "";
        } else {
            platform = "platform=android";
        }
        url = url + spilt + platform;
        return url;

    }

    /**
     * 拼接token
     */
    public static String appendToken(String url, String token) {
        if (StringUtil.isEmptyOrNull(url)) {
            return url;
        }
        String spilt = "?";
        if (url.contains("?")) {//存在?
            if (url.endsWith("?")) {//?在末尾
                spilt = "";
            } else {//?不在末尾
                spilt = "&";
            }
        }

        // String concatenation turns a null token into token=null.
        String tokenStr = "token=" + token;

        // The check scans the whole URL, path included, so any occurrence of token leaves only the
        // default parameters to be added.
        if (url.contains("token")) {
            spilt = "";
            tokenStr = "";
        }

        url = url + spilt + tokenStr;

        // Runs after the token step so its separator sees any "?" that step added.
        url = appendDefaultParams(url);

        return url;

    }

    private static String appendUserId(String url, String userId) {
        if (StringUtil.isEmptyOrNull(url)) {
            return url;
        }
        String spilt = "?";
        if (url.contains("?")) {//存在?
            if (url.endsWith("?")) {//?在末尾
                spilt = "";
            } else {//?不在末尾
                spilt = "&";
            }
        }

        String userIdStr = "userid=" + userId;

        if (url.contains("userid")) {
            spilt = "";
            userIdStr = "";
        }

        url = url + spilt + userIdStr;
        return url;
    }



    public static String appendCommonParams(String url, String token, String roomnumber) {
        url = appendToken(url, token);
        url = appendRoomNumber(url, roomnumber);
        url = appendRefreshBalance(url);
        return url;
    }

    private static String appendRoomNumber(String url, String roomnumber) {
        if (StringUtil.isEmptyOrNull(url)) {
            return url;
        }
        String spilt = "?";
        if (url.contains("?")) {//存在?
            if (url.endsWith("?")) {//?在末尾
                spilt = "";
            } else {//?不在末尾
                spilt = "&";
            }
        }

        String channelStr = "roomnumber=" + roomnumber;
        if (url.contains("roomnumber")) {
            spilt = "";
            channelStr = "";
        }
        url = url + spilt + channelStr;

        return url;
    }

    private static String appendRefreshBalance(String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return url;
        }
        String spilt = "?";
        if (url.contains("?")) {//存在?
            if (url.endsWith("?")) {//?在末尾
                spilt = "";
            } else {//?不在末尾
                spilt = "&";
            }
        }

        String platform = "refresh_balance=1";
        if (url.contains("refresh_balance")) {
            spilt = "";
            platform = "";
        }
        url = url + spilt + platform;
        return url;
    }




    public static String  resolveUrl(String baseUrl,String url){
            if (!StringUtil.isURL(url)) {
                url = baseUrl + url;
            }
            return url;
    }





}
