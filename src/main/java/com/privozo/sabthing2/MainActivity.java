package com.privozo.sabthing2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen: the promos of Hkfragment, the celebration banners and the category tiles.
 */
public class MainActivity extends AppCompatActivity {
    public static final String LOC_NAM = "lOcNam";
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

        Map<String, String> params = new HashMap<String, String>();
        params.put("csdt", getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, ""));
        String url = getResources().getString(R.string.url) + "android/sub_categoriesf.php?q=Celebrations";
        AppController.getInstance().getRequestQueue().add(new FormArrayRequest(url, params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                GIT banner = new GIT();
                                banner.setNms(response.getJSONObject(i).getString("pscat"));
                                banners.add(banner);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        bannerAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
            }
        }));
    }
}
