package cn.uc.gamesdk.info;

import java.util.List;

/**
 * 会员信息
 */
public class VipInfo {
    private int status;
    private int grade;
    private String validFrom;
    private String validTo;
    private List<PrivilegeInfo> privilegeList;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setPrivilegeList(List<PrivilegeInfo> privilegeList) {
        this.privilegeList = privilegeList;
    }
}
