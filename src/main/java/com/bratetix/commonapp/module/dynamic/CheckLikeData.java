/*
 * The public field hashCode is separate from the inherited hashCode() method and does not change
 * it.
 */
package com.bratetix.commonapp.module.dynamic;

/**
 * Whether the own user likes the post dynamicid; hashCode tells which caller asked.
 */
public class CheckLikeData {
    public int hashCode;
    public String dynamicid;
    public boolean islike;
}
