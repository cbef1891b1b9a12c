/*
 * Runs the SDK's login and registration screen and reports how it ended through activity result
 * codes. login posts a start of this activity to the UI thread and turns the returned code into
 * one LoginCallback call. boxStartLogin gets an authorization code, either from a JSON file on
 * cloud devices or from an external app opened by a URI, and passes it to a listener or to
 * toLoginWithAuthCode, which starts a private login. onCreate shows a LoginFragment built from the
 * launch extras, and the back key finishes with the cancel result.
 */
package com.torritor.sy.sdk.core.web.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.ActivityResult;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.fun.auth.AuthInfo;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.box.entity.BoxAuthBean;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.AndroidInfoUtil;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.activity.OnSyActivityResultListener;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

import java.io.File;

/**
 * Container activity whose current fragment is kept in fragment; the four ActivityResult constants
 * pair a result code with the LoginActivityBean payload type, and login branches on exactly these
 * codes.
 */
public class LoginRegisterActivity extends ContainerActivity {

    public static final String TAG = "sy-login";

    /**
     * Each number is compared with the code the finished activity reports, so the four must stay
     * distinct; if two matched, login would always take the first matching branch.
     */
    public static final ActivityResult<LoginActivityBean> LOGIN_SUCCESS = new ActivityResult<>(6666, LoginActivityBean.class);

    public static final ActivityResult<LoginActivityBean> LOGIN_FAILURE = new ActivityResult<>(9999, LoginActivityBean.class);

    public static final ActivityResult<LoginActivityBean> LOGIN_CANCEL = new ActivityResult<>(7777, LoginActivityBean.class);

    /**
     * A finish with this code makes login log and return without calling loginCallback at all.
     */
    public static final ActivityResult<LoginActivityBean> LOGIN_NO_CALLBACK = new ActivityResult<>(5555, LoginActivityBean.class);

    /**
     * Fragment on screen; set in onCreate and updated by replace so it follows later swaps.
     */
    private BaseFragment fragment;

    /**
     * Returns at once: the activity start is posted to the UI handler and may run after login
     * returns, and loginCallback is invoked later from forResult when the activity finishes.
     */
    public static void login(final Activity activity, LoginActivityBean config, final LoginCallback loginCallback) {
        // A null config becomes an empty bean; the final copy is needed because config is
        // reassigned and so cannot be captured by the lambda.
        if (config == null) config = new LoginActivityBean();
        final LoginActivityBean finalConfig = config;
        SyHandler.getUi().post(() -> ActUtil.startActivityForResult(activity, LoginRegisterActivity.class, finalConfig, new OnSyActivityResultListener() {
            @Override
            public void forResult(int resultCode, Intent data) {
                // A success code still reports FAILURE when the returned bean has no SyUserInfo;
                // otherwise AuthInfo is built from its authorize code, user id, user name and
                // access token.
                if (resultCode == LOGIN_SUCCESS.getResultCode()) {
                    LoginActivityBean bean = ActUtil.getResultIntentEntity(LOGIN_SUCCESS, data);
                    SyUserInfo userInfo = bean.getSyUserInfo();
                    if (userInfo == null) {
                        loginCallback.loginResult(Result.FAILURE, null, "获取用户信息异常", bean.isRestartLogin());
                    } else {
                        Log.d(TAG, "login: sdk登录成功并且回调");
                        loginCallback.loginResult(Result.SUCCESS, new AuthInfo(userInfo.getAuthorizeCode(), userInfo.getUserId(), userInfo.getUserName(), userInfo.getAccessToken()), null, bean.isRestartLogin());
                    }
                } else if (resultCode == LOGIN_FAILURE.getResultCode()) {
                    Log.d(TAG, "login: sdk登录失败并且回调");
                    // Failure and cancel both forward the bean's message with no AuthInfo; every
                    // branch that calls back also forwards isRestartLogin.
                    LoginActivityBean bean = ActUtil.getResultIntentEntity(LOGIN_FAILURE, data);
                    String message = bean.getMessage();
                    loginCallback.loginResult(Result.FAILURE, null, message, bean.isRestartLogin());
                } else if (resultCode == LOGIN_CANCEL.getResultCode()) {
                    Log.d(TAG, "login: 登录取消");
                    LoginActivityBean bean = ActUtil.getResultIntentEntity(LOGIN_CANCEL, data);
                    String message = bean.getMessage();
                    loginCallback.loginResult(Result.CANCEL, null, message, bean.isRestartLogin());
                } else if (resultCode == LOGIN_NO_CALLBACK.getResultCode()) {
                    Log.d(TAG, "login: 异步登录，游戏会再次调起，本次不需要回调");
                } else {
                    // Any other code is only logged, so the callback does not fire for it.
                    Log.d(TAG, "login: sdk登录发生未知情况。code=" + resultCode);
                }
            }
        }));
    }

