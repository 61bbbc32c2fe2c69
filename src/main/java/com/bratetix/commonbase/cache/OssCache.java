/*
 * Persists one set of upload settings as a Gson JSON string under the key OSSCACHE, in the private
 * preferences file of the same name. getCache never reports a failed read: a missing, empty or
 * unparsable value gives a new object with every field null. saveCache overwrites the whole stored
 * object.
 */
package com.bratetix.commonbase.cache;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Upload settings sent by the server: where files go (Aliyun OSS or an upload API).
 */
public class OssCache implements Serializable {
    /**
     * Folder inside the bucket that every upload goes to.
     */
    public static String upload_file_aliyun_filedir = "";

    public String upload_file_type;
    public String upload_file_aliyun_access_id;
    public String upload_file_aliyun_access_key;
    public String upload_file_aliyun_oss_domain;
    public String upload_file_aliyun_oss_name;
    public String upload_mult_file_api_address;
    public String upload_file_api_address;

    public static OssCache getCache(Application application) {
        SharedPreferences sp = application.getSharedPreferences("OSSCACHE", Activity.MODE_PRIVATE);
        String str = sp.getString("OSSCACHE", "");
        if (StringUtil.isEmptyOrNull(str)) {
            return new OssCache();
        }
        try {
            return new Gson().fromJson(str, OssCache.class);
        } catch (Exception e) {
            return new OssCache();
        }
    }

    public static void saveCache(Application application, OssCache cache) {
        SharedPreferences sp = application.getSharedPreferences("OSSCACHE", Activity.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and its result is ignored. Gson skips
        // static fields, so upload_file_aliyun_filedir is not saved.
        sp.edit().putString("OSSCACHE", new Gson().toJson(cache)).commit();
    }
}
