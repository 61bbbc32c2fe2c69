/*
 * One parsed entry of LevelCache's JSON lists, keyed there by its level string.
 */
package com.bratetix.commonapp.cache.level;

import java.io.Serializable;

/**
 * One user or anchor level and its icon.
 */
public class UserLevel implements Serializable {
    public String level;
    public String realimg;//等级图标地址
}
