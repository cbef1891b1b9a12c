/*
 * Requests the app's age-suitability setting and, when the server enables it, pins an age badge
 * image near the lower-right corner of the activity's window. Tapping the badge opens a
 * non-cancelable dialog that shows the server's tip text. reqSuitAgeConfig is tagged for the
 * initActivity lifecycle type and leads to showSuitAge, which stores the created badge in the
 * imageView field. closeSuitAge and showSuitAgeAgain hide or reveal that same view, so they do
 * nothing until showSuitAge has assigned it.
 */
package com.torritor.sy.sdk.core.fun;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SySuitAgeReq;
import com.torritor.sy.sdk.core.http.entity.SySuitAgeResp;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.wx.fx.sdk.R;

public class SuitAgeRemind implements SuitAgeRemindEvent {

    public static final String TAG = "sy-suit-age";
    private final UtilFactory utilFactory;

    public SuitAgeRemind(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * @param suitAge 适用年龄
     */
    public void showSuitAge(Activity activity, int suitAge, String tipsContent) {
        // Negative ages return before any view is created, so an earlier badge reference stays
        // untouched.
        if (suitAge < 0) {
            return;
        }

        Log.d(TAG, "showSuitAge: " + suitAge);
        imageView = new ImageView(activity);
        // Only ages 8, 12 and 16 map to a badge drawable; any other non-negative value returns
        // here without adding a view to the window.
        switch (suitAge) {
            case 8:
                imageView.setImageResource(R.drawable.sy_age_eight);
                break;
            case 12:
                imageView.setImageResource(R.drawable.sy_age_twelve);
                break;
            case 16:
                imageView.setImageResource(R.drawable.sy_age_sixteen);
                break;
            default:
                return;
        }

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        // The badge is 72x88 dp, converted to pixels for its layout params and position.
        int showWidth = (int) utilFactory.activity().dp2px(72);
        int showHeight = (int) utilFactory.activity().dp2px(88);
        LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(showWidth, showHeight);
        image_params.rightMargin = (int) utilFactory.activity().dp2px(25);
        imageView.setLayoutParams(image_params);
        // The offsets 30 and 40 are raw pixels, not dp. For example, on a 1080x2340 screen at 3x
        // density the badge is 216x264 px and lands at x=834 (1080-216-30) and y=2036
        // (2340-264-40).
        imageView.setX(screenWidth - showWidth - 30);
        imageView.setY(screenHeight - showHeight - 40);
        imageView.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("适龄提示").setCancelable(false).setMessage(tipsContent)
                    .setNegativeButton("我已阅读", (dialog, which) -> builder.show().dismiss()).create();
            builder.show();
        });
        // Adding the badge to the decor view lets it float over the activity's content. The cast
        // requires the decor view to be a FrameLayout.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.addView(imageView);
    }

    /**
     * Holds the badge most recently created by showSuitAge; the two visibility methods act on it.
     */
    private ImageView imageView;

    @Override
    public void closeSuitAge() {
        // The isShown check makes this a no-op for a missing or already hidden badge. The change
        // is posted to the main UI handler because Android views may only be changed on the UI
        // thread.
        if (imageView != null && imageView.isShown()) {
            SyGlobalUtils.syUtil().mainUiHandler().post(() -> imageView.setVisibility(View.GONE));
        }
    }

    @Override
    public void showSuitAgeAgain() {
        // Mirrors closeSuitAge: it only re-shows a badge that exists and is not currently shown.
        if (imageView != null && !imageView.isShown()) {
            SyGlobalUtils.syUtil().mainUiHandler().post(() -> imageView.setVisibility(View.VISIBLE));
        }
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void reqSuitAgeConfig(Activity activity) {
        Log.d(TAG, "reqSuitAgeConfig: 检查适龄提醒");
        SySuitAgeReq suitAgeReq = new SySuitAgeReq();
        suitAgeReq.setAppKey(utilFactory.base().appKey());
        utilFactory.http().sy().getSuitAge(suitAgeReq).enqueue(new EntityCallback<SyResp<SySuitAgeResp>>() {
            @Override
            public void onResponse(SyResp<SySuitAgeResp> body) throws Exception {
                SySuitAgeResp resp = body.getContent();
                if (null == resp) {
                    Log.d(TAG, "onResponse: null == resp");
                    return;
                }
                String content = resp.getContent();
                Integer status = resp.getStatus();
                Integer suitAge = resp.getSuitAge();
                // A status of 1 is the only value that shows the badge; the server's suitAge picks
                // the image and its content becomes the dialog text.
                if (1 == status) {
                    //显示适龄提示
                    showSuitAge(activity, suitAge, content);
                }
            }
        });
    }

}
