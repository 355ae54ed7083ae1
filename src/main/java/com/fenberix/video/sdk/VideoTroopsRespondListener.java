package com.fenberix.video.sdk;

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

/**
 * SDK回调接口
 */
public interface VideoTroopsRespondListener {

	/** 初始化完成 */
	void initComplete();

	void onInviteUserVideoNotify(InviteUserVideoNotify notify);

	void onInviteUserVideoRespNotify(InviteUserVideoRespNotify resp);

	/** 登录返回，result为0时成功 */
	void onLoginResp(int result, String msg, Long fenberixId);

	/** 退出返回 */
	void onLogoutResp(int result, String msg);

	void onMicResp(int result, String userId, String mics);

	void onModeSettingResp(ModeSettingResp modeSettingResp);

	void onQueryBlackUserResp(QueryBlackUserResp resp);

	void onQueryUserListResp(QueryUserListResp queryUserListResp);

	void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify realTimeVoiceMessageNotify);

	void onSendRealTimeVoiceMessageResp(int errorCode, String errorMsg);

	void onSendTextMessageResp(int result, String msg);

	void onTextMessageNotify(TextMessageNotify tmn);

	void onTroopsKickOutNotify(String troopsId);

	void onTroopsModeChangeNotify(TroopsModeChangeNotify troopsModeChangeNotify);

	/** 上传语音返回，result为0时成功 */
	void onUploadVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath, String expand);

	void onUserLoginNotify(UserLoginNotify userLoginNotify);

	void onUserStateNotify(UserStateNotify userStateNotify);

	void onUserVideoManageNotify(int type);

	void onUsersVideoStateNotify(List<TroopsUser> usersVideoState);

	void onVideoStateNotify(VideoStateNotify videoStateNotify);

	/** 语音留言通知 */
	void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify);
}
