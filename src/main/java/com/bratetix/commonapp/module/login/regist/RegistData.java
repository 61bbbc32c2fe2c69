/*
 * Plain event with public fields; subscribers branch on status, and msg matters only when the
 * server sent a message.
 */
package com.bratetix.commonapp.module.login.regist;

/**
 * Register state posted by RegistManager: 0 start, 1 network failure, 2 parse or save failure,
 * 3 message from the server (msg), 4 registered, 5 empty mobile, 6 passwords differ,
 * 7 empty code, 8 empty password.
 */
public class RegistData {
    public int status;
    public String msg;
}
