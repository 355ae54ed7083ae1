/*
 * Public facade that games call to drive the SDK: each method checks its listener, records the
 * application context in SdkContext, packs arguments into a Bundle and forwards them to the
 * IDispatcher that DexLoader returns for a Commands value. When no dispatcher is returned, the
 * method logs a "not yet initialized" warning and, where it has a listener, reports a failure code
 * (-10 in most methods, -702 in exitSDK). initSDK stores game parameters and settings in
 * SdkContext and AppInfo, creates the DexLoader on a background thread, then posts the InitSdk
 * dispatch to SdkContext.handler. Orientation, log level, login face type, default ucid and
 * debugConfig are read by initSDK or login, so their setters take effect only when called before
 * those.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.base.SdkConstants;
import cn.uc.gamesdk.base.SdkContext;
import cn.uc.gamesdk.dex.DexLoader;
import cn.uc.gamesdk.util.JsonUtils;
import cn.uc.gamesdk.util.StringUtils;
import cn.uc.sdk.log.AppInfo;
import cn.uc.sdk.log.UcLogger;
import cn.uc.a.a.a.util.StorageUtil;
import cn.uc.sdk.common.core.net.HostConfig;
import cn.uc.gamesdk.consts.UCLayoutMode;
import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.iface.IDispatcher;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.info.PrivilegeInfo;
import cn.uc.gamesdk.info.VipInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK使用的主接口类
 */
public class UCGameSDK {
    /**
     * Log source name handed to UcLogger.writeLogFile during initSDK.
     */
    private static final String LOG_SRC = "sdk";
    /**
     * Source tag used in every warning and debug log written by this class.
     */
    private static final String CLASS_NAME = "UCGameSDK";
    /**
     * Singleton created lazily by defaultSDK; it stays null until the first call.
     */
    private static UCGameSDK _instance = null;
    /**
     * Static and read by initSDK, both into SdkContext.orientation and as an ordinal in the init
     * bundle, so setOrientation must be called before initSDK to have an effect there.
     */
    private static UCOrientation mOrientation = UCOrientation.PORTRAIT;
    /**
     * Set only by the deprecated login overload; login sends it only when non-zero, and because it
     * is static, a value once set is sent with every later login.
     */
    private static int defaultUcid = 0;
    /**
     * Null unless setLogLevel was called; when non-null it overrides the logLevel argument of
     * initSDK.
     */
    private UCLogLevel ucLogLevel = null;
    /**
     * Its ordinal is sent to the init dispatcher as "loginUISwitchByCp"; defaults to USE_WIDGET.
     */
    private UCLoginFaceType loginFaceType = UCLoginFaceType.USE_WIDGET;
    /**
     * Filled by setDebugConfig and setAlternateDebugHost; initSDK reads "debugHost" from it in
     * debug mode and attaches the whole bundle to the game parameters.
     */
    private static Bundle debugConfig = new Bundle();

    /**
     * Private so that defaultSDK is the only way to obtain an instance.
     */
    private UCGameSDK() {
    }

