// Stand-in for Google Play services' GoogleSignInOptions (sign-in services are not rebuilt); the
// app only declares a field of this type.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
}
