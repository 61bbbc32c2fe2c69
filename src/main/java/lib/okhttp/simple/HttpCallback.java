/*
 * Callback base class with empty default methods for upload progress, download progress, saved
 * file, success and failure events; subclasses override only the events they need.
 */
package lib.okhttp.simple;

public class HttpCallback {
    public void uploadProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {

    }

    public void onFileLoaded(String path) {

    }

    public void onSuccess(CallMessage callMessage, String resp) {

    }

    public void onFailure(CallMessage callMessage, Throwable e) {

    }

    public void downloadProgress(long currentBytesCount, long totalBytesCount, boolean isLast) {

    }

}
