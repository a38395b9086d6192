package com.pribenex.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the ones not yet granted and tells the user which were refused.
 */
public class PermissionUtils {

    /**
     * Requests the permissions that are not granted yet; true when all of them already are.
     */
    public static boolean checkAndApplyPermissionActivity(Activity activity, String[] permissions, int requestCode) {
        // Only permissions not yet granted are requested, so the grantResults that come back cover
        // just these, not the whole input array.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult with this
        // requestCode; false here means "wait", not "denied".
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * True when every result of a permission request is granted.
     */
    public static boolean checkPermission(int[] grantResults) {
        // An empty array counts as all granted. A request that is interrupted can come back with
        // no results.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Toasts the permissions among these that are still refused.
     */
    public static void showPermissionsToast(Activity activity, String[] permissions) {
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            // Checks the current state, so anything granted since the request is left out of the
            // toast.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            String name;
            if (Manifest.permission.CAMERA.equals(permission)) {
                name = "相机";
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                name = "存储";
            } else {
                // Other permissions show their last name segment, e.g.
                // android.permission.RECORD_AUDIO gives RECORD_AUDIO.
                name = permission.substring(permission.lastIndexOf('.') + 1);
            }
            // Read and write storage share one label, so a label already listed is skipped.
            if (names.indexOf(name) < 0) {
                if (names.length() > 0) names.append("、");
                names.append(name);
            }
        }
        if (names.length() > 0) {
            ToastHelper.showToast(activity, "未获得" + names + "权限，请在设置中开启");
        }
    }
}
