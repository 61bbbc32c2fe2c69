/*
 * Describes one tab of the balance record screen.
 */
package com.bratetix.commonapp.pojo.record;

import java.io.Serializable;

/**
 * One tab of the balance record screen; defaulton "1" marks the tab selected first.
 */
public class RecordTopItem implements Serializable {
    public String name;
    public String type;
    public String url;
    public String defaulton;
    /**
     * A client-side flag set by the screen, separate from defaulton.
     */
    public boolean selected;
}
