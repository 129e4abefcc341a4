/*
 * Builds the home screen from two lists. The category tiles are made at once, one GIT per name in
 * the string array R.array.categories, and need no network. The horizontal banners come from the
 * sub-category page with "q=Celebrations" and appear when the answer arrives, without a progress
 * dialog.
 */
package com.privozo.sabthing2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen: the promos of Hkfragment, the celebration banners and the category tiles.
 */
public class MainActivity extends AppCompatActivity {
    private List<GIT> banners = new ArrayList<GIT>();
    private CardAdapter2 bannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView bannerView = (RecyclerView) findViewById(R.id.banners);
        bannerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bannerAdapter = new CardAdapter2(banners, this);
        bannerView.setAdapter(bannerAdapter);

        // Only the name is set on each tile; the tile adapter gets no other fields.
        List<GIT> tiles = new ArrayList<GIT>();
        for (String name : getResources().getStringArray(R.array.categories)) {
            GIT tile = new GIT();
            tile.setNms(name);
            tiles.add(tile);
        }
        ListView tileView = (ListView) findViewById(R.id.tiles);
        tileView.setAdapter(new bkfragadapter(this, this, tiles));
        // The tiles sit in the scrolling page, so the list takes the height of all its rows.
        Utils.setListViewHeightBasedOnChildren(tileView);

        // The query travels in the page path, while the form body holds only "csdt", which load
        // adds.
        FormArrayRequest.load(this, "android/sub_categoriesf.php?q=Celebrations", new HashMap<String, String>(), false,
                new FormArrayRequest.Rows() {
                    @Override
                    public void row(JSONObject row) throws JSONException {
                        GIT banner = new GIT();
                        // Each banner keeps only "pscat" as its name; load drops a row that lacks
                        // it.
                        banner.setNms(row.getString("pscat"));
                        banners.add(banner);
                    }

                    @Override
                    public void done() {
                        // Redraws once for all the banners that arrived.
                        bannerAdapter.notifyDataSetChanged();
                    }
                });
    }
}
