/*
 * Shows a pull-to-refresh list of locations loaded from the server's Food_Loct.php endpoint.
 * onCreate sets up the toolbar, the refresh layout and the RecyclerView, then adds a POST request
 * to the application's shared Volley queue. The response listener turns each element of the JSON
 * array into a GIT with a name and an id, appends it to listLocations and tells the Ct_Adapter to
 * redraw. A swipe calls fetchData, which reloads only when the list shows no rows. Requests carry
 * this activity as their tag so onDestroy can cancel them, and Back opens SplashActivity instead
 * of returning to the previous screen.
 */
package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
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

public class Ct_Loc extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private String url;
    private FloatingActionButton fab;
    /**
     * Keys shared with other screens. CttListViewAdapter puts CTT and STT on the intent that opens
     * Delivery_Areas.
     */
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<GIT> listLocations;
    private RecyclerView.Adapter adapter;
    private RequestQueue requestQueue;
    private boolean doubleBackToExitPressedOnce;
    private String location;
    /**
     * NOFITEM serves as both a preferences file name and a key in RemoveF. EMAIL_ID is the key in
     * the "EmDetails" file that onCreate reads and RemoveF removes.
     */
    public static final String NOFITEM = "nofitem";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    private ProgressDialog progressDialog;
    private ProgressDialog progressBar;
    private String[] valuesc;
    private DrawerLayout mDrawerLayout;
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    private Toolbar toolbar;
    private int requestCount = 1;
    private Handler mHandler = new Handler();
    private int currentOffset, pageSize;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Clears the back-press flag. onDestroy removes this runnable from mHandler so it cannot run
     * after the window is gone.
     */
    private final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;

        }

    };

    /**
     * Returning true without inflating anything leaves the action bar with only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        boolean handled = false;
        // The up arrow (android.R.id.home) behaves like the Back key, so it also leads to
        // SplashActivity rather than to a parent screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Reloads the list only when it shows no rows. It builds a fresh list and adapter, shows a
     * blocking dialog and queues the same request that onCreate sends.
     */
    private void fetchData(){
        // A non-empty list means nothing is reloaded, but the indicator must still be stopped or
        // the swipe spinner would keep turning.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            // list already has items: just stop the refresh indicator
            swipeRefreshLayout.setRefreshing(false);

        }else {


            progressBar = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
            progressBar.setIndeterminate(true);
            progressBar.setMessage("Please Wait...");
            progressBar.show();


            // A new list and adapter mean a reload never appends onto rows from an earlier load.
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            listLocations = new ArrayList<>();
            adapter = new Ct_Adapter(listLocations, this, this);
            recyclerView.setAdapter(adapter);

            currentOffset = 0;
            pageSize = 10;
            url = getResources().getString(R.string.url) + "android/Food_Loct.php";
            // The anonymous subclass overrides parseNetworkResponse to read a JSON array, so the
            // listener receives a JSONArray rather than the JSONObject that CustomJsonRequest's
            // own parse produces.
            CustomJsonRequest
                    stringRequest = new CustomJsonRequest(Request.Method.POST, url,null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // Both the dialog and the swipe spinner are cleared, on success and on error
                    // alike.
                    progressBar.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    for (int i = 0; i < response.length(); i++) {
                        GIT item = new GIT();
                        // A missing field is only printed, and the item is still added. For
                        // example, an element with slrprdtyp but no slrprdid yields a row that has
                        // a name and no id.
                        try {
                            JSONObject json = response.getJSONObject(i);
                            item.setNms(json.getString("slrprdtyp"));
                            item.setId(json.getString("slrprdid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        listLocations.add(item);
                    }
                    // One notify call after the whole array is appended redraws the list once
                    // instead of once per item.
                    adapter.notifyDataSetChanged();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    // Only connection failures show a message. Timeouts, server errors and parse
                    // errors just close the dialog and the spinner.
                    if (error instanceof NoConnectionError) {
                        Toast.makeText(Ct_Loc.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {


                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    // Decodes the body with the charset from the response headers, falling back to
                    // Volley's ISO-8859-1 default, and keeps the cache headers so the queue can
                    // cache the answer.
                    String jsonString;
                    Response<JSONArray> res;
                    try {
                        jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        res = Response.success(new JSONArray(jsonString),
                                HttpHeaderParser.parseCacheHeaders(response));

                    } catch (UnsupportedEncodingException e) {
                        // Both failures become a ParseError, which Volley hands to the error
                        // listener instead of onResponse.
                        res = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        res = Response.error(new ParseError(je));
                    }
                    return res;
                }

            };
            // Every screen shares the application's one request queue; onDestroy cancels this
            // screen's requests by their tag.
            stringRequest.setTag(this);
            AppController.getInstance().getRequestQueue().add(stringRequest);
        }
    }

    @Override
    public void onRefresh() {
        fetchData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Swipe-to-refresh is allowed only while the list has no visible children, which matches
     * fetchData reloading only in that case.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
    int totalItemCount) {

    if (recyclerView != null && recyclerView.getChildCount() > 0) {


        swipeRefreshLayout.setEnabled(false);

    }else{

        swipeRefreshLayout.setEnabled(true);

    }




    }

    /**
     * The views must be found and wired before the request is queued, because the listeners use
     * progressBar, listLocations and adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_loc);
        setTitle("Set Location");
        Intent r = getIntent();
        location = r.getStringExtra("loc");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SharedPreferences emailPrefs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String reg_Email = emailPrefs.getString(EMAIL_ID, "");

        // Show the up arrow in the action bar
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns a bar only after setSupportActionBar has run above, so these
        // two steps must keep this order.
        ab.setDisplayHomeAsUpEnabled(true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(

                R.color.gr,

                R.color.r,

                R.color.bgr,
                R.color.wh

        );

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The title is shown by the toolbar rather than by the collapsing layout.
        collapsingToolbar.setTitleEnabled(false);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);



        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The RecyclerView's size does not depend on its contents, so adding rows does not trigger
        // a new layout pass of the view itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        listLocations = new ArrayList<>();
        adapter = new Ct_Adapter(listLocations, this, this);
        recyclerView.setAdapter(adapter);
        setProgressBarIndeterminateVisibility(true);
        // This dialog stays up until the response or error listener dismisses it.
        progressBar = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Please Wait...");
        progressBar.show();


        currentOffset = 0;
        pageSize = 10;
        url = getResources().getString(R.string.url) + "android/Food_Loct.php";


        // This is the same request as in fetchData, except that its listeners leave the swipe
        // indicator alone because this first load is not started by a swipe.
        CustomJsonRequest
                stringRequest = new CustomJsonRequest(Request.Method.POST, url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.dismiss();
                for (int i = 0; i < response.length(); i++) {
                    GIT item = new GIT();
                    try {
                        JSONObject json = response.getJSONObject(i);
                        item.setNms(json.getString("slrprdtyp"));
                        item.setId(json.getString("slrprdid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    listLocations.add(item);
                }
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.dismiss();
                if (error instanceof NoConnectionError) {
                    Toast.makeText(Ct_Loc.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {


            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                String jsonString;
                Response<JSONArray> res;
                try {
                    jsonString = new String(response.data,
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
        // The tag lets onDestroy cancel this request through cancelAll(this) on the shared queue.
        stringRequest.setTag(this);
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) { mHandler.removeCallbacks(mRunnable); }
        // An answer still under way would dismiss the dialog of this destroyed window.
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Back always opens SplashActivity and finishes this screen, so this screen does not stay on
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Ct_Loc.this,SplashActivity.class);
        startActivity(i);
        finish();
  }

    /**
     * A raw Volley request whose own parse yields a JSONObject and whose listener is untyped, so
     * an anonymous subclass can deliver a different result, as Ct_Loc does with a JSONArray.
     * getParams returns the map created in the constructor, which Volley encodes as the POST body.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> param,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = new HashMap<String, String>();
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with whatever object parseNetworkResponse
            // placed in the successful Response.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            String jsonString;
            Response res = null;
            try {
                jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                res = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                res = Response.error(new ParseError(e));
            } catch (JSONException je) {
                res = Response.error(new ParseError(je));
            }
            return res;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    /**
     * Behaves the same as CustomJsonRequest: it parses the body into a JSONObject and posts the
     * map created in its constructor.
     */
    public class CustomJsonLRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonLRequest(int method, String url, Map<String, String> param,
                           Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = new HashMap<String, String>();
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            String jsonString;
            Response res = null;
            try {
                jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                res = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                res = Response.error(new ParseError(e));
            } catch (JSONException je) {
                res = Response.error(new ParseError(je));
            }
            return res;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Removes the stored NOFITEM entry and the saved email address. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public void RemoveF() {
        SharedPreferences pref = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        pref.edit().remove(NOFITEM).apply();
        SharedPreferences emailPrefs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emailPrefs.edit().remove(EMAIL_ID).apply();
    }


}
