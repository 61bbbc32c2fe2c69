package com.bratetix.commonapp.module.getcode;

/**
 * Verification code state posted by VerifyCodeSender: 0 empty mobile, 1 sent, 2 countdown tick
 * (time = seconds left), 3 countdown end, 4 network failure, 5 message from the server, 6 parse error.
 */
public class CodeStatusData {
    public int status;
    public String msg;
    public String time;
}
