/*
 * Lists the user's order ids. The e-mail saved at login is posted as "udst" to the orders page,
 * and each returned "odid" becomes a GC row, kept in the order the server sends. When the answer
 * is in, the title changes to "No Orders Yet" if no rows came.
 */
package com.privozo.sabthing2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ids of the user's orders, newest first; an id opens Status.
 */
public class Orders extends AppCompatActivity {
    public static final String EMAIL_ID = "eMailId";
    private List<GC> gcList = new ArrayList<GC>();
    private OrdersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lst);
        final TextView title = (TextView) findViewById(R.id.lst_title);
        title.setText("My Orders");
        adapter = new OrdersAdapter(this, this, gcList);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        Map<String, String> params = new HashMap<String, String>();
        // "" when nobody has logged in, and that empty value is posted as it is.
        params.put("udst", getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, ""));
        FormArrayRequest.load(this, "android/odrs_n.php", params, true, new FormArrayRequest.Rows() {
            @Override
            public void row(JSONObject row) throws JSONException {
                GC order = new GC();
                order.setSelpr(row.getString("odid"));
                gcList.add(order);
            }

            @Override
            public void done() {
                // Checked after all rows are in; on a network error done is not called, so the
                // title stays "My Orders".
                if (gcList.isEmpty()) {
                    title.setText("No Orders Yet");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
