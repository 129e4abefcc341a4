/*
 * Collects a customer's name, contact and address for a service order, pre-filling email and name
 * from shared preferences and pin, city, state and street from reverse geocoding the "lat" and
 * "long" intent extras. The Next button validates the form and forwards the values as extras to
 * PlaceOrderN, then finishes. ConfOrder posts the same captured fields to a service through Volley
 * and returns to MainActivity when the reply's "stat" is "Success". loadToolBarSearch opens a
 * search dialog that queries a search endpoint on each keystroke and opens SearchResults for a
 * picked suggestion. Both request classes read the activity's fields in their constructors, so
 * those fields must be filled before a request is built.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class N_FinalFOrder extends AppCompatActivity {


    /**
     * Preference names and keys. LOC_NAM, CODZ and NOFITEM each serve as both the file name and
     * the key inside it, while DP_ID, EMAIL_ID and REG_ID are keys in the files "DpDetails",
     * "EmDetails" and "UserDetails".
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String CODZ = "orderids";
    public static final String NMS = "Naam";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String REG_ID = "regId";
    public static final String NOFITEM = "nofitem";
    public static final String DP_ID = "dPId";
    /**
     * Form inputs. sdesc is hidden in onCreate, but its text is still read on click and sent as
     * "sdesce".
     */
    private EditText nm,em,ph,ad,pin,landmark,city,state,sdesc;
    private TextView tv;
    /**
     * Holds the trimmed form values captured by the Next click handler; CustomJsonRequest reads
     * nme, phe, eme, sdesce, landmarke, ade, pine, statee and citye from here when it is
     * constructed.
     */
    private String cudz,fcudz,usernm,nofitems,fnofitems,codu,nme,eme,phe,pine,landmarke,ade,statee,citye,sfo,sdesce;
    private ImageLoader imageLoader;
    private ProgressDialog progressDialog;
    Context context;
    private TextInputLayout phti,emti,nmti,adti,cityti,stateti,pinti,sdescti,landmarkti;
    /**
     * Coordinates from the intent; after onCreate both hold real values or both hold "NA".
     */
    private String slat,slong;
    android.location.Address retad;
    Button cnf;
    List<android.location.Address> addresses;
    private Geocoder geocoder;
    String emid,registrationId;
    int nof;
    private String fprc,rgstt,dstt,stt;
    String typ;
    private String scati;
    String stat;
    private ImageView crt;
    private Toolbar toolbar;

    /**
     * Returning true without inflating anything leaves the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home id comes from the up arrow enabled in toolBarData; onBackPressed finishes the
        // activity, and the call then falls through to the superclass handler.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // The layout must be set first, because every findViewById below and in toolBarData looks
        // up views in it.
        setContentView(R.layout.cust_serv);



        phti=(TextInputLayout)this.findViewById(R.id.phti);
        sdescti=(TextInputLayout)this.findViewById(R.id.sdescti);
        pinti=(TextInputLayout)this.findViewById(R.id.pinti);
        landmarkti=(TextInputLayout)this.findViewById(R.id.landmarkti);
        adti=(TextInputLayout)this.findViewById(R.id.adti);
        cityti=(TextInputLayout)this.findViewById(R.id.cityti);
        stateti=(TextInputLayout)this.findViewById(R.id.stateti);
        emti=(TextInputLayout)this.findViewById(R.id.emti);
        nmti=(TextInputLayout)this.findViewById(R.id.nmti);

        sdesc=(EditText)this.findViewById(R.id.sdesc);
        sdesc.setVisibility(View.GONE);

        nm=(EditText)this.findViewById(R.id.nm);
        em=(EditText)this.findViewById(R.id.em);
        ph=(EditText)this.findViewById(R.id.ph);
        ad=(EditText)this.findViewById(R.id.ad);
        pin=(EditText)this.findViewById(R.id.pin);
        landmark=(EditText)this.findViewById(R.id.landmark);
        city=(EditText)this.findViewById(R.id.city);
        state=(EditText)this.findViewById(R.id.state);
        cnf=(Button)this.findViewById(R.id.cnfm);

        // Must run after setContentView, since it looks up R.id.toolbar and installs it as the
        // support action bar.
        toolBarData();

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        SharedPreferences prefse = getSharedPreferences("EmDetails",MODE_PRIVATE);
        String eMailIde = prefse.getString("eMailId", "");

        SharedPreferences prefsn = getSharedPreferences("NmDetails",MODE_PRIVATE);
        // The stored name pre-fills the name field further down; it is an empty string if never
        // saved.
        usernm = prefsn.getString("Naam", "");

        SharedPreferences prefsd = getSharedPreferences("DpDetails",MODE_PRIVATE);
        String dPIdd = prefsd.getString("dPId", "");

        // Coordinates arrive as strings, and either may be absent, empty or the literal "NA".
        slat=getIntent().getStringExtra("lat");
        slong=getIntent().getStringExtra("long");


        geocoder = new Geocoder(this, Locale.ENGLISH);

        // A single missing, empty or "NA" coordinate turns both into "NA", so the pair sent onward
        // is always consistent. For example, lat "20.3" with an empty long gives "NA" and "NA",
        // and the geocoder is skipped.
        if(TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong) || slat.matches("NA") || slong.matches("NA") || slat==null || slong==null)
        {
            slat="NA";
            slong="NA";
        }
        else
        {


            try {
                // Asks for at most one address. An IOException, such as when the geocoding service
                // cannot be reached, lands in the catch below and shows the same toast as an empty
                // result.
                addresses = geocoder.getFromLocation(Double.parseDouble(slat), Double.parseDouble(slong), 1);

                if (addresses == null || addresses.isEmpty()) {
                    Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
                } else {

                    // The first match fills the pin, city, state and street fields. The user can
                    // still edit them before pressing Next, which re-reads the fields.
                    retad = addresses.get(0);

                    citye=addresses.get(0).getLocality();
                    statee=addresses.get(0).getAdminArea();
                    pine=addresses.get(0).getPostalCode();
                    ade=addresses.get(0).getThoroughfare();

                    pin.setText(pine);
                    city.setText(citye);
                    state.setText(statee);
                    ad.setText(ade);


                    StringBuilder stretad = new StringBuilder("");

                    // Iterating and adding address in string builder
                    for (int i = 0; i < retad.getMaxAddressLineIndex(); i++) {
                        stretad.append(retad.getAddressLine(i));

                    }

                    stretad.toString();
                }

            } catch (IOException e1) {
                e1.printStackTrace();
                Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
            }
        }



        // Reads the same "EmDetails"/"eMailId" entry as above; this value pre-fills the email
        // field.
        SharedPreferences prefs = getSharedPreferences("EmDetails",MODE_PRIVATE);
        emid = prefs.getString("eMailId", "");

        fprc = getIntent().getStringExtra("fprc");

        TextView notice=(TextView) N_FinalFOrder.this.findViewById(R.id.notice);
        notice.setVisibility(View.GONE);

        // typ and scati are later sent by CustomJsonRequest as the parameters "typ" and "ui".
        typ=getIntent().getStringExtra("typ");

        scati=getIntent().getStringExtra("scati");

        cnf.setText("Confirm Service");

        SharedPreferences prefsr = this.getSharedPreferences("UserDetails",MODE_PRIVATE);
        registrationId = prefsr.getString("regId", "");

        em.setText(emid);
        nm.setText(usernm);


        // This label replaces the "Confirm Service" text set a few lines earlier, so the button
        // reads Next.
        cnf.setText("Next");

        cnf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // Every click re-reads and trims all fields into the activity fields, so later
                // requests and the extras below use the latest input.
                nme=nm.getText().toString().trim();
                eme=em.getText().toString().trim();
                phe=ph.getText().toString().trim();
                pine=pin.getText().toString().trim();
                landmarke=landmark.getText().toString().trim();
                ade=ad.getText().toString().trim();
                citye=city.getText().toString().trim();
                statee=state.getText().toString().trim();
                sdesce=sdesc.getText().toString().trim();


                // Name, email, phone, pin, address, city and state are required, while landmark
                // and description are not. Each empty required field gets its own error, so one
                // click can flag several at once.
                if (TextUtils.isEmpty(nme) || TextUtils.isEmpty(eme) || TextUtils.isEmpty(phe) || TextUtils.isEmpty(pine) || TextUtils.isEmpty(ade) ||  TextUtils.isEmpty(citye) || TextUtils.isEmpty(statee)) {
                    if (TextUtils.isEmpty(nme)) {
                        nmti.setErrorEnabled(true);
                        nmti.setError("Name Required");
                    }

                    if (TextUtils.isEmpty(eme)) {
                        emti.setErrorEnabled(true);
                        emti.setError("Email Required");
                    }

                    if (TextUtils.isEmpty(phe)) {
                        phti.setErrorEnabled(true);
                        phti.setError("Phone Required");
                    }

                    if (TextUtils.isEmpty(pine)) {
                        pinti.setErrorEnabled(true);
                        pinti.setError("Pincode Required");
                    }

                    if (TextUtils.isEmpty(ade)) {
                        adti.setErrorEnabled(true);
                        adti.setError("Address Required");
                    }

                    if (TextUtils.isEmpty(citye)) {
                        cityti.setErrorEnabled(true);
                        cityti.setError("City Required");
                    }

                    if (TextUtils.isEmpty(statee)) {
                        stateti.setErrorEnabled(true);
                        stateti.setError("State Required");
                    }
                } else {




                        // Length checks run only once all required fields are filled, and only the
                        // first failing check is shown. For example, phone "98765" (5 characters)
                        // flags the phone even if the pin is also short; pin "75100" (5 < 6) is
                        // flagged once the phone has 10 or more characters.
                        if(phe.length()<10)
                        {
                            phti.setErrorEnabled(true);
                            phti.setError("Invalid Contact Detail");
                        }
                        else if(pine.length()<6)
                        {
                            pinti.setErrorEnabled(true);
                            pinti.setError("Invalid Pin");
                        }
                        else {

                            // Hands the validated values and the coordinate pair to PlaceOrderN.
                            // finish() removes this screen, so going back from the next screen
                            // does not return here.
                            Intent f = new Intent(N_FinalFOrder.this,PlaceOrderN.class);
                                f.putExtra("nam",nme);
                                f.putExtra("adrs",ade);
                                f.putExtra("lm",landmarke);
                                f.putExtra("ct",citye);
                                f.putExtra("st",statee);
                                f.putExtra("pin",pine);
                                f.putExtra("ph",phe);
                                f.putExtra("lat",slat);
                                f.putExtra("long",slong);
                                startActivity(f);
                                finish();

                        }






                }

            }


        });



    }


    /**
     * Sends the captured order fields as a POST and reacts to the reply's "stat" value. It needs
     * the click handler to have filled the form fields first, because the request constructor
     * copies them.
     */
    private void ConfOrder() {

        // The base address comes from the string resource R.string.url, with the service path
        // appended.
        String urlg = context.getResources().getString(R.string.url) + "android/bobcnservice.php";

        // The params argument is null because the CustomJsonRequest constructor builds its own
        // parameter map from the activity's fields.
        final CustomJsonRequest plainObjectRequest = new CustomJsonRequest(Request.Method.POST, urlg, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                        // Each element's "stat" overwrites the previous one, so the last element
                        // that has a readable "stat" decides the outcome. Elements that fail to
                        // parse only print a stack trace.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                stat = jsonObject.getString("stat");}
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // matches() is a whole-string regex test, and "Success" has no special
                        // characters, so only the exact text "Success" counts as success.
                        if(stat.matches("Success"))
                        {
                            // The request was built with the activity as context, so the cast to
                            // Activity succeeds and finish() closes this screen after MainActivity
                            // starts.
                            Toast.makeText(context, "Successfully Placed The Service Order", Toast.LENGTH_SHORT).show();
                            Intent f=new Intent(context,MainActivity.class);
                            context.startActivity(f);
                            ((Activity)context).finish();
                        }
                        else {
                            Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                        }



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures are only logged, and the user sees no message.
                VolleyLog.d("Error: " + error.getMessage());

            }
        }) {
            // The service answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response<JSONArray> parsedResponse;
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    parsedResponse = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    parsedResponse = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    parsedResponse = Response.error(new ParseError(je));
                }
                return parsedResponse;
            }
        };
