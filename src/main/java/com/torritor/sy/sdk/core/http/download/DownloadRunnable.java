/*
 * Downloads a file over HTTP to a target path inside an executor task and reports progress and
 * completion through a dedicated HandlerThread. call() streams the response body into the file and
 * posts progress messages (what 0) to progressHandler, plus a finish message (what 1) once the
 * whole body is written. handleMessage forwards these to a weakly held OnProgressListener and to
 * every registered onTaskFinish. The HandlerThread starts in the constructor and is quit when
 * call() ends.
 */
package com.torritor.sy.sdk.core.http.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyIoException;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.api.AppApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadRunnable implements Callable<File>, Handler.Callback {
    public static final String TAG = "sy-http-download";
    private static final int BUFFER_SIZE = 1024 * 1024;
    //进度通知线程
    private final HandlerThread thread;
    private final String downloadUrl;
    private final File targetPath;
    private final Handler progressHandler;
    private final List<onTaskFinish> onTaskFinishList = new ArrayList<>();
    /**
     * Package-private so DownloadTool can reset it before resubmitting; the finally block sets it
     * to true whether the download succeeded or failed.
     */
    boolean isFinish = false;
    private Serializable entity;
    //进度精度
    private volatile double ratePrecision = 100.0D;
    //弱引用
    private WeakReference<OnProgressListener> onProgressWeakReference = new WeakReference<>(null);

    /**
     * @param webRequestFactory 网络请求工厂
     * @param downloadUrl       下载路径
     * @param targetPath        存放路径
     */
    public DownloadRunnable(WebRequestFactory webRequestFactory, String downloadUrl, File targetPath) {
        this.downloadUrl = downloadUrl;
        this.targetPath = targetPath;
        this.thread = new HandlerThread("download_process_" + downloadUrl.hashCode());
        thread.setDaemon(true);
        thread.start();
        // Binding the handler to this thread's looper makes handleMessage, and so every listener
        // callback, run on the progress thread rather than on the downloading thread.
        this.progressHandler = new Handler(thread.getLooper(), this);
    }

    @Override
    public File call() throws Exception {
        isFinish = false;
        boolean downloaded = false;
        try {
            //通过retrofit下载文件
            final Call<ResponseBody> call = SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, AppApi.class, 3600L)
                    .download(downloadUrl);
            Response<ResponseBody> response = call.execute();
            int code = response.code();
            // Only status 200 is accepted; any other code is logged and thrown as SyIoException.
            if (200 == code) {
                // An existing file is deleted and a missing parent directory is created, so the
                // write starts from an empty file.
                if (!targetPath.exists()) {
                    File parentFile = targetPath.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                } else {
                    targetPath.delete();
                }
                targetPath.createNewFile();
                ResponseBody body = response.body();
                if (null == body) {
                    throw new SyIoException("没有找到实体 null==body");
                }
                // This can be -1 when the length is unknown; then no progress is sent.
                long contentLength = body.contentLength();
                try (InputStream inputStream = body.byteStream();
                     FileOutputStream outputStream = new FileOutputStream(targetPath)) {
                    byte[] buff = new byte[BUFFER_SIZE];
                    int len = 0;
                    long total = 0;
                    int lastProgress = -1;
                    while ((len = inputStream.read(buff)) > 0) {
                        outputStream.write(buff, 0, len);
                        outputStream.flush();
                        total += len;
                        // 进度放大 100 倍发送，接收端再除以 100
                        int currentProgress = (int) (100.0D * ratePrecision * total / contentLength);
                        // Posts only when the scaled value changes, so fine-grained reads on a
                        // large file do not flood the handler with duplicate values.
                        if (lastProgress == currentProgress || contentLength < 0) {
                            continue;
                        }
                        lastProgress = currentProgress;
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = currentProgress;
                        progressHandler.sendMessage(message);
                    }
                }
                downloaded = true;
            } else {
                Log.e(TAG, "call: 下载请求异常 " + code + "<==>" + response.message());
                throw new SyIoException("下载请求异常 " + code);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Rethrown unchanged after printing, so the caller sees the original exception type,
            // and the finally block skips the finish message.
            throw e;
        } finally {
            // Sent only when the whole file was written, so listeners receive downloadFinish for a
            // complete download alone.
            if (downloaded) {
                Message message = new Message();
                message.what = 1;
                progressHandler.sendMessage(message);
            }
            // quitSafely runs after the finish message is queued and still delivers messages that
            // are already due, so listeners receive it before the looper stops.
            thread.quitSafely();
            // Set on the download thread, so isFinish can read true before the progress thread has
            // called the listeners.
            isFinish = true;
        }
        // A failure is thrown, so the Future reports it; the path is returned on success alone.
        return targetPath;
    }

    /**
     * 设置精度
     *
     * @param val 精度
     */
    public DownloadRunnable setRatePrecision(double val) {
        this.ratePrecision = val;
        return this;
    }

    /**
     * 设置进度条回调
     */
    public void setOnProgressWeakReference(OnProgressListener progress) {
        // Only a weak reference is stored, so unless the caller keeps a strong reference, progress
        // and finish callbacks are silently dropped once the listener is collected.
        this.onProgressWeakReference = new WeakReference<>(progress);
    }

    /**
     * 通知方法
     */
    public void setOnTaskFinish(onTaskFinish onTaskFinish) {
        this.onTaskFinishList.add(onTaskFinish);
    }

    private void invokeFinish() {
        onTaskFinishList.forEach(o -> {
            try {
                o.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Fetched for each message, so a listener set after the download started still receives
        // later events.
        OnProgressListener onProgressListener = onProgressWeakReference.get();
        Log.i(TAG, "handleMessage: " + msg.what);
        switch (msg.what) {
            case 0:
                if (null != onProgressListener) {
                    // Dividing by 100 undoes the scaling done in call().
                    onProgressListener.downloadProgress(msg.arg1 / 100.0D);
                }
                break;
            case 1:
                if (null != onProgressListener) {
                    onProgressListener.downloadFinish(targetPath, this);
                }
                invokeFinish();
                break;
        }
        return true;
    }

    public Serializable getEntity() {
        return entity;
    }

    public void setEntity(Serializable entity) {
        this.entity = entity;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 任务通知方法
     */
    public interface onTaskFinish {
        void finish();
    }
}
