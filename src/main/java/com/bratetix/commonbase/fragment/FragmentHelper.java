/*
 * Wraps the activity's support FragmentManager so that each call builds and commits one
 * transaction against the container id. Every commit allows state loss. A call made after the
 * activity saved its state does not throw, but that change can be lost if the activity is
 * recreated.
 */
package com.bratetix.commonbase.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Puts fragments into one container of an activity.
 */
public class FragmentHelper {
    private final FragmentActivity activity;
    private final int containerId;

    public FragmentHelper(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    private FragmentManager manager() {
        return activity.getSupportFragmentManager();
    }

    public void addFragment(Fragment fragment) {
        // Adding a fragment that is already added would throw, so the call does nothing instead.
        if (fragment.isAdded()) {
            return;
        }
        manager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        manager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the fragment (adding it when needed) and hides the container's other fragments.
     */
    public void showFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction transaction = manager().beginTransaction();
        for (Fragment other : manager().getFragments()) {
            // A fragment's id is the container it was added to, so fragments in other containers
            // are left alone.
            if (other != fragment && other.getId() == containerId) {
                transaction.hide(other);
            }
        }
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment);
        }
        transaction.show(fragment).commitAllowingStateLoss();
    }
}
