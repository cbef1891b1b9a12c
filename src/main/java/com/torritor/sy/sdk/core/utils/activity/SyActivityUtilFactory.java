/*
 * Activity-level utility module covering meta-data lookup with an optional default, dp and sp to
 * pixel conversion, saving images to the gallery, screen orientation, assets access and starting
 * pages. Only isLandscape has a body, and it is built on getOrientation.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.torritor.sy.sdk.core.entity.Orientation;
import com.torritor.sy.sdk.core.listener.UtilModule;

import java.io.IOException;
import java.io.InputStream;

/**
 * Activity 相关工具：meta-data、尺寸换算、相册保存、屏幕方向、assets 读取、页面跳转
 */
public interface SyActivityUtilFactory extends UtilModule {

    String getMetaData(String metaKey);

    String getMetaData(String metaKey, String defaultVal);

    float dp2px(int dp);

    float dimension(int dimension);

    float sp2px(int spValue);

    void downloadForPhoto(Bitmap bitmap, String bitmapName);

    void downloadForPhoto(String bitmapUrl);

    Orientation getOrientation(Activity activity);

    /**
     * @return 是否横屏
     */
    default boolean isLandscape(Activity activity) {
        // Only HORIZONTAL counts as landscape; any other orientation value returns false.
        return getOrientation(activity) == Orientation.HORIZONTAL;
    }

    boolean isTopActivity(String activityContainsStr);

    String getAssetsFile(String assetFilePath);

    InputStream getAssetsInputStream(String assetFilePath) throws IOException;

    void intentLoadUrl(String loadUrl);

    void intentTo(Class<? extends Activity> activity);

    void clearSharedPreferencesCache();
}
