/*
 * One public boolean with no logic; readers take it as the switch's current state.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * State of the private switch after a toggle request (reverted when it failed).
 */
public class PrivateToggleData {
    public boolean isOn;
}
