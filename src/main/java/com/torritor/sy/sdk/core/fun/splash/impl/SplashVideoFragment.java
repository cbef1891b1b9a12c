/*
 * Plays a splash video from a raw resource and closes when playback completes. The orientation is
 * taken from the current display size and picks the landscape or portrait resource id from the
 * VideoSplashConfig in the arguments. If the config or the chosen id is missing, or the resource
 * cannot be opened, the fragment finishes at once. Playback uses a VideoView with its media
 * controller hidden, and the completion listener is what ends the splash.
 */
package com.torritor.sy.sdk.core.fun.splash.impl;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.fun.splash.config.VideoSplashConfig;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.wx.fx.sdk.R;

import java.io.IOException;
import java.io.InputStream;

public class SplashVideoFragment extends BaseFragment {

    public static final String TAG = "sy-splash-video";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(inflater.getContext()).inflate(R.layout.sy_fragment_splash_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The longer screen side is taken as the width; the layout counts as landscape only when
        // that side is the horizontal one. A square screen also counts as landscape.
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        boolean isLandscape = metrics.widthPixels == width;
        VideoSplashConfig config = ActUtil.getSerializable(VideoSplashConfig.class, getArguments());
        // Missing arguments or a different config type give null here, and the fragment closes
        // without playing.
        if (config == null) {
            Log.d(TAG, "未找到视频配置");
            finish();
            return;
        }

        Integer videoId;
        if (isLandscape) {
            videoId = config.getVideoLandscape();
        } else {
            videoId = config.getVideoPortrait();
        }

        // Each orientation's id is optional, so a config with only a portrait video closes the
        // splash on a landscape screen.
        if (videoId == null) {
            Log.d(TAG, "未找到视频资源 " + (isLandscape ? "landscape" : "portrait"));
            finish();
            return;
        }

        // 先检查资源是否存在
        try {
            // Opening the stream only tests that the id exists: NotFoundException ends the splash,
            // while a failure when closing is only logged and playback still goes ahead.
            InputStream inputStream = getResources().openRawResource(videoId);
            inputStream.close();
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "未找到资源 " + videoId, e);
            finish();
            return;
        } catch (IOException e) {
            Log.e(TAG, "inputStream.close() error " + videoId, e);
        }

        Log.d(TAG, "播放：" + videoId.toString());

        VideoView videoView = view.findViewById(R.id.sy_splash_video);
        MediaController mediaController = new MediaController(getContext());
        // Setting a controller and then hiding it keeps the video free of on-screen playback
        // controls.
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + videoId));
        try {
            videoView.start();
        } catch (Exception e) {
            Log.e("无法播放", "showAnimSplash: " + e);
        }
        videoView.requestFocus();
        // Completion is the only path shown that closes the fragment once playback has started.
        videoView.setOnCompletionListener(mp -> finish());
    }
}
