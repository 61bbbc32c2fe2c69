/*
 * Identifies a cached gift by its id and name.
 */
package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

/**
 * One gift of the cached gift list.
 */
public class Gift implements Serializable {
    public String id;
    public String name;
}
