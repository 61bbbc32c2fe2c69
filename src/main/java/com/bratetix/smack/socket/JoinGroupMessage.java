/*
 * setGroups("a","b") yields {"action":"joingroup","groups":["a","b"]}. With no arguments the array
 * is empty and serializes as [], while a null groups is omitted under Gson's defaults.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Socket frame that subscribes this user to the messages of the given groups. toString turns it
 * into JSON with Gson.
 */
public class JoinGroupMessage implements Serializable {

    public String action = "joingroup";

    public String[] groups;

    public void setGroups(String... groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
