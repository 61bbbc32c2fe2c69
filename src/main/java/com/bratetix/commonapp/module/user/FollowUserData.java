/*
 * isfollow holds a string flag, so compare it with equals, not ==.
 */
package com.bratetix.commonapp.module.user;

/**
 * Posted after a follow ("1") or unfollow ("0") of userid succeeded.
 */
public class FollowUserData {
    public String isfollow;
    public String userid;
}
