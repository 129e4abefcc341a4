/*
 * Lists the user's addresses, fetched from the server, in a two-column grid and offers three ways
 * to pick a delivery location: tap an address, detect the position by GPS, or search a place with
 * the autocomplete widget. onCreate posts the stored location name and email to adrs_n.php. It
 * turns each JSON element of the reply into a GIT and appends it to gcList, which
 * SubItemsListAdapter holds by reference, so one notifyDataSetChanged call refreshes the grid. A
 * tapped address opens PlaceOrderN, GPS detection opens N_Detect_Current, and a searched place is
 * resolved by id through the Places API and opened in N_MapsActivity; each of these three paths
 * finishes this screen. loadToolBarSearch builds a separate full-screen search dialog that posts
 * each keystroke to search_res.php through CustomJsonSearchRequest, which reads the query from the
 * shared sfo field.
 */
package com.privozo.sabthing2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address extends AppCompatActivity implements View.OnClickListener,PlaceSelectionListener {
    public static final String REG_ID="regId";
    public static final String EMAIL_ID="eMailId";
    Context context;
    public static final String CODZ="orderids";
    public static final String NOFITEM="nofitem";
    /**
     * Most of the fields below are declared but only a few are read in this class: gcList,
     * adapter, pDialog, mGoogleApiClient, context, tot, sfo and the preference key constants.
     */
    private String cudu;
    private AppCompatButton mndbtn;
    private ImageView crt;
    private ProgressDialog progressDialog;
    int tot;
    private String url;
    private ProgressDialog pDialog;
    RelativeLayout badgeLayout;
    TextView tut;
    private String sc;
    private String cudz;
    Menu menu;
    MenuItem menuItem;
    private int nofitem;
    private String nofitems;
    Button plth;
    String ostt;
    static String Typ = "slrprdtyp";
    private SwipeRefreshLayout swipeRefreshLayout;
    static String Cati = "catiguri";
    String registrationId;
    private AppCompatButton typbtn;
    String str;
    Process p1;
    ArrayList<HashMap<String, String>> arraylist;
    private String catiguri;
    public static final String LOC_ID = "lOcId";
    public static final String DP_ID="dPId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS="Naam";
    private ImageLoader imageLoader;
    private Toolbar toolbar;
    private int current_page = 0;
    /**
     * Same list instance that SubItemsListAdapter keeps as ssItems, so items added here in the
     * network callback appear in the grid after notifyDataSetChanged without being copied.
     */
    private List<GIT> gcList = new ArrayList<>();
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    private ViewFlipper mViewFlipper;
    private Context mContext;
    ProgressDialog mProgressDialog;
    private Animation.AnimationListener mAnimationListener;
    JSONObject jsonobject;
    JSONArray jsonarray;

    private SubItemsListAdapter adapter;
    private RecyclerView listView;
    private TextView tv;

    GoogleApiClient mGoogleApiClient;
    private PlaceAutocompleteFragment autocompleteFragment;

    /**
     * Defers entirely to the default behaviour and changes no menu items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * The Up arrow set up in toolBarData arrives here as android.R.id.home and is routed to
     * onBackPressed, which finishes the activity; the call to super still runs afterwards.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar menu items
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including the ones inside
        // toolBarData.
        setContentView(R.layout.adrs_main);

        plth=(Button)findViewById(R.id.placethiso);
        toolBarData();


        // The client is built but not connected here; onPlaceSelected connects it just before each
        // lookup, and the place callbacks disconnect it.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();

        autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // Biases autocomplete suggestions toward the rectangle whose south-west and north-east
        // corners are the two LatLng values; places outside it can still be returned.
        autocompleteFragment.setBoundsBias((new LatLngBounds(new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466))));
        autocompleteFragment.setOnPlaceSelectedListener(this);

        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Turning the collapsing layout's own title off lets the title set on the Toolbar in
        // toolBarData be the one shown.
        ctl.setTitleEnabled(false);

        // Get email, name and dp id from shared preferences
        SharedPreferences emailPrefs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String eid = emailPrefs.getString(EMAIL_ID, "");

        SharedPreferences namePrefs = getSharedPreferences("NmDetails", MODE_PRIVATE);
        String n = namePrefs.getString(NMS, "");
        SharedPreferences dpPrefs = getSharedPreferences("DpDetails", MODE_PRIVATE);
        String ds = dpPrefs.getString(DP_ID, "");

        context=getApplicationContext();
        // Get cart id
        SharedPreferences prefs = getSharedPreferences("orderids", MODE_PRIVATE);
        // Reads the stored value under the key orderids from the preference file of the same name;
        // an empty string is used when nothing has been saved.
        cudz = prefs.getString("orderids", "");


        SharedPreferences userPrefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
        registrationId = userPrefs.getString(REG_ID, "");



        Intent vt = getIntent();
        catiguri = vt.getStringExtra("cati");



        listView = (RecyclerView) findViewById(R.id.listview);

        // Two columns, so address cards are laid out in pairs.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);

        listView.setLayoutManager(mGridLayoutManager);

        adapter = new SubItemsListAdapter(this, gcList);
        listView.setAdapter(adapter);

        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        // The dialog stays up until hidePDialog runs from either the success or the error listener
        // of the request below.
        pDialog.show();
        tut=(TextView)findViewById(R.id.tut);
        mndbtn=(AppCompatButton)findViewById(R.id.manuallySelect);
        typbtn=(AppCompatButton)findViewById(R.id.manuallyType);
        mndbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onGrant checks the GPS provider. When GPS is off, the settings dialog is shown and
                // the detection screen is not started.
                new PermissionCompat.Builder(Address.this)
                        .addPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.GET_ACCOUNTS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.VIBRATE})
                        .addPermissionRationale("The permissions if denied might cause unwanted errors")
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                            @Override
                            public void onGrant() {
                                LocationManager mlocMgr = (LocationManager)Address.this.getSystemService( Context.LOCATION_SERVICE );
                                if( !mlocMgr.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                                    Address.this.showSettingsAlert("Enable GPS");
                                }else{
                                    // Marks the launch as GPS-based through the typ extra, then
                                    // finishes this screen so Back from the detection screen does
                                    // not return here.
                                    Intent myIntent = new Intent(Address.this, N_Detect_Current.class);
                                    myIntent.putExtra("typ", "GPS");
                                    Address.this.startActivity(myIntent);
                                    finish();
                                }
                            }

                            @Override
                            public void onDenied(String permission) {
                                // Called for a refused permission; nothing is started, so the user
                                // stays on this screen.
                                Toast.makeText(Address.this,"This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",Toast.LENGTH_LONG).show();
                            }
                        }).build().request();

                // This check covers only the GPS permission; the detection screen starts from onGrant.
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(Address.this);
                if (!marshMallowPermission.checkPermissionForGPS()) {
                    marshMallowPermission.requestPermissionForGPS();
                }


            }
        });
        // Keeps a scroll gesture inside the grid from being taken by an enclosing scrolling
        // parent: interception is blocked on ACTION_DOWN and re-allowed on ACTION_UP.
        listView.setOnTouchListener(new RecyclerView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // The event is forwarded to the RecyclerView by hand and then reported as
                // consumed, so the grid still scrolls even though this listener returns true.
                v.onTouchEvent(event);
                return true;
            }
        });
        plth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, N_FinalFOrder.class);
                // Passes the current value of tot under the key fprc to the final order screen.
                myIntent.putExtra("fprc",tot);
                startActivity(myIntent);
            }
        });
        // Creating volley request obj
        url = getResources().getString(R.string.url)+"android/adrs_n.php";
        // The params argument is null; the posted fields are built inside the CustomJsonRequest
        // constructor from shared preferences.
        CustomJsonRequest jsLocReq = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Dismissed first, so the loading dialog also goes away when the reply
                        // holds no elements.
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                // Each element must supply all nine string keys; if any getString
                                // throws, the catch skips that element, since gcList.add is only
                                // reached after every field is set.
                                JSONObject obj = response.getJSONObject(i);

                                GIT ol = new GIT();
                                ol.setBran(obj.getString("nass"));
                                ol.setTxv(obj.getString("adss"));
                                ol.setNpr(obj.getString("lmss"));
                                ol.setQntry(obj.getString("ctss"));
                                ol.setPrcu(obj.getString("stss"));
                                ol.setNms(obj.getString("piss"));
                                ol.setId(obj.getString("phss"));


                                ol.setLte(obj.getString("lte"));
                                ol.setLoe(obj.getString("loe"));
                                gcList.add(ol);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Called once after the whole array is parsed, not once per element.
                        adapter.notifyDataSetChanged();


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response<JSONArray> res;

                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    res = Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    res = Response.error(new ParseError(e));
                } catch (JSONException je) {

                    res = Response.error(new ParseError(je));
                }
                return res;
            }
        };

        // Adding request to volley request queue
        AppController.getInstance().getRequestQueue().add(jsLocReq);

    }
    /**
     * Volley POST request whose form body is built from shared preferences at construction time,
     * so it carries the values stored when the request is created, not when it is sent.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String,String> params;
        public CustomJsonRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            // Volley keeps the error listener; the success listener is stored here and called from
            // deliverResponse.
            super(requestMethod, url, errorListener);

            // Get email and location name from shared preferences
            SharedPreferences emailPrefs = getSharedPreferences("EmDetails", MODE_PRIVATE);
            String uid = emailPrefs.getString(EMAIL_ID, "");

            SharedPreferences mPrefsl = getSharedPreferences("lOcNam",MODE_PRIVATE);
            String vall = mPrefsl.getString(LOC_NAM, "");

            // Building params.
            Map<String, String>allParams = new HashMap<String, String>();
            // csdt carries the stored location name and udst the stored email; each defaults to an
            // empty string when nothing is saved.
            allParams.put("csdt", vall);
            allParams.put("udst", uid);

            // Setting params
            this.params = allParams;

            // Setting listener
            listener = responseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            // Hands the parsed result to the listener passed to the constructor, unchecked.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley calls this when building the POST body, so these fields are sent
            // form-encoded.
            return params;
        }


        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }


    /**
     * Looks up the item with id 2 in the stored menu and shows the nofitem count as its title.
     */
    public void Updt(){
        menuItem = menu.findItem(2);
        menuItem.setTitle(String.valueOf(nofitem));
    }

    @Override
    public void onDestroy() {
        // hidePDialog here dismisses the loading dialog if the activity is destroyed before the
        // address request answers.
        super.onDestroy();

        // Hide progress dialog if its showing
        hidePDialog();
    }

    /**
     * Offers a jump to the system location settings; the provider argument is used only as the
     * dialog title.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder builder =  new AlertDialog.Builder(Address.this);

        builder.setTitle(provider);
        builder.setMessage("Please click settings to enable location services");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                Address.this.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog alert=builder.create();
        alert.show();

        // Button colours are set after show() because AlertDialog creates its buttons only when
        // the dialog is shown; before that getButton returns null.
        Button pb=alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pb.setTextColor(Color.BLACK);
        Button nb=alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nb.setTextColor(Color.BLACK);

    }
    /**
     * Nulling the field makes later calls no-ops, so it can safely run from the success listener,
     * the error listener and onDestroy in any order.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Handles clicks by view id: the cart id opens Cart and closes this screen, and the home id
     * leaves through onBackPressed.
     */
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.cart:

                Intent i = new Intent(context, Cart.class);
                startActivity(i);
                finish();
                break;


            // Back button of the action bar pressed
            case android.R.id.home:
                onBackPressed();
                finish();
                break;


        }
    }

    @Override
    public void onPlaceSelected(com.google.android.gms.location.places.Place place) {
        // connect() runs on every selection. The client is disconnected when the lookup finds
        // nothing, or in displayPlace when a place with coordinates is opened.
        mGoogleApiClient.connect();
        // The lookup is asynchronous; its result arrives in updatePlaceDetailsCallback.
        fidPlacesById(place.getId());

    }

    @Override
    public void onError(com.google.android.gms.common.api.Status status) {
        // The status message comes from the autocomplete widget and is shown unchanged.
        Toast.makeText(this, "Place selection failed: " + status.getStatusMessage(),
                Toast.LENGTH_SHORT).show();
    }
    /**
     * Finishes without calling super, so Back, the toolbar Up arrow and the home case of onClick
     * all end the activity the same way.
     */
    public void onBackPressed() {
        finish();
    }

    //Fetching Details About the searched place-------------------------------------------------------------------
    private void fidPlacesById(String places){
        // Asks the Places API for full details of the chosen place id; the PendingResult is
        // completed later through the callback below.
        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient,places);
        placeResult.setResultCallback(updatePlaceDetailsCallback);
    }

    private ResultCallback<PlaceBuffer> updatePlaceDetailsCallback  = new ResultCallback<PlaceBuffer>(){
        @Override
        public void onResult(PlaceBuffer places) {
            // On success only the first place in the buffer is used.
            if(places.getStatus().isSuccess()){
                Place myPlace = places.get(0);
                Toast.makeText(Address.this,"Please Wait... Loading Map",Toast.LENGTH_LONG).show();
                // displayPlace reads the coordinates synchronously here, before release below
                // frees the buffer that backs myPlace.
                displayPlace(myPlace);

            }
            else{
                Toast.makeText(Address.this,"Oops!!!Nothing Found",Toast.LENGTH_SHORT).show();
                mGoogleApiClient.disconnect();
            }
            // Runs on both branches, so the buffer is released whether or not a place was found.
            places.release();
        }
    };

    /**
     * Converts the place's latitude and longitude to strings and opens the map screen with typ
     * Search, unlike GPS detection, which opens N_Detect_Current with typ GPS; a null place does
     * nothing and the client stays connected.
     */
    private void displayPlace(Place place){
        if(place != null){
            String latitude = String.valueOf(place.getLatLng().latitude);
            String longitude = String.valueOf(place.getLatLng().longitude);
            Intent myIntent = new Intent(Address.this, N_MapsActivity.class);
            myIntent.putExtra("lat",latitude);
            myIntent.putExtra("long", longitude);
            myIntent.putExtra("typ","Search");
            Address.this.startActivity(myIntent);
            // Disconnected here because each new selection in onPlaceSelected connects again.
            mGoogleApiClient.disconnect();
            finish();
        }
    }
    private void toolBarData() {
        // Must run after setContentView, since it looks up the toolbar in the inflated layout and
        // installs it as the action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Address");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // Shows the Up arrow whose presses arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_white_24dp));

    }
    /**
     * Binds each GIT in the shared list to one address card and opens the order screen when that
     * card's button is pressed; the many other fields here are not used by the shown methods.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        private final TypedValue mTypedValue = new TypedValue();
        Context context;
        ArrayList<HashMap<String, String>> arraylist;
        JSONObject jsonobject;
        JSONArray jsonarray;
        ProgressDialog mProgressDialog;
        public static final String EMAIL_ID="eMailId";
        public static final String REG_ID="regId";
        public static final String NMS="Naam";
        public static final String DTA="dts";
        public static final String STT="stt";
        public static final String PHN="Phun";
        public static final String MNTA="mnth";
        public static final String CTT="ctt";
        public static final String GNDA="Gndr";
        int cv;
        int cvf;
        public ListView listview;
        public GIT localGIT;
        private int mBackground;
        private String mhd;
        private String vse;
        private ProgressDialog pDialog;
        private String url;
        View loadMoreView;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private List<GIT> ssItems;

        public SubItemsListAdapter(Context context, List<GIT> items) {

            this.context = context;
            // Keeps the caller's list rather than a copy, so the activity's additions become
            // visible after notifyDataSetChanged.
            ssItems = items;


        }

        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the adrs card layout into the parent without attaching it; RecyclerView
            // attaches it itself.
            return new SubItemsListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adrs, parent, false));
        }




        public void onBindViewHolder(SubItemsListAdapter.ViewHolder holder, int position) {
            // GIT getters are reused for address parts: bran holds the name, txv the address line,
            // npr the landmark, qntry the city, prcu the state, nms the pin and id the phone,
            // matching the setters used when parsing the reply.
            final GIT item = ssItems.get(position);

            holder.nms.setText(item.getBran());
            holder.adrs.setText(item.getTxv());
            holder.lm.setText(item.getNpr());
            holder.ct.setText(item.getQntry());
            holder.st.setText(item.getPrcu());
            holder.pin.setText(item.getNms());
            holder.ph.setText(item.getId());

            // A new listener is set on each bind, so a recycled holder always acts on the item
            // currently shown.
            holder.rmv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(context, PlaceOrderN.class);
                    myIntent.putExtra("nam",item.getBran());
                    myIntent.putExtra("adrs", item.getTxv());
                    myIntent.putExtra("lm", item.getNpr());
                    myIntent.putExtra("ct", item.getQntry());
                    myIntent.putExtra("st", item.getPrcu());
                    myIntent.putExtra("pin", item.getNms());
                    myIntent.putExtra("ph", item.getId());
                    // Coordinates are sent as the literal string NA.
                    myIntent.putExtra("lat", "NA");
                    myIntent.putExtra("long", "NA");
                    SubItemsListAdapter.this.context.startActivity(myIntent);
                    ((Activity)context).finish();
                }
            });


        }


        public int getItemCount() {
            // The count follows the shared list, so it grows as the network callback appends
            // items.
            return this.ssItems.size();
        }

        /**
         * Caches the seven address TextViews and the action button of one card; the other fields
         * are not read in the shown code.
         */
        public static class ViewHolder
                extends RecyclerView.ViewHolder {
            ArrayAdapter localArrayAdapter;
            private String item;
            private String itemSelected;
            ProgressBar progressBar;
            Context context;
            public final View mView;
            public String mBoundString;
            private String pas;
            private String pot;
            private String qny;
            int selectedPos;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            private String urli;
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            private TextView nms;
            private TextView adrs;
            private TextView lm;
            private TextView ct;
            private TextView st;
            private TextView pin;
            private TextView ph;
            Address address;
            Button rmv;


            public ViewHolder(View view) {
                super(view);
                this.mView = view;
                // The field initializer already fetched the loader; this fetches it again only if
                // that first call returned null.
                if (imageLoader == null) {
                    imageLoader = AppController.getInstance().getImageLoader();
                }
                context = view.getContext();
                // Requires the card to be inflated under an Address activity; any other context
                // makes this cast throw ClassCastException.
                address = (Address) view.getContext();
                // Reads the base server URL from resources into urli.
                this.urli = this.context.getResources().getString(R.string.url);
                this.nms = (TextView) view.findViewById(R.id.nam);
                this.adrs = (TextView)view.findViewById(R.id.adrs);
                this.lm = (TextView)view.findViewById(R.id.lm);
                this.ct = (TextView)view.findViewById(R.id.ct);
                this.st = (TextView)view.findViewById(R.id.st);
                this.pin = (TextView)view.findViewById(R.id.pin);
                this.ph = (TextView)view.findViewById(R.id.ph);
                this.rmv = (Button)view.findViewById(R.id.rmvbtn);


            }

            public String toString() {
                // Appends a space and quote to the default description.
                return super.toString() + " '";
            }

        }

    }
    /**
     * Volley POST request for search suggestions; like CustomJsonRequest it builds its form body
     * in the constructor and ignores the params argument.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String,String> params;
        public CustomJsonSearchRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);

            // Get location name from shared preferences
            SharedPreferences mPrefsl = getSharedPreferences("lOcNam",MODE_PRIVATE);
            String vall = mPrefsl.getString(LOC_NAM, "");

            // Building params.
            Map<String, String>allParams = new HashMap<String, String>();
            allParams.put("csdt", vall);
            allParams.put("sdt", "Odisha");
            // sfo is read at construction, so the text watcher sets it just before creating each
            // request; the state field sdt is a fixed value.
            allParams.put("newT",sfo);

            // Setting params
            this.params = allParams;

            // Setting listener
            listener = responseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed result to the listener given at construction.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Returned to Volley as the form-encoded POST body.
            return params;
        }


        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }
    /**
     * Latest non-empty search text, written by the text watcher and read by the
     * CustomJsonSearchRequest constructor.
     */
    private String sfo;
    public void loadToolBarSearch() {


        // Loads the saved search history under the TAKEOFFANDROID and Countries keys; it is shown
        // as the initial list before anything is typed.
        ArrayList<String> listItems = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        final LinearLayout parentToolbarSearch = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listSearch);

        edtToolSearch.setHint("Search for Brand,Name etc.");


        final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        // Not cancelable, so the back key and outside touches do not close the dialog; only the
        // back image below dismisses it.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Set after show so the keyboard opens together with the full-screen dialog.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing or empty history becomes a fresh empty list, so the adapter never receives
        // null.
        if (listItems ==  null || listItems.size() <= 0)
            listItems = new ArrayList<>();

        final SearchAdapter searchAdapter;
        searchAdapter = new SearchAdapter(this, listItems, false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen entry is appended to the stored history, copied into the search box
                // and sent to SearchResults under the srch key.
                String searchStr = String.valueOf(adapterView.getItemAtPosition(position));
                SharedPreference.addList(Address.this, "TAKEOFFANDROID", "Countries", searchStr);
                edtToolSearch.setText(searchStr);


                Intent myIntent = new Intent(Address.this, SearchResults.class);
                myIntent.putExtra("srch", searchStr);
                startActivity(myIntent);
                // The list is hidden after launching, but the dialog itself stays open behind the
                // results screen.
                listSearch.setVisibility(View.GONE);
            }
        });

        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A fresh list per keystroke, filled only when that keystroke's request answers.
                final ArrayList<String> filterList = new ArrayList<>();

                // Any non-empty text, even one character, sends a request; clearing the box hides
                // the list and the empty label instead.
                if (s.length() > 0) {
                    sfo = String.valueOf(s);

                    String urlg = getResources().getString(R.string.url)+"android/search_res.php";
                    CustomJsonSearchRequest jsLocReq = new CustomJsonSearchRequest(Request.Method.POST, urlg, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {



                                    // Parsing json
                                    for (int i = 0; i < response.length(); i++) {
                                        try {

                                            JSONObject obj = response.getJSONObject(i);


                                            // Each element must carry a taip string; elements
                                            // without one are skipped by the catch.
                                            String rr = obj.getString("taip");

                                            filterList.add(rr);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // The whole filterList is passed to the adapter whenever at
                                    // least one entry starts with the trimmed, lower-cased query.
                                    // For example, typing Sa with replies Samsung and Sony gives
                                    // one match, and the adapter gets both entries; with no match
                                    // the list is left as it was.
                                    for (int i = 0; i < filterList.size(); i++) {
                                        String filter = filterList.get(i);
                                        if (filter.toLowerCase().startsWith(s.toString().trim().toLowerCase())) {

                                            listSearch.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList, true);


                                        }

                                    }

                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged; the list keeps whatever it last showed.
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    })

                    { @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        Response<JSONArray> res;

                        try {
                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            res = Response.success(new JSONArray(jsonString),
                                    HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            res = Response.error(new ParseError(e));
                        } catch (JSONException je) {

                            res = Response.error(new ParseError(je));
                        }
                        return res;
                    }
                    };

                    // Adding request to volley request queue
                    AppController.getInstance().getRequestQueue().add(jsLocReq);
                } else {
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only control that closes this dialog, since it was made not cancelable.
                toolbarSearchDialog.dismiss();
            }
        });
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty value, which hides the
                // suggestion list.
                edtToolSearch.setText("");
            }
        });





    }


}
