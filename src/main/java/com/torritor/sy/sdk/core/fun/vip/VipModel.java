/*
 * Implements the VIP features on top of a shared UtilFactory, which supplies the login state, HTTP
 * client, app key, web URLs and Gson. isVIP asks the server whether the logged-in user is a VIP
 * and reports a boolean through the listener. showVIPWindows opens the VIP page from the web
 * config in a small third-party container. vipShowPopup opens the VIP link from a payment result
 * at most once per user id, and records that in shared preferences so it is not shown again.
 */
package com.torritor.sy.sdk.core.fun.vip;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.api.VipApi;
import com.torritor.sy.sdk.core.http.entity.SyVipCheckReq;
import com.torritor.sy.sdk.core.http.entity.SyVipResp;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.web.pay.entity.PayFinishInfo;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import retrofit2.Call;

public class VipModel implements Vip, VipEvent {

    /**
     * tag
     */
    public static final String TAG = "sy-vip";
    /**
     * utilFactory
     */
    private final UtilFactory utilFactory;

    /**
     * Every call reads the factory's current state, so a login after construction is seen by later
     * isVIP calls.
     */
    public VipModel(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void isVIP(CallbackListener<Boolean> listener) {
        // When the user is not logged in, only a toast is shown and the listener is never invoked,
        // so callers must not wait on it.
        if (!utilFactory.config().isLogin()) {
            Toast.makeText(utilFactory.application(), "尚未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        utilFactory.http().create(ReqServer.SY_SERVER, VipApi.class)
                .checkVip(new SyVipCheckReq()
                        .setAppKey(utilFactory.base().appKey())
                        .setUserId(utilFactory.config().getUserId()))
                .enqueue(new EntityCallback<SyVipResp>() {
                    @Override
                    public void onResponse(SyVipResp body) throws Exception {
                        Log.d(TAG, "check-vip " + utilFactory.gson().toJson(body));
                        // The result is true only when a body arrives and its code is 1; a null
                        // body or any other code gives false.
                        listener.invoke(body != null && 1 == body.getCode().intValue());
                    }

                    @Override
                    public void onFailure(Call<SyVipResp> call, Throwable t) {
                        // After the base class handles the failure, the listener still gets false,
                        // so a network error reads the same as "not VIP".
                        super.onFailure(call, t);
                        listener.invoke(false);
                    }
                });
    }

    @Override
    public void showVIPWindows(Context context) {
        // The URL is read from the config on each call, so it follows any change to the web URLs.
        ThirdApplicationContainerActivity.load(context,
                new LoadConfig(utilFactory.config().webUrl().vipWindowUrl())
                        .setSizeType(LoadConfig.SizeType.SMALL));
    }

    @Override
    public void vipShowPopup(Context context, PayFinishInfo info) {
        SharedPreferences sp = SyGlobalUtils.syUtil().activity().sp("pay_result_config");
        // The key is made per user, so user id 42 gives "vip_link_look42" and each account has its
        // own flag.
        String saveSPKey = "vip_link_look" + info.getUid();
        boolean vipLinkLook = sp.getBoolean(saveSPKey, false);
        /*
         * 每个用户只展示一次
         */
        if (!vipLinkLook) {
            String vipLink = info.getVipLink();
            ThirdApplicationContainerActivity.load(context, new LoadConfig(vipLink));
            // The flag is stored after the page is opened, with an asynchronous apply, so later
            // calls for the same uid skip the popup.
            sp.edit().putBoolean(saveSPKey, true).apply();
        }
    }

}
