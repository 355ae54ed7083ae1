package cn.uc.gamesdk;

/**
 * SDK操作结果回调侦听器
 *
 * @param <T> 回调数据类型
 */
public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
