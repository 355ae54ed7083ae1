/*
 * Posts an update-check request as JSON to the configured update URL and turns the reply into a
 * GetDownInfoResp posted on the default EventBus. The request body is serialized once with Gson
 * and reused by every attempt, while each attempt opens a new client with ten-second connect and
 * read timeouts. A 200 reply is decoded twice: first as JsonReqRespObj to read its command, then,
 * for command 101 only, as JsonUpdateInfoRespObj, which becomes the success payload. Timeouts
 * retry up to three attempts in total. A non-200 status, an undecodable or unknown reply, or any
 * other exception each posts a failure result and stops.
 */
package com.fenberix.video.sdk.interfaces.logic.update;

import de.greenrobot.event.EventBus;

import com.google.gson.Gson;
import android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;
import com.fenberix.video.sdk.interfaces.storage.ExceptionUtil;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 检查更新.
 */
public class UpdateChecker {
	/** TAG. */
	private static final String logTag = UpdateChecker.class.getSimpleName();

	/**
	 * Returns nothing; every path that leaves the loop first posts exactly one GetDownInfoResp, so
	 * listeners must wait for that event rather than rely on the call.
	 */
	public static void postUpdateRequest(JsonReqRespObj reqObj) {
		// Stays empty if serialization throws, and in that case an empty body is still posted to
		// the server.
		byte[] bytes = new byte[0];
		try {
			Gson gson = new Gson();
			String json = gson.toJson(reqObj);
			Log.d(logTag,"请求的json为：" + json);
			// getBytes uses the platform default charset, and the reply below is decoded with that
			// same default.
			bytes = json.getBytes();
		} catch (Exception e) {
			Log.e(logTag, "encodeUpdateReqInfo:" + reqObj + " failure.exception:"
					+ ExceptionUtil.getStackTraceString(e));
		}
		DefaultHttpClient client = null;
		int reconnectTimes = 0;
		HttpPost post = null;
		StringBuffer requestUpdateUrl = new StringBuffer();
		requestUpdateUrl.append(SdkConfig.getInstance().getUpdateUrl());

		Log.d(logTag, "requestUpdateUrl : " + requestUpdateUrl);
		Log.d(logTag, "UpdateReqInfo : " + reqObj);
		ByteArrayEntity entity = null;

		Log.d(logTag, "bytes : " + bytes.toString());
		// The entity wraps an in-memory array, so the same instance can be attached to the request
		// of every retry.
		entity = new ByteArrayEntity(bytes);
		while (true) {
			reconnectTimes++;
			try {
				post = new HttpPost(requestUpdateUrl.toString());
				post.setEntity(entity);
				client = new DefaultHttpClient();
				//设置httpClient连接超时时间
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10*1000);
				//设置通信数据超时时间
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10*1000);
				HttpResponse response = client.execute(post);
				int rc = response.getStatusLine().getStatusCode();
				GetDownInfoResp resp;
				if (rc == HttpURLConnection.HTTP_OK) {
					// Reads the whole reply body into memory before any decoding starts.
					byte[] result = EntityUtils.toByteArray(response.getEntity());

					String checkUpdateResp = new String(result);
					resp = null;
					try {
						Gson gson = new Gson();
						JsonReqRespObj jsonReqRespObj = gson.fromJson(checkUpdateResp,
								JsonReqRespObj.class);
						int cmd = jsonReqRespObj.getCmd();
						Log.i(logTag, jsonReqRespObj.getObj().toString());
						// Only command 101 produces a response. Any other command leaves resp null
						// and is reported as RESULT_FAIL below, as is a reply that Gson cannot
						// parse or whose obj is null.
						switch (cmd) {
						case 101:
							JsonUpdateInfoRespObj jsonUpdateInfoRespObj = gson.fromJson(checkUpdateResp, JsonUpdateInfoRespObj.class);
							resp = new GetDownInfoResp();
							resp.setJsonUpdateInfoRespObj(jsonUpdateInfoRespObj);
							resp.setResult(VideoTroopsConstants.RESULT_REQ_OK);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						Log.e(logTag, "decodeUpdateReqInfo failure.exception:"
								+ ExceptionUtil.getStackTraceString(e));
					}

					Log.d(logTag, "checkUpdateResp:" + checkUpdateResp);

					if (resp != null) {
						EventBus.getDefault().post(resp);
						return;
					} else {
						// 如果更新信息为空，代表有错误,给界面抛出异常
						resp = new GetDownInfoResp();
						resp.setResult(VideoTroopsConstants.RESULT_FAIL);
						resp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_FAIL));
						EventBus.getDefault().post(resp);
						return;
					}
				} else {
					resp = new GetDownInfoResp();
					resp.setResult(VideoTroopsConstants.RESULT_FAIL);
					resp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_FAIL));
					EventBus.getDefault().post(resp);
					Log.e(logTag, "rc != HttpURLConnection.HTTP_OK");
					return;
				}
			} catch (Exception e) {
				Log.i(logTag, "sendMessageData：000:" + e.toString());
				if (e instanceof ConnectTimeoutException || e instanceof HttpHostConnectException || e instanceof SocketTimeoutException) {
					// Attempts are counted from 1, so timeouts on the first two attempts retry and
					// one on the third posts RESULT_OUT_RECONNECT_TIMES.
					if (reconnectTimes >= 3) {
						GetDownInfoResp resp = new GetDownInfoResp();
						resp.setResult(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES);
						resp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES));
						EventBus.getDefault().post(resp);
						Log.d(logTag, "checkUpdateResp:reconnectTimes >= FenberixPluginImplConstant.MAX_RECONNECT_TIMES");
						return;
					}
					Log.i(logTag, "连接超时，第"
							+ reconnectTimes + "次重新连接");
					if (client != null) {
						// 关闭连接
						client.getConnectionManager().shutdown();
						client = null;
					}

					if (post != null) {
						if (!post.isAborted()) {
							post.abort();
						}
						post = null;
					}

				} else {
					GetDownInfoResp resp = new GetDownInfoResp();
					resp.setResult(VideoTroopsConstants.RESULT_NEWWORK_ERROR);
					resp.setMsg(VideoTroopsConstants.getMsg(VideoTroopsConstants.RESULT_NEWWORK_ERROR));
					EventBus.getDefault().post(resp);
					Log.d(logTag, "checkUpdateResp:网络连接错误,请检查网络！");
					return;
				}
			} finally {
				// Runs after every attempt, including the early returns, so each client's
				// connection manager is shut down and its connections released.
				if (client != null) {
					// 关闭连接
					client.getConnectionManager().shutdown();
				}

				if (post != null && !post.isAborted()) {
					post.abort();
				}
			}
		}
	}
}
