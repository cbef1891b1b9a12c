package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertEquals;
import static testsupport.SyGameHost.requests;
import static testsupport.SyGameHost.start;

import com.google.gson.JsonObject;
import com.torritor.sy.channel.ChannelMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;

/** A channel packer's module (stand-in, switched on) takes over the channel id the sy SDK reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class ChannelPluginTest extends ServerTest {

    /**
     * Runs once, before any test calls start(), so the first activation already sees the packer's
     * channel.
     */
    @BeforeClass
    public static void packedChannelOn() {
        ChannelMessage.switchOn("TT8823_5501");
    }

    @Test
    public void theActivationReportsThePackersChannelNotTheManifests() {
        start();
        // The activation is sent after start() returns, so wait for the first request before
        // reading it.
        Loop.until(() -> !requests("/data/attribute").isEmpty());
        JsonObject activation = requests("/data/attribute").get(0).json();
        // "<tag>..._<id>" with the tag TT becomes "TT8823#5501"; the manifest says 12
        assertEquals("TT8823#5501", activation.get("channelid").getAsString());
        assertEquals("TT8823#5501", activation.get("jh_channel").getAsString());
    }
}
