/*
 * Runs a repeating anti-addiction check for the logged-in player and acts on the server's verdict.
 * startReport schedules antiAddictionCheck at a fixed two-minute rate on the shared scheduler. The
 * lifecycle hooks and checkAnti call startReport again, but a new task is created only when none
 * is pending. Each check posts the user, device and current role to the server, and the reply may
 * open a welfare page, stop polling, show an exit or real-name page, or force the app to close.
 * The volatile isLooper flag is cleared by a result of 0 and set again only by checkAnti, and it
 * gates both scheduling and each check.
 */
package com.torritor.sy.sdk.core.fun.anti.addiction;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AntiAddiction;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyAntiAddictionReq;
import com.torritor.sy.sdk.core.http.entity.SyAntiAddictionResp;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class AntiAddictionImpl implements AntiAddiction, SyAntiAddictionEvent, UtilModule {

    public static final String TAG = "sy-anti";
    /**
     * Period between checks: 1000 * 60 * 2 = 120000 ms, which is two minutes.
     */
    private static final long DELAY_MILLIS = 1000 * 60 * 2;

    private final UtilFactory utilFactory;
    private ScheduledExecutorService scheduled;
    /**
     * Handle of the current repeating task, kept so startReport can tell whether one is still
     * pending and so a result of 0 can cancel it.
     */
    private ScheduledFuture<?> future;

    /**
     * Volatile because it is written and read from different callbacks: the response handler, the
     * lifecycle hooks and the scheduled task.
     */
    private volatile boolean isLooper = true;

    public AntiAddictionImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void constructorInit() {
        // Must run before startReport, because scheduled stays null until it is assigned here.
        this.scheduled = this.utilFactory.async().getScheduled();
    }

    private void startReport() {
        Log.d(TAG, "startReport: " + "检查调度器状态");
        if (this.isLooper) {
            // Only one repeating task exists at a time, so repeated onResume calls do not stack
            // tasks. A cancelled or finished future reports isDone(), so after a stop a later call
            // schedules a fresh task, while a pending one is left alone.
            if (null == this.future || this.future.isDone()) {
                // The first delay is randomised by Utils.intRandom before the fixed two-minute
                // cadence begins.
                long initial = Utils.intRandom(500, 5000, 10000, 1000);
                Log.d(TAG, "startReport: " + "创建一个新的 scheduleAtFixedRate 任务 initial:" + initial);
                this.future = this.scheduled.scheduleAtFixedRate(
                        this::antiAddictionCheck, initial, DELAY_MILLIS, TimeUnit.MILLISECONDS);
            }
        }
    }

    @SyLifecycle(SyLifeType.onCreate)
    public void onCreate(){
        // Does nothing once the server has stopped polling; only checkAnti turns it back on.
        if(!isLooper) return;
        this.startReport();
    }

    @SyLifecycle(SyLifeType.onResume)
    public void onResume() {
        // Same guard as onCreate, so returning to the foreground restarts a task only while
        // polling is still enabled.
        if(!isLooper) return;
        this.startReport();
    }

    @Override
    public void checkAnti() {
        // Re-enables polling even after a result of 0 stopped it, then schedules a new task if
        // none is pending.
        this.isLooper = true;
        this.startReport();
    }

    @Override
    public void saveAntiUrl(String url) {
        // The stored URL is read later by showPopupExitGame; without it, the exit and real-name
        // results show nothing.
        this.utilFactory.config().webUrl().put(URLType.ANTI_ADDICTION, url);
        Log.d(TAG, "saveAntiUrl: " + url);
    }

    private void antiAddictionCheck() {
        // When not logged in, this run is skipped but the repeating task stays scheduled, so
        // checks begin on the first tick after login.
        if (!this.utilFactory.config().isLogin()) {
            return;
        }
        if(!this.isLooper) return;

        Log.i(TAG, "FCM轮训");
        SyUserInfo userInfo = this.utilFactory.config().getUserInfo();
        String appKey = this.utilFactory.base().appKey();
        String device_id = this.utilFactory.base().deviceId();

        SyAntiAddictionReq syAntiAddictionReq = new SyAntiAddictionReq();

        // Role and server fields are optional; when no role message exists they stay unset on the
        // request.
        RoleMessage roleMessage = SyGlobalUtils.event().getRoleMessage();
        if (roleMessage != null) {
            syAntiAddictionReq.setRoleId(roleMessage.getRoleId());
            syAntiAddictionReq.setRoleName(roleMessage.getRoleName());
            syAntiAddictionReq.setServerId(roleMessage.getServerId());
            syAntiAddictionReq.setServerName(roleMessage.getServerName());
        }

        Call<SyResp<SyAntiAddictionResp>> call = this.utilFactory.http().sy().checkAnti(syAntiAddictionReq
                .setAppKey(appKey)
                .setUserId(userInfo.getUserId())
                .setAccessToken(userInfo.getAccessToken())
                .setDeviceId(device_id)
                .setIsGuest("")
                .setExtraData(utilFactory.base().getExtraData())
        );

        EntityCallback.execute(call, new EntityCallback<SyResp<SyAntiAddictionResp>>() {
            @Override
            public void onResponse(SyResp<SyAntiAddictionResp> body) throws Exception {
                // A missing content aborts the handler by throwing before any result is acted on.
                SyAntiAddictionResp content = body.getContent();
                if (null == content) {
                    throw new SyException("null == content");
                }

                // Packet status 1 opens the welfare page. This is checked independently of result,
                // so both can fire on one reply.
                if (null != content.getPacket()) {
                    int status = content.getPacket().getStatus();
                    if(status == 1) {
                        showRedPacketDialog();
                    }
                    Log.d(TAG, "checkAnti status：" + status);
                }

                // Result codes: 0 stops polling until checkAnti, 3 shows the exit page with
                // quit_type 4, 4 shows it with quit_type 1 for real-name verification, and 7
                // forces an exit. Any other value does nothing and polling continues.
                int result = content.getResult();
                switch (result) {
                    case 0:
                        // The flag is cleared before cancelling, so an onResume that runs
                        // meanwhile cannot schedule a replacement task. cancel(false) lets a run
                        // already in progress finish without interruption.
                        isLooper = false;
                        future.cancel(false);
                        Log.d(TAG, "onResponse: " + "停止轮训");
                        break;
                    case 3:
                        showPopupExitGame(4);
                        Log.d(TAG, "onResponse: " + "游戏时间到");
                        break;
                    case 4:
                        showPopupExitGame(1);
                        Log.d(TAG, "onResponse: " + "唤起实名认证");
                        break;
                    case 7:
                        showFreezeDialog();
                        break;
                }
            }

            @Override
            public void onFailure(Call<SyResp<SyAntiAddictionResp>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void showRedPacketDialog() {
        // Posted to the UI thread because it finishes and starts activities.
        SyHandler.getUi().post(() -> {
            Activity activity = this.utilFactory.activity().getCurrentValidActivity();
            if(activity != null) {
                String openUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.WELFARE_DRAW_URL);
                try {
                    // If the container is already on top, it is finished first and the thread
                    // waits one second before the container is loaded again with the welfare URL.
                    // Any exception here is swallowed.
                    if(activity.getClass().equals(ThirdApplicationContainerActivity.class)) {
                        activity.finish();
                        Thread.sleep(1000);
                    }
                    ThirdApplicationContainerActivity.load(activity, new LoadConfig(openUrl));
                }catch (Exception ignore) {

                }
            }
        });
    }

    private void showFreezeDialog() {
        SyHandler.getUi().post(() -> {
            // With a visible activity, a non-cancelable dialog forces the exit through its only
            // button. With none, a toast is shown and the app exits after 3000 ms.
            if (this.utilFactory.activity().getCurrentValidActivity() != null) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.utilFactory.activity().getCurrentValidActivity());
                builder.setTitle("提示")
                        .setMessage("网络波动，请重新连接！")
                        .setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            this.utilFactory.activity().getCurrentValidActivity().finish();
                            this.utilFactory.system().exitApp(this.utilFactory.activity().getCurrentValidActivity());
                        });

                builder.create().show();
            } else {
                Toast.makeText(this.utilFactory.application(), "网络波动，请重新连接！即将退出游戏", Toast.LENGTH_SHORT).show();
                SyHandler.getUi().postDelayed(() -> this.utilFactory.system().exitApp(this.utilFactory.application()), 3000);
            }
        });
    }

    private void showPopupExitGame(Integer type) {
        String antiUrl = this.utilFactory.config().webUrl()
                .get(URLType.ANTI_ADDICTION);
        // With no saved URL, nothing is shown.
        if (TextUtils.isEmpty(antiUrl)) {
            return;
        }
        // Appends the quit type, so a saved URL U and type 4 give U?quit_type=4. The page is small
        // and cannot be closed with back; pressing back fires the app exit event instead.
        ThirdApplicationContainerActivity.load(this.utilFactory.application(),
                new LoadConfig(antiUrl + "?quit_type=" + type)
                        .setSizeType(LoadConfig.SizeType.SMALL)
                        .setCanBackToFinishActivity(false)
                        .setOnBackPressedListener(() -> SyGlobalUtils.event().eventExitApp()));
    }

}
