package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * Posted on logout: AppService closes the chat socket.
 */
public class SocketDisConnectData implements Serializable {
}
