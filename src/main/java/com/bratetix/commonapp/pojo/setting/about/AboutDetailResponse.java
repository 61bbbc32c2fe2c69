/*
 * Wraps the about-page rows in the common envelope.
 */
package com.bratetix.commonapp.pojo.setting.about;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class AboutDetailResponse extends ResponseResult {
    public ArrayList<AboutItem> data;
}
