package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

/**
 * Posted when the user taps "buy" on an empty mount (zuojia) list.
 */
public class BuyZuojiaEvent {
}
