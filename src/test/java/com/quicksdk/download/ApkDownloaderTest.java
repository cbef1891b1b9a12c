/*
 * Runs ApkDownloader against a local server and checks the message codes it sends to a handler.
 * The first message is 2 and the middle ones are 3. A finished download ends with 5, a cancel
 * sends 6 and an error sends 4. The handler records each msg.what into a copy-on-write list that
 * the waits read. Both routes serve 3000 zero bytes, one after a 500 ms delay so a cancel can land
 * while the transfer is still running. The server is started once for the whole class and stopped
 * after it.
 */
package com.quicksdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;
import testsupport.Loop;

/** QuickSDK's APK download: its handler messages for a download, a cancel and a bad name. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    static StandInServer server;

    private final List<Integer> messages = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        server.route("/game.apk", r -> StandInServer.Response.bytes("application/octet-stream", new byte[3000]));
        // The half-second delay keeps this download in progress when cancelDownload runs right
        // after startDownload.
        server.route("/slow.apk", r -> {
            Thread.sleep(500);
            return StandInServer.Response.bytes("application/octet-stream", new byte[3000]);
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ApkDownloader downloader() {
        // A fresh activity per downloader; the handler and its message list are instance fields,
        // so JUnit's new instance per test gives each test an empty list.
        return new ApkDownloader(Robolectric.buildActivity(Activity.class).setup().get(), handler);
    }

    @Test
    public void downloadReportsSizeProgressAndDone() {
        ApkDownloader downloader = downloader();
        downloader.startDownload(server.url() + "game.apk", "game.apk");
        Loop.until(() -> messages.contains(5));

        // The first message reports the size and all the middle ones are progress; a 3000-byte
        // body may give any number of progress messages, so only their kind is checked.
        assertEquals(2, (int) messages.get(0));
        assertTrue(messages.subList(1, messages.size() - 1).stream().allMatch(m -> m == 3));
        assertEquals(3000, new File(downloader.getSaveDir(), "game.apk").length());
    }

    @Test
    public void cancelReportsCancelled() {
        ApkDownloader downloader = downloader();
        downloader.startDownload(server.url() + "slow.apk", "slow.apk");
        downloader.cancelDownload();
        Loop.until(() -> messages.contains(6));
        // A 6 without a 5 shows the cancel stopped the transfer before it completed.
        assertTrue(!messages.contains(5));
    }

    @Test
    public void aDownloadThatCannotConnectLeavesTheSaveFolderForTheNext() {
        ApkDownloader downloader = downloader();
        downloader.startDownload("http://127.0.0.1:9/game.apk", "game.apk"); // nothing listens there
        Loop.until(() -> messages.contains(4));
        Loop.settle(100); // the failed download ends
        messages.clear();
        downloader.startDownload(server.url() + "game.apk", "game.apk");
        // Waiting for either result keeps the test from hanging if the second try fails too; the
        // assertion then demands success, so the first failure must not have left the save folder
        // unusable.
        Loop.until(() -> messages.contains(5) || messages.contains(4));
        assertTrue(messages.contains(5));
    }

    @Test
    public void aNameOutsideTheSaveFolderIsAnError() {
        // A name with ../ would place the file outside getSaveDir(), and the downloader must
        // refuse it.
        downloader().startDownload(server.url() + "game.apk", "../outside.apk");
        Loop.until(() -> messages.contains(4));
        // The error is the only message: no size or progress message came before it.
        assertEquals(List.of(4), messages);
    }
}
