/*
 * Shows a list of type names for one category and subcategory, fetched from the server, where
 * tapping a name moves the host activity's view pager. When the view is created, the fragment
 * reads the two values from its arguments and attaches an adapter that holds the same list object
 * as the fragment. It then queues a POST request whose form fields come from those values and a
 * stored location name. The response array refills that shared list and the adapter is told to
 * redraw, while an error only hides the spinner. The arguments must be read before the request is
 * built, because its constructor copies them into the body.
 */
package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import android.widget.Spinner;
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
import com.android.volley.toolbox.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseFragment extends Fragment {
    public static final String LOC_NAM = "lOcNam";
    private ProgressDialog pDialog;
    Context context;
    int current_page = 0;
    private BrowseFragmentAdapter adapter;
    ProgressBar progressBar;
    private String category;
    private String subCategory;
    RecyclerView recyclerView;
    private TextView sortView;
    private ListView listView;
    ListView listview;
    ProgressDialog mProgressDialog;
    JSONObject jsonobject;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;
    public static final String NMS = "Naam";
    public static final String REG_ID = "regId";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String EMAIL_ID = "eMailId";
    public static final String GNDA = "Gndr";
    public static final String DTA = "dts";
    public static final String PHN = "Phun";
    public static final String LOC_ID = "lOcId";
    public static final String MNTA = "mnth";
    private String url;
    /**
     * The adapter is given this list object itself, so rows added here appear once
     * notifyDataSetChanged is called. It is changed only inside the response callback, which
     * Volley runs on the main thread.
     */
    private List<GIT> inspoList = new ArrayList<>();



    public BrowseFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the sort text, the recycler view and the progress bar that
        // onViewCreated looks up.
        View rootView = inflater.inflate(R.layout.fragment_cheese_list,
                container, false);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // The fragment must be created with an arguments bundle, or getArguments returns null and
        // this line throws. "hd" fills the subcategory and "mhd" the category; both are later sent
        // as form fields.
        subCategory =  getArguments().getString("hd");
        category = getArguments().getString("mhd");
        sortView = (TextView) getView().findViewById(R.id.sort);
        sortView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar1);
        // The spinner stays visible until either the success or the error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new BrowseFragmentAdapter(getActivity(),inspoList);
        recyclerView.setAdapter(adapter);

        SharedPreferences shrdpref =  getActivity().getSharedPreferences("StDetails", Context.MODE_PRIVATE);
        SharedPreferences shrdcat =  getActivity().getSharedPreferences("CtDetails", Context.MODE_PRIVATE);
        SharedPreferences shrdcat2 =  getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String storedregId = shrdcat2.getString(REG_ID, "");

        final Random rand = new Random();

        // random integer from 1 to 9
        int x = rand.nextInt(9) + 1;
        // The base resource string and the path are joined with no separator, so the resource
        // value must carry its own trailing slash.
        url = getActivity().getResources().getString(R.string.url)+"android/type.php";
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        // The null params argument is not used, because the request's constructor builds its own
        // form fields from category and subCategory. Those fields must therefore be set before
        // this line runs.
        CustomJsonRequest req = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                    progressBar.setVisibility(View.GONE);
                    // A view created again loads again; its answer replaces the rows kept in the list.
                    inspoList.clear();
                    GIT item;
                    // Each element should be an object with a "ptyp" string. For example,
                    // [{"ptyp":"Cakes"},{"ptyp":"Flowers"}] gives two rows. If an element lacks
                    // the key, the exception is printed and a GIT with no name is still added, so
                    // the row count always equals the array length.
                    for (int i = 0; i < response.length(); ++i) {
                        item = new GIT();
                        try {
                            item.setNms(response.getJSONObject(i).getString("ptyp"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        inspoList.add(item);

                    }
                    // A full refresh is used because the whole list was cleared and rebuilt.
                    adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is left as it was, so rows from an earlier load stay on
                // screen.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);    // hide the progress bar
            }
        }) {
            // this endpoint answers with an array, so parse the body as a JSONArray
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // The bytes are decoded with the charset from the response headers. The base
                // class's version would build a JSONObject, which the array listener above could
                // not accept. A bad charset or malformed JSON becomes a ParseError, which Volley
                // passes to the error listener.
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

        // The shared queue comes from the application singleton, so the request outlives this view
        // and its callback may run after the view is gone.
        queue.add(req);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * The field is set to null after dismissing, so a repeated call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }




    /**
     * Renders each GIT as a single name row. Tapping a row selects the pager page one past that
     * row's position.
     */
    public static class BrowseFragmentAdapter extends RecyclerView.Adapter<BrowseFragmentAdapter.ViewHolder> {
        public static final String NMS = "Naam";
        public static final String REG_ID = "regId";
        public static final String CTT = "ctt";
        public static final String STT = "stt";
        public static final String EMAIL_ID = "eMailId";
        public static final String GNDA = "Gndr";
        public static final String DTA = "dts";
        public static final String PHN = "Phun";
        public static final String MNTA = "mnth";
        int cv;
        int cvf;
        private List<GIT> gitItems;
        public GIT localGIT;
        public ListView listview;
        View loadMoreView;
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            TextView textViewName;
            ArrayAdapter localArrayAdapter;
            public String mBoundString;
            Button localButton;
            TextView localTextView2;
            private String pas;
            private String pot;
            private String qny;
            private String itemSelected;
            private String item;
            Spinner spinner;
            public List<String> separated_n;
            public List<String> separated_q;
            public List<String> separated_p;
            int selectedPos;
            ProgressBar progressBar;
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            Context context;
            ScrollableTabsActivity activity;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                context = view.getContext();
                // The cast requires the rows to be inflated inside a ScrollableTabsActivity. Any
                // other host makes holder creation throw a ClassCastException.
                activity = (ScrollableTabsActivity)view.getContext();
                textViewName = ((TextView) view.findViewById(R.id.rank));
            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
        ProgressDialog mProgressDialog;
        JSONObject jsonobject;
        JSONArray jsonarray;
        ArrayList<HashMap<String, String>> arraylist;
        private String category;
        private String subCategory;
        private String url;
        private ProgressDialog pDialog;
        Context context;
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        int current_page = 0;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        /**
         * The caller's list is kept itself rather than copied, so changes the fragment makes show
         * up after a notify call.
         */
        public BrowseFragmentAdapter(Context context, List<GIT> items) {
            gitItems = items;
        }

        private List<GIT> inspoList = new ArrayList<>();

        @Override
        public BrowseFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_seven, parent, false);
            return new BrowseFragmentAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The row count comes from gitItems, so position is always within its bounds here.
            GIT item = this.gitItems.get(position);
            holder.textViewName.setText(item.getNms());



            // The listener captures the position from this bind, so tapping the row at position 2
            // selects page 3. The pager is looked up in the host activity on each tap, so that
            // activity's layout must contain R.id.viewpager.
            holder.textViewName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewPager vp =  (ViewPager) holder.activity.findViewById(R.id.viewpager);
                    vp.setCurrentItem(position+1);
                }

            });


        }

        @Override
        public int getItemCount() {
            return gitItems.size();
        }
    }

    /**
     * A raw Volley request that sends a fixed set of form fields and by default parses the body as
     * one JSON object. It is an inner class because its constructor reads the hosting fragment's
     * activity, category and subcategory.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;
        public CustomJsonRequest(int method, String url,
                                 Map<String, String> params,Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Reads the location name from the preferences file named LOC_NAM, stored under the
            // same key, with an empty string if nothing was saved. getActivity must be non-null,
            // so the request must be built while the fragment is attached.
            String locan =  getActivity().getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> params1 = new HashMap<String, String>();
            // The map holds three form keys: csdt for location, scat for subcategory and cat for
            // category.
            params1.put("csdt", locan);
            params1.put("scat", subCategory);
            params1.put("cat", category);
            this.params = params1;
            listener = reponseListener;
        }
        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the object returned by
            // parseNetworkResponse. The listener is cast-free, so it receives whatever type that
            // method produced.
            listener.onResponse(response);

        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError
        {
            // For a POST request Volley encodes this map as the form-urlencoded request body.
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // A top-level array body fails here with a JSONException, which is why the
                // fragment's request overrides this method.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

    }
}
