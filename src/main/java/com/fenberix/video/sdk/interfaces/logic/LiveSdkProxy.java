/*
 * Forwards a live-video SDK API to a class loaded at runtime from a plugin jar, calling each of
 * its methods by reflection. loadSdk builds the loaded class once under a static lock and caches
 * it in sdkInstance. The constructor then replaces that cached object with the one returned by its
 * getInstance method, so every later wrapper talks to that object. Each public wrapper fetches the
 * cached object, looks up a method by name and exact parameter types, invokes it, and logs any
 * exception instead of throwing. The static instance field exposes the most recently constructed
 * proxy until destroy clears it.
 */
package com.fenberix.video.sdk.interfaces.logic;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.dynamicload.PluginLoader;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 直播SDK动态加载代理
 * 
 */
public class LiveSdkProxy {

	/** Log标识 */
	private final String TAG = "FenberixLiveSdk";
	
	/**
	 * Zero-length array used only as a monitor for loadSdk, so concurrent first calls build the
	 * loaded SDK object once. Because it is static, every proxy instance shares it.
	 */
	private static final byte[] LOCK = new byte[0];
	// 应用程序的上下文环境
	private Context context;
	/**
	 * The context, handler, key and verbose flag are kept so each wrapper can hand them to
	 * loadSdk, which only uses them while sdkInstance is still null.
	 */
	private Handler handler;
	private String sdkKey;
	private boolean verbose;
	
	/** SDK的类加载器 */
	private DexClassLoader classLoader;

	/**
	 * Passed as the fifth constructor argument of the loaded class. Unlike the other settings,
	 * loadSdk reads it from this field rather than taking it as a parameter.
	 */
	private boolean testMode;
	/**
	 * Holds the proxy set by the last constructor call; destroy resets it to null.
	 */
	private static LiveSdkProxy instance;
	
