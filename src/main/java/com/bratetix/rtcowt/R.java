package com.bratetix.rtcowt;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131690280;

        private string() {
        }
    }
}
