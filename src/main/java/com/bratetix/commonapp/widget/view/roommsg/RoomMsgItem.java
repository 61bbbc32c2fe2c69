/*
 * Plain public fields with no logic. content is a CharSequence, so it can hold styled text such as
 * MsgImageSpan icons; colours are stored as ints and showtime as a long.
 */
package com.bratetix.commonapp.widget.view.roommsg;

/**
 * One row of the room message list. type: 0 public, 1 system, 2 alert, 3 heart, 4 gift,
 * 7 welcome, 9 verbose, 10 svga.
 */
public class RoomMsgItem {
    public int type;
    public String userid;
    public String touserid;
    public String giftid;
    public String costumImg;
    public float costumImgh;
    public String level;
    public String levelanchor;
    public String svga_assets_path;
    public String svga_assets_png;
    public boolean isadmin;
    public boolean ishide;
    public boolean canclick;
    public boolean svga_loop;
    public boolean svga_parsed;
    public int bg_color;
    public int chat_border_color;
    public long showtime;
    public CharSequence content;
}
