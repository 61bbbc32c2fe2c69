/*
 * Holds a post, its author, its counts and its share data. It extends the envelope, so one object
 * carries api_code and the post fields. getUser_id reconciles the nested author with the flat
 * user_id field. getCreateTimeMS turns the seconds timestamp into milliseconds.
 */
package com.bratetix.commonapp.pojo.dynamic;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

/**
 * A post (short video or pictures) as the detail endpoint sends it. post_top/post_bottom are the
 * ids of the neighbouring posts, with their covers and room numbers; counts are strings.
 */
public class DynamicItem extends ResponseResult {
    public String id;
    public User user;
    public String user_id;
    public String cateid;
    public String content;
    public String comment_num;
    public String like_num;
    public String vod_id;
    public String cover;
    public String created_at;
    /**
     * Together with post_bottom and the matching _img and haoma fields, this lets a viewer move to
     * the previous or next post.
     */
    public String post_top;
    public String post_bottom;
    public String post_top_img;
    public String post_bottom_img;
    public String haoma_top;
    public String haoma_bottom;
    public String post_share_name;
    public String post_share_desc;
    public String post_share_url;
    public String post_share_image;

    public User getUser() {
        return user;
    }

    /**
     * The author's id, from the author object when there is one.
     */
    public String getUser_id() {
        // Prefers the nested author's id. For example, an author with id "7" and user_id "9" gives
        // "7". The flat field is used when the author or its id is null.
        if (user != null && user.getUserId() != null) {
            return user.getUserId();
        }
        return user_id;
    }

    public String getVideoCover() {
        return cover;
    }

    /**
     * created_at is in seconds; 0 when missing or not a number.
     */
    public long getCreateTimeMS() {
        try {
            // Seconds times 1000. A null or non-numeric value, such as "12a", is caught and gives
            // 0.
            return Long.parseLong(created_at) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
