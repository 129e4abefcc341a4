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
 * The ids of the user's orders, newest first; an id opens Status.
 */
public class Orders extends AppCompatActivity {
    public static final String LOC_NAM = "lOcNam";
    public static final String EMAIL_ID = "eMailId";
    private List<GC> gcList = new ArrayList<GC>();
    private OrdersAdapter adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lst);
        final TextView title = (TextView) findViewById(R.id.lst_title);
        title.setText("My Orders");
        adapter = new OrdersAdapter(this, this, gcList);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("csdt", getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, ""));
        params.put("udst", getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, ""));
        String url = getResources().getString(R.string.url) + "android/odrs_n.php";
        AppController.getInstance().getRequestQueue().add(new FormArrayRequest(url, params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                GC order = new GC();
                                order.setSelpr(response.getJSONObject(i).getString("odid"));
                                gcList.add(order);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (gcList.isEmpty()) {
                            title.setText("No Orders Yet");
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
