/*
 * Plain data holder of public fields, with no logic of its own.
 */
package com.bratetix.commonapp.widget.view;

/**
 * A deposit row; isEmpty marks a placeholder row.
 */
public class DepositItem {
    public boolean isEmpty;
    public String userid;
    public String nickname;
    public String money;
}
