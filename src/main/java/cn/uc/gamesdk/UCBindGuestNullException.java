package cn.uc.gamesdk;

/**
 * 游客绑定操作对象为空异常
 */
public class UCBindGuestNullException extends Exception {

    public UCBindGuestNullException(String message) {
        super(message);
    }
}
