package com.bratetix.commonapp.module.personalfunc.balance.record;

/**
 * Tells the record page that its list changed.
 */
public class SendListData {
}
