/*
 * Shows a two-column grid of products fetched by POST from productsf.php in pages of ten. It also
 * offers re-sorting, a filter screen, a search dialog with server suggestions, and a drawer with
 * account and info pages. Each product request is a CustomJsonRequest whose constructor reads the
 * activity fields type, mhd, uptal, cv and cvf and then adds 10 to cv, so those fields must hold
 * the wanted query before a request is built. Responses append GIT rows to inspoList, which
 * SubItemsListAdapter shows by reference. onCreate asks for the first page, the scroll listener
 * for later pages, and a sort choice restarts at offset 0.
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
import com.android.volley.RequestQueue;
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
 * Implements SwipeRefreshLayout's refresh callback, which reloads through fetchData, and the
 * AbsListView scroll callbacks, which turn pull-to-refresh on or off.
 */
public class Featured extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private ImageLoader imageLoader;
    TextView srt,fltr;
    JSONObject jsonobject;
    JSONArray jsonarray;
    private ImageView crt;
    private DrawerLayout mDrawer;
    private Toolbar toolbar;
    private TextView tv;
    /**
     * Email read from preferences in onCreate; onResume compares it with the stored one to decide
     * whether to rebuild the screen.
     */
    private String shownUser;
    /**
     * Cart count text from the NOFITEM preferences; an empty value keeps the badge tv hidden.
     */
    private String nofitems;
    /**
     * vse, mhd and type come from the launching intent. sfo holds the latest non-empty search text
     * and is read by CustomJsonSearchRequest's constructor, so it must be set before that request
     * is built.
     */
    private String vse,mhd,type,sfo;
    /**
     * Loading dialog shown while a sort reload runs; hidePDialog dismisses it and sets it to null,
     * so a second call does nothing.
     */
    private ProgressDialog pDialog;
    /**
     * Spinner shown while a drawer info page is opened; it is separate from pDialog, so
     * hidePDialog never touches it.
     */
    private ProgressDialog progressDialog;
    private SubItemsListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    private NetworkImageView mImageView,mImageView1,mImageView2,mImageView3;
    private String[] valuesc;
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * Preference keys. NOFITEM and LOC_NAM also name the preference files they are stored in, so
     * the file and the key share one string.
     */
    public  static final String DP_ID = "dPId";
    public static final String REG_ID = "regId";
    public static final String NMS = "Naam";
    public static final String LOC_NAM = "lOcNam";
    public static final String EMAIL_ID= "eMailId";
    public static final String NOFITEM= "nofitem";
    private LinearLayoutManager layoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * cv is the offset sent as "co" with the next product request and grows by 10 each time a
     * CustomJsonRequest is built; cvf is sent as "kmf" and is set to 10 wherever cv is reset.
     * Example: after onCreate's first request cv is 10, so the first load-more asks for co=10.
     */
    int cv,cvf;
    /**
     * uptal is sent as "uprukutaluku" and only ever holds "xse", "upruku" or "taluku": onCreate
     * and the fallback sort branch set "xse", the two price orders set the other two.
     */
    private String url,uptal;
    int current_page=0;
    /**
     * Backing list for the grid. The adapter holds this same object, so rows added here appear
     * after notifyDataSetChanged, and clearing it empties the grid.
     */
    private  List<GIT> inspoList = new ArrayList<>();
    private boolean loading =true;
    ProgressDialog mProgressDialog;

    /**
     * Inflates the search menu; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and goes through onBackPressed,
        // which only finishes this activity; the search item opens the full-screen search dialog.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                loadToolBarSearch();
                break;
        }
        // The superclass call runs for handled ids too, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the toolbar as the action bar with a white title and a custom back arrow, wires the
     * cart icon to Cart, and puts the stored cart count on the badge tv. It runs once, from
     * onCreate; onResume refreshes the badge each time the screen returns.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_white_24dp));
        tv = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        crt= (ImageView) findViewById(R.id.cart);

        crt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Featured.this,Cart.class);
                startActivity(i);
            }
        });

        // The count is a string under the key NOFITEM in a file of the same name; a missing key
        // reads as empty and hides the badge.
        SharedPreferences prefsnf = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        nofitems = prefsnf.getString(NOFITEM, "");

        if (TextUtils.isEmpty(nofitems)) {
            tv.setVisibility(View.GONE);
        }
        else {
            tv.setText(nofitems);

        }
    }

    /**
     * Opens a full-screen search dialog. Saved suggestions fill the list at first. Each text
     * change with at least one character posts the text to search_res.php, and the server's "taip"
     * values can replace the list. Picking an entry opens SearchResults with it as the "srch"
     * extra and closes both the dialog and this activity.
     */
    public void loadToolBarSearch() {
        // Strings saved under these two names are the suggestions shown before anything is typed.
        final ArrayList<String> searchArrayList = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);
        edtToolSearch.setHint("Search for Brand,Name etc.");
        final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        // Not cancelable, so the back key and touches outside leave it open; the back image or
        // picking an entry closes it.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Asks for the soft keyboard to be shown when the dialog window gets focus, so typing can
        // start at once.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A null or empty saved list becomes a new empty list, so the adapter is never given null.
        final ArrayList<String> searchs = searchArrayList == null || searchArrayList.size() <= 0 ? new ArrayList<String>() : searchArrayList;
        final SearchAdapter searchAdapter = new SearchAdapter(this, searchs, false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked text fills the box before leaving. Because this activity then
                // finishes, back from SearchResults does not return here.
                String country = String.valueOf(adapterView.getItemAtPosition(i));
                edtToolSearch.setText(country);
                Intent ikl = new Intent(Featured.this, SearchResults.class);
                ikl.putExtra("srch", country);
                startActivity(ikl);
                toolbarSearchDialog.dismiss();
                finish();
                listSearch.setVisibility(View.GONE);
            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    // A new list per keystroke, so each response fills only its own list and
                    // results for earlier text are not mixed in.
                    final ArrayList<String> filterList = new ArrayList<>();
                if (s.length() > 0) {
                    // Kept in the field because CustomJsonSearchRequest reads sfo in its
                    // constructor a few lines below; the request sends whatever sfo holds at that
                    // moment.
                    sfo= String.valueOf(s);
                    String urlg = getResources().getString(R.string.url)+"android/search_res.php";
                    RequestQueue Rgs= AppController.getInstance().getRequestQueue();
                    CustomJsonSearchRequest jsonArrReg = new CustomJsonSearchRequest(Request.Method.POST,urlg,null,new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray jsonArray) {
                            // A row without a "taip" string throws JSONException and is logged and
                            // skipped, so filterList can be shorter than the response.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                try {
                                    JSONObject jsonJObject = jsonArray.getJSONObject(j);
                                    filterList.add(jsonJObject.getString("taip"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The whole server list replaces the shown one only when at least one
                            // entry starts with the typed text, compared trimmed and lowercase;
                            // the update repeats once per matching entry. Example: for "sa" with
                            // results Samsung and Nike, Samsung matches, so both are shown; with
                            // no match the list keeps its old content.
                            for (int i = 0; i < filterList.size(); i++) {
                                if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                    listSearch.setVisibility(View.VISIBLE);
                                    searchAdapter.updateList(filterList,true);
                                }
                            }

                        }
                    },new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed suggestion request is only logged; the list stays as it
                            // was.
                            VolleyLog.d("Error: " + error.getMessage());

                        }
                    }) {
                        // Decodes the body with the charset named in the response headers and
                        // parses it as a JSON array, so the success listener gets a JSONArray. Bad
                        // text or JSON becomes a ParseError for the error listener.
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            Response<JSONArray> parsedResponse;
                            try {
                                String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                                parsedResponse = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                parsedResponse = Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                parsedResponse = Response.error(new ParseError(je));
                            }
                            return parsedResponse;
                        }
                    };
                    Rgs.add(jsonArrReg);
                } else {
                    // Empty text, for example after the mic image clears the box, hides the list
                    // and the empty message without asking the server.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes only the dialog; this activity stays on screen with its grid unchanged.
                toolbarSearchDialog.dismiss();
            }
        });
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mic image does not start voice input. It clears the box, which fires
                // onTextChanged with empty text and hides the list.
                edtToolSearch.setText("");
            }
        });
    }

    /**
     * Handles the sort menu built in onCreateContextMenu by its item title. Each price order
     * resets the offset and clears the grid. It then gives the RecyclerView a fresh two-column
     * layout, scroll listener and adapter, and posts page one behind a loading dialog. Any other
     * title goes back to order "xse" with a plain reload. It returns true for every title.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // String.matches reads the title as a regular expression; these titles hold no special
        // characters, so it acts as an exact comparison.
        if(item.toString().matches("Price Low To High")) {
            // Choosing this order, again or from any other state, restarts paging at offset 0.
            if (uptal.matches("xse") || uptal.matches("taluku")) {
                uptal = "upruku";
            }
            // With cv back at 0, the request built below asks for co=0 and leaves cv at 10 for the
            // first load-more.
            cv = 0;
            cvf = 10;
            // Cleared before any request is queued, so the first response of the new order fills
            // an empty grid.
            inspoList.clear();

            // A new layout manager, because the scroll listener added below is built around it.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(Featured.this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The previous order's load-more listener goes, so only this order's one pages on.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                // The page number passed in is not used; the offset comes from cv, which each
                // request constructor advances, so every call asks for the next ten rows in the
                // current order.
                @Override
                public void onLoadMore(int current_page) {

                    String url = getResources().getString(R.string.url) + "android/productsf.php";
                    RequestQueue requestQueues = AppController.getInstance().getRequestQueue();
                    CustomJsonRequest jsonArrReg = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray jsonArray) {
                            // Only the small progress bar is hidden here; a load-more page never
                            // shows pDialog.
                            progressBar.setVisibility(View.GONE);
                            // An empty array adds nothing and shows a toast; notifyDataSetChanged
                            // still runs below.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(Featured.this, "No More Products Found   ", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // loop through data json array
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // If a key is missing, getString throws part way and the row
                                    // is still added with only the fields set before it. Example:
                                    // a row without "cati" keeps sela, bran, nms, subtype and the
                                    // thumbnail, while the later fields stay as a new GIT has
                                    // them.
                                    GIT cartItem = new GIT();
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        cartItem.setSela(jsonObject.getString("sela"));
                                        cartItem.setBran(jsonObject.getString("bran"));
                                        cartItem.setNms(jsonObject.getString("nms"));
                                        cartItem.setSubty(jsonObject.getString("subtype"));
                                        cartItem.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                        cartItem.setCati(jsonObject.getString("cati"));
                                        cartItem.setCuds(jsonObject.getString("codu"));
                                        // The server's "prcu" goes into the MRP setter and "sprcu"
                                        // into the price setter; onBindViewHolder strikes through
                                        // the first and shows the second as the selling price.
                                        cartItem.setMrpcu(jsonObject.getString("prcu"));
                                        cartItem.setPrcu(jsonObject.getString("sprcu"));
                                        cartItem.setQntry(jsonObject.getString("qntry"));
                                        cartItem.setSlrid(jsonObject.getString("slrid"));
                                        cartItem.setImonf(jsonObject.getString("imonf"));
                                        cartItem.setTyp(jsonObject.getString("type"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    inspoList.add(cartItem);
                                }
                            }

                            // Reads the adapter field when the response arrives, so it notifies
                            // whichever adapter is current at that moment.
                            adapter.notifyDataSetChanged();


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Clears both loading indicators so a failed page leaves no spinner;
                            // the page is not asked for again.
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            hidePDialog();
                        }
                    }) {
                        // Replaces CustomJsonRequest's own JSON object parsing, so the listener
                        // above receives the JSONArray it expects.
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            Response<JSONArray> parsedResponse;
                            try {
                                String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                                parsedResponse = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                parsedResponse = Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                parsedResponse = Response.error(new ParseError(je));
                            }
                            return parsedResponse;
                        }
                    };
                    // Queued on the app-wide Volley queue; Volley delivers responses on the main
                    // thread, so the listeners can change views.
                    requestQueues.add(jsonArrReg);
                }
            });

            // The adapter is bound to the cleared list before the first page arrives.
            adapter = new SubItemsListAdapter(Featured.this, inspoList);
            recyclerView.setAdapter(adapter);




            // A new dialog for each reload; the field keeps only the latest one, which hidePDialog
            // dismisses when the response or an error comes.
            pDialog = new ProgressDialog(Featured.this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            pDialog.setMessage("Loading...");
            pDialog.show();
            String url = getResources().getString(R.string.url)+"android/productsf.php";
            RequestQueue requestQueues = AppController.getInstance().getRequestQueue();
            // Built after cv was reset, so this first page of the new order is asked for with
            // co=0, kmf=10 and uptal "upruku".
            CustomJsonRequest jsonArrReg = new CustomJsonRequest(Request.Method.POST,url,null,new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    hidePDialog();
                    progressBar.setVisibility(View.GONE);
                    // On the first page of an order an empty array means no products came back,
                    // and the same toast text as the end of paging is shown.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(Featured.this, "No More Products Found   ", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // loop through data json array
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GIT cartItem = new GIT();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = jsonArray.getJSONObject(i);
                                cartItem.setSela(jsonObject.getString("sela"));
                                cartItem.setBran(jsonObject.getString("bran"));
                                cartItem.setNms(jsonObject.getString("nms"));
                                cartItem.setSubty(jsonObject.getString("subtype"));
                                cartItem.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                cartItem.setCati(jsonObject.getString("cati"));
                                cartItem.setCuds(jsonObject.getString("codu"));
                                cartItem.setMrpcu(jsonObject.getString("prcu"));
                                cartItem.setPrcu(jsonObject.getString("sprcu"));
                                cartItem.setQntry(jsonObject.getString("qntry"));
                                cartItem.setSlrid(jsonObject.getString("slrid"));
                                cartItem.setImonf(jsonObject.getString("imonf"));
                                cartItem.setTyp(jsonObject.getString("type"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            inspoList.add(cartItem);
                        }
                    }

                    // The grid redraws from the cleared list plus this one page.
                    adapter.notifyDataSetChanged();


                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                }
            }) {
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    Response<JSONArray> parsedResponse;
                    try {
                        String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                        parsedResponse = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        parsedResponse = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        parsedResponse = Response.error(new ParseError(je));
                    }
                    return parsedResponse;
                }
            };
            requestQueues.add(jsonArrReg);

                    // Replaces the adapter set above with another over the same list; the
                    // listeners read the field, so they notify this one.
                    adapter = new SubItemsListAdapter(Featured.this, inspoList);
                    recyclerView.setAdapter(adapter);
                }
        else if(item.toString().matches("Price High To Low")) {
            // Mirrors the branch above for the other order: choosing it resets the offset to 0.
            if (uptal.matches("xse") || uptal.matches("upruku")){
                uptal = "taluku";}
            // The offset restarts here too: the request below sends co=0 and moves cv to 10, and
            // the next load-more sends co=10 with "taluku".
            cv=0;
            cvf=10;
            inspoList.clear();
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(Featured.this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The previous order's load-more listener goes, so only this order's one pages on.
            recyclerView.clearOnScrollListeners();
            // Pages on with uptal "taluku" for as long as this order stays chosen.
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {

                    String url = getResources().getString(R.string.url) + "android/productsf.php";
                    RequestQueue requestQueues = AppController.getInstance().getRequestQueue();
                    CustomJsonRequest jsonArrReg = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray jsonArray) {
                            // Same row mapping as in the other handlers; a change to the server's
                            // keys has to be made in all seven copies in this class.
                            progressBar.setVisibility(View.GONE);
                            if (jsonArray.length() == 0) {
                                Toast.makeText(Featured.this, "No More Products Found   ", Toast.LENGTH_SHORT).show();
                            } else {
                                // loop through data json array
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    GIT cartItem = new GIT();
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        cartItem.setSela(jsonObject.getString("sela"));
                                        cartItem.setBran(jsonObject.getString("bran"));
                                        cartItem.setNms(jsonObject.getString("nms"));
                                        cartItem.setSubty(jsonObject.getString("subtype"));
                                        cartItem.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                        cartItem.setCati(jsonObject.getString("cati"));
                                        cartItem.setCuds(jsonObject.getString("codu"));
                                        cartItem.setMrpcu(jsonObject.getString("prcu"));
                                        cartItem.setPrcu(jsonObject.getString("sprcu"));
                                        cartItem.setQntry(jsonObject.getString("qntry"));
                                        cartItem.setSlrid(jsonObject.getString("slrid"));
                                        cartItem.setImonf(jsonObject.getString("imonf"));
                                        cartItem.setTyp(jsonObject.getString("type"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    inspoList.add(cartItem);
                                }
                            }

                            adapter.notifyDataSetChanged();


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            hidePDialog();
                        }
                    }) {
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            Response<JSONArray> parsedResponse;
                            try {
                                String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                                parsedResponse = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                parsedResponse = Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                parsedResponse = Response.error(new ParseError(je));
                            }
                            return parsedResponse;
                        }
                    };
                    requestQueues.add(jsonArrReg);
                }
            });

            adapter = new SubItemsListAdapter(Featured.this, inspoList);
            recyclerView.setAdapter(adapter);



            // The dialog appears only after the new adapter is in place; the response or an error
            // hides it.
            pDialog = new ProgressDialog(Featured.this);
            pDialog.setMessage("Loading...");
            pDialog.show();
            String url = getResources().getString(R.string.url) + "android/productsf.php";
            RequestQueue requestQueues = AppController.getInstance().getRequestQueue();
            // Built while uptal is "taluku" and cv is 0, so it asks for the first ten rows in that
            // order.
            CustomJsonRequest jsonArrReg = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    hidePDialog();
                    progressBar.setVisibility(View.GONE);
                    if (jsonArray.length() == 0) {
                        Toast.makeText(Featured.this, "No More Products Found   ", Toast.LENGTH_SHORT).show();
                    } else {
                        // loop through data json array
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GIT cartItem = new GIT();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = jsonArray.getJSONObject(i);
                                cartItem.setSela(jsonObject.getString("sela"));
                                cartItem.setBran(jsonObject.getString("bran"));
                                cartItem.setNms(jsonObject.getString("nms"));
                                cartItem.setSubty(jsonObject.getString("subtype"));
                                cartItem.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                cartItem.setCati(jsonObject.getString("cati"));
                                cartItem.setCuds(jsonObject.getString("codu"));
                                cartItem.setMrpcu(jsonObject.getString("prcu"));
                                cartItem.setPrcu(jsonObject.getString("sprcu"));
                                cartItem.setQntry(jsonObject.getString("qntry"));
                                cartItem.setSlrid(jsonObject.getString("slrid"));
                                cartItem.setImonf(jsonObject.getString("imonf"));
                                cartItem.setTyp(jsonObject.getString("type"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            inspoList.add(cartItem);
                        }
                    }

                    adapter.notifyDataSetChanged();


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                }
            }) {
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    Response<JSONArray> parsedResponse;
                    try {
                        String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                        parsedResponse = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        parsedResponse = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        parsedResponse = Response.error(new ParseError(je));
                    }
                    return parsedResponse;
                }
            };
            requestQueues.add(jsonArrReg);
        }

        else {
            // Any title other than the two price orders goes back to the order onCreate uses and
            // reloads from offset 0. The RecyclerView keeps its current layout manager and scroll
            // listeners, whose next load-more sends co=10 with "xse".
            uptal = "xse";
            cv=0;
            cvf=10;
            inspoList.clear();
            pDialog = new ProgressDialog(Featured.this);
            pDialog.setMessage("Loading...");
            pDialog.show();
            String url = getResources().getString(R.string.url) + "android/productsf.php";
            RequestQueue requestQueues = AppController.getInstance().getRequestQueue();
            CustomJsonRequest jsonArrReg = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    progressBar.setVisibility(View.GONE);
                    if (jsonArray.length() == 0) {
                        Toast.makeText(Featured.this, "No More Products Found   ", Toast.LENGTH_SHORT).show();
                    } else {
                        // loop through data json array
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GIT cartItem = new GIT();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = jsonArray.getJSONObject(i);
                                cartItem.setSela(jsonObject.getString("sela"));
                                cartItem.setBran(jsonObject.getString("bran"));
                                cartItem.setNms(jsonObject.getString("nms"));
                                cartItem.setSubty(jsonObject.getString("subtype"));
                                cartItem.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                cartItem.setCati(jsonObject.getString("cati"));
                                cartItem.setCuds(jsonObject.getString("codu"));
                                cartItem.setMrpcu(jsonObject.getString("prcu"));
                                cartItem.setPrcu(jsonObject.getString("sprcu"));
                                cartItem.setQntry(jsonObject.getString("qntry"));
                                cartItem.setSlrid(jsonObject.getString("slrid"));
                                cartItem.setImonf(jsonObject.getString("imonf"));
                                cartItem.setTyp(jsonObject.getString("type"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            inspoList.add(cartItem);
                        }
                    }

                    adapter.notifyDataSetChanged();


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                }
            }) {
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    Response<JSONArray> parsedResponse;
                    try {
                        String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                        parsedResponse = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        parsedResponse = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        parsedResponse = Response.error(new ParseError(je));
                    }
                    return parsedResponse;
                }
            };
            requestQueues.add(jsonArrReg);

            // The new adapter wraps the same cleared list, which the response fills.
            adapter = new SubItemsListAdapter(Featured.this, inspoList);
            recyclerView.setAdapter(adapter);

        }
        return true;
    }

    /**
     * Returns true only when the adapter has rows and the last row is fully on screen. Example:
     * with 20 rows it is true only when position 19 is the last completely visible one, and
     * NO_POSITION gives false. The cast also works for the grid because GridLayoutManager extends
     * LinearLayoutManager.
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
     * Builds the screen in order: toolbar, pull-to-refresh, drawer with the stored account
     * details, intent extras, sort and filter controls, and the grid with its load-more listener.
     * The first page request comes last, after every field its constructor reads has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);
        toolBarData();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.gr,
                R.color.r, R.color.bgr,R.color.wh);

        // The loader comes from AppController and also loads the drawer header picture below.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mImageView = (NetworkImageView) findViewById(R.id.typ_banner);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupDrawerContent(navigationView);
        }

        CollapsingToolbarLayout col = (CollapsingToolbarLayout)findViewById (R.id.collapsing_toolbar);

        col.setTitleEnabled (false);

        // An empty stored email means no one is logged in; it decides the header text and whether
        // the logout item reads Login.
        SharedPreferences prefs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        final String userid = prefs.getString(EMAIL_ID, "");
        // Remembered so onResume can tell whether the stored email changed while this screen was
        // hidden.
        shownUser = userid;

        // Uses navigationView directly, as do the header lookups below, so the layout must contain
        // nav_view.
        MenuItem logilogo = navigationView.getMenu().findItem(R.id.logout);
        if (TextUtils.isEmpty(userid)) {
            logilogo.setTitle("Login");
        }

        SharedPreferences prefsnm = getSharedPreferences("NmDetails", MODE_PRIVATE);
        final String usernm = prefsnm.getString(NMS, "");

        SharedPreferences prefsdp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        final String userdp = prefsdp.getString(DP_ID, "");

        View header = navigationView.getHeaderView(0);

        TextView header_text = (TextView)header.findViewById(R.id.eml);
        header_text.setText(userid);

        TextView header_textn = (TextView)header.findViewById(R.id.user);
        header_textn.setText(usernm);

        NetworkImageView nImageView = (NetworkImageView) header.findViewById(
                R.id.imageView);
        nImageView.setImageUrl(userdp, imageLoader);

        context=this;
        // Clears the whole MyUserChoice preference file each time the screen is created.
        RemoveS();
        // mhd and type go into every product request as "cat" and "tcat". All three extras are
        // passed on to Filters.
        // A promo opens this screen without "hd"; it is passed on to Filters as empty, not null.
        vse = getIntent().hasExtra("hd") ? getIntent().getStringExtra("hd") : "";
        mhd = getIntent().getStringExtra("mhd");
        type = getIntent().getStringExtra("type");


        srt = (TextView) findViewById(R.id.sort);
        fltr = (TextView) findViewById(R.id.filter);
        registerForContextMenu(srt);
        // Filters receives the three intent extras so it can build the same query; this screen
        // finishes, so it does not stay under Filters.
        fltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Featured.this,Filters.class);
                i.putExtra("hd", vse);
                i.putExtra("mhd", mhd);
                i.putExtra("type", type);
                startActivity(i);
                finish();

            }
        });
        // Tapping Sort opens the context menu registered above; the choice comes back through
        // onContextItemSelected.
        srt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContextMenu(view);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(Featured.this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each load-more posts the next page with whatever uptal and cv hold when it runs. The
        // price sorts remove this listener for their own, and the fallback sort keeps it.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {

                String url = getResources().getString(R.string.url) + "android/productsf.php";
                RequestQueue requestQueues = AppController.getInstance().getRequestQueue();
               CustomJsonRequest jsonArrReg = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        progressBar.setVisibility(View.GONE);
                        // An empty page leaves the list as it is and shows a toast.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(Featured.this, "No More Products Found   ", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // loop through data json array
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GIT cartItem = new GIT();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    cartItem.setSela(jsonObject.getString("sela"));
                                    cartItem.setBran(jsonObject.getString("bran"));
                                    cartItem.setNms(jsonObject.getString("nms"));
                                    cartItem.setSubty(jsonObject.getString("subtype"));
                                    cartItem.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                    cartItem.setCati(jsonObject.getString("cati"));
                                    cartItem.setCuds(jsonObject.getString("codu"));
                                    cartItem.setMrpcu(jsonObject.getString("prcu"));
                                    cartItem.setPrcu(jsonObject.getString("sprcu"));
                                    cartItem.setQntry(jsonObject.getString("qntry"));
                                    cartItem.setSlrid(jsonObject.getString("slrid"));
                                    cartItem.setImonf(jsonObject.getString("imonf"));
                                    cartItem.setTyp(jsonObject.getString("type"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                inspoList.add(cartItem);
                            }
                        }

                        adapter.notifyDataSetChanged();


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        progressBar.setVisibility(View.GONE);
                        hidePDialog();
                    }
                }) {
                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        Response<JSONArray> parsedResponse;
                        try {
                            String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                            parsedResponse = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            parsedResponse = Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            parsedResponse = Response.error(new ParseError(je));
                        }
                        return parsedResponse;
                    }
                };
                requestQueues.add(jsonArrReg);

            }
        });

        // Shown until the first response or error hides it; the callbacks read the field when they
        // run, so it only has to be set before a response can arrive.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);


        // The adapter holds inspoList itself, so rows the responses add show without building a
        // new adapter.
        adapter = new SubItemsListAdapter(Featured.this, inspoList);
        recyclerView.setAdapter(adapter);




        SharedPreferences prefsn = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String useridn = prefsn.getString(REG_ID, "");

        Random r = new Random();
        int x = r.nextInt(9) + 1;

        // Opening query: order "xse", offset 0 and page size 10. The request below sends co=0 and
        // leaves cv at 10 for the first load-more.
        uptal = "xse";
        cv=0;
        cvf=10;
        url = getResources().getString(R.string.url)+"android/productsf.php";
        RequestQueue requestQueues = AppController.getInstance().getRequestQueue();
        CustomJsonRequest jsonArrReg = new CustomJsonRequest(Request.Method.POST,url,null,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                progressBar.setVisibility(View.GONE);
                // No rows for the opening query leaves the grid empty and shows the toast.
                if (jsonArray.length() == 0) {
                    Toast.makeText(Featured.this, "No More Products Found   ", Toast.LENGTH_SHORT).show();
                }
                else {
                    // loop through data json array
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GIT cartItem = new GIT();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = jsonArray.getJSONObject(i);
                            cartItem.setSela(jsonObject.getString("sela"));
                            cartItem.setBran(jsonObject.getString("bran"));
                            cartItem.setNms(jsonObject.getString("nms"));
                            cartItem.setSubty(jsonObject.getString("subtype"));
                            cartItem.setThumbnailUrl(jsonObject.getString("imgurlon"));
                            cartItem.setCati(jsonObject.getString("cati"));
                            cartItem.setCuds(jsonObject.getString("codu"));
                            cartItem.setMrpcu(jsonObject.getString("prcu"));
                            cartItem.setPrcu(jsonObject.getString("sprcu"));
                            cartItem.setQntry(jsonObject.getString("qntry"));
                            cartItem.setSlrid(jsonObject.getString("slrid"));
                            cartItem.setImonf(jsonObject.getString("imonf"));
                            cartItem.setTyp(jsonObject.getString("type"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        inspoList.add(cartItem);
                    }
                }

                adapter.notifyDataSetChanged();


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a failed first load the grid stays empty, so pulling to refresh restarts
                // the activity through fetchData.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                hidePDialog();
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response<JSONArray> parsedResponse;
                try {
                    String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                    parsedResponse = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    parsedResponse = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    parsedResponse = Response.error(new ParseError(je));
                }
                return parsedResponse;
            }
        };
        requestQueues.add(jsonArrReg);

    }
    /**
     * With rows already on screen a pull only stops the spinner. With none, it starts this
     * activity again from the same intent and extras, without animation, and finishes the current
     * one, which repeats onCreate's first load.
     */
    private void fetchData() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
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
     * Pull-to-refresh is disabled while the grid has any child views and enabled when it has none,
     * so a full reload can only be pulled on an empty screen.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Both items carry the sort view's id and are told apart later only by title, so these titles
     * must match the ones checked in onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Sort By");
        menu.add(0, v.getId(), 0, "Price Low To High");
        menu.add(1, v.getId(), 1, "Price High To Low");
    }

    /**
     * Dismissing the loading dialog here keeps it from outliving the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Empties every key in MyUserChoice; commit writes before returning.
     */
    public void RemoveS(){
        SharedPreferences settings = getSharedPreferences("MyUserChoice",MODE_PRIVATE);
        settings.edit().clear().commit();
    }
    /**
     * Removes the stored photo address, location, cart count, email, registration id and name,
     * each from its own file; apply writes in the background. The logout item calls it just before
     * SplashActivity starts.
     */
    public void RemoveF(){
        SharedPreferences settingsdp= getSharedPreferences("DpDetails", MODE_PRIVATE);
        settingsdp.edit().remove(DP_ID).apply();
        SharedPreferences settingslo= getSharedPreferences(LOC_NAM , MODE_PRIVATE);
        settingslo.edit().remove(LOC_NAM).apply();
        SharedPreferences settings = getSharedPreferences(NOFITEM,MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
        SharedPreferences settingse = getSharedPreferences("EmDetails",MODE_PRIVATE);
        settingse.edit().remove(EMAIL_ID).apply();
        SharedPreferences settingsr = getSharedPreferences("UserDetails",MODE_PRIVATE);
        settingsr.edit().remove(REG_ID).apply();
        SharedPreferences prefsn = getSharedPreferences("NmDetails", MODE_PRIVATE);
        prefsn.edit().remove(NMS).apply();
    }
    /**
     * Handles drawer picks: each item is checked and the drawer closed before acting. Orders and
     * Cart open their screens, the logout item logs in or out, four items show a server page in a
     * dialog, and the last two share the app or ask for a rating. It returns true for every item,
     * so the pick shows as selected.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        menuItem.setChecked(true);
                        mDrawer.closeDrawers();
                        switch(menuItem.getItemId()) {
                            case R.id.my_orders:
                                Intent i = new Intent(Featured.this, Orders.class);
                                startActivity(i);
                                break;
                            case R.id.view_cart:
                                Intent ic = new Intent(Featured.this, Cart.class);
                                startActivity(ic);
                                break;
                            case R.id.logout:
                                // The email is read again here instead of using the one read in
                                // onCreate, so a login made since then counts.
                                SharedPreferences prefsl = getSharedPreferences("EmDetails", MODE_PRIVATE);
                                String useridl = prefsl.getString(EMAIL_ID, "");

                                if (TextUtils.isEmpty(useridl)) {
                                    Intent il = new Intent(Featured.this, LoginActivity.class);
                                    startActivity(il);
                                }
                                else
                                {
                                    // Details are removed before SplashActivity starts, and this
                                    // screen finishes, so back cannot return to the logged-in
                                    // view.
                                    RemoveF();
                                    Intent ikl = new Intent(Featured.this, SplashActivity.class);
                                    startActivity(ikl);
                                    finish();
                                }
                                break;
                            case R.id.about:
                                // The spinner is dismissed as soon as the alert is shown, not when
                                // the page finishes loading, because loadUrl returns at once.
                                progressDialog = new ProgressDialog(Featured.this,
                                        R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();
                                AlertDialog.Builder alert = new AlertDialog.Builder(Featured.this);
                                WebView wv = new WebView(Featured.this);
                                wv.loadUrl(getResources().getString(R.string.url)+"android/about.php");
                                // Links tapped in the page load in the same WebView; returning
                                // true keeps the system from opening another app for them.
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
                                progressDialog.dismiss();
                                break;
                            case R.id.contact:
                                // Same pattern as the about item with the contact page; each info
                                // item makes its own spinner, WebView and dialog.
                                progressDialog = new ProgressDialog(Featured.this,
                                        R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();
                                AlertDialog.Builder alertc = new AlertDialog.Builder(Featured.this);
                                WebView wvc = new WebView(Featured.this);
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
                                progressDialog.dismiss();
                                break;
                            case R.id.privacy:
                                progressDialog = new ProgressDialog(Featured.this,
                                        R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();
                                AlertDialog.Builder alertp = new AlertDialog.Builder(Featured.this);
                                WebView wvp = new WebView(Featured.this);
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
                                progressDialog.dismiss();
                                break;
                            case R.id.terms:
                                progressDialog = new ProgressDialog(Featured.this,
                                        R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();
                                AlertDialog.Builder alertt = new AlertDialog.Builder(Featured.this);
                                WebView wvt = new WebView(Featured.this);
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
                                progressDialog.dismiss();
                                break;
                            case R.id.share:
                                // Plain-text share through a chooser, so the user picks which app
                                // sends it.
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Hey!!!");
                                shareIntent.putExtra(Intent.EXTRA_TEXT,"Check out Sabthing app that lets you shop right from your finger tips. I have tried this and its really an awesome app. Try it now by clicking here https://link.example/app");
                                startActivity(Intent.createChooser(shareIntent, "Share Sabthing"));
                                break;
                            case R.id.rate:
                                android.app.AlertDialog.Builder rateBuilder = new android.app.AlertDialog.Builder(Featured.this);
                                rateBuilder.setMessage("Rate Us If You Like Us");
                                rateBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The package name builds both store addresses, so each
                                        // points to this app's listing.
                                        final String appName = getPackageName();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse("market://details?id=" + appName)));
                                            dialog.dismiss();
                                        } catch (ActivityNotFoundException anfe) {
                                            // no market app installed, open the store page in a browser instead
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse("http://play.google.com/store/apps/details?id="
                                                            + appName)));

                                        }
                                    }});
                                rateBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                android.app.AlertDialog rateAlertDialog = rateBuilder.create();
                                rateAlertDialog.show();

                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });
    }
    /**
     * Binds GIT rows to grid cells. It keeps the list it is given, not a copy, so the activity's
     * changes to that list show after a notify call; the context argument is not stored.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        public static final String DTA = "dts";
        public static final String PHN = "Phun";
        public static final String EMAIL_ID= "eMailId";
        public static final String REG_ID = "regId";
        public static final String GNDA = "Gndr";
        public static final String CTT = "ctt";
        public static final String STT = "stt";
        public static final String MNTA = "mnth";
        public static final String NMS = "Naam";
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        private List<GIT> gitItems;
        ArrayList<HashMap<String, String>> arraylist;
        ProgressDialog mProgressDialog;
        JSONObject jsonobject;
        JSONArray jsonarray;
        public ListView listview;
        View loadMoreView;
        public GIT localGIT;
        Context context;
        private String vse,mhd, url;
        int cv , cvf;
        int current_page=0;
        private  List<GIT> inspoList = new ArrayList<>();
        private ProgressDialog pDialog;
        private int currentPage = 0;
        private boolean loading =true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;


        /**
         * Looks up a cell's views once. The cell's context must be a Featured, or the cast in the
         * constructor throws ClassCastException.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final NetworkImageView mImageView;
            public String mBoundString;
            /**
             * Taken from AppController, so all cells share one image loader.
             */
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            ProgressBar progressBar;
            TextView textViewBran,textViewName,textViewMrp,textViewSp;
            Context c;
            Featured activity;
            private String urli,itemSelected;
            Button button;
            ArrayAdapter arrayAdapter;
            int selectedPos;
            private String item;
            private String qny, pot,pas;
            public List<String> separated_p,separated_q,separated_n;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView =  (NetworkImageView)view.findViewById(R.id.rankim);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);


                c = view.getContext();
                activity = (Featured) view.getContext();

                // Base server address; onBindViewHolder puts it in front of each row's thumbnail
                // path.
                urli = c.getResources().getString(R.string.url);

                textViewBran = (TextView) view.findViewById(R.id.bran);
                textViewName = (TextView) view.findViewById(R.id.nmzs);
                textViewMrp = (TextView) view.findViewById(R.id.mrp);
                textViewSp = (TextView) view.findViewById(R.id.sp);

            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }

        public SubItemsListAdapter(Context context, List<GIT> items) {
            gitItems = items;


        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_five, parent, false);

            return new ViewHolder(view);


        }



        /**
         * Fills one cell from the row at position: brand, name, image, struck MRP, selling price,
         * and an image tap that opens SingleItemView for that product. Each bind replays a
         * 1.7-second zoom animation, including when a recycled cell is bound again while
         * scrolling.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final GIT cartItem = gitItems.get(position);
            holder.textViewBran.setText(cartItem.getBran());
            holder.textViewName.setText(cartItem.getNms());
            String ur = holder.urli+cartItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(ur, holder.imageLoader);
            YoYo.with(Techniques.ZoomInUp)
                    .duration(1700)
                    .playOn(holder.mImageView);
            // Prices read as "Rs." plus the string plus "/-", for example "Rs.499/-". The
            // strike-through flag is added to the existing paint flags, so the other flags stay.
            holder.textViewMrp.setText("Rs."+cartItem.getMrpcu()+"/-");
            holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textViewSp.setText("Rs."+cartItem.getPrcu()+"/-");
            // ps comes from the server's "sprcu" and pmr from "prcu". Example: "399" and "499"
            // leave the struck MRP visible; "499" and "499" hide it.
            String ps = cartItem.getPrcu();
            String pmr = cartItem.getMrpcu();
            // When the selling price equals the MRP the struck MRP is hidden.
            if(ps == pmr || ps.equals(pmr)){
                holder.textViewMrp.setVisibility(View.GONE);
            } else {
                // recycled holders may have hidden the MRP for an earlier item
                holder.textViewMrp.setVisibility(View.VISIBLE);
            }
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap passes the product's code, seller id, image path, "cati" value and
                    // the "imonf" value under the key "tut".
                    Context context = v.getContext();
                    Intent intent = new Intent(context, SingleItemView.class);
                    intent.putExtra("codu", cartItem.getCuds());
                    intent.putExtra("tut", cartItem.getImonf());
                    intent.putExtra("slrd", cartItem.getSlrid());
                    intent.putExtra("imo", cartItem.getThumbnailUrl());
                    intent.putExtra("cati", cartItem.getCati());
                    context.startActivity(intent);
                }
            });
        }


        /**
         * Counts the shared list, so the count changes as soon as the activity adds or clears
         * rows.
         */
        @Override
        public int getItemCount() {
            return gitItems.size();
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
        // Rebuilds the options menu and reloads the cart count, which another screen may have
        // changed; unlike toolBarData this also shows the badge again.
        supportInvalidateOptionsMenu();
        SharedPreferences prefsnf = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        nofitems = prefsnf.getString(NOFITEM, "");

        if (TextUtils.isEmpty(nofitems)) {
            tv.setVisibility(View.GONE);
        }
        else {
            tv.setText(nofitems);
            tv.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Back only finishes this activity; the toolbar's up arrow also comes here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * POST request for one page of products. The constructor ignores its params argument and
     * builds the form fields from the stored location, the activity's type and mhd, the offset cv,
     * the size cvf and the order uptal, then adds 10 to cv. Example: with cv at 20 it sends co=20
     * and leaves cv at 30.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;
        public CustomJsonRequest(int requestMethod, String url, Map<String, String> params,Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            SharedPreferences prefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
            final String locNam = prefs.getString(LOC_NAM, "");
            Map<String, String> params1 = new HashMap<>();
            params1.put("csdt", locNam);
            params1.put("sdt", "Odisha");
            params1.put("tcat", type);
            params1.put("cat", mhd);
            params1.put("co", String.valueOf(cv));
            params1.put("kmf", String.valueOf(cvf));
            params1.put("uprukutaluku", uptal);
            // The offset moves when the request is built, not when its answer arrives, so building
            // one uses up a page even if it is never queued, and two loads started close together
            // ask for different pages.
            cv+=10;
            this.params = params1;
            listener = responseListener;
        }

        /**
         * Hands the parsed result to the listener as it is; with raw types the listener's expected
         * type must match what parseNetworkResponse returns.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        /**
         * Volley encodes this map as the form body of the POST.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        /**
         * Parses a JSON object; every use in this class overrides this with a JSON array parse,
         * which its listeners expect.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response parsedResponse;
            try {
                String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                parsedResponse = Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsedResponse = Response.error(new ParseError(je));
            }
            return parsedResponse;
        }
    }
    /**
     * POST request for search suggestions. It sends the stored location and the sfo text read once
     * in the constructor, so typing after a request is built does not change what it sends.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;
        public CustomJsonSearchRequest(int requestMethod, String url, Map<String, String> params,Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            SharedPreferences prefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
            final String locNam = prefs.getString(LOC_NAM, "");
            Map<String, String> params1 = new HashMap<>();
            params1.put("csdt", locNam);
            params1.put("sdt", "Odisha");
            params1.put("sfo", sfo);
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
            Response parsedResponse;
            try {
                String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                parsedResponse = Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsedResponse = Response.error(new ParseError(je));
            }
            return parsedResponse;
        }
    }public class CustomJsonLRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;
        /**
         * Starts with an empty map and ignores its params argument, so getParams returns no
         * fields.
         */
        public CustomJsonLRequest(int requestMethod, String url, Map<String, String> params,Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            Map<String, String> params1 = new HashMap<>();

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
            Response parsedResponse;
            try {
                String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                // Parses the body as a JSON object; bad encoding or JSON becomes a ParseError, as
                // in the other request classes.
                parsedResponse = Response.success(new JSONObject(jsonString),HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsedResponse = Response.error(new ParseError(je));
            }
            return parsedResponse;
        }
    }

}
