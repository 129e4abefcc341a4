// Stand-in for com.kcode.permissionslib (not served by any registry): checks each permission; all
// granted calls onGrant(), otherwise a headless fragment asks for the missing ones (with the
// rationale once refused) and calls back with the user's answer: onGrant(), or onDenied(first refused).
package com.kcode.permissionslib.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public final class PermissionCompat {
    private static final int REQUEST_CODE = 7;
    private final Context context;
    private final String[] permissions;
    private final String rationale;
    private final OnRequestPermissionsCallBack callBack;

    private PermissionCompat(Builder builder) {
        this.context = builder.context;
        this.permissions = builder.permissions;
        this.rationale = builder.rationale;
        this.callBack = builder.callBack;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onGrant();
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, missing.get(0))) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        }
        Asker asker = new Asker();
        asker.callBack = callBack;
        asker.asked = missing.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(asker, "permissions").commitNow();
        asker.requestPermissions(asker.asked, REQUEST_CODE);
    }

    /** Asks for the permissions and hands the user's answer to the callback, then goes. */
    public static final class Asker extends Fragment {
        private OnRequestPermissionsCallBack callBack;
        private String[] asked;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A cancelled request answers with empty arrays: that refuses them all.
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    callBack.onDenied(asked[i]);
                    return;
                }
            }
            callBack.onGrant();
        }
    }

    public static final class Builder {
        private final Context context;
        private String[] permissions = new String[0];
        private String rationale;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Shown before asking again for a permission the user has refused. */
        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionCompat build() {
            return new PermissionCompat(this);
        }
    }
}
