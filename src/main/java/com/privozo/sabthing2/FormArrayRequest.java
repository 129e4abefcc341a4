/*
 * Wraps Volley for the app's form posts. load adds the saved location to the form, builds the URL
 * from the base string resource and a page path, optionally shows a progress dialog, and queues a
 * POST on the shared queue. parseNetworkResponse turns the body into a JSONArray. deliverResponse
 * hands that array to a listener that closes the dialog, feeds each object to Rows.row and then
 * calls Rows.done. On a network or parse error, the dialog closes and done is not called.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST of a form to the shop's server whose answer is a top-level JSON array.
 */
public class FormArrayRequest extends Request<JSONArray> {
    /**
     * Name of both the preferences file and the key that hold the saved location.
     */
    public static final String LOC_NAM = "lOcNam";
    /**
     * The caller's map, with "csdt" added by load; getParams returns it as the POST body fields.
     */
    private final Map<String, String> params;
    private final Response.Listener<JSONArray> listener;

    /**
     * Receives the rows of an answer one by one, then once more when they are all in.
     */
    public interface Rows {
        void row(JSONObject row) throws JSONException;

        void done();
    }

    private FormArrayRequest(String url, Map<String, String> params, Response.Listener<JSONArray> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    /**
     * Posts the form, with the saved location as "csdt", to the page under R.string.url and hands
     * the answer's rows on. With loading set, "Loading..." shows until the answer or an error; a
     * row that lacks a key is skipped.
     */
    public static void load(final Activity activity, String page, Map<String, String> params, boolean loading,
                            final Rows rows) {
        // Created only when loading is true, so hide has to allow for null.
        final ProgressDialog pDialog = loading ? new ProgressDialog(activity) : null;
        if (pDialog != null) {
            pDialog.setMessage("Loading...");
            pDialog.show();
        }
        // Changes the caller's map in place; the value is "" when no location was saved.
        params.put("csdt", activity.getSharedPreferences(LOC_NAM, Activity.MODE_PRIVATE).getString(LOC_NAM, ""));
        // The page is appended as it is, so it can carry a query string, as MainActivity's does.
        String url = activity.getResources().getString(R.string.url) + page;
        AppController.getInstance().getRequestQueue().add(new FormArrayRequest(url, params,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Closed first, before any row is handled.
                        hide(activity, pDialog);
                        for (int i = 0; i < response.length(); i++) {
                            // Each row has its own try: a JSONException in one row, such as a
                            // missing key, drops only that row and the loop goes on.
                            try {
                                rows.row(response.getJSONObject(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called even when the array is empty or every row failed.
                        rows.done();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hide(activity, pDialog);
            }
        }));
    }

    private static void hide(Activity activity, ProgressDialog pDialog) {
        // Skips a dialog that was never made or is already closed, and one whose activity has been
        // destroyed.
        if (pDialog != null && pDialog.isShowing() && !activity.isDestroyed()) {
            pDialog.dismiss();
        }
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the Content-Type header; Volley's parseCharset falls
            // back to ISO-8859-1 when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A body that is a JSON object, or not JSON at all, becomes a ParseError and goes to
            // the error listener.
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
