/*
 * Integer codes 0 to 6, each distinct, for the share targets, suitable for a switch.
 */
package com.bratetix.commonbase.config;

import java.io.Serializable;

public class ShareType  implements Serializable {
    public static final int TYPE_QQ = 0;
    public static final int TYPE_QZONE = 1;
    public static final int TYPE_WX = 2;
    public static final int TYPE_WXCIR = 3;
    public static final int TYPE_SINA = 4;
    public static final int TYPE_DD = 5;

    public static final int TYPE_MSG = 6;//短信分享方式
}