    /**
     * With a non-null listener the code goes to the listener; with none, toLoginWithAuthCode runs.
     */
    public static void boxStartLogin(CallbackListener<String> callbackListener) {
        Log.w(TAG, "boxStartLogin: 11111");
        if (AndroidInfoUtil.isCloudDevice()) {
            Activity activity = SyGlobalUtils.syUtil().activity().getCurrentValidActivity();
            // The path is the parent of the app's external Downloads directory, which is the app's
            // external files root, plus base_params_config_sq.json.
            File oneKeyAuthFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getParent() + File.separator + "base_params_config_sq.json");
            if (oneKeyAuthFile.exists()) {
                String fileContent = FileIOUtils.readFile2String(oneKeyAuthFile);
                BoxAuthBean boxAuthBean = null;
                try {
                    boxAuthBean = new Gson().fromJson(fileContent, BoxAuthBean.class);
                } catch (JsonSyntaxException notACode) {
                    // such as the word invalid written after the first read: refused below
                }
                // Unparsable JSON, a null parse result or an empty code all go to the else branch,
                // where a listener receives an empty string rather than no call.
                if (boxAuthBean != null && !TextUtils.isEmpty(boxAuthBean.getAuthorizationCode())) {
                    Log.e(TAG, "authorizationCode received");
                    if (callbackListener != null) {
                        callbackListener.invoke(boxAuthBean.getAuthorizationCode());
                    } else {
                        toLoginWithAuthCode(boxAuthBean.getAuthorizationCode());
                    }
                } else {
                    Toast.makeText(activity, "authCode不正确", Toast.LENGTH_SHORT).show();
                    if (callbackListener != null) {
                        callbackListener.invoke("");
                    }
                }
                // Overwritten after every read, good or bad, so each code in the file serves only
                // one call.
                FileIOUtils.writeFileFromString(oneKeyAuthFile, "invalid");
            } else {
                // With no file only a toast appears; the listener, if any, is not invoked.
                Toast.makeText(activity, "配置文件不存在", Toast.LENGTH_SHORT).show();
            }
        } else {
            Uri uri = SyGlobalUtils.event().getBoxType().getGameBoxFactory().getOneKeyLoginBoxUrl();
            ActUtil.startActivityForResult(SyGlobalUtils.syUtil().activity().getCurrentValidActivity(),
                    new Intent(Intent.ACTION_VIEW, uri),
                    new OnSyActivityResultListener() {
                        @Override
                        public void forResult(int resultCode, Intent data) {
                            Log.w(TAG, "registAppAuthQuickLogin: " + resultCode + "--->" + data);
                            // Only RESULT_OK is acted on; any other result drops the request
                            // without telling the listener. A missing authCode extra reaches
                            // toLoginWithAuthCode as null and ends in its toast.
                            if (resultCode == Activity.RESULT_OK) {
                                String authenticationCode = data.getStringExtra("authCode");
                                Log.i(TAG, "onActivityResult--->: authCode received");
                                if (callbackListener != null) {
                                    callbackListener.invoke(authenticationCode);
                                } else {
                                    toLoginWithAuthCode(authenticationCode);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * A null or empty code only shows a toast. Otherwise the code is saved, WeChat login is
     * switched off, the current top activity is finished and a private login starts with a bean
     * flagged as box one-key login and aimed at the configured BOX_ONE_KEY_LOGIN URL.
     */
    private static void toLoginWithAuthCode(String authCode) {
        Log.i(TAG, "toLoginWithAuthCode");
        if (!TextUtils.isEmpty(authCode)) {
            SyGlobalUtils.event().saveOneKeyLoginAuth(authCode);
            LoginActivityBean loginActivityBean = new LoginActivityBean();
            loginActivityBean.setBoxOneKeyLogin(true);
            loginActivityBean.setUrl(SyGlobalUtils.syUtil().config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN));
            Log.w(TAG, "toLoginWithAuthCode: url-->" + SyGlobalUtils.syUtil().config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN));
            SyGlobalUtils.config().setWechatLogin(false);
            SyGlobalUtils.syUtil().activity().getCurrentValidActivity().finish();
            SyGlobalUtils.event().privateLogin(loginActivityBean);
        } else {
            Toast.makeText(SyGlobalUtils.syUtil().activity().getCurrentValidActivity(), "authCode不正确", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same private-login start as toLoginWithAuthCode, but with a caller-supplied URL, no saved
     * code and no activity finished.
     */
    public static void boxAutoLogin(String url) {
        LoginActivityBean loginActivityBean = new LoginActivityBean();
        loginActivityBean.setBoxOneKeyLogin(true);
        loginActivityBean.setUrl(url);
        SyGlobalUtils.event().privateLogin(loginActivityBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "login:11111 LoginRegisterAcitivity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setPanelColor(getResources().getColor(R.color.default_background_color));
        // Fragment setup is deferred through a post on the container. The savedInstanceState check
        // keeps a recreated activity from adding a second LoginFragment over the one the fragment
        // manager restores.
        getContainer().post(() -> {
            smallContainer(SyGlobalUtils.config().isFullScreen());
            if (savedInstanceState == null) {
                fragment = new LoginFragment();
                Log.e(TAG, "getArgument:--> " + getIntent().getExtras());
                // The launch intent's extras become the fragment's arguments as they are.
                fragment.setArguments(getIntent().getExtras());

                getSupportFragmentManager().beginTransaction()
                        .replace(getContainerId(), fragment)
                        .commit();
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results and permission replies go to AppMarket after the default handling.
        AppMarket.singleInstance().onWebActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppMarket.singleInstance().onWebRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void replace(BaseFragment fragment) {
        // Tracking the new fragment here keeps the fragment field current after any later swap.
        super.replace(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with LOGIN_CANCEL. It uses the bean from the launch intent, or a
        // new one if there is none, with a fixed cancel message, so login reports CANCEL with that
        // text.
        setResult(LOGIN_CANCEL, ActUtil.getSerializable(LoginActivityBean.class, getIntent(), new LoginActivityBean()).setMessage("取消登录"));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "LoginREg: 111111");
    }
}
