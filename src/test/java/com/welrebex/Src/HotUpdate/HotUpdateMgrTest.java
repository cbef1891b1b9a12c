/*
 * Checks that HotUpdateMgr.run, given a CDN on a port with nothing answering, calls back exactly
 * once, with code 3.
 */
package com.welrebex.Src.HotUpdate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.Loop;

/** Whatever fails, the update check ends with 3 so that the game starts. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateMgrTest {

    @Test
    public void anUnreachableCdnStartsTheGameAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Thread-safe because the callback may arrive from a background thread.
        List<Integer> codes = new CopyOnWriteArrayList<>();
        HotUpdateMgr.run(activity, "http://127.0.0.1:9/cdn", activity.getFilesDir() + "/game", (code, msg) -> codes.add(code));
        Loop.until(() -> !codes.isEmpty());
        // Settles after the first code, so that a late second callback would show up and fail the
        // single-element check.
        Loop.settle(100);
        assertEquals(List.of(3), codes);
    }
}
