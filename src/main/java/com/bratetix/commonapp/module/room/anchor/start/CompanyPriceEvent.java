/*
 * Pairs a price reply with its pay flag for the EventBus subscriber in StartShowView.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import java.io.Serializable;

public class CompanyPriceEvent implements Serializable {

    public boolean needPay;
    public CompanyPriceResponse result;
}
