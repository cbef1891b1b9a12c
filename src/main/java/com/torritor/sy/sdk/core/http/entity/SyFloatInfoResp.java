/*
 * Holds the integer that Gson reads from the JSON key jump_packet; the boxed Integer stays null
 * when the key is absent.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyFloatInfoResp implements Serializable {

    @SerializedName("jump_packet")
    private Integer jumpPacket;

    public Integer getJumpPacket() {
        return jumpPacket;
    }

    public void setJumpPacket(Integer jumpPacket) {
        this.jumpPacket = jumpPacket;
    }
}
