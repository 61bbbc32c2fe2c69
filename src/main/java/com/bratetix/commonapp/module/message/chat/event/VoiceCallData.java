/*
 * A data holder whose single int field is its whole payload.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * Start a voice call from the chat (idCode tells where it was asked).
 */
public class VoiceCallData implements Serializable {

    public int idCode;
}
