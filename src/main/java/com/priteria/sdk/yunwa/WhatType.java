/*
 * Integer codes for Message.what on YunWaVoiceSDK's result handler; senders and the handler must
 * agree on them.
 */
package com.priteria.sdk.yunwa;

public class WhatType {
    //登入成功
    public static final int LOGIN_SUCCESS = 1;
    //登入失败
    public static final int LOGIN_FAIL = 2;
    //登出成功
    public static final int LOGOUT_SUCCESS = 3;
    //登出失败
    public static final int LOGOUT_FAIL = 4;

    /**
     * The next code is 8: values 6, 7 and 11 are not assigned, so the codes have gaps, and a new
     * code must avoid every value already listed.
     */
    public static final int ON_MIC_RESP = 5;
    /**发送文本消息 返回失败*/
    public static final int ON_SEND_TEXT_MESSAGE_FAIL = 8;
    /**文本消息通知*/
    public static final int ON_TEXT_MESSAGE_NOTIFY = 9;
    /**语音信息通知*/
    public static final int ON_VOICE_MESSAGE_NOTIFY = 10;
    /**发送实时语音消息 返回失败*/
    public static final int ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL = 12;
    /**上传语音成功*/
    public static final int ON_UPLOAD_VOICE_MESSAGE_SUCCESS = 13;
    /**上传语音失败*/
    public static final int ON_UPLOAD_VOICE_MESSAGE_FAIL = 14;
    /**初始化完成*/
    public static final int INIT_COMPLETE = 15;
    /**实时语音信息通知*/
    public static final int REAL_TIME_VOICE_MESSAGE_NOTIFY = 16;
    /**房间模式变更通知*/
    public static final int TROOPS_MODE_CHANGE_NOTIFY = 17;
}
