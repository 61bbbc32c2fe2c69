/*
 * Decides whether chatting is allowed from an imstatus string. Empty or null allows chat; any
 * other value blocks it and is returned as the reason. Both overloads apply the same rule, one to
 * a UserCache and one to a User.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.user.User;

import lib.util.StringUtil;

/**
 * 聊天限制检查逻辑
 */
public class ChatPermissionChecker {

    /**
     * The argument must be non-null. When chat is allowed, reason is left unset.
     */
    public static CheckResult checkChat(UserCache userCache) {
        CheckResult result = new CheckResult();
        if (StringUtil.isEmptyOrNull(userCache.imstatus)) {
            result.canChat = true;
        } else {
            result.reason = userCache.imstatus;
            result.canChat = false;
        }
        return result;
    }

    public static CheckResult checkChat(User user) {
        CheckResult result = new CheckResult();
        if (StringUtil.isEmptyOrNull(user.imstatus)) {
            result.canChat = true;
        } else {
            result.reason = user.imstatus;
            result.canChat = false;
        }
        return result;
    }
}
