/*
 * The no-argument constructor leaves status at 0, the loading state.
 */
package com.bratetix.commonapp.module.common.adapter;

/**
 * A placeholder row: status 0 loading, 1 empty.
 */
public class EmptyData {
    public int status;

    public EmptyData() {
    }

    public EmptyData(int status) {
        this.status = status;
    }
}
