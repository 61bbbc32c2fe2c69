/*
 * Serializable holder for one picked city name, kept in cityName.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class PickerCityEvent implements Serializable {
    public String cityName;
}
