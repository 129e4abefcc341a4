/*
 * Shows a two-column grid of products for the category passed in the launching intent. Products
 * come from a server script in pages of ten through Volley POST requests, and the user can re-sort
 * by price, open filters, search, or use a navigation drawer. Every product request is a
 * CustomJsonRequest whose constructor reads the shared offset cv, the sort key uptal and the
 * category extras, then adds ten to cv, so building a request is what moves paging forward.
 * Responses are parsed into GIT objects and appended to inspoList, the same list
 * SubItemsListAdapter reads, followed by notifyDataSetChanged. Choosing a sort resets cv, empties
 * the list, and replaces the scroll listener and the adapter.
 */
package com.privozo.sabthing2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout's refresh callback through onRefresh. It also implements
 * AbsListView's scroll callbacks, whose onScroll turns swipe-to-refresh on or off depending on
 * whether the grid has child views.
 */
public class Products extends AppCompatActivity  implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    RecyclerView recyclerView;
    /**
     * Recreated by each sort choice. Response listeners read this field when the response arrives,
     * so they notify whichever adapter is current at that moment.
     */
    private SubItemsListAdapter adapter;
    Context context;
    TextView srt;
    TextView fltr;
    /**
     * vse, mhd and type hold the intent extras hd, mhd and type, read once in onCreate. Every
     * product request sends them as scat, cat and tcat, and the filter button hands them on to
     * Filters.
     */
    private String vse;
    private String mhd;
    private String type;
    /**
     * Cart badge text read from the nofitem preference; an empty value hides the badge.
     */
    private String nofitems;
    /**
     * Offset of the next page. Each CustomJsonRequest sends it as co and then adds 10. It is reset
     * to 0 before every fresh listing so the first request asks from the start.
     */
    int cv;
    /**
     * Sent as kmf. Set to 10 wherever it is assigned, the same step by which cv advances.
     */
    int cvf;
    /**
     * Sort key sent as uprukutaluku: xse for the default order, upruku after Price Low To High,
     * taluku after Price High To Low.
     */
    private String uptal;
    int current_page = 0;
    private TextView tv;
    /**
     * Email stored when onCreate ran; onResume compares it with the current stored value to notice
     * a login or logout.
     */
    private String shownUser;
    ProgressBar progressBar;
    /**
     * Backing list handed to SubItemsListAdapter by reference, so appending here and calling
     * notifyDataSetChanged is how new rows appear. Each sort choice clears it.
     */
    private List<GIT> inspoList = new ArrayList<GIT>();
    JSONObject jsonobject;
    JSONArray jsonarray;
    private String url;
    /**
     * Loading dialog shown by the sort paths. hidePDialog dismisses it and sets it to null, so a
     * second call does nothing.
     */
    private ProgressDialog pDialog;
    @SuppressWarnings("rawtypes")
    ArrayList<HashMap<String, String>> arraylist;
    private boolean loading = true;
    private DrawerLayout mDrawer;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;
    private Toolbar toolbar;
    private String[] valuesc;
    /**
     * Latest non-empty search text. It must be set before a CustomJsonSearchRequest is built,
     * because that constructor copies it into the request parameters.
     */
    private String sfo;
    ProgressDialog mProgressDialog;
    private ImageLoader imageLoader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView crt;
    /**
     * Spinner shown briefly around the drawer's web-page dialogs.
     */
    private ProgressDialog progressDialog;

    //Menu for search
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the search action; choosing it opens the search dialog through
        // loadToolBarSearch.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        // The home arrow acts like back, which here just finishes the activity, and the search
        // action opens the full-screen search dialog. Both cases still fall through to the
        // superclass, whose result is returned.
        switch(id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                loadToolBarSearch();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the toolbar with a back arrow, wires the cart icon, and shows the cart count badge.
     * Called from onCreate before the drawer is built; onResume refreshes the same badge later.
     */
    private void toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_white_24dp));
        tv = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        // The cart icon opens Cart on top of this screen. This activity stays alive, so onResume
        // refreshes the badge when the user comes back.
        crt = (ImageView)findViewById(R.id.cart);
        crt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Products.this,Cart.class);
                startActivity(i);
            }
        });
        // The file and key are both nofitem, the same entry RemoveF removes on logout.
        SharedPreferences prefsc = getSharedPreferences("nofitem", Context.MODE_PRIVATE);
        nofitems = prefsc.getString("nofitem", "");
        // An empty or missing count hides the badge; onResume makes it visible again once a count
        // appears.
        if (TextUtils.isEmpty(nofitems)) {
            tv.setVisibility(View.GONE);
        }else{
            tv.setText(nofitems);
        }

    }
    /**
     * Opens a full-screen dialog with a text field and a suggestion list. The list starts with the
     * names saved under TAKEOFFANDROID/Countries, or empty when none are stored. Each non-empty
     * keystroke sends a search request and may replace the suggestions with the server's answer.
     * Picking a suggestion opens SearchResults and finishes this activity.
     */
    public void loadToolBarSearch(){

        /*---declare Variables ---*/
        ArrayList<String> contactList = SharedPreference.loadList(Products.this, "TAKEOFFANDROID", "Countries");
        // A one-element array, so the chosen list can sit in a final variable that the listeners
        // below can reach.
        final ArrayList<String>[] updatedList = new ArrayList[]{new ArrayList<>()};


        /*---dialog tool bar search propertise---*/
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parentLayout = (LinearLayout)view.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);
        edtToolSearch.setHint("Search for Brand,Name etc.");

    /*---Dialog tool bar search layout---*/
        final Dialog toolbarSearchDialog = new Dialog(Products.this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        // Not cancelable, so the dialog's own back arrow or picking a result is the only way out.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);

        toolbarSearchDialog.show();
        // Set after show so the window already exists; it keeps the keyboard up while the dialog
        // is open.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    /*---Set value search edit changed---*/
        if (contactList == null || contactList.size() <= 0) {
            updatedList[0] = new ArrayList<>();
        }
        else {
            updatedList[0] = contactList;
        }

        final SearchAdapter searchAdapter = new SearchAdapter(Products.this, updatedList[0], false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id)
            {
                // Setting the text fires the TextWatcher below, so one more search request is sent
                // before the dialog closes.
                final String selection = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(selection);
                Intent i = new Intent(Products.this,SearchResults.class);
                i.putExtra("srch",selection);
                startActivity(i);
                toolbarSearchDialog.dismiss();
                // Finishing the listing means back from SearchResults does not return to it.
                Products.this.finish();
                listSearch.setVisibility(View.GONE);
            }
        });
        /*---Set value search edit changed---*/
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // A fresh list for each keystroke, filled only by that keystroke's own response,
                // so results from earlier requests never mix into it.
                final ArrayList<String> filterList = new ArrayList<String>();
                // Cleared text hides both the suggestion list and the empty message without
                // contacting the server.
                if (s.length()<=0){
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
                if (s.length() > 0) {
                    // Must be stored before the request is built. CustomJsonSearchRequest reads
                    // sfo in its constructor, so swapping these steps would send the previous
                    // text.
                    sfo = String.valueOf(s);

                    String urlg = getResources().getString(R.string.url) + "android/search_res.php";
                    // Each keystroke queues its own request and none is cancelled. Responses may
                    // therefore arrive in any order, and the last one to arrive decides what is
                    // shown.
                    AppController.getInstance().getRequestQueue().add(new CustomJsonSearchRequest(Request.Method.POST, urlg, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {


                            for(int k = 0; k < response.length(); k++){


                                JSONObject hdo;
                                try {
                                    hdo = response.getJSONObject(k);
                                    // Each element's taip field becomes one suggestion. An element
                                    // that is not an object, or that lacks the field, is logged
                                    // and skipped.
                                    String hdv = hdo.getString("taip");
                                    filterList.add(hdv);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Prefix test on trimmed, lower-cased text: typing 'Sa ' gives 'sa',
                            // which matches 'Salt' once it is lowered to 'salt'. If any entry
                            // matches, the list is shown and the adapter receives all of
                            // filterList. If none matches, the earlier suggestions stay as they
                            // were.
                            for (int i = 0; i < filterList.size(); i++)

                            if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                listSearch.setVisibility(View.VISIBLE);

                                searchAdapter.updateList(filterList, true);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }) {
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            Response result;
                            try {
                                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                result = Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                result = Response.error(new ParseError(je));
                            }
                            return result;
                        }
                    });





                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    /*---tool bar search close event---*/
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the dialog; this activity and its listing stay.
                toolbarSearchDialog.dismiss();
            }
        });
    /*---tool bar search mic event---*/
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty value, which hides the
                // suggestions.
                edtToolSearch.setText("");
            }
        });
    }

    /**
     * Handles the two sort entries added in onCreateContextMenu. Both items share the sort view's
     * id, so the choice is told apart by its title; matches treats the title as a regex, which for
     * these plain words amounts to an exact comparison. Either sort resets the offset, clears
     * inspoList, rebuilds the grid with a fresh load-more listener and adapter, and posts the
     * first page behind a loading dialog. Any other item resets to the default order.
     */
    public boolean onContextItemSelected(MenuItem item) {

        if(item.toString().matches("Price Low To High")){
            // Ends with uptal as upruku coming from either other order; if it is already upruku it
            // stays that way.
            if (uptal.matches("xse")||uptal.matches("taluku"))
            {
                uptal = "upruku";
            }
            // Must run before any CustomJsonRequest is built below, because the constructor sends
            // cv as the offset: the first page goes out with co=0, after which cv is 10.
            cv=0;
            cvf=10;
            // Emptied before the new order's pages arrive. The adapter shares this list, so
            // otherwise the old rows would stay above the re-sorted ones.
            inspoList.clear();
            GridLayoutManager gridLayoutManager = new GridLayoutManager (this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The previous order's load-more listener goes, so only this order's one pages on.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {

                    String url = getResources().getString(R.string.url) + "android/products.php";
                    AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // Rows are appended, never replaced, so pages pile up in the order
                            // responses arrive. If a key is missing, getString throws, the setters
                            // after it are skipped, and the partly filled GIT is still added.
                            progressBar.setVisibility(View.GONE);
                            // Parsing json
                            for (int i = 0; i < response.length(); i++) {
                                GIT item1 = new GIT();
                                try {

                                    JSONObject items = response.getJSONObject(i);

                                    item1.setSela(items.getString("sela"));

                                    item1.setBran(items.getString("bran"));
                                    item1.setNms(items.getString("nms"));

                                    // URL
                                    item1.setThumbnailUrl(items.getString("imgurlon"));
                                    item1.setCati(items
                                            .getString("cati"));
                                    item1.setCuds(items
                                            .getString("codu"));
                                    // The server's prcu goes into the MRP field and sprcu into the
                                    // price field. The adapter shows the first struck through and
                                    // the second as the selling price.
                                    item1.setMrpcu(items
                                            .getString("prcu"));
                                    item1.setPrcu(items
                                            .getString("sprcu"));
                                    item1.setQntry(items
                                            .getString("qntry"));
                                    item1.setSlrid(items
                                            .getString("slrid"));
                                    item1.setImonf(items
                                            .getString("imonf"));
                                    item1.setTyp(items
                                            .getString("type"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // adding item to items array
                                inspoList.add(item1);

                            }

                            // notifying list adapter about data changes
                            // so that it renders the list view with updated data
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network or parse failure hides the wait indicators and shows the
                            // no-products toast. cv has already advanced when the request was
                            // built, so a later load asks for the page after this one.
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            hidePDialog();
                            Toast.makeText(Products.this,"Oops!!! No Products For Your Location",Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            Response result;
                            try {
                                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                result = Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                result = Response.error(new ParseError(je));
                            }
                            return result;
                        }
                    });
                }
            });
            // Set after the listener is registered but before any response is handled, because
            // Volley posts responses to the main thread later.
            adapter = new SubItemsListAdapter(Products.this, inspoList);
            recyclerView.setAdapter(adapter);
            // Only the sort paths show this dialog; hidePDialog in the response or error handler
            // dismisses it.
            pDialog = new ProgressDialog(this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Showing progress dialog before making http request
            pDialog.setMessage("Loading...");
            pDialog.show();


            // First page for the new order: co=0 and kmf=10, which leaves cv at 10 for the
            // load-more listener.
            String url = getResources().getString(R.string.url) + "android/products.php";
            AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    // Dismiss the progress dialog
                    hidePDialog();
                    progressBar.setVisibility(View.GONE);
                    // Parsing json
                    for (int i = 0; i < response.length(); i++) {
                        GIT item1 = new GIT();
                        try {

                            JSONObject items = response.getJSONObject(i);

                            item1.setSela(items.getString("sela"));

                            item1.setBran(items.getString("bran"));
                            item1.setNms(items.getString("nms"));

                            // URL
                            item1.setThumbnailUrl(items.getString("imgurlon"));
                            item1.setCati(items
                                    .getString("cati"));
                            item1.setCuds(items
                                    .getString("codu"));
                            item1.setMrpcu(items
                                    .getString("prcu"));
                            item1.setPrcu(items
                                    .getString("sprcu"));
                            item1.setQntry(items
                                    .getString("qntry"));
                            item1.setSlrid(items
                                    .getString("slrid"));
                            item1.setImonf(items
                                    .getString("imonf"));
                            item1.setTyp(items
                                    .getString("type"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // adding item to items array
                        inspoList.add(item1);

                    }

                    // notifying list adapter about data changes
                    // so that it renders the list view with updated data
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                    Toast.makeText(Products.this,"Oops!!! No Products For Your Location",Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    Response result;
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        result = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        result = Response.error(new ParseError(je));
                    }
                    return result;
                }
            });
            adapter = new SubItemsListAdapter(Products.this, inspoList);
            recyclerView.setAdapter(adapter);



        }else if (item.toString().matches("Price High To Low")){
            // Ends with uptal as taluku coming from either other order.
            if (uptal.matches("xse")||uptal.matches("upruku"))
            {
                uptal = "taluku";
            }
            // Reset before the listener and request below, for the same reason as in the
            // low-to-high path.
            cv=0;
            cvf=10;
            inspoList.clear();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The previous order's load-more listener goes, so only this order's one pages on.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {

                    String url = getResources().getString(R.string.url) + "android/products.php";
                    AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            progressBar.setVisibility(View.GONE);
                            // Parsing json
                            for (int i = 0; i < response.length(); i++) {
                                GIT item1 = new GIT();
                                try {

                                    JSONObject items = response.getJSONObject(i);

                                    item1.setSela(items.getString("sela"));

                                    item1.setBran(items.getString("bran"));
                                    item1.setNms(items.getString("nms"));

                                    // URL
                                    item1.setThumbnailUrl(items.getString("imgurlon"));
                                    item1.setCati(items
                                            .getString("cati"));
                                    item1.setCuds(items
                                            .getString("codu"));
                                    item1.setMrpcu(items
                                            .getString("prcu"));
                                    item1.setPrcu(items
                                            .getString("sprcu"));
                                    item1.setQntry(items
                                            .getString("qntry"));
                                    item1.setSlrid(items
                                            .getString("slrid"));
                                    item1.setImonf(items
                                            .getString("imonf"));
                                    item1.setTyp(items
                                            .getString("type"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // adding item to items array
                                inspoList.add(item1);

                            }

                            // notifying list adapter about data changes
                            // so that it renders the list view with updated data
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            hidePDialog();
                            Toast.makeText(Products.this,"Oops!!! No Products For Your Location",Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            Response result;
                            try {
                                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                result = Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                result = Response.error(new ParseError(je));
                            }
                            return result;
                        }
                    });
                }
            });
            adapter = new SubItemsListAdapter(Products.this, inspoList);
            // The adapter is in place before the first request is queued, so its response notifies
            // this instance.
            recyclerView.setAdapter(adapter);
            pDialog = new ProgressDialog(this);
            // Showing progress dialog before making http request
            pDialog.setMessage("Loading...");
            pDialog.show();


            // First page of the high-to-low order, sent with co=0.
            String url = getResources().getString(R.string.url) + "android/products.php";
            AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    // Dismiss the progress dialog
                    hidePDialog();
                    progressBar.setVisibility(View.GONE);
                    // Parsing json
                    for (int i = 0; i < response.length(); i++) {
                        GIT item1 = new GIT();
                        try {

                            JSONObject items = response.getJSONObject(i);

                            item1.setSela(items.getString("sela"));

                            item1.setBran(items.getString("bran"));
                            item1.setNms(items.getString("nms"));

                            // URL
                            item1.setThumbnailUrl(items.getString("imgurlon"));
                            item1.setCati(items
                                    .getString("cati"));
                            item1.setCuds(items
                                    .getString("codu"));
                            item1.setMrpcu(items
                                    .getString("prcu"));
                            item1.setPrcu(items
                                    .getString("sprcu"));
                            item1.setQntry(items
                                    .getString("qntry"));
                            item1.setSlrid(items
                                    .getString("slrid"));
                            item1.setImonf(items
                                    .getString("imonf"));
                            item1.setTyp(items
                                    .getString("type"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // adding item to items array
                        inspoList.add(item1);

                    }

                    // notifying list adapter about data changes
                    // so that it renders the list view with updated data
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                    Toast.makeText(Products.this,"Oops!!! No Products For Your Location",Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    Response result;
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        result = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        result = Response.error(new ParseError(je));
                    }
                    return result;
                }
            });
        }
        else {
            // Any other context item falls back to the default order xse. The grid layout and
            // scroll listener are left as they were, so paging goes on through whichever listener
            // was registered last, now sending xse.
            uptal = "xse";
            cv=0;
            cvf=10;
            inspoList.clear();
            pDialog = new ProgressDialog(this);
            // Showing progress dialog before making http request
            pDialog.setMessage("Loading...");
            pDialog.show();
            String url = getResources().getString(R.string.url) + "android/products.php";
            AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    progressBar.setVisibility(View.GONE);
                    // Parsing json
                    for (int i = 0; i < response.length(); i++) {
                        GIT item1 = new GIT();
                        try {

                            JSONObject items = response.getJSONObject(i);

                            item1.setSela(items.getString("sela"));

                            item1.setBran(items.getString("bran"));
                            item1.setNms(items.getString("nms"));

                            // URL
                            item1.setThumbnailUrl(items.getString("imgurlon"));
                            item1.setCati(items
                                    .getString("cati"));
                            item1.setCuds(items
                                    .getString("codu"));
                            item1.setMrpcu(items
                                    .getString("prcu"));
                            item1.setPrcu(items
                                    .getString("sprcu"));
                            item1.setQntry(items
                                    .getString("qntry"));
                            item1.setSlrid(items
                                    .getString("slrid"));
                            item1.setImonf(items
                                    .getString("imonf"));
                            item1.setTyp(items
                                    .getString("type"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // adding item to items array
                        inspoList.add(item1);

                    }

                    // notifying list adapter about data changes
                    // so that it renders the list view with updated data
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                    Toast.makeText(Products.this,"Oops!!! No Products For Your Location",Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    Response result;
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        result = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        result = Response.error(new ParseError(je));
                    }
                    return result;
                }
            });
            // Created after the request is queued; the response, delivered later, notifies this
            // new adapter through the field.
            adapter = new SubItemsListAdapter(Products.this, inspoList);
            recyclerView.setAdapter(adapter);
        }
        return true;
    }
    /**
     * True when the adapter has rows and the last one is fully on screen. The cast works for the
     * GridLayoutManager used here because it extends LinearLayoutManager. Example: with 20 rows, a
     * last fully visible position of 19 gives true, while 18 or NO_POSITION gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }


    /**
     * Key of the stored registration id in UserDetails; RemoveF removes it on logout.
     */
    public static final String REG_ID = "regId";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.gr, R.color.r,
                R.color.bgr, R.color.wh);
        toolBarData();
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupDrawerContent(navigationView);
        }

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        // Three preference files each hold one drawer-header value; missing values show as empty
        // text.
        SharedPreferences prefs = getSharedPreferences("EmDetails",Context.MODE_PRIVATE);
        String userid = prefs.getString(EMAIL_ID, "");
        // Kept so onResume can tell whether the login changed while another activity was in front.
        shownUser = userid;
        MenuItem logilogo = navigationView.getMenu().findItem(R.id.logout);
        // With no stored email the drawer's logout entry reads Login. Its handler checks the same
        // preference again when tapped.
        if (TextUtils.isEmpty(userid)) {
            logilogo.setTitle("Login");
        }
        SharedPreferences prefsnm = getSharedPreferences("NmDetails",Context.MODE_PRIVATE);
        String usernm = prefsnm.getString(NMS, "");

        SharedPreferences prefsdp = getSharedPreferences("DpDetails",Context.MODE_PRIVATE);
        String userdp = prefsdp.getString(DP_ID, "");

        View header = navigationView.getHeaderView(0);
        TextView header_text = (TextView) header.findViewById(R.id.eml);
        header_text.setText(userid);
        TextView header_textn = (TextView) header.findViewById(R.id.user);
        header_textn.setText(usernm);
        // The image loader is taken from AppController once and reused for the header photo.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView nImageView = (NetworkImageView) header.findViewById(R.id.imageView);
        nImageView.setImageUrl(userdp, imageLoader);

        context = this;
        // Clears the MyUserChoice preferences every time this listing is created; commit writes
        // synchronously, before onCreate goes on.
        RemoveS();
        // Read once here and used by every product request this activity sends.
        vse = getIntent().getStringExtra("hd");
        mhd = getIntent().getStringExtra("mhd");
        type = getIntent().getStringExtra("type");
        srt = (TextView)findViewById(R.id.sort);
        fltr = (TextView)findViewById(R.id.filter);
        // The sort label gets a context menu, and tapping it opens that menu directly;
        // onCreateContextMenu fills it.
        registerForContextMenu(srt);
        fltr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Filters receives the same three extras that came in, and this activity finishes.
                Intent i = new Intent(Products.this,Filters.class);
                i.putExtra("hd", vse);
                i.putExtra("mhd", mhd);
                i.putExtra("type",type);
                startActivity(i);
                Products.this.finish();

            }

        });
        srt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Products.this.openContextMenu(view);

            }

        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager (this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Load-more listener for the default order; a sort choice removes it with
        // clearOnScrollListeners.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {

                String url = getResources().getString(R.string.url) + "android/products.php";
                AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressBar.setVisibility(View.GONE);
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            GIT item1 = new GIT();
                            try {

                                JSONObject items = response.getJSONObject(i);

                                item1.setSela(items.getString("sela"));

                                item1.setBran(items.getString("bran"));
                                item1.setNms(items.getString("nms"));

                                // URL
                                item1.setThumbnailUrl(items.getString("imgurlon"));
                                item1.setCati(items
                                        .getString("cati"));
                                item1.setCuds(items
                                        .getString("codu"));
                                item1.setMrpcu(items
                                        .getString("prcu"));
                                item1.setPrcu(items
                                        .getString("sprcu"));
                                item1.setQntry(items
                                        .getString("qntry"));
                                item1.setSlrid(items
                                        .getString("slrid"));
                                item1.setImonf(items
                                        .getString("imonf"));
                                item1.setTyp(items
                                        .getString("type"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // adding item to items array
                            inspoList.add(item1);

                        }

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        progressBar.setVisibility(View.GONE);
                        hidePDialog();
                        Toast.makeText(Products.this,"Oops!!! No Products For Your Location",Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        Response result;
                        try {
                            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            result = Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            result = Response.error(new ParseError(je));
                        }
                        return result;
                    }
                });
            }

        });



        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        // Stays visible until the first response or error hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Shares inspoList by reference; responses append to that list and notify this adapter.
        adapter = new SubItemsListAdapter(this, inspoList);
        recyclerView.setAdapter(adapter);
        SharedPreferences prefsr = getSharedPreferences("UserDetails",Context.MODE_PRIVATE);
        String regId = prefsr.getString(REG_ID, "");

        Random random = new Random();
        int randomNumber = random.nextInt(9) + 1;
        // Default order and first page: the request below sends co=0, kmf=10 and uprukutaluku=xse,
        // after which cv is 10.
        uptal = "xse";
        cv=0;
        cvf=10;
        // Stored in the url field; the sort paths build their own local URL from the same
        // resource.
        url = getResources().getString(R.string.url) + "android/products.php";
        AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Hidden on the first response even when it is empty. An empty array adds no rows
                // and still notifies the adapter.
                progressBar.setVisibility(View.GONE);
                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    GIT item1 = new GIT();
                    try {

                        JSONObject items = response.getJSONObject(i);

                        item1.setSela(items.getString("sela"));

                        item1.setBran(items.getString("bran"));
                        item1.setNms(items.getString("nms"));

                        // URL
                        item1.setThumbnailUrl(items.getString("imgurlon"));
                        item1.setCati(items
                                .getString("cati"));
                        item1.setCuds(items
                                .getString("codu"));
                        item1.setMrpcu(items
                                .getString("prcu"));
                        item1.setPrcu(items
                                .getString("sprcu"));
                        item1.setQntry(items
                                .getString("qntry"));
                        item1.setSlrid(items
                                .getString("slrid"));
                        item1.setImonf(items
                                .getString("imonf"));
                        item1.setTyp(items
                                .getString("type"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // adding item to items array
                    inspoList.add(item1);

                }

                // notifying list adapter about data changes
                // so that it renders the list view with updated data
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                hidePDialog();
                Toast.makeText(Products.this,"Oops!!! No Products For Your Location",Toast.LENGTH_SHORT).show();
            }
        }) {
            // Each request in this activity overrides parsing to read a JSON array, matching the
            // listener's JSONArray parameter.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response result;
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    result = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    result = Response.error(new ParseError(je));
                }
                return result;
            }
        });

    }


    /**
     * Refresh handler. When the grid shows no item views, the activity restarts with its own
     * intent, which reruns onCreate and the first-page request. Otherwise only the spinner stops
     * and the current rows stay.
     */
    private void fetchData() {

        if (recyclerView == null ||  recyclerView.getChildCount() <= 0) {

            // Nothing shown yet: restart the activity to reload
            Intent intent =  getIntent();
            // No animation, so the restart looks like an in-place reload; finish removes the old
            // instance, leaving one copy on the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {

        fetchData();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Allows swipe-to-refresh only while the grid has no child views, so a pull on a filled grid
     * does not start a reload.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (recyclerView != null &&  recyclerView.getChildCount() > 0)
            swipeRefreshLayout.setEnabled(false);
        else {
            swipeRefreshLayout.setEnabled(true);
        }
    }
    /**
     * Both entries use the sort view's id and differ only in title and position, which is why
     * onContextItemSelected compares titles.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Sort By");
        menu.add(0, view.getId(), 0, "Price Low To High");
        menu.add(1, view.getId(), 1, "Price High To Low");
    }
    /**
     * Dismisses any loading dialog still showing so it is not left attached to a destroyed window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * The null check and reset make repeated calls harmless. Error handlers call it even when no
     * dialog was shown, as on the first load from onCreate.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Clears every entry in MyUserChoice synchronously with commit; called once from onCreate.
     */
    public void RemoveS()
    {
        SharedPreferences settings = getSharedPreferences("MyUserChoice",Context.MODE_PRIVATE);
        settings.edit().clear()
                .commit();
    }
    /**
     * Logout cleanup. Removes the photo, location name, cart count, email, registration id and
     * name, each from its own preference file. apply updates the in-memory values at once and
     * writes to disk in the background, so the screen started next already sees them gone. The
     * keys match their readers: nofitem is read by the badge code, lOcNam by the request
     * constructors, and eMailId by onCreate and onResume.
     */
    public void RemoveF()
    {   SharedPreferences settingsdp = getSharedPreferences("DpDetails",MODE_PRIVATE);
        settingsdp.edit().remove(DP_ID).apply();
        SharedPreferences settingslo = getSharedPreferences("lOcNam",MODE_PRIVATE);
        settingslo.edit().remove(LOC_NAM).apply();
        SharedPreferences settings = getSharedPreferences("nofitem",MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
        SharedPreferences settingse = getSharedPreferences("EmDetails",MODE_PRIVATE);
        settingse.edit().remove(EMAIL_ID).apply();
        SharedPreferences settingsr = getSharedPreferences("UserDetails",MODE_PRIVATE);
        settingsr.edit().remove(REG_ID).apply();
        SharedPreferences prefsn = getSharedPreferences("NmDetails",MODE_PRIVATE);
        prefsn.edit().remove(NMS).apply();

    }
    /**
     * Preference keys. LOC_NAM also names the file it is stored in, and the request constructors
     * read that key by its literal string.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String DP_ID = "dPId";
    public static final String NOFITEM = "nofitem";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    /**
     * Handles drawer taps: each tap marks the item checked and closes the drawer before acting.
     * Login and logout share one entry whose action depends on whether an email is stored. The
     * four info entries each open a server page in a WebView dialog.
     */
    private void setupDrawerContent(NavigationView navigationView)
    {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        mDrawer.closeDrawers();
                        switch (menuItem.getItemId())
                        {
                            case R.id.my_orders:
                            {
                                Intent orderIntent = new Intent(Products.this, Orders.class);
                                startActivity(orderIntent);
                                break;
                            }
                            case R.id.view_cart:
                            {
                                Intent cartIntent = new Intent(Products.this, Cart.class);
                                startActivity(cartIntent);
                                break;
                            }
                            case R.id.logout:
                            {
                                // Reading from SharedPreferences
                                SharedPreferences prefsl = getSharedPreferences("EmDetails",Context.MODE_PRIVATE);
                                // Checked at tap time. No email means the entry acts as Login and
                                // opens LoginActivity. Otherwise the user data is removed and the
                                // app restarts at SplashActivity, finishing this screen.
                                String useridl = prefsl.getString(EMAIL_ID, "");
                                if (TextUtils.isEmpty(useridl)) {
                                    Intent i = new Intent(Products.this,LoginActivity.class);
                                    startActivity(i);
                                }
                                else {
                                    RemoveF();
                                    Intent i = new Intent(Products.this,SplashActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                                break;
                            }
                            case R.id.about:
                            {
                                // The spinner is dismissed right after the alert is shown, not
                                // when the page has loaded, because loadUrl returns without
                                // waiting for the load.
                                progressDialog = new ProgressDialog(Products.this,R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();

                                        AlertDialog.Builder alert = new AlertDialog.Builder(Products.this);
                                        WebView wv = new WebView(Products.this);
                                        wv.loadUrl(getResources().getString(R.string.url) + "android/about.php");
                                        // Links inside the page load in the same WebView, so
                                        // navigation stays inside the dialog.
                                        wv.setWebViewClient(new WebViewClient() {
                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                view.loadUrl(url);

                                                return true;
                                            }
                                        });
                                        alert.setView(wv);
                                        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alert.show();

                                        // Dismiss the progress dialog
                                        progressDialog.dismiss();


                                break;
                            }
                            case R.id.contact:
                            {
                                // Built the same way as About; only the page path and variable
                                // names differ, as they do for the privacy and terms entries
                                // below.
                                progressDialog = new ProgressDialog(Products.this,R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();

                                        AlertDialog.Builder alertc = new AlertDialog.Builder(Products.this);
                                        WebView wvc = new WebView(Products.this);
                                        wvc.loadUrl(getResources().getString(R.string.url)+"android/contact.php");
                                        wvc.setWebViewClient(new WebViewClient() {
                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                view.loadUrl(url);

                                                return true;
                                            }
                                        });
                                        alertc.setView(wvc);
                                        alertc.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertc.show();

                                        // Dismiss the progress dialog
                                        progressDialog.dismiss();

                                break;
                            }

                            case R.id.privacy:
                            {
                                progressDialog = new ProgressDialog(Products.this,R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();

                                        AlertDialog.Builder alertp = new AlertDialog.Builder(Products.this);
                                        WebView wvp = new WebView(Products.this);
                                        wvp.loadUrl(getResources().getString(R.string.url)+"android/pvcp.php");
                                        wvp.setWebViewClient(new WebViewClient() {
                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                view.loadUrl(url);

                                                return true;
                                            }
                                        });
                                        alertp.setView(wvp);
                                        alertp.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertp.show();

                                        // Dismiss the progress dialog
                                        progressDialog.dismiss();

                                break;
                            }

                            case R.id.terms:
                            {
                                progressDialog = new ProgressDialog(Products.this,R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();

                                        AlertDialog.Builder alertt = new AlertDialog.Builder(Products.this);
                                        WebView wvt = new WebView(Products.this);
                                        wvt.loadUrl(getResources().getString(R.string.url)+"android/tcs.php");
                                        wvt.setWebViewClient(new WebViewClient() {
                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                view.loadUrl(url);

                                                return true;
                                            }
                                        });
                                        alertt.setView(wvt);
                                        alertt.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertt.show();

                                        // Dismiss the progress dialog
                                        progressDialog.dismiss();


                                break;
                            }
                            case R.id.share:
                            {
                                // Plain-text share through the system chooser, so the user picks
                                // the target app.
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hey!!!");
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out Storefront app that lets you shop right from your finger tips. I have tried this and its really an awesome app. Try it now by clicking here https://share.example/storefront");
                                startActivity(Intent.createChooser(shareIntent, "Share Storefront"));
                                break;
                            }
case R.id.rate:
{
    // Asks first in a dialog; only Yes leaves the app for the store.
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Products.this);
    builder.setMessage("Rate Us If You Like Us");
    // Yes opens the app's store listing by package name. The dialog is dismissed only when that
    // first attempt succeeds.
    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.dismiss();
            } catch (ActivityNotFoundException anfe) {
                // No market app installed: open the store page in a browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    });
    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    });
    builder.create().show();
                                break;
                                }
                }

                        return true;
                    }

                });
    }

    /**
     * POST request for one page of products. The constructor captures every form field at
     * creation: the location from the lOcNam preference, the three category extras, cv as co, cvf
     * as kmf, and the sort key; it then adds 10 to cv. Building one is therefore what moves paging
     * forward. Every call site overrides parseNetworkResponse to produce a JSONArray; the version
     * here produces a JSONObject.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> Params, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            // Empty string when no location is stored.
            String locNam = getSharedPreferences("lOcNam",MODE_PRIVATE).getString("lOcNam", "");

            params = new HashMap<String, String>();
                // sdt is a fixed value and csdt carries the stored location name.
                params.put("sdt", "Odisha");
                params.put("csdt",locNam);
            // tcat, scat and cat carry the intent extras type, hd and mhd.
            params.put("tcat",type);
            params.put("scat",vse);
            params.put("cat",mhd);
            params.put("co", String.valueOf(cv));
            params.put("kmf", String.valueOf(cvf));
            params.put("uprukutaluku",uptal);
            // Advances only after the value has been copied, so this request asks from the old
            // offset: with cv at 0 it sends co=0 and leaves cv at 10.
            cv+=10;

            listener = reponseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the parsed result, which goes unchanged to
            // the listener given at construction.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {

            Response result;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                result = Response.error(new ParseError(e));
            } catch (JSONException je) {
                result = Response.error(new ParseError(je));
            }
            return result;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from LoginActivity the drawer is built again, so it shows who is logged in now.
        if (shownUser != null && !shownUser.equals(getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, ""))) {
            recreate();
            return;
        }
        // Makes onCreateOptionsMenu run again the next time the menu is shown.
        supportInvalidateOptionsMenu();
        nofitems = getSharedPreferences("nofitem", Context.MODE_PRIVATE).getString("nofitem", "");
        if (TextUtils.isEmpty(nofitems)) {
            tv.setVisibility(View.GONE);
        }else{
            tv.setText(nofitems);
            tv.setVisibility(View.VISIBLE);
        }
    }

    public void onBackPressed() {
        // Only finishes; the toolbar's home arrow ends up here as well.
        finish();
    }
    /**
     * Same request shape as CustomJsonRequest but with an empty parameter map, so the POST body
     * carries no form fields and cv is left unchanged.
     */
    public class CustomJsonLRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonLRequest(int method, String url, Map<String, String> Params, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            params = new HashMap<String, String>();


            listener = reponseListener;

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

            Response result;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                result = Response.error(new ParseError(e));
            } catch (JSONException je) {
                result = Response.error(new ParseError(je));
            }
            return result;
        }

    }
