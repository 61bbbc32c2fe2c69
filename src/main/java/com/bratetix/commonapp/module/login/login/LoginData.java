/*
 * Mutable event holder with public fields; subscribers switch on status and read msg, isRegist or
 * alistring only for the status that fills them.
 */
package com.bratetix.commonapp.module.login.login;

/**
 * Login state posted on EventBus by LoginHelper: 0 start, 1 network failure, 2 parse error,
 * 3 message from the server (msg), 4 logged in (isRegist when the account is new),
 * 5 empty account, 6 empty password, 7 Alipay sign-in string ready (alistring).
 */
public class LoginData {
    public int status;
    public int hashCode;
    public String msg;
    public boolean isRegist;
    public String alistring;
}
