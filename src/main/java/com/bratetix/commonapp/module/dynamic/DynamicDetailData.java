/*
 * Plain result holder; dynamicid lets a receiver match the answer to the post it asked for.
 */
package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

/**
 * Detail of the post dynamicid; dynamic is null when it could not be had.
 */
public class DynamicDetailData {
    public String dynamicid;
    public DynamicItem dynamic;
}
