package com.privozo.sabthing2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the search dialog: the saved searches, or the server's suggestions for the typed text.
 */
public class SearchAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    private boolean isFilterList;
    private LayoutInflater inflater;

    public SearchAdapter(Context context, ArrayList<String> list, boolean isFilterList) {
        this.context = context;
        this.list = list;
        this.isFilterList = isFilterList;
    }

    /**
     * Replaces the rows; isFilterList tells suggestions from saved searches.
     */
    public void updateList(ArrayList<String> list, boolean isFilterList) {
        this.list = list;
        this.isFilterList = isFilterList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_c, parent, false);
            holder = new ViewHolder();
            holder.txtCountry = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtCountry.setText(list.get(position));
        return convertView;
    }
}
