package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.content.Intent;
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
 * Where a home service is wanted. Opened with the service ("scati") it keeps the service and lists
 * the states served; opened from Ctt with the state and city it opens FinalService for them.
 */
public class Delivery_Areas extends AppCompatActivity {
    public static final String LOC_NAM = "lOcNam";
    public static final String SCATI = "scati";
    private List<GC> gcList = new ArrayList<GC>();
    private SttListViewAdapter adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(Ct_Loc.CTT)) {
            Intent i = new Intent(this, FinalService.class);
            i.putExtra("scati", getSharedPreferences("ScDetails", MODE_PRIVATE).getString(SCATI, ""));
            i.putExtra("typ", getIntent().getStringExtra(Ct_Loc.CTT));
            i.putExtra("lat", "NA");
            i.putExtra("long", "NA");
            startActivity(i);
            finish();
            return;
        }
        getSharedPreferences("ScDetails", MODE_PRIVATE).edit()
                .putString(SCATI, getIntent().getStringExtra("scati")).commit();
        setContentView(R.layout.lst);
        ((TextView) findViewById(R.id.lst_title)).setText("Select Your State");
        adapter = new SttListViewAdapter(this, this, gcList);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("csdt", getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, ""));
        String url = getResources().getString(R.string.url) + "android/stt_n.php";
        AppController.getInstance().getRequestQueue().add(new FormArrayRequest(url, params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                GC state = new GC();
                                state.setSelpr(response.getJSONObject(i).getString("stt"));
                                gcList.add(state);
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
