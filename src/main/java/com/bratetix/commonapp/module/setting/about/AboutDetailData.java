/*
 * A plain holder with one public, mutable list field and no methods of its own.
 */
package com.bratetix.commonapp.module.setting.about;

import com.bratetix.commonapp.pojo.setting.about.AboutItem;

import java.util.ArrayList;

/**
 * The rows of the about page; null when they could not be loaded.
 */
public class AboutDetailData {
    public ArrayList<AboutItem> list;
}
