/*
 * Single-field event whose unread is the combined count, ready to show.
 */
package com.bratetix.commonapp.module.message;

import java.io.Serializable;

/**
 * Unread system notice (0 or 1) plus unread chat messages, for the badges.
 */
public class TotalUnReadData implements Serializable {

    public int unread;
}
