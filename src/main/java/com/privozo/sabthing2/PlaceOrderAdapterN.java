/*
 * Shows each GC item as a tappable row in the payment_mode layout, and any tap confirms the order
 * with the server. Both requests build their form fields when constructed, from shared preferences
 * and from fields of the hosting PlaceOrderN activity, so the context passed in must be that
 * activity. When the confirm reply's last "stat" is "Success", a notify request is sent, the
 * stored order ids and item count are cleared, SuccessFully is opened and the current screen
 * finishes. The outer fields orderIds, registrationId and stat are written by the request
 * constructors and the response handler.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backed directly by the GC list given to the constructor; nothing is copied, so getCount and
 * getItem read that list as it is at each call.
 */
public class PlaceOrderAdapterN extends BaseAdapter {

    private Activity activity;
    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<>();
    Context context;
    /**
     * Holds the rows to show; getView reads only each item's getSelpr value.
     */
    private List<GC> gcItems;
    public static final String DP_ID = "dPId";
    public static final String LOC_ID = "lOcId";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    /**
     * Used both as the shared-preferences file name and as the key inside it, for reading and for
     * removal.
     */
    public static final String CODZ = "orderids";
    /**
     * Set as a side effect each time a request object is constructed, holding the last order ids
     * read from preferences.
     */
    private String orderIds;
    private String registrationId;
    private String codu;
    private String fcudz;
    /**
     * Last "stat" read from a confirm reply; it is not reset between taps, so a reply with no
     * readable element leaves the previous value in place.
     */
    private String stat;
    private String stt;
    /**
     * Like CODZ, this names both the preferences file and the key that RemoveNF deletes.
     */
    public static final String NOFITEM = "nofitem";

    private LayoutInflater inflater;

    /**
     * The context is used for resources, preferences and toasts, and is cast to PlaceOrderN and
     * Activity; the activity is used only to get the layout inflater.
     */
    public PlaceOrderAdapterN(Context context, Activity activity, List<GC> data3) {
        this.context = context;
        this.activity = activity;
        this.gcItems = data3;
    }

    @Override
    public int getCount() {
        return gcItems.size();
    }

    @Override
    public Object getItem(int location) {
        return gcItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched once on the first bind and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is; a new one is inflated only when the list gives none.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.payment_mode, null);
        GC m = gcItems.get(position);



        TextView korki = (TextView) convertView.findViewById(R.id.rank);
        korki.setText(m.getSelpr());
        // Runs on every bind, recycled rows included, so scrolling replays the bounce each time a
        // row is shown.
        YoYo.with(Techniques.BounceInRight)
                .duration(700)
                .playOn(convertView.findViewById(R.id.rank));

