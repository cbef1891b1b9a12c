/*
 * Holds one floating bubble's text, colors, show window and timing, with each field mapped to a
 * JSON key through Gson's @SerializedName. Setters return the same instance, so several values can
 * be set in one chain. toMD5 joins the content and timing fields, leaving out id and name, into
 * one string for Utils.md5. getLoopSection turns the single show time plus the interval into
 * milliseconds, and toString prints the fields with dates run through Utils.date.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;
import com.torritor.sy.sdk.core.utils.Utils;

import java.util.Date;

/**
 * 中间气泡信息
 */
public class AirBubble {

    /**
     * 悬浮窗id
     */
    @SerializedName("id")
    private Integer id;
    /**
     * 悬浮窗名称
     */
    @SerializedName("name")
    private String name;
    /**
     * 气泡文案
     */
    @SerializedName("text")
    private String text;
    /**
     * 文字颜色
     */
    @SerializedName("text_color")
    private String textColor;
    /**
     * 背景颜色
     */
    @SerializedName("bg_color")
    private String backgroundColor;
    /**
     * 悬浮开始时间
     */
    @SerializedName("show_begin")
    private Date showBegin;
    /**
     * 悬浮结束时间
     */
    @SerializedName("show_end")
    private Date showEnd;
    /**
     * 单次时长
     */
    @SerializedName("single_time")
    private Integer singleShowTime;
    /**
     * 展示次数
     */
    @SerializedName("count")
    private Integer showCount;
    /**
     * 展示间隔时间
     */
    @SerializedName("interval_time")
    private Integer intervalTime;
    /**
     * 更新时间
     */
    @SerializedName("updated_at")
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public AirBubble setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public AirBubble setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Joins nine fields with ", " in a fixed order and returns Utils.md5 of that string, so id and
     * name never affect the result, and equal field values always build an equal input string.
     * String concatenation writes a null field as the text null. The two Date parts use
     * Date.toString, which formats in the JVM's default time zone. Reordering, adding or removing
     * a field changes the input string even when the data is unchanged.
     */
    public String toMD5() {
        String builder = text + ", " +
                textColor + ", " +
                backgroundColor + ", " +
                showBegin + ", " +
                showEnd + ", " +
                singleShowTime + ", " +
                showCount + ", " +
                updatedAt + ", " +
                intervalTime;
        return Utils.md5(builder);
    }

    /**
     * 轮询周期（毫秒）
     */
    public long getLoopSection() {
        // Adds the two values as int and only then widens to long by multiplying with 1000L, so
        // both are taken as seconds. For example, a single time of 5 and an interval of 25 give 30
        // * 1000 = 30000 ms. Both Integers are unboxed, so a null in either throws
        // NullPointerException.
        return (singleShowTime + intervalTime) * 1000L;
    }

    public String getText() {
        return text;
    }

    public AirBubble setText(String text) {
        this.text = text;
        return this;
    }

    public String getTextColor() {
        return textColor;
    }

    public AirBubble setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public AirBubble setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Date getShowBegin() {
        return showBegin;
    }

    public AirBubble setShowBegin(Date showBegin) {
        this.showBegin = showBegin;
        return this;
    }

    public Date getShowEnd() {
        return showEnd;
    }

    public AirBubble setShowEnd(Date showEnd) {
        this.showEnd = showEnd;
        return this;
    }

    public Integer getSingleShowTime() {
        return singleShowTime;
    }

    public AirBubble setSingleShowTime(Integer singleShowTime) {
        this.singleShowTime = singleShowTime;
        return this;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public AirBubble setShowCount(Integer showCount) {
        this.showCount = showCount;
        return this;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public AirBubble setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public AirBubble setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }


    @Override
    public String toString() {
        // Leaves out id and name, and formats the dates through Utils.date(...).format() rather
        // than Date.toString, so this text differs from the string passed to Utils.md5 in toMD5.
        return "AirBubble{" +
                "text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", showBegin=" + Utils.date(showBegin).format() +
                ", showEnd=" + Utils.date(showEnd).format() +
                ", singleShowTime=" + singleShowTime +
                ", showCount=" + showCount +
                ", intervalTime=" + intervalTime +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
