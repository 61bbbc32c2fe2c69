package com.bratetix.commonapp.pojo.emoticon;

import java.io.Serializable;

/**
 * An emoticon of the own list or the shop.
 */
public class EmoticonItem implements Serializable {
}
