package cn.uc.gamesdk.info;

import org.json.JSONObject;

/**
 * 支付成功后的订单信息
 */
public class OrderInfo {
    private String orderId;
    private float orderAmount;

    /**
     * 由支付结果JSON生成订单信息
     */
    public static OrderInfo Create(JSONObject data) {
        OrderInfo info = new OrderInfo();
        info.orderId = data.optString("orderId");
        info.orderAmount = (float) data.optDouble("orderAmount");
        return info;
    }
}
