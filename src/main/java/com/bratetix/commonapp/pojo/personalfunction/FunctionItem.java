/*
 * Describes one personal-center entry: a route key or a web page address.
 */
package com.bratetix.commonapp.pojo.personalfunction;

import java.io.Serializable;

/**
 * One function of the personal center: a route key of ActivityRouter, or a web page.
 */
public class FunctionItem implements Serializable {
    public String name;
    public String key;
    public String url;
}
