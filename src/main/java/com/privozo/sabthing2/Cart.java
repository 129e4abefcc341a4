package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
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
 * The lines of the cart saved in preferences "orderids", their total, and "Place Order".
 */
public class Cart extends AppCompatActivity {
    public static final String LOC_NAM = "lOcNam";
    public static final String EMAIL_ID = "eMailId";
    public static final String CODZ = "orderids";
    private List<GIT> ssItems = new ArrayList<GIT>();
    private CartAdapter adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);
        adapter = new CartAdapter(this, this, ssItems);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        final TextView total = (TextView) findViewById(R.id.tut);
        final Button placeOrder = (Button) findViewById(R.id.cnfm);
        placeOrder.setVisibility(View.GONE);
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Cart.this, Address.class));
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("csdt", getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, ""));
        params.put("oi", getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, ""));
        params.put("ui", getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, ""));
        String url = getResources().getString(R.string.url) + "android/Crcrodr_n.php";
        AppController.getInstance().getRequestQueue().add(new FormArrayRequest(url, params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        double sum = 0;
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                GIT line = new GIT();
                                line.setId(obj.getString("id"));
                                line.setNms(obj.getString("nms"));
                                line.setNpr(obj.getString("npr"));
                                line.setQntry(obj.getString("qntry"));
                                line.setPrcu(obj.getString("prcu"));
                                line.setFprc(obj.getString("fprc"));
                                line.setWet(obj.getString("wet"));
                                line.setThumbnailUrlfo(obj.getString("imgurlon"));
                                sum += Double.parseDouble(line.getFprc());
                                ssItems.add(line);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (ssItems.isEmpty()) {
                            total.setText("Your Cart Is Empty");
                        } else {
                            total.setText("Total : Rs." + String.format("%.2f", sum));
                            placeOrder.setVisibility(View.VISIBLE);
                        }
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
