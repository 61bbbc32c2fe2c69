/*
 * Carries the picked emoji from outside the chat panel to the chat input.
 */
package com.bratetix.commonapp.pojo.emoticon;

import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;

import java.io.Serializable;

/**
 * An emoji was picked outside the chat's own panel; the chat puts it into its input.
 */
public class EmojiClickEvent implements Serializable {
    public PlistQqEmojiInfo plistQqEmojiInfo;
}
