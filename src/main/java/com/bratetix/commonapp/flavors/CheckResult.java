/*
 * Plain value holder whose fields stay false or null until something fills them.
 */
package com.bratetix.commonapp.flavors;

/**
 * 聊天检查结果: whether chat is allowed, why not, and whether a fee applies.
 */
public class CheckResult {
    public boolean canChat;
    public String reason;//不能聊天的原因
    public boolean needKoufei;//是否需要扣费
    public String koufeitip;//扣费提示
}
