/*
 * Fetches the current user's voucher list from the server and caches it as JSON in a preferences
 * store named by TAG, so getVoucherContent can later return it synchronously. checkVoucher builds
 * the request from the configured user info, app key and SDK version. Its asynchronous callback
 * either stores the serialized list or removes the key when the list is empty.
 */
package com.torritor.sy.sdk.core.fun.voucher;

import android.content.SharedPreferences;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyVoucherShowListReq;
import com.torritor.sy.sdk.core.http.entity.VoucherMessage;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.List;

public class VoucherImpl implements VoucherEvent {

	public static final String TAG="sy-voucher";
	private final UtilFactory utilFactory;
	public static final String VOUCHER_LIST_KEY="sy-model-Voucher_list_key";

	public VoucherImpl(UtilFactory utilFactory) {
		this.utilFactory = utilFactory;
	}

	/**
	 * Resolved through the factory on every call rather than held in a field.
	 */
	private SharedPreferences sp() {
		return utilFactory.activity().sp(TAG);
	}

	@Override
	public void checkVoucher() {
		SyUserInfo userInfo = utilFactory.config().getUserInfo();
		utilFactory.http().sy().checkVoucher(
				new SyVoucherShowListReq()
						.setUserId(userInfo.getUserId())
						.setAppKey(utilFactory.base().appKey())
						.setSdkVersion(utilFactory.base().getSdkVersion())
						.setAccessToken(userInfo.getAccessToken())
		).enqueue(new EntityCallback<SyResp<List<VoucherMessage>>>() {
			@Override
			public void onResponse(SyResp<List<VoucherMessage>> body) throws Exception {
				List<VoucherMessage> content = body.getContent();
				// When ListUtil.isNotEmpty rejects the content, the stored key is removed, so a
				// stale list from an earlier response is not returned.
				if (ListUtil.isNotEmpty(content)) {
					sp().edit().putString(VOUCHER_LIST_KEY, utilFactory.gson().toJson(content)).apply();
				} else {
					sp().edit().remove(VOUCHER_LIST_KEY).apply();
				}
			}
		});
	}

	@Override
	public String getVoucherContent() {
		// Returns the JSON saved by the last checkVoucher response that had items, or the given
		// default when the key is absent.
		return sp().getString(VOUCHER_LIST_KEY, "");
	}
}
