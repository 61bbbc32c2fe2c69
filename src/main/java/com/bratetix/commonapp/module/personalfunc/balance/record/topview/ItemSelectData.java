/*
 * Holds only the tapped tab's index, as RecordTopView posts it.
 */
package com.bratetix.commonapp.module.personalfunc.balance.record.topview;

/**
 * A tab of the record tab bar was tapped.
 */
public class ItemSelectData {
    public int position;
}
