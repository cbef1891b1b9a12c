/*
 * Holds one boolean flag, set from an integer code and read back through a getter.
 */
package com.torritor.sy.sdk.core.fun.floatball.active;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class ExtraConfig {
    private boolean isJumpPacket;

    private final UtilFactory utilFactory;

    public ExtraConfig(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public void setJumpPacket(int jumpPacket) {
        // Only the value 1 yields true; 0, 2 or any other number yields false.
        isJumpPacket = jumpPacket == 1;
    }

    public boolean getJumpPacket() {
        return isJumpPacket;
    }
}
