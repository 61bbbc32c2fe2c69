/*
 * Carries the on-screen selection flag of one charge option.
 */
package com.bratetix.commonapp.pojo.balance;

import java.io.Serializable;

/**
 * One recharge option of the charge list; selected marks the option chosen on screen.
 */
public class BalanceItem implements Serializable {
    public boolean selected;
}
