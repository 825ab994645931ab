/*
 * Backs a RecyclerView of videos in which type-1 rows show a video and other rows show a native
 * ad. The constructor inserts the ad rows when a connection is present and an ad id is configured.
 * The list passed in is the one displayed, and it is changed in place; allVideos and shownVideos
 * are copies kept for filter(). Selection lives on each VideoItem and in the shared
 * MyApplication.selectedVideos list, each change is reported to MainActivity.selectionHandler, and
 * the static callbackHandler selects or clears all rows. A tap outside selection mode builds a
 * playlist and opens the player, and each row's menu shares, renames, hides, unhides, deletes or
 * shows details of one file.
 */
package bestplayer.freeplayer.videoplayer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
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

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide requests, dialogs, toasts, the content resolver and starting activities.
     */
    private Activity activity;

    /**
     * The displayed rows. This is the caller's own list: the constructor inserts ad rows into it,
     * and filter() clears and refills it. Every position given to a listener indexes into this
     * list.
     */
    private ArrayList<VideoItem> videos;
    /**
     * The rows the filter searches. It is copied before ad rows are inserted, so it holds none of
     * the rows the constructor adds, and a filter call rebuilds the display without them.
     */
    private ArrayList<VideoItem> allVideos;
    /**
     * The rows shown after the last filter. Rows that left the list since (deleted, hidden) leave
     * allVideos and rows that joined it (unhidden) join it, so filter() starts from what the tab
     * holds now.
     */
    private ArrayList<VideoItem> shownVideos;
    /**
     * True while taps toggle selection instead of opening the player. A long press or a what-100
     * message sets it; it is cleared when the selection empties or any other message arrives.
     */
    private boolean selectionMode;
    /**
     * Only handed on to DeleteFilesTask when a delete is confirmed.
     */
    private Handler resultHandler;
    /**
     * Static, so each new adapter replaces it and messages reach only the adapter built last.
     */
    public static Handler callbackHandler;
    /**
     * Holds the FB_NATIVE_AD_ID config value. Ad rows are inserted only when it is non-null.
     */
    String nativeAdId = null;
    /**
     * The number of videos between ad rows; defaults to 1. A stored 0 (or less) inserts no ad rows.
     */
    int adInterval = 0;
    /**
     * Maps each row index to the number of ad rows at or before it. In the nine-row example,
     * indexes 0 to 2 map to 0, 3 to 6 map to 1, and 7 to 8 map to 2. Only its size is read later,
     * in the tap handler.
     */
    private HashMap<Integer, Integer> positionOffsets = new HashMap<>();


    /**
     * Assignment order matters here: ad insertion needs nativeAdId and adInterval, and both copies
     * must be taken before any ad row is added.
     */
    public VideoListAdapter3(Activity activity, ArrayList<VideoItem> videos, Handler resultHandler) {
        this.activity = activity;

        this.videos = videos;
        // Both copies are taken before the ad rows below are inserted.
        this.allVideos = new ArrayList<>(videos);
        this.shownVideos = new ArrayList<>(videos);
        // Both config values are read once, here; a later config change only takes effect in a new
        // adapter.
        this.nativeAdId = org.gs.customlist.module.classess.ConfigUtils.getString(activity, org.gs.customlist.module.classess.AdConfig2.FB_NATIVE_AD_ID);
        this.adInterval = org.gs.customlist.module.classess.ConfigUtils.getInt(activity, org.gs.customlist.module.classess.AdConfig2.FB_NATIVE_SKIP_POSITION, 1);

        // Ad rows are inserted only if a connection is present when the adapter is built.
        if (new org.gs.customlist.module.classess.ConnectionChecker(activity).isConnected()){
            if (nativeAdId != null && videos != null && videos.size() > 0) {
                int offsetCounter = 0;
                // The bound re-reads size() each pass, so indexes of inserted rows are visited
                // too. With interval 3 and seven videos, ad rows land at indexes 3 and 7, giving a
                // list of nine rows; no ad row ends the list.
                for (int i = 0; i < videos.size(); i++) {
                    // insert an ad row after every adInterval items
                    if (adInterval > 0 && i % (adInterval + 1) == adInterval) {
                        // Only the type is set on this placeholder. getItemViewType then routes it
                        // to the ad layout.
                        VideoItem dummyMediaItem = new VideoItem();
                        dummyMediaItem.setType(2);
                        // Inserting shifts the later rows down by one, so the video that was at i
                        // is next visited at i+1.
                        this.videos.add(i, dummyMediaItem);
                        offsetCounter++;
                    }
                    // Recorded for every index, including an inserted ad row, whose count already
                    // includes itself.
                    positionOffsets.put(i, offsetCounter);
                }
            }
        }

        this.resultHandler = resultHandler;
        //initializ handler in case if user had done selection
        callbackHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // what 100 selects every video row and skips ad rows. The shared list is cleared
                // first, so no row is added twice. Unlike the other branch, this one does not
                // message MainActivity.
                if (message.what == 100) {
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
                    // Any other what value deselects every row, replaces the shared list with a
                    // new empty one, and then messages MainActivity.selectionHandler.
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).isSelected()) {
                            videos.get(i).setSelected(false);
                            notifyItemChanged(i);
                        }
                    }
                    selectionMode = false;
                    MyApplication.selectedVideos = new ArrayList<>();
                    MainActivity.selectionHandler.sendMessage(new Message());
                }
                // Returning false lets the Handler also call its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });


    }

    /**
     * Sets the flag only. Row selection marks and the shared selection list are left unchanged.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 is treated as an ad row, so onCreateViewHolder only ever receives
        // 1 or 2.
        if (videos.get(position).getType() == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_videolist, viewGroup, false);
            return new VideoViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ads, viewGroup, false);
            return new AdsViewHolder(view);
        }

        else {
            throw new RuntimeException("The type has to be ONE or TWO");
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder.getItemViewType() == 1) {
            // The bound check skips a position past the end of a list that has shrunk. Such a row
            // keeps whatever content it showed before.
            if (videos != null && position < videos.size()) {
                VideoViewHolder holder = (VideoViewHolder) viewHolder;
                View parent = holder.itemView;
                // Views are looked up on every bind, because VideoViewHolder caches none of them.
                ImageView videoThumbnail = (ImageView) parent.findViewById(R.id.videoThumb);
                ImageView moreImageButton = (ImageView) parent.findViewById(R.id.videolistmoreOption);
                TextView videoName = (TextView) parent.findViewById(R.id.videoName);
                TextView videoSize = (TextView) parent.findViewById(R.id.videoSize);
                TextView videoDuration = (TextView) parent.findViewById(R.id.videoDuration);
                final RelativeLayout videoLayout = (RelativeLayout) parent.findViewById(R.id.videoLayout);
                RelativeLayout selectedImage = (RelativeLayout) parent.findViewById(R.id.selectLayout);

                try {
                    // Glide loads the thumbnail from the file path and caches it on disk in all
                    // forms. An exception thrown while building the request is swallowed, leaving
                    // the placeholder or the previous image.
                    Glide.with(activity)
                            .load(videos.get(position).getPath())
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.place_holder))
                            .into(videoThumbnail);
                } catch (Exception e) {

                }

                videoName.setText(videos.get(position).getName());
                // Both values are stored as strings. If size fails to parse, duration is skipped
                // too, and a value that is not set stays blank.
                videoSize.setText("");
                videoDuration.setText("");
                try {
                    videoSize.setText("" + formatSize(Long.parseLong(videos.get(position).getSize())));
                    videoDuration.setText("" + formatDuration(Long.parseLong(videos.get(position).getDuration())));
                } catch (Exception e) {

                }
                //set icon for selected video
                if (videos.get(position).isSelected()) {
                    selectedImage.setVisibility(View.VISIBLE);
                } else {
                    selectedImage.setVisibility(View.GONE);
                }

                videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long press always enters selection mode and selects this row. The
                        // isSelected check keeps the row from being added to the shared list
                        // twice.
                        selectionMode = true;
                        //add item in selected list and notify activity for selection mode
                        if (!videos.get(position).isSelected())
                            MyApplication.selectedVideos.add(videos.get(position));
                        videos.get(position).setSelected(true);
                        notifyItemChanged(position);
                        // MainActivity is messaged on every long press, even if the row was
                        // already selected.
                        MainActivity.selectionHandler.sendMessage(new Message());
                        return true;
                    }
                });

                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //show selected view if selection model is true

                        if (selectionMode) {
                            // A row whose path is null is never toggled, in either direction.
                            if (videos.get(position).isSelected()) {
                                if (videos.get(position).getPath() != null) {
                                    MyApplication.selectedVideos.remove(videos.get(position));
                                    videos.get(position).setSelected(false);
                                    notifyItemChanged(position);
                                }

                            } else {
                                if (videos.get(position).getPath() != null) {
                                    MyApplication.selectedVideos.add(videos.get(position));
                                    videos.get(position).setSelected(true);
                                    notifyItemChanged(position);
                                }
                            }
                        } else {
                            // The shared video list is emptied before the player opens, and
                            // nothing here refills it.
                            MyApplication.videoList.clear();
                            List<PlaylistItem> mList = new ArrayList<>();
                            String path = videos.get(position).getPath();
                            // pos stays 0 if no row's path matches, so the player then starts at
                            // the first item.
                            int pos = 0;

                            // The playlist holds only video rows, so pos counts videos, not list
                            // rows. With ad rows at 3 and 7, tapping row 5 gives pos 4.
                            for (int i = 0; i < videos.size(); i++) {
                                if (videos.get(i).getType() == 1) {
                                    PlaylistItem mPlaylistItem = new PlaylistItem();
                                    mPlaylistItem.setId(videos.get(i).getId());
                                    mPlaylistItem.setSize(videos.get(i).getSize());
                                    mPlaylistItem.setDescription("");
                                    mPlaylistItem.setUri(videos.get(i).getPath());
                                    mPlaylistItem.setName(videos.get(i).getName());
                                    mPlaylistItem.setDuration(videos.get(i).getDuration());
                                    mList.add(mPlaylistItem);

                                    try {
                                        // A null path throws here and that row is skipped as a
                                        // match. If several rows match the path ignoring case, the
                                        // last one wins.
                                        if (videos.get(i).getPath()
                                                .equalsIgnoreCase(path)) {
                                            pos = mList.size() - 1;
                                        }
                                    } catch (Exception e2) {

                                    }

                                }
                            }

                            Intent intent = new Intent(activity, videoplayer_activity.class);
                            // Every branch passes the same playlist and start index. The static
                            // setter is called before startActivity, so the player has the list
                            // when it opens.
                            if(!MyApplication.isFiltered) {
                                if (positionOffsets.size() > 0) {
                                    videoplayer_activity.setPlaylist(mList, pos);
                                } else {
                                    videoplayer_activity.setPlaylist(mList, pos);
                                }
                            }else
                            {videoplayer_activity.setPlaylist(mList,pos);}

                            activity.startActivity(intent);

                        }

                        // This check runs after both branches. Deselecting the last row, or
                        // tapping to play with nothing selected, therefore leaves selection mode
                        // and messages MainActivity.
                        if (MyApplication.selectedVideos.size() == 0) {
                            selectionMode = false;
                            MyApplication.selectedVideos.clear();
                            MainActivity.selectionHandler.sendMessage(new Message());
                        }

                    }
                });

                moreImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The path is read when the button is clicked, so a rename done earlier
                        // through this menu is picked up.
                        showMoreOptions(videos.get(position).getPath(), position);
                    }
                });
            }

        } else {
            // Nothing is bound for ad rows. The ad request happens once, when the AdsViewHolder is
            // created.
            AdsViewHolder holder = (AdsViewHolder) viewHolder;


        }
    }


    @Override
    public int getItemCount() {
        // Counts ad rows as well as video rows.
        return videos.size();
    }

    @SuppressLint("DefaultLocale")
    private String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }


    /**
     * Divides by 1024 at each step and prints two decimals in the largest unit whose value exceeds
     * 1. For example, 1,572,864 bytes gives 1.50 mb. Because the comparisons are strict, exactly
     * 1024 bytes prints as 1024.00 b. DecimalFormat uses the default locale's decimal separator.
     */
    private String formatSize(long size) {
        double kb = (double)size/1024;
        double mb = kb/1024;
        double gb = mb/1024;
        double tb = gb/1024;
        DecimalFormat df = new DecimalFormat("0.00");
        return (tb>1) ? df.format(tb).concat(" tb") : (gb>1)? df.format(gb).concat(" gb") : (mb>1)? df.format(mb).concat(" mb") : (kb>1)? df.format(kb).concat(" kb") : df.format(size).concat(" b");
    }


    /**
     * Builds a bottom sheet of actions for one row. path is fixed when the sheet opens, while each
     * action uses position to reach the row again.
     */
    private void showMoreOptions(final String path, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_videolist_moreoption);
        LinearLayout shareLinearLayout = (LinearLayout) dialog.findViewById(R.id.videolistshareLayout);
        LinearLayout hideLinearLayout = (LinearLayout) dialog.findViewById(R.id.hideLayout);
        LinearLayout unhideLinearLayout = (LinearLayout) dialog.findViewById(R.id.unhideLayout);
        LinearLayout renameLinearLayout = (LinearLayout) dialog.findViewById(R.id.renameLayout);
        LinearLayout deleteLinearLayout = (LinearLayout) dialog.findViewById(R.id.videodeleteLayout);
        LinearLayout detailLinearLayout = (LinearLayout) dialog.findViewById(R.id.folderrenameLayout);

        // On pager page 2 the sheet offers unhide instead of hide.
        if (MainActivity.viewPager.getCurrentItem() == 2) {
            unhideLinearLayout.setVisibility(View.VISIBLE);
            hideLinearLayout.setVisibility(View.GONE);
        } else {
            unhideLinearLayout.setVisibility(View.GONE);
            hideLinearLayout.setVisibility(View.VISIBLE);
        }

        shareLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The file is shared through the app's FileProvider with a read grant. Any
                    // failure falls to the toast below.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "bestplayer.freeplayer.videoplayer.provider", new File(path)));
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    sendIntent.setType("video/*");
                    // The chooser asks which app receives the video each time.
                    activity.startActivity(Intent.createChooser(sendIntent, "Share with"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        renameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                final BottomSheetDialog renameDialog = new BottomSheetDialog(activity);
                renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                renameDialog.setContentView(R.layout.dialog_rename);
                final EditText editText = (EditText) renameDialog.findViewById(R.id.newName);
                TextView cancelTextView = (TextView) renameDialog.findViewById(R.id.cancel);
                TextView okTextView = (TextView) renameDialog.findViewById(R.id.ok);

                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        renameDialog.dismiss();
                    }
                });

                okTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank name is rejected. Otherwise the new name keeps the file name's
                        // extension, if it has one: "/a/clip.mp4" renamed to "x" becomes "/a/x.mp4".
                        if (editText.getText().toString().equals("") || editText == null) {
                            Toast.makeText(activity, "Please enter name", Toast.LENGTH_SHORT).show();
                        } else {
                            //rename file in mediastore
                            File orignal = new File(path);
                            String extension = orignal.getName().lastIndexOf(".") < 0 ? "" : orignal.getName().substring(orignal.getName().lastIndexOf("."));
                            //assign new file name
                            File destination = new File(new File(path).getParent(), editText.getText() + extension);
                            if (renameFile(orignal, destination)) {
                                //rename success
                                ContentValues values = new ContentValues();
                                // On success the video's MediaStore row moves to the new path and
                                // name. The item's name then becomes the typed text without the
                                // extension, while its path keeps the extension.
                                values.put(MediaStore.Video.Media.DATA, destination.getPath());
                                //Update MediaStore database
                                values.put(MediaStore.Video.Media.DISPLAY_NAME, destination.getName());
                                // The MediaStore row is matched by its old DATA path. The number
                                // of updated rows is not read, so a path with no row simply
                                // changes nothing there.
                                activity.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media.DATA + "=?", new String[]{path});
                                //update data list
                                videos.get(position).setName(editText.getText().toString());
                                videos.get(position).setPath(destination.getPath());
                                notifyItemChanged(position);
                                //dismiss rename dialog
                                renameDialog.dismiss();
                            } else {
                                renameDialog.dismiss();
                                Toast.makeText(activity, "Rename Fail, Please try again" + extension, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                renameDialog.show();
            }
        });

        hideLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to Hide this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The shared selection is replaced by this single video, so any
                                // earlier multi-selection is dropped before the task runs.
                                MyApplication.selectedVideos.clear();
                                MyApplication.selectedVideos.add(videos.get(position));
                                // HideTask receives the shared list itself, not a copy made here.
                                new MainActivity.HideTask(MyApplication.selectedVideos, activity).execute();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();

            }
        });

        unhideLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to Unhide this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // As with hide, the shared selection becomes just this video.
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

        deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to Delete this video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only this one file is listed. The task also receives the
                                // displayed list and resultHandler.
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(path));
                                new DeleteFilesTask(activity, videos, files, resultHandler, "Video").execute();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            }
        });

        detailLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // show() is last, so any failure above, such as an unparseable size, means no
                // dialog appears. Missing width/height metadata leaves the resolution blank.
                try {
                    final BottomSheetDialog detailDialog = new BottomSheetDialog(activity);
                    detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    detailDialog.setContentView(R.layout.dialog_videodetail);

                    TextView nameDetailTextView = (TextView) detailDialog.findViewById(R.id.nameDetail);
                    TextView pathDetailTextView = (TextView) detailDialog.findViewById(R.id.pathDetail);
                    TextView durationDetailTextView = (TextView) detailDialog.findViewById(R.id.durationDetail);
                    TextView sizeDetailTextView = (TextView) detailDialog.findViewById(R.id.sizeDetail);
                    TextView resolutionDetailTextView = (TextView) detailDialog.findViewById(R.id.resolutionDetail);
                    TextView dateTextView = (TextView) detailDialog.findViewById(R.id.dateDetail);

                    nameDetailTextView.setText("Name : " + videos.get(position).getName());
                    pathDetailTextView.setText("Path : " + videos.get(position).getPath());
                    sizeDetailTextView.setText("Size : " + formatSize(Long.parseLong(videos.get(position).getSize())));
                    durationDetailTextView.setText("Duration : " + formatDuration(Long.parseLong(videos.get(position).getDuration())));
                    File file = new File(videos.get(position).getPath());
                    // File.lastModified returns 0 for a file that does not exist, so the date then
                    // shows the epoch.
                    dateTextView.setText("Date : "+ new SimpleDateFormat("MMM dd,yyyy").format(new Date(file.lastModified())));

                    //for resolution we need media retrobject
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(videos.get(position).getPath());
                        int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                        resolutionDetailTextView.setText("Resolution :" + width + "*" + height);
                    } catch (Exception e) {
                    } finally {
                        // The retriever is released whether or not reading its metadata succeeded.
                        retriever.release();
                    }
                    detailDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();


    }

    /**
     * Reconciles allVideos with the displayed rows, then refills videos from it. Video rows shown
     * last time but now gone are dropped, and new video rows are placed at the front in display
     * order. For example, with allVideos [a,b,c], last shown [a,b,c] and now [a,c,d], allVideos
     * becomes [d,a,c]. Membership uses contains, so it follows VideoItem's equals.
     */
    public void filter(String text) {
        for (VideoItem item : shownVideos) {
            if (item.getType() == 1 && !videos.contains(item)) {
                allVideos.remove(item);
            }
        }
        int joined = 0;
        // joined keeps the added rows in their display order at the head of allVideos.
        for (VideoItem item : videos) {
            if (item.getType() == 1 && !allVideos.contains(item)) {
                allVideos.add(joined++, item);
            }
        }
        // Clearing removes any inserted ad rows from the display, since allVideos holds none of
        // them.
        videos.clear();
        // Empty text restores every item and clears isFiltered. Any other text sets isFiltered.
        if (text.length() == 0) {
            videos.addAll(allVideos);
            MyApplication.isFiltered = false;
        } else {
            MyApplication.isFiltered = true;
            for (VideoItem item : allVideos) {
                try {
                    // Matching is a case-insensitive substring test on the name, so "CLIP" matches
                    // "my clip.mp4". A row whose name throws is left out.
                    if (item.getName().toLowerCase()
                            .contains(text.toLowerCase())) {
                        videos.add(item);
                    }
                } catch (Exception e) {

                }

            }
        }
        // Snapshot of what is now shown, used by the next call to reconcile allVideos.
        shownVideos = new ArrayList<>(videos);
        notifyDataSetChanged();
    }

    /**
     * Returns false both when a check fails and when renameTo refuses, and the caller cannot tell
     * which case occurred.
     */
    private boolean renameFile(File from, File to) {
        // Because of short-circuiting, renameTo is attempted only when the source and its folder
        // both exist and no file has the new name yet.
        return from.getParentFile().exists() && from.exists() && !to.exists() && from.renameTo(to);
    }


    /**
     * Holds no view references; onBindViewHolder looks the views up on each bind.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Requests a native ad into adsLayout only when the holder is created. Rebinding a recycled ad
     * holder requests no new ad.
     */
    private class AdsViewHolder extends RecyclerView.ViewHolder {

        AdsViewHolder(View itemView) {
            super(itemView);
            RelativeLayout rlResultAd = (RelativeLayout) itemView.findViewById(R.id.adsLayout);
            AdManager.getInstance().loadNativeAd(null, null, rlResultAd);
         }
    }
}