// add it to the RequestQueue

        AppController.getInstance().getRequestQueue().add(plainObjectRequest);

    }
    /**
     * A raw Volley request that copies the form's values into a parameter map when it is
     * constructed. getParams hands that map to Volley, which form-encodes it into the POST body.
     * Because the values are copied at construction time, later edits to the form do not change a
     * request that has already been built.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);

            // The constructor also overwrites cudz from the "orderids" preference and
            // registrationId from the stored email, replacing the value onCreate read from
            // "UserDetails".
            cudz = context.getSharedPreferences("orderids", MODE_PRIVATE).getString("orderids", "");

            registrationId = context.getSharedPreferences("EmDetails", MODE_PRIVATE).getString("eMailId", "");

            // Location name stored under LOC_NAM, sent as "csdt"; it is an empty string when
            // nothing is stored.
            String locnamw = getSharedPreferences(LOC_NAM,MODE_PRIVATE).getString(LOC_NAM, "");

            Map<String, String> requestParams = new HashMap<>();

            requestParams.put("csdt",locnamw );
            requestParams.put("slat",slat);
            requestParams.put("slong",slong);
            requestParams.put("nme",nme);
            requestParams.put("phe",phe);
            requestParams.put("eme",eme);
            requestParams.put("sdesce",sdesce);
            requestParams.put("landmarke",landmarke);
            requestParams.put("ade",ade);
            requestParams.put("pine",pine);
            requestParams.put("statee",statee);
            requestParams.put("citye",citye);
            requestParams.put("typ",typ);
            requestParams.put("ui",scati);

            this.params = requestParams;
            this.listener = responseListener;

        }

        /**
         * Volley calls this on the main thread with the parsed result and passes it to the
         * listener given to the constructor.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        /**
         * The default parsing decodes the body in the header charset and parses it as a
         * JSONObject, attaching cache metadata from the response headers. Both encoding and JSON
         * errors become a ParseError, which Volley sends to the error listener instead of
         * deliverResponse.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response parsedResponse;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                parsedResponse = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsedResponse = Response.error(new ParseError(je));
            }
            return parsedResponse;
        }
    }


    /**
     * Deletes the "orderids" key from the "orderids" file. apply() writes to disk asynchronously,
     * but later reads in this process already see the removal.
     */
    public void RemoveCudz(){
        SharedPreferences settings = getSharedPreferences(CODZ, MODE_PRIVATE);
        settings.edit().remove(CODZ).apply();
    }

    /**
     * Deletes the stored item count, using the same name for both the file and the key.
     */
    public void RemoveNF(){
        SharedPreferences settings = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
    }



    /**
     * Must run after setContentView, since it looks up R.id.toolbar and then uses the action bar
     * that setSupportActionBar installs.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_white_24dp));
    }



    /**
     * Opens a full-screen search dialog over this activity. The suggestion list starts from a
     * stored list and is then refreshed from the search service as the user types. Picking an
     * entry opens SearchResults and closes both the dialog and this screen.
     */
    public void loadToolBarSearch() {

        // The stored list can be null or empty; the check below replaces it with a fresh empty
        // list in that case.
        final ArrayList<String> countries = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");

        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);
        edtToolSearch.setHint("Search for Brand,Name etc.");
        final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        // Not cancelable, so the back key does not close the dialog; only the back image or
        // picking a suggestion dismisses it.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Window window = toolbarSearchDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Keeps the soft keyboard open while the dialog is shown.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final ArrayList<String> filterList = (countries == null || countries.size() <= 0)
                ? new ArrayList<String>() : countries;

        final SearchAdapter searchAdapter = new SearchAdapter(this, filterList, false);

        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);


        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked text is passed as the "srch" extra. The dialog is dismissed before
                // finish() so that it does not remain attached to a finishing activity.
                final String country = String.valueOf(adapterView.getItemAtPosition(i));
                edtToolSearch.setText(country);
                Intent f = new Intent(getApplicationContext(), SearchResults.class);
                f.putExtra("srch", country);
                startActivity(f);
                toolbarSearchDialog.dismiss();
                finish();
                listSearch.setVisibility(View.GONE);

            }
        });


        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {


                // A new list for each keystroke; the response listener built below fills this
                // list.
                final ArrayList<String> filterList = new ArrayList<>();
                if (s.length() > 0) {
                    // sfo must be set before the request is constructed, because the
                    // CustomJsonSearchRequest constructor copies it into the "sfo" parameter.
                    sfo = String.valueOf(s);


                    String urlg = getResources().getString(R.string.url) + "android/search_res.php";

                    final CustomJsonSearchRequest plainObjectRequest = new CustomJsonSearchRequest(Request.Method.POST, urlg, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {

                                    // Collects the "taip" value of every element and skips any
                                    // element that cannot be read.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject jsonObject = response.getJSONObject(i);
                                            filterList.add(jsonObject.getString("taip"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The list is shown and refreshed with the whole response list
                                    // only if at least one entry starts with the typed text,
                                    // compared after trimming and lowercasing. For example, typing
                                    // "Ac" matches "AC Repair". If nothing matches, the previous
                                    // suggestions stay on screen.
                                    for (int i = 0; i < filterList.size(); i++) {
                                        if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {

                                            listSearch.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList, true);

                                        }

                                    }


                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());

                        }
                    }) {
                        // The search service answers with a JSON array
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            Response<JSONArray> parsedResponse;
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                parsedResponse = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                parsedResponse = Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                parsedResponse = Response.error(new ParseError(je));
                            }
                            return parsedResponse;
                        }
                    };
