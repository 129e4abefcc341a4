/*
 * Shows the cart. It posts the saved order ids and the user's e-mail to the cart page, builds one
 * GIT line per returned row, and adds each line's "fprc" to the total. Once all rows are in, the
 * text shows either the total or that the cart is empty. Only then does the Place Order button
 * appear, and it leads to Address.
 */
package com.privozo.sabthing2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
    public static final String EMAIL_ID = "eMailId";
    public static final String CODZ = "orderids";
    private List<GIT> ssItems = new ArrayList<GIT>();
    private CartAdapter adapter;
    /**
     * Sum of every shown line's "fprc", starting from the field default of 0.0 for each new
     * activity.
     */
    private double total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);
        adapter = new CartAdapter(this, this, ssItems);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        final TextView totalView = (TextView) findViewById(R.id.tut);
        final Button placeOrder = (Button) findViewById(R.id.cnfm);
        // Hidden until done finds at least one line, so an empty cart never reaches Address.
        placeOrder.setVisibility(View.GONE);
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Cart.this, Address.class));
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        // The order ids saved under "orderids" in the file of the same name; "" when none were
        // saved.
        params.put("oi", getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, ""));
        params.put("ui", getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, ""));
        FormArrayRequest.load(this, "android/Crcrodr_n.php", params, true, new FormArrayRequest.Rows() {
            @Override
            public void row(JSONObject row) throws JSONException {
                GIT line = new GIT();
                line.setId(row.getString("id"));
                line.setNms(row.getString("nms"));
                line.setNpr(row.getString("npr"));
                line.setQntry(row.getString("qntry"));
                line.setPrcu(row.getString("prcu"));
                line.setFprc(row.getString("fprc"));
                line.setWet(row.getString("wet"));
                line.setThumbnailUrlfo(row.getString("imgurlon"));
                // Added only after every getString above has succeeded; a row missing a key throws
                // JSONException first, so it is neither counted nor listed.
                total += Double.parseDouble(line.getFprc());
                ssItems.add(line);
            }

            @Override
            public void done() {
                adapter.notifyDataSetChanged();
                if (ssItems.isEmpty()) {
                    totalView.setText("Your Cart Is Empty");
                } else {
                    // Two decimals: a total of 150.5 shows as "Total : Rs.150.50".
                    totalView.setText("Total : Rs." + String.format("%.2f", total));
                    placeOrder.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
