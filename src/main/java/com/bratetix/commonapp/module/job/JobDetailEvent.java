/*
 * Event object pairing the loaded job with the chat partner's user id.
 */
package com.bratetix.commonapp.module.job;

/**
 * Posted when a job's details have loaded, to open the chat with userid about that job.
 */
public class JobDetailEvent {
    public JobInfo info;
    public String userid;
}
