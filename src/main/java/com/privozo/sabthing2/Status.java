/*
 * Shows the line items of one order. On create it posts the "tys" extra, the saved email and the
 * saved location name to the status endpoint. Each element of the returned JSON array becomes a
 * GIT row in gcList, and StatusAdapter holds that same list, so one notifyDataSetChanged refreshes
 * the screen. The total and delivery labels keep the values of the last element parsed. A progress
 * dialog is shown before the request and dismissed on response, error or destroy; the up arrow and
 * back key close the screen.
 */
package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Status extends AppCompatActivity {

    StatusAdapter adapter;
    private ListView listView;
    private Toolbar toolbar;
    public Button btr;
    /**
     * Set to null once dismissed, which is how hidePDialog tells that it has already run.
     */
    private ProgressDialog pDialog;
    Context context;
    int current_page = 0;
    /**
     * StatusAdapter reads this same list object. It starts empty, so the list view shows no rows
     * until the response has been parsed into it.
     */
    private List<GIT> gcList = new ArrayList<GIT>();
    ArrayList<HashMap<String, String>> arraylist;
    JSONArray jsonarray;
    JSONObject jsonobject;
    static String idealf = "idealfo";
    static String Stt = "statum";
    static String sc = "sc";
    private String choce;
    private String clients;
    private String fo;
    private String tys;
    JSONObject suc;
    TextView tut;
    TextView delv;
    private String url;
    private String sela;
    private String scode;
    private String catiguri;
    ProgressDialog mProgressDialog;
    Process p1;
    /**
     * Key, in the "EmDetails" preferences file, whose value is sent as "udst".
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String LOC_ID = "lOcId";
    /**
     * Serves as both the name of a preferences file and the key inside it; the stored value is
     * sent as "csdt".
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    public static final String NOFITEM = "nofitem";
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow that toolBarData enables, so tapping it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_white_24dp));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_stat_mains);

        toolBarData();

        context = this.getApplicationContext();
        // Must be read before the request below is built, because the CustomJsonRequest
        // constructor copies tys into the "odid" parameter; a missing extra leaves it null.
        tys = getIntent().getStringExtra("tys");

        listView = (ListView) findViewById(R.id.listview);
        // Both arguments are this activity. StatusAdapter casts its context to Activity to close
        // this screen after a successful cancel, and it uses that context to build a dialog.
        adapter = new StatusAdapter(this, this, gcList);
        listView.setAdapter(adapter);
        // Shown before the request is queued so it covers the whole wait; the response, error and
        // destroy paths each call hidePDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        tut = (TextView) findViewById(R.id.tut);
        delv = (TextView) findViewById(R.id.delv);

        url = getResources().getString(R.string.url) + "android/status_n_c.php";

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        // The null params argument is not what gets posted; the constructor builds its own map
        // from preferences and tys.
        CustomJsonRequest req = new CustomJsonRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Hidden before parsing, so the dialog goes away even if every element fails to
                // parse.
                hidePDialog();

                // An empty array adds no rows and leaves both labels with their layout text.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // Each element must carry every key read below. The first missing key
                        // throws, so that element adds no partial row and the loop moves on to the
                        // next one.
                        GIT gc = new GIT();
                        gc.setId(obj.getString("id"));
                        gc.setBran(obj.getString("brun"));
                        gc.setQntry(obj.getString("qnty"));
                        gc.setPrcu(obj.getString("pruc"));
                        gc.setNpr(obj.getString("numb"));
                        gc.setStat(obj.getString("stti"));
                        gc.setWet(obj.getString("qnt"));
                        gc.setDelvc(obj.getString("delvc"));
                        gc.setTut(obj.getString("tu"));
                        gc.setThumbnailUrl(obj.getString("imgurlon"));
                        // Every row gets the same intent value rather than a value from the
                        // response; the adapter later posts it back as "oi".
                        gc.setSlrid(tys);
                        gc.setSlrd(obj.getString("pid"));
                        gcList.add(gc);
                        // Rewritten for each element, so the labels end with the last parsed
                        // element's values; for two elements with "tu" 500 and 750 the label reads
                        // Total(Inc GST) : Rs.750.
                        tut.setText("Total(Inc GST)" + " : " + "Rs." + obj.getString("tu"));
                        delv.setText("Inc Delivery Charges" + " : " + "Rs." + obj.getString("delvc"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Rows were added to the list directly, so without this call the list view keeps
                // the old count and shows nothing new.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error; the list stays empty and no message reaches the user.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();

            }
        }) {
            // the status endpoint answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response res;
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    // Replaces the base JSONObject parse so the listener receives a JSONArray. A
                    // body that is a JSON object fails here as a ParseError and goes to the error
                    // listener.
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

        requestQueue.add(req);

    }

    /**
     * A raw Volley request whose form parameters are fixed when it is constructed. deliverResponse
     * hands whatever parseNetworkResponse produced straight to the listener, so the parse result
     * and the listener's type must match.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int requestMethod, String url,
                                 Map<String, String> params, Response.Listener responseListener,
                                 Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            // Preferences are read at construction, so values saved after the request is built are
            // not sent. A missing value is sent as an empty string.
            SharedPreferences sharedPreferencesl = getSharedPreferences(
                    "EmDetails", Context.MODE_PRIVATE);
            String userid = sharedPreferencesl.getString(EMAIL_ID, "");
            SharedPreferences sharedPreferencesl1 = getSharedPreferences(
                    LOC_NAM, Context.MODE_PRIVATE);
            String csdt = sharedPreferencesl1.getString(LOC_NAM, "");
            Map<String, String> parat = new HashMap<String, String>();
            parat.put("csdt", csdt);
            parat.put("udst", userid);
            parat.put("odid", tys);
            this.params = parat;
            this.listener = responseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            // Volley calls this for the POST body and form-encodes the returned map.
            return params;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response res;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // The base parse expects a JSON object; the status request in onCreate overrides
                // it with an array parse.
                res = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                res = Response.error(new ParseError(e));
            } catch (JSONException je) {
                res = Response.error(new ParseError(je));
            }
            return res;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog when the screen closes before the response arrives.
        hidePDialog();

    }

    private void hidePDialog() {
        // The null check lets this run more than once, for example from onResponse and then
        // onDestroy; only the first call dismisses the dialog.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override

    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }

}
