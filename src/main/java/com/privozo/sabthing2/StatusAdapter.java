/*
 * Binds each GIT order line, from a list shared with Status, to a row showing its price, name,
 * quantity, status, image, weight field and id, and wires two buttons per row. The status text
 * decides which buttons appear. Cancel asks for confirmation and then posts to the cancel
 * endpoint, while the invoice button posts to the invoice endpoint at once. The click handlers
 * store the row's values in the cudz and pcod fields just before building a CustomJsonRequest, and
 * its constructor reads those fields. Each reply is a JSON array whose last "stat" decides the
 * toast.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatButton;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<GIT> gcItems;
    private List<GIT> ssItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Context context;
    ArrayList<HashMap<String, String>> data;
    /**
     * Overwritten with the saved email each time a request is built.
     */
    String registrationId;
    HashMap<String, String> resultp = new HashMap<String, String>();
    /**
     * Shared by both buttons on every row; it holds the outcome of whichever reply was handled
     * last.
     */
    private String stat;
    /**
     * Together with cudz, set by a click handler and read by the next CustomJsonRequest
     * constructor; both keep the last clicked row's values until another click.
     */
    private String pcod;
    private String cudu;
    private String cudz;
    private String sfo;
    private String nofitems;
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String CODZ = "orderids";
    public static final String NOFITEM = "nofitem";

    /**
     * context must be an Activity, because it builds an AlertDialog and is cast to Activity to
     * close the screen after a cancel; Status passes itself for both arguments.
     */
    public StatusAdapter(Context context, Activity activity,

                         List<GIT> gcItems) {
        this.context = context;
        this.activity = activity;
        this.gcItems = gcItems;
    }

    @Override
    public int getCount() {
        // Reads the live list, so rows added by Status appear once it calls notifyDataSetChanged.
        return gcItems.size();
    }

    @Override
    public Object getItem(int location) {
        return gcItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The field initializer already asked AppController; this retries only if that gave null.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are reused when possible, which is why everything below sets or resets each view
        // instead of assuming a fresh layout.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.statusg, null);

        // getting the order item for the row
        final GIT m = gcItems.get(position);
        TextView price = (TextView) convertView.findViewById(R.id.prc);
        price.setText(m.getPrcu());

        TextView name = (TextView) convertView.findViewById(R.id.prna);
        name.setText(m.getNpr());

        TextView qny = (TextView) convertView.findViewById(R.id.wt);
        qny.setText(m.getQntry());

        TextView statView = (TextView) convertView.findViewById(R.id.rmvbtn);

        statView.setText(m.getStat());
        // A recycled row may have hidden these for an earlier line; each line starts with all shown.
        convertView.findViewById(R.id.cancel_order).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.invoice_order).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.strut).setVisibility(View.VISIBLE);

        // matches takes a regular expression that must cover the whole string, so only an exact
        // "Processed" or "Delivered" hides cancel; "Delivered " with a trailing space keeps every
        // button.
        if (m.getStat().matches("Processed") || m.getStat().matches("Delivered")) {
           AppCompatButton rma = (AppCompatButton) convertView.findViewById(R.id.cancel_order);
            rma.setVisibility(View.GONE);
            View strt = (View) convertView.findViewById(R.id.strut);
            strt.setVisibility(View.GONE);
        }

        // A cancelled line hides all three views; no status can satisfy both this check and the
        // one above.
        if (m.getStat().matches("Cancelled")) {
            AppCompatButton layout = (AppCompatButton) convertView.findViewById(R.id.invoice_order);
            layout.setVisibility(View.GONE);
            AppCompatButton rma = (AppCompatButton) convertView.findViewById(R.id.cancel_order);
            rma.setVisibility(View.GONE);
            View strt = (View) convertView.findViewById(R.id.strut);
            strt.setVisibility(View.GONE);
        }

        NetworkImageView primg = (NetworkImageView) convertView.findViewById(R.id.primg);
        // The thumbnail value is appended to the configured base URL after "Limages/"; with
        // thumbnail a.jpg, base B becomes B + "Limages/a.jpg".
        primg.setImageUrl(context.getResources().getString(R.string.url) + "Limages/"+ m.getThumbnailUrl(), imageLoader);

        // Setting a listener on a reused row replaces the old one, so each tap acts on the line
        // the row currently shows.
        AppCompatButton remvbt = (AppCompatButton) convertView.findViewById(R.id.cancel_order);
        remvbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stored before the request is built, because the CustomJsonRequest constructor
                // reads these fields. getSlrid holds the value Status copied from its "tys" extra,
                // and getSlrd holds the line's "pid".
                cudz = m.getSlrid();
                pcod = m.getSlrd();
                // Building a dialog needs an activity context; Status supplies itself here.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Are You Sure You Want To Cancel This Order?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // The request is built only after Yes is chosen, so declining the dialog
                        // sends nothing.
                        String url = context.getResources().getString(R.string.url) + "android/Crcrodrcncl_n.php";

                        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

                        CustomJsonRequest req = new CustomJsonRequest(Request.Method.POST, url,
                                null, new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // Only the last element's "stat" counts, and an element without
                                // "stat" is skipped. An earlier request's stat is not kept.
                                stat = null;
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        JSONObject obj = response.getJSONObject(i);
                                        stat = obj.getString("stat");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // An empty array, or one in which no element had "stat", leaves
                                // stat null and counts as failure.
                                if (stat != null && stat.matches("Success")) {

                                    // On success the whole Status screen closes instead of
                                    // updating the row, so the new status shows only when it is
                                    // opened again.
                                    Toast.makeText(context, "Successfully Cancelled The Product", Toast.LENGTH_SHORT).show();
                                    ((Activity) context).finish();

                                } else {

                                    Toast.makeText(context, "Sorry!!! Unable To Cancel, Please Try Again", Toast.LENGTH_SHORT).show();

                                }


                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network and parse failures get the same retry toast.
                                VolleyLog.d("Error: " + error.getMessage());
                                Toast.makeText(context, "Sorry!!! Unable To Cancel, Please Try Again", Toast.LENGTH_SHORT).show();

                            }
                        }) {
                            // the cancel endpoint answers with a JSON array
                            @Override
                            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                                Response res;
                                try {
                                    // Uses the same charset decode as Status. The array parse
                                    // replaces the base object parse so the JSONArray listener
                                    // gets the type it expects.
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

                        // The request goes on the app-wide queue, so the reply can arrive after
                        // this row has been reused; the handlers touch only context and the shared
                        // stat field, not the row's views.
                        requestQueue.add(req);


                    }

                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only closes the dialog; no request is built.
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        AppCompatButton sendbt = (AppCompatButton) convertView.findViewById(R.id.invoice_order);
        sendbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set the same way as for cancel. No confirmation is asked here, so each tap sends
                // a new request.
                cudz = m.getSlrid();
                pcod = m.getSlrd();
                String url = context.getResources().getString(R.string.url) + "android/Crcrodrinvc_n.php";

                RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

                CustomJsonRequest req = new CustomJsonRequest(Request.Method.POST, url,
                        null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Resets the shared result so that an earlier cancel or invoice reply
                        // cannot count as this one's success.
                        stat = null;
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                stat = obj.getString("stat");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Applies the same last-element rule as cancel, but success only shows a
                        // toast and the screen stays open.
                        if (stat != null && stat.matches("Success")) {

                            Toast.makeText(context, "You Will Receive Your Invoice Shortly!!! Please Check Your Mail", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(context, "Sorry!!! Unable To Send Request, Please Try Again", Toast.LENGTH_SHORT).show();

                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        Toast.makeText(context, "Sorry!!! Unable To Send Request, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    // the invoice endpoint answers with a JSON array
                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        Response res;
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

                requestQueue.add(req);


            }
        });

        // The else branch clears text that a reused row may still show from an earlier line.
        if (m.getWet() != null) {
            TextView tum = (TextView) convertView.findViewById(R.id.num);
            tum.setText(m.getWet());
        } else {
            ((TextView) convertView.findViewById(R.id.num)).setText("");
        }
        TextView oo = (TextView) convertView.findViewById(R.id.prno);
        oo.setText(m.getId());

        return convertView;
    }



    /**
     * Builds its POST form from the saved location name, the saved email, and cudz and pcod as
     * they are at construction, so a later click cannot change a request that is already built.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int requestMethod, String url,
                                 Map<String, String> params, Response.Listener responseListener,
                                 Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            // Uses the same preference files and keys as Status; a missing value is sent as an
            // empty string.
            SharedPreferences sharedPreferencesl = context.getSharedPreferences(
                    "EmDetails", Context.MODE_PRIVATE);
            registrationId = sharedPreferencesl.getString(EMAIL_ID, "");
            SharedPreferences sharedPreferencesl1 = context.getSharedPreferences(
                    LOC_NAM, Context.MODE_PRIVATE);
            String csdt = sharedPreferencesl1.getString(LOC_NAM, "");
            Map<String, String> parat = new HashMap<String, String>();
            parat.put("csdt", csdt);
            // "oi" carries the clicked row's getSlrid value and "cuds" its getSlrd value, both
            // copied into the fields by the click handler.
            parat.put("oi", cudz);
            parat.put("cuds", pcod);
            parat.put("ui", registrationId);
            this.params = parat;
            this.listener = responseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed result untyped; the anonymous overrides make it a JSONArray to
            // match their listeners.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response res;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // The base parse yields a JSONObject, but both requests built in getView override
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
}
