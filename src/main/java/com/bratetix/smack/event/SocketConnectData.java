/*
 * Bundles the push switch, user id, token, nickname, chat host and port into one object. port and
 * the icons are ints that default to 0.
 */
package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * Posted after login: AppService connects the chat socket for this user and uses the icons for its notifications.
 */
public class SocketConnectData implements Serializable {

    public boolean isPushOn;
    public String userid;
    public String token;
    public String nickname;
    public String chat_host;
    public int port;
    public int smallicon;
    public int largeicon;
}
