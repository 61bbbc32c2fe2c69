/*
 * Receives byte counts from the progress bodies; total can be -1 when the length is unknown.
 */
package lib.okhttp;

public interface ProgressListener {
    void onProgress(long currentBytesCount, long totalBytesCount, boolean isLast);
}
