/*
 * Carries three public lists, users, waitusers and status, each null until assigned.
 */
package com.bratetix.commonapp.module.room.extra;

import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;

public class NotifyMicUserData {
    public ArrayList<MicStatusInfo.User> users;
    public ArrayList<MicStatusInfo.User> waitusers;
    public ArrayList<String> status;
}
