/*
 * Describes one row of the about page.
 */
package com.bratetix.commonapp.pojo.setting.about;

import java.io.Serializable;

/**
 * One row of the about page: its title and the web page it opens.
 */
public class AboutItem implements Serializable {
    public String title;
    public String http_address;
}
