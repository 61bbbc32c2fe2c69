/*
 * Posted by BlackUserAdapter.remove only after the server answers api_code "200".
 */
package com.bratetix.commonapp.module.userlist.black;

/**
 * userid was taken off the blacklist of the given type (0 a room's, 3 the own one).
 */
public class BlackUserRemoveData {
    public int type;
    public String userid;
}
