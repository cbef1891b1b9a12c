/*
 * Holds a bubble configuration response: a float position, a list of bubble entries, and two lists
 * of integer ids, all mapped by Gson from the annotated keys. Each bubble entry is a static nested
 * FloatBubbleListDTO, so Gson can build it without an enclosing object. Absent lists stay null
 * rather than empty. FloatBubbleListDTO.toMD5 joins its fields into one string for Utils.md5, in
 * the same way as AirBubble.toMD5 but over a different set of fields.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;
import com.torritor.sy.sdk.core.utils.Utils;

import java.util.List;

public class SyBubbleConfigResp {
    @SerializedName("float_position")
    private Integer floatPosition;
    @SerializedName("float_bubble_list")
    private List<FloatBubbleListDTO> floatBubbleList;
    @SerializedName("message_id_list")
    private List<Integer> messageIdList;
    @SerializedName("user_voucher_id_list")
    private List<Integer> userVoucherIdList;

    public List<Integer> getMessageIdList() {
        return messageIdList;
    }

    /**
     * Takes a raw List, so the element type is not checked on assignment. An element that is not
     * an Integer fails with ClassCastException only later, when it is read as an Integer.
     */
    public void setMessageIdList(List messageIdList) {
        this.messageIdList = messageIdList;
    }

    public List<Integer> getUserVoucherIdList() {
        return userVoucherIdList;
    }

    /**
     * Raw List as well, with the same deferred type check as setMessageIdList.
     */
    public void setUserVoucherIdList(List userVoucherIdList) {
        this.userVoucherIdList = userVoucherIdList;
    }

    public List<FloatBubbleListDTO> getFloatBubbleList() {
        return floatBubbleList;
    }

    public void setFloatBubbleList(List<FloatBubbleListDTO> floatBubbleList) {
        this.floatBubbleList = floatBubbleList;
    }

    public Integer getFloatPosition() {
        return floatPosition;
    }

    public void setFloatPosition(Integer floatPosition) {
        this.floatPosition = floatPosition;
    }

    /**
     * Shares most JSON keys with AirBubble. It has no show_begin or show_end, adds target_type,
     * and names the bg_color field bgColor.
     */
    public static class FloatBubbleListDTO {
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
        private String bgColor;
        /**
         * 单次时长
         */
        @SerializedName("single_time")
        private Integer singleTime;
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
         * 目标类型
         */
        @SerializedName("target_type")
        private Integer targetType;
        /**
         * 更新时间
         */
        @SerializedName("updated_at")
        private String updatedAt;

        /**
         * Joins ten values with ", " and returns Utils.md5 of the result. text appears in the
         * first and third places, id and targetType are included, and name is left out. For
         * example, text "Hi", textColor "#fff", targetType 2, id 7, bgColor "#000", singleTime 5,
         * count 3, updatedAt "u" and interval 25 give "Hi, #fff, Hi, 2, 7, #000, 5, 3, u, 25". A
         * null field appears as null.
         */
        public String toMD5() {
            String builder = text + ", " +
                    textColor + ", " +
                    text + ", " +
                    targetType + ", " +
                    id + ", " +
                    bgColor + ", " +
                    singleTime + ", " +
                    showCount + ", " +
                    updatedAt + ", " +
                    intervalTime;
            return Utils.md5(builder);
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public Integer getSingleTime() {
            return singleTime;
        }

        public void setSingleTime(Integer singleTime) {
            this.singleTime = singleTime;
        }

        public Integer getShowCount() {
            return showCount;
        }

        public void setShowCount(Integer showCount) {
            this.showCount = showCount;
        }

        public Integer getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(Integer intervalTime) {
            this.intervalTime = intervalTime;
        }

        public Integer getTargetType() {
            return targetType;
        }

        public void setTargetType(Integer targetType) {
            this.targetType = targetType;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
