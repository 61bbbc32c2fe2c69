/*
 * Carries the picture path of a picked sticker.
 */
package com.bratetix.commonapp.pojo.emoticon;

import java.io.Serializable;

/**
 * A bought sticker was picked; path is its picture on the image host.
 */
public class EmoticonClickEvent implements Serializable {
    public String path;
}
