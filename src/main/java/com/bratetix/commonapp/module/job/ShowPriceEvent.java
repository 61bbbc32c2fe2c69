/*
 * Serializable payload pairing number, an int hashCode field and userid with ShowPriceData.
 */
package com.bratetix.commonapp.module.job;

import java.io.Serializable;

public class ShowPriceEvent implements Serializable {
    public String number;
    public int hashCode;
    public String userid;
    public ShowPriceData data;
}
