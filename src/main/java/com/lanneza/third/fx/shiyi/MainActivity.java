/*
 * Demo screen that drives the SDK controller: onCreate forwards lifecycle to it, initialises it,
 * then wires each button to a controller call such as login, pay, float window, event report or
 * rewarded ad. Role, pay and ad parameters are rebuilt at each click, reading the VIP level and
 * amount from text fields. After a successful login, loginResult MD5-signs the auth info and posts
 * it to oauth/token; a ret of 1 passes the returned token and user to initUserInfo, while a
 * request failure logs out. Other Activity callbacks call super, then forward their arguments to
 * the controller.
 */
package com.lanneza.third.fx.shiyi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.UriTipDialog;
import com.torritor.fx.sdk.core.api.EntityCallback;
import com.torritor.fx.sdk.core.api.Resp;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.utils.AppUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implements LoginCallback so that, once initFun registers this activity, every login result
 * reaches loginResult.
 */
public class MainActivity extends AppCompatActivity implements LoginCallback {

    public static final String TAG = "fx-wxfx-demo";

    /**
     * One controller from FWxSDK.getInstance(), taken when the activity is constructed and used
     * for every SDK call below.
     */
    private final FxSdkController instance = FWxSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate: ");
        setContentView(R.layout.wxfx_activity_main);
        // 确保生命周期的正常传递
        instance.registerLifecycle(this);
        // 初始化sdk，初始化完成后(第三个参数)，获取渠道信息
        instance.init(this, new FxInitConfig(), () -> instance.getSDkInfo((success, sdkInfo, error) -> Log.d(TAG, "loadMsg: " + sdkInfo.toString())));
        // 确保生命周期的正常传递
        instance.onCreate(this, savedInstanceState);
        // Runs after the controller calls because its listeners call the controller and it
        // registers this activity as the login callback.
        initFun();
    }

    /**
     * Does not call super, so the back key never finishes the activity by itself; exitApp on the
     * controller handles it instead.
     */
    @Override
    public void onBackPressed() {
        instance.exitApp(this);
    }

    /**
     * Registers the login callback first, then binds each button; listeners build their parameter
     * objects at click time, so edits to the text fields apply to the next click.
     */
    private void initFun() {
        Log.i(TAG, "initFun: ");
        // 登陆监听
        instance.setLoginCallback(this);
        // 查看当前环境
        final Button btn_environment_switching = findViewById(R.id.btn_config_switch);
        final DebugConfig config = FxGlobalUtil.instance().getDebugConfig();
        btn_environment_switching.setText(R.string.sy_demo_btn_release);
        // 切换平台通知
        Button btn_switch_platform_notifications = findViewById(R.id.btn_config_switch_platform);
        final DebugConfig platformDebugConfig = FxGlobalUtil.instance().getPlatformDebugConfig();
        btn_switch_platform_notifications.setText(R.string.sy_demo_btn_platform_release);
        // 开启Uri提示
        findViewById(R.id.btn_host_show).setOnClickListener((v) -> UriTipDialog.show(MainActivity.this));
        // 开启平台通知
        findViewById(R.id.btn_host_show_platform).setOnClickListener((v) -> FxGlobalUtil.instance().showPlatformTip(MainActivity.this));
        // 普通注销
        findViewById(R.id.btn_logout).setOnClickListener((v) ->  instance.logout(false));
        // 登录
        findViewById(R.id.btn_login).setOnClickListener((v) ->  instance.login(this));
        /**当前账号是否为VIP*/
        findViewById(R.id.btn_vip_check).setOnClickListener((v) ->instance.isVIP(data ->
                Toast.makeText(MainActivity.this, String.format("当前账号 %s VIP", data ? "是" : "不是"), Toast.LENGTH_SHORT).show()));
        /** VIP在线客服窗口 */
        findViewById(R.id.btn_vip).setOnClickListener((v) -> instance.showVIPCustomerWindow(MainActivity.this));
        /** 切换账号*/
        findViewById(R.id.btn_switch_account).setOnClickListener((v) -> instance.switchingAccount(MainActivity.this));
        // makePayInfo runs on each click, so each order gets a new millisecond-based trade number
        // and the amount currently typed; the callback shows the message as a toast and logs the
        // result.
        findViewById(R.id.btn_pay).setOnClickListener((v) ->
                instance.pay(MainActivity.this, makePayInfo(), (payResult, msg) -> {
                    Toast.makeText(MainActivity.this, "demo:" + msg, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, String.format("payResult: %s(%s)", payResult, msg));
                }));
        // 显示悬浮窗
        findViewById(R.id.btn_float_show).setOnClickListener((v) -> instance.showFloat(MainActivity.this));
        // 隐藏悬浮窗
        findViewById(R.id.btn_float_dismiss).setOnClickListener((v) ->  instance.dismissFloat());
        // 上报所有常规事件
        findViewById(R.id.btn_report).setOnClickListener((v) ->  reportLong());
        /// 01 选择服务器页面
        findViewById(R.id.btn_report_server_page).setOnClickListener((v) ->  instance.reportedData(Report.SELECT_SERVER_PAGE, makeRoleMessage()));
        /// 02 创建角色页面
        findViewById(R.id.btn_report_create_role_page).setOnClickListener((v) ->instance.reportedData(Report.CREATE_ROLE_PAGE, makeRoleMessage()));
        /// 03 创建角色完成
        findViewById(R.id.btn_report_create_role).setOnClickListener((v) -> instance.reportedData(Report.CREATE_ROLE, makeRoleMessage()));
        /// 04 进入游戏
        findViewById(R.id.btn_report_enter_game).setOnClickListener((v) -> instance.reportedData(Report.ENTER_GAME, makeRoleMessage()));
        /// 05 角色升级
        findViewById(R.id.btn_report_upgrade_level).setOnClickListener((v) -> instance.reportedData(Report.UPGRADE_LEVEL, makeRoleMessage()));
        //fx 激励视频
        findViewById(R.id.btn_stimulate_ad).setOnClickListener((v) -> instance.showStimulateAd(MainActivity.this, reqParams()));
    }


    /**
     * @param config 配置
     * @param v      v
     */
    private void onConfigClickFirst(DebugConfig config, View v) {
        switchSdkConfig(config);
    }

    private void onConfigClickSecond(DebugConfig config, View v) {
        switchSdkConfig(config);
    }

    /**
     * 面向激励视频的设置
     *
     * @return {@link RequestParams}
     */
    private RequestParams reqParams() {
        RequestParams params = new RequestParams();
        String adCode = AppUtil.getMetaData(this, "TT_PANGOLIN_AD_CODE", null);
        Log.d(TAG, "广告ID：" + adCode);
        // 广告编号
        params.setAdCodeId(adCode);
        params.setRoleId("1");
        params.setRoleName("test Role");
        params.setServerId("0");
        params.setServerName("test server");
        return params;
    }


    /**
     * 上报用的角色信息
     *
     * @return {@link RoleMessage}
     */
    private RoleMessage makeRoleMessage() {
        // Starts from fixed role values with VIP level 1 and the server created time set to now;
        // the VIP level is then replaced by the edit_level field when it holds text.
        RoleMessage message = new RoleMessage();
        message.setRoleId("1");
        message.setRoleName("Role Test");
        message.setServerId("10086");
        message.setServerName("中国移动");
        message.setLevel(10);
        message.setGuild("斧头帮");
        message.setMoney(BigDecimal.valueOf(0));
        message.setBattlePower(0L);
        message.setTotalRecharge(BigDecimal.valueOf(0));
        message.setVipLevel(1);
        message.setServerCreatedTime(new Date(System.currentTimeMillis()));
        message.setTurnLevel(0);
        // Read at each call rather than cached, so the current field content is used.
        Editable et_role_vip = ((TextInputLayout) findViewById(R.id.edit_level)).getEditText().getText();
        if (et_role_vip != null) {
            String vipStr = et_role_vip.toString();
            // Empty text keeps VIP level 1; non-integer text such as "1.5" makes parseInt throw
            // NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(vipStr)) {
                int vip = Integer.parseInt(vipStr);
                message.setVipLevel(vip);
            }
        }
        return message;
    }

    /**
     * 依次上报全部角色事件
     */
    private void reportLong() {
        if (instance.isLogin()) {
            RoleMessage message = makeRoleMessage();
            instance.reportedData(Report.SELECT_SERVER_PAGE, message);
            instance.reportedData(Report.CREATE_ROLE_PAGE, message);
            instance.reportedData(Report.CREATE_ROLE, message);
            instance.reportedData(Report.ENTER_GAME, message);
            instance.reportedData(Report.UPGRADE_LEVEL, message);
        } else {
            Toast.makeText(this, "还未登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers every entry of the config's list in a spinner, preselecting the current one, and on
     * confirm stores the chosen entry and exits the app after one second.
     */
    private void switchSdkConfig(DebugConfig config) {
        List<DebugConfig.Config> debugConfigSet = config.getDebugConfigSet();
        // Stays 0 when no entry matches the current config, so the first entry is then
        // preselected.
        int index = 0;
        ArrayAdapter<DebugConfig.Config> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, debugConfigSet.toArray(new DebugConfig.Config[0]));
        for (int i = 0; i < adapter.getCount(); i++) {
            DebugConfig.Config item = adapter.getItem(i);
            // Entries are matched by their config string, the same comparison the confirm handler
            // uses to detect no change.
            if (config.getConfig().getConfig().equals(item.getConfig())) {
                index = i;
                break;
            }
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(adapter);
        spinner.setSelection(index);
        new AlertDialog.Builder(this)
                .setView(spinner)
                .setTitle("环境切换（切换后需要重新启动）")
                .setPositiveButton("确认切换并退出应用", (dialog, which) -> {
                    // Reads the spinner position only when confirm is pressed, so the last choice
                    // before pressing counts.
                    DebugConfig.Config select = adapter.getItem(spinner.getSelectedItemPosition());
                    // Choosing the entry that is already active shows a toast and returns without
                    // saving or exiting.
                    if (select.getConfig().equals(config.getConfig().getConfig())) {
                        Toast.makeText(this, "配置没有变化", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //进行配置存储
                    config.setConfig(select.getConfig());
                    Toast.makeText(
                            this, String.format("修改配置为(%s)，并已清除浏览器缓存，"
                                    + " 稍后会退出游戏", select), Toast.LENGTH_SHORT).show();
                    // 延迟退出应用
                    new Handler().postDelayed(() -> AppUtil.exitApp(MainActivity.this), 1000);
                }).setNeutralButton("取消", (dialog, which) -> {
        }).create().show();
    }

    /**
     * 支付信息
     */
    private PayParams makePayInfo() {
        // Fixed role and product values around a millisecond timestamp as trade number; two clicks
        // in the same millisecond would get the same number.
        PayParams order = new PayParams();
        order.setCpTradeNo(String.valueOf(System.currentTimeMillis()));
        order.setServerID("10086");
        order.setServerName("中国移动");
        order.setRoleID("1");
        order.setAccessToken("fd30163ckpr1echovbg");
        order.setRoleLevel("111");
        order.setRoleVipLevel("1");
        order.setRoleName("Role Test");
        // Default amount, replaced below when the edit_money field holds text.
        order.setMoney(100);
        order.setRate(100);
        order.setProductDesc("春节优惠包");
        order.setProductID("6");
        order.setProductName("test_月卡_2");
        order.setProductNumber("1");
        // The path is appended to the host with no separator, so the host string must end with '/'
        // to give a valid path.
        order.setNotifyUrl(FxGlobalUtil.instance().getHost() + "pay/demoNotify");
        Editable et_money = ((TextInputLayout) findViewById(R.id.edit_money)).getEditText().getText();
        if (et_money != null) {
            String moneyStr = et_money.toString();
            if (!TextUtils.isEmpty(moneyStr)) {
                // Parsed as a double and truncated by intValue, so "12.9" becomes 12 and "0.5"
                // becomes 0; non-numeric text makes parseDouble throw NumberFormatException.
                double amount = Double.parseDouble(moneyStr);
                order.setMoney(BigDecimal.valueOf(amount).intValue());
            }
        }
        return order;
    }

    @Override
    public void loginResult(FxResult result, FxAuthInfo authInfo, String msg, boolean flag) {
        Log.d(TAG, String.format("登录结果：[%s](%s) %s ", result, msg, AppUtil.toJson(authInfo)));
        switch (result) {
            case SUCCESS:
                String code = authInfo.getAuthorizeCode();
                String gameId = authInfo.getGameId();
                String secret = authInfo.getGameSecret();
                String channel = authInfo.getChannel();
                String extInfo = authInfo.getExtInfo();
                String ip = AppUtil.getLocalIpAddress();
                // Seconds, not milliseconds: a clock of 12345678 ms gives "12345".
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                // Keys are joined in alphabetical order; the game secret is part of the signed
                // text but is not among the posted fields, so only the sign carries it.
                String toSignStr = "authorize_code=" + code
                        + "&channel=" + channel
                        + "&ext_info=" + extInfo
                        + "&ip=" + ip
                        + "&time=" + time
                        + "&xx_game_id=" + gameId
                        + "&xx_game_secret=" + secret;
                // The MD5 result is lowercased before use as the sign field.
                String sign = AppUtil.md5(toSignStr).toLowerCase();
                // The secret is logged as *** while the other signed values are shown.
                Log.d(TAG, String.format("sign :\n" +
                        "authorize_code=%s\n" +
                        "channel=%s\n" +
                        "ext_info=%s\n" +
                        "ip=%s\n" +
                        "time=%s\n" +
                        "xx_game_id=%s\n" +
                        "xx_game_secret=%s", code, channel, extInfo, ip, time, gameId, "***"));
                Log.d(TAG, "sign-->" + sign);
                String baseUrl = FxGlobalUtil.instance().getHost();
                Log.d(TAG, "AccessToken baseUrl:  " + baseUrl);
                // Arguments follow the order of accessVerify's parameters: game id, code, ip, ext
                // info, channel, time, sign.
                AppUtil.makeRetrofit(baseUrl).create(AccessToken.class).accessVerify(gameId,
                        code, ip, extInfo, channel, time, sign).enqueue(new EntityCallback<Resp<AccountTokenMessage>>() {
                    @Override
                    public void onResponse(Call<Resp<AccountTokenMessage>> call, Resp<AccountTokenMessage> data) throws Exception {
                        // Only ret 1 counts as success; any other value falls to the throw below.
                        if (1 == data.getRet()) {
                            AccountTokenMessage account = data.getContent();
                            Log.d(TAG, "onResponse: Fx二验成功 " + AppUtil.toJson(data) + "-->" + data.getContent());
                            // Exceptions from initUserInfo are printed and not rethrown, so they
                            // never reach the exception path of onResponse.
                            try {
                                instance.initUserInfo(MainActivity.this, account.getAccessToken(), account.getUserId(), account.getUserName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Leaves onResponse through its throws clause with the whole response
                            // as JSON text in the message.
                            throw new Exception("发行二次验证异常 :" + AppUtil.toJson(data));
                        }
                    }

                    @Override
                    public void onFailure(Call<Resp<AccountTokenMessage>> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        // The toast goes through runOnUiThread so it appears on the main thread
                        // whichever thread calls onFailure.
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show());
                        // Makes the same logout(false) call as the logout button once the second
                        // check fails.
                        instance.logout(false);
                    }
                });
                break;
            case CANCEL:
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                break;
            case FAILURE:
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarding override below calls super first, then passes the same arguments, with
        // this activity, to the controller.
        super.onActivityResult(requestCode, resultCode, data);
        // 转发给SDK
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 权限请求结果
     *
     * @param requestCode  请求代码
     * @param permissions  权限
     * @param grantResults 授予结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 配置更改
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        instance.onConfigurationChanged(this, newConfig);
    }

    /**
     * 新意图
     *
     * @param intent 意图
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        instance.onNewIntent(this, intent);

    }


    // 第二次验证
    public interface AccessToken {
        /**
         * Both methods post the same form fields to oauth/token; field names must match the keys
         * in loginResult's signed string, and this one parses the reply into
         * Resp<AccountTokenMessage>.
         */
        @FormUrlEncoded
        @POST("oauth/token")
        Call<Resp<AccountTokenMessage>> accessVerify(@Field("xx_game_id") String xx_game_id,
                                                     @Field("authorize_code") String authorize_code,
                                                     @Field("ip") String ip,
                                                     @Field("ext_info") String ext_info,
                                                     @Field("channel") String channel,
                                                     @Field("time") String time,
                                                     @Field("sign") String sign);

        /**
         * Same request as accessVerify, but the reply type is RequestBody instead of a parsed
         * Resp.
         */
        @FormUrlEncoded
        @POST("oauth/token")
        Call<RequestBody> accessVerify2(@Field("xx_game_id") String xx_game_id,
                                        @Field("authorize_code") String authorize_code,
                                        @Field("ip") String ip,
                                        @Field("ext_info") String ext_info,
                                        @Field("channel") String channel,
                                        @Field("time") String time,
                                        @Field("sign") String sign);
    }
}
