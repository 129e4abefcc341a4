// Stand-in for com.kcode.permissionslib (not served by any registry).
package com.kcode.permissionslib.main;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
