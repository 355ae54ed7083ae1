package com.priteria.sdk.yunwa;

public interface OnDownloadListener {
    void onDownloadFinished(int statusCode, String filePath, String url, int downloadId);
    void onDownloadProgress(String filePath, int total, int finished, int downloadId);
}
