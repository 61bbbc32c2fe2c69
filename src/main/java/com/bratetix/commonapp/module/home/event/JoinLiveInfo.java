/*
 * Serializable wrapper holding a single User in its anchor field.
 */
package com.bratetix.commonapp.module.home.event;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * 用于传递主播信息
 */
public class JoinLiveInfo implements Serializable {
    public User anchor;//主播
}
