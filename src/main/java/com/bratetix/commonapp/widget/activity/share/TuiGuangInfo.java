/*
 * Serializable server data for the promotion page. Every value, numbers included, is a string, so
 * the sizes and the top and left offsets must be parsed before the QR code is laid out on the
 * background.
 */
package com.bratetix.commonapp.widget.activity.share;

import java.io.Serializable;

/**
 * Promotion page data: background and QR sizes and position (integer strings, page units), the
 * link and its text, the background picture.
 */
public class TuiGuangInfo implements Serializable {
    public String page_bg_w;
    public String page_bg_h;
    public String page_qr_w;
    public String page_qr_h;
    public String top;
    public String left;
    public String share_url_str;
    public String share_page_bg;
    public String share_url;
}
