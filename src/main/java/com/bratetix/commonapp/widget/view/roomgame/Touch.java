/*
 * Plain holder; the constructor fills all three fields, which stay public and can be changed
 * later.
 */
package com.bratetix.commonapp.widget.view.roomgame;

/**
 * One sample of a finger on the room's touch layer: position in px and the time in ms.
 */
public class Touch {
    public float x;
    public float y;
    public long time;

    public Touch(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
