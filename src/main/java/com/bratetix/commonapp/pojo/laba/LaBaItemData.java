package com.bratetix.commonapp.pojo.laba;

import java.io.Serializable;

/**
 * One loudspeaker (broadcast) message kept by XmppManager.
 */
public class LaBaItemData implements Serializable {
}
