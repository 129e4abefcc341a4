/*
 * Shows grocery items fetched from a server in a two-column staggered grid. When the view is
 * created, it reads its two arguments, shows a loading dialog and queues one POST request. The
 * request's form fields come from those arguments, a stored location name and the paging fields.
 * The answer is parsed as a JSON array and turned into GIT items that replace inspoList, and then
 * the adapter redraws. The dialog closes on success, on error or on destroy. The host activity
 * must implement OnDataPass, which passData uses to send strings to it.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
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

public class OneFragment extends Fragment {
    /**
     * Set in onAttach; passData must not be called before attach.
     */
    OnDataPass dataPasser;
    private ItemsAdapter adapter;
    Context context;
    private String vse;
    private String mhd;
    private String url;
    private ProgressDialog pDialog;
    /**
     * Backs the adapter directly, so changes made here show after notifyDataSetChanged.
     */
    private List<GIT> inspoList = new ArrayList<GIT>();
    private RecyclerView listview;
    public static final String LOC_NAM = "lOcNam";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String MNTA = "mnth";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_ID = "lOcId";
    public static final String DTA = "dts";
    private StaggeredGridLayoutManager layoutManager;
    private int currentPage = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host does not implement OnDataPass.
        dataPasser = (OnDataPass) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        // This cast requires the host to be a ScrollableTabsActivity; any other host throws here.
        ScrollableTabsActivity activity = (ScrollableTabsActivity) getActivity();

        // Arguments must be set when the fragment is made; "hd" becomes the request's scat field
        // and "mhd" its cat field.
        vse = getArguments().getString("hd");
        mhd = getArguments().getString("mhd");

        listview = (RecyclerView) getView().findViewById(R.id.listview);
        adapter = new ItemsAdapter(inspoList, getActivity());
        // Two columns with vertical scrolling; item heights may differ.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);
        listview.setAdapter(adapter);

        // Progress dialog
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();
        SharedPreferences st = getActivity().getSharedPreferences("StDetails", Context.MODE_PRIVATE);
        SharedPreferences ct = getActivity().getSharedPreferences("CtDetails", Context.MODE_PRIVATE);
        st.getString("stt", "");
        ct.getString("ctt", "");
        getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("regId", "");
        int randomValue = new Random().nextInt(9) + 1;
        // Paging restarts on each view creation, so the request built below asks for offset 0 with
        // size 10.
        pageOffset = 0;
        pageSize = 10;
        url = "http://www.shop.example/hgghfhtyyuWEuoioihjhkh/tbl_grauceri_n.php";
        // The request goes on the application's one queue.
        AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null,
					/* On response */
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonarray) {
                        hidePDialog();
                        // A view created again loads again; its answer replaces the rows kept in the list.
                        inspoList.clear();
                        // Parsing json
                        for (int i = 0; i < jsonarray.length(); i++) {
                            // Each object is parsed on its own, so a missing key in one object
                            // drops only that item.
                            try {

                                JSONObject obj = jsonarray.getJSONObject(i);
                                GIT item = new GIT();
                                item.setSela(obj.getString("sela"));
                                item.setBran(obj.getString("bran"));
                                item.setNms(obj.getString("nms"));
                                item.setSubty(obj.getString("subtype"));
                                item.setThumbnailUrl(obj.getString("imgurlon"));
                                item.setCati(obj.getString("cati"));
                                item.setCuds(obj.getString("codu"));
                                item.setMrpcu(obj.getString("prcu"));
                                item.setPrcu(obj.getString("sprcu"));
                                item.setQntry(obj.getString("qntry"));
                                item.setSlrid(obj.getString("slrid"));
                                item.setImonf(obj.getString("imonf"));
                                item.setTyp(obj.getString("type"));

                                inspoList.add(item);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Redraws once, after the whole array has been parsed.
                        adapter.notifyDataSetChanged();
                    }
                },
					/* Error handler */
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list keeps its previous items and only the dialog is
                        // closed.
                        VolleyLog.d("Error: " + error.getMessage());
                        hidePDialog();
                    }
                }) {
            // The server answers with an array, so parse the body as a JSONArray
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // This override replaces the inner class's object parsing, so the listener
                // receives a JSONArray. The body is decoded with the header charset, or ISO-8859-1
                // when none is named; invalid JSON or a bad charset becomes a ParseError sent to
                // the error listener.
                Response responses;
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    responses = Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    responses = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    responses = Response.error(new ParseError(je));
                }
                return responses;
            }
        });
    }

    int current_page = 0;

    /**
     * Implemented by the host activity to receive strings from this fragment.
     */
    public interface OnDataPass {
        public void onDataPass(String data);
    }

    public void passData(String data) {
        dataPasser.onDataPass(data);
    }

    /**
     * pageOffset is sent as "co" and pageSize as "kmf".
     */
    int pageSize;
    int pageOffset;
    ProgressDialog mProgressDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the fragment goes away.
        hidePDialog();

    }

    /**
     * Nulling the field makes repeat calls do nothing, since both the success and error paths and
     * onDestroy call this.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    JSONArray jsonarray;
    JSONObject jsonobject;
    ArrayList<HashMap<String, String>> arraylist;

    /**
     * Builds its form parameters once, in the constructor, from fragment fields and stored
     * preferences; the requestparams argument is not read. Because the constructor calls
     * getActivity, the request must be created while the fragment is attached.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> requestparams, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The location name comes from the preferences file and key both named LOC_NAM; an
            // empty string is sent when none is stored.
            SharedPreferences lNamm = getActivity().getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String locNam = lNamm.getString(LOC_NAM, "");

            params.put("csdt", locNam);
            params.put("sdt", "Odisha");
            params.put("cati", "Grocery");
            params.put("scat", vse);
            params.put("cat", mhd);
            params.put("co", String.valueOf(pageOffset));
            params.put("kmf", String.valueOf(pageSize));
            // Advancing after the put means the offset sent is the one before this request: the
            // first request sends co=0, kmf=10 and leaves pageOffset at 10.
            pageOffset += 10;
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object o) {
            // Passes whatever parseNetworkResponse produced to the listener without a check; with
            // the subclass in onViewCreated, that is a JSONArray.
            listener.onResponse(o);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley sends this map as the form-encoded POST body.
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // Without an override, this parses the body as one JSON object; the request built in
            // onViewCreated replaces it.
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
