package cn.uc.gamesdk.info;

/**
 * 支付信息
 */
public class PaymentInfo {
    private String roleId;
    private String roleName;
    private String grade;
    private String customInfo;
    private float amount;
    private int serverId;
    private boolean allowContinuousPay;
    private String notifyUrl;
    private String transactionNumCP;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getServerId() {
        return serverId;
    }

    public boolean isAllowContinuousPay() {
        return allowContinuousPay;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getTransactionNumCP() {
        return transactionNumCP;
    }
}
