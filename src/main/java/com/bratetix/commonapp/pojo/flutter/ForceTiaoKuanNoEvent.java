package com.bratetix.commonapp.pojo.flutter;

/**
 * Posted when the user refuses the forced terms; the home screen then closes.
 */
public class ForceTiaoKuanNoEvent {
}
