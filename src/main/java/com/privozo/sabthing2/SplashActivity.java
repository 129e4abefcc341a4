package com.privozo.sabthing2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

/**
 * Launcher. Without a saved location it opens Ct_Loc to pick one, otherwise MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    public static final String LOC_NAM = "lOcNam";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String location = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
        if (TextUtils.isEmpty(location)) {
            startActivity(new Intent(this, Ct_Loc.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
