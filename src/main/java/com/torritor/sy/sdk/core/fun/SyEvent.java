package com.torritor.sy.sdk.core.fun;

import com.torritor.sy.sdk.core.fun.active.SyActiveEvent;
import com.torritor.sy.sdk.core.fun.anti.addiction.SyAntiAddictionEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateEvent;
import com.torritor.sy.sdk.core.fun.auth.LoginEvent;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.cloudapp.CloudAppEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitEventCallBack;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.floatball.FloatBallEvent;
import com.torritor.sy.sdk.core.fun.force.gift.SyForceGiftEvent;
import com.torritor.sy.sdk.core.fun.inner.ad.InnerAdEvent;
import com.torritor.sy.sdk.core.fun.pay.PayEventCallback;
import com.torritor.sy.sdk.core.fun.red.packets.RedPacketEvent;
import com.torritor.sy.sdk.core.fun.report.DataReportEvent;
import com.torritor.sy.sdk.core.fun.splash.SplashEvent;
import com.torritor.sy.sdk.core.fun.vip.VipEvent;
import com.torritor.sy.sdk.core.fun.voucher.VoucherEvent;

/**
 * 全部模块事件的聚合接口，只由 SyGlobalUtils 里的代理实现；
 * 每个调用按方法的声明接口交给注册在该接口下的模块
 */
public interface SyEvent extends LoginEvent, BoxEvent, FloatBall, FloatBallEvent, SyActiveEvent, DataReportEvent,
        SuitAgeRemindEvent, SyAntiAddictionEvent, ApkUpdateEvent, InnerAdEvent, PayEventCallback, CloudAppEvent,
        RedPacketEvent, VoucherEvent, VipEvent, SyForceGiftEvent, SyErrorEvent, AppExitEventCallBack, SplashEvent {
}
