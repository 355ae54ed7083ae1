/*
 * Receives the video-troops SDK's callbacks and passes the few the app reacts to into
 * YunWaVoiceSDK; most callbacks only log their name. A failed login, an upload result and an
 * incoming voice message become Messages on YunWaVoiceSDK's dealReturnMsgHandler, tagged with
 * WhatType codes. These are sent only while that SDK's mActivity is set, and the handler then
 * processes them on its own looper. A successful login only sets isLogin and sends no message.
 */
package com.priteria.sdk.yunwa;

import android.os.Message;
import android.util.Log;

import com.fenberix.video.sdk.VideoTroopsRespondListener;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsUser;
import com.fenberix.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UserStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import java.util.List;

public class VideoRespondListenerImpl implements VideoTroopsRespondListener {
    public static final String TAG = "XX";
    
    @Override
    public void initComplete() {
        // Only logged; WhatType.INIT_COMPLETE is not sent from this class.
        Log.e(TAG, "initComplete");
    }

    @Override
    public void onInviteUserVideoNotify(InviteUserVideoNotify notify) {
        Log.e(TAG, "onInviteUserVideoNotify");
    }

    @Override
    public void onInviteUserVideoRespNotify(InviteUserVideoRespNotify resp) {
        Log.e(TAG, "onInviteUserVideoRespNotify");
    }

    @Override
    public void onLoginResp(int result, String msg, Long fenberixId) {
        Log.e(TAG, "onLoginResp");
        Log.e(TAG, "result = " + result);
        Log.e(TAG, "msg = " + msg);
        Log.e(TAG, "fenberixId = " + fenberixId);
        // A result of 0 sets the login flag even when no activity is attached. Any other result
        // sends the SDK's message text as the Message obj under LOGIN_FAIL, and is dropped when
        // mActivity is null.
        if (result == 0) {
            YunWaVoiceSDK.getInstance().isLogin = true;
        } else if (YunWaVoiceSDK.getInstance().mActivity != null) {
            // obtainMessage binds the Message to dealReturnMsgHandler, so sendToTarget queues it
            // there without naming the handler again.
            Message message = YunWaVoiceSDK.getInstance().dealReturnMsgHandler.obtainMessage(WhatType.LOGIN_FAIL);
            message.obj = msg;
            message.sendToTarget();
        }
    }

    @Override
    public void onLogoutResp(int result, String msg) {
        // Logout results are only logged; LOGOUT_SUCCESS and LOGOUT_FAIL are not posted from this
        // class.
        Log.e(TAG, "onLogoutResp");
    }

    @Override
    public void onMicResp(int result, String userId, String mics) {
        Log.e(TAG, "onMicResp");
    }

    @Override
    public void onModeSettingResp(ModeSettingResp modeSettingResp) {
        Log.e(TAG, "onModeSettingResp");
    }

    @Override
    public void onQueryBlackUserResp(QueryBlackUserResp resp) {
        Log.e(TAG, "onQueryBlackUserResp");
    }

    @Override
    public void onQueryUserListResp(QueryUserListResp queryUserListResp) {
        Log.e(TAG, "onQueryUserListResp");
    }

