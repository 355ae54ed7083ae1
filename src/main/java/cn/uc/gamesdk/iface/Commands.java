package cn.uc.gamesdk.iface;

/**
 * API命令别名，与entry.xml中jarApi节点的name一致
 */
public enum Commands {
    BindGuest,
    CreateFloatButton,
    DestroyFloatButton,
    EnterUI,
    EnterUserCenter,
    ExitSdk,
    GetSid,
    GetUCVipInfo,
    InitSdk,
    IsUCVip,
    Login,
    LoginGuest,
    Logout,
    NotifyZone,
    Pay,
    SubmitExtendData,
    ShowFloatButton,
    UPointCharge;

    /**
     * 按名称查找命令
     * @param name 命令名称
     * @return 对应命令，没有时返回null
     */
    public static Commands getCommand(String name) {
        for (Commands command : values()) {
            if (command.name().equals(name)) {
                return command;
            }
        }
        return null;
    }
}
