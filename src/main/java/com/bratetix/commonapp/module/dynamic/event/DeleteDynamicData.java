/*
 * Single-field event object that names the removed post by its string id.
 */
package com.bratetix.commonapp.module.dynamic.event;

/**
 * Posted after the post id was deleted.
 */
public class DeleteDynamicData {
    public String id;
}
