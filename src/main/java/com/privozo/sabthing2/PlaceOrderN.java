/*
 * Shows an order-confirmation screen: the delivery address passed in as Intent extras, a chosen
 * delivery date and time, and the payment options and wallet amount fetched from the server.
 * onCreate reads shared preferences and extras, fills the views, works out the default date and
 * time, and posts to pmtmdw.php; each record in the reply adds a GC item to gcList, which the
 * adapter draws, and sets wod. The switch copies wod or "0" into walletAmount. ConfOrder posts the
 * order and, on "Success", sends a notification request, clears the stored order ids and item
 * count, and opens MainActivity. The request classes read shared preferences in their constructors
 * and write the outer fields orderIds and registrationId, so building a request changes activity
 * state.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderN extends AppCompatActivity {
    /**
     * Each of these strings names a preferences file, a key, or both; CODZ and NOFITEM are used as
     * both file name and key by the removal methods.
     */
    public static final String CODZ = "orderids";
    public static final String NOFITEM = "nofitem";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String ONC_N = "ONeNam";
    // Widgets
    Context context;
    /**
     * dtsts starts as the date text from onCreate and is refreshed whenever showDate runs; tmsts
     * is captured from para3et once in onCreate.
     */
    public String dtsts, tmsts;
    public TextView para3et, para3e;
    private TextView addressView, landmarkView, stateView, cityView, pincodeView, phoneView, nameView;
    private ListView listView;
    private ImageView cartIcon;
    PlaceOrderAdapterN adapter;
    private AppCompatButton editAddressButton;
    private InputMethodManager inputManager;

    /**
     * Address fields come from Intent extras; slat and slong fall back to "NA" and are sent with
     * the order and passed on to EditAddress.
     */
    public String nmsts, adrsts, lmts, stts, ctts, pints, phts, slat, slong;
    // json object response
    private String url;
    JSONArray jsonarray;
    JSONObject jsonobject;
    // Progress dialog
    ProgressDialog mProgressDialog;

    private ProgressDialog pDialog;

    /**
     * finalPrice comes from the "fprc" extra; usernm is read from the NmDetails preferences.
     */
    private String usernm, finalPrice, finalItemCount, itemCountText;
    /**
     * walletAmount is set only by the switch listener, to wod when checked and "0" when not.
     */
    String emailId, registrationId, walletAmount;
    /**
     * wod holds the "wod" value of the last record parsed from the payment-options reply.
     */
    public String wod;
    private TextView detailView, titleView;
    private Switch top_opt;

    private Toolbar toolbar;

    private String pDetail, registrationStatus, dstt, codu, stt, td;

    /**
     * Shared with PlaceOrderAdapterN; the onCreate response appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<GC> gcList = new ArrayList<GC>();
    private ImageLoader imageLoader;

    /**
     * These order fields are sent as POST parameters by CustomJsonRequest and CustomJsonNRequest.
     */
    private String customerName, address, orderIds, finalOrderIds, email, city, state, pincode, landmark, phone, orderStatus, spare104, spare105, spare106;

    private String onboardingFlag;
    private int deliveryYear, deliveryMonth, seq, deliveryDay, year, month, day, minYear, minMonth, hour, minute, minDay;
    int itemCount;
    String currentDayText, currentMonthText;
    /**
     * The min*Text fields hold the date first shown in para3e, and showDate rejects any picked
     * date before it.
     */
    private String minYearText, minMonthText, minDayText, hourText, minuteText;
    /**
     * searchText holds the latest non-empty search text and is read by CustomJsonSearchRequest
     * when it is built.
     */
    private String deliveryDate, deliveryDateStr, searchText;
    private Calendar calendar, cal;
    SharedPreferences myPrefCo;

    private ProgressDialog progressDialog;

    Process process;
    String stat;

    List<android.location.Address> addresses;
    private Geocoder geocoder;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow has id android.R.id.home, so it goes through onBackPressed, which
        // finishes the activity; the item is still passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.nplaceo);


        // The reminder dialog appears while the OnDetails flag is empty, and only the OK button
        // stores "Y". Dismissing it any other way (for example with back, since the dialog is
        // cancelable by default) leaves the flag empty, so it appears again next time.
        SharedPreferences prefseo = getSharedPreferences("OnDetails",
                MODE_PRIVATE);
        onboardingFlag = prefseo.getString("ONeNam", "");
        if (TextUtils.isEmpty(onboardingFlag)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Don't Forget!!!");
            builder.setMessage("To choose delivery date and time before finalizing the order");

            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            SharedPreferences ons = getSharedPreferences("OnDetails", MODE_PRIVATE);
                            SharedPreferences.Editor ons_editor = ons.edit();
                            ons_editor.putString("ONeNam", "Y");
                            ons_editor.commit();

                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            // getButton returns the button only once the dialog is shown, so the colour is set
            // after show().
            Button pb = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            pb.setTextColor(Color.BLACK);

        }


        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        para3e = (TextView) findViewById(R.id.para3e);
        para3et = (TextView) findViewById(R.id.para3et);

        detailView = (TextView) findViewById(R.id.det);

        top_opt = (Switch) findViewById(R.id.top_opt);
        top_opt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The switch's checked state picks the value: checked uses the server's wod,
                // unchecked uses "0", and each change shows the chosen value in a toast.
                if (top_opt.isChecked()) {

                    walletAmount = wod;
                    Toast.makeText(PlaceOrderN.this, walletAmount, Toast.LENGTH_SHORT).show();

                } else {

                    walletAmount = "0";
                    Toast.makeText(PlaceOrderN.this, walletAmount, Toast.LENGTH_SHORT).show();
                }


            }
        });

        cal = new GregorianCalendar();
        calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so monthText adds one; padding to two digits is kept in
        // the text only, because parsing "05" back to an int gives 5 again.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayText = String.valueOf(day);
        String monthText = String.valueOf(month + 1);
        if (day <= 9) {
            dayText = "0" + String.valueOf(day);
            day = Integer.parseInt(dayText);
        }
        if (Integer.parseInt(monthText) <= 9) {
            monthText = "0" + monthText;
        }
        // From here on, month holds the 1-based number: Calendar month 2 becomes 3.
        month = Integer.parseInt(monthText);


        // Because month is now 1-based, cal.set lands one calendar month later, and then a year is
        // added: on 5 March 2024 this gives 5 April 2025, deliveryMonth 3 and deliveryMonthText
        // "04".
        cal.set(year, month, day);
        cal.add(Calendar.YEAR, 1);

        deliveryYear = cal.get(Calendar.YEAR);
        deliveryMonth = cal.get(Calendar.MONTH);
        deliveryDay = cal.get(Calendar.DAY_OF_MONTH);
        String deliveryDayText = String.valueOf(deliveryDay);
        String deliveryMonthText = String.valueOf(deliveryMonth + 1);

        // These two adjustments change only the int fields; deliveryMonthText was already built
        // from deliveryMonth + 1 before them and is only padded afterwards.
        if (deliveryMonth == 0) {
            deliveryMonth = 12;
        }
        if (deliveryMonth == 2 && deliveryDay == 29) {
            deliveryDay = 1;
            deliveryMonth = 3;
        }
        if (deliveryDay <= 9) {
            deliveryDayText = "0" + String.valueOf(deliveryDay);
            deliveryDay = Integer.parseInt(deliveryDayText);
        }
        if (Integer.parseInt(deliveryMonthText) <= 9) {
            deliveryMonthText = "0" + deliveryMonthText;
            deliveryMonth = Integer.parseInt(deliveryMonthText);
        }


        // Built as dd/MM/yyyy text from the padded parts, for example "05/04/2025" from the trace
        // above.
        deliveryDate = deliveryDayText + "/"
                + deliveryMonthText + "/" + String.valueOf(deliveryYear);

        // A fresh calendar at the current moment is used from here on, both for the default time
        // and for later showDate calculations.
        cal = new GregorianCalendar();

        para3e = (TextView) findViewById(R.id.para3e);

        // The default delivery time is three hours after the current hour, wrapped at midnight,
        // so at 22:00 it is 1.
        hour = (cal.get(Calendar.HOUR_OF_DAY) + 3) % 24;
        minute = cal.get(Calendar.MINUTE);

        // Padding then reparsing drops the leading zero, so hourText ends unpadded: hour 7 gives
        // "07", then 7, then "7". Minutes work the same way.
        if (hour <= 9) {
            hourText = "0" + String.valueOf(hour);
            hour = Integer.parseInt(hourText);
            hourText = String.valueOf(hour);
        } else {

            hourText = String.valueOf(hour);

        }
        if (minute <= 9) {
            minuteText = "0" + String.valueOf(minute);
            minute = Integer.parseInt(minuteText);
            minuteText = String.valueOf(minute);
        } else {

            minuteText = String.valueOf(minute);

        }


        // The delivery fields are recomputed from today; deliveryDateStr is first built with the
        // zero-based month and then rebuilt with the 1-based month, so on 5 March 2024 the final
        // value is "5/3/2024".
        deliveryYear = cal.get(Calendar.YEAR);
        deliveryMonth = cal.get(Calendar.MONTH);
        deliveryDay = cal.get(Calendar.DAY_OF_MONTH);

        minYear = cal.get(Calendar.YEAR);
        minMonth = cal.get(Calendar.MONTH);
        minDay = cal.get(Calendar.DAY_OF_MONTH);
        deliveryDateStr = String.valueOf(deliveryDay) + "/" + String.valueOf(deliveryMonth) + "/" + String.valueOf(deliveryYear);
        currentDayText =String.valueOf(deliveryDay);
        currentMonthText=String.valueOf(deliveryMonth + 1);
        if(deliveryDay <= 9)
        {
            currentDayText = "0" +String.valueOf(deliveryDay);
            deliveryDay = Integer.parseInt(currentDayText);
        }
        if(Integer.parseInt(currentMonthText) <= 9)
        {
            currentMonthText= "0" + currentMonthText;
            deliveryMonth = Integer.parseInt(currentMonthText);
        }
        deliveryDateStr = deliveryDay + "/" + deliveryMonth + "/" + deliveryYear;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // minMonth and minDay are the 1-based month and day of today, parsed back from their
        // padded texts.
        minYear = deliveryYear;
        minMonth = Integer.parseInt(currentMonthText);
        minDay = Integer.parseInt(currentDayText);
        // para3e starts at today's date as dd/MM/yyyy, for example "05/03/2024", and the same
        // three parts become the lower bound checked in showDate.
        para3e.setText(dayText + "/"
                + monthText + "/" + String.valueOf(year));
        minDayText = dayText;
        minMonthText = monthText;
        minYearText = String.valueOf(year);
        para3et.setText(hourText + " : " + minuteText);

        dtsts=para3e.getText().toString();
        tmsts=para3et.getText().toString();

        // The time picker opens at the current hour and minute fields in 24-hour mode; a pick
        // updates those fields and para3et.
        para3et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimePickerDialog timeDialog = new TimePickerDialog(PlaceOrderN.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int pickedHour, int pickedMinute) {
                        hour = pickedHour;
                        minute = pickedMinute;


                        if (hour <= 9) {
                            hourText = "0" + String.valueOf(hour);
                            hour = Integer.parseInt(hourText);
                            hourText = String.valueOf(hour);
                        } else {

                            hourText = String.valueOf(hour);

                        }
                        if (minute <= 9) {
                            minuteText = "0" + String.valueOf(minute);
                            minute = Integer.parseInt(minuteText);
                            minuteText = String.valueOf(minute);
                        } else {

                            minuteText = String.valueOf(minute);

                        }
                        // The ints are written without padding, so 9:05 shows as "9 : 5".
                        para3et.setText(hour + " : " + minute);
                    }
                }, hour, minute, true);

                timeDialog.setTitle("Select Delivery Time");
                timeDialog.show();
            }
        });


        // Tapping the date hides the keyboard and opens the date picker through showDialog(999),
        // which onCreateDialog builds.
        para3e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide Keyboard
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                setDate(view);
            }
        });


        editAddressButton = (AppCompatButton) findViewById(R.id.rmvbtn);

        slat = getIntent().getStringExtra("lat");
        slong = getIntent().getStringExtra("long");
        // TextUtils.isEmpty is true for null, so missing extras also become "NA" before matches is
        // reached; matches("NA") needs the whole string to equal NA.
        if (TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong) || slat.matches("NA") || slong.matches("NA") || slat == null || slong == null) {
            slat = "NA";
            slong = "NA";
        }

        // Each extra is shown in its own TextView, and the same values are handed back to
        // EditAddress by the edit button.
        nmsts = getIntent().getStringExtra("nam");
        adrsts = getIntent().getStringExtra("adrs");
        lmts = getIntent().getStringExtra("lm");
        ctts = getIntent().getStringExtra("ct");
        stts = getIntent().getStringExtra("st");
        pints = getIntent().getStringExtra("pin");
        phts = getIntent().getStringExtra("ph");

        nameView = (TextView) findViewById(R.id.nam);
        addressView = (TextView) findViewById(R.id.adrs);
        landmarkView = (TextView) findViewById(R.id.lm);
        cityView = (TextView) findViewById(R.id.ct);
        stateView = (TextView) findViewById(R.id.st);
        pincodeView = (TextView) findViewById(R.id.pinc);
        phoneView = (TextView) findViewById(R.id.pho);
        nameView.setText(nmsts);
        addressView.setText(adrsts);
        landmarkView.setText(lmts);
        cityView.setText(ctts);
        stateView.setText(stts);
        pincodeView.setText(pints);
        phoneView.setText(phts);

        // toolbar methods
        toolBarData();

        TextView not = (TextView) findViewById(R.id.notice);

        not.setVisibility(View.GONE);

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        SharedPreferences prefs = getSharedPreferences("EmDetails",
                MODE_PRIVATE);
        prefs.getString("eMailId", "");

        SharedPreferences prefsnm = getSharedPreferences("NmDetails",
                MODE_PRIVATE);
        usernm = prefsnm.getString("Naam", "");


        SharedPreferences prefsdp = getSharedPreferences("DpDetails",
                MODE_PRIVATE);

        prefsdp.getString("dPId", "");

        finalPrice = getIntent().getStringExtra("fprc");

        // registrationId is first read from UserDetails, but each request built later replaces it
        // with the value stored under eMailId in EmDetails.
        SharedPreferences prefsr = getSharedPreferences("UserDetails", MODE_PRIVATE);
        registrationId = prefsr.getString("regId", "");
        SharedPreferences prefsem = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emailId = prefsem.getString("eMailId", "");


        this.listView = (ListView) findViewById(R.id.listview);
        // The adapter is given gcList itself, so items added by the response appear after
        // notifyDataSetChanged.
        adapter = new PlaceOrderAdapterN(this,this, gcList);
        this.listView.setAdapter(adapter);


        // The progress dialog stays up until the payment-options request either succeeds or fails;
        // both paths call hidePDialog.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();

        editAddressButton.setText("Edit Address");

        // Editing the address hands every current address and location extra to EditAddress and
        // finishes this screen.
        editAddressButton.setOnClickListener(new View.OnClickListener() {

                                                 @Override

                                                 public void onClick(View view) {


                                                     Intent f = new Intent(context, EditAddress.class);

                                                     f.putExtra("nam", nmsts);
                                                     f.putExtra("adrs", adrsts);
                                                     f.putExtra("lm", lmts);
                                                     f.putExtra("ct", ctts);
                                                     f.putExtra("st", stts);
                                                     f.putExtra("pin", pints);
                                                     f.putExtra("ph", phts);
                                                     f.putExtra("lat", slat);
                                                     f.putExtra("long", slong);
                                                     context.startActivity(f);
                                                     ((Activity) context).finish();

                                                 }

                                             }

        );

        // Creating volley request obj
        url  = getResources().getString(R.string.url) + "android/pmtmdw.php";

        // Building CustomJsonPRequest reads the stored order ids, the stored e-mail id and the
        // location name, and posts the location and id as csdt and us; the override below replaces
        // its JSONObject parsing with JSONArray parsing.
        Request managerReq = new CustomJsonPRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                GC item = new GC();

                                item.setSelpr(obj.getString("pmod"));

                                wod =obj.getString("wod");

                                gcList.add(item);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // The wallet text uses the wod value kept from the loop.
                        detailView.setText("Pay Rs." + wod + " from Shopmate wallet");

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            // On failure only the dialog is closed; gcList stays as it was and the wallet text is
            // not set.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();

            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response response1;
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    response1 = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    response1 = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    response1 = Response.error(new ParseError(je));
                }
                return response1;

            }
        };
        // Adding request to volley request queue
        RequestQueue p = AppController.getInstance().getRequestQueue();
        p.add(managerReq);


    }

    /**
     * Posts the order to bobcnfmcodr.php with the address fields, coordinates, stored order ids
     * and the id read by CustomJsonRequest, and acts on the "stat" value in the reply.
     */
    private void ConfOrder() {
        // Creating volley request obj

        String url  = context.getResources().getString(R.string.url) + "android/bobcnfmcodr.php";

        Request managerReq = new CustomJsonRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                // Every record's status is shown in a toast, and stat keeps the
                                // last one, which decides the outcome below.
                                stat = obj.getString("stat");

                                Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // matches compares against the whole string, so only exactly "Success"
                        // counts as placed; anything else shows the retry toast and leaves the
                        // stored order ids in place.
                        if (stat.matches("Success")) {
                            Toast.makeText(context, "Successfully Placed The Order", Toast.LENGTH_SHORT).show();

                            // manotific must run before RemoveCudz: its request constructor reads
                            // the stored order ids immediately, so clearing them first would send
                            // the default value instead of the ids.
                            manotific();
                            RemoveCudz();
                            RemoveNF();


                            Intent f = new Intent(context, MainActivity.class);

                            context.startActivity(f);
                            ((Activity) context).finish();

                        } else {

                            Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network or parse error is only logged; no toast is shown and the screen stays
            // open.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response response1;
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    response1 = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    response1 = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    response1 = Response.error(new ParseError(je));
                }
                return response1;

            }
        };
        // Adding request to volley request queue
        RequestQueue p = AppController.getInstance().getRequestQueue();
        p.add(managerReq);


    }

    /**
     * The POST parameters are built once in the constructor from outer fields and preferences; the
     * param argument is not read. Volley calls getParams to build the form-encoded body.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonRequest(int requestMethod, String url, Map<String, String> param, com.android.volley.Response.Listener responseListener, com.android.volley.Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);

            // Building this request overwrites the outer orderIds and registrationId fields as a
            // side effect.
            orderIds = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");

            registrationId = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString("eMailId", "");

            Map<String, String> params = new HashMap<>();


            params.put("slat", slat);
            params.put("slong", slong);
            params.put("nme", customerName);
            params.put("phe", phone);
            params.put("eme", email);
            params.put("landmarke", landmark);
            params.put("ade", address);
            params.put("pine", pincode);
            params.put("statee", state);
            params.put("citye", city);
            params.put("oi", orderIds);
            params.put("ui", registrationId);


            this.params = params;
            this.listener = responseListener;
        }

        /**
         * Forwards the parsed result to the listener given at construction, on Volley's delivery
         * thread.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            com.android.volley.Response r1;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                r1 = com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                r1 = com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                r1 = com.android.volley.Response.error(new ParseError(je));
            }
            return r1;
        }
    }

    /**
     * Same pattern as CustomJsonRequest, but it sends only the location name, contact fields,
     * order ids and the id, without the address or coordinates.
     */
    public class CustomJsonNRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonNRequest(int requestMethod, String url, Map<String, String> param, com.android.volley.Response.Listener responseListener, com.android.volley.Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);

            orderIds = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");

            registrationId = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");

            String loc = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> params = new HashMap<>();

            params.put("csdt", loc);
            params.put("nme", customerName);
            params.put("phe", phone);
            params.put("eme", email);
            params.put("oi", orderIds);
            params.put("ui", registrationId);


            this.params = params;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            com.android.volley.Response r1;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                r1 = com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                r1 = com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                r1 = com.android.volley.Response.error(new ParseError(je));
            }
            return r1;
        }
    }

    /**
     * Id 999 is the only dialog built here. The picker starts from the year, month and day fields
     * set in onCreate; month holds the 1-based value there, so month - 1 gives the zero-based
     * month the picker expects. Activity.showDialog builds a dialog once per id and then reuses
     * it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month - 1, day);

        }
        return null;
    }

    public void setDate(View view) {
        showDialog(999);
    }

    /**
     * DatePicker reports a zero-based month, so one is added before showDate pads and checks it.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
            showDate(pickedYear, pickedMonth + 1, pickedDay);
        }
    };


    /**
     * The parameters shadow the year, month and day fields, which keep their onCreate values.
     */
    private void showDate(int year, int month, int day) {

        String dayText = String.valueOf(day);
        String monthText = String.valueOf(month);
        // Padding makes both texts two digits, matching the dd/MM pattern used by the parse below;
        // the reparsed ints lose the zero again.
        if (day <= 9) {
            dayText = "0" + String.valueOf(day);
            day = Integer.parseInt(dayText);
        }
        if (Integer.parseInt(monthText) <= 9) {
            monthText = "0" + String.valueOf(month);
            month = Integer.parseInt(monthText);
        }


        DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // Both dates go through the same dd/MM/yyyy parser, so picking 04/03/2024 against a
            // bound of 05/03/2024 is rejected, while the bound day itself is accepted because
            // before is false for equal dates.
            Date d1 = dateFormatter.parse(minDayText + "/" + minMonthText + "/" + minYearText);

            Date d2 = dateFormatter.parse(dayText + "/" + monthText + "/" + year);

            // Dates before the initial delivery date are rejected
            if (d2.before(d1)) {
                // On rejection para3e keeps its previous date, and dtsts is read from it again
                // below.
                Toast.makeText(this, "Out Of Range", Toast.LENGTH_SHORT).show();
            } else {
                para3e.setText(new StringBuilder().append(dayText).append("/").append(monthText).append("/").append(year));
                dtsts=para3e.getText().toString();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        dtsts=para3e.getText().toString();

        cal.set(year, month, day);
        cal.add(Calendar.YEAR, 1);

        deliveryYear = cal.get(Calendar.YEAR);
        deliveryMonth = cal.get(Calendar.MONTH);
        deliveryDay = cal.get(Calendar.DAY_OF_MONTH);
        String deliveryDayText = String.valueOf(deliveryDay);
        // Unlike onCreate, the text here is built from deliveryMonth without adding one, so the
        // trace above gives deliveryDate "10/03/2025".
        String deliveryMonthText = String.valueOf(deliveryMonth);

        if (deliveryMonth == 0) {
            deliveryMonth = 12;
        }
        if (deliveryMonth == 2 && deliveryDay == 29) {
            deliveryDay = 1;
            deliveryMonth = 3;
        }
        if (deliveryDay <= 9) {
            deliveryDayText = "0" + String.valueOf(deliveryDay);
            deliveryDay = Integer.parseInt(deliveryDayText);
        }
        if (deliveryMonth <= 9) {
            deliveryMonthText = "0" + String.valueOf(deliveryMonth);
            deliveryMonth = Integer.parseInt(deliveryMonthText);
        }


        deliveryDate = deliveryDayText + "/"
                + deliveryMonthText + "/" + String.valueOf(deliveryYear);
    }

    /**
     * Posts the notification request through CustomJsonNRequest; the reply is parsed as a
     * JSONArray but ignored, and errors are only logged.
     */
    private void manotific() {
        String url  = context.getResources().getString(R.string.url) + "android/manot.php";
        Request managerReq = new CustomJsonNRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response response1;
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    response1 = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    response1 = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    response1 = Response.error(new ParseError(je));
                }
                return response1;

            }
        };
        // Adding request to volley request queue
        RequestQueue p = AppController.getInstance().getRequestQueue();
        p.add(managerReq);


    }

    /**
     * Removes the order ids from their preferences file; apply writes in the background, but later
     * reads in this process already see the removal.
     */
    public void RemoveCudz() {

        SharedPreferences settings = getSharedPreferences(CODZ, MODE_PRIVATE);
        settings.edit().remove(CODZ).apply();
    }
    /**
     * Removes the item-count entry the same way, after an order is placed.
     */
    public void RemoveNF() {

        SharedPreferences settings = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
    }

    /**
     * The toolbar has to be installed with setSupportActionBar before getSupportActionBar is used,
     * or there is no action bar to configure.
     */
    private void toolBarData() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_white_24dp));


    }

    /**
     * Opens a full-screen search dialog seeded with the saved history; typing sends a search
     * request, and picking a row opens SearchResults and closes this screen.
     */
    public void loadToolBarSearch() {
        ArrayList<String> history = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");

        View toolbarSearch = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parent_toolbar = (LinearLayout) toolbarSearch.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) toolbarSearch.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) toolbarSearch.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) toolbarSearch.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) toolbarSearch.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) toolbarSearch.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);

        edtToolSearch.setHint("Search for Brand,Name etc.");

        final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(toolbarSearch);
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A missing or empty history becomes a fresh empty list, so the adapter always gets a
        // non-null list.
        if (history == null || history.size() <= 0) {
            history = new ArrayList<String>();
        }

        // setup list search
        final SearchAdapter searchAdapter = new SearchAdapter(this, history, false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);

        // The chosen row's text goes to SearchResults as "srch"; the dialog is dismissed before
        // the activity finishes.
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String country = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(country);


                Intent i = new Intent(getApplicationContext(), SearchResults.class);
                i.putExtra("srch", country);
                PlaceOrderN.this.startActivity(i);
                toolbarSearchDialog.dismiss();
                PlaceOrderN.this.finish();
                listSearch.setVisibility(View.GONE);

            }
        });

        // Only onTextChanged does work; the other two callbacks are empty.
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {


                // filterList is new for each change, so replies to different keystrokes never
                // merge into one list.
                final ArrayList<String> filterList = new ArrayList<>();

                if (s.length() > 0) {
                    // searchText must be set before the request is built, because
                    // CustomJsonSearchRequest reads it in its constructor as "sfo".
                    searchText = String.valueOf(s);

                    // Creating volley request obj
                    String searchUrl  = getResources().getString(R.string.url) + "android/search_res.php";

                    // Each non-empty change sends its own request; earlier requests
                    // are not cancelled.
                    Request managerReq = new CustomJsonSearchRequest(Request.Method.POST,
                            searchUrl, null,
                            new com.android.volley.Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {

                                    // Parsing json
                                    for (int i = 0; i < response.length(); i++) {
                                        try {

                                            JSONObject obj = response.getJSONObject(i);
                                            // Each record's "taip" value is collected; a record
                                            // missing it is skipped after its exception is
                                            // printed.
                                            filterList.add(obj.getString("taip"));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    // The list is updated with the whole filterList once for each
                                    // entry that starts with the trimmed typed text, ignoring
                                    // case; if no entry matches, the list is left unchanged. For
                                    // "ap" with replies "Apple" and "Grape", one update shows both
                                    // entries.
                                    for (int i = 0; i < filterList.size(); i++) {
                                        if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {

                                            listSearch.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList, true);
                                        }
                                    }


                                }
                            }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());

                        }
                    }) {
                        @Override
                        protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            Response response1;
                            try {
                                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                response1 = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                response1 = Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                response1 = Response.error(new ParseError(je));
                            }
                            return response1;

                        }
                    };
                    // Adding request to volley request queue
                    RequestQueue p = AppController.getInstance().getRequestQueue();
                    p.add(managerReq);
                } else {
                    // Empty text sends no request and hides both the result list and the
                    // empty-state text.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        // The back icon only dismisses the dialog; this activity stays open.
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarSearchDialog.dismiss();
            }
        });

        // Clearing the text triggers onTextChanged with an empty string, which hides the list.
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtToolSearch.setText("");
            }
        });
    }


    /**
     * Sends the stored location name as csdt, a fixed state value as sdt, and the latest
     * searchText as sfo; the parameters are fixed when the request is built.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonSearchRequest(int requestMethod, String url, Map<String, String> param, com.android.volley.Response.Listener responseListener, com.android.volley.Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            String loc = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> params = new HashMap<>();

            params.put("csdt", loc);

            params.put("sdt", "Odisha");
            params.put("sfo", searchText);


            this.params = params;
            this.listener = responseListener;


        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            com.android.volley.Response r1;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                r1 = com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                r1 = com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                r1 = com.android.volley.Response.error(new ParseError(je));
            }
            return r1;
        }


    }

    /**
     * Used for the payment-options request in onCreate; it sends the location name and the stored
     * e-mail id and, like the others, writes orderIds and registrationId while being built.
     */
    public class CustomJsonPRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonPRequest(int requestMethod, String url, Map<String, String> param, com.android.volley.Response.Listener responseListener, com.android.volley.Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);

            orderIds = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");

            registrationId = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");

            String loc = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");

            Map<String, String> params = new HashMap<>();

            params.put("csdt", loc);
            params.put("us", registrationId);


            this.params = params;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            com.android.volley.Response r1;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                r1 = com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                r1 = com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                r1 = com.android.volley.Response.error(new ParseError(je));
            }
            return r1;
        }
    }

    /**
     * Back simply finishes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Clearing pDialog after dismissing it makes later calls do nothing, so the success and error
     * paths can both call this safely.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
