/*
 * A service-order form screen. onCreate fills the address fields from a reverse-geocoded latitude
 * and longitude passed in the intent, and fills name and email from shared preferences. The
 * confirm button checks the required fields, then calls ConfOrder. ConfOrder builds a
 * CustomJsonRequest whose constructor copies the activity's current field values into POST
 * parameters and queues it. The response listener opens MainActivity when the server reports
 * success. loadToolBarSearch is a separate flow: a full-screen search dialog posts each typed text
 * through CustomJsonSearchRequest and opens SearchResults when the user picks an entry.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class FinalService extends AppCompatActivity {

    private Toolbar toolbar;
    Context context;
    List<Address> addresses;
    private Geocoder geocoder;
    private ImageLoader imageLoader;
    private ProgressDialog progressDialog;
    private TextView tv;
    Button cnf;
    private ImageView crt;
    int nof;
    private TextInputLayout phti,sdescti,pinti,landmarkti,adti,cityti,stateti,emti,nmti;
    private EditText nm,em,ph,sdesc,ad,pin,landmark,city,state;
    /**
     * sfo holds the latest typed search text; CustomJsonSearchRequest reads it when it is
     * constructed, so it must be set before each request is built.
     */
    private String usernm,rgstt,stt,sfo,nofitems,cudz,codu,dstt,fprc,fnofitems,fcudz;
    String emid;
    String typ;
    /**
     * These constants are SharedPreferences keys; CODZ, NOFITEM and LOC_NAM also serve as the
     * names of the preference files that hold them.
     */
    public static final String DP_ID="dPId";
    public static final String EMAIL_ID="eMailId";
    String registrationId;
    public static final String REG_ID="regId";
    public static final String LOC_NAM="lOcNam";
    public static final String LOC_ID="lOcId";
    public static final String CODZ="orderids";
    public static final String NOFITEM="nofitem";
    public static final String NMS="Naam";
    /**
     * Trimmed form values are stored in fields rather than locals because the CustomJsonRequest
     * constructor reads them to build its parameters.
     */
    private String citye,statee,ade,landmarke,pine,phe,nme,eme,sdesce;
    private String scati;
    /**
     * Coordinates from the intent, or "NA" when none usable were passed; both are sent to the
     * server as they stand.
     */
    private String slat,slong;
    /**
     * Kept as a field so the response listener can read it after its parsing loop.
     */
    String stat;

    /**
     * Returning true without inflating anything keeps an options menu with no items, while the
     * home arrow is still handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The home id comes from the up arrow that toolBarData enables, and it routes to
     * onBackPressed, which closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.cust_serv);
        phti = (TextInputLayout) findViewById(R.id.phti);
        sdescti = (TextInputLayout) findViewById(R.id.sdescti);
        pinti = (TextInputLayout) findViewById(R.id.pinti);
        landmarkti = (TextInputLayout) findViewById(R.id.landmarkti);
        adti = (TextInputLayout) findViewById(R.id.adti);
        cityti = (TextInputLayout) findViewById(R.id.cityti);
        stateti = (TextInputLayout) findViewById(R.id.stateti);
        emti = (TextInputLayout) findViewById(R.id.emti);
        nmti = (TextInputLayout) findViewById(R.id.nmti);
        sdesc = (EditText) findViewById(R.id.sdesc);
        nm = (EditText) findViewById(R.id.nm);
        em = (EditText) findViewById(R.id.em);
        ph = (EditText) findViewById(R.id.ph);
        ad = (EditText) findViewById(R.id.ad);
        pin = (EditText) findViewById(R.id.pin);
        landmark = (EditText) findViewById(R.id.landmark);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        cnf = (Button)findViewById(R.id.cnfm);
        toolBarData();

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        FinalService.this.getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        usernm = FinalService.this.getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, "");
        FinalService.this.getSharedPreferences("DpDetails", MODE_PRIVATE).getString(DP_ID, "");
        // Either extra may be missing (null), empty, or the literal "NA".
        slat =  getIntent().getStringExtra("lat");
        slong =  getIntent().getStringExtra("long");

        // Geocoding runs only when both strings are non-empty and neither is "NA".
        // TextUtils.isEmpty also returns true for null, and the && chain stops there, so matches
        // is never called on null. For example, lat "NA" or a missing long both fall to the else
        // branch.
        if((!TextUtils.isEmpty(slat) && (!TextUtils.isEmpty(slong)) && ((!(slat.matches("NA"))) &((!(slong.matches("NA")))&&(slat!=null)) &&(slong!=null) ))) {

            geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Asks for at most one address. An empty result makes get(0) throw
                // IndexOutOfBoundsException, which the catch below handles.
                addresses = geocoder.getFromLocation(Double.parseDouble(slat), Double.parseDouble(slong), 1);
                citye = addresses.get(0).getLocality();
                statee = addresses.get(0).getAdminArea();
                pine = addresses.get(0).getPostalCode();
                ade = addresses.get(0).getAddressLine(0);
                pin.setText(pine);
                city.setText(citye);
                state.setText(statee);
                ad.setText(ade);

            } catch (IOException | IndexOutOfBoundsException e) {
                // A failed lookup, or one that finds no address, leaves the fields for the user.
                e.printStackTrace();
                Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Normalises a missing or empty coordinate to "NA", so the request never sends null
            // for slat or slong.
            slat = "NA";
            slong = "NA";
        }

        emid = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        fprc = FinalService.this.getIntent().getStringExtra("fprc");
        typ = FinalService.this.getIntent().getStringExtra("typ");
        scati = FinalService.this.getIntent().getStringExtra("scati");
        cnf.setText("Confirm Service");

        // SharedPreferences for storing values locally
        registrationId = getSharedPreferences("UserDetails", MODE_PRIVATE).getString(REG_ID, "");

        em.setText(emid);
        nm.setText(usernm);
        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read on every click so that edits made after geocoding prefill are picked up.
                nme =nm.getText().toString().trim();
                eme =em.getText().toString().trim();
                phe =ph.getText().toString().trim();

                pine =pin.getText().toString().trim();
                landmarke =landmark.getText().toString().trim();
                ade =ad.getText().toString().trim();
                citye = city.getText().toString().trim();
                statee = state.getText().toString().trim();
                sdesce =sdesc.getText().toString().trim();

                // All seven checks are evaluated with non-short-circuit &. Landmark and service
                // description are not required, so they may be sent empty.
                if (!TextUtils.isEmpty(nme) & (!TextUtils.isEmpty(eme) &(!TextUtils.isEmpty(phe)) & (!TextUtils.isEmpty(pine))  & (!TextUtils.isEmpty(ade)) &(!TextUtils.isEmpty(citye)) &(!TextUtils.isEmpty(statee)))){

                    ConfOrder();

                }else {
                    // Each empty required field gets its own error, so several can be flagged on
                    // one click.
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
                }

            }
        });
    }

    /**
     * Builds the order request from the fields set by the confirm click. The params argument is
     * null because CustomJsonRequest builds its own map from those fields.
     */
    private void ConfOrder() {
        String url=context.getResources().getString(R.string.url);
        String url1=url+"android/bobcnservice.php";
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // The anonymous subclass below overrides the parser to produce a JSONArray, which is why
        // the listener is typed for JSONArray rather than JSONObject.
        CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                url1, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Every element is scanned, and the last one that has a "stat" value wins;
                        // an element that fails to parse is logged and skipped.
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject jsonObject = response.getJSONObject(i);
                                stat = jsonObject.getString("stat");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The null check covers an empty array or one with no "stat" value.
                        // matches is a full regex match, and "Success" has no regex
                        // metacharacters, so this behaves like an exact comparison.
                        if(stat != null && stat.matches("Success")){
                            Toast.makeText(FinalService.this.context, "Successfully Placed The Service Order", Toast.LENGTH_SHORT).show();
                            // On success, MainActivity is started and this activity is finished,
                            // so back does not return to the filled form.
                            Intent intent = new Intent(FinalService.this.context, MainActivity.class);
                            FinalService.this.context.startActivity(intent);
                            ((Activity)FinalService.this.context).finish();
                        }else{
                            Toast.makeText(FinalService.this.context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    }

                }, new Response.ErrorListener() {

            // Network and parse errors are only logged here; the user sees no message for them.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
            }

        }) {
            // The server answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded with the charset from the response headers, and cache
                // headers are passed on so Volley can cache the response as usual.
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        requestQueue.add(jsonObjReq);
    }

    /**
     * Removes the CODZ key from the preference file of the same name; apply writes asynchronously.
     */
    public void RemoveCudz(){
        SharedPreferences settings = getSharedPreferences(CODZ, MODE_PRIVATE);
        settings.edit().remove(CODZ).apply();
    }

    /**
     * Same pattern as RemoveCudz, for the NOFITEM key in its own file.
     */
    public void RemoveNF(){
        SharedPreferences settings = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
    }

    /**
     * A raw Volley Request whose constructor ignores its params argument and instead snapshots the
     * outer activity's fields and preferences. Values changed after construction are therefore not
     * sent.
     */
    public class CustomJsonRequest extends Request{

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);

            // Reads stored values when the request is constructed, not when it is sent; csdt comes
            // from the LOC_NAM file and key.
            cudz = FinalService.this.context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
            registrationId = FinalService.this.context.getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            String csdt = FinalService.this.context.getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("csdt", csdt);
            requestParams.put("slat", slat);
            requestParams.put("slong", slong);
            requestParams.put("nme", nme);
            requestParams.put("phe", phe);
            requestParams.put("eme", eme);
            requestParams.put("sdesce", sdesce);
            requestParams.put("landmarke", landmarke);
            requestParams.put("ade", ade);
            requestParams.put("pine", pine);
            requestParams.put("statee", statee);
            requestParams.put("citye", citye);
            requestParams.put("typ", typ);
            // scati from the intent is sent under the key "ui".
            requestParams.put("ui", scati);

            this.params = requestParams;
            this.listener = responseListener;
        }

        /**
         * Hands the parsed object to the listener without a type check; the listener receives
         * whatever parseNetworkResponse returned.
         */
        protected void deliverResponse(Object response) { listener.onResponse(response); }

        /**
         * Volley calls getParams to form-encode the body of a POST request.
         */
        public Map<String, String> getParams() throws AuthFailureError { return params; }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

    }

    /**
     * Search request whose constructor reads sfo and the stored LOC_NAM value, plus a fixed "sdt"
     * value, ignoring the params argument just as CustomJsonRequest does.
     */
    public class CustomJsonSearchRequest extends Request{

        private Response.Listener listener;
        Map<String, String> params;
        public CustomJsonSearchRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener){
            super(requestMethod, url, errorListener);
            String cs = FinalService.this.getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("csdt",cs);
            requestParams.put("sdt","Odisha");
            requestParams.put("sfo", sfo);
            this.params = requestParams;
            this.listener = responseListener;
        }

        protected void deliverResponse(Object response) { listener.onResponse(response); }

        public Map<String, String> getParams() throws AuthFailureError { return params; }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    /**
     * Must run after setContentView so the toolbar view exists. setSupportActionBar must come
     * before getSupportActionBar, or the latter returns null.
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
     * Shows a search dialog that starts with a stored suggestion list. Each keystroke posts the
     * text to the server and refreshes the list. Picking an entry opens SearchResults and closes
     * both the dialog and this activity.
     */
    public void loadToolBarSearch() {

        final ArrayList<String> filterList;

        ArrayList<String> arrayList = SharedPreference.loadList(FinalService.this, "TAKEOFFANDROID", "Countries");

        View layoutView = this.getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout linearLayout = (LinearLayout) layoutView.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) layoutView.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) layoutView.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) layoutView.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) layoutView.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) layoutView.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listSearch);

        edtToolSearch.setHint("Search for Brand,Name etc.");

        final Dialog toolbarSearchDialog = new Dialog(FinalService.this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(layoutView);
        // Not cancelable, so the back key does not close it; only the back icon or picking an item
        // dismisses it.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Set after show so the dialog's window keeps the keyboard visible while searching.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Falls back to an empty list when nothing is stored, so the adapter never receives null.
        if (arrayList != null && arrayList.size() > 0) {
            filterList = arrayList;
        } else {
            filterList = new ArrayList<>();
        }

        final SearchAdapter searchAdapter = new SearchAdapter(FinalService.this, filterList,false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The chosen text is passed as the "srch" extra. This activity then finishes, so
                // back from the results skips this screen.
                String selectedItem = String.valueOf(adapterView.getItemAtPosition(i));
                edtToolSearch.setText(selectedItem);

                Intent intent = new Intent(getApplicationContext(), SearchResults.class);
                intent.putExtra("srch", selectedItem);
                FinalService.this.startActivity(intent);
                toolbarSearchDialog.dismiss();
                FinalService.this.finish();

                listSearch.setVisibility(View.GONE);
            }
        });

        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {

                // A new list is made on each keystroke and captured by that request's listener, so
                // each response fills only its own list.
                final ArrayList<String> filterList = new ArrayList<>();


                // sfo is assigned before the request is built because the CustomJsonSearchRequest
                // constructor reads it.
                if (s.length() > 0) {
                    sfo = String.valueOf(s);
                    String url=getResources().getString(R.string.url);
                    String urlg =url+"android/search_res.php";

                    RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                    CustomJsonSearchRequest jsonObjReq = new CustomJsonSearchRequest(Request.Method.POST,
                            urlg, null,
                            new Response.Listener<JSONArray>() {

                                @Override
                                public void onResponse(JSONArray response) {
                                    // Each element's "taip" value is collected; elements that fail
                                    // to parse are logged and left out.
                                    for (int i = 0; i < response.length();
                                         i++) {
                                        try {

                                            JSONObject jsonObject = response.getJSONObject(i);
                                            String srchresult = jsonObject.getString("taip");

                                            // Appended, so an element that failed to parse leaves
                                            // no gap.
                                            filterList.add(srchresult);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The adapter is updated only when at least one result starts
                                    // with the typed text, ignoring case and outer spaces. The
                                    // whole list is passed each time, once per matching entry. For
                                    // example, typing "sa" with results ["Samsung","Asus"] updates
                                    // once, with both entries.
                                    for(int i=0 ; i<filterList.size() ; i++){
                                        if(filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())){

                                            listSearch.setVisibility(View.VISIBLE);

                                            searchAdapter.updateList(filterList,true);

                                        }
                                    }

                                }

                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }

                    }) {
                        // The server answers with a JSON array
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                return Response.success(new JSONArray(jsonString),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };

                    requestQueue.add(jsonObjReq);

                } else {
                    // Clearing the text hides the results and the empty label without a request.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarSearchDialog.dismiss();
            }
        });

        // Clearing the text fires onTextChanged with length 0, which hides the list through the
        // else branch above.
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtToolSearch.setText("");
            }
        });
    }

    /**
     * Removes the DP_ID, NOFITEM, EMAIL_ID and REG_ID keys from their respective preference files;
     * each apply writes asynchronously.
     */
    public void RemoveF(){
        SharedPreferences settingsdp = FinalService.this.getSharedPreferences("DpDetails", MODE_PRIVATE);
        settingsdp.edit().remove(DP_ID).apply();
        SharedPreferences settings = FinalService.this.getSharedPreferences(NOFITEM, MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
        SharedPreferences settingse = FinalService.this.getSharedPreferences("EmDetails", MODE_PRIVATE);
        settingse.edit().remove(EMAIL_ID).apply();
        SharedPreferences settingsr = FinalService.this.getSharedPreferences("UserDetails", MODE_PRIVATE);
        settingsr.edit().remove(REG_ID).apply();
    }

    /**
     * Only finishes the activity; the super call is skipped, which ends the same way here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
