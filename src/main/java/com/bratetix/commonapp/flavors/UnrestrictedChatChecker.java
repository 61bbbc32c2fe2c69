/*
 * Always allows chat: both overloads ignore their argument and return canChat true with reason
 * unset. These static methods hide the parent's rather than override them, so the class named at
 * the call site decides which rule runs.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.user.User;

/**
 * 聊天限制检查逻辑
 */
public class UnrestrictedChatChecker extends ChatPermissionChecker {

    public static CheckResult checkChat(UserCache userCache) {
        CheckResult result = new CheckResult();
        result.canChat = true;
        return result;
    }

    public static CheckResult checkChat(User user) {
        CheckResult result = new CheckResult();
        result.canChat = true;
        return result;
    }
}
