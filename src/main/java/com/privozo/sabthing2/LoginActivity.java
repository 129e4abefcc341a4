/*
 * Logs in on the confirm tap. An empty e-mail shows an error on its input layout and stops there.
 * Otherwise the trimmed e-mail is saved under "eMailId" in EmDetails and the trimmed name under
 * "Naam" in NmDetails, and the screen closes. Cart and Orders read the e-mail from that same file
 * and key.
 */
package com.privozo.sabthing2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Logs the user in by e-mail and name; the server knows users by their e-mail.
 */
public class LoginActivity extends AppCompatActivity {
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        final TextInputLayout emti = (TextInputLayout) findViewById(R.id.emti);
        final EditText em = (EditText) findViewById(R.id.em);
        final EditText nm = (EditText) findViewById(R.id.nm);
        ((Button) findViewById(R.id.cnfm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eme = em.getText().toString().trim();
                // The text is trimmed first, so an e-mail of only spaces counts as empty; the name
                // is not checked and may be saved as "".
                if (TextUtils.isEmpty(eme)) {
                    emti.setErrorEnabled(true);
                    emti.setError("Email Required");
                    return;
                }
                SharedPreferences.Editor emEditor = getSharedPreferences("EmDetails", MODE_PRIVATE).edit();
                emEditor.putString(EMAIL_ID, eme);
                // commit writes before finish, so the next screen reads the new e-mail.
                emEditor.commit();
                SharedPreferences.Editor nmEditor = getSharedPreferences("NmDetails", MODE_PRIVATE).edit();
                nmEditor.putString(NMS, nm.getText().toString().trim());
                nmEditor.commit();
                finish();
            }
        });
    }
}
