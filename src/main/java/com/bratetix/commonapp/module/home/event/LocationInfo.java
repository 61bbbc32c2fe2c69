/*
 * Serializable holder of city, address and coordinates, with the coordinates kept as strings.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public String city; //城市
    public String address;// 地址
    public String latitude;//纬度
    public String longitude;//经度
}
