/*
 * Has two roles, chosen by whether the Ct_Loc.CTT extra is present. Without it, the activity saves
 * the "scati" extra in preferences ScDetails and lists the states from the state page. With it,
 * the activity reads that saved service back, starts FinalService with the city as "typ" and "NA"
 * for both coordinates, and closes without drawing a screen. The second role therefore depends on
 * the first having stored the service earlier.
 */
package com.privozo.sabthing2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Where a home service is wanted. Opened with the service ("scati") it keeps the service and lists
 * the states served; opened from Ctt with the state and city it opens FinalService for them.
 */
public class Delivery_Areas extends AppCompatActivity {
    public static final String SCATI = "scati";
    private List<GC> gcList = new ArrayList<GC>();
    private SttListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(Ct_Loc.CTT)) {
            Intent i = new Intent(this, FinalService.class);
            // The service stored by the first role; "" if it was never stored.
            i.putExtra("scati", getSharedPreferences("ScDetails", MODE_PRIVATE).getString(SCATI, ""));
            i.putExtra("typ", getIntent().getStringExtra(Ct_Loc.CTT));
            i.putExtra("lat", "NA");
            i.putExtra("long", "NA");
            startActivity(i);
            // Finishing keeps this screenless visit out of the back stack, and the return skips
            // the state list setup.
            finish();
            return;
        }
        getSharedPreferences("ScDetails", MODE_PRIVATE).edit()
                .putString(SCATI, getIntent().getStringExtra("scati")).commit();
        setContentView(R.layout.lst);
        ((TextView) findViewById(R.id.lst_title)).setText("Select Your State");
        adapter = new SttListViewAdapter(this, this, gcList);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        FormArrayRequest.load(this, "android/stt_n.php", new HashMap<String, String>(), true, new FormArrayRequest.Rows() {
            @Override
            public void row(JSONObject row) throws JSONException {
                GC state = new GC();
                state.setSelpr(row.getString("stt"));
                gcList.add(state);
            }

            @Override
            public void done() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
