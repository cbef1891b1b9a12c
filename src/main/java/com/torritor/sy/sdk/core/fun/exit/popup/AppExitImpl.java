/*
 * Implements both the public exit API and the exit events. exitApp first lets a live app market
 * take over; otherwise it shows the popup and exits only on the exit button. exitAppForResult
 * shows the same popup but leaves the decision to its callback. checkExitConfig stores a notice
 * that later popups display. SDK pages register and unregister themselves so that eventExitApp can
 * finish them before the process exits.
 */
package com.torritor.sy.sdk.core.fun.exit.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ExitNoticeMessage;
import com.torritor.sy.sdk.core.http.entity.SyExitNoticeReq;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.AmExitAppCallback;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.sy.sdk.plugin.propocol.view.GameUi;
import com.torritor.wx.fx.sdk.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 退出游戏：退出确认弹窗（按 GAME_NAME_UI 选主题布局，否则显示带公告图的默认布局），
 * 上报 LOGIN_EXIT_* 事件，确认退出时关闭 SDK 页面并退出应用
 */
public class AppExitImpl implements AppExit, AppExitEventCallBack {
    public static final String TAG = "sy-exit";

    private final UtilFactory utilFactory;

    /**
     * 打开中的 SDK 页面
     */
    private final List<WeakReference<Activity>> activityList = new CopyOnWriteArrayList<>();

    /**
     * 登录后获取到的退出公告
     */
    private volatile ExitNoticeMessage exitNotice;

    public AppExitImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * The market call runs only when AppMarket is live. A true return means the market handled the
     * exit, and no popup is shown.
     */
    @Override
    public void exitApp(Activity activity) {
        // 应用市场自行处理退出时不再弹窗
        if (AppMarket.isLive() && AppMarket.singleInstance().exitApp(activity, new AmExitAppCallback() {
        })) {
            Log.d(TAG, "exitApp: 应用市场处理退出");
            return;
        }
        // Choosing continue only closes the dialog; only a true answer leads to eventExitApp.
        showExitPopup(activity, exit -> {
            if (exit) {
                eventExitApp();
            }
        });
    }

    @Override
    public void exitAppForResult(Activity activity, ExitCallback callback) {
        showExitPopup(activity, callback);
    }

    private void showExitPopup(Activity activity, ExitCallback callback) {
        // Views and dialogs must be built on the UI thread, so the whole popup is posted there and
        // callers may invoke this from any thread.
        activity.runOnUiThread(() -> {
            // A dialog cannot be attached to a finishing activity. In that case nothing is shown
            // and the callback is never called.
            if (activity.isFinishing()) {
                return;
            }
            // When the meta-data is absent, the default empty string maps to layout 0, which
            // selects the default notice layout.
            String gameNameUi = utilFactory.activity().getMetaData("GAME_NAME_UI", "");
            int layout = themeLayout(gameNameUi);
            boolean themed = layout != 0;
            View view = LayoutInflater.from(activity).inflate(themed ? layout : R.layout.sy_popup_exit, null);
            // The dialog is not cancelable, so back presses and outside touches do not close it.
            // It closes only through the two button listeners, and each one reports its choice.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .setCancelable(false)
                    .create();
            // Each listener sends its click event before it dismisses and answers, so the event is
            // sent even if the callback throws.
            View.OnClickListener continueListener = v -> {
                SyGlobalUtils.event().gameEvent(activity, ReportEnum.LOGIN_EXIT_THINK_CLICK, null);
                dialog.dismiss();
                callback.exitResult(false);
            };
            View.OnClickListener exitListener = v -> {
                SyGlobalUtils.event().gameEvent(activity, ReportEnum.LOGIN_EXIT_EXIT_CLICK, null);
                dialog.dismiss();
                callback.exitResult(true);
            };
            if (themed) {
                // Themed layouts must contain both button ids, because the lookups are used
                // without null checks. The button texts come from code, not from the layout.
                TextView btnLeft = view.findViewById(R.id.btn_exit_or_switch_left);
                btnLeft.setText("继续游戏");
                btnLeft.setOnClickListener(continueListener);
                TextView btnRight = view.findViewById(R.id.btn_exit_or_switch_right);
                btnRight.setText("退出游戏");
                btnRight.setOnClickListener(exitListener);
                // 标题与内容在主题布局中可以没有
                TextView tvTitle = view.findViewById(R.id.tv_exit_or_switch_top);
                if (tvTitle != null) {
                    tvTitle.setText("退出游戏");
                }
                TextView tvContent = view.findViewById(R.id.tv_exit_or_switch_content);
                if (tvContent != null) {
                    tvContent.setText("是否确定退出游戏？");
                }
            } else {
                // The default layout keeps its own picture until a notice has been fetched.
                bindNotice(activity, view.findViewById(R.id.sy_exit_iv_picture));
                view.findViewById(R.id.sy_exit_btn_continue).setOnClickListener(continueListener);
                view.findViewById(R.id.sy_exit_btn_close).setOnClickListener(exitListener);
            }
            dialog.show();
            // Makes the window background transparent so only the inflated layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            SyGlobalUtils.event().gameEvent(activity, ReportEnum.LOGIN_EXIT_SHOW, null);
        });
    }

