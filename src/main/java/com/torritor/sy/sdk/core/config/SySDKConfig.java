/*
 * Fetches per-user display rules for a promotional prompt from the server and stores them in a
 * SharedPreferences file named after the current user id. It then decides at login, level-up and
 * payment time whether that prompt may show. wechatEnterprise has to run first, because the check
 * methods read back the rule JSON it writes for each event type. Each check filters by status,
 * threshold, target user and an effective time window, then applies a show-frequency policy. When
 * a check passes, the show date and the rule's update time are saved for that event, so later
 * checks can hold back repeats. The raw server config for each event is also kept in memory, and
 * setCurrentShowActivityRuleJson picks one of these for the screen being shown.
 */
package com.torritor.sy.sdk.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.SDKConfigType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SySDKConfigRule;
import com.torritor.sy.sdk.core.http.entity.WeChatEnterpriseConfigResp;
import com.torritor.sy.sdk.core.listener.SDKInterfaceCallback;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SySDKConfig {
    public static final String TAG = "sy-sdk-SDKConfig";

    private final ConfigFactory configFactory;
    private final UtilFactory utilFactory;
    private ConfigParams configParams;

    private final SyActivityFactory syActivityFactory;

    /**
     * Suffixes that spKey joins to an event's key, giving one show-date entry, one shown flag and
     * one last-rule-update entry per event type.
     */
    private String sp_showDate = "show_date";
    /**
     * Used when the server sends no update time for a rule, and as the last-show day when no show
     * has been recorded yet.
     */
    private String defaultDate = "2024-06-15";
    private String sp_isShow = "is_show";
    private String sp_lastRuleUpdateTime = "last_rule_update_time";
    /**
     * Reported by getUserChargeSumMoney whenever there is no positive sum, so it fails
     * checkPaySuccessCorpWechatSecond for any threshold above -1.
     */
    private Double defaultSumMoney = -1d;
    /**
     * Raw server config for each event, filled by wechatEnterprise and held in memory only, so it
     * stays empty until that fetch succeeds in this instance.
     */
    private String loginRuleJson = "";
    private String enterRuleJson = "";
    private String levelUpRuleJson = "";
    private String payRuleJson = "";
    private String currentRuleJson = "";

    public SySDKConfig(ConfigFactory configFactory, UtilFactory utilFactory, ConfigParams initConfigParams) {
        this.configFactory = configFactory;
        this.utilFactory = utilFactory;
        this.configParams = initConfigParams;

        this.syActivityFactory = utilFactory.activity();
    }

    /**
     * Signs the app key and user id, fetches the rules, and writes one entry per config into
     * getSp. The callback gets true after all configs are handled, and false if configs is null or
     * the request fails. If ret is not 1, only a log line is written and the callback is not
     * called.
     */
    public void wechatEnterprise(String userId, SDKInterfaceCallback<Boolean> callback) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appkey", utilFactory.base().appKey());
        paramsMap.put("user_id", userId);
        String sign = Utils.wechatEnterpriseSign(paramsMap);
        Log.w(TAG, "wechatEnterprise:---> " + utilFactory.base().appKey() + "-->" + userId + "-->" + sign);
        SyGlobalUtils.syUtil().http().sy().wechatEnterpriseSDKConfig(utilFactory.base().appKey(), userId, sign).enqueue(new EntityCallback<SyResp<WeChatEnterpriseConfigResp>>() {
            @Override
            public void onResponse(SyResp<WeChatEnterpriseConfigResp> body) throws Exception {
                if (1 == body.getRet()) {
                    Log.w(TAG, "onResponse: " + new Gson().toJson(body.getContent()));
                    WeChatEnterpriseConfigResp content = body.getContent();
                    if (content.getConfigs() == null) {
                        callback.done(false);
                        return;
                    }
                    Log.w(TAG, "register_minutes: " + content.getRegisterMinutes());
                    List<WeChatEnterpriseConfigResp.ConfigsBean> configs = content.getConfigs();
                    int registerMinutes = content.getRegisterMinutes();
                    SySDKConfigRule rule = new SySDKConfigRule();
                    for (int i = 0; i < configs.size(); i++) {
                        WeChatEnterpriseConfigResp.ConfigsBean configsBean = configs.get(i);
                        // An empty update time becomes defaultDate, so showFrequency can call
                        // equals on it safely.
                        rule.setConditionType(configsBean.getConditionType())
                                .setStatus(configsBean.getStatus())
                                .setThreshold(configsBean.getThreshold())
                                .setShowFrequency(configsBean.getShowFrequency())
                                .setRegisterMinutes(registerMinutes)
                                .setEffectiveTimeBegin(configsBean.getEffectiveTimeBegin())
                                .setEffectiveTimeEnd(configsBean.getEffectiveTimeEnd())
                                .setLastRuleUpdateTime(TextUtils.isEmpty(configsBean.getLastRuleUpdateTime()) ? defaultDate : configsBean.getLastRuleUpdateTime());
                        SharedPreferences.Editor edit = SySDKConfig.this.getSp().edit();
                        // Serialized before the switch, so level-up and pay rules store only these
                        // common fields; the login case serializes again after adding its
                        // targeting fields.
                        String json = SyGlobalUtils.syUtil().toJson(rule);
                        switch (configsBean.getConditionType()) {
                            case 1://登录
                                loginRuleJson = SyGlobalUtils.syUtil().toJson(configsBean);
                                rule.setTargetUser(configsBean.getTargetUser());
                                rule.setNewlyRegistedDisplay(configsBean.getNewlyRegisteredDisplayed());
                                // Days in minutes, so they compare against registerMinutes in
                                // checkLoginCorpWechat; for example, 3 becomes 4320.
                                int registerDayBegin = configsBean.getRegisteredDayBegin() * 24 * 60;
                                int registerDayEnd = configsBean.getRegisteredDayEnd() * 24 * 60;
                                Log.e(TAG, "LOGIN_RULE: " + registerDayBegin + "--->" + registerDayEnd);
                                rule.setRegisterDayBegin(registerDayBegin);
                                rule.setRegisterDayEnd(registerDayEnd);
                                json = SyGlobalUtils.syUtil().toJson(rule);
                                Log.w(TAG, "LOGIN_RULE: " + json);
                                edit.putString(SDKConfigType.LOGIN.toSpKey(), json);
                                break;
                            case 2://登录之后几秒
                                int threshold = configsBean.getThreshold();
                                // Stored as an int of milliseconds rather than as rule JSON; for
                                // example, a threshold of 5 becomes 5000.
                                edit.putInt(SDKConfigType.ENTER_GAME.toSpKey(), threshold * 1000);
                                enterRuleJson = SyGlobalUtils.syUtil().toJson(configsBean);
                                Log.w(TAG, "LOGIN_ENTER: " + json);
                                break;
                            case 3://等级提升
                                edit.putString(SDKConfigType.LEVEL_UP.toSpKey(), json);
                                levelUpRuleJson = SyGlobalUtils.syUtil().toJson(configsBean);
                                Log.w(TAG, "LOGIN_LEVLE: " + json);
                                break;
                            case 4://充值成功
                                edit.putString(SDKConfigType.PAY_SUCCESS.toSpKey(), json);
                                payRuleJson = SyGlobalUtils.syUtil().toJson(configsBean);
                                Log.w(TAG, "LOGIN_PAY: " + json);
                                break;
                        }
                        // Each event type writes its own key, so a later config with the same
                        // condition type replaces the earlier one.
                        edit.apply();
                    }
                    callback.done(true);
                } else {
                    Log.e(TAG, "onResponse: 当前没规则");
                }
            }

            @Override
            public void onFailure(Call<SyResp<WeChatEnterpriseConfigResp>> call, Throwable t) {
                // The base class handles the failure first; then the caller is told false so it
                // does not wait forever.
                super.onFailure(call, t);
                callback.done(false);
            }
        });
    }

    /**
     * Signs only the user id and reports the recharge sum through the callback; this is the value
     * checkPaySuccessCorpWechatSecond expects.
     */
    public void getUserChargeSumMoney(String userId, SDKInterfaceCallback callback) {
        HashMap<String, String> params = new HashMap();
        params.put("userId", userId);
        String sign = Utils.wechatEnterpriseSign(params);
        SyGlobalUtils.syUtil().http().sy().wechatEnterpriseChargeSum(userId, sign).enqueue(new EntityCallback<SyResp<Double>>() {
            @Override
            public void onResponse(SyResp<Double> body) throws Exception {
                Log.w(TAG, "getUserChargeSumMoney: " + utilFactory.gson().toJson(body));
                if (body.getRet() == 1) {
                    double sumMoney = body.getContent();
                    // Zero, negative and failed results all report -1, so the callback always
                    // receives a Double.
                    if (sumMoney > 0) {
                        callback.done(sumMoney);
                    } else {
                        callback.done(defaultSumMoney);
                    }
                } else {
                    callback.done(defaultSumMoney);
                }
            }

            @Override
            public void onFailure(Call<SyResp<Double>> call, Throwable t) {
                super.onFailure(call, t);
                callback.done(defaultSumMoney);
            }
        });
    }


    /**
     * The file name carries the current user id, so rules and show records are kept apart per
     * user, and switching users reads a different file.
     */
    public SharedPreferences getSp() {
        return utilFactory.activity().sp("sy-sdk-config-" + SyGlobalUtils.config().getUserId());
    }

    /**
     * Empty values are ignored, so the previously stored value stays.
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        getSp().edit().putString(key, value).apply();
    }

    public String getStr(SDKConfigType type) {
        return getSp().getString(type.toSpKey(), "");
    }

    /**
     * ENTER_GAME defaults to 5000 ms when wechatEnterprise has not stored a threshold; every other
     * type defaults to 0.
     */
    public int getInt(SDKConfigType type) {
        if (type == SDKConfigType.ENTER_GAME) {
            return getSp().getInt(type.toSpKey(), 5000);
        }
        return getSp().getInt(type.toSpKey(), 0);
    }

    /**
     * Builds keys such as the event key followed by "_show_date", so each event keeps its own show
     * records.
     */
    private String spKey(SDKConfigType type, String key) {
        return type.toSpKey() + "_" + key;
    }


    //------------------------------------------在企业微信返回结果展示之后----------------------------------------------------------
    public boolean checkLevelUpCorpWechat(Integer level) {
        boolean isShow = false;
        String rules = getRuleJson(SDKConfigType.LEVEL_UP);
        if (TextUtils.isEmpty(rules)) {
            return isShow;
        }
        SySDKConfigRule rule = SyGlobalUtils.syUtil().gson().from(rules, SySDKConfigRule.class);
        if (level < rule.getThreshold()) {
            return false;
        }
        if (rule.getStatus() == 0) {
            return false;
        }
        // Passing false means an unrecognized frequency keeps the prompt hidden.
        isShow = showFrequency(rule, SDKConfigType.LEVEL_UP, isShow, "checkLevleUpCorpWechat: the today pase isError-->");
        if (isShow) {
            saveShowInfo2SP(SDKConfigType.LEVEL_UP, rule.getLastRuleUpdateTime());
        }
        return isShow;
    }


    /**
     * With targetUser 2, the account's registerMinutes must lie inclusively between the stored
     * bounds; for example, with bounds of 1440 and 4320, a value of 2000 passes. With targetUser
     * 1, a fresh registration shows only when newlyRegistedDisplay is 1, and a returning user
     * always passes. Any other targetUser leaves isShow false, so showFrequency alone decides.
     */
    public boolean checkLoginCorpWechat(boolean isRegister) {
        boolean isShow = false;
        String loginRule = getRuleJson(SDKConfigType.LOGIN);
        if (TextUtils.isEmpty(loginRule)) {
            return false;
        }
        SySDKConfigRule rule = SyGlobalUtils.syUtil().gson().from(loginRule, SySDKConfigRule.class);
        if (rule.getStatus() == 0) {
            return false;
        }
        Integer targetUser = rule.getTargetUser();
        if (targetUser == 2) {
            if (rule.getRegisterMinutes() < rule.getRegisterDayBegin() || rule.getRegisterMinutes() > rule.getRegisterDayEnd()) {
                return false;
            } else {
                isShow = true;
            }
        } else if (targetUser == 1) {
            if (isRegister) {
                isShow = rule.getNewlyRegistedDisplay() == 1;
            } else {
                isShow = true;
            }
            if (!isShow) {
                return false;
            }
        }
        isShow = showFrequency(rule, SDKConfigType.LOGIN, isShow, "checkLoginCorpWechat: the day pase isError-->");
        if (isShow) {
            saveShowInfo2SP(SDKConfigType.LOGIN, rule.getLastRuleUpdateTime());
        }
        return isShow;
    }


    /**
     * First stage of the pay check: it tests only status, the time window and the frequency, and
     * records nothing. It passes true, so an unrecognized frequency lets it through. Under
     * frequency 1, a new rule revision still clears the stored records here.
     */
    public boolean checkPaySuccessCorpWechatFirst() {
        boolean firstShow = true;
        String payRules = getRuleJson(SDKConfigType.PAY_SUCCESS);
        if (TextUtils.isEmpty(payRules)) {
            return false;
        }
        SySDKConfigRule rule = SyGlobalUtils.syUtil().gson().from(payRules, SySDKConfigRule.class);
        if (rule.getStatus() == 0) {
            return false;
        }
        return showFrequency(rule, SDKConfigType.PAY_SUCCESS, firstShow, "checkLoginCorpWechat: the day pase isError-->");
    }

    /**
     * Second stage, fed the sum from getUserChargeSumMoney. The threshold is inclusive: with a
     * threshold of 100, a sum of 100 shows and is recorded.
     */
    public boolean checkPaySuccessCorpWechatSecond(double sumMoney) {
        String ruleJson = getRuleJson(SDKConfigType.PAY_SUCCESS);
        SySDKConfigRule rule = SyGlobalUtils.syUtil().gson().from(ruleJson, SySDKConfigRule.class);
        boolean paySuccIsShow = rule.getThreshold() <= sumMoney ? true : false;
        if (paySuccIsShow) {
            saveShowInfo2SP(SDKConfigType.PAY_SUCCESS, rule.getLastRuleUpdateTime());
        }
        return paySuccIsShow;
    }

    /**
     * A type not matched by any case leaves the previous value in place.
     */
    public void setCurrentShowActivityRuleJson(SDKConfigType type) {
        switch (type) {
            case LOGIN:
                currentRuleJson = loginRuleJson;
                break;
            case ENTER_GAME:
                currentRuleJson = enterRuleJson;
                break;
            case LEVEL_UP:
                currentRuleJson = levelUpRuleJson;
                break;
            case PAY_SUCCESS:
                currentRuleJson = payRuleJson;
                break;
        }
    }

    public String getCurrentShowActivityRuleJson() {
        return currentRuleJson;
    }

    /**
     * Empty string when wechatEnterprise has stored no rule of this type for the current user.
     */
    private String getRuleJson(SDKConfigType type) {
        return getSp().getString(type.toSpKey(), "");
    }


    /**
     * The window is compared in seconds and inclusively. When either bound parses to defTime, the
     * window is not enforced. Frequencies outside 1–3 return the caller's isShow unchanged.
     */
    private boolean showFrequency(SySDKConfigRule rule, SDKConfigType eventShowType, boolean isShow, String errorLogPrefix) {
        long beginTime = Utils.SyDate.time2Stamp(rule.getEffectiveTimeBegin());
        long endTime = Utils.SyDate.time2Stamp(rule.getEffectiveTimeEnd());
        long nowStamp = System.currentTimeMillis() / 1000;
        long defTime = 1719763200;
        if (beginTime != defTime && endTime != defTime && (!(nowStamp >= beginTime && nowStamp <= endTime))) {
            return false;
        }
        // Shows once per rule revision. If the stored update time differs from the rule's, or none
        // is stored, the prompt shows and the old records are cleared; if they are equal, it is
        // hidden.
        if (rule.getShowFrequency() == 1) {
            String lastRuleDate = getSp().getString(spKey(eventShowType, sp_lastRuleUpdateTime), null);
            if (!rule.getLastRuleUpdateTime().equals(lastRuleDate)) {
                isShow = true;
                clearShowInfo2SP(eventShowType);
            } else {
                isShow = false;
            }
        } else if (2 == rule.getShowFrequency()) {
            //一直显示
            isShow = true;
        } else if (3 == rule.getShowFrequency()) {
            //当日显示一次
            String lastShowDay = getSp().getString(spKey(eventShowType, sp_showDate), defaultDate);
            try {
                boolean isToday = Utils.SyDate.isToday(lastShowDay);
                if (!isToday) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            } catch (Exception e) {
                isShow = true;
                Log.e(TAG, errorLogPrefix + e);
            }
        }
        return isShow;
    }

    //--------------------数据更新展示
    private void saveShowInfo2SP(SDKConfigType eventShowType, String lastRuleUpdateTime) {
        String today = Utils.date().formatDay();
        SharedPreferences.Editor edit = getSp().edit();
        edit.putBoolean(spKey(eventShowType, sp_isShow), true);
        edit.putString(spKey(eventShowType, sp_showDate), today);
        edit.putString(spKey(eventShowType, sp_lastRuleUpdateTime), TextUtils.isEmpty(lastRuleUpdateTime) ? "" : lastRuleUpdateTime);
        edit.apply();
    }

    /**
     * Resets all three per-event records so a new rule revision starts fresh.
     */
    private void clearShowInfo2SP(SDKConfigType eventShowType) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.putBoolean(spKey(eventShowType, sp_isShow), false);
        edit.putString(spKey(eventShowType, sp_showDate), "");
        edit.putString(spKey(eventShowType, sp_lastRuleUpdateTime), "");
        edit.apply();
    }

}
