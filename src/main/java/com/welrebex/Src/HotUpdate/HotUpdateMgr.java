/*
 * run() and downLoad() each work on a new thread and call the callback from that thread, not the
 * main thread. run() stores the URL, the path, the callback and the fetched manifest in static
 * fields that downLoad() then reads. downLoad() therefore depends on run() having reported code 0
 * first. The local manifest is written only after a full unzip.
 */
package com.welrebex.Src.HotUpdate;

import android.app.Activity;
import android.util.Log;

import com.welrebex.Src.Interface.BiCallBack;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 热更新：比较 CDN 上的版本清单与本地已安装的版本。有新版本时回调 0（更新包大小），调用 downLoad() 后下载更新包，
 * 回调 2（下载信息）与 1（进度百分比），解压到 preloadPath 后回调 3；已是当前版本、或任何失败时直接回调 3。
 */
public class HotUpdateMgr {
    private static final String TAG = "HotUpdateMgr";
    /**
     * CDN 上游戏目录里的版本清单 {"version":..., "zip":更新包文件名, "size":字节数}，安装后也存放在 preloadPath 中
     */
    static final String MANIFEST = "version.json";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static String cdnUrl;
    private static String preloadPath;
    private static BiCallBack<Integer, String> callBack;
    /**
     * Set by run() once the remote manifest parses. downLoad() reads its zip name and size, then
     * saves it as the new local manifest.
     */
    private static JSONObject remote;

    public static void run(Activity activity, String cdnUrl, String preloadPath, BiCallBack<Integer, String> callBack) {
        HotUpdateMgr.cdnUrl = cdnUrl;
        HotUpdateMgr.preloadPath = preloadPath;
        HotUpdateMgr.callBack = callBack;
        new Thread(() -> {
            try (Response response = get(cdnUrl + "/" + MANIFEST)) {
                remote = new JSONObject(response.body().string());
                File local = new File(preloadPath, MANIFEST);
                // Only equality of the version strings is tested, so any different remote version,
                // newer or not, leads to an update offer.
                if (local.exists() && remote.getString("version").equals(
                        new JSONObject(new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8)).getString("version"))) {
                    callBack.accept(3, "");
                    return;
                }
                // Example: a size of 1572864 bytes is reported as "1.50MB".
                callBack.accept(0, megabytes(remote.getLong("size")));
            } catch (Exception e) {
                Log.e(TAG, "版本检测失败，直接启动游戏", e);
                // A network error, a non-2xx status or malformed JSON all end here, and the game
                // starts without updating.
                callBack.accept(3, "");
            }
        }).start();
    }

    /**
     * 下载并安装 run() 发现的新版本
     */
    public static void downLoad() {
        new Thread(() -> {
            new File(preloadPath).mkdirs();
            // The archive sits beside the directory, at preloadPath plus ".zip", and the finally
            // block deletes it on success or failure.
            File zip = new File(preloadPath + ".zip");
            try (Response response = get(cdnUrl + "/" + remote.getString("zip"))) {
                ResponseBody body = response.body();
                // Falls back to the manifest size when the server sends no Content-Length, which
                // OkHttp reports as -1.
                long total = body.contentLength() > 0 ? body.contentLength() : remote.getLong("size");
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        callBack.accept(2, megabytes(done) + "/" + megabytes(total));
                        // Example: 524288 of 1048576 bytes gives "50.0"; the value is a float
                        // string, not an integer.
                        callBack.accept(1, String.valueOf(done * 100f / total));
                    }
                }
                unzip(zip, new File(preloadPath));
                // Written last, so a failed download or unzip keeps the old version string and the
                // next run() offers the update again.
                Files.write(new File(preloadPath, MANIFEST).toPath(), remote.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.e(TAG, "更新失败，启动当前版本", e);
            } finally {
                zip.delete();
            }
            // Runs after both success and failure, so the game always receives code 3 and starts.
            callBack.accept(3, "");
        }).start();
    }

    private static Response get(String url) throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        // A non-2xx response is closed here before throwing, so callers' try-with-resources only
        // ever hold successful responses.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response;
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling such as "preload-old" from passing the prefix
        // test for "preload".
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // An entry name that resolves outside dir, for example through "../", stops the
                // whole unzip with an IOException.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may omit directory entries, so each file's parent directories are created
                // before copying.
                file.getParentFile().mkdirs();
                // Files.copy reads only to the end of the current entry, because ZipInputStream
                // signals end of stream at each entry boundary.
                Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static String megabytes(long bytes) {
        // Divides by 1048576 (1024 × 1024), so 3145728 bytes prints as "3.00MB".
        return String.format(Locale.CHINA, "%.2fMB", bytes / 1048576f);
    }
}
