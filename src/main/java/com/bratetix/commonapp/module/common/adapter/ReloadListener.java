/*
 * Single no-argument callback; the implementer decides what reloading its list means.
 */
package com.bratetix.commonapp.module.common.adapter;

/**
 * Asks for a list to be loaded again.
 */
public interface ReloadListener {
    void onReload();
}
