package com.bratetix.commonbase.ui.fragment;

/**
 * The base fragment under its other package name.
 */
public abstract class BaseFragment extends com.bratetix.commonbase.fragment.base.BaseFragment {
}
