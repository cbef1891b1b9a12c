/*
 * Holds a response made of an integer result, a message and a packet that carries a status and a
 * background value. No @SerializedName is used, so Gson matches the JSON keys packet, message,
 * result, status and background to the field names exactly.
 */
package com.torritor.sy.sdk.core.http.entity;

public class SyAntiAddictionResp {
    private PacketBean packet;
    private String message;
    private Integer result;


    public PacketBean getPacket() {
        return packet;
    }

    public void setPacket(PacketBean packet) {
        this.packet = packet;
    }

    public String getMessage() {
        return message;
    }

    public SyAntiAddictionResp setMessage(String message) {
        this.message = message;
        return this;
    }

    public Integer getResult() {
        return result;
    }

    public SyAntiAddictionResp setResult(Integer result) {
        this.result = result;
        return this;
    }

    /**
     * Declared as an inner, not static, class, so each instance belongs to an enclosing
     * SyAntiAddictionResp instance.
     */
    public class PacketBean {
        /**
         * 状态
         */
        private Integer status;
        /**
         * 背景图
         */
        private String background;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