/**
 * Binds GIT items to cards in the grid. Its methods read only gitItems, the list passed in, which
 * is kept by reference, so the activity's appends followed by notifyDataSetChanged add rows.
 */
public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder>
{   public static final String CTT = "ctt";
    public static final String DTA = "dts";
    public static final String EMAIL_ID = "eMailId";
    public static final String GNDA = "Gndr";
    public static final String MNTA = "mnth";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    ProgressDialog mProgressDialog;
    private List<GIT> inspoList = new ArrayList<>();
    JSONObject jsonobject;
    JSONArray jsonarray;
    int cv;
    int cvf;
    private String url;
    private ProgressDialog pDialog;
    ArrayList<HashMap<String, String>> arraylist;
    View loadMoreView;
    public GIT localGIT;
    int current_page = 0;
    private int currentPage = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    private List<GIT> gitItems;
    @SuppressWarnings("rawtypes")
    public ListView listview;
    Context context;
    private String vse;
    private String mhd;
    public SubItemsListAdapter(Context context, List<GIT> items) {
        this.gitItems = items; }
    /**
     * Holds one card's views. The view's context is cast to Products, so cards must be inflated
     * under this activity, or the cast throws ClassCastException. urli is the server base URL to
     * which relative thumbnail paths are appended.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final NetworkImageView mImageView;
        public String mBoundString;
        private String item;
        private  String itemSelected;
        public List<String> separated_n;
        public List<String> separated_p;
        public List<String> separated_q;
        TextView textViewMrp;
        TextView brandTextView;
        TextView nameTextView;
        TextView textViewSp;
        Context context;
        Button button;
        ProgressBar progressBar;
        Products activity;
        /**
         * Taken when the holder is created; the constructor's null check fetches it again only if
         * AppController returned null.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        int selectedPos;
        private String pas;
        private String pot;
        private String qny;
        ArrayAdapter arrayAdapter;
        private String urli;
        public ViewHolder(View view)
        {super(view);
            mView = view;
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            mImageView = (NetworkImageView) view.findViewById(R.id.rankim);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
            context = view.getContext();
            activity = (Products) view.getContext();
            urli = context.getResources().getString(R.string.url);
            brandTextView = (TextView) view.findViewById(R.id.bran);
            nameTextView = (TextView) view.findViewById(R.id.nmzs);
            textViewMrp = (TextView) view.findViewById(R.id.mrp);
            textViewSp = (TextView) view.findViewById(R.id.sp);
        }
        @Override
        public String toString() {
            return super.toString() + " '"; } }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_five, parent, false);
        return new ViewHolder(view); }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GIT cartItem = gitItems.get(position);
        holder.brandTextView.setText(cartItem.getBran());
        holder.nameTextView.setText(cartItem.getNms());
        // Thumbnail paths are relative to the server base URL taken from resources.
        String ur = holder.urli + cartItem.getThumbnailUrl();
        holder.mImageView.setImageUrl(ur,holder.imageLoader);
        YoYo.with(Techniques.ZoomInUp)
                .duration(1700)
                .playOn(holder.mImageView);
        holder.textViewMrp.setText("Rs." + cartItem.getMrpcu() + "/-");
        holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.textViewSp.setText("Rs." + cartItem.getPrcu() + "/-");
        String ps = cartItem.getPrcu();
        String pmr = cartItem.getMrpcu();
        // == covers the same object or two nulls; equals compares text, so '399' and '399' hide
        // the MRP even when they are separate strings.
        if (ps==pmr || ps.equals(pmr)) {
            holder.textViewMrp.setVisibility(View.GONE);
        } else {
            // Set explicitly because holders are recycled: a card that hid the MRP for one product
            // must show it again for the next.
            holder.textViewMrp.setVisibility(View.VISIBLE);
        }
        holder.mImageView.setVisibility(View.VISIBLE);
        // Tapping the image opens SingleItemView with the product code, imonf, seller id,
        // thumbnail path and category of the item captured at bind time.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, SingleItemView.class);
                intent.putExtra("codu", cartItem.getCuds());
                intent.putExtra("tut", cartItem.getImonf());
                intent.putExtra("slrd", cartItem.getSlrid());
                intent.putExtra("imo",cartItem.getThumbnailUrl());
                intent.putExtra("cati",cartItem.getCati());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so rows appended by responses are counted once the
        // adapter is notified.
        return gitItems.size();
    }

}

    /**
     * POST request for search suggestions carrying the stored location name and the text in sfo,
     * both read when the request is built. The constructor also shows a toast with the location
     * name, once per non-empty keystroke. Its own parsing yields a JSONObject; the call in
     * loadToolBarSearch overrides it to parse an array.
     */
    public class CustomJsonSearchRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> Params, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            String locNam = getSharedPreferences("lOcNam",MODE_PRIVATE).getString("lOcNam", "");
            Toast.makeText(Products.this,locNam,Toast.LENGTH_SHORT).show();

            params = new HashMap<String, String>();

            params.put("csdt",locNam);
            params.put("sdt", "Odisha");
            // sfo as set just before construction in onTextChanged.
            params.put("sfo",sfo);


            listener = reponseListener;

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

            Response result;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                result = Response.error(new ParseError(e));
            } catch (JSONException je) {
                result = Response.error(new ParseError(je));
            }
            return result;
        }

    } }
