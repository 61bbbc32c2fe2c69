/*
 * query checks the database, fetches the province list and then every province's cities into
 * memory, and writes only after every fetch has succeeded. Any failed fetch ends the run with
 * nothing written, so the next call starts over on the still-empty database. synchronized keeps
 * two calls on the same manager from both filling it.
 */
package com.bratetix.commonapp.module.city.db.list;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.city.db.CityDatabase;
import com.bratetix.commonapp.module.city.db.CityRoomDatabase;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ExecuteResponse;

import java.util.ArrayList;

/**
 * Fills the city database from the backend: region/province for the provinces, then
 * region/cities?provinceid= for each province's cities. Runs synchronously, so it is called off
 * the main thread (the app service's ASYNC handler of CityQueryData). A database that already
 * holds cities is left as it is. The lists are stored in one transaction, so a reader (and the
 * database's invalidation observers) sees none of them or all.
 */
public class CityListManager {

    private final Application application;

    public CityListManager(Application application) {
        this.application = application;
    }

    public static class ProvinceListResponse extends ResponseResult {
        public ArrayList<ProvinceTable> data;
    }

    public static class CityListResponse extends ResponseResult {
        public ArrayList<CityTable> data;
    }

    public synchronized void query() {
        CityRoomDatabase room = CityDatabase.getInstance(application).getRoom();
        // Any stored city counts as filled; the all-or-nothing write means a half-filled database
        // cannot occur.
        if (!room.cityDao().getAll().isEmpty()) {
            return;
        }
        ProvinceListResponse provinces = get(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.regionProvincePath, null, ProvinceListResponse.class);
        if (provinces == null || provinces.data == null) {
            return;
        }
        ArrayList<CityListResponse> lists = new ArrayList<>();
        for (ProvinceTable province : provinces.data) {
            ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
            // Each province's provinceid from the first answer keys its own cities request.
            params.add("provinceid", province.provinceid);
            CityListResponse fetched = get(ApiUrls.baseHostUrl + ApiUrls.v5Prefix + ApiUrls.regionCitiesPath, params, CityListResponse.class);
            if (fetched == null || fetched.data == null) {
                // One failed province drops every list already fetched.
                return;
            }
            lists.add(fetched);
        }
        room.runInTransaction(() -> {
            // lists[i] belongs to provinces.data[i] because both were filled in the same order and
            // the loop only finished when every fetch succeeded.
            for (int i = 0; i < lists.size(); i++) {
                ProvinceTable province = provinces.data.get(i);
                CityListResponse cities = lists.get(i);
                if (cities == null || cities.data == null) {
                    continue;
                }
                // Resetting the id to 0 lets the table assign a new row id instead of reusing any
                // id from the server.
                province.id = 0;
                long provinceRowId = room.provinceDao().insert(province);
                for (CityTable city : cities.data) {
                    city.id = 0;
                    // Cities point at the new row id; example: the first province inserted into an
                    // empty table gets row 1, so all its cities get province_id 1, which satisfies
                    // the foreign key.
                    city.province_id = provinceRowId;
                    // The province name is copied onto each city so a city row can be shown
                    // without a lookup.
                    city.province_name = province.name;
                    room.cityDao().insert(city);
                }
            }
        });
    }

    /**
     * One GET; null when it failed, could not be parsed or did not answer 200.
     */
    private <T extends ResponseResult> T get(String url, ApiHttpClient.ActionParam params, Class<T> type) {
        // Starts as null so the log in catch receives whatever was read, or null if reading the
        // body itself failed.
        String body = null;
        ExecuteResponse response = ApiHttpClient.getInstance(application).executeGet(url, params, null);
        // A failed call gives no response, so null is returned without logging.
        if (response == null) {
            return null;
        }
        try {
            // The body is read inside try, so a failure while reading also reaches the logging
            // catch.
            body = response.string();
            T result = new Gson().fromJson(body, type);
            // A parsed answer with any other api_code returns null without being logged.
            if (result != null && "200".equals(result.getApi_code())) {
                return result;
            }
        } catch (Exception e) {
            ApiHttpClient.getInstance(application).logCallMessage(response.getCall(), body);
        }
        return null;
    }
}
