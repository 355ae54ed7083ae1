package cn.uc.gamesdk.info;

import android.os.Bundle;

/**
 * 游戏集成参数
 */
public class GameParamInfo {
    private int cpId;
    private int gameId;
    private int serverId;
    private String serverName;
    private FeatureSwitch featureSwitch;
    private Bundle debugConfig;

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setFeatureSwitch(FeatureSwitch featureSwitch) {
        this.featureSwitch = featureSwitch;
    }

    public void setDebugConfig(Bundle debugConfig) {
        this.debugConfig = debugConfig;
    }

    /**
     * 转为传给dispatcher的Bundle
     */
    public Bundle toBundleObject() {
        Bundle bundle = new Bundle();
        bundle.putInt("cpId", cpId);
        bundle.putInt("gameId", gameId);
        bundle.putInt("serverId", serverId);
        bundle.putString("serverName", serverName);
        if (featureSwitch != null) {
            bundle.putBoolean("enablePayHistory", featureSwitch.isEnablePayHistory());
            bundle.putBoolean("enableUserChange", featureSwitch.isEnableUserChange());
        }
        bundle.putBundle("debugConfig", debugConfig);
        return bundle;
    }
}
