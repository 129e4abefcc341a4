package com.privozo.sabthing2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One product ("codu" of seller "slrd"): picture, name, brand, prices and pack, and "Add To Cart"
 * with a quantity. The picture opens Stry with the product's info text.
 */
public class SingleItemView extends AppCompatActivity {
    public static final String EMAIL_ID = "eMailId";
    public static final String CODZ = "orderids";
    public static final String NOFITEM = "nofitem";
    private String codu, slrd, imonf, imgurl;
    private NetworkImageView primg;
    private TextView name, bran, mrp, sp, pack;
    private EditText quant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_item);
        codu = getIntent().getStringExtra("codu");
        slrd = getIntent().getStringExtra("slrd");
        primg = (NetworkImageView) findViewById(R.id.primg);
        name = (TextView) findViewById(R.id.prna);
        bran = (TextView) findViewById(R.id.bran);
        mrp = (TextView) findViewById(R.id.mrp);
        sp = (TextView) findViewById(R.id.sp);
        pack = (TextView) findViewById(R.id.wt);
        quant = (EditText) findViewById(R.id.qnty);
        primg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgurl == null) {
                    return;
                }
                Intent i = new Intent(SingleItemView.this, Stry.class);
                i.putExtra("kthm", imonf);
                i.putExtra("insproimgi", imgurl);
                startActivity(i);
            }
        });
        ((Button) findViewById(R.id.cnfm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("codu", codu);
        params.put("slrd", slrd);
        FormArrayRequest.load(this, "android/sngl_itm.php", params, true, new FormArrayRequest.Rows() {
            @Override
            public void row(JSONObject row) throws JSONException {
                show(row);
            }

            @Override
            public void done() {
            }
        });
    }

    private void show(JSONObject obj) throws JSONException {
        imonf = obj.getString("imonf");
        imgurl = getResources().getString(R.string.url) + obj.getString("imgurlon");
        primg.setImageUrl(imgurl, AppController.getInstance().getImageLoader());
        name.setText(obj.getString("nms"));
        bran.setText(obj.getString("bran"));
        String pmr = obj.getString("prcu");
        String ps = obj.getString("sprcu");
        mrp.setText("Rs." + pmr + "/-");
        mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The struck MRP only shows when it differs from the selling price.
        mrp.setVisibility(ps.equals(pmr) ? View.GONE : View.VISIBLE);
        sp.setText("Rs." + ps + "/-");
        pack.setText(obj.getString("qntry"));
    }

    private void addToCart() {
        final SharedPreferences orders = getSharedPreferences(CODZ, MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("oi", orders.getString(CODZ, ""));
        params.put("cuds", codu);
        params.put("slrd", slrd);
        params.put("qnty", quant.getText().toString().trim());
        params.put("ui", getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, ""));
        FormArrayRequest.load(this, "android/Crcrodradd_n.php", params, false, new FormArrayRequest.Rows() {
            private String stat;
            private String oi;

            @Override
            public void row(JSONObject row) {
                stat = row.optString("stat");
                oi = row.optString("oi", null);
            }

            @Override
            public void done() {
                if ("Success".equals(stat) && !TextUtils.isEmpty(oi)) {
                    orders.edit().putString(CODZ, oi).commit();
                    SharedPreferences count = getSharedPreferences(NOFITEM, MODE_PRIVATE);
                    String nofitems = count.getString(NOFITEM, "");
                    int items = TextUtils.isEmpty(nofitems) ? 0 : Integer.parseInt(nofitems);
                    count.edit().putString(NOFITEM, String.valueOf(items + 1)).commit();
                    Toast.makeText(SingleItemView.this, "Successfully Added To Cart", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SingleItemView.this, stat, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
