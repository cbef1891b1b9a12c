/*
 * Stand-in for a media attribution (CPS) SDK adapter, not the real one: the members the sy SDK's Cps facade calls,
 * written from those callers. It records what it is sent in SENT and reports nothing anywhere else; the sy SDK's
 * own CPS code around it (the report check and the ad-server log) runs as written. It is off until switchOn() is
 * called before the SDK starts; while off, getInstance() refuses (the facade catches that as an
 * InvocationTargetException) and the sy SDK runs without CPS.
 */
package com.torritor.sy.cps;

import android.app.Activity;

import com.torritor.auto.service.channel.Cps;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.http.entity.AdSDKPayReportResp;
import com.torritor.sy.sdk.core.plugin.cps.AbstractCpsFactory;
import com.torritor.sy.sdk.core.plugin.cps.CheckReport;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;
import com.torritor.sy.sdk.core.plugin.cps.MoneyType;
import com.torritor.sy.sdk.core.plugin.cps.SdkLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Cps(checkReportChannel = 7, sdkLogChannelType = 7)
public class CpsExpend extends AbstractCpsFactory {

    private static volatile CpsExpend instance;

    /** What the attribution SDK was sent, oldest first, e.g. "pay O1 6.0000" (amounts in yuan). */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    /** The caller's switch: the attribution SDK is there from now on (call it before the SDK starts). */
    public static synchronized void switchOn() {
        if (instance == null) {
            instance = new CpsExpend();
        }
    }

    public static CpsExpend getInstance() {
        CpsExpend on = instance;
        if (on == null) {
            throw new IllegalStateException("attribution stand-in is off");
        }
        return on;
    }

    @Override
    @CheckReport(CheckReport.ReportType.ACTIVE)
    @SdkLog(value = 1, active = true)
    public void active(Activity activity) {
        SENT.add("active");
    }

    @Override
    @CheckReport(CheckReport.ReportType.REGISTER)
    @SdkLog(2)
    public void registerSuccess(CpsRegisterSuccess register) {
        SENT.add("register " + register.getUserId() + " " + register.getUserName());
    }

    @Override
    @CheckReport(CheckReport.ReportType.NONE)
    @SdkLog(3)
    public void loginSuccess(CpsLoginSuccess login) {
        SENT.add("login " + login.getUserId() + " " + login.getAccessToken());
    }

    @Override
    @CheckReport(CheckReport.ReportType.PAY)
    @SdkLog(4)
    @MoneyType(MoneyType.Type.RMB_YUAN)
    public void paySuccess(CpsPaySuccessInfo pay) {
        SENT.add("pay " + pay.getOrderSn() + " " + pay.getPrice());
    }

    @Override
    public void logoutEvent() {
        SENT.add("logout");
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        SENT.add("role " + report);
    }

    /** An order the ad server asks to report again: passed on, and logged as a patch. */
    @Override
    public void patchOrder2Cps(AdSDKPayReportResp.BaseOrderInfo order) {
        String orderSn = String.valueOf(order.get("order_sn"));
        SENT.add("patch " + orderSn);
        reportPatchOrder2SdkLog(4, orderSn);
    }
}