	/**
	 * 构造方法
	 * 
	 */
	public LiveSdkProxy(Context context, Handler handler, String sdkKey, boolean verbose, boolean testMode) {
		// The fields are assigned before loadSdk runs because loadSdk reads testMode from the
		// field.
		this.context = context;
		this.handler = handler;
		this.sdkKey = sdkKey;
		this.verbose = verbose;
		this.testMode = testMode;
		
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("getInstance");
			// Replaces the cached object built by loadSdk with whatever getInstance returns, and
			// from then on loadSdk returns this replacement. If loadSdk failed, sdk is null and
			// the call throws NullPointerException. That exception is logged, sdkInstance stays
			// null, and the next wrapper call retries the load.
			sdkInstance = method.invoke(sdk);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load getInstance failure.exception:" + e.getMessage());
		}
		// Registered even when loading failed, so current() can return a proxy whose calls only
		// log errors.
		instance = this;
	}
	
	/**
	 * Returns null before any proxy is constructed and after destroy.
	 */
	public static LiveSdkProxy current(){
		return instance;
	}

	public void destroy(){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("onDestroy");
			method.invoke(sdk);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load onDestroy failure.exception:" + e.getMessage());
		}
		// Only the static reference is cleared. sdkInstance keeps its object, so further calls on
		// this same proxy still reach it after onDestroy.
		instance = null;
	}
	
	/**
	 * 动态加载的封装SDK实例
	 * */
	private Object sdkInstance;

	/**
	 * 登录服务器
	 * @param account
	 * */
	public void login(String account){
		// Every wrapper below repeats this pattern. A failed load, a missing method or an
		// exception thrown inside the SDK method all land in the catch and are only logged, so
		// callers get no signal. An exception from inside the target arrives wrapped in
		// InvocationTargetException, whose message is usually null.
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("login", String.class);
			method.invoke(sdk, account);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load login failure.exception:" + e.getMessage());
		}
	}

	public void loginWithUser(Long account, String nickName, String headUrl){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// getDeclaredMethod matches parameter types exactly, so this boxed Long overload of
			// login is distinct from the String overloads. It only finds methods declared on the
			// loaded object's own runtime class, not inherited ones.
			Method method = sdk.getClass().getDeclaredMethod("login", Long.class, String.class, String.class);
			method.invoke(sdk, account, nickName, headUrl);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load login failure.exception:" + e.getMessage());
		}
	}

	public void thirdPartyAuth(Long account, String openid, String nickName, String headUrl ,String openkey){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("thirdAuth", Long.class, String.class, String.class, String.class,String.class);
			method.invoke(sdk, account, openid, nickName, headUrl ,openkey);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load thirdAuth failure.exception:" + e.getMessage());
		}

	}

	/**
	 * 登录服务器
	 * @param token
	 * @param producerAuth
	 * @param connMode
	 * @param permission
	 * */
	public void loginWithOptions(String token, boolean producerAuth , byte connMode , int permission){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// Primitive classes are used here, so the target must declare boolean, byte and int
			// parameters. invoke unboxes the autoboxed arguments to match them.
			Method method = sdk.getClass().getDeclaredMethod("login", String.class, boolean.class,byte.class,int.class);
			method.invoke(sdk, token, producerAuth, connMode, permission);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load login failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 多用户登录
	 * @param token
	 * @param subAccount
	 * @param producerAuth
	 * @param connMode
	 * @param permission
	 */
	public void bindLogin(String token, String subAccount, boolean producerAuth , byte connMode , int permission){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// Takes the same options as loginWithOptions plus a second account string, and calls a
			// differently named method on the target.
			Method method = sdk.getClass().getDeclaredMethod("loginBinding", String.class, String.class ,boolean.class,byte.class,int.class);
			method.invoke(sdk, token, subAccount, producerAuth, connMode, permission);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load loginBinding failure.exception:" + e.getMessage());
		}
	}
	
	/**
	 * 退出服务器
	 * */
	public void logout(){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("logout");
			method.invoke(sdk);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load logoutRoom failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 调用SDK的接口
	 * */
	public void switchMic(String userAccount, String roomAccount){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// Forwards both account strings, in the same order, to the SDK method named mic.
			Method method = sdk.getClass().getDeclaredMethod("mic", String.class, String.class);
			method.invoke(sdk, userAccount, roomAccount);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load logoutRoom failure.exception:" + e.getMessage());
		}
	}
	
	/**
	 * 发送文本消息
	 * @param text
	 * @param roomAccount
	 * @param peerAccount
	 * */
	public void sendTextMessage(String text, String roomAccount , String peerAccount){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("sendTextMessage", String.class, String.class, String.class);
			method.invoke(sdk, text, roomAccount, peerAccount);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load sendText failure.exception:" + e.getMessage());
		}
	}
	/**
	 * 开始录音
	 * */
	public void startRecord(){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("startRecord");
			method.invoke(sdk);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load sendVoiceMessage failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 结束录音
	 * */
	public void stopRecord(){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("stopRecord");
			method.invoke(sdk);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load sendVoiceMessage failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 播放音频控制
	 * */
	public void setPausePlayAudio( boolean play){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setPausePlayAudio", boolean.class);
			method.invoke(sdk, play);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load sendVoiceMessage failure.exception:" + e.getMessage());
		}
	}

	public boolean isPausePlayAudio(){
		// Defaults to true, which is what callers get when loading, lookup or invocation fails.
		boolean play = true;
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("isPausePlayAudio");
			Object result = method.invoke(sdk);
			// If the target returns null, the unboxing throws, the exception is caught and play
			// keeps its default of true.
			play = (Boolean)result;
		} catch (Exception e) {
			Log.e(TAG, "dynamic load sendVoiceMessage failure.exception:" + e.getMessage());
		}

		return play ;
	}
	/**
	 * 发送音频
	 * */
	public void uploadVoiceMessage(String filePath , long voiceDuration ,String expand){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// The duration must match a primitive long parameter on the target, so long.class is
			// used rather than Long.class.
			Method method = sdk.getClass().getDeclaredMethod("uploadVoiceMessage", String.class, long.class, String.class);
			method.invoke(sdk, filePath, voiceDuration, expand);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load sendVoiceMessage failure.exception:" + e.getMessage());
		}
	}
	
	/**
	 * 设置显示控件
	 * */
	public void bindSurface0(Surface surface, int width, int height ,int blueValue){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// The four bindSurface methods differ only in the numeric suffix of the target name,
			// setNativeSurface_0 through setNativeSurface_3. Each passes the surface and the three
			// ints through unchanged.
			Method method = sdk.getClass().getDeclaredMethod("setNativeSurface_0", Surface.class, int.class, int.class, int.class);
			method.invoke(sdk, surface, width, height, blueValue);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load setNativeSurface_0 failure.exception:" + e.getMessage());
		}
	}
	
	/**
	 * 设置显示控件
	 * */
	public void bindSurface1(Surface surface, int width, int height ,int blueValue){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setNativeSurface_1", Surface.class, int.class, int.class, int.class);
			method.invoke(sdk, surface, width, height, blueValue);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load setNativeSurface_1 failure.exception:" + e.getMessage());
		}
	}
	
	/**
	 * 设置显示控件
	 * */
	public void bindSurface2(Surface surface, int width, int height ,int blueValue){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setNativeSurface_2", Surface.class, int.class, int.class, int.class);
			method.invoke(sdk, surface, width, height, blueValue);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load setNativeSurface_2 failure.exception:" + e.getMessage());
		}
	}
	
	/**
	 * 设置显示控件
	 * */
	public void bindSurface3(Surface surface, int width, int height ,int blueValue){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setNativeSurface_3", Surface.class, int.class, int.class, int.class);
			method.invoke(sdk, surface, width, height, blueValue);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load setNativeSurface_3 failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 上传视频帧
	 * @param frameData
	 * @param width
	 * @param height
	 * @param rotate
	 */
	public void uploadVideoData(byte[] frameData ,int width,int height,int rotate){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// byte[].class is needed for the lookup to match an array parameter. The frame array
			// is passed as a single argument.
			Method method = sdk.getClass().getDeclaredMethod("uploadVideoData", byte[].class , int.class , int.class , int.class);
			method.invoke(sdk, frameData, width, height, rotate);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load uploadVideoData failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 邀请用户连麦
	 * @param roomId
	 * @param userAccount
	 * @param producerRight
	 */
	public void inviteUserVideo(String roomId, String userAccount, List<Byte> producerRight){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// Generic type arguments are erased, so the lookup uses List.class and the Byte
			// element type is not checked here.
			Method method = sdk.getClass().getDeclaredMethod("inviteUserVideo", String.class, String.class, List.class);
			method.invoke(sdk, roomId, userAccount, producerRight);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load inviteUserVideo failure.exception:" + e.getMessage());
		}
	}
	
	/**
	 * 连麦响应机制
	 * @param roomId
	 * @param userAccount
	 * @param flag
	 * @param producerRight
	 * @param detail
	 */
	public void inviteUserVideoResp(String roomId, String userAccount, Byte flag, Byte producerRight,String detail){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			// Boxed Byte classes mean the target must declare Byte parameters, not byte ones. Null
			// arguments for flag or producerRight are then passed through as null.
			Method method = sdk.getClass().getDeclaredMethod("inviteUserVideoResp", String.class, String.class,Byte.class,Byte.class,String.class);
			method.invoke(sdk, roomId, userAccount, flag, producerRight, detail);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load inviteUserVideoResp failure.exception:" + e.getMessage());
		}
	}
	
	
	/**
	 * 用户自己当前视频状态上报以及下麦接口
	 * @param roomId
	 * @param userAccount
	 * @param state
	 */
	public void videoStateNotifyReq(String roomId, String userAccount ,Byte state){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("videoStateNotifyReq", String.class, String.class,Byte.class);
			method.invoke(sdk, roomId, userAccount,state);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load videoStateNotifyReq failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 设置视频质量
	 * @param width
	 * @param height
	 */
	public void setVideoSize(int width ,int height){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setVideoSize", int.class , int.class );
			method.invoke(sdk, width, height);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load setVideoSize failure.exception:" + e.getMessage());
		}
	}

	public String reportVideo(byte reportType){
		String route = null;
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("reportVideo", byte.class );

			Object result = method.invoke(sdk, reportType);

			// The cast throws ClassCastException if the target returns a non-String; that
			// exception is caught and route stays null. A null return from the target also yields
			// null.
			route = (String)result;
		} catch (Exception e) {
			Log.e(TAG, "dynamic load reportVideo failure.exception:" + e.getMessage());
		}
		// A null result means either a failure or a null value from the SDK, and callers cannot
		// tell which.
		return route;
	}

	/**
	 * 用户列表接口
	 */
	public void queryUserList(){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("queryUserList");
			method.invoke(sdk);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load queryUserList failure.exception:" + e.getMessage());
		}
	}
	
	/**
	 * 黑名单查询
	 * @param producerRight
	 */
	public void queryBlackUserReq(Byte producerRight){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("queryBlackUserReq", Byte.class);
			method.invoke(sdk, producerRight);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load queryBlackUserReq failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 传输帧速
	 * @param frameRate
	 */
	public void setVideoFrameRate(int frameRate){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setVideoFrameRate", int.class);
			method.invoke(sdk, frameRate);
		} catch (Exception e) {
			Log.e(TAG, "dynamic load setVideoFrameRate failure.exception:" + e.getMessage());
		}
	}

	/**
	 * mute and unMute each call a no-argument method of the same name on the target.
	 */
	public void mute() {
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("mute");
			method.invoke(sdk);
		}catch (Exception e){
			Log.e(TAG, "dynamic load mute failure.exception:" + e.getMessage());
		}
	}

	public void unMute() {
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("unMute");
			method.invoke(sdk);
		}catch (Exception e){
			Log.e(TAG, "dynamic load unMute failure.exception:" + e.getMessage());
		}
	}


	public void setAutoMute( boolean autoMute ){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setAutoMute" , boolean.class);
			method.invoke(sdk, autoMute);
		}catch (Exception e){
			Log.e(TAG, "dynamic load setAutoMute failure.exception:" + e.getMessage());
		}

	}

	public void setSendStateReq( String requestId ){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setSendStateReq" , String.class);
			method.invoke(sdk, requestId);
		}catch (Exception e){
			Log.e(TAG, "dynamic load setSendStateReq failure.exception:" + e.getMessage());
		}
	}

	public void modeSettingReq( Byte videoMode , Byte audioMode ){
		try {
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("modeSettingReq" , Byte.class, Byte.class );
			method.invoke(sdk, videoMode , audioMode );
		}catch (Exception e){
			Log.e(TAG, "dynamic load modeSettingReq failure.exception:" + e.getMessage());
		}
	}
	/**
	 * 设置播放端类型
	 * @param streamType
	 */
	public void setAudioPlayStreamType(int streamType ){
		try{
			Object sdk = loadSdk(context, handler, sdkKey, verbose);
			Method method = sdk.getClass().getDeclaredMethod("setAudioPlayStreamType", int.class);
			method.invoke(sdk, streamType);
		}catch(Exception e){
			Log.e(TAG, "dynamic load setAudioPlayStreamType failure.exception:" + e.getMessage());
		}
	}

	/**
	 * 动态加载SDK并生成SDK实例
	 * */
	public Object loadSdk(Context context, Handler handler, String sdkKey, boolean verbose){
		// The lock covers the null check and the construction together, so two threads that both
		// find sdkInstance null cannot both create an object.
		synchronized (LOCK) {
			if(sdkInstance == null){
				//加载SDK的封装类
				try {
					// PluginLoader supplies the class loader for the jar named by
					// VideoTroopsConstants.jarFileName in the directory taken from SdkConfig. The
					// loader is kept in the classLoader field.
					classLoader = PluginLoader.getClassLoader(context, VideoTroopsConstants.jarFileName, SdkConfig.getInstance().getJarDir());
					// The fully qualified class name must match the class packaged in the jar. A
					// mismatch raises ClassNotFoundException, which is logged below.
					Class<?> clazz = classLoader.loadClass("com.fenberix.video.troops.sdk.VideoTroopsSdk");
					// getConstructor finds only a public constructor whose parameters are exactly
					// Context, Handler, String, boolean and boolean, in this order.
					Constructor<?> cons = clazz.getConstructor(Context.class, Handler.class, String.class, boolean.class ,boolean.class);
					// All arguments come from this call's parameters except testMode, which comes
					// from the field.
					sdkInstance = cons.newInstance(context, handler, sdkKey, verbose ,testMode);
				} catch (Exception e) {
					// On any failure sdkInstance stays null, so this method returns null and the
					// next call repeats the whole load.
					Log.e(TAG, "dynamic load getFenberixLiveSdk instance failure.exception:" + e.getMessage());
				}
			}
		}
		// Callers receive the cached object directly. Each wrapper then looks up its Method from
		// that object's runtime class on every call, because no Method objects are cached.
		return sdkInstance;
	}
}
