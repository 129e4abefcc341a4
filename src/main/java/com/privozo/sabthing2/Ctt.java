/*
 * Lists the cities of one state. The state name from the Ct_Loc.STT extra titles the screen and is
 * posted as "stt". Each returned "ctt" becomes a GC row that also keeps the state it was listed
 * under.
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
 * The cities served in the state of the "stt" extra; a city goes on to Delivery_Areas.
 */
public class Ctt extends AppCompatActivity {
    private List<GC> gcList = new ArrayList<GC>();
    private CttListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lst);
        final String stt = getIntent().getStringExtra(Ct_Loc.STT);
        ((TextView) findViewById(R.id.lst_title)).setText("Select Your City In " + stt);
        adapter = new CttListViewAdapter(this, this, gcList);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        Map<String, String> params = new HashMap<String, String>();
        params.put("stt", stt);
        FormArrayRequest.load(this, "android/ctt_n.php", params, true, new FormArrayRequest.Rows() {
            @Override
            public void row(JSONObject row) throws JSONException {
                GC city = new GC();
                city.setSelpr(row.getString("ctt"));
                // Every city row carries its state through setCati, next to the city name in
                // setSelpr.
                city.setCati(stt);
                gcList.add(city);
            }

            @Override
            public void done() {
                // Rows are only added to the list in row(); the list redraws here, once per
                // answer, and not at all on a network error.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
