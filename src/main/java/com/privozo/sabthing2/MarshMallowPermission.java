/*
 * Wraps the runtime permission API for fine location on one activity. The check reports whether
 * the permission is granted now. The request opens the system dialog, whose answer comes back to
 * that activity's onRequestPermissionsResult with code 3.
 */
package com.privozo.sabthing2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime check and request of the fine-location permission for one activity.
 */
public class MarshMallowPermission {

    /**
     * The activity compares the result's request code with this value to tell this request from
     * others.
     */
    public static final int GPS_PERMISSION_REQUEST_CODE = 3;
    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForGPS() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForGPS() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                GPS_PERMISSION_REQUEST_CODE);
    }
}
