/*
 * Loads the list of brand filter choices from the server and shows them as tickable rows. When the
 * view is created, the host intent's hd, mhd and type extras and the saved city name are posted to
 * the filter endpoint. Each element of the JSON array that comes back becomes one Inspoar titled
 * from its "bran" field, in a list shared by object with Filter_Frag_Adapter. A progress dialog
 * covers the wait and is dismissed on success, on error or when the fragment is destroyed. The
 * static fltr list holds the ticked brand titles and is shared with the adapter and the Filters
 * activity.
 */
package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filter_Frag extends Fragment {

    int current_page = 0;
    private Filter_Frag_Adapter adapter;
    /**
     * Same list object the adapter reads, so filling it and then calling notifyDataSetChanged is
     * how rows appear on screen.
     */
    private List<Inspoar> inspoList = new ArrayList<Inspoar>();
    ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * Static, so every Filter_Frag instance, the adapter and Filters all see one list of chosen
     * brand titles, kept for the life of the process.
     */
    public static ArrayList<String> fltr = new ArrayList<String>();
    private String hd;
    private String mhd;
    private String type;
    private String stt;
    private String ctt;

    public static final String MyPREFERENCES = "MyUserChoice" ;
    ListView listview;
    // Declare Variables
    ArrayList<HashMap<String, String>> arraylist;
    JSONArray jsonarray;
    JSONObject jsonobject;
    SharedPreferences sharedpreferences;
    /**
     * Serves both as the preferences file name and as the key inside that file where the city name
     * is read.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String EMAIL_ID = "eMailId";

    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String REG_ID = "regId";

    private ListView listView;

    ProgressDialog mProgressDialog;
    private ProgressDialog pDialog;
    Context context;
    private String url;
    private String registrationId;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fltfrag, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context=getActivity();
        // The three extras must be read before the request is built, because CustomJsonRequest's
        // constructor copies these fields into its body parameters.
        hd = getActivity().getIntent().getStringExtra("hd");
        mhd = getActivity().getIntent().getStringExtra("mhd");
        type = getActivity().getIntent().getStringExtra("type");
        listview = (ListView) getView().findViewById(R.id.listview);
        // The adapter gets the activity as both its Context and its Activity; the list starts
        // empty and fills only when the response arrives.
        adapter = new Filter_Frag_Adapter(getActivity(), getActivity(),inspoList);
        listview.setAdapter(adapter);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();

        Random random = new Random();
        int i1 = random.nextInt(10 - 1) + 1;
        url = getResources().getString(R.string.url) + "android/tbl_filter_items.php";
        // Uses the application-wide Volley queue; Volley delivers callbacks on the main thread, so
        // the list and adapter can be touched directly in them.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // A null params map is passed; the POST body comes from the fields read above, through
        // getParams.
        CustomJsonRequest request = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {


            @Override
            public void onResponse(JSONArray response) {


                hidePDialog();
                // A view created again loads again; its answer replaces the rows kept in the list.
                inspoList.clear();

                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    // A malformed element, or one without "bran", is skipped on its own and the
                    // remaining elements still load.
                    try {

                        JSONObject obj = response.getJSONObject(i);
                        Inspoar rev = new Inspoar();
                        rev.setTitle(obj.getString("bran"));

                        inspoList.add(rev);

                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // notifying list adapter about data changes
                // so that it renders the list view with updated data
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is left as it was, so a failed first load shows an empty list once the
                // dialog is gone.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();

            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString =
                            new String(response.data,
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

        // Adding request to request queue
        requestQueue.add(request);

    }
    /**
     * Raw-typed Volley request that sends form parameters and passes whatever its parser produced
     * straight to the listener, so the listener's type must match the parser in use.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener responseListener,
                                 Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // Needs the fragment attached, since getActivity() supplies the preferences; with no
            // city saved, csdt is posted as an empty string.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String city = sharedPreferences.getString(LOC_NAM, "");
            // The params argument is not read; the map always holds csdt, hd, mhd and type, and
            // the last three are null when those extras were absent.
            this.params = new HashMap<String, String>();
            this.params.put("csdt", city);
            this.params.put("hd", hd);
            this.params.put("mhd", mhd);
            this.params.put("type", type);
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

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString =
                        new String(response.data,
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the fragment goes away before the request answers.
        hidePDialog();
    }

    // function to hide the pDialog
    private void hidePDialog() {
        // Nulling the field makes later calls do nothing, so both the response callbacks and
        // onDestroy can call this in any order.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

    }
    /**
     * Returns the static list itself, not a copy, so a caller that clears or fills it changes the
     * shared selection.
     */
    public static ArrayList<String> getArrayList() {
        return fltr;
    }
}
