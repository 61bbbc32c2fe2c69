/*
 * Serializable payload pairing voice_str with a ChatTable row and a chat_id.
 */
package com.bratetix.commonapp.module.message;

import com.bratetix.smack.db.table.ChatTable;

import java.io.Serializable;

public class VoiceRecognizeResultEvent implements Serializable {
    public ChatTable chat;
    public String voice_str;
    public long chat_id;
}
