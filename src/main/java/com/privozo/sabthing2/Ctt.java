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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cities served in the state of the "stt" extra; a city goes on to Delivery_Areas.
 */
public class Ctt extends AppCompatActivity {
    public static final String LOC_NAM = "lOcNam";
    private List<GC> gcList = new ArrayList<GC>();
    private CttListViewAdapter adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lst);
        final String stt = getIntent().getStringExtra(Ct_Loc.STT);
        ((TextView) findViewById(R.id.lst_title)).setText("Select Your City In " + stt);
        adapter = new CttListViewAdapter(this, this, gcList);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("csdt", getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, ""));
        params.put("stt", stt);
        String url = getResources().getString(R.string.url) + "android/ctt_n.php";
        AppController.getInstance().getRequestQueue().add(new FormArrayRequest(url, params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                GC city = new GC();
                                city.setSelpr(response.getJSONObject(i).getString("ctt"));
                                city.setCati(stt);
                                gcList.add(city);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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
