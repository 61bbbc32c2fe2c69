package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

/**
 * One gift category of the cached category list.
 */
public class GiftCateItem implements Serializable {
}
