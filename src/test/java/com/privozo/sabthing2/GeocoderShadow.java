/*
 * Stands in for android.location.Geocoder in tests through Robolectric's @Implements. Both lookups
 * answer from one fixed table of three streets, building a new Address for each match. A name
 * lookup matches a street or its city case-insensitively and returns at most maxResults matches,
 * in table order. A point lookup returns the single nearest street, or nothing when that street is
 * one degree or more away.
 */
package com.privozo.sabthing2;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The platform geocoder for tests: a few streets, looked up by name or by the nearest point within a degree. */
@Implements(Geocoder.class)
public class GeocoderShadow {
    /**
     * Each row is street, postal code, locality, latitude, longitude. Readers take them by index
     * and cast, so that order must be kept.
     */
    private static final Object[][] STREETS = {
        {"Main Road", "760001", "Brahmapur", 19.3149, 84.7941},
        {"Gandhi Nagar", "760002", "Brahmapur", 19.3170, 84.7941},
        {"Janpath", "751001", "Bhubaneswar", 20.2961, 85.8245},
    };

    /**
     * Always reports a geocoder as present, so app code that checks first still calls the lookups.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    private static Address address(Object[] street) {
        Address address = new Address(Locale.ENGLISH);
        address.setThoroughfare((String) street[0]);
        address.setPostalCode((String) street[1]);
        address.setLocality((String) street[2]);
        // Every street gets Ganjam and Odisha, whatever its locality.
        address.setSubAdminArea("Ganjam");
        address.setAdminArea("Odisha");
        address.setAddressLine(0, street[0] + ", " + street[2]);
        address.setLatitude((Double) street[3]);
        address.setLongitude((Double) street[4]);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Straight-line distance in degrees. A later street replaces the nearest only when
        // strictly closer, so ties keep the earlier row.
        Object[] nearest = STREETS[0];
        for (Object[] street : STREETS) {
            if (Math.hypot((Double) street[3] - latitude, (Double) street[4] - longitude)
                    < Math.hypot((Double) nearest[3] - latitude, (Double) nearest[4] - longitude)) {
                nearest = street;
            }
        }
        List<Address> found = new ArrayList<>();
        if (Math.hypot((Double) nearest[3] - latitude, (Double) nearest[4] - longitude) < 1) {
            found.add(address(nearest));
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] street : STREETS) {
            // Brahmapur matches both Main Road and Gandhi Nagar, in that order, so maxResults 1
            // returns Main Road.
            if (found.size() < maxResults && (name.equalsIgnoreCase((String) street[0]) || name.equalsIgnoreCase((String) street[2]))) {
                found.add(address(street));
            }
        }
        return found;
    }
}
