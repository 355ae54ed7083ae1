package com.priteria.sdk.yunwa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载线程：把url下载到filePath，下载状态 1 为成功，0 为失败
 */
public class FileDownloadThread extends Thread {
    
    private String fileId;
    private String url;
    private String filePath;
    private OnDownloadListener listener;
    private int callback;
    
    public FileDownloadThread(String fileId, String url, String filePath, OnDownloadListener listener, int callback) {
        this.fileId = fileId;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        int state = 0;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int totalSize = conn.getContentLength();
                File file = new File(filePath);
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                in = conn.getInputStream();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int downloadedSize = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloadedSize += len;
                    listener.onDownloadProgress(fileId, totalSize, downloadedSize, callback);
                }
                out.flush();
                state = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                state = 0;
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        listener.onDownloadFinished(state, fileId, filePath, callback);
    }
}
