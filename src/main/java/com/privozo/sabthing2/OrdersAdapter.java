/*
 * Fills a list with one row per GC item, showing its getSelpr value with a bounce-in animation.
 * Tapping a row opens Status with that value under "tys" and finishes the current screen. The
 * inflater comes from the activity argument, while clicks start and finish through the context
 * argument, which must therefore be an Activity.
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

public class OrdersAdapter extends BaseAdapter
{

    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<String, String>();

    Context context;
private LayoutInflater inflater;
    private List<GC> gcItems;

    private Activity activity;

    public OrdersAdapter(Context context, Activity dtm, List<GC> gcItems)
    {
        this.context = context;
        this.activity = dtm;
        this.gcItems = gcItems;
    }


    @Override
    public int getCount()
    {
        return gcItems.size();
    }

    @Override
    public Object getItem(int location)
    {
        return gcItems.get(location);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The inflater is fetched once and reused for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is rebound in full, including a new click listener, so a reused view
        // opens its current item.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.locn_item, null);

        final GC gcItem = gcItems.get(position);
        TextView btnText = (TextView)convertView.findViewById(R.id.rank);
        btnText.setText(gcItem.getSelpr());
        // The 700 ms animation plays on every bind, recycled rows included.
        YoYo.with(Techniques.BounceInRight).duration(700).playOn(convertView.findViewById(R.id.rank));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, Status.class);
                i.putExtra("tys", gcItem.getSelpr());
                context.startActivity(i);
                ((Activity)context).finish();     }
        });

        return convertView;
    }

}
