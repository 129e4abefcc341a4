/*
 * Shows one banner image per GIT item, with the image file name derived from the item's name.
 * Tapping a banner reopens ScrollableTabsActivity in its "Celebrations" category, with that name
 * as the subcategory. The constructor's context is used both to start the new activity and to
 * finish the current one, so it must be an Activity.
 */
package com.privozo.sabthing2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class CardAdapter2 extends RecyclerView.Adapter<CardAdapter2.ViewHolder> {

    private ImageLoader imageLoader;

    List<GIT> items;
    private Context context;
    public CardAdapter2(List<GIT> items, Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rec_banner_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GIT item = items.get(position);
        // The name is split on single spaces. "Birthday Party" gives "Birthday_Party", and "A  B"
        // gives ["A","","B"] and then "A_B". A leading space as in " Diwali" skips index 0, but
        // the separator test uses the raw index, so the result is "_Diwali".
        String[] splitted = item.getNms().split(" ");
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<splitted.length;i++)
        {
             String retrieveData = splitted[i];
            if (retrieveData.trim().length()> 0) {
                // join the non-blank words with underscores
                if (i != 0) {
                    sb.append("_");
                }
                sb.append(retrieveData);
            }
        }
        String str = sb.toString();
        // For "Birthday Party" the path becomes "Cimages/Birthday_Partya1.gif", appended after the
        // base URL resource.
        String img = context.getResources().getString(R.string.url) + "Cimages/" + str +"a1.gif";
        // The loader is fetched from the app singleton on the first bind only and reused after
        // that.
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        holder.imageView.setImageUrl(img, imageLoader);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current activity is finished after the start, so going back does not return
                // to this banner screen.
                Intent ik = new Intent(context,  ScrollableTabsActivity.class);
                ik.putExtra("cati","Celebrations");
                ik.putExtra("scati",item.getNms());
                context.startActivity(ik);
                ((Activity)context).finish();


            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //Views
        public NetworkImageView imageView;
        public TextView textViewName;
        public TextView textViewPublisher;
        public TextView textViewBran;
        public TextView textViewMrp;
        public TextView textViewSp;
        public ProgressBar progressBar;

        /**
         * Only the image and the progress bar are looked up, so the text view fields stay null and
         * binding must not use them.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            //Initializing Views
            imageView = (NetworkImageView) itemView.findViewById(R.id.rankim);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);

        }
    }
}
