/*
 * Lists market channels, each with a numeric code and a query-string suffix; a constant with an
 * empty suffix adds no parameter. select maps a code back to its constant and logs the outcome.
 * When no code matches, it falls back to OTHER_THIRD.
 */
package com.torritor.sy.sdk.core.plugin.am;

import android.util.Log;

/**
 * 渠道类型
 */
public enum AppMarketType {

    /**
     * 其他登录
     */
    OTHER_THIRD(-1, ""),
    /**
     * 游网
     */
    YW(1, ""),

    /**
     * 应用宝
     */
    YYB(2, "?thirdPlatform=yyb"),
    /**
     * 华为
     */
    HuaWei(3, "?thirdPlatform=huawei4"),
    /**
     * 小米
     */
    XiaoMi(4, "?thirdPlatform=xiaomi"),
    /**
     * oppo
     */
    OPPO(5, "?thirdPlatform=oppo"),
    /**
     * VIVO应用
     */
    VIVO(6, "?thirdPlatform=vivo"),
    /**
     * UC
     */
    UC(7, ""),
    /**
     * 魅族
     */
    MeiZui(8, "?thirdPlatform=meizu"),
    /**
     * 酷派
     */
    KuPai(9, "?thirdPlatform=coolpad"),
    /**
     * 金立
     */
    JingLi(10, "?thirdPlatform=jinli"),
    /**
     * 联想
     */
    Lenovo(11, "?thirdPlatform=lianxiang"),
    /**
     * 360
     */
    ThreeSixZero(12, "?thirdPlatform=qh360"),
    /**
     * 百度
     */
    BaiDu(13, "?thirdPlatform=baidu"),
    /**
     * 微信小程序
     */
    WeCat_Applet(14, ""),
    /**
     * 头条游戏
     */
    TouTiaoGame(16, ""),
    /**
     * VIVO游戏
     */
    VIVO_Game(17, ""),

    /**
     * OPPO游戏
     */
    OPPOGame(18, ""),
    /**
     * QQ游戏
     */
    QQGame(19, ""),
    /**
     * 九游
     */
    NineGame(21, "?thirdPlatform=jiuyou"),
    /**
     * VIVO 4.5版本
     */
    VIVO4_5(22, "?thirdPlatform=vivo"),
    /**
     * 华为4.0版本
     */
    HUAWEI4_0(23, "?thirdPlatform=huawei6"),
    /**
     * 三星
     */
    Samsung(24, "?thirdPlatform=sanxing"),
    /**
     * 斗鱼
     */
    DouYu(25, "?thirdPlatform=douyu"),
    /**
     * 4399
     */
    FTNN(26, "?thirdPlatform=4399"),
    /**
     * 搜狗
     */
    SOGOU(27, "?thirdPlatform=sogou"),

    TreeAnt(28, "?thirdPlatform=treeAnt"),

    /**
     * 云游
     */
    YunYou(29, "?thirdPlatform=yunyou"),

    /**
     * BugBug
     */
    BugBug(30, "?thirdPlatform=bugBug"),
    /**
     * 小七
     */
    SmallSeven(31, "?thirdPlatform=SmallSeven"),
    /**
     * qtt
     */
    QTT(32, "?thirdPlatform=qtt"),
    HJY(33, "?thirdPlatform=hjy"),
    ;


    /**
     * Codes are distinct across the constants; 15 and 20 do not appear, so select(15) yields
     * OTHER_THIRD.
     */
    private final int code;
    /**
     * Either empty or starting with "?"; VIVO and VIVO4_5 share the same suffix, so a suffix does
     * not identify one constant.
     */
    private final String urlParam;

    AppMarketType(int code, String urlParam) {
        this.code = code;
        this.urlParam = urlParam;
    }

    /**
     * Code 1 returns YW at once without logging. Any other code scans values() in declaration
     * order, so select(3) logs and returns HuaWei, and select(-1) matches OTHER_THIRD itself. An
     * unmatched code also ends in OTHER_THIRD, so the result cannot tell -1 apart from an unknown
     * code.
     */
    public static AppMarketType select(int code) {
        if (code == 1) {
            return YW;
        }
        for (AppMarketType type : AppMarketType.values()) {
            if (type.code == code) {
                Log.i(AbstractAppMarketFactory.TAG, "select: 指定渠道 " + type);
                return type;
            }
        }
        Log.i(AbstractAppMarketFactory.TAG, "select: 未找到指定渠道 " + code);
        return OTHER_THIRD;
    }


    public String getUrlParam() {
        return urlParam;
    }
}
