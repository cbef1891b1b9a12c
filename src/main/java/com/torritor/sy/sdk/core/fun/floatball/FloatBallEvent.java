/*
 * Callback contract for float ball state: status rechecks and visibility, the active and extra
 * configs, air bubble config, display and timing, and marking a force-remind article as read.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.fun.floatball.active.ActiveConfig;
import com.torritor.sy.sdk.core.fun.floatball.active.ExtraConfig;
import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesConfig;
import com.torritor.sy.sdk.core.http.entity.SyBubbleConfigResp;

public interface FloatBallEvent extends SyEventCallback {
    /**
     * Config asks for this recheck through SyGlobalUtils.event() 300 ms after a force-remind or
     * first activity tap.
     */
    void notifyFloatStatusCheck();

    void setFloatShowStatus(boolean status);

    ActiveConfig getActiveFloatConfig();

    ExtraConfig getExtraConfig();
    void floatCheckAirBubbles();

    void floatShowEnable(boolean enable);

    void getBubbleConfig();

    void floatAirBubblesShow();

    void floatAirBubblesDismiss();

    SyBubbleConfigResp.FloatBubbleListDTO floatAirBubblesConfig();

    void setAirBubblesConfig(SyBubbleConfigResp.FloatBubbleListDTO config);

    void floatAirBubblesTimeListener(AirBubblesConfig.TimeCheckListener listener);

    /**
     * Takes the article id as a string. Config's force-remind tap passes String.valueOf of the
     * numeric id to a method of this name.
     */
    void notifyRemindReadArticleId(String articleId);
}
