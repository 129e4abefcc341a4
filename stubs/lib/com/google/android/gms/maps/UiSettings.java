// Stand-in for Google Play services' map UiSettings: takes the one switch the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
