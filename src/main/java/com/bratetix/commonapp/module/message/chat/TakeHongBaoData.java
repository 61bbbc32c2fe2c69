/*
 * Event with one field; hongbaoId names the packet to open.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * The user opens the red packet hongbaoId.
 */
public class TakeHongBaoData implements Serializable {

    public String hongbaoId;
}
