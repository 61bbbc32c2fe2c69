/*
 * Wraps a list of emoticons in the common envelope.
 */
package com.bratetix.commonapp.pojo.emoticon;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class EmoticonResponse extends ResponseResult {
    public ArrayList<EmoticonItem> data;
}
