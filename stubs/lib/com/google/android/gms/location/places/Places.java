// Stand-in for Google Play services' Places (Google's place server, not reachable here): a place
// is looked up by name through the platform's android.location.Geocoder.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final Api PLACE_DETECTION_API = new Api();
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    /** Resolves a place name to the first place the platform geocoder knows under it, or null. */
    public static Place lookUp(Context context, final String name) throws IOException {
        List<Address> found = new Geocoder(context).getFromLocationName(name, 1);
        if (found == null || found.isEmpty() || !found.get(0).hasLatitude()) {
            return null;
        }
        final LatLng latLng = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
        return new Place() {
            @Override
            public String getId() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static final class GeoDataApi {
        private GeoDataApi() {
        }

        /**
         * The place ID is treated as a place name and resolved by the platform Geocoder, with
         * failures returned as a failing status in an empty buffer; in Play services getPlaceById
         * asks Google's server for the place with that ID.
         */
        public PendingResult<PlaceBuffer> getPlaceById(final GoogleApiClient client, final String placeId) {
            return new PendingResult<>(new Callable<PlaceBuffer>() {
                @Override
                public PlaceBuffer call() {
                    try {
                        Place place = lookUp(client.getContext(), placeId);
                        if (place != null) {
                            List<Place> places = new ArrayList<>();
                            places.add(place);
                            return new PlaceBuffer(new Status(true, "OK"), places);
                        }
                        return new PlaceBuffer(new Status(false, "No place named " + placeId), Collections.<Place>emptyList());
                    } catch (IOException e) {
                        return new PlaceBuffer(new Status(false, e.getMessage()), Collections.<Place>emptyList());
                    }
                }
            });
        }
    }
}
