/*
 * Shows a vertical list of tappable item images fetched from the server. onViewCreated sets up the
 * RecyclerView over inspoList and queues one POST request whose body carries the saved location
 * name. The response array becomes GIT rows, inspoList is refilled in place, and the adapter is
 * told to redraw. SubItemsListAdapter reads that same list object. Tapping an image opens one of
 * two screens, chosen by the row's typ value.
 */
package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hkfragment extends Fragment {
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String NMS = "Naam";
    public static final String CTT = "ctt";
    public static final String PHN = "Phun";
    public static final String DTA = "dts";
    public static final String GNDA = "Gndr";
    public static final String STT = "stt";
    public static final String MNTA = "mnth";
    ListView listview;
    JSONArray jsonarray;
    JSONObject jsonobject;
    ProgressDialog mProgressDialog;
    ArrayList<HashMap<String, String>> arraylist;
    private String mhd;
    int cv;
    int cvf;

    int current_page = 0;

    ProgressBar progressBar;

    Context context;

    RecyclerView recyclerView;
    private String type;
    private String url;
    private String vse;

    private ProgressDialog pDialog;

    /**
     * A Volley request with raw types. Its posted form fields are fixed at construction, and
     * responses go straight to the given listener. Its own parsing yields a JSONObject unless a
     * subclass overrides parseNetworkResponse.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            // The location name saved under LOC_NAM becomes the csdt field. The params argument
            // does not reach the body, which is built here. getActivity must be non-null when this
            // runs.
            String avl= getActivity().getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map params1 = new HashMap();
            params1.put("csdt", avl);
            params1.put("sdt", "Odisha");
            // Adds 10 to the fragment's cv on each construction. onViewCreated zeroes cv first, so
            // after its one request cv is 10.
            cv+=10;
            this.params = params1;
            listener = responseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            // The listener is raw, so it receives whatever parseNetworkResponse produced. A
            // listener typed for another class fails here with a ClassCastException.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley encodes this map as the form body of the POST.
            return params;
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response local = null;
            try {
                // Decodes the bytes with the charset named in the response headers before parsing
                // them as JSON.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // The response's cache headers decide how Volley caches this result.
                local = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Decoding and JSON failures both become a ParseError, which Volley passes to the
                // error listener instead of the response listener.
                local = Response.error(new ParseError(e));
            } catch (JSONException e) {
                local = Response.error(new ParseError(e));
            }
            return local;
        }
    }


    private SubItemsListAdapter adapter;

    private LinearLayoutManager layoutManager;
    /**
     * The adapter is given this same list object, so it must be refilled in place, never
     * reassigned, for new rows to show.
     */
    private List<GIT> inspoList = new ArrayList<GIT>();
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain recyclerview and progressBar1, which onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_cheese_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar1);
        // The bar stays visible until one of the two listeners hides it.
        progressBar.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new SubItemsListAdapter(getActivity(), inspoList);
        recyclerView.setAdapter(adapter);
        this.getActivity().getSharedPreferences("StDetails", Context.MODE_PRIVATE);
        this.getActivity().getSharedPreferences("CtDetails", Context.MODE_PRIVATE);
        String regId = this.getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString(REG_ID, "");
        Random rand = new Random();
        // cv restarts at 0 on each view creation, and the request built below raises it to 10.
        cv = 0;
        int n = rand.nextInt(9) + 1;
        cvf = 10;
        url = getActivity().getResources().getString(R.string.url) + "android/between.php";
        // The request goes on the application's queue. The listener expects a JSONArray, which
        // the override below supplies.
        AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                progressBar.setVisibility(View.GONE);
                // A view created again loads again; its answer replaces the rows kept in the list.
                inspoList.clear();

                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    // Each array element becomes one GIT, and a JSONException from one element is
                    // logged and skips only that element, so the remaining rows still load.
                    try {

                        JSONObject obj = response.getJSONObject(i);

                        GIT l = new GIT();

                        // Keys map as follows: qim to thumbnailUrl, qo to codu, qt to cuds, typ to
                        // typ and prn to prcu. A missing key throws and drops that row, and every
                        // other GIT field stays null.
                        l.setThumbnailUrl(obj.getString("qim"));

                        l.setCodu(obj.getString("qo"));
                        l.setCuds(obj.getString("qt"));
                        l.setTyp(obj.getString("typ"));
                        l.setPrcu(obj.getString("prn"));
                        inspoList.add(l);


                    } catch (JSONException e) {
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
                // On error the progress bar is hidden too.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                progressBar.setVisibility(View.GONE);

            }
        }) {
            // this endpoint answers with a JSON array
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                Response local = null;
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // Without this override the base class would hand a JSONObject to a listener
                    // typed for JSONArray.
                    local = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    local = Response.error(new ParseError(e));
                } catch (JSONException e) {
                    local = Response.error(new ParseError(e));
                }
                return local;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it does not outlive the fragment.
        hidePDialog();
    }

    /**
     * Binds each GIT of the given list to an image cell. It keeps the caller's list reference and
     * not a copy, so the fragment's refill followed by notifyDataSetChanged shows up here. The
     * context argument is not stored.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";
        public static final String NMS = "Naam";
        public static final String CTT = "ctt";
        public static final String PHN = "Phun";
        public static final String DTA = "dts";
        public static final String GNDA = "Gndr";
        public static final String STT = "stt";
        public static final String MNTA = "mnth";
        public ListView listview;
        View loadMoreView;
        public GIT currentItem;
        JSONArray jsonarray;
        JSONObject jsonobject;
        ProgressDialog mProgressDialog;
        private ProgressDialog pDialog;
        ArrayList<HashMap<String, String>> arraylist;
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private List<GIT> gitItems;
        Context context;

        private String mhd;
        private String url;
        private String vse;
        int cv;
        int cvf;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<GIT>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;

        public SubItemsListAdapter(Context context, List<GIT> list) {
            this.gitItems = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hkfrag_items, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // RecyclerView passes positions below getItemCount, which is the size of this list.
            final GIT currentItem = gitItems.get(position);

            // Appends the thumbnail name to a fixed image base address. NetworkImageView then
            // loads it through the shared image loader.
            String imageL = "http://www.shophub.example/images/" + currentItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(imageL, holder.imageLoader);
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String typ = currentItem.getTyp();
                    // The first test that holds sends the row to Featured. Because contains is one
                    // of the tests, any typ that includes Multi, such as MultiPack, counts. typ
                    // must not be null, or these calls throw.
                    if ((typ == "Multi")|| (typ.matches("Multi")) || (typ.equals("Multi")) || (typ.contains("Multi"))) {


                        // Featured receives codu under the key mhd and cuds under the key type.
                        Intent ik = new Intent(view.getContext(), Featured.class);
                        String mhd = currentItem.getCodu();
                        ik.putExtra("mhd", mhd);
                        String type = currentItem.getCuds();
                        ik.putExtra("type", type);
                        view.getContext().startActivity(ik);

                    } else{
                        String typ1 = currentItem.getTyp();
                        // Checked only when no Multi test holds. A typ containing Single opens
                        // SingleItemView, and any other value, such as Combo, makes the tap do
                        // nothing.
                        if ((typ1 == "Single") || (typ1.matches("Single")) || (typ1 == "Single") || (typ1.contains("Single"))) {

                            // SingleItemView receives codu under the key codu and cuds under the
                            // key slrd.
                            Intent ik = new Intent(view.getContext(), SingleItemView.class);
                            String mhd = currentItem.getCodu();
                            ik.putExtra("codu", mhd);
                            String slrd = currentItem.getCuds();
                            ik.putExtra("slrd", slrd);
                            view.getContext().startActivity(ik);


                        }

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return gitItems.size();

        }

        public  static  class ViewHolder extends  RecyclerView.ViewHolder{
            public String mBoundString;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            Button button;
            ArrayAdapter arrayAdapter;
            private String qny,pot, pas;
            TextView textView1, textView2,textViewMrp,textViewSp;

            private String itemSelected, item;

            String url;



            /**
             * Taken from the app-wide controller when the holder is created; the constructor asks
             * again if that call gave null.
             */
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            int selectedPos;

            public final View mView;
            public final NetworkImageView mImageView;
            ProgressBar progressBar;
            Context context;
            MainActivity activity;
            public ViewHolder(View view) {
                super(view);
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (NetworkImageView) view.findViewById(R.id.imageViewHero);

                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                context = view.getContext();
                // The view's context must be a MainActivity; any other host makes this cast throw
                // a ClassCastException.
                activity = (MainActivity) view.getContext();



            }
            @Override
            public String toString() {
                // Adds a space and an apostrophe after the default holder description.
                return super.toString() + " '";
            }


        }
    }

    /**
     * Dismisses the dialog and clears the field, so a later call, such as the one from onDestroy,
     * does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
