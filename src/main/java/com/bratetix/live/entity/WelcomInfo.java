/*
 * Carries an entering user's profile, optional car, images, top info and chat colours. Gson fills
 * the private fields by reflection, so userinfo and car need no setters. Any key missing from the
 * JSON leaves its field null.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 入场欢迎：由 welcome 消息的 data 字段经 Gson 解析，字段名与 JSON 键一致。
 */
public class WelcomInfo implements Serializable {
    /**
     * Null when the data has no userinfo key, so check getUserinfo before reading through it.
     */
    private UserInfo userinfo;
    /**
     * Null when no car key is present, so check getCar() before calling isHideUser().
     */
    private Car car;
    private String img;
    private String imgh;
    private TopInfo topinfo;
    public String chat_bg_color;
    public String chat_border_color;
    public String chat_title_color;
    public String source;

    public static class UserInfo implements Serializable {
        /**
         * Every profile value, balances and levels included, is a string as sent, so a caller must
         * parse it before comparing levels numerically.
         */
        private String userid;
        private String usernumber;
        private String nickname;
        private String balance;
        private String balance2;
        private String richlevel;
        private String starlevel;

        public String getUserid() {
            return userid;
        }

        public String getUsernumber() {
            return usernumber;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBalance() {
            return balance;
        }

        public String getBalance2() {
            return balance2;
        }

        public String getRichlevel() {
            return richlevel;
        }

        public String getStarlevel() {
            return starlevel;
        }
    }

    public static class Car implements Serializable {
        private String giftname;
        private String state;

        public String getGiftname() {
            return giftname;
        }

        /**
         * True only for exactly "hide"; a null state gives false.
         */
        public boolean isHideUser() {// 神秘人
            return "hide".equals(state);
        }
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public Car getCar() {
        return car;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public TopInfo getTopinfo() {
        return topinfo;
    }

    public void setTopinfo(TopInfo topinfo) {
        this.topinfo = topinfo;
    }
}
