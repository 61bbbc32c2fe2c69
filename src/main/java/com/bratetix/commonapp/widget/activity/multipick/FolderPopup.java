/*
 * The constructor builds a ListView inside a PopupWindow; the owner then swaps in the folder list,
 * sets a listener and shows the popup below an anchor. The adapter reads the folders field
 * directly, so every replacement of that list is followed by notifyDataSetChanged. A tap calls the
 * listener first, then refreshes and dismisses, so a change the listener makes to isselected shows
 * in the row colours. release dismisses the popup and drops the listener when the owner tears
 * down.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import lib.util.DisplayUtil;

/**
 * A popup listing the album folders (name and picture count), one 40dp row each; tapping a row
 * reports the folder and closes the popup.
 */
public class FolderPopup {

    public interface FolderSelectListener {
        void onFolderSelected(PFolder folder);
    }

    private final Activity activity;
    private final ListView listView;
    private final PopupWindow popupWindow;
    /**
     * Never null, because setFolders turns a null argument into an empty list, so getCount can
     * always call size. The caller's list is held by reference, so later changes to it show after
     * the next refresh.
     */
    private ArrayList<PFolder> folders = new ArrayList<>();
    private FolderSelectListener listener;
    private final FolderAdapter adapter = new FolderAdapter();

    public FolderPopup(Activity activity) {
        this.activity = activity;
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes folders directly; it stays valid only while the list is
                    // unchanged since the last refresh.
                    listener.onFolderSelected(folders.get(position));
                }
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        // The final true makes the popup focusable, so it takes touches and back presses; with a
        // background set and outside touches on, a tap outside closes it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setFolders(ArrayList<PFolder> folders) {
        this.folders = folders == null ? new ArrayList<PFolder>() : folders;
        adapter.notifyDataSetChanged();
    }

    public void setFolderSelectListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Height of the popup in px.
     */
    public void setPopupSize(int height) {
        // Only the height changes; the width stays match-parent.
        popupWindow.setHeight(height);
    }

    public void showAt(View anchor, int x, int y) {
        // Refreshes before showing so the rows match the current list and selection.
        adapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void release() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        listener = null;
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are bare TextViews, so a recycled convertView is reused as it is and only the
            // text and colour are set again for each position.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(activity);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(40, activity)));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                int pad = DisplayUtil.dip2px(15, activity);
                tv.setPadding(pad, 0, pad, 0);
            }
            PFolder folder = folders.get(position);
            tv.setText(folder.name + " (" + folder.count + ")");
            // The selected folder gets the accent colour and every other folder dark grey.
            tv.setTextColor(folder.isselected ? Color.rgb(0xFF, 0x57, 0x22) : Color.DKGRAY);
            return tv;
        }
    }
}
