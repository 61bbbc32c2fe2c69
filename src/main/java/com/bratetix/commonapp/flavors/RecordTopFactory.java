/*
 * Builds a record-tab response locally, with code "200" and a data list of entries named from
 * string resources. The returned list holds a single entry, of type "attention", with defaulton
 * set to "1".
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.record.RecordTopItem;
import com.bratetix.commonapp.pojo.record.RecordTopListResponse;

import java.util.ArrayList;

public class RecordTopFactory {

    /**
     * res must be non-null, since every entry name is read from it.
     */
    public static RecordTopListResponse createRecordTopList(Resources res) {
        RecordTopListResponse response = new RecordTopListResponse();
        response.setCode("200");

        ArrayList<RecordTopItem> list = new ArrayList<>();
        RecordTopItem item1 = new RecordTopItem();
        item1.name = res.getString(R.string.Record_subtitle_chongzhi);
        item1.type = "attention";
        RecordTopItem item2 = new RecordTopItem();
        item2.name = res.getString(R.string.Record_subtitle_send);
        item2.type = "hot";
        RecordTopItem item3 = new RecordTopItem();
        item3.name = res.getString(R.string.Record_subtitle_receive);
        item3.type = "near";

        RecordTopItem item4 = new RecordTopItem();
        item4.name = res.getString(R.string.Record_subtitle_game);
        item4.type = "webview";
        item4.url = ApiUrls.baseHostUrl + "iumobile/h5/game_bet.php?";

        item1.defaulton = "1";

        list.add(item1);
        response.data = list;
        return response;
    }
}
