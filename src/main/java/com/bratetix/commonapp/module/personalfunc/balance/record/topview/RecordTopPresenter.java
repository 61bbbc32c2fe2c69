/*
 * Builds the tab list of the record screen and hands it out by posting it on the default EventBus,
 * not by returning it. Each loadTopList call reads the flavour's list from resources, sets
 * selection from defaulton and posts once.
 */
package com.bratetix.commonapp.module.personalfunc.balance.record.topview;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.flavors.RecordTopFactory;
import com.bratetix.commonapp.pojo.record.RecordTopItem;
import com.bratetix.commonapp.pojo.record.RecordTopListResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Supplies the tabs of the record screen from the flavour's list (RecordTopFactory); the tab
 * marked defaulton "1" starts selected. The tabs are posted as RecordTopData.
 */
public class RecordTopPresenter {
    private final Application application;
    private final Activity activity;

    public RecordTopPresenter(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    public void loadTopList() {
        RecordTopListResponse response = RecordTopFactory.createRecordTopList(application.getResources());
        // A missing list becomes an empty one, so subscribers never get null items.
        ArrayList<RecordTopItem> items = response.data == null ? new ArrayList<RecordTopItem>() : response.data;
        for (RecordTopItem item : items) {
            // Any value but exactly "1" clears selected, and several items may end up selected.
            item.selected = "1".equals(item.defaulton);
        }
        RecordTopData data = new RecordTopData();
        data.items = items;
        EventBus.getDefault().post(data);
    }
}
