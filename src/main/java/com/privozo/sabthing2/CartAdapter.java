/*
 * Feeds a list of cart items into rows of an AdapterView and lets the user delete one item from
 * the server-side cart. getView binds each GIT to a grcrt row and wires its remove button to a
 * confirmation dialog. On Yes, the item id goes into the shared field pcod. The inner
 * CustomJsonRequest then reads pcod, plus order ids, an email value and the chosen location name
 * from SharedPreferences, as POST form fields. A JSON array reply whose stat is exactly "Success"
 * lowers the stored item count in the "nofitem" preferences, reopens Cart and closes the current
 * Activity; any other result only shows a toast.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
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
import com.android.volley.toolbox.NetworkImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends BaseAdapter implements Animation.AnimationListener {

    Button removeButton;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Backing list, held by reference; getCount, getItem and getView all index into it, so any
     * position passed in must be below its size.
     */
    private List<GIT> ssItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Fields shared across callbacks: pcod carries the id of the item being deleted into
     * CustomJsonRequest's constructor, stat holds the status read from a reply, and nofitems holds
     * the item count text read from preferences.
     */
    private String cudu, orderIds, nofitems, pcod, stat, sfo;
    String registrationId;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    /**
     * CODZ, NOFITEM and LOC_NAM each name both a preference file and the single key read from it,
     * while EMAIL_ID is only a key, read from the "EmDetails" file.
     */
    public static final String CODZ = "orderids";
    public static final String NOFITEM = "nofitem";
    /**
     * These are the same strings as Ct_Adapter's LOC_ID and LOC_NAM, so the location name that
     * adapter stores is the one sent here as csdt.
     */
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
      public static final String CTT = "ctt";
      public static final String STT = "stt";
    Context context;
    private Animation animFadeOut, animFadeIn;
    ArrayList<HashMap<String, String>> data;

    public CartAdapter(Context context, Activity activity, List<GIT> ssItems) {
        this.context = context;
        this.activity = activity;
        this.ssItems = ssItems;
    }

    @Override
    public int getCount() {
        return ssItems.size();
    }

    @Override
    public Object getItem(int location) {
        return ssItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once from the Activity and reused for every row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as is; every view below is rebound each time, so nothing from
        // its previous item stays visible.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.grcrt, null);

         if (imageLoader == null)
    imageLoader = AppController.getInstance().getImageLoader();
    NetworkImageView thumbNail = (NetworkImageView) convertView
    .findViewById(R.id.primg);

    TextView wei = (TextView) convertView.findViewById(R.id.num);
    TextView quant = (TextView) convertView.findViewById(R.id.wt);
    TextView prc = (TextView) convertView.findViewById(R.id.prc);
    TextView nam = (TextView) convertView.findViewById(R.id.prna);
    TextView npr = (TextView) convertView.findViewById(R.id.prno);
    TextView fp = (TextView) convertView.findViewById(R.id.fprc);
    removeButton = (Button) convertView.findViewById(R.id.rmvbtn);

    // getting the cart item for the row
    final GIT m = ssItems.get(position);

    // The weight text is set, but the view is hidden right after, so it never shows.
    wei.setText(m.getWet());
wei.setVisibility(View.GONE);
    npr.setText(m.getNpr());

    quant.setText(m.getQntry());
    nam.setText(m.getNms());
    prc.setText(m.getPrcu());
    fp.setText(m.getFprc());
    // The image URL is the server base from R.string.url, followed by "Limages/" and then the
    // item's thumbnail name.
    String imu = context.getResources().getString(R.string.url)+"Limages/"+m.getThumbnailUrlfo();

    thumbNail.setImageUrl(imu, imageLoader);

    // removeButton is overwritten on every getView call, so this listener relies on the captured
    // m, not the field, to know which row's item to delete.
    removeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             AlertDialog.Builder builder = new AlertDialog.Builder(context);
builder.setTitle("Are You Sure");
            builder.setMessage("You Want To Delete This Product?");

            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // pcod must be set before the request is built, because
                            // CustomJsonRequest's constructor copies it into the cuds form field
                            // at that moment.
                            pcod = m.getId();
                            String url = context.getResources().getString(R.string.url)+"android/Crcrodrdel_n.php";
                    // The application's one RequestQueue
                    RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                    // Initialize a new CustomJsonRequest instance that parses a JSON array
                    CustomJsonRequest jsonArrayRequest = new CustomJsonRequest (
                    Request.Method.POST,
                    url,
                    null,
                    new Response.Listener<JSONArray>() {
                    // Receives the JSONArray produced by the anonymous parseNetworkResponse below.
                    // Each element's stat overwrites the field, so with several elements only the
                    // last one decides; an element without stat is logged and skipped.
                    @Override
                    public void onResponse(JSONArray response) {
                    // Process the JSON
                    for(int i=0; i<response.length(); i++){
                    try{
                    // Get current json object
                    JSONObject staff = response.getJSONObject(i);
                    stat = staff.getString("stat");
                    } catch (JSONException e){
                    e.printStackTrace();
                    }
                    }
                    // matches is a regular expression that must match the whole string, so only
                    // exactly "Success" passes; no stat at all counts as a failure.
                    if (stat != null && stat.matches("Success")){
                       // The item count is kept as text. For example, "3" is parsed, reduced by
                       // one and stored back as "2", while "1" removes the key instead of storing
                       // "0".
                       SharedPreferences sharedPref = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitems = sharedPref.getString(NOFITEM, "");
             if (nofitems.matches("1")) {
              RemoveNF();
        } else{
              int nofy = Integer.parseInt(nofitems);
                 int  fn = nofy - 1;
                   storenofiteminSharedPref(String.valueOf(fn));
        }
                  CharSequence text = "Successfully Deleted";
                int duration = Toast.LENGTH_SHORT;

Toast toast = Toast.makeText(context, text, duration);
toast.show();
// Opens Cart afresh, then finishes the current screen; context must be an Activity for this cast
// to hold.
Intent f = new Intent(context,Cart.class);
// Send the Intent.
context.startActivity(f);
((Activity)context).finish();
                    }else{
                    CharSequence text = "Sorry!!! Unable To Delete, Please Try Again";
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
                    }
                    }
                    },
                    new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    // Volley errors, including a ParseError from parseNetworkResponse, arrive
                    // here; they only log and show the failure toast, leaving the preferences
                    // unchanged.
                    VolleyLog.d("Error: " + error.getMessage());
                    Toast.makeText(context, "Sorry!!! Unable To Delete, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                    })
                    {
                    // Overrides the inner class's JSONObject parser so this request reads the body
                    // as a JSON array. Decoding uses the charset from the response headers, and a
                    // bad charset or malformed JSON becomes a ParseError sent to the error
                    // listener.
                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    Response<JSONArray> res;
                    try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    JSONArray jsonArray = new JSONArray(jsonString);
                    res = Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                    res = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                    res = Response.error(new ParseError(je));
                    }
                    return res;
                    }
                    };
                    // Add the request to the RequestQueue
                    requestQueue.add(jsonArrayRequest);
                                   }
            });

            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            // AlertDialog creates its buttons only once it is shown, so the colors are applied
            // after show().
            Button nbutton = alert
                    .getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setTextColor(Color.RED);
            Button nbutton1 = alert
                    .getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton1.setTextColor(Color.BLACK);

        }
    });


    return convertView;
}
    /**
     * commit writes to disk before returning; its boolean result is not checked.
     */
    private void storenofiteminSharedPref(String nofitems) {
        SharedPreferences emnof = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        SharedPreferences.Editor nof_editor = emnof.edit();
        nof_editor.putString(NOFITEM, nofitems);
        nof_editor.commit();
    }

