/*
 * Serializable holder of roadpoints, a public list of float lists.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ImagePath implements Serializable {
    public ArrayList<ArrayList<Float>> roadpoints;
}
