/*
 * Has no layout. onCreate reads the GPS provider's last known location; if there is one, it opens
 * N_MapsActivity with the latitude and longitude as strings and passes on "typ" and any "scati".
 * Otherwise it shows a toast. It finishes in both cases.
 */
package com.privozo.sabthing2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Takes the last GPS fix and opens the map there; without one it says so. It closes either way.
 */
public class N_Detect_Current extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // Reads only a cached fix and asks for no new one, so the result is null when GPS has
            // none; without the location permission, the SecurityException leaves it null as well.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location != null) {
            Intent i = new Intent(this, N_MapsActivity.class);
            // Sent as text: String.valueOf(20.5) gives "20.5".
            i.putExtra("lat", String.valueOf(location.getLatitude()));
            i.putExtra("long", String.valueOf(location.getLongitude()));
            i.putExtra("typ", getIntent().getStringExtra("typ"));
            if (getIntent().hasExtra("scati")) {
                i.putExtra("scati", getIntent().getStringExtra("scati"));
            }
            startActivity(i);
        } else {
            Toast.makeText(this, "Unable To Detect Your Location", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
