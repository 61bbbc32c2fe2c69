/*
 * Creates a new fragment each time the pager asks for a page: getItem calls createFragment with
 * the position, and the subclass reads the data with getDataItem. Because this is a state pager
 * adapter, pages far from the current one are destroyed with their state saved. They are later
 * rebuilt through createFragment again.
 */
package com.bratetix.commonbase.adapter.pager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager that makes one fragment per data item with createFragment.
 */
public abstract class BaseFragmentPagerAdapter<F extends Fragment, T> extends FragmentStatePagerAdapter {
    private final Context context;
    private final ArrayList<T> list;

    public BaseFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<T> list) {
        // Only the page on screen reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public T getDataItem(int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public abstract F createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
