package com.fenberix.video.sdk.interfaces.update;

/**
 * 更新配置
 */
public abstract class UpdateConfig {

    /** 检查更新的地址 */
    public abstract String getUpdateUrl();

    /** 存放jar包和update信息的根目录 */
    public abstract String getBaseDir();

    /** jar包的存放目录 */
    public abstract String getJarDir();

    /** 存放签名的目录 */
    public abstract String getSigDir();

    /** 更新信息文件的存放目录 */
    public abstract String getUpdateInfoDir();

    /** 语音扩展包或者自定义语音的存放目录 */
    public abstract String getVoiceDir();

    /** 本地记录当前使用版本号的文件名称 */
    public abstract String getVersionInfoFileName();
}
