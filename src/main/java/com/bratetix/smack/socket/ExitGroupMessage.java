/*
 * Serializes as, e.g., {"action":"exitgroup","groups":"g1"}; groups is one String here, unlike the
 * array in JoinGroupMessage. Gson omits a null groups by default.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Socket frame that stops this user's messages from a group. toString turns it into JSON with
 * Gson.
 */
public class ExitGroupMessage implements Serializable {

    public String action = "exitgroup";

    public String groups;

    public void setGroups(String groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
