/*
 * Shows a list of video rows mixed with ad rows in a RecyclerView and lets the user play, select,
 * share, hide, unhide, delete or inspect each video. Selection state is shared through the static
 * MyApplication.selectedVideos list and the per-item selected flag. Each change to it is reported
 * to HiddenVideoActivity.selectionHandler with an empty Message. The static selectionHandler lets
 * outside code select all rows or clear the selection. A tap outside selection mode copies the
 * whole list into MyApplication.videoList, builds a matching playlist and starts
 * videoplayer_activity at the tapped position.
 */
package bestplayer.freeplayer.videoplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import bestplayer.freeplayer.videoplayer.Activity.HiddenVideoActivity;
import bestplayer.freeplayer.videoplayer.Activity.MainActivity;
import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.DeleteFilesTask;
import bestplayer.freeplayer.videoplayer.c.VideoItem;
import bestplayer.freeplayer.videoplayer.newplayer.PlaylistItem;
import bestplayer.freeplayer.videoplayer.newplayer.videoplayer_activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Handles both video rows and ad rows; the row kind comes from each item's getType() value.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, a tap on a row toggles its selection instead of starting playback; long press,
     * select-all and tap handling set or clear it.
     */
    private boolean selectionMode;
    /**
     * videos is the caller's list itself, so changes made elsewhere, such as by DeleteFilesTask,
     * are what the adapter shows; videoCopy is a shallow snapshot taken at construction.
     */
    private ArrayList<VideoItem> videos, videoCopy;
    private Activity activity;
    /**
     * Static, so each new adapter overwrites it and only the most recently built adapter answers
     * messages sent through it.
     */
    public static Handler selectionHandler;
    /**
     * Handed to DeleteFilesTask when a single video is deleted from the options sheet.
     */
    private Handler callbackHandler;

    /**
     * The constructor only stores references and installs selectionHandler; it loads nothing and
     * sends no messages.
     */
    public VideosAdapter(Activity activity, final ArrayList<VideoItem> videos, Handler callbackHandler) {

        this.activity = activity;
        this.videos = videos;
        this.videoCopy = new ArrayList<>(videos);
        this.callbackHandler = callbackHandler;

        // what == 100 selects every video row; any other message clears the selection
        selectionHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Only rows whose getType() is 1 are selected, so ad rows never enter
                // MyApplication.selectedVideos.
                if (msg.what == 100) {
                    selectionMode = true;
                    MyApplication.selectedVideos.clear();
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).getType() == 1) {
                            videos.get(i).setSelected(true);
                            MyApplication.selectedVideos.add(videos.get(i));
                            notifyItemChanged(i);
                        }
                    }
                } else {
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).isSelected()) {
                            videos.get(i).setSelected(false);
                            notifyItemChanged(i);
                        }
                    }
                    selectionMode = false;
                    MyApplication.selectedVideos = new ArrayList<>();
                    HiddenVideoActivity.selectionHandler.sendMessage(new Message());
                }


                // Returning false lets the Handler go on to its own handleMessage after this
                // callback.
                return false;
            }
        });

    }

    /**
     * Any type other than 1 maps to view type 2, so an ad row is anything that is not exactly type
     * 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (videos.get(position).getType() == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Type 1 inflates the video row layout and type 2 the ad layout; both holders keep only the
     * root view, and the child views are looked up again on each bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemprivate_videolist, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false);
            return new AdViewHolder(view);
        }

        // Not reached through getItemViewType, which only returns 1 or 2.
        throw new RuntimeException("The type has to be ONE or TWO");

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // Only video rows are bound; ad rows keep whatever their inflated layout shows.
        if (holder.getItemViewType() == 1) {

            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            ImageView thumbImage = videoViewHolder.itemView.findViewById(R.id.privatevideoThumb);
            ImageView moreOption = videoViewHolder.itemView.findViewById(R.id.privatevideolistmoreOption);
            TextView videoName = videoViewHolder.itemView.findViewById(R.id.privatevideoName);
            TextView videoSize = videoViewHolder.itemView.findViewById(R.id.privatevideoSize);
            TextView videoDuration = videoViewHolder.itemView.findViewById(R.id.privatevideoDuration);
            RelativeLayout videoLayout = videoViewHolder.itemView.findViewById(R.id.privatevideoLayout);
            RelativeLayout videoSelect = videoViewHolder.itemView.findViewById(R.id.privateselectLayout);

            // Glide loads the thumbnail from the file path, caches all variants on disk, and shows
            // place_holder until it is ready.
            Glide.with(activity)
                    .load(videos.get(position).getPath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.place_holder))
                    .into(thumbImage);

            videoName.setText(videos.get(position).getName());

            // Unlike the duration, the size is parsed without a guard, so a non-numeric size
            // string throws out of binding.
            String videoSizeAdapter = formatSize(Long.parseLong(videos.get(position).getSize()));

            videoSize.setText(videoSizeAdapter);

            // A duration that cannot be parsed shows blank.
            try {
                videoDuration.setText(formatDuration(Long.parseLong(videos.get(position).getDuration())));
            } catch (Exception e) {
                videoDuration.setText("");
            }

            // The overlay shows the stored selected flag, so every notifyItemChanged below redraws
            // it from the item state.
            if (videos.get(position).isSelected()) {
                videoSelect.setVisibility(View.VISIBLE);
            } else {
                videoSelect.setVisibility(View.GONE);
            }

            // Long press enters selection mode and selects the row; the isSelected check keeps the
            // same item from being added to selectedVideos twice.
            videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    if (!videos.get(position).isSelected())
                        MyApplication.selectedVideos.add(videos.get(position));
                    videos.get(position).setSelected(true);
                    notifyItemChanged(position);
                    // The empty Message only tells HiddenVideoActivity that the selection changed;
                    // it carries no data.
                    HiddenVideoActivity.selectionHandler.sendMessage(new Message());
                    return true;
                }
            });

            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // In selection mode a tap flips the item between selected and not, keeping
                    // selectedVideos and the item flag in step.
                    if (selectionMode) {
                        if (videos.get(position).isSelected()) {
                            MyApplication.selectedVideos.remove(videos.get(position));
                            videos.get(position).setSelected(false);
                            notifyItemChanged(position);
                        } else {
                            MyApplication.selectedVideos.add(videos.get(position));
                            videos.get(position).setSelected(true);
                            notifyItemChanged(position);
                        }
                    } else {
                        // Every item, ad rows included, is copied in order, so indexes in
                        // videoList and the playlist match adapter positions and the tapped
                        // position points at the same video.
                        MyApplication.videoList.clear();
                        MyApplication.videoList.addAll(videos);

                        List<PlaylistItem> videosList = new ArrayList<>();

                        // Each PlaylistItem uses the path as both thumbnail and URI, and the title
                        // as album.
                        for (int i = 0; i < MyApplication.videoList.size(); i++) {

                            PlaylistItem vitem = new PlaylistItem();
                            vitem.setAlbum(MyApplication.videoList.get(i).getTitle());
                            vitem.setThumbnail(MyApplication.videoList.get(i).getPath());
                            vitem.setDuration(MyApplication.videoList.get(i).getDuration());
                            vitem.setUri(MyApplication.videoList.get(i).getPath());
                            vitem.setName(MyApplication.videoList.get(i).getName());
                            vitem.setSize(MyApplication.videoList.get(i).getSize());

                            videosList.add(vitem);
                        }

                        Intent playIntent = new Intent(activity, videoplayer_activity.class);

                        // The playlist and start index are handed over through a static setter
                        // before the activity starts, not through Intent extras.
                        videoplayer_activity.setPlaylist(videosList, position);

                        activity.startActivity(playIntent);

                    }

                    // Leaves selection mode once the last selected row is tapped off; this check
                    // also runs after playback starts, so HiddenVideoActivity is messaged then too
                    // if nothing is selected.
                    if (MyApplication.selectedVideos.size() == 0) {
                        selectionMode = false;
                        MyApplication.selectedVideos.clear();
                        HiddenVideoActivity.selectionHandler.sendMessage(new Message());
                    }

                }
            });

            // The options sheet gets this row's path and position; the path is used for sharing,
            // deleting and the details sheet.
            moreOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOptions(videos.get(position).getPath(), position);
                }
            });


        }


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

    private class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds by subtracting whole larger
     * units; 3725000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, so "01:02:05". Hours
     * above 99 print with more digits.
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
     * Picks the largest binary unit whose value is strictly above 1 and prints it with two
     * decimals; 1536 bytes gives k = 1.5, so "1.50 kb".
     */
    private String formatSize(long size) {

        String hrSize;

        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.00");

        // Because each test is strictly greater than 1, an exact unit falls to the next smaller
        // one: 1024 bytes has k = 1.0, so the result is "1024.00 b".
        if (t > 1) {
            hrSize = dec.format(t).concat(" tb");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" gb");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" mb");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" kb");
        } else {
            hrSize = dec.format(b).concat(" b");
        }

        return hrSize;

    }

    /**
     * The path argument is the value from getPath(), the file location.
     */
    private void showMoreOptions(final String path, final int position) {
        // Builds a bottom sheet of actions for one video; each action first dismisses the sheet,
        // and the hide, unhide and delete actions then ask for confirmation in an AlertDialog.
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_private_moreoption);

        LinearLayout shareLayout = dialog.findViewById(R.id.privateshareLayout);
        LinearLayout hideLayout = dialog.findViewById(R.id.privatehideLayout);
        LinearLayout unhideLayout = dialog.findViewById(R.id.privateunhideLayout);
        LinearLayout deleteLayout = dialog.findViewById(R.id.privatedeleteLayout);
        LinearLayout renameLayout = dialog.findViewById(R.id.privaterenameLayout);

        // The unhide row is forced visible in this sheet, whatever its visibility in the layout.
        unhideLayout.setVisibility(View.VISIBLE);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // FileProvider turns the path into a content URI under the package name plus
                    // ".provider" authority; it throws if the path is not covered by that
                    // provider, and the catch then shows a toast instead.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("video/*");
                    activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Hide and unhide both replace the shared selectedVideos with just this one item before
        // handing that list to the MainActivity task.
        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new android.app.AlertDialog.Builder(activity).setTitle("Confirmation")
                        .setMessage("Do you want to Hide this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Clearing first drops any rows selected earlier, so the task
                                // receives exactly one video.
                                MyApplication.selectedVideos.clear();
                                MyApplication.selectedVideos.add(videos.get(position));

                                new MainActivity.HideTask(MyApplication.selectedVideos, activity).execute();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();


            }
        });

        unhideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                new android.app.AlertDialog.Builder(activity).setTitle("Confirmation")
                        .setMessage("Do you want to Unhide this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                MyApplication.selectedVideos.clear();
                                MyApplication.selectedVideos.add(videos.get(position));

                                new MainActivity.UnhideTask(MyApplication.selectedVideos, activity).execute();

                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();


            }
        });

        // Delete wraps the single path in a File list and passes the adapter's own videos list,
        // the callback handler and the "Hidden" label to DeleteFilesTask.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new android.app.AlertDialog.Builder(activity).setTitle("Confirmation")
                        .setMessage("Do you want to Delete this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<File> deleteVideo = new ArrayList<>();
                                deleteVideo.add(new File(path));
                                new DeleteFilesTask(activity, videos, deleteVideo, callbackHandler, "Hidden").execute();

                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();

            }
        });

        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option opens a read-only details sheet with name, path, size, duration,
                // modification date and resolution.
                dialog.dismiss();
                try {
                    final BottomSheetDialog detaildialog = new BottomSheetDialog(activity);
                    detaildialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    detaildialog.setContentView(R.layout.dialog_private_videodetail);

                    TextView nameTextView = detaildialog.findViewById(R.id.privatenameDetail);
                    TextView pathTextView = detaildialog.findViewById(R.id.privatepathDetail);
                    TextView durationTextView = detaildialog.findViewById(R.id.privatedurationDetail);
                    TextView sizeTextView = detaildialog.findViewById(R.id.privatesizeDetail);
                    TextView resolutionTextView = detaildialog.findViewById(R.id.privateresolutionDetail);
                    TextView dateModifedTextView = detaildialog.findViewById(R.id.privatedateDetail);

                    nameTextView.setText("Name : " + videos.get(position).getName());
                    pathTextView.setText("Path : " + videos.get(position).getPath());
                    sizeTextView.setText("Size : " + formatSize(Long.parseLong(videos.get(position).getSize())));
                    durationTextView.setText("Duration : " + formatDuration(Long.parseLong(videos.get(position).getDuration())));

                    // File.lastModified returns 0 when the file is missing, in which case the date
                    // shown is the epoch.
                    File f = new File(videos.get(position).getPath());
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");

                    dateModifedTextView.setText("Date : " + sdf.format(new Date(f.lastModified())));

                    // The retriever is released in finally whether reading the metadata works or
                    // not; the resolution prints as width*height, such as "Resolution :1920*1080".
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(videos.get(position).getPath());

                        // A missing width or height makes Integer.valueOf throw, and the
                        // resolution stays blank.
                        int width = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                        resolutionTextView.setText("Resolution :" + width + "*" + height);
                    } catch (Exception e) {
                    } finally {
                        mmr.release();
                    }

                    // The sheet is shown only after the other fields are filled, so a failure
                    // above (such as an unparseable size) means no sheet appears at all.
                    detaildialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The options sheet is shown last, after every click listener has been attached.
        dialog.show();
    }


}
