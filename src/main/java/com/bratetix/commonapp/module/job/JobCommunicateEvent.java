package com.bratetix.commonapp.module.job;

/**
 * Posted after a job card was sent in a chat, so the contact is reported to the server.
 */
public class JobCommunicateEvent {
}
