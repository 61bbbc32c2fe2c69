/*
 * hashCode is a plain field and does not override Object.hashCode(); userCache carries the whole
 * cache.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.cache.user.UserCache;

/**
 * Posted when the own user has been applied to the cache; hashCode tells which caller asked.
 */
public class NotifyUserData {
    public UserCache userCache;
    public int hashCode;
}
