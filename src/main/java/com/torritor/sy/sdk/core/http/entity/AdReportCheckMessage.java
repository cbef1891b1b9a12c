package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 广告上报检查结果：can_report 为 1 时允许上报，price 为上报金额（元）
 */
public class AdReportCheckMessage {
    @SerializedName("can_report")
    private int canReport;
    @SerializedName("price")
    private BigDecimal price;
    @SerializedName("auto_report")
    private Boolean autoReport;
    @SerializedName("auto_report_time")
    private Integer autoReportTime;

    public int getCanReport() {
        return canReport;
    }

    public AdReportCheckMessage setCanReport(int canReport) {
        this.canReport = canReport;
        return this;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public AdReportCheckMessage setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public Boolean getAutoReport() {
        return autoReport;
    }

    public Integer getAutoReportTime() {
        return autoReportTime;
    }
}
