/*
 * Builds a fresh view and holder for every page ViewPager asks for, with no recycling.
 * instantiateItem picks a view type and has the subclass create the view and its holder. It then
 * binds the holder, attaches the view and returns the view itself as the page key. destroyItem and
 * isViewFromObject both depend on that key being the view. The holder exists only inside
 * instantiateItem, so anything a page needs later must be kept by the subclass.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import lib.viewpager.banner.holder.BannerViewHolder;

/**
 * PagerAdapter over a list with view holders: one page per item, made by createItemView and
 * createViewHolder and bound by bindViewHolder.
 */
public abstract class BaseListAdapter<VH extends BannerViewHolder, T> extends PagerAdapter {
    private final Context context;
    private final ArrayList<T> list;

    public BaseListAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        // Out-of-range positions or a null list give null instead of throwing, so callers must
        // handle null.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    /**
     * Every page gets type 0 unless a subclass overrides this; the value is only passed on to
     * createItemView and createViewHolder.
     */
    public int getViewType(int position) {
        return 0;
    }

    public abstract VH createViewHolder(ViewGroup parent, View contentView, int viewType);

    public abstract void bindViewHolder(VH holder, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int viewType = getViewType(position);
        View view = createItemView(container, viewType);
        VH holder = createViewHolder(container, view, viewType);
        bindViewHolder(holder, position);
        container.addView(view);
        // Returning the view makes it the page key that destroyItem casts back to a View and
        // isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
