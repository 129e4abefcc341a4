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
 * Lists the product types whose products match the search text ("srch"); a type opens Products.
 */
public class SearchResults extends AppCompatActivity {
    private List<GC> gcList = new ArrayList<GC>();
    private Subtyp_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lst);
        final String srch = getIntent().getStringExtra("srch");
        final TextView title = (TextView) findViewById(R.id.lst_title);
        title.setText("Results for " + srch);
        adapter = new Subtyp_adapter(this, this, gcList);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        Map<String, String> params = new HashMap<String, String>();
        params.put("sdt", "Odisha");
        params.put("sfo", srch);
        FormArrayRequest.load(this, "android/srch_typ.php", params, true, new FormArrayRequest.Rows() {
            @Override
            public void row(JSONObject row) throws JSONException {
                GC gc = new GC();
                gc.setSelpr(row.getString("ptyp"));
                gc.setCati(row.getString("pscat"));
                gc.setTitle(row.getString("cati"));
                gcList.add(gc);
            }

            @Override
            public void done() {
                if (gcList.isEmpty()) {
                    title.setText("Nothing Found For " + srch);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
