/*
 * Binds a list of MoreAppItemClass entries to grid cells. Each cell shows the item's title and an
 * icon that Glide loads from url_m. Tapping a cell opens that app's Play Store page built from
 * app_id. The adapter keeps the caller's list object as is, and a null list counts as empty.
 */
package org.gs.customlist.module.moreapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.gs.customlist.R;
import org.gs.customlist.module.classess.SquaredFrameLayout;

public class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The initializer is replaced by the constructor, which may store null.
     */
    ArrayList<MoreAppItemClass> items = new ArrayList<>();
    Activity activity;

    public MoreAppAdapter(Activity activity, ArrayList<MoreAppItemClass> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates MoreAppViewHolder.
        MoreAppViewHolder moreAppHolder = (MoreAppViewHolder) holder;
        // A failure while binding is printed and leaves that cell partly bound instead of crashing
        // the list.
        try {
            moreAppHolder.titleView.setText(items.get(position).getTitle());
            Glide.with(activity).load(items.get(position).getUrl_m()).centerCrop().into(moreAppHolder.iconView);
            moreAppHolder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Reads the item at the position captured when the cell was bound, at click
                    // time, and appends its app_id to the store details address.
                    String url = "https://play.google.com/store/apps/details?id=" + items.get(position).getApp_id();
                    Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
                    appStoreIntent.setData(Uri.parse(url));
                    activity.startActivity(appStoreIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        try {
            // Null or empty yields zero cells.
            if (items == null || items.size() <= 0) {
                return 0;
            }
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public static class MoreAppViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        /**
         * The whole square cell is the tap target.
         */
        SquaredFrameLayout cardView;

        public MoreAppViewHolder(View itemViews) {
            super(itemViews);
            titleView = (TextView) itemViews.findViewById(R.id.app_title);
            // Selecting the title is what starts marquee scrolling, if the item layout sets
            // marquee ellipsizing.
            titleView.setSelected(true);
            iconView = (ImageView) itemViews.findViewById(R.id.app_icon);
            cardView = (SquaredFrameLayout) itemViews.findViewById(R.id.app_card);
        }
    }
}
