/*
 * Empty callbacks on top of RoomUserListListener; a caller overrides onUserClick and the two entry
 * taps as needed.
 */
package com.bratetix.commonapp.widget.view.mix.listener;

import com.bratetix.commonapp.widget.view.userlist.room.RoomUserListListener;

/**
 * Callbacks of the room's online-user panel: a user tapped, or the guizu or shouhu entry.
 */
public class MixUserListener extends RoomUserListListener {
    @Override
    public void onUserClick(String userid) {
    }

    public void onGuizuClick() {
    }

    public void onShouhuClick() {
    }
}
