/*
 * Listener for OSS upload and delete results; its hooks do nothing unless overridden.
 */
package com.bratetix.oss;

public class OssCallback {

    public void onUploadSuccess() {

    }

    public void onUploadError(String errorCode) {
    }

    public void onUploadProgress(String percent) {
    }
}
