/*
 * The public hashCode field sits beside Object.hashCode() and does not override it; matching must
 * read the field.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;

import java.util.ArrayList;

/**
 * An emoticon list; hashCode is the list type the caller asked with, list null on failure.
 */
public class EmoticonListEvent {
    public int hashCode;
    public ArrayList<EmoticonItem> list;
}
