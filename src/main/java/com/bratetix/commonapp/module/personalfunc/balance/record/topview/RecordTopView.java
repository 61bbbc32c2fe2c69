/*
 * Builds its tabs in code on each setupItems call and keeps them in tabs, so selectItem can flip
 * their selected state. The text colour is a color state list, so the look follows that state. A
 * tap updates the selection here first, then tells others through the default EventBus.
 */
package com.bratetix.commonapp.module.personalfunc.balance.record.topview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.record.RecordTopItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab bar of the record screen: one tab per item, equal widths. A tap selects the tab and posts
 * ItemSelectData with its position.
 */
public class RecordTopView extends LinearLayout {
    /**
     * Same TextViews as the children, in item order, so an index here is an item position.
     */
    private final ArrayList<TextView> tabs = new ArrayList<>();

    public RecordTopView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public RecordTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupItems(Activity activity, ArrayList<RecordTopItem> items) {
        // Clearing first makes a repeated call replace the tabs rather than add to them; null
        // items leave the bar empty.
        removeAllViews();
        tabs.clear();
        if (items == null) {
            return;
        }
        // Defaults to the first tab; if several items are marked, the last wins, e.g. items 1 and
        // 3 give 3.
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            RecordTopItem item = items.get(i);
            if (item.selected) {
                selected = i;
            }
            TextView tab = new TextView(activity);
            tab.setText(item.name);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(ContextCompat.getColorStateList(activity, R.color.record_tab_text));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                    ItemSelectData data = new ItemSelectData();
                    data.position = position;
                    EventBus.getDefault().post(data);
                }
            });
            // Width 0 and weight 1 share the bar evenly: three tabs get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        selectItem(selected);
    }

    /**
     * An index out of range leaves every tab unselected.
     */
    public void selectItem(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }
}
