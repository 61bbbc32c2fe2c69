/*
 * Plain row state; name is the shown text and selected marks the chosen reason.
 */
package com.bratetix.commonapp.widget.activity.report;

/**
 * A report reason row: type 0 a preset reason, 1 the free-text "other" reason.
 */
public class ReportItem {
    public String name;
    public int type;
    public boolean selected;
}
