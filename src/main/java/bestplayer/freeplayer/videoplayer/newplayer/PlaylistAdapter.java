/*
 * Shows playlist entries as cards in a RecyclerView and, on a tap, moves the shared ExoPlayer to
 * that entry and puts the activity into immersive fullscreen. onCreateViewHolder and
 * onBindViewHolder hand off to inflateViewHolder and bindItem. bindItem stores the bound position
 * on the holder, and the holder's click listener later passes it to the player as a window index,
 * so list order must match the player's media order.
 */
package bestplayer.freeplayer.videoplayer.newplayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bestplayer.freeplayer.videoplayer.R;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

public class PlaylistAdapter extends

        RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private final List<PlaylistItem> items;
    private final Activity activity;
    private final SimpleExoPlayer player;

    public PlaylistAdapter(Activity activity, List<PlaylistItem> items, SimpleExoPlayer player) {

        this.activity = activity;
        this.items = items;
        this.player = player;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PlaylistViewHolder
        // instances.
        bindItem((PlaylistViewHolder) holder, position);
    }

    public PlaylistViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new PlaylistViewHolder(LayoutInflater.from(activity).inflate(

                R.layout.playlist_card, parent, false));
    }

    public void bindItem(PlaylistViewHolder holder, int position) {
        // Rebinding on recycle overwrites this, so a click always targets the entry currently
        // shown.
        holder.itemPosition = position;

        Glide.with(activity).load(

                items.get(position).getThumbnail()).into(holder.thumbView);

        holder.nameView.setText(items.get(position).getName());
        holder.durationView.setText(items.get(position).getDuration());
    }

    @Override
    public int getItemCount() {

        // A null or empty list both yield 0, e.g. null gives 0 instead of a NullPointerException.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    class PlaylistViewHolder

            extends RecyclerView.ViewHolder {

        final ImageView thumbView;
        final TextView nameView;
        final TextView durationView;
        int itemPosition;

        PlaylistViewHolder(View rootView) {

            super(rootView);

            this.thumbView = rootView.findViewById(R.id.thumb);
            this.nameView = rootView.findViewById(R.id.name);
            this.durationView = rootView.findViewById(R.id.duration);

            // Set once per holder; itemPosition is read at click time, not captured at
            // construction.
            rootView.setOnClickListener(view -> {

                try {

                    // Start the selected playlist entry from its beginning
                    player.seekTo(

                            PlaylistViewHolder.this.itemPosition,

                            0L);

                    hideSystemUi();

                } catch (Exception e) {//ignore
                }
            });
        }
    }

    /**
     * LAYOUT_ flags let content draw under the bars so it doesn't shift; IMMERSIVE keeps them
     * hidden until an edge swipe.
     */
    private void hideSystemUi() {

        try {

            // Immersive fullscreen: hide navigation and status bars
            activity.getWindow().getDecorView()

                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);

        } catch (Exception e) {//ignore
        }
    }
}
