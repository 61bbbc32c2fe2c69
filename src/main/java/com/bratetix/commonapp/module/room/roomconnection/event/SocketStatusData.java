/*
 * Has no fields or methods; an instance carries only its type.
 */
package com.bratetix.commonapp.module.room.roomconnection.event;

public class SocketStatusData {
}
