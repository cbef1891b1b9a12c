/*
 * Picks the float ball's icon and click behaviour from three optional configs in a fixed priority:
 * an extra config asking to jump to the welfare page, then a force remind, then an active icon
 * change, and otherwise a plain ball. check() passes the choice to the caller's ConfigCheckResult
 * through one iconMake call with a click listener. The listeners open a web page through
 * ThirdApplicationContainerActivity, send click records and report events, and dismiss the float
 * view's air bubbles. The setters must run before check() for their configs to count. setFloatView
 * must run before a tap for bubble reporting to happen.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.fun.floatball.active.ActiveConfig;
import com.torritor.sy.sdk.core.fun.floatball.active.ExtraConfig;
import com.torritor.sy.sdk.core.fun.floatball.force.remind.ForceRemindConfig;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.FloatReportMessage;
import com.torritor.sy.sdk.core.http.entity.SyClickMessageReq;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.util.Locale;

public class Config {

    public static final String TAG = "sy-float-config";


    /**
     * Checked second by check(). When it is not a force remind, its weak-remind flag still reaches
     * the plain icon.
     */
    private ForceRemindConfig forceRemindConfig;
    private ActiveConfig activeConfig;
    /**
     * Checked first. A set jump flag wins over any force remind or active icon.
     */
    private ExtraConfig extraConfig;
    /**
     * The UI handler the click handlers post through.
     */
    private SyHandler handler = SyHandler.getUi();

    public void setConfig(ForceRemindConfig forceRemindConfig) {
        this.forceRemindConfig = forceRemindConfig;
        this.handler = SyHandler.getUi();
    }

    public void setConfig(ActiveConfig activeConfig) {
        this.activeConfig = activeConfig;
    }

    public void setExtraConfig(ExtraConfig extraConfig) {
        this.extraConfig = extraConfig;
    }

    /**
     * Makes exactly one iconMake call and returns right after it. The listeners read the config
     * fields when tapped, not when check() runs.
     */
    public void check(Context context, ActionFloatView.ConfigCheckResult result) {
        // Only forceRemindConfig sets this, so the welfare branch always passes false.
        boolean isWeakRemind = false;
        // Kept for onClick, whose report uses this context instead of the tapped view's.
        this.context = context;
        //显示跳转福利
        if (extraConfig != null) {
            boolean isTurnPacket = extraConfig.getJumpPacket();
            Log.w(TAG, "float config check isTurnPacket: " + isTurnPacket);
            if (isTurnPacket) {
                result.iconMake(
                        false,
                        null,
                        isWeakRemind,
                        v -> {
                            onClick(v, "welfare");
                        }
                );
                return;
            }
        }

        if (forceRemindConfig != null) {
            // Read before the force test, so a weak but not forced remind falls through to the
            // plain icon unless the active config changes the icon.
            isWeakRemind = forceRemindConfig.isWeakRemind();
            if (forceRemindConfig.isForceRemind()) {
                result.iconMake(
                        true,
                        forceRemindConfig.getIconUrl(),
                        false,
                        v -> {
                            //强制提示
                            //执行强制点击
                            String floatBallUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.FLOAT_BALL_FUN_URL);
                            // Example: a base URL without "?" plus article 12, type 1 and menu 3
                            // ends in "?FRArticleId=12&FRType=1&FRMenuId=3". A base that already
                            // has a query gets "&" instead.
                            if (!floatBallUrl.contains("?")) {
                                floatBallUrl = floatBallUrl + "?";
                            } else {
                                floatBallUrl = floatBallUrl + "&";
                            }
                            floatBallUrl = floatBallUrl +
                                    String.format(
                                            Locale.CHINA,
                                            "FRArticleId=%d&FRType=%d&FRMenuId=%d",
                                            forceRemindConfig.getRemindArticleId(),
                                            forceRemindConfig.getRemindType(),
                                            forceRemindConfig.getRemindMenuId()
                                    );

                            //文章跳转强制弹窗提醒消除
                            ThirdApplicationContainerActivity.load(context, new LoadConfig(floatBallUrl));

                            // The article is marked read and click() runs before the delayed
                            // status check, so that check sees the updated remind state.
                            forceRemindConfig.notifyRemindReadArticleId(String.valueOf(forceRemindConfig.getRemindArticleId()));

                            forceRemindConfig.click();
                            clickSubmit(SyClickMessageReq.FloatClickType.BALL_WITH_STRONG_REMIND);
                            // The float status recheck runs 300 ms later on the UI handler rather
                            // than inside the click.
                            handler.postDelayed(
                                    () -> SyGlobalUtils.event().notifyFloatStatusCheck(),
                                    300
                            );
                            if (floatView != null) {
                                reportBubbleEvent(context, ReportEnum.SDK_FLOAT_BUBBLE);
                                floatView.dismissAirBubblesForClick();
                            }


                        }
                );
                return;
            }
        }

        // Only reached when no welfare jump and no force remind applies.
        if (activeConfig != null && activeConfig.isChangeIcon()) {
            result.iconMake(
                    true,
                    activeConfig.getIconUrl(),
                    false,
                    v -> {
                        String redPacketPath = "";
                        // Read at tap time, so it reflects any extra config set after check() ran.
                        if (extraConfig != null && extraConfig.getJumpPacket()) {
                            redPacketPath = "welfare";
                        }
                        Log.w(TAG, "check redPacketPath: " + redPacketPath);
                        // The first tap opens the welfare route or the activity summary, marks the
                        // activity clicked and reports it. Later taps act like a plain ball tap.
                        if (!activeConfig.isClick()) {
                            if(!TextUtils.isEmpty(redPacketPath)){
                                onClick(v,redPacketPath);
                            }
                            else {
                                // With no welfare route, the activity summary page opens at NORMAL
                                // size instead of the float ball page.
                                String activitySummaryUrl = SyGlobalUtils.config().webUrl().get(URLType.ACTIVE_LINK_SUMMARY);
                                ThirdApplicationContainerActivity.load(
                                    context,
                                        new LoadConfig(activitySummaryUrl)
                                                .setSizeType(LoadConfig.SizeType.NORMAL)
                                );
                            }
                            //活动点击
                            activeConfig.setOnclick();
                            handler.postDelayed(
                                    () -> SyGlobalUtils.event().notifyFloatStatusCheck(),
                                    300
                            );

                            // The activity report takes its ids and names from the shared
                            // FloatReportMessage instance.
                            FloatReportMessage message = FloatReportMessage.getInstance();
                            SyGlobalUtils.event().floatBallReport(
                                    context,
                                    ReportEnum.SDK_FLOAT_ACTIVITY,
                                    MapUtil.builder()
                                            .put("sum_id", message.getSumId())
                                            .put("activity_id", message.getActivityId())
                                            .put("sum_name", message.getSumName())
                                            .put("activity_name", message.getActivityName())
                                            .build()
                            );
                        } else {
                            // Route is "welfare" only when the jump flag is set at tap time.
                            // Otherwise it is empty and the base URL opens unchanged.
                            onClick(v, redPacketPath);
                        }
                        if (floatView != null) {
                            reportBubbleEvent(context, ReportEnum.SDK_FLOAT_BUBBLE);
                            floatView.dismissAirBubblesForClick();
                        }
                    }
            );
            return;
        }
        //正常提示
        result.iconMake(
                false,
                null,
                isWeakRemind,
                v -> onClick(v, "")
        );
    }

    /**
     * Reports the bubble only while the air config shows and a bubble id exists. It dereferences
     * floatView, so every caller checks it is non-null first.
     */
    public void reportBubbleEvent(Context context, ReportEnum reportEnum) {
        if (floatView.getAirConfig().isShow() && FloatReportMessage.getInstance().getBubbleId() != null) {
            SyGlobalUtils.event().floatBallReport(
                    context,
                    reportEnum,
                    MapUtil.builder()
                            .put("bubble_id", FloatReportMessage.getInstance().getBubbleId())
                            .put("bubble_name", FloatReportMessage.getInstance().getBubbleName())
                            .build()
            );
        }
    }

    private Context context;

    /**
     * Shared tap handler for the plain ball and the welfare route. Example: route "welfare"
     * appends "?reRoute=welfare", or "&reRoute=welfare" when the base URL has a query. An empty
     * route leaves the URL unchanged.
     */
    private void onClick(View view, String route) {
        Log.w(TAG, "正常悬浮球点击 onclick route：" + route);
        String floatBallUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.FLOAT_BALL_FUN_URL);
        if (!TextUtils.isEmpty(route)) {
            // Like the force-remind URL, '&' when the base URL has a query string of its own.
            floatBallUrl = floatBallUrl + (floatBallUrl.contains("?") ? "&" : "?") + "reRoute=" + route;
        }
        ThirdApplicationContainerActivity.load(view.getContext(), new LoadConfig(floatBallUrl));
        // Plain taps are recorded as a ball without strong remind. Only the force-remind listener
        // sends the strong-remind type.
        clickSubmit(SyClickMessageReq.FloatClickType.BALL_WITHOUT_STRONG_REMIND);

        // Uses the context stored by check(). It is null if check() never ran.
        SyGlobalUtils.event().floatBallReport(context, ReportEnum.SDK_FLOAT_NORMAL, null);
        if (floatView != null) {
            reportBubbleEvent(context, ReportEnum.SDK_FLOAT_BUBBLE);
            floatView.dismissAirBubblesForClick();
        }
    }

    /**
     * Sends one click record with app key, device id, user id and OS "android". The call is
     * enqueued and does not block the tap.
     */
    private void clickSubmit(SyClickMessageReq.FloatClickType clickType) {
        SyClickMessageReq syClickMessageReq = new SyClickMessageReq();
        syClickMessageReq.setEvent(clickType);
        syClickMessageReq.setAppKey(SyGlobalUtils.syUtil().appKey());
        syClickMessageReq.setDeviceId(SyGlobalUtils.syUtil().deviceId());
        syClickMessageReq.setUserId(SyGlobalUtils.syUtil().config().getUserId());
        syClickMessageReq.setOs("android");
        SyGlobalUtils.syUtil().http()
                .sy()
                .clickSubmit(syClickMessageReq)
                .enqueue(new EntityCallback<SyResp<String>>() {
                    @Override
                    public void onResponse(SyResp<String> data) throws Exception {
                        // The response is only logged. Nothing in this class depends on it.
                        Log.d(TAG, "onResponse: " + data.toString());
                    }
                });
    }

    /**
     * Optional. When null, taps skip bubble reporting and bubble dismissal.
     */
    private ActionFloatView floatView;

    public void setFloatView(ActionFloatView floatView) {
        this.floatView = floatView;
    }

}
