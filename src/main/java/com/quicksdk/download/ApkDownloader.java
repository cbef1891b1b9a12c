/*
 * Downloads an APK over HttpURLConnection on a background thread into a per-product directory and
 * reports to a Handler by message code. The codes are 2 once the size is known, 3 per chunk, 5
 * when done, 4 with the exception text on failure, and 6 after a cancel. Bytes go to a temporary
 * file named by timestamp, which is renamed to the requested name only when the stream ends.
 * cancelDownload sets a volatile flag that the copy loop checks after each chunk, and the MB
 * getters read fields the worker thread updates.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {
	private static final String LOG_TAG = "BaseLib U";
	private volatile boolean downloading = false;
	private volatile boolean cancelled = false;
	private Handler handler = null;
	private Activity activity = null;
	public String apkFileName = "";
	private String saveDir = ""; // APK保存目录
	private int totalMb = 0;
	private int downloadedMb = 0;

	public ApkDownloader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// The directory is resolved and created once, here, so a later change in storage state
		// does not move it.
		this.saveDir = getSaveDir();
	}

	public final void startDownload(final String downloadUrl, final String apkName) {

		// A call made while a download runs returns with no effect; the flag is cleared in
		// finally.
		if(downloading){
			return;
		}
		downloading = true;
		new Thread() {
			public final void run() {
				try {
					File targetFile = new File(saveDir, apkName);
					// Rejects names that canonicalize outside saveDir, such as ones containing
					// "../", before any network work.
					if (!isInsideSaveDir(targetFile)) {
						throw new IOException("invalid apk name: " + apkName);
					}
					URL url = new URL(downloadUrl);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Asks for an uncompressed body so that getContentLength matches the bytes
					// actually read.
					connection.setRequestProperty("Accept-Encoding", "identity");
					connection.connect();
					int contentLength = connection.getContentLength();
					// Integer division truncates, so 5,500,000 bytes gives 5, and an unknown
					// length of -1 gives 0.
					totalMb = contentLength / 1024 / 1024;
					handler.sendMessage(handler.obtainMessage(2));

					InputStream is = connection.getInputStream();
					apkFileName  = System.currentTimeMillis() + ".apk";
					File apkFile = new File(saveDir, apkFileName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int read = 0;
					int downloadSize = 0;
					byte[] buf = new byte[512];
					do {
						read = is.read(buf);
						downloadSize += read;
						downloadedMb = downloadSize / 1024 / 1024;
						handler.sendMessage(handler.obtainMessage(3));
						// read returns -1 at end of stream; the file is renamed before code 5 is
						// sent.
						if(read <= 0) {
							// 下载完成，改为目标文件名
							apkFile.renameTo(targetFile);
							handler.sendEmptyMessage(5);
							break;
						}
						fos.write(buf, 0, read);
					} while (!cancelled);

					if(cancelled) {
						deleteApkFile();
						cancelled = false;
						handler.sendEmptyMessage(6);
					}

					fos.close();
					is.close();
				} catch (Exception ex) {
					Log.e(LOG_TAG, "beginDownload ex");
					ExUtils.printThrowableInfo(ex);
					handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));
					deleteApkFile();
				}finally{
					Log.d(LOG_TAG, "download finish");
					downloading = false;
				}
			}
		}.start();
	}

	public final void cancelDownload() {
		cancelled = true;
	}

	public final int getDownloadedMb() {
		return downloadedMb;
	}
	public final int getTotalMb() {
		return totalMb;
	}


	private boolean isInsideSaveDir(File file) throws IOException {
		String base = new File(saveDir).getCanonicalPath();
		String target = file.getCanonicalPath();
		// Appending the separator keeps a sibling directory whose name merely starts with the base
		// path from matching, and saveDir itself does not count as inside.
		return target.startsWith(base + File.separator);
	}

	private void deleteApkFile() {
		// Uses the temporary timestamp name, so it removes the partial file, not the renamed
		// target.
		File deleteFile = new File(saveDir, apkFileName);
		if(deleteFile.isFile()) {
			deleteFile.delete();
		}
	}
	public final  String getSaveDir() {
		String productCode = AppConfig.getInstance().getProductCode();
		final String APK_DIR = "/gameApk/" + productCode;
		String path = APK_DIR;
		// Uses external storage when it is mounted and the activity's cache directory otherwise;
		// both paths end in /gameApk/ followed by the product code.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//已挂载。
			path = Environment.getExternalStorageDirectory() + APK_DIR;
		}else{
			path = activity.getCacheDir() + APK_DIR;
		}
		File file = new File(path);
		if(!file.exists()) {
			file.mkdirs();
		}
		Log.e("quicksdk", "path:" + path);
		return path;
	}
}
