/*
 * Shows each GC item as one animated row of a list and opens Delivery_Areas for the row that is
 * tapped. getView reuses recycled rows and sets their text from getSelpr. A tap passes getCati
 * under Ct_Loc.STT and getSelpr under Ct_Loc.CTT, then finishes the current screen.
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

public class CttListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String stt;
    private Activity activity;
    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<String, String>();
    Context context;
    private List<GC> gcItems;

    public CttListViewAdapter(Context context, Activity activity, List<GC> items){

        this.context = context;
        this.activity = activity;
        this.gcItems = items;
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
        // The position doubles as the row id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched once, on the first bind, and reused for all later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.locn_item, null);

        final GC gcItem = gcItems.get(position);
        TextView uname =  (TextView) convertView.findViewById(R.id.rank);
        uname.setText(gcItem.getSelpr());
        // The bounce runs on every bind, including recycled rows, so rows animate again while
        // scrolling.
        YoYo.with(Techniques.BounceInRight).duration(700).playOn(convertView.findViewById(R.id.rank));
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // context must be an Activity, because it is cast and finished right after
                // Delivery_Areas starts, which stops the user from going back to this list.
                Intent i = new Intent(context, Delivery_Areas.class);
                i.putExtra(Ct_Loc.STT, gcItem.getCati());
                i.putExtra(Ct_Loc.CTT, gcItem.getSelpr());
                context.startActivity(i);
                ((Activity) context).finish();


            }
        });

        return convertView;
    }
}
