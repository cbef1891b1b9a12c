/*
 * Schedules an account status check five minutes after checkUserStatus is called. The check sends
 * the configured user ID to the server, and when the server reports status 0 it makes the game
 * end. The request is posted on the injected handler, while showDialog posts all dialog, toast and
 * exit work to the UI handler, whatever thread the response callback arrives on. A response whose
 * ret is not 1, or whose content is missing, is only logged and leaves the session running.
 */
package com.torritor.sy.sdk.core.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyUserCheckReq;
import com.torritor.sy.sdk.core.http.entity.UserStatusMessage;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

public class UserConfig {

  public static final String TAG = "user-config";
  /**
   * UI-thread handler shared by all instances; every dialog, toast and delayed exit is posted
   * here.
   */
  public static final SyHandler MAIN_HANDLER = SyHandler.getUi();
  private final UtilFactory utilFactory;
  private final ConfigFactory configFactory;
  private final SyHandler handler;

  public UserConfig(UtilFactory utilFactory, ConfigFactory configFactory, SyHandler handler) {
    this.utilFactory = utilFactory;
    this.configFactory = configFactory;
    this.handler = handler;
  }

  /**
   * Each call queues its own check, 5 × 60 × 1000 = 300000 ms later, so repeated calls give
   * repeated checks. The Activity is captured now but used only when the response comes, so it may
   * have finished by then.
   */
  public void checkUserStatus(Activity activity) {
    handler.postDelayed(()->{
      // The user ID is read when the delayed task runs, not when checkUserStatus is called, so a
      // change made during the wait is picked up.
      Integer userId = configFactory.getUserId();
      Log.d(TAG,"检查用户状态");
      utilFactory.http().sy().userCheck(new SyUserCheckReq().setUserId(userId)).enqueue(new EntityCallback<SyResp<UserStatusMessage>>() {
        @Override
        public void onResponse(SyResp<UserStatusMessage> body) throws Exception {
          // Only ret 1 counts as success; any other value logs the server message and stops
          // without acting.
          if (1 != body.getRet()) {
            Log.w(TAG, "用户状态：" + body.getMsg());
            return;
          }
          UserStatusMessage content = body.getContent();
          if (content == null) {
            Log.w(TAG, "用户状态：" + utilFactory.gson().toJson(body));
            return;
          }
          Integer status = content.getStatus();
          // Only status 0 leads to the exit prompt; every other status leaves the game running.
          if (status == 0) {
            showDialog(activity);
          }
        }
      });
    },5 * 60 * 1000L);
  }

  private void showDialog(Activity activity) {
    MAIN_HANDLER.post(()-> {
      // With no Activity, or one that has gone, the user gets a toast and the app exits 3 seconds
      // later instead of showing a dialog.
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back-press or an outside touch cannot close it; the only way out is
        // the button, which finishes the Activity and exits the app.
        builder.setTitle("提示")
                .setMessage("网络波动，请重新连接！")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                  dialog.dismiss();
                  activity.finish();
                  utilFactory.system().exitApp(activity);
                });
        builder.create().show();
      } else {
        Toast.makeText(utilFactory.application(),"网络波动，请重新连接！即将退出游戏",Toast.LENGTH_SHORT).show();
        // The exit waits 3000 ms so the short toast can be seen, and it uses the application
        // context because no usable Activity is left.
        MAIN_HANDLER.postDelayed(()->{
          utilFactory.system().exitApp(utilFactory.application());
        },3 * 1000L);
      }
    });
  }
}
