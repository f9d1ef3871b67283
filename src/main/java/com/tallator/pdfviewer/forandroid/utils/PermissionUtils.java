/*
 * Checks and requests the external storage read and write permissions as a pair, using
 * MY_PERMISSIONS_REQUEST as the request code that the activity receives back in its permission
 * result callback.
 */
package com.tallator.pdfviewer.forandroid.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static String[] listPermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static int MY_PERMISSIONS_REQUEST = 10001;

    public static boolean checkPermission(Context context) {
        boolean readExternal = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeExternal = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Either permission alone counts as granted, so a request is made only when neither is
        // held.
        return readExternal || writeExternal;
    }

    public static void requestPermission(Activity activity) {
        if (!checkPermission(activity)) {
            ActivityCompat.requestPermissions(activity, listPermission, MY_PERMISSIONS_REQUEST);
        }
    }
}
