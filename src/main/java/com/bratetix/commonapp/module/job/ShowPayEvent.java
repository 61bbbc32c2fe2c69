/*
 * Serializable holder of number, a success flag and an int field named hashCode.
 */
package com.bratetix.commonapp.module.job;

import java.io.Serializable;

public class ShowPayEvent implements Serializable {
    public String number;
    public int hashCode;
    public boolean success;
}
