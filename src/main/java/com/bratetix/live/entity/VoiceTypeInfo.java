/*
 * A type string with its list of auths; the list is null until filled.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VoiceTypeInfo implements Serializable {
    public ArrayList<String> auths;
    public String type;
}
