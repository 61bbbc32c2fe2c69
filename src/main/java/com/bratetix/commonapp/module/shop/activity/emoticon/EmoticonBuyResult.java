package com.bratetix.commonapp.module.shop.activity.emoticon;

/**
 * Posted after an emoticon was bought.
 */
public class EmoticonBuyResult {
}
