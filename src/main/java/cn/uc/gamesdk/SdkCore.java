package cn.uc.gamesdk;

import android.content.Context;

/**
 * SDK运行时对象，加载的dispatcher在register时取得
 */
public class SdkCore {
    private static SdkCore instance = null;
    private Context context;
    private IGameUserLogin gameUserLogin;
    private UCCallbackListener<String> logoutListener;
    private IUCBindGuest bindGuest;

    private SdkCore() {
    }

    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGameUserLogin(IGameUserLogin gameUserLogin) {
        this.gameUserLogin = gameUserLogin;
    }

    public UCCallbackListener<String> getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(UCCallbackListener<String> logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setBindGuest(IUCBindGuest bindGuest) {
        this.bindGuest = bindGuest;
    }
}
