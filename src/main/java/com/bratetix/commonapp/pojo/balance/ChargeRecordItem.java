/*
 * Describes one entry of the recharge history.
 */
package com.bratetix.commonapp.pojo.balance;

import java.io.Serializable;

/**
 * One recharge record: status 1 is a success, created_at in seconds, amount paid and balance
 * added; type "gamemoney" marks a recharge of game money.
 */
public class ChargeRecordItem implements Serializable {
    public int status;
    public String created_at;
    public String amount;
    public String balanceadd;
    public String money_name;
    public String type;

    public boolean isGameMoney() {
        // Calling equals on the constant makes a null type give false instead of throwing.
        return "gamemoney".equals(type);
    }
}
