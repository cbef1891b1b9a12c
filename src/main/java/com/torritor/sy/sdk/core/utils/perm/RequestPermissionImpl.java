/*
 * Filters the requested permissions down to those not yet granted, optionally dropping ones the
 * system version no longer grants, and answers true at once when none remain. Otherwise it
 * switches to the UI thread and attaches or reuses a headless Fragment on the Activity. That
 * Fragment requests the rest and reports whether all were granted.
 */
package com.torritor.sy.sdk.core.utils.perm;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.torritor.sy.sdk.core.factory.UtilFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 权限申请实现：已授予时立即回调，否则通过无界面 Fragment 申请并回调结果
 */
public class RequestPermissionImpl implements PermissionFactory {
    private static final String FRAGMENT_TAG = "sy-permission-request";

    private final UtilFactory utilFactory;

    public RequestPermissionImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void reqPerm(Activity activity, String[] permissions, Cb cb) {
        reqPerm(activity, false, permissions, cb);
    }

    @Override
    public void reqPerm(Activity activity, boolean onlyGrantable, String[] permissions, Cb cb) {
        List<String> request = new ArrayList<>();
        for (String permission : permissions) {
            // With onlyGrantable on Android 10 (Q) or later, WRITE_EXTERNAL_STORAGE is dropped, so
            // a request for only that permission reports true.
            if (onlyGrantable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                request.add(permission);
            }
        }
        // This also covers an empty permissions array. The callback then runs synchronously on the
        // caller's thread, unlike the Fragment path.
        if (request.isEmpty()) {
            cb.result(true);
            return;
        }
        // Fragment 只能在主线程添加
        utilFactory.async().uiThread(() -> fragment(activity).request(request.toArray(new String[0]), cb));
    }

    private static PermissionFragment fragment(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag lets one Fragment per Activity be found again and reused across requests.
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add immediately so the Fragment is attached before requestPermissions is
            // called on it. commitAllowingStateLoss lets the add proceed even after the Activity
            // has saved its state.
            manager.executePendingTransactions();
        }
        return (PermissionFragment) fragment;
    }

    /**
     * 无界面 Fragment：发起申请并按请求码回调结果
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Static, so request codes stay distinct across all Fragment instances until the counter
         * wraps.
         */
        private static final AtomicInteger REQUEST_CODE = new AtomicInteger(1);

        private final Map<Integer, Cb> callbacks = new ConcurrentHashMap<>();

        void request(String[] permissions, Cb cb) {
            // Masking keeps the code within 16 bits; for example, a counter of 65,537 becomes 1.
            int requestCode = REQUEST_CODE.getAndIncrement() & 0xFFFF;
            callbacks.put(requestCode, cb);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // remove makes each callback fire at most once, and a result for an unknown code is
            // ignored.
            Cb cb = callbacks.remove(requestCode);
            if (cb == null) {
                return;
            }
            // An empty result array counts as not granted; otherwise every entry must be
            // PERMISSION_GRANTED for true.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            cb.result(granted);
        }
    }
}
