/*
 * Binds each Datamodel row to the item layout and keeps the selection in two places at once: the
 * row's favorite flag, which shows or hides the overlay, and MyApplication.selectedVideos. A long
 * press, a tap in selection mode and selectHandler all change both together. Each then posts an
 * empty message to Recyclebin.selectionHandler so that screen can update.
 */
package bestplayer.freeplayer.videoplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bestplayer.freeplayer.videoplayer.Activity.Recyclebin;
import bestplayer.freeplayer.videoplayer.Model.Datamodel;
import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Lists the recycle bin's videos as Recyclebin loads them: the download URL holds the file name, the
 * source URL the path, the mime type the size in bytes, the key the duration in milliseconds, and
 * favorite marks a selected row. The selection goes into MyApplication.selectedVideos as VideoItems,
 * which the unhide task takes.
 */
public class RecycleBinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True from the first selection until the selection empties or is cleared. Taps toggle rows
     * only while it is set.
     */
    private boolean selectionMode;
    private ArrayList<Datamodel> videos;
    private Activity activity;
    /**
     * Static, so other code can reach the adapter without a reference to it. It points at the
     * handler of the adapter created last.
     */
    public static Handler selectHandler;

    public RecycleBinAdapter(Activity activity, final ArrayList<Datamodel> videos, Handler deleteHandler) {
        this.activity = activity;
        this.videos = videos;

        // what == 100 selects every video; any other message clears the selection
        selectHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Select-all empties the list first, so rows that were already selected are not
                // added twice.
                if (msg.what == 100) {
                    selectionMode = true;
                    MyApplication.selectedVideos.clear();
                    for (int i = 0; i < videos.size(); i++) {
                        videos.get(i).setFavorite(true);
                        MyApplication.selectedVideos.add(toVideoItem(videos.get(i)));
                        notifyItemChanged(i);
                    }
                } else {
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).isFavorite()) {
                            videos.get(i).setFavorite(false);
                            notifyItemChanged(i);
                        }
                    }
                    selectionMode = false;
                    MyApplication.selectedVideos = new ArrayList<>();
                }
                // Sent after either branch so the screen reflects the new selection.
                Recyclebin.selectionHandler.sendMessage(new Message());
                return false;
            }
        });
    }

    /**
     * Rebuilds a VideoItem using the field mapping in the class comment. VideoItem.equals compares
     * paths only, so remove() finds the selected entry by source URL even though this is a new
     * object.
     */
    private static VideoItem toVideoItem(Datamodel datamodel) {
        VideoItem item = new VideoItem();
        item.setName(datamodel.getDownloadUrl());
        item.setPath(datamodel.getSourceUrl());
        item.setSize(datamodel.getMimeType());
        item.setDuration(datamodel.getKey());
        item.setType(1);
        return item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemprivate_videolist, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ImageView thumbImage = holder.itemView.findViewById(R.id.privatevideoThumb);
        TextView videoName = holder.itemView.findViewById(R.id.privatevideoName);
        TextView videoSize = holder.itemView.findViewById(R.id.privatevideoSize);
        TextView videoDuration = holder.itemView.findViewById(R.id.privatevideoDuration);
        RelativeLayout videoLayout = holder.itemView.findViewById(R.id.privatevideoLayout);
        RelativeLayout videoSelect = holder.itemView.findViewById(R.id.privateselectLayout);

        // The thumbnail is loaded from the source URL, which is the file path, with every form
        // cached on disk.
        Glide.with(activity)
                .load(videos.get(position).getSourceUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.place_holder))
                .into(thumbImage);

        videoName.setText(videos.get(position).getDownloadUrl());
        // Size and duration are stored as text. If the size fails to parse, the duration line is
        // skipped as well.
        try {
            videoSize.setText(formatSize(Long.parseLong(videos.get(position).getMimeType())));
            videoDuration.setText(formatDuration(Long.parseLong(videos.get(position).getKey())));
        } catch (Exception e) {
        }

        if (videos.get(position).isFavorite()) {
            videoSelect.setVisibility(View.VISIBLE);
        } else {
            videoSelect.setVisibility(View.GONE);
        }

        videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press enters selection mode and marks the pressed row.
                selectionMode = true;
                MyApplication.selectedVideos.add(toVideoItem(videos.get(position)));
                videos.get(position).setFavorite(true);
                notifyItemChanged(position);
                Recyclebin.selectionHandler.sendMessage(new Message());
                return false;
            }
        });

        // In selection mode a tap toggles the row; the last deselection leaves selection mode.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    if (videos.get(position).isFavorite()) {
                        MyApplication.selectedVideos.remove(toVideoItem(videos.get(position)));
                        videos.get(position).setFavorite(false);
                    } else {
                        MyApplication.selectedVideos.add(toVideoItem(videos.get(position)));
                        videos.get(position).setFavorite(true);
                    }
                    notifyItemChanged(position);
                    // Selection mode ends only when the list is empty. After that, taps do nothing
                    // until another long press.
                    if (MyApplication.selectedVideos.size() == 0) {
                        selectionMode = false;
                    }
                    Recyclebin.selectionHandler.sendMessage(new Message());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Splits milliseconds into hours, minutes within the hour and seconds within the minute. For
     * example, 3,723,000 ms gives 01:02:03.
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(long videoDuration) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(videoDuration),
                TimeUnit.MILLISECONDS.toMinutes(videoDuration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(videoDuration)),
                TimeUnit.MILLISECONDS.toSeconds(videoDuration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoDuration))
        );
    }

    /**
     * Uses the largest unit whose value is above 1, with two decimals in the default locale. For
     * example, 1,572,864 bytes is 1536 kb and 1.5 mb, so it shows "1.50 mb". Exactly 1024 bytes
     * gives k = 1, which is not above 1, so it shows "1024.00 b".
     */
    private String formatSize(long size) {
        double k = size / 1024.0;
        double m = k / 1024.0;
        double g = m / 1024.0;
        DecimalFormat dec = new DecimalFormat("0.00");
        if (g > 1) {
            return dec.format(g).concat(" gb");
        } else if (m > 1) {
            return dec.format(m).concat(" mb");
        } else if (k > 1) {
            return dec.format(k).concat(" kb");
        }
        return dec.format(size).concat(" b");
    }
}
