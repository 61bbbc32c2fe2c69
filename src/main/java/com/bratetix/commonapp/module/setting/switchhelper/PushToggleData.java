/*
 * Holds one public boolean and nothing else; readers apply it as the switch state.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * State of the push switch after a toggle request (reverted when it failed).
 */
public class PushToggleData {
    public boolean isOn;
}
