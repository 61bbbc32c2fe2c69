/*
 * Serializable holder of one json string, assigned through setJson.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class GetTopAllInfo implements Serializable {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
