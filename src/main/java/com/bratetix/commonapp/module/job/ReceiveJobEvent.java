/*
 * Single-field event object; info is a raw string, not a parsed JobInfo.
 */
package com.bratetix.commonapp.module.job;

/**
 * Posted when a job seeker opens a chat, so the received job messages are handled.
 */
public class ReceiveJobEvent {
    public String info;
}
