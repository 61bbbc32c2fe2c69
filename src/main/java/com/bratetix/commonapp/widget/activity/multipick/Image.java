/*
 * A plain album entry. selected is the only field the constructor leaves alone, so it starts false
 * and callers flip it as the user picks.
 */
package com.bratetix.commonapp.widget.activity.multipick;

/**
 * A picture of the album: its file path, file name, time added (ms) and whether it is picked.
 */
public class Image {
    public String path;
    public String name;
    public long time;
    public boolean selected;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
