/*
 * Same shape as DiamondChargeListData: an option list and two channel strings, public and without
 * behaviour.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.pojo.balance.BalanceItem;

import java.util.ArrayList;

/**
 * Charge options of the skill order list and its payment channels.
 */
public class KBalanceListData {
    public ArrayList<BalanceItem> list;
    public String androidwxtype;
    public String androidalitype;
}
