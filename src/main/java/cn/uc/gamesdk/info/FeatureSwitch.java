package cn.uc.gamesdk.info;

/**
 * SDK功能开关
 */
public class FeatureSwitch {
    /** 是否显示充值记录 */
    private boolean enablePayHistory;
    /** 是否允许切换帐号 */
    private boolean enableUserChange;

    public FeatureSwitch(boolean enablePayHistory, boolean enableUserChange) {
        this.enablePayHistory = enablePayHistory;
        this.enableUserChange = enableUserChange;
    }

    public boolean isEnablePayHistory() {
        return enablePayHistory;
    }

    public boolean isEnableUserChange() {
        return enableUserChange;
    }
}
