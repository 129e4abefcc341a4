/*
 * Lets the user pick a point by dragging a map under a fixed pin. It reverse-geocodes that point
 * and forwards its coordinates to the order screen. The starting coordinates arrive as string
 * extras. initializeUI shows a dialog and calls initilizeMap, which registers this activity for
 * the map fragment's drag events and, after the next layout pass, geocodes the starting point and
 * zooms to it. Each finished drag turns the screen point under the pin back into a LatLng and
 * passes it to updateLocation, which overwrites currentLatitude and currentLongitude; tapping the
 * location text sends those two fields onward and closes this screen.
 */
package com.privozo.sabthing2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class N_MapsActivity extends AppCompatActivity implements MapWrapperLayout.OnDragListener {
    private GoogleMap googleMap;
    private CustomMapFragment mCustomMapFragment;
    private View mMarkerParentView;
    private ImageView mMarkerImageView;
    /**
     * These pixel sizes and the pin point stay -1 until the first window focus change measures the
     * views; centerX and centerY are the screen point read back as coordinates after a drag.
     */
    private int imageParentWidth = -1;
    private int imageParentHeight = -1;
    private int imageHeight = -1;
    private int centerX = -1;
    private int centerY = -1;
    private ProgressDialog progressDialog;
    /**
     * The chosen point: it starts from the intent extras and is replaced on each updateLocation
     * call with a non-null point, whether or not an address is found.
     */
    private double currentLatitude;
    private double currentLongitude;
    private TextView default_loc;
    private TextView mLocationTextView;
    private String typ;
    private String mnod;
    private String scati;
    private String adminArea;
    private String delvt;
    private String delvc;
    private String delv_stat;
    private String str_stat;
    private String tyssy;
    private String locality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dragg);
        typ = getIntent().getStringExtra("typ");
        scati = getIntent().getStringExtra("scati");
        // The extras are strings, so a missing or non-numeric "lat" or "long" makes parseDouble
        // throw before the UI is built.
        currentLatitude = Double.parseDouble(getIntent().getStringExtra("lat"));
        currentLongitude = Double.parseDouble(getIntent().getStringExtra("long"));

        initializeUI();
    }

    private void initializeUI() {
        // The field dialog is replaced on every call, including the one made by onResetMap;
        // initilizeMap and the layout callback dismiss it.
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        try {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // An exception during map setup is only printed, so the view lookups below still run.
            initilizeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        default_loc = (TextView) findViewById(R.id.default_loc);
        mLocationTextView = (TextView) findViewById(R.id.location_text_view);
        mMarkerParentView = findViewById(R.id.marker_view_incl);
        mMarkerImageView = (ImageView) findViewById(R.id.marker_icon_view);
        default_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap == null) return;
            }
        });
        // Opens the order screen with the chosen point as strings plus the two extras received at
        // start, then finishes so Back does not return to the map.
        mLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(N_MapsActivity.this, N_FinalFOrder.class);
                // These fields hold the point under the pin: set in onCreate, then by each drag.
                i.putExtra("lat", String.valueOf(currentLatitude));
                i.putExtra("long", String.valueOf(currentLongitude));
                i.putExtra("typ", typ);
                i.putExtra("scati", scati);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Measured here rather than in onCreate because view sizes are zero before layout. centerY
        // sits half the icon's height below the parent's middle: with a 400 by 600 parent and an
        // 80 pixel icon, the pin point is (200, 340).
        imageParentWidth = mMarkerParentView.getWidth();
        imageParentHeight = mMarkerParentView.getHeight();
        imageHeight = mMarkerImageView.getHeight();
        centerX = (imageParentWidth / 2);
        centerY = (imageParentHeight / 2) + (imageHeight / 2);
    }

    private void initilizeMap() {
        // The lookup runs only while googleMap is null, so a call from onResetMap keeps the
        // existing map and drag listener and only adds a new layout callback.
        if (googleMap == null) {
            mCustomMapFragment = (CustomMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mCustomMapFragment.setOnDragListener(this);
            // getMap can return null; then a toast reports it, and the dialog below is still
            // dismissed.
            googleMap = mCustomMapFragment.getMap();
            if (googleMap != null) googleMap.getUiSettings().setMyLocationButtonEnabled(true);

            if (googleMap == null) {
                Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
            }

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        // The callback waits for the map view's next layout pass before geocoding and moving the
        // camera.
        View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();

        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                // We check which build version we are using.
                @Override
                public void onGlobalLayout() {

                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(new LatLng(currentLatitude, currentLongitude)).build();
                    // The listener removes itself first, so it runs once per registration; below
                    // API 16 only the older method name exists.
                    if (Build.VERSION.SDK_INT < 16) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Geocodes the starting point so the address fields and prompt text are filled
                    // before any drag.
                    updateLocation(new LatLng(currentLatitude, currentLongitude));

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Center the camera on the initial location
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 17.0f));
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDrag(MotionEvent motionEvent) {

        // Only the finger lift counts, so one drag causes one lookup instead of one per move
        // event.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = null;
            // Without a map or a projection, the drag is ignored and the stored point stays
            // unchanged.
            if (googleMap != null && googleMap.getProjection() != null) {
                projection = googleMap.getProjection();
            }
            if (projection != null) {
                // Reads the coordinates under the pin point measured in onWindowFocusChanged.
                LatLng centerLatLng = projection.fromScreenLocation(new Point(centerX,
                        centerY));

                updateLocation(centerLatLng);
            }
        }

    }

    private void updateLocation(LatLng centerLatLng) {
        // This local dialog is separate from the field. It is dismissed once the lookup is over,
        // whether or not it found an address, or at once when the point is null.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        if (centerLatLng != null) {
            currentLatitude = centerLatLng.latitude;
            currentLongitude = centerLatLng.longitude;
            // Geocoder uses the device locale and is asked for at most one result; an IOException
            // leaves the empty list, so no address fields change.
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = new ArrayList<>();
            try {
                addresses = geocoder.getFromLocation(centerLatLng.latitude, centerLatLng.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only the first match is read; its admin area, locality and sub-admin area are kept
            // in fields, and the prompt text appears only when a match is found.
            if (addresses != null && addresses.size() > 0) {
                adminArea = addresses.get(0).getAdminArea();
                locality = addresses.get(0).getLocality();

                tyssy = addresses.get(0).getSubAdminArea();
                mLocationTextView.setText("Click To Set Your Location");
            }
            progressDialog.dismiss();
        } else {
            // A null point stores nothing, shows an error and rebuilds the map screen through
            // onResetMap.
            progressDialog.dismiss();
            Toast.makeText(N_MapsActivity.this, "Error Please Try Again", Toast.LENGTH_SHORT).show();
            onResetMap();
        }
    }

    // we check if the map is ready
    private boolean checkReady() {
        // Gates onResetMap: with no map it only shows a toast and returns false.
        if (googleMap == null) {
            Toast.makeText(this, "Not Ready", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // this method will reset the map
    public void onResetMap() {
        if (checkReady()) {
            // Clearing removes map overlays; initializeUI then shows a new dialog, registers a
            // fresh layout callback that returns to the stored point, and rebinds both click
            // listeners.
            googleMap.clear();
            initializeUI();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly instead of passing to the superclass.
        finish();
    }

    /**
     * A Volley request whose form parameters are fixed in the constructor; the requestparams
     * argument is not read.
     */
    public class CustomJsonSRequest extends Request {
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;

        public CustomJsonSRequest(int method, String url, Map<String, String> requestparams, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            params.put("sdt", "Odisha");
            params.put("csdt", "Brahmapur");
            params.put("tyssy", "Kamapalli");
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object o) {
            listener.onResponse(o);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley sends this map as the form-encoded body of POST and PUT requests.
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // Decodes the body with the charset named in the response headers and parses it as one
            // JSON object, keeping the cache headers; a bad charset or invalid JSON becomes a
            // ParseError for the error listener.
            Response<JSONObject> responses;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                responses = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                responses = Response.error(new ParseError(e));
            } catch (JSONException je) {
                responses = Response.error(new ParseError(je));
            }
            return responses;
        }
    }
}
