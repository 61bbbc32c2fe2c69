/*
 * Serializable holder of a single price value kept as a string.
 */
package com.bratetix.commonapp.module.job;

import java.io.Serializable;

public class ShowPriceData implements Serializable {
    public String price;
}
