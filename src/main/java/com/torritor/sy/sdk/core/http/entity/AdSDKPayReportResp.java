package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * 广告补报订单列表：interval 为下次拉取间隔，list 为需要补报的订单
 */
public class AdSDKPayReportResp {
    @SerializedName("interval")
    private Integer interval;
    @SerializedName("list")
    private List<BaseOrderInfo> list;
    @SerializedName("auto_report")
    private Boolean autoReport;

    public Integer getInterval() {
        return interval;
    }

    public List<BaseOrderInfo> getList() {
        return list;
    }

    public Boolean getAutoReport() {
        return autoReport;
    }

    /**
     * 补报订单：原样保留服务端下发的全部字段（存入 SP 后再交给 CPS 补报）
     */
    public static class BaseOrderInfo extends HashMap<String, Object> {
    }
}
