/*
 * Serializable so it can travel in an Intent or Bundle; both fields are plain strings.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

/**
 * A banner Dart hands over: its title and the page it opens.
 */
public class BannerItem implements Serializable {
    public String title;
    public String url;
}
