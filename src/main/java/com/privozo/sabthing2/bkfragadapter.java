/*
 * Supplies a list of category tiles, one per GIT item, each showing the item's name and a GIF
 * fetched from the server by a URL built from that name. Tapping a tile branches on the name.
 * Services opens a fixed list of trades that leads to Delivery_Areas. Celebrations loads
 * subcategories from the server into a dialog that leads to ScrollableTabsActivity, and any other
 * name goes straight to ScrollableTabsActivity. The subcategory load uses the inner
 * CustomJsonRequest, which posts the location name saved in shared preferences. The pDialog field
 * is shared: the click handler shows it, and the response and error callbacks close it through
 * hidePDialog.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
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

public class bkfragadapter extends BaseAdapter {
    /**
     * Taken from the application-wide AppController so all rows share one image loader; getView
     * fetches it again if it is ever null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    ProgressDialog pDialog;
    public static final String LOC_ID = "lOcId";

    /**
     * CustomJsonRequest uses this both as the shared preferences file name and as the key of the
     * stored location name.
     */
    public static final String LOC_NAM = "lOcNam";

    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<String, String>();
    private Activity activity;
    private LayoutInflater inflater;
    private List<GIT> InspoItems;
    Context context;
    /**
     * The list reference is stored as given, so getCount and getView always read its current
     * contents. context builds dialogs and starts activities, and it must be an Activity because
     * the click handlers cast it in order to finish it.
     */
    public bkfragadapter(Context context,Activity activity,List<GIT> InspoItems)
    {
        this.context=context;
        this.activity = activity;
        this.InspoItems = InspoItems;
    }
    @Override
    public int getCount() {
        return InspoItems.size();
    }

    @Override
    public Object getItem(int location) {
        return InspoItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is created on first use and then reused. A non-null convertView is a
        // recycled row, so only new rows are inflated, and every row's views are refilled below.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.bkfrag_item, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView thumbNail = (NetworkImageView) convertView
                .findViewById(R.id.rankim);
        ProgressBar pb = (ProgressBar) convertView
                .findViewById(R.id.pb);

        TextView nms = (TextView) convertView.findViewById(R.id.nmzs);

        // item is final so the click listener created below can still read it when the tile is
        // tapped.
        final GIT item = InspoItems.get(position);
        nms.setText(item.getNms());
        String nm=item.getNms();
        String name = nm;
        // image file name: words of the name joined by underscores
        String[] splitted = name.split(" ");
        StringBuffer sb = new StringBuffer();
        // For example, "Home Cleaning" becomes Home_Cleaning. A double space yields an empty
        // piece, which is skipped. The underscore depends only on the index, though, so " Foo"
        // gives "_Foo".
        for(int i = 0; i < splitted.length; i++) {
            String retrieveData = splitted[i];
            if (retrieveData.trim().length() > 0)
            {
                if (i != 0)
                    sb.append("_");
                sb.append(retrieveData);
            }
        }
        String joined = sb.toString();

        String url = activity.getResources().getString(R.string.url);
        // For "Home Cleaning" this is the url string resource followed by
        // Limages/Home_Cleaninga1.gif.
        url = url+"Limages/"+joined+"a1.gif";
        thumbNail.setImageUrl(url, imageLoader);
        thumbNail.setVisibility(View.VISIBLE);

        // The progress bar is hidden as soon as the URL is set, before the image has loaded,
        // because no load callback is wired up here.
        pb.setVisibility(View.GONE);


        thumbNail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // matches treats its argument as a regular expression over the whole name, so only
                // the exact name Services takes this branch.
                if((item.getNms()== "Services")||(item.getNms().matches("Services")))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Service Type");

                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                            R.layout.select_c);
                    arrayAdapter.add("Electrician");
                    arrayAdapter.add("Carpenter");
                    arrayAdapter.add("Plumber");
                    arrayAdapter.add("Computer");
                    arrayAdapter.add("Mobile");
                    arrayAdapter.add("Security Camera");
                    arrayAdapter.add("Home Cleaning");
                    arrayAdapter.add("Car Wash");
                    arrayAdapter.add("Pest Control");
                    arrayAdapter.add("Event Planning");
                    arrayAdapter.add("Packers n Movers");
                    arrayAdapter.add("Electrical Appliances");
                    arrayAdapter.add("AC n Fridge");
                    arrayAdapter.add("Beautician");
                    arrayAdapter.add("Physiotherapy");
                    arrayAdapter.add("Photography");
                    arrayAdapter.add("Colouring");
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // which is the index of the tapped row, so getItem returns that
                            // trade's label, and it is passed on as the scati extra.
                            String strName = arrayAdapter.getItem(which);
                            Intent ik = new Intent(context, Delivery_Areas.class);
                            ik.putExtra("scati", strName);
                            context.startActivity(ik);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();


                }
                else if(((item.getNms()== "Celebrations")||(item.getNms().matches("Celebrations"))))
                {

                    AlertDialog.Builder builders = new AlertDialog.Builder(context);
                    builders.setTitle("Shop For");

                    // Starts empty and gets rows when the server responds. ArrayAdapter notifies
                    // its list on each add by default, so the dialog that is already showing fills
                    // in.
                    final ArrayAdapter<String> arrayAdapters = new ArrayAdapter<String>(context,
                            android.R.layout.select_dialog_singlechoice);

                    String url = context.getResources().getString(R.string.url);
                    // For the Celebrations tile the path ends in
                    // android/sub_categoriesf.php?q=Celebrations.
                    url = url + "android/sub_categoriesf.php?q=" + item.getNms();
                    // This is the shared field that hidePDialog dismisses and clears when either
                    // callback runs.
                    pDialog = new ProgressDialog(context);
                    pDialog.setMessage("Loading...");
                    pDialog.show();
                    final CustomJsonRequest roadtrips= new CustomJsonRequest(Request.Method.POST,
                            url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray respons) {
                            hidePDialog();

                            JSONArray jArray = respons;
                            // Each element must be an object with a pscat string. An element that
                            // fails is logged and skipped, so the others still appear, and an
                            // empty array leaves the dialog list empty.
                            for (int i = 0; i < jArray.length(); i++) {
                                try {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    arrayAdapters.add(json_data.getString("pscat"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }}}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            hidePDialog();
                        }
                    }) {
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                return Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }

                    };
                    // Each tap queues its request on the application's queue.
                    AppController.getInstance().getRequestQueue().add(roadtrips);

                    // Picking a subcategory passes it as scati and the tapped category as cati,
                    // then finishes the host activity through the Activity cast.
                    builders.setAdapter(arrayAdapters, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapters.getItem(which);
                            Intent ik = new Intent(context, ScrollableTabsActivity.class);
                            ik.putExtra("scati", strName);
                            ik.putExtra("cati", item.getNms());
                            context.startActivity(ik);

                            dialog.dismiss();
                            ((Activity) context).finish();
                        }
                    });
                    builders.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // The dialog is shown at once, while the request may still be in flight.
                    builders.show();
                }
                else {
                // Any other name is sent as a subcategory, with Celebrations as its category.
                Intent ik = new Intent(context, ScrollableTabsActivity.class);
                ik.putExtra("scati",item.getNms());
                ik.putExtra("cati","Celebrations");
                    context.startActivity(ik);
                ((Activity)context).finish();
                }

            }
        });
        return convertView;

    }
    /**
     * A raw-typed Volley request whose body is the form parameters returned by getParams, which
     * Volley reads for POST and PUT. deliverResponse hands the parsed result to the stored
     * listener on the main thread.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int requestMethod, String url, Map<String, String> params,
                                 Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url,errorListener );
            // the passed params are ignored; the stored location name is always sent
            SharedPreferences pref = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
             // An empty string is sent when no location has been saved.
             String csdt = pref.getString(LOC_NAM, "");

            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("csdt", csdt);

            this.params = params1;
            this.listener = responseListener;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response)
        {
            Response respone;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                respone=Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                respone= Response.error(new ParseError(e));
            } catch (JSONException je) {
                respone= Response.error(new ParseError(je));
            }

            return respone;
        }
    }
    /**
     * The field is cleared after dismissing so a later call, from either callback, does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
