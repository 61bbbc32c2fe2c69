package com.bratetix.commonapp.module.message;

import java.io.Serializable;

/**
 * Asks AppService to count the unread system notice and chat messages.
 */
public class QueryUnReadData implements Serializable {
}