    /**
     * @return 主题退出布局，没有对应主题时为 0
     */
    private static int themeLayout(String gameNameUi) {
        if (GameUi.ysmdsl.name().equals(gameNameUi)) {
            return R.layout.sy_popup_exit_ysmdsl;
        } else if (GameUi.dhcl.name().equals(gameNameUi)) {
            return R.layout.sy_popup_exit_dhcl;
        } else if (GameUi.dhmx.name().equals(gameNameUi)) {
            return R.layout.sy_popup_exit_dhmx;
        } else if (GameUi.ssxcz.name().equals(gameNameUi)) {
            return R.layout.sy_popup_exit_ssxcz;
        }
        return 0;
    }

    /**
     * 有公告时显示公告图片，点击打开公告链接；没有时保留默认图片
     */
    private void bindNotice(Context context, ImageView picture) {
        // Reads the volatile field once, so the checks and the loading below use the same notice
        // even if checkExitConfig replaces it in the meantime.
        ExitNoticeMessage notice = exitNotice;
        if (notice == null || TextUtils.isEmpty(notice.getImage())) {
            return;
        }
        SyIMG.get().with(context).load(notice.getImage()).defaultRes(R.drawable.sy_exit_default_image).centerCrop().into(picture);
        String link = notice.getLink();
        if (!TextUtils.isEmpty(link)) {
            picture.setOnClickListener(v -> ThirdApplicationContainerActivity.load(context, new LoadConfig(link)));
        }
    }

    @Override
    public void checkExitConfig() {
        // Needs the app key and the current user id, so it belongs after login.
        utilFactory.http().sy().exitNotice(new SyExitNoticeReq()
                .setAppKey(utilFactory.base().appKey())
                .setUserId(utilFactory.config().getUserId())
        ).enqueue(new EntityCallback<SyResp<ExitNoticeMessage>>() {
            @Override
            public void onResponse(SyResp<ExitNoticeMessage> body) throws Exception {
                ExitNoticeMessage content = body.getContent();
                // Stored even when null, so a later response without content clears a notice
                // fetched earlier.
                exitNotice = content;
                // 预加载公告图片
                if (content != null && !TextUtils.isEmpty(content.getImage())) {
                    SyIMG.get().downloadCache(content.getImage());
                }
            }
        });
    }

    @Override
    public void eventExitApp() {
        Log.w(TAG, "eventExitApp: 退出游戏");
        // Cleared references and pages that are already finishing are skipped. The rest are
        // finished before the process exit call.
        for (WeakReference<Activity> reference : activityList) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        // Uses the current valid activity as the exit context, or the Application when there is
        // none.
        Context context = utilFactory.activity().getCurrentValidActivity();
        utilFactory.system().exitApp(context != null ? context : utilFactory.application());
    }

    @Override
    public void exitEventRecordActivity(Activity activity) {
        // There is no duplicate check: recording the same page twice adds two entries, and
        // exitEventRemoveActivity removes both.
        activityList.add(new WeakReference<>(activity));
    }

    @Override
    public void exitEventRemoveActivity(Activity activity) {
        // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop does not
        // throw. The loop also prunes entries whose page was already collected.
        for (WeakReference<Activity> reference : activityList) {
            Activity item = reference.get();
            if (item == null || item == activity) {
                // WeakReference keeps identity equals, so remove deletes exactly this entry.
                activityList.remove(reference);
            }
        }
    }
}
