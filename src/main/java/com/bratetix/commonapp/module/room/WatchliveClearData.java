/*
 * An empty type: instances carry nothing beyond their class.
 */
package com.bratetix.commonapp.module.room;

public class WatchliveClearData {
}
