/*
 * Empty-bodied callbacks to override. SuccessInfo has no fields, so success brings no data.
 */
package com.bratetix.rtcowt;

/**
 * Result of publishing the local stream to the OWT room.
 */
public class OWTPublishListener {
    public void onSuccess(SuccessInfo info) {
    }

    public void onFailure(String error) {
    }

    public static class SuccessInfo {
    }
}
