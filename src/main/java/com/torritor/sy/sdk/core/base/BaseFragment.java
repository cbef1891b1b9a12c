/*
 * Base fragment that forwards navigation and result calls to its host activity through the
 * FragmentActivityEvent captured in onAttach; every forwarding method does nothing until the
 * fragment has been attached.
 */
package com.torritor.sy.sdk.core.base;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {
    protected FragmentActivityEvent activityEvent;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentActivityEvent; any other context makes this cast throw
        // ClassCastException.
        activityEvent = (FragmentActivityEvent) context;
    }

    public boolean onBackPressed() {
        // Returns false unless a subclass overrides it.
        return false;
    }

    public void finish() {
        if (activityEvent != null) {
            activityEvent.finish();
        }
    }

    protected void replace(BaseFragment fragment) {
        if (activityEvent != null) {
            activityEvent.replace(fragment);
        }
    }

    protected void add(BaseFragment fragment) {
        if (activityEvent != null) {
            activityEvent.add(fragment);
        }
    }

    protected void remove(BaseFragment fragment) {
        if (activityEvent != null) {
            activityEvent.remove(fragment);
        }
    }

    public void setResult(int resultCode) {
        if (activityEvent != null) {
            activityEvent.setResult(resultCode);
        }
    }

    public void setResult(int resultCode, Intent data) {
        if (activityEvent != null) {
            activityEvent.setResult(resultCode, data);
        }
    }

    public <T extends  Serializable> void setResult(ActivityResult<T> result, T data) {
        if (activityEvent != null) {

            // The Intent is only built while attached, so a detached fragment wraps nothing.
            Intent intent = ActUtil.makeIntent(data);
            activityEvent.setResult(result.getResultCode(), intent);
        }
    }
}
