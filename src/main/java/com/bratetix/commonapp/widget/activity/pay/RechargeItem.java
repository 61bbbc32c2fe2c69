/*
 * A plain holder; balance stays the string it was given and is not parsed into a number.
 */
package com.bratetix.commonapp.widget.activity.pay;

/**
 * A recharge option chosen on the home screen; balance is the amount to charge.
 */
public class RechargeItem {
    public String balance;
}
