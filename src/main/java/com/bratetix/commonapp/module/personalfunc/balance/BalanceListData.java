/*
 * A plain holder with public fields only: the option list and one string per channel field.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.pojo.balance.BalanceItem;

import java.util.ArrayList;

/**
 * The charge options and payment channels; hashCode is the list type the caller asked with.
 */
public class BalanceListData {
    /**
     * Unrelated to Object.hashCode(), which this class doesn't override.
     */
    public int hashCode;
    public ArrayList<BalanceItem> list;
    public String channel;
    public String androidhwtype;
    public String androidwxtype;
    public String androidalitype;
}
