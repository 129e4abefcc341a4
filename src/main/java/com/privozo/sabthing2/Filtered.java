/*
 * Lists products in a two-column grid, ten per request. onCreate reads the category extras and the
 * saved brand choice. loadProducts posts them with the offset cv, which grows by ten on each call.
 * The endless-scroll listener calls loadProducts again when the last card shows, and each answer's
 * rows are appended to inspoList. No progress dialog is shown for any page.
 */
package com.privozo.sabthing2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of the "hd", "mhd" and "type" extras whose brand is one of the brands chosen on
 * Filters (preferences MyUserChoice), ten at a time.
 */
public class Filtered extends AppCompatActivity {
    public static final String MyPREFERENCES = "MyUserChoice";
    private List<GIT> inspoList = new ArrayList<GIT>();
    private CardAdapter adapter;
    private String vse, mhd, type, brands;
    /**
     * Offset of the next page: 0 for the first request, 10 for the second, and so on.
     */
    int cv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filtered);
        vse = getIntent().getStringExtra("hd");
        mhd = getIntent().getStringExtra("mhd");
        type = getIntent().getStringExtra("type");
        // The saved brand choice, read from a file and a key both named MyUserChoice; "" when
        // nothing was saved.
        brands = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).getString(MyPREFERENCES, "");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CardAdapter(inspoList, this);
        recyclerView.setAdapter(adapter);
        // GridLayoutManager is a subclass of LinearLayoutManager, so it fits the listener; paging
        // is tracked by cv rather than by the page number passed in.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                loadProducts();
            }
        });
        // Reset before the first load, so the first page starts at offset 0.
        cv = 0;
        loadProducts();
    }

    private void loadProducts() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sdt", "Odisha");
        params.put("tcat", type);
        params.put("scat", vse);
        params.put("cat", mhd);
        // Sent before the increment below: the first call sends "0" and the second "10".
        params.put("co", String.valueOf(cv));
        // Page size; it matches the step of cv below.
        params.put("kmf", "10");
        params.put("uprukutaluku", "xse");
        params.put("bran", brands);
        // Advanced as soon as the request is queued, not when it is answered, so the next scroll
        // asks for the following page.
        cv += 10;
        FormArrayRequest.load(this, "android/products.php", params, false, new FormArrayRequest.Rows() {
            @Override
            public void row(JSONObject items) throws JSONException {
                GIT item = new GIT();
                item.setSela(items.getString("sela"));
                item.setBran(items.getString("bran"));
                item.setNms(items.getString("nms"));
                item.setThumbnailUrl(items.getString("imgurlon"));
                item.setCati(items.getString("cati"));
                item.setCuds(items.getString("codu"));
                item.setMrpcu(items.getString("prcu"));
                item.setPrcu(items.getString("sprcu"));
                item.setQntry(items.getString("qntry"));
                item.setSlrid(items.getString("slrid"));
                item.setImonf(items.getString("imonf"));
                item.setTyp(items.getString("type"));
                // The list is appended to and never cleared, so each page extends the grid.
                inspoList.add(item);
            }

            @Override
            public void done() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
