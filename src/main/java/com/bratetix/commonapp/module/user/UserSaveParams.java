/*
 * Gathers a user's profile fields as public strings in one Serializable object: personal details,
 * contact, work, body measurements, video and audio intros and display flags. The class has no
 * methods, so each field stays null until it is assigned.
 */
package com.bratetix.commonapp.module.user;

import java.io.Serializable;

public class UserSaveParams implements Serializable {

    public String birthday; //生日
    public String city; //城市
    public String email; //邮箱
    public String emotion;
    public String income; //收入
    public String job; //职业
    public String mobile; //手机号
    public String place; //籍贯
    public String role;
    public String company_info; //所在公司
    public String first_job_time; //初入行时间
    public String hello_text;
    public String height;
    public String province;
    public String school;
    public String speciality; //工作领域
    public String xingge; //性格
    public String dbzp;
    public String video_name;
    public String video_intro; //视频介绍
    public String video_cover; //视频封面
    public String radio_intro;
    public String radio_time;
    public String livecover; //背景图片
    public String unread;
    public String recommend;
    public String chat_top;
    public String nickname;
    public String gender;
    public String bust;
    public String waistline;
    public String hipline;
    public String tizhong;
    public String photo_pics;
    public String player;
    /**
     * Like the other flag-like fields, this is a String, not a boolean, and the class sets no
     * allowed values.
     */
    public String is_show_photo;
    public String summary;
}