/**
 * The preference file and the key share the name NOFITEM.
 */
public void RemoveNF() {
        // Remove the stored item count from the "nofitem" preferences
        SharedPreferences settings = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        settings.edit().remove(NOFITEM).apply();

    }
    /**
     * Raw Volley request that posts form fields. It is an inner class because its constructor
     * reads preferences through the adapter's context and writes the outer orderIds and
     * registrationId fields.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;

        Map<String, String> params;

        public CustomJsonRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);


            SharedPreferences od = context.getSharedPreferences(
                    CODZ, 0);

            orderIds = od.getString(CODZ, "");

            SharedPreferences re = context.getSharedPreferences(
                    "EmDetails", 0);
            registrationId = re.getString(EMAIL_ID, "");
            SharedPreferences emnm = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String locNam = emnm.getString(LOC_NAM, "");



            // Form fields are csdt (location name), oi (stored order ids), cuds (item id from
            // pcod) and ui (value stored under eMailId); a missing preference is sent as an empty
            // string.
            Map<String, String> params1 = new HashMap<>();
            params1.put("csdt", locNam);
            params1.put("oi",orderIds);
            params1.put("cuds",pcod);
            params1.put("ui",registrationId);

            this.params = params1;
            listener = responseListener;
        }


        @Override
        protected void deliverResponse(Object response) {
            // Volley passes in the object returned by a successful parseNetworkResponse, and the
            // raw listener receives it without a type check.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            // Volley form-encodes this map as the POST body.
            return params;
        }


        /**
         * Default parse for this class is a single JSON object; the delete call in getView
         * replaces it with the array parser.
         */
        @Override
        protected Response parseNetworkResponse(
                NetworkResponse response) {
            Response res;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                JSONObject jsonObject = new JSONObject(jsonString);
                res = Response.success(jsonObject,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                res = Response.error(new ParseError(e));
            } catch (JSONException je) {
                res = Response.error(new ParseError(je));
            }
            return res;

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The two fade animations are told apart by reference; both branches do nothing.
        if (animation == animFadeOut) {

        }

        if (animation == animFadeIn) {

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
