/*
 * Shows videos in a RecyclerView with native ad rows mixed in, and lets the user play, select,
 * share, rename, hide, unhide, delete and inspect each video. The constructor keeps the caller's
 * list as items, takes video-only copies into allItems and shownItems, then inserts ad placeholder
 * rows into items when the device is online. items is always what the adapter displays, and filter
 * rebuilds it from allItems. Selection state lives both on each VideoItem and in the global
 * MyApplication.selectedVideos; taps, long taps and the static messageHandler change it, and
 * MainActivity.selectionHandler is messaged on changes. A plain tap turns the shown video rows
 * into a playlist and opens the player, while the row's more-options button opens a bottom sheet
 * whose actions use the path and position captured when the row was bound.
 */
package bestplayer.freeplayer.videoplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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

import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.classess.ConnectionChecker;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Mixes two row kinds in one list, told apart by VideoItem.getType: ITEM rows are videos and ADDS
 * rows are ad placeholders created in the constructor.
 */
public class VideoListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True while taps toggle selection instead of starting playback; set by a long tap or a
     * select-all message, cleared when the selection empties or a clear message arrives.
     */
    private boolean selectionMode;

    /**
     * Keeps no view references, so onBindViewHolder looks up every child view again on each bind.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The native ad is requested once, when the holder is created, not on bind, so a recycled ad
     * holder keeps the ad it already loaded.
     */
    private class AdsViewHolder extends RecyclerView.ViewHolder {
        AdsViewHolder(View itemView) {
            super(itemView);
            RelativeLayout mainLayout = (RelativeLayout) itemView.findViewById(R.id.adsLayout);
            AdManager.getInstance().loadNativeAd(null, null, mainLayout);

        }
    }

    /**
     * The very list passed to the constructor, so the caller sees the ad rows inserted here and
     * the changes filter makes; it holds videos and ads in display order.
     */
    private ArrayList<VideoItem> items;
    /**
     * Every video the adapter can show, without ad rows; filter searches this list and removes
     * from it videos that have left items.
     */
    private ArrayList<VideoItem> allItems;
    /** The rows shown after the last filter: rows deleted since leave allItems too. */
    private ArrayList<VideoItem> shownItems;
    /**
     * Used as the Glide context, for inflating dialogs, for starting the player and share chooser,
     * and for the ContentResolver in rename.
     */
    private Activity activity;

    String nativeAdId = null;
    int adsInterval = 6;
    /**
     * Maps each index walked by the constructor loop to the number of ad rows inserted up to and
     * including it, e.g. with interval 6: indexes 0–5 map to 0, 6–12 to 1, 13 to 2.
     */
    private HashMap<Integer, Integer> adOffsets = new HashMap<>();
    /**
     * Static, so each new adapter replaces it and messages reach only the most recently built
     * adapter.
     */
    public static Handler messageHandler;
    /**
     * Not used for drawing; it is only handed to DeleteFilesTask when a video is deleted.
     */
    private Handler refreshHandler;

    /**
     * allItems and shownItems are copied before any ad row is inserted, so both start with videos
     * only, in the caller's order.
     */
    public VideoListAdapter2(Activity activity, final ArrayList<VideoItem> items, Handler refreshHandler) {
        this.activity = activity;
        this.items = items;
        allItems = new ArrayList<>(items);
        shownItems = new ArrayList<>(items);
        // Both values come from stored config; 6 is passed as the fallback when no skip position
        // is configured.
        nativeAdId = ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_AD_ID);
        adsInterval = ConfigUtils.getInt(activity, AdConfig2.FB_NATIVE_SKIP_POSITION, 6);
        // insert ad placeholders into the list when online and an ad key is configured
        if (new ConnectionChecker(activity).isConnected()) {
            if (nativeAdId != null) {
                if (items != null && items.size() > 0) {
                    int adsCount = 0;
                    // The list grows while it is walked, so every inserted placeholder pushes the
                    // current video one slot down. With interval 6, ads land at indexes 6, 13, 20
                    // and so on, after every sixth video but never at the end. With interval 2,
                    // [A,B,C] becomes [A,B,ad,C]. An interval of 0 or less adds no ads.
                    for (int i = 0; i < items.size(); i++) {
                        if (adsInterval > 0 && i % (adsInterval + 1) == adsInterval) {
                            VideoItem adRow = new VideoItem();
                            adRow.setType(ADDS);
                            this.items.add(i, adRow);
                            adsCount++;
                        }
                        // Keys are positions in the list after insertion, since i walks the grown
                        // list.
                        adOffsets.put(i, adsCount);
                    }
                }
            }
        }
        this.refreshHandler = refreshHandler;
        // what == 100 selects all videos, any other message clears the selection
        VideoListAdapter2.messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100) {
                    selectionMode = true;
                    // The global selection is emptied first so that select-all leaves exactly the
                    // video rows in it, without duplicates from earlier taps.
                    MyApplication.selectedVideos.clear();
                    for (int i = 0; i < items.size(); i++) {
                        // Ad rows are skipped, so they are never selected or added to
                        // selectedVideos.
                        if (items.get(i).getType() == ITEM) {
                            items.get(i).setSelected(true);
                            MyApplication.selectedVideos.add(items.get(i));
                            notifyItemChanged(i);
                        }
                    }
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            items.get(i).setSelected(false);
                            notifyItemChanged(i);
                        }
                    }
                    selectionMode = false;
                    // A fresh list replaces the old one instead of clearing it, so any other
                    // holder of the old list reference keeps its contents.
                    MyApplication.selectedVideos = new ArrayList<>();
                    // An empty Message has what 0; MainActivity receives it after every selection
                    // change this adapter makes.
                    MainActivity.selectionHandler.sendMessage(new Message());
                }
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than ITEM is reported as an ad row, so onCreateViewHolder only ever sees
        // the two handled view types.
        if (items.get(position).getType() == ITEM) {
            return ITEM;
        } else {
            return ADDS;
        }
    }

    private static final int ITEM = 1;
    private static final int ADDS = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view = null;
        switch (viewType) {
            case ITEM:
                // attachToRoot is false because the RecyclerView attaches the row itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case ADDS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false);
                holder = new AdsViewHolder(view);
                break;
            default:
                // Not reached through getItemViewType, which only returns ITEM or ADDS.
                throw new RuntimeException("The type has to be ONE or TWO");

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's own view type decides the branch, matching the row type at this position
        // when the holder was created.
        switch (holder.getItemViewType()) {
            case ITEM:
                if (items != null) {
                    // Guards against a stale position after the list has shrunk, e.g. after filter
                    // has cleared and refilled items.
                    if (position < items.size()) {
                        VideoViewHolder viewHolder = (VideoViewHolder) holder;
                        ImageView videoThumb = (ImageView) viewHolder.itemView.findViewById(R.id.videoThumb);
                        ImageView videolistmoreOption = (ImageView) viewHolder.itemView.findViewById(R.id.videolistmoreOption);
                        TextView videoName = (TextView) viewHolder.itemView.findViewById(R.id.videoName);
                        TextView videoSize = (TextView) viewHolder.itemView.findViewById(R.id.videoSize);
                        TextView videoDuration = (TextView) viewHolder.itemView.findViewById(R.id.videoDuration);
                        RelativeLayout videoLayout = (RelativeLayout) viewHolder.itemView.findViewById(R.id.videoLayout);
                        RelativeLayout selectLayout = (RelativeLayout) viewHolder.itemView.findViewById(R.id.selectLayout);

                        try {
                            // The file path is the Glide model; the placeholder shows until a
                            // frame is decoded, and decoded results are kept in both disk caches.
                            Glide.with(activity)
                                    .load(items.get(position).getPath())
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.place_holder))
                                    .into(videoThumb);
                        } catch (Exception e) {
                        }

                        videoName.setText(items.get(position).getName());
                        // The texts are blanked first because holders are reused; without this a
                        // row whose size fails to parse would show the previous row's values.
                        videoSize.setText("");
                        videoDuration.setText("");
                        try {
                            // Size and duration share one try block, so a size that fails to parse
                            // also leaves the duration text blank.
                            videoSize.setText("" + formatSize(Long.parseLong(items.get(position).getSize())));
                            videoDuration.setText("" + formatDuration(Long.parseLong(items.get(position).getDuration())));
                        } catch (Exception e) {

                        }

                        // Set on every bind, since a recycled holder may still show the overlay of
                        // another row.
                        if (items.get(position).isSelected()) {
                            selectLayout.setVisibility(View.VISIBLE);
                        } else {
                            selectLayout.setVisibility(View.GONE);
                        }

                        // The listeners capture the position of this bind, so they act on whatever
                        // row sits at that index in items when the click arrives.
                        videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                selectionMode = true;
                                // Checking first keeps a second long tap on a selected row from
                                // adding it to selectedVideos twice.
                                if (!items.get(position).isSelected())
                                    MyApplication.selectedVideos.add(items.get(position));
                                items.get(position).setSelected(true);
                                notifyItemChanged(position);
                                MainActivity.selectionHandler.sendMessage(new Message());
                                return true;
                            }
                        });

                        videoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In selection mode a tap only toggles the row; rows with a null
                                // path are left unchanged.
                                if (selectionMode) {
                                    if (items.get(position).isSelected()) {
                                        if (items.get(position).getPath() != null) {
                                            MyApplication.selectedVideos.remove(items.get(position));
                                            items.get(position).setSelected(false);
                                            notifyItemChanged(position);
                                        }
                                    } else {
                                        if (items.get(position).getPath() != null) {
                                            MyApplication.selectedVideos.add(items.get(position));
                                            items.get(position).setSelected(true);
                                            notifyItemChanged(position);
                                        }
                                    }
                                } else {
                                    // The global videoList is emptied before playback; the player
                                    // gets its playlist through setPlaylist below.
                                    MyApplication.videoList.clear();
                                    List<PlaylistItem> playlistItems = new ArrayList<>();
                                    // The tapped path is compared against each video row below to
                                    // find where playback starts.
                                    String path = items.get(position).getPath();
                                    int playPosition = 0;
                                    // Ad rows are skipped, so playPosition is an index into the
                                    // playlist, not the adapter. Tapping C in [A,ad,B,ad,C] (adapter
                                    // position 4) gives playPosition 2. Paths are compared
                                    // ignoring case, the last match wins, and with no match
                                    // playback starts at 0.
                                    for (int j = 0; j < items.size(); j++) {
                                        if (items.get(j).getType() == ITEM) {
                                            PlaylistItem pi = new PlaylistItem();
                                            pi.setId(items.get(j).getId());
                                            pi.setSize(items.get(j).getSize());
                                            pi.setDescription("");
                                            pi.setUri(items.get(j).getPath());
                                            pi.setName(items.get(j).getName());
                                            pi.setDuration(items.get(j).getDuration());
                                            playlistItems.add(pi);
                                            try {
                                                if (items.get(j).getPath().equalsIgnoreCase(path)) {
                                                    playPosition = playlistItems.size() - 1;
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                    // The playlist is built from items, so during a filter only
                                    // the matching videos are queued.
                                    Intent intent = new Intent(activity, videoplayer_activity.class);
                                    if (MyApplication.isFiltered == false) {
                                        if (adOffsets.size() > 0) {
                                            // The playlist and start index are handed over through
                                            // a static call before the activity starts.
                                            videoplayer_activity.setPlaylist(playlistItems, playPosition);
                                        } else {
                                            videoplayer_activity.setPlaylist(playlistItems, playPosition);
                                        }
                                    } else {
                                        videoplayer_activity.setPlaylist(playlistItems, playPosition);
                                    }
                                    activity.startActivity(intent);
                                }
                                // This also runs after a plain play tap, when the selection is
                                // already empty, so MainActivity gets a message then too.
                                if (MyApplication.selectedVideos.size() == 0) {
                                    selectionMode = false;
                                    MyApplication.selectedVideos.clear();
                                    MainActivity.selectionHandler.sendMessage(new Message());
                                }
                            }
                        });

                        videolistmoreOption.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the path read now and the bound position; the options
                                // sheet uses both for every action.
                                showMoreOptions(items.get(position).getPath(), position);
                            }
                        });
                    }
                }
                break;
            // Ad rows need no binding; their ad was requested when the holder was made.
            case ADDS:
                VideoListAdapter2.AdsViewHolder adsViewHolder = (VideoListAdapter2.AdsViewHolder) holder;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad rows too, so positions here are adapter positions, not playlist positions.
        return items.size();
    }

    @SuppressLint("DefaultLocale")
    private String formatDuration(long duration) {
        // Each field subtracts what the larger unit already took: 3,725,000 ms gives 1 hour, 62 −
        // 60 = 2 minutes and 3725 − 3720 = 5 seconds, printed as "01:02:05". More than 99 hours
        // prints more than two hour digits.
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }


    /**
     * Divides the byte count by 1024, 1024² and 1024³ and picks the first quotient that is
     * strictly greater than 1. bytes = 1024 gives kb = 1.0, which is not > 1, so it falls through
     * to the bytes > 1 branch. "0.00" always prints two decimals in the default locale.
     */
    private String formatSize(long bytes) {
        // Returned as "unknown" only if formatting throws.
        String result = "unknown";
        double kb = bytes / 1024.0;
        // 1048576.0 is 1024², and 1.073741824E9 below is 1024³.
        double mb = bytes / 1048576.0;
        double gb = bytes / 1.073741824E9;
        try {
            DecimalFormat twoDForm = new DecimalFormat("0.00");
            // Example: 1,500,000 bytes gives gb ≈ 0.0014 and mb ≈ 1.43, so the mb branch prints
            // "1.43 mb".
            if (gb > 1) {
                result = twoDForm.format(gb).concat(" gb");
            } else if (mb > 1) {
                result = twoDForm.format(mb).concat(" mb");
            } else if (kb > 1) {
                result = twoDForm.format(kb).concat(" kb");
            } else if (bytes > 1) {
                result = twoDForm.format(bytes).concat(" b");
            } else {
                // Zero, one and negative byte counts also land here, e.g. 0 prints "0.00 b".
                result = twoDForm.format(bytes).concat(" b");
            }

        } catch (Exception e) {
            result = "unknown";
            return result;
        }
        return result;
    }


    /**
     * Builds a bottom sheet of actions for one video; every listener closes over path and
     * position, and each action closes the sheet before opening its own dialog or task.
     */
    private void showMoreOptions(final String path, final int position) {
        final BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet.setContentView(R.layout.dialog_videolist_moreoption);
        final LinearLayout shareLayout = (LinearLayout) sheet.findViewById(R.id.videolistshareLayout);
        LinearLayout hideLayout = (LinearLayout) sheet.findViewById(R.id.hideLayout);
        LinearLayout unhideLayout = (LinearLayout) sheet.findViewById(R.id.unhideLayout);
        LinearLayout renameLayout = (LinearLayout) sheet.findViewById(R.id.renameLayout);
        LinearLayout deleteLayout = (LinearLayout) sheet.findViewById(R.id.videodeleteLayout);
        // This entry opens the video details dialog, not a folder rename, judging by its click
        // handler below.
        LinearLayout folderRenameLayout = (LinearLayout) sheet.findViewById(R.id.folderrenameLayout);


        // The unhide option appears only when the pager is on page 2; every other page offers hide
        // instead.
        if (MainActivity.viewPager.getCurrentItem() != 2) {
            unhideLayout.setVisibility(View.GONE);
            hideLayout.setVisibility(View.VISIBLE);
        } else {
            unhideLayout.setVisibility(View.VISIBLE);
            hideLayout.setVisibility(View.GONE);
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                try {
                    // If FileProvider cannot map the path it throws here, so the user gets the
                    // toast and not the chooser. The shared stream is the FileProvider Uri, with a
                    // read grant.
                    Uri uri = FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".provider",
                            new File(path));


                    Intent share = new Intent(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NEW_TASK is set on the inner share intent, not on the chooser.
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("video/*");
                    activity.startActivity(Intent.createChooser(share, "Share with"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens a second sheet with a text field; the file, MediaStore and list row change only
        // after OK and a successful rename.
        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sheet.dismiss();

                final BottomSheetDialog renameSheet = new BottomSheetDialog(activity);
                renameSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                renameSheet.setContentView(R.layout.dialog_rename);

                final EditText newName = (EditText) renameSheet.findViewById(R.id.newName);
                TextView cancel = (TextView) renameSheet.findViewById(R.id.cancel);
                TextView ok = (TextView) renameSheet.findViewById(R.id.ok);

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        renameSheet.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!newName.getText().toString().equals("") && newName != null) {
                            File from = new File(path);
                            // The old extension, if the file name has one, is kept: "/x/a.mp4"
                            // renamed to "b" becomes "/x/b.mp4", while the item's displayed name
                            // is set to the bare "b".
                            String extension = from.getName().lastIndexOf(".") < 0 ? "" : from.getName().substring(from.getName().lastIndexOf("."));
                            // The new name is used as typed and joined to the old parent folder,
                            // so the file stays in the same directory.
                            File to = new File(new File(path).getParent(), newName.getText() + extension);
                            if (renameFile(from, to)) {
                                ContentValues values = new ContentValues();
                                // The video's MediaStore row, if it has one, moves to the new
                                // path and name.
                                values.put(MediaStore.Video.Media.DATA, to.getPath());
                                values.put(MediaStore.Video.Media.DISPLAY_NAME, to.getName());
                                // The MediaStore row is found by its old DATA path, so the update
                                // must use path before it is replaced in the item.
                                activity.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media.DATA + "=?", new String[]{path});
                                // The item keeps the typed name, without extension, while its path
                                // gets the full new file name.
                                items.get(position).setName(newName.getText().toString());
                                items.get(position).setPath(to.getPath());
                                notifyItemChanged(position);
                                renameSheet.dismiss();
                            } else {
                                renameSheet.dismiss();
                                Toast.makeText(activity, "Rename Fail, Please try again" + extension, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(activity, "Please enter name", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                renameSheet.show();
            }
        });

        // Hiding goes through MainActivity.HideTask on a one-item selection built from this row.
        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to Hide this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The global selection is replaced by this single video, so any
                                // earlier multi-selection is dropped before the task starts.
                                MyApplication.selectedVideos.clear();
                                MyApplication.selectedVideos.add(items.get(position));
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
                sheet.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to Unhide this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyApplication.selectedVideos.clear();
                                MyApplication.selectedVideos.add(items.get(position));
                                // Unhiding uses the same one-item selection pattern with
                                // MainActivity.UnhideTask.
                                new MainActivity.UnhideTask(MyApplication.selectedVideos, activity).execute();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            }
        });

        // Deletion asks for confirmation, then hands the single file to DeleteFilesTask.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to Delete this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(path));
                                // The shared items list and refreshHandler go to the task along
                                // with the file.
                                new DeleteFilesTask(activity, items, files, refreshHandler, "Hidden").execute();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            }
        });

        folderRenameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                // Everything runs in one try block, so an unparseable size or duration stops the
                // details dialog from showing at all. Missing width/height metadata leaves the
                // resolution blank.
                try {
                    final BottomSheetDialog videoDetail = new BottomSheetDialog(activity);
                    videoDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    videoDetail.setContentView(R.layout.dialog_videodetail);

                    final TextView nameDetail = (TextView) videoDetail.findViewById(R.id.nameDetail);
                    TextView pathDetail = (TextView) videoDetail.findViewById(R.id.pathDetail);
                    TextView durationDetail = (TextView) videoDetail.findViewById(R.id.durationDetail);
                    TextView sizeDetail = (TextView) videoDetail.findViewById(R.id.sizeDetail);
                    TextView resDetail = (TextView) videoDetail.findViewById(R.id.resolutionDetail);
                    TextView dateDetail = (TextView) videoDetail.findViewById(R.id.dateDetail);

                    nameDetail.setText("Name : " + items.get(position).getName());
                    pathDetail.setText("Path : " + items.get(position).getPath());
                    sizeDetail.setText("Size : " + formatSize(Long.parseLong(items.get(position).getSize())));
                    durationDetail.setText("Duration : " + formatDuration(Long.parseLong((items.get(position).getDuration()))));
                    File file = new File(items.get(position).getPath());
                    // File.lastModified returns 0 for a missing file, so the date then shows the
                    // epoch.
                    Date lastModified = new Date(file.lastModified());
                    // The month is an abbreviation in the default locale, with no space after the
                    // comma.
                    SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy");
                    String dateString = formatter.format(lastModified);
                    dateDetail.setText("Date : " + dateString);
                    MediaMetadataRetriever retriever = null;
                    retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(items.get(position).getPath());
                        // extractMetadata returns null when a key is absent; Integer.valueOf then
                        // throws and the inner catch leaves the resolution text empty.
                        int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        resDetail.setText("Resolution :" + width + "*" + height);
                    } catch (Exception e) {
                    } finally {
                        // Released in finally, so the native retriever is freed whether or not the
                        // metadata read succeeded.
                        retriever.release();
                    }
                    // Shown only if every earlier step in the outer try succeeded.
                    videoDetail.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The options sheet is shown only after all listeners are attached.
        sheet.show();
    }

    /**
     * Matching is a case-insensitive substring test over allItems, so the filtered list never
     * contains ad rows. Items whose name throws are skipped. isFiltered is true exactly while a
     * non-empty filter is applied.
     */
    public void filter(String filter) {
        // A video that was in shownItems but is no longer in items was removed from the list since
        // the last filter, so it is dropped from allItems and cannot come back with a later
        // filter.
        for (VideoItem audioItem : shownItems) {
            if (audioItem.getType() == ITEM && !items.contains(audioItem)) {
                allItems.remove(audioItem);
            }
        }
        // items is cleared in place, so the caller's list reference sees the filtered rows too.
        items.clear();
        if (filter.length() == 0) {
            // An empty filter restores every remaining video from allItems; ad rows are not
            // inserted again.
            items.addAll(allItems);
            MyApplication.isFiltered = false;
        } else {
            MyApplication.isFiltered = true;
            for (VideoItem audioItem : allItems) {
                try {
                    // Both sides are lower-cased with the default locale before the substring
                    // test, e.g. "cat" matches "My Cat.mp4".
                    if (audioItem.getName().toLowerCase().contains(filter.toLowerCase())) {
                        items.add(audioItem);
                    }
                } catch (Exception e) {
                }
            }
        }
        // The snapshot lets the next filter call find rows deleted while this result was shown.
        shownItems = new ArrayList<>(items);
        // The whole list is redrawn, since items may have changed at any position.
        notifyDataSetChanged();
    }

    /**
     * Used only by rename; the caller updates MediaStore and the row only when this returns true.
     */
    private boolean renameFile(File from, File to) {
        // The && short-circuits: if the parent folder or the source file is missing, or a file has
        // the new name already, no rename is attempted and the result is false.
        return from.getParentFile().exists() && from.exists() && !to.exists() && from.renameTo(to);
    }
}
