/*
 * Downloads images over HTTP into one cache file per URL and decodes them into bitmaps. init must
 * run first to set the cache directory; until it does, every download fails with an IOException.
 * All network work happens on a pool of two daemon threads. getBitmap blocks on that pool,
 * downloadCache only fills the cache, and Loader decodes in the pool and posts the bitmap to the
 * main thread. A URL whose file already exists is served from the cache and not downloaded again.
 */
package com.torritor.android.util.picture.loader;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

/**
 * 简单的图片加载：OkHttp 下载到缓存目录（按链接 MD5 命名），BitmapFactory 解码
 */
public final class SyIMG {
    public static final String TAG = "sy-img";

    private static final SyIMG INSTANCE = new SyIMG();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Daemon threads do not keep the process alive. At most two downloads run at once, and the
     * rest wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Volatile because init writes it on one thread while pool threads read it.
     */
    private volatile File cacheDir;

    private SyIMG() {
    }

    public static SyIMG get() {
        return INSTANCE;
    }

    public void init(Application application) {
        cacheDir = new File(application.getCacheDir(), "sy-img");
    }

    /**
     * 同步取得图片（先读缓存），不要在主线程调用
     */
    public Bitmap getBitmap(String url) throws ExecutionException, InterruptedException, IOException {
        // Blocks until the pool finishes the download. A download IOException arrives wrapped in
        // ExecutionException, while decode runs on the calling thread and throws its IOException
        // directly.
        File file = executor.submit(() -> download(url)).get();
        return decode(file);
    }

    /**
     * 预先下载到缓存
     */
    public void downloadCache(String url) {
        executor.execute(() -> {
            try {
                download(url);
            } catch (IOException e) {
                // Failures are only logged, and the caller gets no signal.
                Log.e(TAG, "downloadCache: " + url, e);
            }
        });
    }

    public Loader with(Context context) {
        return new Loader(context);
    }

    private File download(String url) throws IOException {
        if (cacheDir == null) {
            throw new IOException("SyIMG 未初始化");
        }
        // The file name is the 32-character hex MD5 of the URL, so the same URL always maps to the
        // same file.
        File file = new File(cacheDir, ByteString.encodeUtf8(url).md5().hex());
        if (file.exists()) {
            return file;
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("无法创建缓存目录 " + cacheDir);
        }
        // Writing to a temp file and renaming it afterwards means a half-written download never
        // appears under the final name, where it would be taken as a cache hit.
        File temp = File.createTempFile(file.getName(), ".tmp", cacheDir);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("下载失败 " + response.code() + "：" + url);
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
                sink.writeAll(response.body().source());
            }
        }
        if (!temp.renameTo(file)) {
            throw new IOException("无法保存缓存 " + file);
        }
        return file;
    }

    private static Bitmap decode(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("图片解码失败 " + file);
        }
        return bitmap;
    }

    /**
     * 加载到 ImageView 的请求
     */
    public final class Loader {
        private final Handler handler;
        private String url;
        private int defaultRes;
        private boolean centerCrop;

        private Loader(Context context) {
            this.handler = new Handler(context.getMainLooper());
        }

        public Loader load(String url) {
            this.url = url;
            return this;
        }

        /**
         * 加载完成前以及加载失败时显示的图片
         */
        public Loader defaultRes(int defaultRes) {
            this.defaultRes = defaultRes;
            return this;
        }

        public Loader centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public void into(ImageView view) {
            // Runs on the caller's thread and touches the view directly, so into() must be called
            // from the main thread.
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
            // Captured now, so a later load() on this Loader does not change the pending request.
            final String loadUrl = url;
            executor.execute(() -> {
                try {
                    Bitmap bitmap = decode(download(loadUrl));
                    // ImageView changes must happen on the main thread, which is why the bitmap is
                    // posted through the main-looper handler.
                    handler.post(() -> view.setImageBitmap(bitmap));
                } catch (IOException | RuntimeException e) {
                    // On failure the placeholder, if one was set, stays shown.
                    Log.e(TAG, "into: " + loadUrl, e);
                }
            });
        }
    }
}
