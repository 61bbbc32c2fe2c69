/*
 * Wraps one mutable list of strings in a public field, null until assigned.
 */
package com.bratetix.live.entity;

import java.util.ArrayList;

public class StringListHolder {
    public ArrayList<String> items;
}
