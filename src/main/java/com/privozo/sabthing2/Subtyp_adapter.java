/*
 * Lists GC sub types by their getSelpr text in locn_item rows with a bounce-in animation. Tapping
 * a row opens Products with the row's getSelpr, getCati and getTitle values as the "type", "hd"
 * and "mhd" extras. Unlike SttListViewAdapter, it leaves the current screen open, so back returns
 * to this list.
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Subtyp_adapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<GC> gcItems;
    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<String, String>();
    Context context;
    private String stt;

    public Subtyp_adapter(Context context, Activity activity, List<GC> gcItems) {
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


        // Shares its row layout with SttListViewAdapter; on a reused row the text and click
        // listener are replaced below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.locn_item, null);

        // getting the sub type for the row
        final GC item = gcItems.get(position);
        String cho = item.getSelpr();
        TextView codu = (TextView) convertView.findViewById(R.id.rank);
        codu.setText(cho);
        // Replays on each bind, so rows bounce in again as they scroll back into view.
        YoYo.with(Techniques.BounceInRight)
                .duration(700)
                .playOn(convertView.findViewById(R.id.rank));

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // The extras come from the item captured at bind time, so a recycled row opens the
                // sub type it currently shows.
                Intent i = new Intent(context, Products.class);
                i.putExtra("type", item.getSelpr());
                i.putExtra("hd", item.getCati());
                i.putExtra("mhd", item.getTitle());
                context.startActivity(i);
            }
        });


        return convertView;
    }


}
