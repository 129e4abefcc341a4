// Stand-in for Google Play services' ConnectionResult: the type a failed connection hands on.
package com.google.android.gms.common;

public final class ConnectionResult {
}