    /**
     * 返回UCGameSDK单实例对象
     */
    public synchronized static UCGameSDK defaultSDK() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (_instance == null) {
            _instance = new UCGameSDK();
        }
        return _instance;
    }

    /**
     * 绑定游客账号
     *
     * @param listener
     * @throws UCCallbackListenerNullException
     */
    public void bindGuest(UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        // The stat entry is written before the listener check, so it is logged even when the
        // exception is thrown.
        UcLogger.logStatNow("activateGuest", "enter", "");
        if (listener == null) {
            throw new UCCallbackListenerNullException("游客激活侦听器 (listener) 为空！");
        }

        // Each public call looks up its dispatcher anew; a null result is treated as "not
        // initialized" rather than cached.
        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.BindGuest);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "bindGuest", "尚未初始化，不能调用bindGuest接口");
            // -10 is the code used throughout this class for calls made before a dispatcher is
            // available.
            listener.callback(-10, "尚未初始化，不能调用bindGuest接口");
        } else {
            dispatcher.invoke(Commands.BindGuest, null, null, listener);
        }
    }

    /**
     * 创建一个全局悬浮按钮
     *
     * @param activity
     * @param listener
     * @throws UCCallbackListenerNullException
     * @throws UCFloatButtonCreateException
     */
    public void createFloatButton(Activity activity,
                                  UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException,
            UCFloatButtonCreateException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("SDK界面消息侦听器 (sdkListener) 为空！");
        }

        // The application context, not the activity, goes into SdkContext; a null activity fails
        // here with a NullPointerException before any dispatch.
        SdkContext.appContext = activity.getApplicationContext();

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.CreateFloatButton);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "createFloatButton", "尚未初始化，不能调用createFloatButton接口");
            // Unlike bindGuest, the failure is reported with null data instead of a message.
            listener.callback(-10, null);
        } else {
            // The activity itself is passed as the third invoke argument so the dispatcher can
            // attach the button to it.
            dispatcher.invoke(Commands.CreateFloatButton, null, activity, listener);
        }
    }

    /**
     * 销毁一个悬浮按钮
     *
     * @param activity
     */
    public void destoryFloatButton(Activity activity) {
        // There is no listener here, so an uninitialized call is only logged.
        SdkContext.appContext = activity.getApplicationContext();

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.DestroyFloatButton);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "destroyFloatButton", "尚未初始化，不能调用destroyFloatButton接口");
        } else {
            dispatcher.invoke(Commands.DestroyFloatButton, null, activity, null);
        }
    }


    /**
     * 唤醒UI接口
     *
     * @param ctx       应用上下文
     * @param mode      所进入的业务名称
     * @param listener  回调侦听器
     * @throws UCCallbackListenerNullException
     */
    public void enterUI(Context ctx, String mode,
                        UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        // The stat event is named after the requested business mode itself.
        UcLogger.logStatNow(mode, "enter", "");
        String logLabel = "业务(" + mode + " )";
        if (listener == null) {
            throw new UCCallbackListenerNullException(logLabel
                    + "回调侦听器（listener）为空！");
        }

        SdkContext.appContext = ctx.getApplicationContext();

        // The mode reaches the dispatcher only through the "business" key of this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("business", mode);

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.EnterUI);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "enterUI", "尚未初始化，不能调用enterUI接口");
            listener.callback(-10, "尚未初始化，请初始化后再调用enterUI接口");
        } else {
            dispatcher.invoke(Commands.EnterUI, bundle, null, listener);
        }
    }

    /**
     * 创建并启动用户中心Activity，必须在应用程序的主线程中调用。
     *
     * @param ctx      应用程序的上下文
     * @param listener SDK执行结果回调侦听器
     * @throws UCCallbackListenerNullException
     */
    public void enterUserCenter(Context ctx,
                                UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        UcLogger.logStatNow("userCenter", "enter", "");
        if (listener == null) {
            throw new UCCallbackListenerNullException("用户社区回调侦听器（listener）为空！");
        }
        SdkContext.appContext = ctx.getApplicationContext();
        // SdkCore is also given the application context here, whereas initSDK gives it the
        // activity.
        SdkCore.getInstance().setContext(ctx.getApplicationContext());

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.EnterUserCenter);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "enterUserCenter", "尚未初始化，不能调用enterUserCenter接口");
            listener.callback(-10, null);
        } else {
            dispatcher.invoke(Commands.EnterUserCenter, null, null, listener);
        }
    }

    /**
     * 创建并启动用户中心Activity，必须在应用程序的主线程中调用。
     *
     * @param ctx      应用程序的上下文
     * @param listener SDK执行结果回调侦听器
     * @param exInfo   附加信息（不再使用）
     * @throws UCCallbackListenerNullException
     */
    @Deprecated
    public void enterUserCenter(Context ctx,
                                UCCallbackListener<String> listener, ExInfo exInfo)
            throws UCCallbackListenerNullException {
        // The exInfo argument is ignored; behaviour is identical to the two-argument overload.
        enterUserCenter(ctx, listener);
    }

    /**
     * 退出游戏接口
     *
     * @deprecated 该接口不需要使用
     */
    @Deprecated
    public void exitSDK() {
        // Passes a null activity and listener, so an uninitialized call produces only the warning
        // log.
        exitSDK(null, null);
    }

    /**
     * The listener is optional here; when present and no dispatcher exists it gets -702 instead of
     * the usual -10.
     */
    public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.ExitSdk);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "exitSDK", "尚未初始化，不能调用exitSDK接口");
            if (listener != null) {
                listener.callback(-702, "尚未初始化，不能调用exitSDK接口");
            }
        } else {
            dispatcher.invoke(Commands.ExitSdk, null, activity, listener);
        }
    }

    /**
     * 获取SessionId的接口
     */
    public String getSid() {
        // Synchronous: the sid is read from the Bundle that invoke returns, not delivered through
        // a callback.
        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.GetSid);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "getsid", "尚未初始化，不能调用getsid功能");
            // Null signals "not initialized", distinct from the empty string returned on a
            // non-zero status.
            return null;
        } else {
            String sid = "";
            Bundle bundle = dispatcher.invoke(Commands.GetSid, null, null, null);
            // Bundle.getInt yields 0 when "status" is absent, so a result without a status key
            // counts as success.
            int status = bundle.getInt("status");
            if (status == 0) {
                sid = bundle.getString("sid");
            }
            // Returns the sid for status 0, otherwise the empty string set above.
            return sid;
        }
    }

    /**
     * 获取会员信息，此接口为异步接口，结果回调在侦听器listener 。
     *
     * @param ctx      应用程序的上下文
     * @param listener 回调侦听器
     * @throws UCCallbackListenerNullException
     */
    public void getUCVipInfo(final Context ctx,
                             final UCCallbackListener<VipInfo> listener)
            throws UCCallbackListenerNullException {
        UcLogger.logStatNow("getUCVipInfo", "enter", "");
        if (listener == null) {
            throw new UCCallbackListenerNullException("是否会员接口回调侦听器（listener）为空！");
        }

        // Adapter between the dispatcher's JSON result and the caller's VipInfo listener; the
        // dispatcher only ever sees this wrapper.
        UCCallbackListener<JSONObject> callbackJsonObj = new UCCallbackListener<JSONObject>() {

            @Override
            public void callback(int code, JSONObject data) {
                switch (code) {

                    // Success path: for data
                    // {"status":1,"cmbInfo":{"grade":2,"validFrom":"a","validTo":"b"},"privs":[{"pId":"p1","enjoy":1}]}
                    // the listener receives grade 2, status 1 and one PrivilegeInfo with pId "p1"
                    // and enjoy 1.
                    case 0:
                        VipInfo vip = new VipInfo();

                        ArrayList<PrivilegeInfo> pilist = new ArrayList<PrivilegeInfo>();

                        // Missing fields fall back to the defaults supplied here: 0 for numbers,
                        // "" for strings.
                        int status = JsonUtils.optInt(data, "status", 0);

                        JSONObject cmbObj = JsonUtils.optJSONObject(data, "cmbInfo", (JSONObject) null);
                        int pGrade = JsonUtils.optInt(cmbObj, "grade", 0);
                        String validFrom = JsonUtils.optString(cmbObj, "validFrom", "");
                        String validTo = JsonUtils.optString(cmbObj, "validTo", "");

                        vip.setGrade(pGrade);
                        vip.setValidFrom(validFrom);
                        vip.setValidTo(validTo);

                        JSONArray prJsonArr = JsonUtils.optJSONArray(data, "privs", (JSONArray) null);

                        // Without a "privs" array the VipInfo still gets an empty, non-null
                        // privilege list.
                        if (prJsonArr != null) {
                            for (int i = 0; i < prJsonArr.length(); i++) {
                                JSONObject prObj = null;
                                try {
                                    // An element that is not a JSON object is skipped and the loop
                                    // continues with the next index.
                                    prObj = prJsonArr.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    continue;
                                }

                                String pId = JsonUtils.optString(prObj, "pId", "");
                                int enjoyInt = JsonUtils.optInt(prObj, "enjoy", 0);
                                PrivilegeInfo prInfo = new PrivilegeInfo();
                                prInfo.setpId(pId);
                                prInfo.setEnjoy(enjoyInt);
                                pilist.add(prInfo);
                            }
                        }

                        vip.setStatus(status);
                        vip.setPrivilegeList(pilist);
                        listener.callback(code, vip);
                        break;
                    default:
                        // Any non-zero code is passed through unchanged with null data.
                        listener.callback(code, null);
                        break;

                }

            }

        };

        SdkContext.appContext = ctx.getApplicationContext();

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.GetUCVipInfo);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "getUCVipInfo", "尚未初始化，不能调用getUCVipInfo接口");
            // Here the caller's listener is called directly, bypassing the JSON adapter.
            listener.callback(-10, null);
        } else {
            // The adapter, not the caller's listener, is handed to the dispatcher so results
            // arrive as VipInfo.
            dispatcher.invoke(Commands.GetUCVipInfo, null, null, callbackJsonObj);
        }
    }

    /**
     * 获取会员信息，此接口为异步接口，结果回调在侦听器listener 。
     *
     * @param ctx      应用程序的上下文
     * @param listener 回调侦听器
     * @throws UCCallbackListenerNullException
     */
    @Deprecated
    public void getVipInfo(final Context ctx,
                           final UCCallbackListener<VipInfo> listener)
            throws UCCallbackListenerNullException {
        // Deprecated alias; delegates unchanged to getUCVipInfo.
        getUCVipInfo(ctx, listener);
    }

    /**
     * SDK初始化过程
     *
     * @param activity   应用上下文
     * @param logLevel   日志等级
     * @param gameDebug  游戏是否处于Debug模式
     * @param paramInfo  游戏集成参数类
     * @param listener   SDK操作回调侦听器
     * @throws UCCallbackListenerNullException
     */
    public void initSDK(final Activity activity, final UCLogLevel logLevel, final boolean gameDebug,
                        final GameParamInfo paramInfo, final UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        // Listener is checked before the activity; both failures use the same exception type.
        if (listener == null) {
            throw new UCCallbackListenerNullException("初始化回调侦听器（listener）为空！");
        }
        if (activity == null) {
            throw new UCCallbackListenerNullException("应用上下文（ctx）不能为空！");
        }
        // The dialog is shown on the calling thread and made non-cancelable, so it disappears only
        // when one of the runnables posted below dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "正在初始化", true);
        progressDialog.setCancelable(false);

        // Context fields are filled before loading starts so code running during DexLoader
        // creation can read them; a null paramInfo fails at the getGameId call below.
        SdkContext.gameParamInfo = paramInfo;
        SdkContext.appContext = activity.getApplicationContext();
        SdkContext.debugMode = gameDebug;
        SdkContext.orientation = mOrientation;

        int gameId = paramInfo.getGameId();
        int serverId = paramInfo.getServerId();
        String serverName = paramInfo.getServerName();
        int cpId = paramInfo.getCpId();
        // Always true, stored regardless of the loginFaceType setting.
        boolean usingWidget = true;

        // 保存一些值到AppInfo中
        AppInfo.init(activity);
        AppInfo.put("key_gameId", gameId);
        AppInfo.put("key_server_id", serverId);
        AppInfo.put("key_server_name", serverName);
        AppInfo.put("key_cp_id", cpId);
        AppInfo.put("key_using_widget", usingWidget);

        AppInfo.put("key_open_behaviors_logs", true);
        // 写入默认值
        AppInfo.put("key_ucid", 0);
        // 保存mve, ve信息
        AppInfo.put("key_mve", SdkConstants.mve);
        AppInfo.put("key_ve", SdkConstants.ve);
        // 保存rootDir
        AppInfo.put("key_rootDir", StorageUtil.getDefaultPath());
        // 保存SDK使用的Host信息
        if (gameDebug) {
            // The debug host comes from setAlternateDebugHost; Bundle.getString gives null if it
            // was never set.
            String host = debugConfig.getString("debugHost");
            HostConfig.setHost(host);
        } else {
            // In non-debug mode a fixed host is always used and debugConfig's host is ignored.
            HostConfig.setHost("api.gameplatform.example");
        }
        // 写日志文件
        UcLogger.writeLogFile(LOG_SRC);

        // Stat events mark the start of init and of dex loading before the background work begins.
        UcLogger.logStatMessage("dexSDKInit", "enter", "", true);

        // 加载sdk
        UcLogger.logStatMessage("dexLoading", "enter", "", true);
        // DexLoader creation runs off the calling thread; every outcome is posted back through
        // SdkContext.handler so the dispatch, callbacks and dialog dismissal happen on that
        // handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //运行耗时操作
                if (DexLoader.getInstance().create() != null) {
                    //保存当前activity到sdkcore中
                    SdkCore.getInstance().setContext(activity);

                    Bundle bundle = new Bundle();
                    // debugConfig is attached to paramInfo just before conversion, so only
                    // settings made before this point reach the dispatcher.
                    paramInfo.setDebugConfig(debugConfig);
                    bundle.putBundle("gameParam", paramInfo.toBundleObject());
                    bundle.putBoolean("debugMode", gameDebug);
                    bundle.putInt("orientation", UCGameSDK.mOrientation.ordinal());
                    bundle.putInt("loginUISwitchByCp", loginFaceType.ordinal());
                    // The level from setLogLevel, when set, wins over the logLevel argument.
                    if (UCGameSDK.this.ucLogLevel == null) {
                        bundle.putInt("logLevel", logLevel.ordinal());
                    } else {
                        bundle.putInt("logLevel", UCGameSDK.this.ucLogLevel.ordinal());
                    }
                    // The bundle is built on the worker thread, while dispatcher lookup and invoke
                    // run on the handler's thread.
                    SdkContext.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            UcLogger.logDebug(CLASS_NAME, "initSDK", "==initSDK==");
                            IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.InitSdk);
                            if (dispatcher == null) {
                                UcLogger.logStatMessage("dexSDKInit", "A", "Get Dispatcher fail", true);
                                // A missing dispatcher after a successful load is reported as -100
                                // and the dialog is closed.
                                listener.callback(-100, "初始化失败");
                                progressDialog.dismiss();
                            } else {
                                // The caller's listener goes to the dispatcher, which reports the
                                // normal result itself; the returned Bundle is checked only for
                                // status -2.
                                Bundle result = dispatcher.invoke(Commands.InitSdk, bundle, null, listener);
                                if (result != null) {
                                    int status = result.getInt("status");
                                    switch (status) {
                                        // Status -2 means the invoke itself failed; it is logged
                                        // and reported to the listener as -100. All other
                                        // statuses, and a null result, add no callback here.
                                        case -2: {
                                            // 记录日志
                                            UcLogger.logStatMessage("dexSDKInit", "A", "Dispatcher invoke fail", true);
                                            // 初始化失败
                                            listener.callback(-100, "初始化失败");
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                // The dialog is dismissed after the invoke returns, whatever its
                                // status.
                                progressDialog.dismiss();
                            }
                        }
                    });
                } else {
                    // DexLoader创建失败

                    SdkContext.handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // 记录一个错误信息
                            UcLogger.logStatMessage("init", "A", "DexLoader created fail", true);
                            // 初始化失败
                            listener.callback(-100, "加载初始化失败");
                            // When DexLoader.create returns null the listener gets -100 and the
                            // dialog is closed; no dispatcher is looked up.
                            progressDialog.dismiss();
                        }
                    });

                }
            }
        }).start();

    }

    /**
     * 判断是否是会员
     *
     * @param ctx
     * @param listener
     * @throws UCCallbackListenerNullException
     */
    public void isUCVip(Context ctx, UCCallbackListener<Boolean> listener)
            throws UCCallbackListenerNullException {
        // The stat entry is recorded before validation, as in the other entry points.
        UcLogger.logStatNow("isUCVip", "enter", "");

        if (listener == null) {
            throw new UCCallbackListenerNullException("是否会员接口回调侦听器（listener）为空！");
        }

        SdkContext.appContext = ctx.getApplicationContext();

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.IsUCVip);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "isUCVip", "尚未初始化，不能调用isUCVip接口");
            // Before initialization the Boolean listener receives -10 with null rather than false.
            listener.callback(-10, null);
        } else {
            dispatcher.invoke(Commands.IsUCVip, null, null, listener);
        }
    }

    /**
     * 判断是否是会员
     *
     * @param ctx
     * @param listener
     * @throws UCCallbackListenerNullException
     */
    @Deprecated
    public void isVip(Context ctx, UCCallbackListener<Boolean> listener)
            throws UCCallbackListenerNullException {
        // Deprecated alias; delegates unchanged to isUCVip.
        isUCVip(ctx, listener);
    }

    /**
     * SDK登陆过程
     *
     * @param ctx 应用上下文
     * @param defaultUcid 游戏默认用户id
     * @param listener    SDK操作回调侦听器
     * @throws UCCallbackListenerNullException
     */
    @Deprecated
    public void login(Activity ctx, int defaultUcid,
                      UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        // Stored in a static field that later login calls keep sending, even through overloads
        // without this argument.
        UCGameSDK.defaultUcid = defaultUcid;
        login(ctx, listener);
    }

    /**
     * 调用登录接口
     *
     * @param ctx      应用上下文
     * @param listener SDK操作回调侦听器
     * @throws UCCallbackListenerNullException
     */
    public void login(Activity ctx, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        // Login without a game-managed account: the game login object and title are both null.
        login(ctx, listener, null, null);
    }

    /**
     * 调用登录接口
     *
     * @param ctx               应用上下文
     * @param listener          SDK操作回调侦听器
     * @param ucGameUserLogin   游戏登陆帐号密码对象，用于游戏管理自己的登陆帐号
     * @param gameAccountTitle  游戏老帐号的标题，提供ucGameUserLogin时不可为空
     * @throws UCCallbackListenerNullException
     */
    public void login(Activity ctx, UCCallbackListener<String> listener, IGameUserLogin ucGameUserLogin, String gameAccountTitle)
            throws UCCallbackListenerNullException {
        UcLogger.logStatNow("login", "enter", "");

        if (listener == null) {
            throw new UCCallbackListenerNullException("登录回调侦听器（listener）为空！");
        } else if (ucGameUserLogin != null && StringUtils.isEmpty(gameAccountTitle)) {
            throw new UCCallbackListenerNullException("需要支持游戏老账号登录时，游戏老帐号的标题不可为空！");
        }
        SdkContext.appContext = ctx.getApplicationContext();

        // Called even when ucGameUserLogin is null, so SdkCore is handed whatever this call
        // received.
        SdkCore.getInstance().setGameUserLogin(ucGameUserLogin);

        Bundle param = new Bundle();
        // The title key is added only when non-empty, so the dispatcher sees it absent rather than
        // empty.
        if (!StringUtils.isEmpty(gameAccountTitle)) {
            param.putString("gameAccountTitle", gameAccountTitle);
        }

        // Zero is treated as "no default user", so the key is omitted for the value 0.
        if (defaultUcid != 0) {
            param.putInt("defaultUcid", defaultUcid);
        }
        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.Login);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "login", "尚未初始化，不能调用登录功能");
            listener.callback(-10, "尚未初始化，请初始化后再调用登录接口");
        } else {
            // The activity is passed as the third invoke argument, unlike loginGuest which passes
            // null.
            dispatcher.invoke(Commands.Login, param, ctx, listener);
        }
    }

    /**
     * 游客登录
     *
     * @param ctx      应用上下文
     * @param listener SDK操作回调侦听器
     * @throws UCCallbackListenerNullException
     */
    public void loginGuest(Context ctx, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        UcLogger.logStatNow("loginGuest", "enter", "");
        if (listener == null) {
            throw new UCCallbackListenerNullException("游客登录回调侦听器 (listener) 为空！");
        }
        SdkContext.appContext = ctx.getApplicationContext();

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.LoginGuest);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "loginGuest", "尚未初始化，不能调用loginGuest接口");
            listener.callback(-10, "尚未初始化，不能调用loginGuest接口");
        } else {
            dispatcher.invoke(Commands.LoginGuest, null, null, listener);
        }
    }

    /**
     * 登出接口
     */
    public void logout()
            throws UCCallbackListenerNullException {
        // No listener is taken; the logout result can only reach a listener stored earlier via
        // setLogoutNotifyListener or the deprecated overload.
        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.Logout);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "logout", "尚未初始化，不能调用logout接口");
        } else {
            if (dispatcher != null)
                dispatcher.invoke(Commands.Logout, null, null, null);
        }
    }

    /**
     * 保存退出回调侦听器，然后退出登录。
     */
    @Deprecated
    public void logout(UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("退出登录回调侦听器（listener）为空！");
        }
        // The listener is stored in SdkCore before logout runs, so it is in place when logout is
        // dispatched.
        SdkCore.getInstance().setLogoutListener(listener);

        logout();
    }


    /**
     * 通知服务
     *
     * @param zoneName 服务器名
     * @param roleId   角色id
     * @param roleName 角色名称
     */
    public void notifyZone(String zoneName, String roleId, String roleName) {
        // Values are stored as given, including null strings.
        Bundle param = new Bundle();
        param.putString("zoneName", zoneName);
        param.putString("roleId", roleId);
        param.putString("roleName", roleName);

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.NotifyZone);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "notifyZone", "尚未初始化，不能调用notifyZone接口");
        } else {
            dispatcher.invoke(Commands.NotifyZone, param, null, null);
        }
    }

    /**
     * 支付过程
     *
     * @param ctx         应用上下文
     * @param paymentInfo 支付信息
     * @param listener    SDK操作回调侦听器
     * @throws UCCallbackListenerNullException
     */
    public void pay(Context ctx, PaymentInfo paymentInfo,
                    final UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        UcLogger.logStatNow("pay", "enter", "");
        if (listener == null) {
            throw new UCCallbackListenerNullException("充值回调侦听器（listener）为空！");
        }
        SdkContext.appContext = ctx.getApplicationContext();

        Bundle param = new Bundle();
        // Role id, name, grade and custom info are sent only when non-empty; amount, server id,
        // continuous-pay flag, notify URL and CP order number are always sent.
        if (StringUtils.isNotEmpty(paymentInfo.getRoleId()))
            param.putString("roleId", paymentInfo.getRoleId());
        if (StringUtils.isNotEmpty(paymentInfo.getRoleName()))
            param.putString("roleName", paymentInfo.getRoleName());
        if (StringUtils.isNotEmpty(paymentInfo.getGrade()))
            param.putString("roleGrade", paymentInfo.getGrade());
        if (StringUtils.isNotEmpty(paymentInfo.getCustomInfo()))
            param.putString("customInfo", paymentInfo.getCustomInfo());
        param.putFloat("amount", paymentInfo.getAmount());
        // 服务器ID
        param.putInt("serverId", paymentInfo.getServerId());
        // 是否允许连续充值
        param.putBoolean("allowContinuousPay", paymentInfo.isAllowContinuousPay());
        // 支付回调地址
        param.putString("notifyUrl", paymentInfo.getNotifyUrl());
        // CP的订单号
        param.putString("transactionNumCP", paymentInfo.getTransactionNumCP());

        // Adapter that turns the dispatcher's JSON result into an OrderInfo through
        // OrderInfo.Create on code 0 and passes null data for any other code.
        UCCallbackListener<JSONObject> callback = new UCCallbackListener<JSONObject>() {
            @Override
            public void callback(int code, JSONObject data) {
                switch (code) {
                    case 0:
                        // 成功
                        OrderInfo orderInfo = OrderInfo.Create(data);
                        listener.callback(code, orderInfo);
                        break;
                    default:
                        listener.callback(code, null);
                        break;
                }
            }
        };

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.Pay);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "pay", "尚未初始化，不能调用支付功能");
            // Before initialization the caller's listener receives -10 directly, without the
            // adapter.
            listener.callback(-10, null);
        } else {
            dispatcher.invoke(Commands.Pay, param, null, callback);
        }
    }

    /**
     * 设置Debug Config参数，参数可以在SDK初始化之前设置。
     *
     * @param config Debug配置参数的集合。
     */
    @Deprecated
    public void setDebugConfig(JSONObject config) {
        // Only keys present in config are copied, so keys omitted from a later call keep their
        // earlier values in the static bundle.
        if (config != null) {
            String key = "rexInitEnable";
            if (config.has(key)) {
                // optBoolean returns the fallback true when the value is not a boolean or
                // "true"/"false" string, so {"rexInitEnable":"yes"} stores true.
                debugConfig.putBoolean(key, config.optBoolean(key, true));
            }
            key = "rexUpdateEnable";
            if (config.has(key)) {
                debugConfig.putBoolean(key, config.optBoolean(key, true));
            }

            key = "initRexConfigOption";
            if (config.has(key)) {
                // The option is copied as a string; optString converts non-string values to their
                // text form.
                debugConfig.putString(key, config.optString(key, ""));
            }
        }
    }

    /**
     * 设置SDK使用的Debug Host
     *
     * @param host SDK服务器地址。
     */
    @Deprecated
    public void setAlternateDebugHost(String host) {
        // Overwrites any earlier host; initSDK reads it only when gameDebug is true.
        debugConfig.putString("debugHost", host);
    }

    /**
     * 接口弃用
     *
     * @param fullscreen
     * @deprecated
     */
    @Deprecated
    public void setFullScreen(boolean fullscreen) {

    }


    /**
     * 接口弃用
     *
     * @param context
     * @param layoutMode
     */
    @Deprecated
    public void setLoginLayoutMode(Context context, UCLayoutMode layoutMode) {

    }

    /**
     * 接口弃用
     *
     * @param uiStyle
     * @deprecated
     */
    @Deprecated
    public void setUIStyle(UCUIStyle uiStyle) {

    }

    /**
     * 设置UCBindGuest接口
     * @param ucBindGuest
     * @throws UCBindGuestNullException
     */
    public void setBindOperation(IUCBindGuest ucBindGuest) throws UCBindGuestNullException {
        // A null operation object is rejected before anything reaches SdkCore.
        if (ucBindGuest == null) {
            throw new UCBindGuestNullException("游客账号绑定操作对象（ucBindGuest参数）为空!");
        }

        SdkCore.getInstance().setBindGuest(ucBindGuest);
    }

    /**
     * 设置logCat的日志等级
     *
     * @param logLevel
     */
    public void setLogLevel(UCLogLevel logLevel) {
        // Passing null clears the override so initSDK falls back to its logLevel argument.
        ucLogLevel = logLevel;
    }

    /**
     * 所有窗口的横屏竖屏充分兼容
     *
     * @param orientation 默认为UCOrientation.PORTRAIT
     */
    public void setOrientation(UCOrientation orientation) {
        // Static, so it applies to the single instance and must be set before initSDK.
        mOrientation = orientation;
    }

    /**
     * 用来设置游戏自定义的SDK登录和平台相互切换的方法
     *
     * @param uiType UCLoginFaceType类型枚举值，默认为UCLoginFaceType.USE_WIDGET
     */
    public void setLoginUISwitch(UCLoginFaceType uiType) {
        // Read by initSDK as an ordinal, so later changes do not reach a dispatcher that has
        // already been initialized.
        this.loginFaceType = uiType;
    }

    /**
     * 设置监听服务器强制登出通知的监听器
     *
     * @param listener 对应强制登出事件的处理
     * @throws UCCallbackListenerNullException
     */
    public void setLogoutNotifyListener(final UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        // Logs the same "userCenter" stat event used by enterUserCenter.
        UcLogger.logStatNow("userCenter", "enter", "");
        if (listener == null) {
            throw new UCCallbackListenerNullException("接收退出通知的侦听器（logoutListener）为空！");
        }
        // Stored through the same SdkCore setter as the deprecated logout(listener).
        SdkCore.getInstance().setLogoutListener(listener);

    }

    /**
     * 向SDK中传入各种需求上报的数据类型。
     *
     * @param dataType 数据类型
     * @param data     数据类型对应的数据
     */
    public void submitExtendData(final String dataType, final JSONObject data) {
        // data must be non-null because it is serialized with toString into the "data" string.
        Bundle param = new Bundle();
        param.putString("type", dataType);
        param.putString("data", data.toString());

        // Fire-and-forget: without a dispatcher the data is dropped after a warning.
        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.SubmitExtendData);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "submitExtendData", "尚未初始化，不能调用submitExtendData接口");
        } else {
            dispatcher.invoke(Commands.SubmitExtendData, param, null, null);
        }
    }

    /**
     * 显示或隐藏悬浮窗口
     *
     * @param x             悬浮按钮的x坐标
     * @param y             悬浮按钮的y坐标
     * @param show          显示或隐藏的参数
     * @throws UCCallbackListenerNullException
     */
    public void showFloatButton(Activity activity, double x, double y, boolean show) throws UCCallbackListenerNullException {
        // The parameter bundle is built only once a dispatcher exists.
        SdkContext.appContext = activity.getApplicationContext();

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.ShowFloatButton);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "showFloatButton", "尚未初始化，不能调用showFloatButton接口");
        } else {
            Bundle param = new Bundle();
            // Coordinates go to the dispatcher unchanged as doubles, with the visibility flag
            // under "visible".
            param.putDouble("x", x);
            param.putDouble("y", y);
            param.putBoolean("visible", show);

            // The activity is passed so the dispatcher can act on that activity's button.
            dispatcher.invoke(Commands.ShowFloatButton, param, activity, null);
        }
    }

    /**
     * 唤起U点充值界面
     *
     * @param ctx       Activity上下文
     * @param serverId  服务器ID
     * @param listener  充值结果接收回调函数
     * @throws UCCallbackListenerNullException
     */
    public void uPointCharge(
            Activity ctx, final int serverId, final UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        // The stat event is recorded under "uCharge" before validation.
        UcLogger.logStatNow("uCharge", "enter", "");
        if (listener == null) {
            throw new UCCallbackListenerNullException("U点充值回调侦听器（listener）为空！");
        }
        SdkContext.appContext = ctx.getApplicationContext();

        Bundle param = new Bundle();
        // The server id is the only parameter; the activity travels as the third invoke argument.
        param.putInt("serverId", serverId);

        IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.UPointCharge);
        if (dispatcher == null) {
            UcLogger.logWarnMessage(CLASS_NAME, "uPointCharge", "尚未初始化，不能调用uPointCharge接口");
            // Before initialization the listener receives -10 with a message instead of null.
            listener.callback(-10, "尚未初始化，不能调用uPointCharge接口");
        } else {
            dispatcher.invoke(Commands.UPointCharge, param, ctx, listener);
        }

    }

}
