/*
 * Lets a fragment ask its host activity to swap, add or remove fragments, set a result, or finish.
 */
package com.torritor.sy.sdk.core.base;

import android.content.Intent;

/**
 * 容器 Activity 提供给 Fragment 的操作：切换、添加、移除 Fragment 与设置返回结果
 */
public interface FragmentActivityEvent {

    void finish();

    void replace(BaseFragment fragment);

    void add(BaseFragment fragment);

    void remove(BaseFragment fragment);

    void setResult(int resultCode);

    void setResult(int resultCode, Intent data);
}
