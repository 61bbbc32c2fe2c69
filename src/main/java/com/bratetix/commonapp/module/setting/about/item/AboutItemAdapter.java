/*
 * Binds AboutItem entries to rows that show the item's title and open its http_address in the web
 * activity when tapped. BaseRecyclerAdapter splits row creation into two steps: createItemView
 * inflates the layout and createViewHolder wraps it. afterBindViewHolder then sets the text and
 * attaches a click listener for that position. Navigation needs an Activity supplied through
 * setActivity; until then, taps do nothing.
 */
package com.bratetix.commonapp.module.setting.about.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.setting.about.AboutItem;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class AboutItemAdapter extends BaseRecyclerAdapter<AboutItemViewHolder, AboutItem> {

    private Activity activity;

    public AboutItemAdapter(Context context, ArrayList<AboutItem> list) {
        super(context, list);
    }

    @Override
    protected AboutItemViewHolder createViewHolder(ViewGroup parent, View convertview, int viewType) {
        return new AboutItemViewHolder(convertview);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_about_list, parent, false);
    }

    @Override
    protected void afterBindViewHolder(AboutItemViewHolder holder, int position) {
        AboutItem item = getItem(position);
        holder.titleView.setText(item.title);
        // A fresh listener is made on every bind, so a recycled row always opens the item
        // currently at its position.
        holder.itemView.setOnClickListener(new ItemClickListener(item));
    }

    private class ItemClickListener implements View.OnClickListener {

        private AboutItem item;

        public ItemClickListener(AboutItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until setActivity has been called, because the router opens pages
            // from an Activity.
            if (activity == null) {
                return;
            }
            Intent intent = new Intent();
            // Same URL and TITLE extras that AboutActivity passes for its contact page.
            intent.putExtra("URL", item.http_address);
            intent.putExtra("TITLE", item.title);
            ActivityRouter.getOpener("WEBACTIVITY").open(activity, intent);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
