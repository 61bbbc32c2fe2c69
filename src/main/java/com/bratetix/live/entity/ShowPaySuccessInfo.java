/*
 * Carries one balance value, kept as a string exactly as received rather than as a number.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class ShowPaySuccessInfo implements Serializable {
    public String balance;
}
