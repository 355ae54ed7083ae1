package cn.uc.gamesdk.info;

/**
 * 会员特权信息
 */
public class PrivilegeInfo {
    private String pId;
    private int enjoy;

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setEnjoy(int enjoy) {
        this.enjoy = enjoy;
    }
}
