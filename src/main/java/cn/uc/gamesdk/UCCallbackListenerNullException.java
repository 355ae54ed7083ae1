package cn.uc.gamesdk;

/**
 * 回调侦听器为空异常
 */
public class UCCallbackListenerNullException extends Exception {

    public UCCallbackListenerNullException(String message) {
        super(message);
    }
}
