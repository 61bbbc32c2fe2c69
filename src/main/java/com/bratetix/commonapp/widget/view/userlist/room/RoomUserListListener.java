/*
 * Plain base class with empty callbacks, so a caller subclasses it and overrides only the events
 * it needs; RoomUserListHelper calls onUserClick with the tapped row's user id.
 */
package com.bratetix.commonapp.widget.view.userlist.room;

/**
 * Callbacks of a room's online-user list; override the ones needed.
 */
public class RoomUserListListener {
    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * A row of the list was tapped.
     */
    public void onUserClick(String userid) {
    }

    /**
     * The guizu (noble) entry of the list was tapped.
     */
    public void onGuizuClick() {
    }

    /**
     * The shouhu (guard) entry of the list was tapped.
     */
    public void onShouhuClick() {
    }
}
