/*
 * Single no-argument callback; the implementer keeps track of which page comes next.
 */
package com.bratetix.commonapp.module.common.adapter;

/**
 * Asks for the next page of a list.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
