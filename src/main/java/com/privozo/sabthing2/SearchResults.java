package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the product types whose products match the search text ("srch"); a type opens Products.
 */
public class SearchResults extends AppCompatActivity {
    public static final String LOC_NAM = "lOcNam";
    private List<GC> gcList = new ArrayList<GC>();
    private Subtyp_adapter adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lst);
        String srch = getIntent().getStringExtra("srch");
        final TextView title = (TextView) findViewById(R.id.lst_title);
        title.setText("Results for " + srch);
        adapter = new Subtyp_adapter(this, this, gcList);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("csdt", getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, ""));
        params.put("sdt", "Odisha");
        params.put("sfo", srch);
        String url = getResources().getString(R.string.url) + "android/srch_typ.php";
        AppController.getInstance().getRequestQueue().add(new FormArrayRequest(url, params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                GC gc = new GC();
                                gc.setSelpr(obj.getString("ptyp"));
                                gc.setCati(obj.getString("pscat"));
                                gc.setTitle(obj.getString("cati"));
                                gcList.add(gc);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (gcList.isEmpty()) {
                            title.setText("Nothing Found For " + getIntent().getStringExtra("srch"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
