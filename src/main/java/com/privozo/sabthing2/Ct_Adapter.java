/*
 * Shows a list of locations in a RecyclerView and records the one the user taps. Each row shows
 * the GIT's name. A tap writes the name and the id to two preference files, each named after its
 * own key, then starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the current
 * Activity. The stored name is what CartAdapter later sends as its location name. The Google API
 * client callbacks have empty bodies.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class Ct_Adapter extends RecyclerView.Adapter<Ct_Adapter.ViewHolder> implements  GoogleApiClient.OnConnectionFailedListener,
                GoogleApiClient.ConnectionCallbacks {

    List<GIT> locations;
    private Context context;
    private int PLACE_PICKER_REQUEST = 1;
    private ImageLoader imageLoader;
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    private ProgressBar progressBar;
    private AppCompatActivity activity;

    public Ct_Adapter(List<GIT> locations, Context context,AppCompatActivity activity) {
        this.locations = locations;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public Ct_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the layout params come from the
        // parent but the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.locn_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Ct_Adapter.ViewHolder holder, int position) {
        // location is final, so the click listener made for this binding keeps this row's item
        // even after the holder is rebound.
        final GIT location = locations.get(position);

        holder.textViewName.setText(location.getNms());

        holder.conta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeinsharedpref(context, location.getNms(), location.getId());
                Intent i = new Intent(context, MainActivity.class);
                // CLEAR_TOP reuses an existing MainActivity in the back stack and drops the
                // screens above it; context must be an Activity for the finish cast to hold.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                ((Activity)context).finish();
            }

            // Each value gets its own preference file named after its key, and commit writes
            // before returning, so both values are stored before MainActivity starts.
            private void storeinsharedpref(Context context, String locNam, String locID) {
                SharedPreferences ems = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
                SharedPreferences.Editor em_editor = ems.edit();
                em_editor.putString(LOC_NAM, locNam);
                em_editor.commit();
                SharedPreferences emls = context.getSharedPreferences(LOC_ID, Context.MODE_PRIVATE);
                SharedPreferences.Editor eml_editor = emls.edit();
                eml_editor.putString(LOC_ID, locID);
                eml_editor.commit();
            }
        });



    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView textViewName;
        public TextView textViewPublisher;
        public NetworkImageView imageView;
        public RelativeLayout conta;

        /**
         * Only the name text (R.id.rank) and the tappable container are looked up;
         * textViewPublisher and imageView stay null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.rank);
              conta = (RelativeLayout) itemView.findViewById(R.id.conta);
        }
    }
}