// add it to the RequestQueue

                    AppController.getInstance().getRequestQueue().add(plainObjectRequest);


                } else {
                    // Clearing the text hides both the list and the empty-state label without
                    // sending a request.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The back image is one of the few ways to close the non-cancelable dialog.
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarSearchDialog.dismiss();
            }
        });


        // Clearing the text fires onTextChanged with an empty string, which hides the suggestion
        // list.
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtToolSearch.setText("");

            }
        });


    }



    /**
     * Search request whose constructor copies the stored location name, a fixed region value and
     * the current sfo into the POST form parameters. It must be built after sfo is updated.
     */
    public class CustomJsonSearchRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);

            String locnamw = getSharedPreferences(LOC_NAM,MODE_PRIVATE).getString(LOC_NAM, "");


            Map<String, String> requestParams = new HashMap<>();

            requestParams.put("csdt",locnamw );
            // The region value is a fixed literal, so it is the same for every search.
            requestParams.put("sdt","Odisha" );
            requestParams.put("sfo",sfo);

            this.params = requestParams;
            this.listener = responseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        /**
         * The default parsing yields a JSONObject; the anonymous subclass in loadToolBarSearch
         * overrides it to produce a JSONArray. Encoding and JSON failures both become a
         * ParseError.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response parsedResponse;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                parsedResponse = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsedResponse = Response.error(new ParseError(je));
            }
            return parsedResponse;
        }
    }




    /**
     * Removes the dp id, the item count, the stored email and the registration id, each from its
     * own preference file. Each apply() writes asynchronously.
     */
    public void RemoveF(){
        SharedPreferences settingsdp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        settingsdp.edit().remove(DP_ID).apply();
        SharedPreferences settings = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
        SharedPreferences settingse = getSharedPreferences("EmDetails", MODE_PRIVATE);
        settingse.edit().remove(EMAIL_ID).apply();
        SharedPreferences settingsr = getSharedPreferences("UserDetails", MODE_PRIVATE);
        settingsr.edit().remove(REG_ID).apply();
    }

    /**
     * Finishes the activity directly. The toolbar's up arrow also reaches this through
     * onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
