package com.privozo.sabthing2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

/**
 * The delivery form of N_FinalFOrder, filled with the address being edited; its "lat" and "long"
 * are kept and handed on with the changed address.
 */
public class EditAddress extends N_FinalFOrder {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        ((EditText) findViewById(R.id.nm)).setText(i.getStringExtra("nam"));
        ((EditText) findViewById(R.id.ad)).setText(i.getStringExtra("adrs"));
        ((EditText) findViewById(R.id.landmark)).setText(i.getStringExtra("lm"));
        ((EditText) findViewById(R.id.city)).setText(i.getStringExtra("ct"));
        ((EditText) findViewById(R.id.state)).setText(i.getStringExtra("st"));
        ((EditText) findViewById(R.id.pin)).setText(i.getStringExtra("pin"));
        ((EditText) findViewById(R.id.ph)).setText(i.getStringExtra("ph"));
    }
}
