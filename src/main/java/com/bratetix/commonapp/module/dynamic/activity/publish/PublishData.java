/*
 * Plain holder of a post's fields, all null or false until filled; filename is the one list, and
 * issoufei the one boolean.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import java.util.ArrayList;

/**
 * What a post is published with; empty fields are left out of the request.
 */
public class PublishData {
    public String title;
    public String content;
    public String tagid;
    public ArrayList<String> filename;
    public boolean issoufei;
    public String only_friend;
    public String project_id;
    public String group_id;
    public String product_id;
    public String company_userid;
    public String img_prop;
    public String tag_id;
    public String city;
    public String imgs;
}
