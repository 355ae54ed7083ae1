/*
 * Callbacks for download progress and completion, each tagged with the download's id.
 */
package com.priteria.sdk.yunwa;

public interface OnDownloadListener {
    void onDownloadFinished(int statusCode, String fileId, String filePath, int downloadId);
    void onDownloadProgress(String fileId, int total, int finished, int downloadId);
}
