/*
 * Shows a slideshow of splash images from the "splash" asset folder and then closes itself. File
 * names are checked against a naming scheme, keyed by their number and shown in ascending numeric
 * order. Each image is loaded and held for about three seconds inside a task posted to a
 * background handler, while the bitmap and background colour are set on the UI thread. An optional
 * hex suffix in the file name sets the background colour, and a final posted task finishes the
 * fragment. If no file matches the scheme, the fragment finishes at once.
 */
package com.torritor.sy.sdk.core.fun.splash.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashPictureFragment extends BaseFragment {

    /**
     * tag
     */
    public static final String TAG = "sy-splash-picture";
    /**
     * 格式验证
     */
    private static final Pattern PATTERN_COMPILE =
            Pattern.compile("(splashscreen_)[\\d]+(_([0-9a-fA-F]{6}|[0-9a-fA-F]{8}))?(\\.)((png)|(jpeg)|(jpg))");
    /**
     * 索引
     */
    private static final Pattern PATTERN_INDEX =
            Pattern.compile("(?<=splashscreen_)[\\d]+(?=((_([0-9a-fA-F]{6}|[0-9a-fA-F]{8}))?\\.((png)|(jpeg)|(jpg))))");
    /**
     * 颜色
     */
    private static final Pattern PATTERN_COLOR =
            Pattern.compile("(?<=((splashscreen_)([\\d]{1,10})(_)))([0-9a-fA-F]{6}|[0-9a-fA-F]{8})(?=(\\.((png)|(jpeg)|(jpg))))");

    /**
     * Created in onCreate, before onViewCreated posts to it; loading, decoding and waiting run on
     * it, not on the UI thread.
     */
    private SyHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = SyGlobalUtils.syUtil().newAsyncHandler(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(inflater.getContext()).inflate(R.layout.sy_fragment_splash_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The config is read from the arguments that the container activity forwards from its
        // intent.
        PictureSplashConfig config = ActUtil.getSerializable(PictureSplashConfig.class, getArguments());
        ImageView iv = view.findViewById(R.id.sy_splash_iv);

        try {
            AssetManager assetManager = getResources().getAssets();
            // This lists names inside assets/splash only, so the paths built later need the
            // "splash/" prefix added back.
            String[] splashes = assetManager.list("splash");
            // Only names that fully match the scheme are kept: "splashscreen_3.png" and
            // "splashscreen_3_80FFFFFF.jpg" pass, while "splashscreen_3.gif" and
            // "splashscreen_.png" are dropped.
            List<String> list = ListUtil.filter(splashes, s -> PATTERN_COMPILE.matcher(s).matches());
            // With nothing to show, the fragment closes at once and no tasks are posted.
            if (ListUtil.isEmpty(list)) {
                Log.d(TAG, "没有找到闪屏图片");
                finish();
                return;
            }
            Map<Integer, String> indexMap = ListUtil.toMap(list, s -> {
                Matcher matcher = PATTERN_INDEX.matcher(s);
                // find() always succeeds here because every name already fully matched
                // PATTERN_COMPILE, which requires the digits that PATTERN_INDEX looks for.
                matcher.find();
                return Integer.parseInt(matcher.group());
            });

            Set<Integer> indexSet = indexMap.keySet();
            List<Integer> indexList = new ArrayList<>(indexSet);
            // The map's key order is not defined, so the keys are sorted as numbers: files
            // numbered 10, 2 and 1 are shown as 1, 2, 10, not in string order.
            Collections.sort(indexList);

            // 按索引顺序依次显示，每张停留 3 秒
            for (Integer index : indexList) {
                // Each image gets its own task, posted in sorted order; the task decodes the file,
                // hands the view update to the UI thread, then waits.
                handler.post(() -> {
                    String path = indexMap.get(index);
                    try {
                        String splashPath = "splash/" + path;
                        InputStream in = assetManager.open(splashPath);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // The colour is looked up in the name without the "splash/" prefix,
                        // because PATTERN_COLOR's lookbehind expects the name to begin with
                        // "splashscreen_" followed by at most ten digits.
                        Matcher matcher = PATTERN_COLOR.matcher(path);
                        SyGlobalUtils.syUtil().uiThread(() -> {
                            iv.setImageBitmap(bitmap);
                            if (matcher.find()) {
                                String color = matcher.group();
                                // "splashscreen_2_FF0000.png" gives "#FF0000", an opaque red; an
                                // eight-digit suffix is read by Color.parseColor as alpha followed
                                // by RGB.
                                iv.setBackgroundColor(Color.parseColor("#" + color));
                            } else {
                                // A name with no colour suffix falls back to white, so the
                                // previous image's colour does not carry over.
                                iv.setBackgroundColor(Color.WHITE);
                            }
                        });
                        Log.d(TAG, "当前闪屏：" + splashPath);
                        try {
                            // The wait runs after the UI update is posted, so it sets how long
                            // this image stays up before the handler runs its next task.
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }

            // Posted after every image task, so in queue order it runs after the last image's
            // wait; finish is moved to the UI thread.
            handler.post(() -> {
                SyGlobalUtils.syUtil().uiThread(this::finish);
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
