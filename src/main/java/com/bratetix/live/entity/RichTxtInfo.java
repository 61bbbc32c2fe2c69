/*
 * Serializable list of CostumFlyMsgExtra.Content entries, each with img_url, text and text_color.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RichTxtInfo implements Serializable {
    public ArrayList<CostumFlyMsgExtra.Content> content;
}
