/*
 * Hands ViewPager fragments that already exist in the caller's list. The pager's FragmentManager
 * keeps them and asks getItem again only for positions it has no fragment for.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a fixed list of fragments.
 */
public class BasePagerAdapter<F extends Fragment> extends FragmentPagerAdapter {
    private final Context context;
    private final ArrayList<F> list;

    public BasePagerAdapter(Context context, FragmentManager fm, ArrayList<F> list) {
        // With this behavior only the page on screen is resumed; the others stop at STARTED, so
        // onResume marks the visible page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