    @Override
    public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify realTimeVoiceMessageNotify) {
        Log.e(TAG, "onRealTimeVoiceMessageNotify");
    }

    @Override
    public void onSendRealTimeVoiceMessageResp(int errorCode, String errorMsg) {
        Log.e(TAG, "onSendRealTimeVoiceMessageResp");
    }

    @Override
    public void onSendTextMessageResp(int result, String msg) {
        // Text send results are only logged, whatever the result value.
        Log.e(TAG, "onSendTextMessageResp");
    }

    @Override
    public void onTextMessageNotify(TextMessageNotify tmn) {
        Log.e(TAG, "onTextMessageNotify");
    }

    @Override
    public void onTroopsKickOutNotify(String troopsId) {
        Log.e(TAG, "onTroopsKickOutNotify");
    }

    @Override
    public void onTroopsModeChangeNotify(TroopsModeChangeNotify troopsModeChangeNotify) {
        Log.e(TAG, "onTroopsModeChangeNotify");
    }

    @Override
    public void onUploadVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath, String expand) {
    	Log.e(TAG, "onUploadVoiceMessageResp");
        // On success the data is packed into an UploadVoiceMessage and sent as
        // ON_UPLOAD_VOICE_MESSAGE_SUCCESS; on failure only the message string is sent, as
        // ON_UPLOAD_VOICE_MESSAGE_FAIL. Neither branch does anything while mActivity is null.
        if (result == 0) {
            if(YunWaVoiceSDK.getInstance().mActivity != null){
                UploadVoiceMessage uploadVoiceMessage = new UploadVoiceMessage();
                // Logged before the setters below run, so the printed object shows none of the
                // values set afterwards.
                Log.d(TAG,"onUploadVoiceMessageResp--result=" + result+"uploadVoiceMessage="+uploadVoiceMessage.toString());
                uploadVoiceMessage.setFilePath(filePath);
                uploadVoiceMessage.setExpand(expand);
                // The duration arrives in milliseconds and is cut to whole seconds before
                // formatting: 65000 becomes 65, which getViceDurationString turns into 1'5". The
                // cast to int applies before the division.
                uploadVoiceMessage.setVoiceDuration(TimeUtil.getViceDurationString((int)voiceDuration/1000));
                uploadVoiceMessage.setVoiceUrl(voiceUrl);
                uploadVoiceMessage.setMsg(msg);
                Message message = YunWaVoiceSDK.getInstance().dealReturnMsgHandler.obtainMessage(WhatType.ON_UPLOAD_VOICE_MESSAGE_SUCCESS);
                message.obj = uploadVoiceMessage;
                message.sendToTarget();
            }
        }else{
            if(YunWaVoiceSDK.getInstance().mActivity != null){
                Log.d(TAG,"onUploadVoiceMessageResp--result=" + result+"msg="+msg);
                Message message = YunWaVoiceSDK.getInstance().dealReturnMsgHandler.obtainMessage(WhatType.ON_UPLOAD_VOICE_MESSAGE_FAIL);
                message.obj = msg;
                message.sendToTarget();
            }
        }
    }
    @Override
    public void onUserLoginNotify(UserLoginNotify userLoginNotify) {
        Log.e(TAG, "onUserLoginNotify");
    }

    @Override
    public void onUserStateNotify(UserStateNotify userStateNotify) {
        Log.e(TAG, "onUserStateNotify");
    }

    @Override
    public void onUserVideoManageNotify(int type) {
        Log.e(TAG, "onUserVideoManageNotify");
    }

    @Override
    public void onUsersVideoStateNotify(List<TroopsUser> usersVideoState) {
        Log.e(TAG, "onUsersVideoStateNotify");
    }

    @Override
    public void onVideoStateNotify(VideoStateNotify videoStateNotify) {
        Log.e(TAG, "onVideoStateNotify");
    }
    @Override
    public void onVoiceMessageNotify(
            VoiceMessageNotify voiceMessageNotify) {
    	Log.e(TAG, "onVoiceMessageNotify");
        // The SDK's notification object is forwarded as is under ON_VOICE_MESSAGE_NOTIFY. Its
        // toString is called for the debug log, so the notification must not be null.
        if(YunWaVoiceSDK.getInstance().mActivity !=null){
            Log.d(TAG,"voiceMessageNotify="+voiceMessageNotify.toString());
            Message msg = YunWaVoiceSDK.getInstance().dealReturnMsgHandler.obtainMessage(WhatType.ON_VOICE_MESSAGE_NOTIFY);
            msg.obj = voiceMessageNotify;
            msg.sendToTarget();
        }

    }

}
