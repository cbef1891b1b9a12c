/*
 * Shared base for CPS channel plugins. It supplies empty lifecycle hooks, a server check that
 * decides whether a payment may be reported to a channel, the signed ad-log upload, and the common
 * app and device content sent with it. checkChannelReport updates canReport from the check result
 * and may save auto-report settings; reportAd sends the log and can mark Cps active on success.
 * Subclasses need a @Cps annotation for the two-argument report helpers, and patchOrder builds one
 * CpsPatchOrder lazily and reuses it.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.torritor.auto.service.channel.Cps;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.entity.AdReportCheckMessage;
import com.torritor.sy.sdk.core.http.entity.AdResp;
import com.torritor.sy.sdk.core.http.entity.AdSDKPayReportResp;
import com.torritor.sy.sdk.core.plugin.AbstractExpendsFactory;
import com.torritor.sy.sdk.core.plugin.CpsFactory;
import com.torritor.sy.sdk.core.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * cps通用工具
 *
 */
public abstract class AbstractCpsFactory extends AbstractExpendsFactory
    implements CpsFactory {
  public static final String AD_PATCH_ORDER_LIST = "ad_patch_order_list";

  /**
   * Keys inside the preferences file named by AD_PAY_AGAIN_KEY.
   */
  public static final String AD_NOW_MILLS = "ad_now_mills";
  public static final String AD_AUTO_REPORT = "ad_auto_report";
  public static final String AD_AUTO_ADSERVER_TIME = "ad_auto_adserver_time";
  public static final String AD_PATCH_CPS_INTERVAL_TIME = "ad_patch_cps_interval_time";
  public static final String AD_PAY_AGAIN_KEY = "ad_pay_again_key";
  /**
   * Manifest meta-data key read by getContent; its value is sent as pack_Time, or as an empty
   * string when the key is absent.
   */
  public static final String PACK_TIME = "Pack_Time";
  public static final String CHANNEL_PACK_TIME = "WX_SY_CHANNEL_PACK_TIME";
  /**
   * Put in front of the epoch-seconds value before MD5 to form the sign argument of reportAd.
   */
  private static final String SALT = "YOUR_SIGN_SALT";
  /**
   * Created on the first patchOrder() call and reused afterwards.
   */
  private CpsPatchOrder cpsPatchOrder;
  /**
   * Volatile because the check callbacks write it, one of them from a task posted to the main
   * handler, and isCanReport() reads it. It stays false until a check returns code 0 or fails.
   */
  private volatile boolean canReport = false;

  /**
   * Differs per subclass: a subclass named FooCps logs as sy-cps-FooCps. The same tag also names
   * the preferences file returned by sp().
   */
  @Override
  public String tag() {
    return "sy-cps-" + getClass().getSimpleName();
  }

  protected SharedPreferences sp() {
    return activity().sp(tag());
  }
  protected boolean isCanReport() {
    return canReport;
  }
  /**
   * Empty defaults for the lifecycle and event hooks; a subclass overrides only the ones it needs.
   */
  @Override
  public void initApplication(Application application) {}

  @Override
  public void init(Activity activity) {}

  @Override
  public void loginSuccess(CpsLoginSuccess cpsLoginInfo) {

  }

  @Override
  public void logoutEvent() {}

  @Override
  public void payOrders(CpsPayOrdersInfo cpsPayOrdersInfo) {

  }

  @Override
  public void exit() {}

  /**
   * By default, no OAID interception is claimed.
   */
  @Override
  public boolean oaidIntercept(CpsFactory.OaidIntercept oaidIntercept) {
    return false;
  }


  /**
   * 渠道上报检查,此部分为公用逻辑
   *
   * @param channel 渠道
   * @param type 上报类型
   * @param price 金额
   */
  @Override
  public void checkChannelReport(
      int channel,
      CheckReport.ReportType type,
      BigDecimal price,
      String orderSn,
      ReportListener listener) {
    // Missing values are replaced before the request. Identifiers become the text "null", the
    // price becomes zero, and a missing user id becomes an empty string; appKey is passed as it
    // is.
    String appKey = SyGlobalUtils.syUtil().appKey();
    String channelId = Utils.notNull(SyGlobalUtils.syUtil().channelId(), "null");
    String imei = Utils.notNull(SyGlobalUtils.syUtil().imei(), "null");
    String oaid = Utils.notNull(SyGlobalUtils.syUtil().oaid(), "null");
    Integer uid = SyGlobalUtils.syUtil().config().getUserId();
    String userId = uid != null ? String.valueOf(uid) : "";
    BigDecimal checkPrice = Utils.notNull(price, BigDecimal.ZERO);
    String checkOrderSn = Utils.notNull(orderSn, "null");

    SyGlobalUtils.syUtil()
        .ad()
        .sdkReportCheck(channel, appKey, type.getValue(), channelId, imei, oaid, userId, checkPrice, checkOrderSn)
        .enqueue(
            new EntityCallback<AdResp<AdReportCheckMessage>>() {

              /** 简单归并结果方便后面的回调使用 */
              @Override
              public void onResponse(AdResp<AdReportCheckMessage> adResp) throws Exception {
                Log.i("sy-sdkReport", String.format("onResponse(%s): %s", type.name(), utilFactory.gson().toJson(adResp)));
                // A non-zero code only logs; the listener is not called and canReport keeps its
                // previous value.
                if (adResp.getCode() != 0) {//异常不拦截
                  Log.w(tag(), "onResponse: 检查 report code != 0");
                } else {
                  // Each field is copied in its own try, so a missing data body or field leaves
                  // that field at its default instead of stopping the rest.
                  AdReportCheckMessage adReportResult = new AdReportCheckMessage();
                  try {
                    adReportResult.setCanReport(adResp.getData().getCanReport());
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  canReport = adReportResult.getCanReport() == 1;
                  try {
                    adReportResult.setPrice(adResp.getData().getPrice());
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  // Only an allowed report reaches the listener; when the check says no, the
                  // caller gets no callback at all.
                  if (canReport) {
                    Map<String, String> content = getContent();
                    content.put("sdkReportV2Money", String.valueOf(adResp.getData().getPrice()));
                    //上报结果成功才会进入此处
                    listener.report(adReportResult);
                  }
                  //是否允许下次打开游戏上报广告接口
                  try {
                    // A null autoReport fails when unboxed and the Throwable catch below swallows
                    // it, so nothing is stored.
                    Boolean autoReport = adResp.getData().getAutoReport();
                    if (autoReport) {
                      long nowMills = TimeUtils.getNowMills();
                      // Three separate edits write the response time, the flag and the server's
                      // auto-report interval into this file.
                      SharedPreferences sharedPreferences = activity().sp(AD_PAY_AGAIN_KEY);
                      sharedPreferences.edit().putLong(AD_NOW_MILLS, nowMills).apply();
                      sharedPreferences.edit().putBoolean(AD_AUTO_REPORT, true).apply();
                      sharedPreferences.edit().putInt(AD_AUTO_ADSERVER_TIME, adResp.getData().getAutoReportTime()).apply();
                    }
                  } catch (Throwable throwable) {
                    throwable.printStackTrace();
                  }
                }
              }

              @Override
              public void onFailure(Call<AdResp<AdReportCheckMessage>> call, Throwable t) {
                super.onFailure(call, t);
                Log.w(tag(), "媒体上报 false");
                // A failed check is treated as allowed: on the main handler the listener receives
                // canReport 1 and price zero, and canReport becomes true.
                MAIN_HANDLER.post(
                    () -> {
                      AdReportCheckMessage adReportResult = new AdReportCheckMessage();
                      adReportResult.setCanReport(1).setPrice(BigDecimal.ZERO);
                      canReport = adReportResult.getCanReport() == 1;
                      listener.report(adReportResult);
                    });
              }
            });
  }

  @Override
  public void patchOrder() {
    Log.w("sy-cps-patchOrder", "patchOrder: start 1");
    // Only the first call constructs CpsPatchOrder; later calls reuse it and call startPatch()
    // again.
    if (cpsPatchOrder == null) {
      cpsPatchOrder = new CpsPatchOrder(this, utilFactory);
    }
    Log.w("sy-cps-patchOrder", "patchOrder: start 2");
    cpsPatchOrder.startPatch();
  }

  /** 上报广告 */
  public void reportAd(Integer type, String orderSn) {
    // Reads @Cps from the runtime subclass; without that annotation cps is null and the next line
    // throws. No SdkLog is passed, so this report never marks Cps active.
    Cps cps = getClass().getAnnotation(Cps.class);
    reportAd(type, cps.sdkLogChannelType(), orderSn, getContent(), null);
  }

  /** 补单内容，在reportAd的基础上，额外补上一个字段 */
  public void reportPatchOrder2SdkLog(Integer type, String orderSn) {
    Cps cps = getClass().getAnnotation(Cps.class);
    Map<String, String> map = getContent();
    // Adds autoReport=1 to a fresh map from getContent(), so other reports keep the plain content.
    map.put("autoReport", "1");
    Log.w("sy-cps-pOrder2SdkLog", GsonUtils.toJson(map));
    reportAd(
        type,
        cps.sdkLogChannelType(),
        orderSn,
        map,
        null);
  }

  /**
   * 上报广告接口，未同意隐私协议时不上报设备标识
   *
   * @param type 上报类型
   * @param orderSn 订单号
   * @param sdkLog 补充处理内容
   */
  @Override
  public void reportAd(
          Integer type,
          Integer channelType,
          String orderSn,
          Map<String,String> map,
          SdkLog sdkLog) {
    // Seconds since the epoch, truncated, so 12345678 ms becomes 12345. The same value is passed
    // to sdkLog and hashed into the sign.
    long now = System.currentTimeMillis() / 1000L;
    String sign = Utils.md5(SALT + now);
    String channelId = Utils.notNull(SyGlobalUtils.syUtil().channelId(), "");
    // Device identifiers stay the literal text "null" until the privacy agreement is accepted;
    // after that, a null identifier becomes an empty string.
    String imei = "null";
    String oaid = "null";
    if (SyGlobalUtils.syUtil().config().isPrivateAgree()) {
      imei = Utils.notNull(SyGlobalUtils.syUtil().imei(), "");
      oaid = Utils.notNull(SyGlobalUtils.syUtil().oaid(), "");
    }
    String uuid = SyGlobalUtils.syUtil().localUUID();
    // A missing user id is sent as 0, and a null map is sent as an empty map.
    Integer uid = Utils.notNull(SyGlobalUtils.syUtil().config().getUserId(), 0);
    Map<String, String> okMap = Utils.notNull(map, new HashMap<>());
    String content = SyGlobalUtils.syUtil().toJson(okMap);
    Log.d(tag(), "channelId: " + channelId);
    Log.d(tag(), "imei: " + imei);
    Log.d(tag(), "oaid: " + oaid);
    Log.d(tag(), "content: " + content);
    SyGlobalUtils.syUtil()
        .ad()
        .sdkLog(
            type,
            channelType,
            now,
            imei,
            oaid,
            channelId,
            uid,
            Utils.notNull(orderSn, "null"),
            content,
            uuid,
            sign)
        .enqueue(
            new EntityCallback<AdResp<String>>() {
              @Override
              public void onResponse(AdResp<String> response) throws Exception {
                Log.d(tag(), String.format("(.../sdk/log\t(channel/type)%d/%d）广告接口上报成功",channelType, type));
                // Only a response with an SdkLog whose active() is true marks Cps active; a
                // failure just logs.
                if (sdkLog != null && sdkLog.active()) {
                  com.torritor.sy.sdk.core.plugin.Cps.setActive(utilFactory, true);
                }
              }

              @Override
              public void onFailure(Call<AdResp<String>> call, Throwable t) {
                super.onFailure(call, t);
                Log.d(tag(), String.format("(.../sdk/log\t(channel/type)%d/%d）广告接口上失败",channelType, type));
              }
            });
  }

  @Override
  public void patchOrder2Cps(AdSDKPayReportResp.BaseOrderInfo baseOrderInfo) {

  }

  /**
   * Ignores every argument and returns the common content; a subclass that needs type-specific
   * fields overrides this.
   */
  @Override
  public Map<String, String> getContent(int type,
                                        CpsLoginSuccess loginSuccess,
                                        CpsRegisterSuccess registerSuccess,
                                        CpsPaySuccessInfo paySuccessInfo,
                                        Report report,
                                        RoleMessage roleMessage) {
    return getContent();
  }

  /**
   * 获取 上报内容
   *
   * @return 上报内容
   */
  protected Map<String, String> getContent() {
    // Builds a new mutable map on each call, so callers such as reportPatchOrder2SdkLog can add
    // entries without changing other reports.
    String appName = base().appName();
    String packageName = application().getPackageName();
    String appKey = base().appKey();
    String packTime = activity().getMetaData(PACK_TIME, "");
    Map<String, String> content = new HashMap<>();
    content.put("packageName", packageName);
    content.put("gameName", appName);
    content.put("yw_appkey", appKey);
    content.put("pack_Time", packTime);
    content.put("SY_SDK_VERSION", base().getSdkVersion());
    content.put("DEVICE_TYPE", "Android");
    content.put("BOARD", Build.BOARD);
    content.put("BRAND", Build.BRAND);
    content.put("DEVICE", Build.DEVICE);
    content.put("HARDWARE", Build.HARDWARE);
    content.put("PRODUCT", Build.PRODUCT);
    content.put("MODEL", Build.MODEL);
    content.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
    content.put("RELEASE", Build.VERSION.RELEASE);
    content.put("report_time",Utils.date().format());
    content.put("appkey_version_code",utilFactory.base().appKeyVersion());
    content.put("user_unique_id",utilFactory.base().localUUID());
    return content;
  }

  /**
   * Receives the merged check result. onResponse calls it only when reporting is allowed;
   * onFailure always calls it, with canReport 1 and price zero.
   */
  public interface ReportListener {
    void report(AdReportCheckMessage message);
  }
}
