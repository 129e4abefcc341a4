// Stand-in for Google Play services' SignInButton (sign-in services are not rebuilt); the app only
// declares a field of this type.
package com.google.android.gms.common;

import android.content.Context;
import android.widget.Button;

public class SignInButton extends Button {
    public SignInButton(Context context) {
        super(context);
    }
}
