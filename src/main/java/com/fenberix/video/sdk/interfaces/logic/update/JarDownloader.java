/*
 * Downloads a file over HTTP GET into the configured jar directory and reports the outcome by
 * posting a BeginToDownUpdateJarResp on the default EventBus. downloadFile returns nothing, so
 * callers learn the result only from that event. Each attempt builds a fresh client and request
 * with ten-second connect and read timeouts. Connect or read timeouts are retried up to three
 * attempts in total, and every other failure ends the download at once. The saved name comes from
 * the info's file_info field and the source address from file_url.
 */
package com.fenberix.video.sdk.interfaces.logic.update;

import de.greenrobot.event.EventBus;

import android.util.Log;
import com.fenberix.video.sdk.constant.ResultCodes;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.storage.AudioFileFactory;
import com.fenberix.video.sdk.interfaces.storage.MemoryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * jar包下载.
 */
public class JarDownloader {
	/** TAG. */
	private static final String logTag = JarDownloader.class.getSimpleName();

	/**
	 * 下载插件.
	 * 
	 * @param downInfo
	 *            插件信息.
	 */
	public static void downloadFile(UpdateDownReturnInfo downInfo) {
		// One response object is reused across attempts, and each exit path sets its result code
		// just before posting it.
		BeginToDownUpdateJarResp resp = new BeginToDownUpdateJarResp();
		DefaultHttpClient httpClient = null;
		HttpGet httpGet = null;
		// Creates the jar directory and any missing parents before the target file is opened
		// inside it.
		File f = new File(SdkConfig.getInstance().getJarDir());
		if (!f.exists()) {
			f.mkdirs();
		}
		
		String fileSaveName = downInfo.getFile_info();
		Log.i(logTag, "下载的文件保存名称为："+downInfo.getFile_info());

		// Removes any earlier copy with the same name so the new download starts from an empty
		// file.
		AudioFileFactory.deleteFile(SdkConfig.getInstance().getJarDir() + "/" + fileSaveName);
		File file = new File(SdkConfig.getInstance().getJarDir() + "/" + fileSaveName);

		FileOutputStream out = null;
		InputStream in = null;
		HttpEntity entity = null;
		// Counts attempts rather than failures: it is already 1 during the first request, so a
		// timeout on the third attempt ends the loop.
		int reconnectTimes = 0;
		while (true) {
			reconnectTimes++;
			try {
				Log.i(logTag, "文件下载地址为：" + downInfo.getFile_url());
				httpGet = new HttpGet(downInfo.getFile_url());
				httpClient = new DefaultHttpClient();
				//设置httpClient连接超时时间
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10*1000);
				//设置通信数据超时时间
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10*1000);
				HttpResponse response = httpClient.execute(httpGet);
				int rc = response.getStatusLine().getStatusCode();
				Log.d(logTag, "StatusCode = "+rc);
				if (rc == HttpStatus.SC_OK) {
					entity = response.getEntity();
					if (null != entity) {
						// Gives up before writing anything when the SD card is available but
						// reports less free space than the entity's declared length, e.g.
						// 2,000,000 bytes free against a 3,000,000-byte body.
						if (MemoryUtil.isSdCardAvailable() && MemoryUtil.getAvailableSize() < entity.getContentLength()) {
							resp.setResultCode(ResultCodes.NO_HAS_AVAILABLE_MEMORY);
							EventBus.getDefault().post(resp);
							return;
						}
						Log.i(logTag, "实体长度：" + entity.getContentLength());
						out = new FileOutputStream(file);
						in = entity.getContent();

						byte byteBuffer[] = new byte[1024];
						int readLen = 0;
						// Copies in 1024-byte chunks until read returns -1; the file counts as
						// complete only when this loop finishes without an exception.
						while ((readLen = in.read(byteBuffer)) != -1) {
							out.write(byteBuffer, 0, readLen);
							out.flush();
						}
						in.close();
						out.close();
						// The success event carries the original download info back so the
						// listener knows which file was saved.
						resp.setResultCode(ResultCodes.DOWNLOAD_SUCCESS);
						resp.setUpdateDownReturnInfo(downInfo);
						EventBus.getDefault().post(resp);
						return;
					} else {
						resp.setResultCode(ResultCodes.DOWNLOAD_FAIL);// 下载失败
						EventBus.getDefault().post(resp);
						return;
					}
				} else {
					resp.setResultCode(ResultCodes.DOWNLOAD_FAIL);// 下载失败
					EventBus.getDefault().post(resp);
					return;
				}
			} catch (Exception e) {
				Log.w(logTag, "sendMessageData：000:" + e.toString());
				// 不留下未下载完的文件
				file.delete();
				if (e instanceof ConnectTimeoutException || e instanceof HttpHostConnectException || e instanceof SocketTimeoutException) {
					// Because attempts are counted from 1, timeouts on attempts 1 and 2 retry, and
					// one on attempt 3 posts OUT_RECONNECT_TIMES.
					if (reconnectTimes >= 3) {
						resp.setResultCode(ResultCodes.OUT_RECONNECT_TIMES);// 重连超过限制次数
						EventBus.getDefault().post(resp);
						break;
					}
					Log.d(logTag, "连接超时，第" + reconnectTimes + "次重新连接");
					if (httpClient != null) {
						// 关闭连接
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}

					if (httpGet != null) {
						if (!httpGet.isAborted()) {
							httpGet.abort();
						}
						httpGet = null;
					}

				} else {
					resp.setResultCode(ResultCodes.DOWNLOAD_NETWORK_ERROR);// 网络错误
					EventBus.getDefault().post(resp);
					break;
				}
			} finally {
				// Runs after every attempt, including the returns above, so the output stream is
				// closed even when copying throws.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.w(logTag, "close file failure:" + e.toString());
					}
				}
				if (httpClient != null) {
					// 关闭连接
					httpClient.getConnectionManager().shutdown();
				}

				if (httpGet != null) {
					if (!httpGet.isAborted()) {
						httpGet.abort();
					}
				}
			}

		}

	}
}
