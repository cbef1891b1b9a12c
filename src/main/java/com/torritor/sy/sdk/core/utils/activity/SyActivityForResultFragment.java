/*
 * Receives activity results for the SDK. A caller registers an OnSyActivityResultListener under a
 * request code, either its own or one picked by registerCallback, starts the activity with that
 * code, and onActivityResult routes the result to the matching listener. Listeners stay in the map
 * after they fire.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Fragment;
import android.content.Intent;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyActivityForResultFragment extends Fragment {

    private final Map<Integer, OnSyActivityResultListener> listenerMap = new ConcurrentHashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnSyActivityResultListener listener = listenerMap.get(requestCode);
        if (listener != null) {
            try {
                listener.forResult(resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
                //listener 抛出的异常不向外传播，交给事件模块记录
                SyGlobalUtils.event().throwErr(e);
            }
        }
    }

    public int registerCallback(OnSyActivityResultListener listener) {
        int requestCode = getKey();
        registerCallback(requestCode, listener);
        return requestCode;
    }

    public void registerCallback(int requestCode, OnSyActivityResultListener listener) {
        // Registering an existing code replaces the listener stored under it.
        listenerMap.put(requestCode, listener);
    }

    private int getKey() {
        // Picks a code from 0 to 99999 and tries again while that code is already registered; the
        // code is only taken once registerCallback stores it.
        int key = (int) (Math.random() * 100000);
        Set<Integer> keySet = listenerMap.keySet();
        if (keySet.contains(key)) {
            key = getKey();
        }
        return key;
    }

}