        // The listener ignores position, so every row triggers the same confirmation.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfOrder();
            }
        });
        return convertView;
    }

    private void ConfOrder() {
        String icudz = context.getResources().getString(R.string.url);
        // The endpoint is the base URL from the string resource followed by a fixed path.
        String cudz = icudz + "android/bobcnfmcodr.php";

        RequestQueue request1;
        request1 = AppController.getInstance().getRequestQueue();
        // The null params argument is not used; the constructor builds its own field map right
        // here, at tap time.
        CustomJsonRequest ord = new CustomJsonRequest(Request.Method.POST, cudz,
                null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                // Every element's stat is toasted in turn and overwrites stat, so only the last
                // element decides the outcome; for example, ["Fail","Success"] counts as success.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject arr = response.getJSONObject(i);
                        stat = arr.getString("stat");
                        Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // matches needs the whole string to fit the pattern, and "Success" has no regex
                // metacharacters, so this is an exact, case-sensitive comparison: "success" or
                // "Success " fail.
                if (stat != null && stat.matches("Success")) {
                    Toast.makeText(context, "Successfully Placed The Order", Toast.LENGTH_SHORT).show();
                    // This must come before RemoveCudz: the notify request reads the stored order
                    // ids inside its constructor, so it captures them before they are removed.
                    manotific();
                    RemoveCudz();
                    RemoveNF();
                    Intent f = new Intent(context, SuccessFully.class);
                    context.startActivity(f);
                    ((Activity) context).finish();
                } else {
                    Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and parse failures are logged and get the same retry toast.
                VolleyLog.d("Error: " + error.getMessage());
                Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
            }

        }) {
            // the server answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // This override replaces CustomJsonRequest's JSONObject parsing, so the listener
                // above receives a JSONArray.
                Response<JSONArray> restResponse;

                try {

                    // The charset comes from the response's Content-Type header, with Volley's
                    // default used when the header names none.
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    restResponse = Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    // Both failure kinds become a ParseError, which reaches the error listener and
                    // shows the retry toast.
                    restResponse = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    restResponse = Response.error(new ParseError(je));
                }
                return restResponse;
            }
        };
        // Queued on the shared app-wide queue; Volley runs the request in the background and calls
        // the listeners back on the main thread.
        request1.add(ord);

    }

    /**
     * Sends the name, phone, email and order ids to a second endpoint; the reply is ignored and
     * failures are only logged.
     */
    private void manotific() {
        String hel = context.getResources().getString(R.string.url);
        String leo = hel + "android/manot.php";
        RequestQueue request;
        request = AppController.getInstance().getRequestQueue();

        CustomJsonNRequest req = new CustomJsonNRequest(Request.Method.POST, leo,
                null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("Error: " + error.getMessage());
            }

        }) {
            // the server answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response<JSONArray> restResponse;

                try {

                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    restResponse = Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    restResponse = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    restResponse = Response.error(new ParseError(je));
                }
                return restResponse;
            }
        };

        request.add(req);
    }

    /**
     * A raw Volley request whose POST form fields are fixed when it is constructed, so later
     * changes to preferences or activity fields do not affect it.
     */
    public class CustomJsonNRequest extends Request

    {
        private Response.Listener listener;
        Map<String, String> params;


        public CustomJsonNRequest(int method, String url, Map<String, String> params,
                                  Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Writes the adapter's own fields, not locals, so constructing a request also updates
            // the outer state.
            orderIds = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE).getString(CODZ, "");
            // The value stored under EMAIL_ID in "EmDetails" is sent as both "eme" and "ui".
            registrationId = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");
            String locNam = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");

            // Missing preference values arrive as empty strings, not nulls.
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("csdt", locNam);
            // Throws ClassCastException unless the context is a PlaceOrderN.
            params1.put("nme", ((PlaceOrderN) context).nmsts);
            params1.put("phe", ((PlaceOrderN) context).phts);
            params1.put("eme", registrationId);
            params1.put("oi", orderIds);
            params1.put("ui", registrationId);

            this.params = params1;
            listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Hands over whatever parseNetworkResponse produced, with no type check; the anonymous
            // subclasses make that a JSONArray.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley form-encodes this map as the POST body.
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response restResponse;

            try {

                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // The default parse expects a JSON object; the requests created in manotific and
                // ConfOrder override it to parse an array.
                restResponse = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                restResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                restResponse = Response.error(new ParseError(je));
            }
            return restResponse;
        }
    }


    /**
     * Same scheme as CustomJsonNRequest, but it also sends the delivery location, the address
     * fields and the chosen date and time.
     */
    public class CustomJsonRequest extends Request

    {
        private Response.Listener listener;
        Map<String, String> params;


        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            orderIds = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE).getString(CODZ, "");
            registrationId = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");
            String locNam = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");

            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("csdt", locNam);
            params1.put("wod", ((PlaceOrderN) context).wod);
            params1.put("slat", ((PlaceOrderN) context).slat);
            params1.put("slong", ((PlaceOrderN) context).slong);
            params1.put("nme", ((PlaceOrderN) context).nmsts);
            params1.put("phe", ((PlaceOrderN) context).phts);
            // The date and time are read from the activity's text views when the request is built,
            // which is when the row is tapped.
            params1.put("dts", ((PlaceOrderN) context).para3e.getText().toString());
            params1.put("tms", ((PlaceOrderN) context).para3et.getText().toString());
            params1.put("eme", registrationId);
            params1.put("landmarke", ((PlaceOrderN) context).lmts);
            params1.put("ade", ((PlaceOrderN) context).adrsts);
            params1.put("pine", ((PlaceOrderN) context).pints);
            params1.put("statee", ((PlaceOrderN) context).stts);
            params1.put("citye", ((PlaceOrderN) context).ctts);
            params1.put("oi", orderIds);
            params1.put("ui", registrationId);

            this.params = params1;
            listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response restResponse;

            try {

                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                restResponse = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                restResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                restResponse = Response.error(new ParseError(je));
            }
            return restResponse;
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * later reads in this process see the key as gone.
     */
    public void RemoveCudz() {
        SharedPreferences settings = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(CODZ).apply();
    }

    /**
     * Clears the stored item count once an order succeeds, using the same file-and-key scheme as
     * RemoveCudz.
     */
    public void RemoveNF() {
        SharedPreferences settings = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(NOFITEM).apply();
    }

}
