/*
 * Lists GC entries by their getSelpr text, one locn_item row each, with a bounce-in animation.
 * Tapping a row opens Ctt with that text as the "stt" extra and closes the current screen.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SttListViewAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<GC> gcItems;
    ImageLoader imageLoader;
    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<String, String>();
    Context context;

    /**
     * context must be an Activity, since the click handler casts it in order to finish the screen.
     */
    public SttListViewAdapter(Context context, Activity activity, List<GC> gcItems) {
        this.context = context;
        this.activity = activity;
        this.gcItems = gcItems;
    }

    @Override
    public int getCount() {
        return gcItems.size();
    }

    @Override
    public Object getItem(int location) {
        return gcItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.locn_item, null);

        // getting the entry for the row
        final GC item = gcItems.get(position);
        TextView codu = (TextView) convertView.findViewById(R.id.rank);
        codu.setText(item.getSelpr());
        // Runs on every bind, including when a row scrolls back into view, so the text bounces in
        // again each time for 700 ms.
        YoYo.with(Techniques.BounceInRight)
                .duration(700)
                .playOn(convertView.findViewById(R.id.rank));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured at bind time, so a reused row's new listener opens the entry
                // the row now shows.
                Intent i = new Intent(context, Ctt.class);
                i.putExtra("stt", item.getSelpr());
                // Ctt is started before this screen finishes, so Ctt stays on top and back does
                // not return to this list.
                context.startActivity(i);
                ((Activity)context).finish();
            }
        });

        return convertView;
    }
}
