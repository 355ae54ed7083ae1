package com.fenberix.video.sdk.interfaces.logic.event;

/**
 * 更新检查结束（无论结果如何），可以加载插件
 */
public class UpdateSuccessEvent {
}
