/*
 * Binds product cards in a RecyclerView from a list of GIT items, each showing a network image,
 * name, brand, selling price and a struck-through MRP. The image loader is fetched from the app
 * singleton on the first bind and reused after that. Tapping a card's image starts SingleItemView
 * with the item's identifiers as extras, using the context passed to the constructor.
 */
package com.privozo.sabthing2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private ImageLoader imageLoader;

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    List<GIT> items;
    private Context context;
    public CardAdapter(List<GIT> items, Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GIT item = items.get(position);
        // The item's thumbnail path is appended directly to the base URL resource.
        String img = context.getResources().getString(R.string.url) + item.getThumbnailUrl();
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        holder.imageView.setImageUrl(img, imageLoader);
        holder.progressBar.setVisibility(View.GONE);
        String ps = item.getPrcu();
        String pmr = item.getMrpcu();
        holder.textViewName.setText(item.getNms());
        holder.textViewBran.setText(item.getBran());
        holder.textViewMrp.setText("Rs."+item.getMrpcu()+"/-");
        // The strike-through flag is added with OR so the view's other paint flags are kept.
        holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Prices are compared as strings. "250" against "250" hides the MRP, while "199" against
        // "250" shows "Rs.250/-" struck out beside "Rs.199/-". The reference check lets two null
        // prices count as equal before equals is reached.
        if(ps==pmr||ps.equals(pmr)) {
            holder.textViewMrp.setVisibility(View.GONE);
        } else {
            holder.textViewMrp.setVisibility(View.VISIBLE);
        }
        holder.textViewSp.setText("Rs."+item.getPrcu()+"/-");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Six item fields travel as string extras under the keys scati, codu, tut, slrd,
                // imo and cati.
                Intent i = new Intent(view.getContext(),SingleItemView.class);
                i.putExtra("scati",item.getSubty());
                i.putExtra("codu", item.getCuds());
                i.putExtra("tut", item.getImonf());
                i.putExtra("slrd", item.getSlrid());
                i.putExtra("imo", item.getThumbnailUrl());
                i.putExtra("cati", item.getCati());
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //Views
        public NetworkImageView imageView;
        public TextView textViewName;
        public TextView textViewPublisher;
        public TextView textViewBran;
        public TextView textViewMrp;
        public TextView textViewSp;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);

            //Initializing Views
            imageView = (NetworkImageView) itemView.findViewById(R.id.rankim);
            textViewName = (TextView) itemView.findViewById(R.id.nmzs);
            textViewBran = (TextView) itemView.findViewById(R.id.bran);
            textViewMrp = (TextView) itemView.findViewById(R.id.mrp);
            textViewSp = (TextView) itemView.findViewById(R.id.sp);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);

        }
    }
}
