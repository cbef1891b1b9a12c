/*
 * Stand-in for a channel packer's module, not the real one: the members the sy SDK's ChannelMessage facade calls,
 * written from those callers. The packer's channel parameter ("<tag>..._<id>") is the one given to switchOn, as
 * if the packer had written it into this package. It is off until switchOn(..) is called before the SDK starts;
 * while off, getInstance() refuses (the facade catches that as an InvocationTargetException) and the channel id
 * comes from the manifest.
 */
package com.torritor.sy.channel;

import android.content.Context;

import com.torritor.sy.sdk.core.plugin.channel.ChannelMsgFactory;

public class ChannelMessage extends ChannelMsgFactory {

    private static volatile ChannelMessage instance;

    private final String packed;

    private ChannelMessage(String packed) {
        this.packed = packed;
    }

    /** The caller's switch: the package carries this packer parameter from now on (call it before the SDK starts). */
    public static synchronized void switchOn(String packedChannelParam) {
        if (instance == null) {
            instance = new ChannelMessage(packedChannelParam);
        }
    }

    public static ChannelMessage getInstance() {
        ChannelMessage on = instance;
        if (on == null) {
            throw new IllegalStateException("channel packer stand-in is off");
        }
        return on;
    }

    @Override
    protected String channelTag() {
        return "TT";
    }

    @Override
    protected String getChannelSdkParam(Context context) {
        return packed;
    }
}
