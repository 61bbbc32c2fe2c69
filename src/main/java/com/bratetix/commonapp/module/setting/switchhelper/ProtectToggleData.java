/*
 * A single public boolean with no logic; readers use it as the switch's current state.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * State of the protect switch after a toggle request (reverted when it failed).
 */
public class ProtectToggleData {
    public boolean isOn;
}
