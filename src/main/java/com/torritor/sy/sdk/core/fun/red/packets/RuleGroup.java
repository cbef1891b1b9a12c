/*
 * Groups two sets of threshold values with a begin value; calculate returns the thresholds that a
 * current value has reached above that begin value.
 */
package com.torritor.sy.sdk.core.fun.red.packets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuleGroup {
    /** 具体值.大于等于的 */
    private final Set<Long> thresholds = new HashSet<>();
    /** 只大于的情况 */
    private final Set<Long> onlyBig = new HashSet<>();
    /** 从那个开始抽奖 */
    private long beginValue = 0;

    /**
     * Both getters return the live sets, so callers fill the group by adding to them.
     */
    public Set<Long> getThresholds() {
        return thresholds;
    }

    public Set<Long> getOnlyBig() {
        return onlyBig;
    }

    public long getBeginValue() {
        return beginValue;
    }

    public RuleGroup setBeginValue(long beginValue) {
        this.beginValue = beginValue;
        return this;
    }

    /**
     * 取当前值的红包区间列表
     * @param curr 当前值
     * @return 结果列表
     */
    public List<Long> calculate(long curr) {
        // thresholds values count when beginValue < v <= curr, onlyBig values when beginValue < v
        // < curr. E.g. beginValue 10, thresholds {10, 20, 30}, onlyBig {25, 30} and curr 30 give
        // 20, 30 and 25, in hash set order, not sorted.
        List<Long> thresholdList = new ArrayList<>();
        for (Long v : thresholds) {
            if (v <= beginValue) {
                continue;
            }
            if (v <= curr) {
                thresholdList.add(v);
            }
        }

        for (Long v : onlyBig) {
            if (v <= beginValue) {
                continue;
            }
            if (v < curr) {
                thresholdList.add(v);
            }
        }

        return thresholdList;
    }
}
