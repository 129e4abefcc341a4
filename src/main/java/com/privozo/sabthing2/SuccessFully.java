/*
 * Shows the success screen: on creation it inflates the success layout, slides its root container
 * in from the right and looks up the sign-in text view. Pressing Back returns to MainActivity
 * instead of the previous screen.
 */
package com.privozo.sabthing2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class SuccessFully extends AppCompatActivity {

    private TextView signInButtonC;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    private RelativeLayout parent_con;
    String regId = "";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GoogleCloudMessaging gcmObj;
    private GoogleSignInOptions signInOptions;
    private TextView textViewName,textViewEmail;
    private String userName,email,regg,stat;
    Context applicationContext;
    public static final String DP_ID = "dPId";
    public static final String NMS = "Naam";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    private SignInButton signInButton;
    private ImageLoader imageLoader;
    private NetworkImageView profilePhoto;


    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.success);

        applicationContext=this;
        parent_con = (RelativeLayout) findViewById(R.id.parent_con);
        // parent_con must be looked up before this call because the animation plays on it; the
        // duration is in milliseconds, so 1700 gives a 1.7 second slide.
        YoYo.with(Techniques.SlideInRight)
                .duration(1700)
                .playOn(parent_con);
        signInButtonC = (TextView) findViewById(R.id.btn_sign_in);



}
    @Override
    public void onBackPressed()
    {
        Intent ik = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing MainActivity,
        // and finish() closes this screen as well, so Back does not land on it again.
        ik.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ik);
        finish();

    }
}
