/*
 * A plain holder with public fields only: the option list and two channel strings, no behaviour.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.pojo.balance.BalanceItem;

import java.util.ArrayList;

/**
 * Charge options of the diamond list and its payment channels.
 */
public class DiamondChargeListData {
    public ArrayList<BalanceItem> list;
    public String androidwxtype;
    public String androidalitype;
}
