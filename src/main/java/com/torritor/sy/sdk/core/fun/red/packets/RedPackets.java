/*
 * Deprecated red packet event implementation. It holds the utility factory, integer keys for
 * level, recharge and battle-power rules, and a static map from an integer key to a RuleGroup.
 */
package com.torritor.sy.sdk.core.fun.red.packets;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.entity.RPRule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class RedPackets implements RedPacketEvent {
    public static final String TAG = "sy-red-packet";

    private final UtilFactory utilFactory;

    public static final int RULE_LEVEL_KEY = 1;
    public static final int RULE_RECHARGE_KEY = 2;
    public static final int RULE_BATTLE_POWER_KEY = 3;
    private List<RPRule> ruleList;

    /**
     * Static, so every instance shares this one map.
     */
    private static final Map<Integer, RuleGroup> ruleTypeMap = new HashMap<>();

    public RedPackets(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void checkRedPacketRule(RoleMessage roleMessage) {

    }

    @Override
    public void report(RoleMessage roleMessage) {

    }
}
