package cn.uc.game.sdk.log.core;

import android.content.Context;

import org.json.JSONObject;

import cn.uc.gamesdk.util.StreamUtil;
import cn.uc.sdk.common.core.net.HostConfig;
import cn.uc.sdk.core.ClientParams;
import cn.uc.sdk.core.SdkResponse;
import cn.uc.sdk.log.UcLogger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 向 SDK 服务器提交请求
public class SdkClient {

    private static final String TAG = "SdkClient";
    private static final int TIMEOUT = 15000;

    /**
     * 以 POST 提交请求到 HostConfig 的服务器
     * @param service 服务名
     * @return 服务器的响应, 没有响应时为失败的响应
     */
    public static SdkResponse send(Context context, String service, SdkRequest request, String mve) {
        String reply = null;
        try {
            JSONObject data = new JSONObject();
            data.put("serviceName", request.getServiceName());
            data.put("count", request.getCount());
            data.put("interval", request.getInterval());

            ClientParams client = new ClientParams("");
            client.loadDeviceInfo(false);

            JSONObject body = new JSONObject();
            body.put("service", service);
            body.put("mve", mve);
            body.put("client", client.toJsonObject());
            body.put("data", data);

            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + HostConfig.getHost() + "/").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reply = StreamUtil.readToString(conn.getInputStream(), "UTF-8");
            }
            conn.disconnect();
        } catch (Exception e) {
            UcLogger.logWarn(TAG, "send", service, e);
        }
        return new SdkResponse(service, reply);
    }
}
