/*
 * Single-method callback that receives the tapped view of a placeholder row.
 */
package com.bratetix.commonapp.module.common.adapter;

import android.view.View;

/**
 * Click on a placeholder row.
 */
public interface ListConfig {
    void onClick(View v);
}
