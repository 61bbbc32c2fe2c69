// Stand-in for the KSY player's hardware-decode white list (KSYMediaPlayer SDK, not served by Maven
// Central): only the members this app calls. The real list is fetched from KSY's service, which is
// not reachable here, so it stays unloaded and no device is listed for hardware decoding.
package com.ksyun.media.player;

public class KSYHardwareDecodeWhiteList {
    public static final int STATUS_NOT_LOADED = 0;
    public static final int STATUS_LOADED = 12;

    private static KSYHardwareDecodeWhiteList instance;
    private int status = STATUS_NOT_LOADED;

    public static synchronized KSYHardwareDecodeWhiteList getInstance() {
        if (instance == null) {
            instance = new KSYHardwareDecodeWhiteList();
        }
        return instance;
    }

    public int getCurrentStatus() {
        return status;
    }

    public boolean supportHardwareDecodeH264() {
        return false;
    }

    public boolean supportHardwareDecodeH265() {
        return false;
    }
}
