/*
 * Shows one story screen: the text passed as the "kthm" extra and the image at the URL passed as
 * "insproimgi", loaded through the app-wide Volley image loader. The back key closes it.
 */
package com.privozo.sabthing2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class Stry extends AppCompatActivity {
    private TextView txtspopulation;
    private TextView txtkup;
    String sela, sz, insproimgi, kthm;
    String prcu, codu, fitu, type, position;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Context context;
    private WebView webView;
    private Dialog webViewDialog;
    String imguro;
    String imgurt;
    String imgurth;
    String imgurl;
    String bran;
    String prdesc;
    private EditText quant;
    private Button btClose;
    private Button plthso;
    private int btx;
    private String btxValue;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_readr);
        context = this.getApplicationContext();
        final Intent i = getIntent();

        kthm = i.getStringExtra("kthm");
        insproimgi = i.getStringExtra("insproimgi");

        // The field initializer already asked AppController; this retries only if that gave null.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView primg = (NetworkImageView) findViewById(R.id.strim);
        TextView mkt = (TextView) findViewById(R.id.strtxt);
        mkt.setText(kthm);
        // The extra is used as a complete URL, unlike the adapters, which prefix the configured
        // base URL.
        primg.setImageUrl(insproimgi, imageLoader);

    }

    @Override

    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }
}
