/*
 * A plain data holder: four public string fields and no behaviour.
 */
package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * Send or update a room or call invitation in the chat.
 */
public class SendInviteData implements Serializable {

    public String ticketid;
    public String roomnumber;
    public String valied;
    public String invite_type;
}
