/*
 * Shows the sign-up prompt layout; run schedules a callback on the shared main-thread handler
 * after PROMPT_MILLIS.
 */
package com.torritor.sy.sdk.core.web.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

/**
 * 注册成功提示页：提示展示一段时间后执行后续操作（如关闭登录页）
 */
public class SignUpPromptFragment extends BaseFragment {
    /**
     * 提示展示时长，单位：毫秒
     */
    public static final long PROMPT_MILLIS = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sy_fragment_sign_up_prompt, container, false);
    }

    /**
     * 提示展示后执行
     */
    public void run(Runnable afterPrompt) {
        // Posted to the global main handler rather than the view, so the task still runs after
        // 2000 ms even if this fragment has been removed.
        SyHandler.getUi().postDelayed(afterPrompt, PROMPT_MILLIS);
    }
}
