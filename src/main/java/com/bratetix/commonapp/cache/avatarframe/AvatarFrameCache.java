/*
 * Keeps one shared in-memory list of avatar frame items backed by a JSON copy in
 * SharedPreferences, plus a list of item ids that are currently being loaded. getCache returns the
 * memory copy and reads storage only while that copy is null; saveCache sets memory and storage
 * together.
 */
package com.bratetix.commonapp.cache.avatarframe;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.pojo.shop.avatar.AvatarItem;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.StringUtil;

public class AvatarFrameCache implements Serializable {
    public int queryCacheNum = 0;
    /**
     * Created lazily and holds ids between addLoading and removeLoading.
     */
    private ArrayList<String> mLoadings;
    private ArrayList<AvatarItem> mCache;

    private static AvatarFrameCache mThis = null;

    /**
     * The first call creates the instance and calls saveCache with null, which clears the memory
     * copy and overwrites the stored JSON. As a result, a list saved in an earlier run is not read
     * back afterwards.
     */
    public static AvatarFrameCache getInstance() {
        if (mThis == null) {
            mThis = new AvatarFrameCache();
            mThis.saveCache(App.getApp(), null);
        }
        return mThis;
    }

    /**
     * Returns true only when a non-null id was not already listed, so a caller can start a load
     * once and skip duplicate requests until removeLoading is called.
     */
    public boolean addLoading(String id) {
        if (mLoadings == null) {
            mLoadings = new ArrayList<>();
        }
        if (id != null && !mLoadings.contains(id)) {
            mLoadings.add(id);
            return true;
        }
        return false;
    }

    public void removeLoading(String id) {
        if (mLoadings != null) {
            mLoadings.remove(id);
        }
    }

    public void saveCache(Application mApplication, ArrayList<AvatarItem> mCache) {
        this.mCache = mCache;
        SharedPreferences sp = mApplication.getSharedPreferences("AVATARFRAMECACHE", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("AVATARFRAMECACHE", new Gson().toJson(mCache));
            editor.commit();
        } catch (Exception e) {
        }
    }

    public ArrayList<AvatarItem> getCache(Application mApplication) {
        // While the memory copy is null, every call reads storage again, until a non-null list is
        // parsed or saved.
        if (mCache == null) {
            SharedPreferences sp = mApplication.getSharedPreferences("AVATARFRAMECACHE", Activity.MODE_PRIVATE);
            String str = sp.getString("AVATARFRAMECACHE", "");
            if (StringUtil.isEmptyOrNull(str)) {
                mCache = null;
            } else {
                try {
                    mCache = new Gson().fromJson(str, new TypeToken<ArrayList<AvatarItem>>() {
                    }.getType());
                } catch (Exception e) {
                    mCache = null;
                }
            }
        }
        return mCache;
    }

}
