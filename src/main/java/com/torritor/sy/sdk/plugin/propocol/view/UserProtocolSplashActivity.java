/*
 * Sends the user through UserProtocolActivity.toSkip and acts on its answer. On agreement it looks
 * up the MAIN_ACTIVITY_NAME value, resolves it to a class and launches that activity. On refusal,
 * or when no main activity can be found, it shows a toast where needed and ends the process.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class UserProtocolSplashActivity extends Activity {
    public static final String TAG = "sy-protocol-splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = this;
        UserProtocolActivity.toSkip(this, new OnUserProtocolResponseListener() {
            @Override
            public void agree() {
                try {
                    // "MainActivity" is passed as the default argument; a null result falls to the
                    // toast-and-exit branch below.
                    String mainActivityName = GuidanceFragment.getMetaData(activity, "MAIN_ACTIVITY_NAME", "MainActivity");
                    Log.d(TAG, "mainActivityName: " + mainActivityName);
                    if (mainActivityName != null) {
                        // A name without a package, such as the default, is taken in the app's
                        // package, as the manifest takes it.
                        Class<?> clz = Class.forName(mainActivityName.contains(".") ? mainActivityName : getPackageName() + "." + mainActivityName);
                        startActivity(new Intent(activity, clz));
                        // Finishing removes this splash from the back stack, so pressing back in
                        // the main activity does not return here.
                        finish();
                    } else {
                        Toast.makeText(activity, "未找到主页面", Toast.LENGTH_SHORT).show();
                        exit();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                    Toast.makeText(activity, "未找到主页面", Toast.LENGTH_SHORT).show();
                    exit();
                }
            }

            @Override
            public void unAgree() {
                exit();
            }
        });
    }

    /**
     * finish() runs before System.exit(0), which ends the whole process after a refusal or a
     * missing main page.
     */
    private void exit() {
        finish();
        System.exit(0);
    }
}
