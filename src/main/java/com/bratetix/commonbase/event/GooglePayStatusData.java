package com.bratetix.commonbase.event;

/**
 * Result of a Google Play payment, posted on EventBus.
 */
public class GooglePayStatusData {
}
