/*
 * Describes a room game, its page address and its panel shape.
 */
package com.bratetix.commonapp.pojo.game;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * A room game: its page address and the panel's height/width ratio (above 0 for a game shown in
 * the bottom panel).
 */
public class GameItem implements Serializable {
    public String http_address;
    public String game_h_w;

    /**
     * 0 when the ratio is missing or not a number.
     */
    public float getGameHW() {
        // Returns early for null or empty text, so only non-empty values reach the parse.
        if (StringUtil.isEmptyOrNull(game_h_w)) {
            return 0;
        }
        try {
            // "1.5" parses to 1.5. Text such as "abc" throws and gives 0, which marks a game that
            // is not shown in the panel.
            return Float.valueOf(game_h_w);
        } catch (Exception e) {
            return 0;
        }
    }
}
