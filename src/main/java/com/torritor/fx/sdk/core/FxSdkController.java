package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.ActivityLifecycle;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;

/**
 * Contract each channel implementation fulfils; it also receives Activity lifecycle events through
 * ActivityLifecycle.
 */
public interface FxSdkController extends ActivityLifecycle {

	/**
	 * 获取oaid
	 */
	void getDeviceId(Context act,RequestOAIDCallback requestOAIDCallback);
	/**
	 * application onCreate调用
	 */
	void initApplication(Application app);
	/**
	 * Counterpart of initApplication for the attachBaseContext stage, which receives the base
	 * context before onCreate.
	 */
	void initApplicationAttach(Context base,Application app);

	/**
	 * 初始化sdk
	 *
	 * @param act
	 * @param config
	 */
	void init(Activity act, FxInitConfig config, InitCallback callback);
	
	/**
	 * 登录
	 * 
	 * @param act
	 */
	 void login(Activity act);

	/**
	 * 登录回调无法第一时间收到回调时，可以调用这个方法
	 *
	 * @param activity
	 * @param loginCallback
	 */
	default void login(Activity activity,LoginCallback loginCallback){
		// A null callback leaves any previously registered login callback in place.
		if(loginCallback !=null) setLoginCallback(loginCallback);
		login(activity);
	}
	
	/**
	 * 登出
	 */
	default void logout(){
		// Defaults to a non-soft logout.
		logout(false);
	}

	default void showStimulateAd(Activity act, RequestParams request) {
		// Passes a no-op finish listener so callers that don't care about completion need not
		// supply one.
		showStimulateAd(act,request, () -> {
		});
	}

	/**
	 * 联运回调提交用户信息
	 * 
	 * @param act
	 * @param userId
	 */
	 void initUserInfo(Activity act, String userId);
	
	 /**
     * 联运回调提交用户信息
     * 
     * @param act
     * @param uniqueFlag 唯一标识，如 华为 refreshToken，九游 cp id
     * @param userId
     * @param extInfo
     */
	 @Deprecated
     void initUserInfo(Activity act, String userId, String uniqueFlag, String extInfo);
	
	 /**
	  * The callback receives the payment result.
	  */
	 void pay(final Activity act, PayParams payParams, PayResultListener callback);
	
	 void switchRole(Activity act);
	
	void switchingAccount(Activity act);

	void registerLifecycle(FragmentActivity activity);

	/**
	 * 添加浮点插件
	 * 
	 * @param act
	 */
	 void showFloat(Activity act);
	
	 /**
	  * The outcome of account cancellation is reported through cc.
	  */
	 void cancellationAccount(RoleMessage roleMessage,CancellationAccountCallback cc);
	
	/**
	 * 注销
	 * 
	 * @param isSoft 是否直接离开游戏
	 */
	 void logout(boolean isSoft);
	/**
	 *  进行应用程序需要做处理的地方
	 * @param act
	 */
	 void exitApp(Activity act);

	 /**
	  * 将联运的回调通过此接口传入sdk
	  * @param loginCallback
	  */
	 void setLoginCallback(LoginCallback loginCallback);
	 /**
	  * 将联运的回调通过此接口传入sdk
	  * @param logoutCallback
	  */
	 void setLogoutCallback(LogoutCallback logoutCallback);

	 /**
	  * 将联运的切换账号回调通过此接口传入sdk
	  * @param switchingAccountListener
	  */
	 void setSwitchingAccountListener(SwitchAccountListener switchingAccountListener);
	 /**
	  * 如果被销毁需要调用
	  */
	 void dismissFloat();

	 /**
	  * 提交角色信息，
	  * @param report
	  * @param roleMessage
	  */
	 void reportedData(Report report, RoleMessage roleMessage);

	 /**
	  * Reports spending of in-game currency described by params.
	  */
	 void ingotConsumption(IngotsParams params);

	 void showSplashView(Activity act, FxSplashListener listener);

	/**
	 * 是否登录
	 * @return
	 */
	boolean isLogin();

	/**
	 * 是否为月卡
	 */
	void isVIP(CallbackListener<Boolean> callbackListener);

	/**
	 * 显示 VIP 客服入口说明信息
	 *
	 * @param context
	 */
	void showVIPCustomerWindow(Context context);

	/**
	 * 获取SDK 的版本信息
	 * @param callback
	 */
	void getSDkInfo(SdkInfoCallback callback);

	/**
	 * 预加载 激励视频广告
	 * @param activity
	 */
	 void preloadStimulateAd(Activity activity, RequestParams request);

	/**
	 * 展示激励视频广告
	 * @param act
	 * @param request
	 * @param onInnerAdPlayFinishListener
	 */
	 void showStimulateAd(Activity act, RequestParams request, OnInnerAdPlayFinishListener onInnerAdPlayFinishListener);

}
