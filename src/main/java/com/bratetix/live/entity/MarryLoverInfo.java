/*
 * Serializable holder of one int, mic_no, which reads 0 until it is set.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class MarryLoverInfo implements Serializable {
    public int mic_no;
}
