/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk.utility;

import com.blankj.utilcode.util.Utils;
import com.torritor.fx.sdk.core.utils.AppUtil;

/** The product configuration: the product code comes from the Product_Code meta-data. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getProductCode() {
        return AppUtil.getMetaData(Utils.getApp(), "Product_Code", "");
    }
}
