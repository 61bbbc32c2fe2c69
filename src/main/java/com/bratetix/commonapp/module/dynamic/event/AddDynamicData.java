/*
 * Event object; its int field shares a name with Object.hashCode() but is a separate stored value.
 */
package com.bratetix.commonapp.module.dynamic.event;

/**
 * Posted after a post was published; hashCode is that of the publishing screen.
 */
public class AddDynamicData {
    public int hashCode;
}
