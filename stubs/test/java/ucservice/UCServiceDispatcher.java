/*
 * Stand-in for the UC SDK's service side: the dispatcher that DexLoader loads from the jars named in the
 * encrypted entry.xml (stubs/assets/ucgamesdk/common/jars/: entry.xml and the blank ucservice.jar).
 * entry.xml was made once with the project's SecurityUtil.encrypt (key table B); its plain text is
 *   <project ve="3.5.0" minspace="2">
 *     <entry name="ucservice" entryclass="ucservice.UCServiceDispatcher" entryjar="ucservice.jar"/>
 *     <jarApi name="..." entry="ucservice"/>   (one for each of the 18 names of Commands)
 *   </project>
 * One dispatcher answers every command. Sign-in and billing are not rebuilt: a sign-in gives a new session
 * id, billing always answers unpaid, the rest answer plainly. What it received is kept for the tests.
 */
package ucservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.SdkCore;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.iface.IDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCServiceDispatcher implements IDispatcher {
	/** answer of a sign-in, a query or a page that was closed */
	public static final int OK = 0;
	/** answer of a payment or charge that was not made: this stand-in bills nothing */
	public static final int UNPAID = -1;
	/** answer of ExitSdk: the player confirmed leaving the game */
	public static final int EXIT_CONFIRMED = -702;

	private static UCServiceDispatcher instance = null;

	public SdkCore sdkCore = null;
	public Map<Commands, IDispatcher> dispatchers = null;
	/** every command received, in order, and the parameters each one last came with */
	public final List<Commands> received = new ArrayList<Commands>();
	public final Map<Commands, Bundle> params = new HashMap<Commands, Bundle>();
	public String sid = null;
	public boolean floatButtonCreated = false;
	public boolean floatButtonVisible = false;

	public static synchronized UCServiceDispatcher getInstance() {
		if (instance == null) {
			instance = new UCServiceDispatcher();
		}
		return instance;
	}

	@Override
	public void register(Context context, String uiVersion, SdkCore sdkCore, Map<Commands, IDispatcher> dispatchers) {
		this.sdkCore = sdkCore;
		this.dispatchers = dispatchers;
	}

	@Override
	public Bundle invoke(Commands command, Bundle param, Activity activity, UCCallbackListener<?> listener) {
		received.add(command);
		params.put(command, param);
		Bundle result = new Bundle();
		result.putInt("status", 0);
		switch (command) {
		case InitSdk:
			answer(listener, OK, "initialised");
			break;
		case Login:
		case LoginGuest:
			sid = UUID.randomUUID().toString();
			answer(listener, OK, sid);
			break;
		case GetSid:
			if (sid == null) {
				result.putInt("status", -1);
			} else {
				result.putString("sid", sid);
			}
			break;
		case Logout:
			sid = null;
			floatButtonVisible = false;
			answer(sdkCore.getLogoutListener(), OK, "logged out");
			break;
		case CreateFloatButton:
			floatButtonCreated = true;
			answer(listener, OK, "float button created");
			break;
		case ShowFloatButton:
			floatButtonVisible = floatButtonCreated && param.getBoolean("visible");
			break;
		case DestroyFloatButton:
			floatButtonCreated = false;
			floatButtonVisible = false;
			break;
		case ExitSdk:
			answer(listener, EXIT_CONFIRMED, "exit");
			break;
		case Pay:
		case UPointCharge:
			answer(listener, UNPAID, null);
			break;
		case IsUCVip:
			answer(listener, OK, Boolean.FALSE);
			break;
		case GetUCVipInfo:
			answer(listener, OK, vipInfo());
			break;
		case BindGuest:
		case EnterUI:
		case EnterUserCenter:
			answer(listener, OK, "closed");
			break;
		default:
			// SubmitExtendData, NotifyZone: kept in received/params
			break;
		}
		return result;
	}

	/** the reply for a player who is no member: no grade, no privileges */
	private JSONObject vipInfo() {
		JSONObject reply = new JSONObject();
		try {
			JSONObject cmbInfo = new JSONObject();
			cmbInfo.put("grade", 0);
			cmbInfo.put("validFrom", "");
			cmbInfo.put("validTo", "");
			reply.put("status", 0);
			reply.put("cmbInfo", cmbInfo);
			reply.put("privs", new JSONArray());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return reply;
	}

	@SuppressWarnings("unchecked")
	private static void answer(UCCallbackListener<?> listener, int code, Object data) {
		if (listener != null) {
			((UCCallbackListener<Object>) listener).callback(code, data);
		}
	}
}
