/*
 * Serializable holder of mvps, a public list of strings.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MarryMvpInfo implements Serializable {
    public ArrayList<String> mvps;
}
