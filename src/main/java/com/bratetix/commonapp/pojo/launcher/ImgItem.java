/*
 * Holds the address of one welcome image.
 */
package com.bratetix.commonapp.pojo.launcher;

import java.io.Serializable;

/**
 * One welcome image (WelcomeImgCache).
 */
public class ImgItem implements Serializable {
    public String img;//图片地址, 相对图片服务器或完整地址
}
