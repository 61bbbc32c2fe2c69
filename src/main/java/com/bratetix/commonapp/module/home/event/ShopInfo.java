/*
 * Serializable product or enquiry data whose getters choose between two field sets according to
 * isEnquiry_info. Enquiry items use the car fields, part_name, brand_img, order_id and the
 * "inquiryOrderDetail" route. Other items use car_title, name, image, id and "shop_detail".
 */
package com.bratetix.commonapp.module.home.event;

import android.net.Uri;

import java.io.Serializable;

/**
 * 用于传递商品信息
 */
public class ShopInfo implements Serializable {
    public String id;
    public String order_id;
    public String name;
    public String image;
    public String price;
    public String car_brand;
    public String car_factory;
    public String car_model;
    public String car_year;
    public String car_cc;
    public String car_version;
    public String car_title;
    public String brand_img;
    public String part_name;
    public boolean isEnquiry_info;//是否是询价信息

    public String encodeUrl(String url) {
        // Characters in the allow string stay as they are, so separators such as ':', '/', '?',
        // '&' and '=' survive while spaces and non-ASCII are percent-encoded. Example: "a b/c"
        // becomes "a%20b/c".
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    public String getSendTitle() {
        if (isEnquiry_info) {
            // Six car fields joined by single spaces. Any null field shows as "null".
            return car_brand + " " + car_factory + " " + car_model + " " + car_year + " " + car_cc + " " + car_version;
        }
        return car_title;
    }

    public String getSendSubTitle() {
        if (isEnquiry_info) {
            return part_name;
        }
        return name;
    }

    public String getShowViewTitle() {
        if (isEnquiry_info) {
            // The same six car fields as getSendTitle, plus part_name as a seventh.
            return car_brand + " " + car_factory + " " + car_model + " " + car_year + " " + car_cc + " " + car_version + " " + part_name;
        }
        return car_title;
    }

    public String getImgUrl() {
        if (isEnquiry_info) {
            return brand_img;
        }
        return image;
    }

    /**
     * This route name pairs with getId: enquiries give order_id and other items give id.
     */
    public String getFlutter_url() {
        if (isEnquiry_info) {
            return "inquiryOrderDetail";
        }
        return "shop_detail";
    }

    public String getId() {
        if (isEnquiry_info) {
            return order_id;
        }
        return id;
    }
}
