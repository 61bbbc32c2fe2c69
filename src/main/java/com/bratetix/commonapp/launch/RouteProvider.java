/*
 * Supplies a BaseFragment on request; ActivityRouter stores implementations keyed by name.
 */
package com.bratetix.commonapp.launch;

import com.bratetix.commonbase.ui.fragment.BaseFragment;

public interface RouteProvider {

    BaseFragment getRoute();
}
