/*
 * Base callback that moves response handling onto MAIN_HANDLER, turns unsuccessful HTTP codes into
 * failures, checks SyResp bodies for token errors and hands the remaining bodies to the subclass's
 * onResponse(T). The optional RegisterEventFinish is finished either after a handled body or
 * inside onFailure. invokeFinally runs after every dispatched response. Calls can be run through
 * Retrofit's enqueue or synchronously through execute.
 */
package com.torritor.sy.sdk.core.http;

import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class EntityCallback<T> implements Callback<T> {
	private static final String TAG = "sy-http";

	/**
	 * Taken from WebRequestFactoryImpl, so every callback queues its work on the same handler.
	 */
	protected final SyHandler MAIN_HANDLER=WebRequestFactoryImpl.MAIN_HANDLER;
	private InitRegister.RegisterEventFinish eventRegister;

	public EntityCallback() {

	}

	public EntityCallback(InitRegister.RegisterEventFinish eventRegister) {
		this.eventRegister = eventRegister;
	}

	/**
	 * Runs the call on the calling thread; only status 200 reaches onResponse, so other codes,
	 * including 204, are reported as failures with a "code:%d msg:%s" message.
	 */
	public static <T> void execute(Call<T> call, EntityCallback<T> callback) {
		try {
			Response<T> response = call.execute();
			if (200 == response.code()) {
				callback.onResponse(call, response);
			} else {
				callback.onFailure(call, new SyHttpIoException(String.format(Locale.CHINA,
						"code:%d msg:%s",
						response.code(),
						response.message()
				)));
			}
		} catch (IOException e) {
			callback.onFailure(call, e);
		}
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		//工作线程使用ui线程队列执行
		HttpUrl url = call.request().url();
		Log.w(TAG, "请求链接: "+url);
		MAIN_HANDLER.post("请求链接：" + url.toString(), () -> {
			try {
				// Retrofit's enqueue calls onResponse for any HTTP status, so non-2xx codes are
				// turned into failures here.
				if (!response.isSuccessful()) {
					onFailure(call, new SyHttpIoException(new HttpException(response)));
					return;
				}

				try {
					T body = response.body();
					// On a token error tokenStatusCheck has already called onFailure, which
					// finishes the register, so neither the body handler nor the finish below
					// runs.
					if (!tokenStatusCheck(call, body)) {
						Log.w(TAG, "请求链接:"+GsonUtils.toJson(body));
						onResponse(body);

						if (eventRegister!=null) {
							try{
								eventRegister.finish();
							}catch (Exception e){
								e.printStackTrace();
							}
						}

					}
				} catch (Exception e) {
					// Exceptions from the subclass body handler go to onFailure, which finishes
					// the register; the finish above is skipped in that case, so it runs once.
					onFailure(call, e);
				}
			} finally {
				// Runs on the success, failure and token-error paths alike, so subclasses can put
				// cleanup here.
				invokeFinally();
			}
		});
	}


	public abstract void onResponse(T body) throws Exception;


	/**
	 * @return true 表示 token 异常，已退出登录
	 */
	private boolean tokenStatusCheck(Call<T> call, T body) {
		// Ret values 501 to 504 count as token errors: ret 503 logs the user out, reports a
		// SyException and posts a toast, while 500 or 505 is handled as a normal body.
		if (body instanceof SyResp) {
			Integer ret = ((SyResp<?>) body).getRet();
			//token 异常，需要重新授权
			if (ret != null && ret > 500 && ret < 505) {
				SyGlobalUtils.event().logout(false, true);
				onFailure(call, new SyException("token 异常，需要重新登录 " + ((SyResp<?>) body).getMsg()));
				SyHandler.getUi().post(() -> {
					try {
						Toast.makeText(SyGlobalUtils.syUtil().application(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
				return true;
			}
		}
		return false;
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		// Finishes the register first, then chooses a log format by exception type: HttpException,
		// RespJsonSyntaxException with the raw body, SyHttpIoException wrapping an HttpException,
		// or a generic line with method, URL and message.
		MAIN_HANDLER.post(() -> {
			if (eventRegister!=null) {
				try{
					eventRegister.finish();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			if(t instanceof HttpException) {
				HttpException exception = (HttpException) t;
				Response<?> response = exception.response();
				String log="http异常:";
				if (response!=null) {
					log+="[" + response.code() + "]" + call.request().url();
				}
				Log.e(TAG, log, t);
			}else if(t instanceof RespJsonSyntaxException) {
				String log="格式转换异常：";
				log+="\nurl:"+call.request().url();
				log+="\nresult body:"+((RespJsonSyntaxException) t).getResponseBody();
				Log.e(TAG, log, t);
			}else if (t instanceof SyHttpIoException && t.getCause() instanceof HttpException) {
				HttpException exception = (HttpException) t.getCause();
				Response<?> response = exception.response();
				Request request = call.request();
				try {
					Log.e(TAG, String.format(Locale.CHINA,
							"请求异常: [%s/%d]%s %s",
							request.method(),
							response.code(),
							request.url(),
							t.getMessage()
					), t);
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				Request request = call.request();
				Log.e(TAG, String.format(
						"请求异常: [%s]%s %s",
						request.method(),
						request.url(),
						t.getMessage()
				),t);
			}
			
		});
	}

	/**
	 * Empty hook run after each posted response; subclasses override it.
	 */
	public void invokeFinally() {

	}

}
