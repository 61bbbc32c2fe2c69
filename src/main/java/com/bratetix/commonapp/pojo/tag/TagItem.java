/*
 * Identifies a post category by its id.
 */
package com.bratetix.commonapp.pojo.tag;

import java.io.Serializable;

/**
 * A post category (tag) by its id.
 */
public class TagItem implements Serializable {
    public String id;
}
