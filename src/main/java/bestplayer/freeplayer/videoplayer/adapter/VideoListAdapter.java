/*
 * Shows a folder's videos in a RecyclerView, with native ad rows (type 2) placed among video rows
 * (type 1), and runs playback, multi-selection and single-video actions from those rows. The
 * constructor edits the caller's list in place to insert ad placeholders and keeps two copies for
 * filter() to rebuild from. Selection state is held both on each VideoItem and in the shared
 * MyApplication.selectedVideos list, and each change is reported to MainActivity.selectionHandler.
 * A tap outside selection mode builds a playlist from the video rows and opens the player. The
 * options sheet shares, hides, unhides, renames, deletes or describes one video.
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
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.classess.ConnectionChecker;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The click listeners capture the position from bind time and call videos.get(position) when they
 * fire, so they act on whatever row sits at that index by then.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the context for Glide, dialogs, intents, config reads and the content resolver.
     */
    private Activity activity;
    /**
     * videos is the caller's own list and is what the adapter displays. allVideos is the pool that
     * filter() matches names against.
     */
    private ArrayList<VideoItem> videos, allVideos;
    /**
     * The rows shown after the last filter. Rows that left the list since (deleted, hidden) leave
     * allVideos and rows that joined it (unhidden) join it, so filter() starts from what the
     * folder holds now.
     */
    private ArrayList<VideoItem> shownVideos;
    /**
     * When true, a tap toggles selection instead of playing. A long press or message 100 turns it
     * on, and it turns off when the selection becomes empty or another message arrives.
     */
    private boolean selectionMode;
    /**
     * Read from config in the constructor. Ad placeholders are inserted only when this is
     * non-null.
     */
    String nativeAdId = null;



    /**
     * Default number of videos between ads. The constructor replaces it with the config value,
     * which falls back to 6.
     */
    int adInterval = 6;

    /**
     * Filled only by the constructor's insertion loop, so it stays empty when no ads were set up.
     */
    private java.util.HashMap<Integer, Integer> adPositions = new java.util.HashMap<>();


    /**
     * Static, so each new adapter replaces it, and messages sent to it reach the adapter built
     * most recently.
     */
    public static Handler callbackHandler;
    /**
     * Passed on to DeleteFilesTask so a delete can trigger a refresh elsewhere.
     */
    private Handler refreshHandler;


    /**
     * allVideos and shownVideos are copied before the placeholders are inserted, so the
     * placeholders created here never appear in filter() results.
     */
    public VideoListAdapter(final Activity activity, ArrayList<VideoItem> videos, Handler refreshHandler) {
        this.activity = activity;
        this.videos = videos;
        allVideos = new ArrayList<>(videos);
        shownVideos = new ArrayList<>(videos);
        nativeAdId = ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_AD_ID);
        this.adInterval = ConfigUtils.getInt(activity,AdConfig2.FB_NATIVE_SKIP_POSITION,6);


        // Ads are inserted only when the device is connected, the FB_NATIVE_AD_ID config value is non-null
        // and the list is not empty.
        if (new ConnectionChecker(activity).isConnected()){
            if (nativeAdId!=null){
                if (videos!=null && videos.size()>0){
                    // Counts the placeholders inserted so far. adPositions records its running
                    // value.
                    int adIndex = 0;
                    // Drop old ad entries and insert an ad placeholder every adInterval items
                    for (int i=0;i<videos.size();i++){

                        // An entry that is already type 2 is removed here. The check below then
                        // looks at whichever entry has moved into index i.
                        if (videos.get(i).getType() == 2){
                            System.out.println("=>>>>>Type=>"+videos.get(i).getType());
                            videos.remove(i);
                        }

                        // Placeholders are inserted after every adInterval videos, at indices
                        // adInterval, 2*adInterval+1 and so on, never at the end of the list. Each
                        // insert shifts the video that was at i to i+1, and the loop bound grows
                        // with the list. A config value of 0 or less inserts none.
                        if (adInterval > 0 && i % (adInterval + 1) == adInterval) {
                            // The placeholder carries only its type. getItemViewType turns it into
                            // an ad row.
                            VideoItem video = new VideoItem();
                            video.setType(2);
                            this.videos.add(i,video);
                            adIndex ++;
                        }
                        // Maps each list index to the number of placeholders inserted so far. With
                        // adInterval 6 that gives 0..5→0, 6..12→1, 13→2. The click handler only
                        // checks whether this map is empty.
                        adPositions.put(i,adIndex);

                    }

                }
            }

        }


        this.refreshHandler = refreshHandler;
        // Message 100 selects every video, any other message clears the selection
        callbackHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Select-all clears the shared selection first and then adds only type 1 rows, so
                // ad rows are never selected.
                if (msg.what == 100) {
                    selectionMode = true;
                    MyApplication.selectedVideos.clear();
                    for (int i = 0; i < videos.size(); i++) {


                        if (videos.get(i).getType() == 1){
                            videos.get(i).setSelected(true);
                            MyApplication.selectedVideos.add(videos.get(i));
                            notifyItemChanged(i);
                        }

                    }
                } else {
                    // Unselects only the rows that are flagged, notifies just those rows, and then
                    // starts a fresh shared selection list.
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).isSelected()) {
                            videos.get(i).setSelected(false);
                            notifyItemChanged(i);
                        }
                    }
                    selectionMode = false;
                    MyApplication.selectedVideos = new ArrayList<>();
                    // Lets MainActivity update its selection UI after the clear.
                    MainActivity.selectionHandler.sendMessage(new Message());
                }
                return false;
            }
        });
    }

    /**
     * Changes only the flag. Item flags and MyApplication.selectedVideos stay as they are.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Any type other than 1 maps to 2, so onCreateViewHolder only ever receives the two types it
     * handles.
     */
    @Override
    public int getItemViewType(int position) {

            if (videos.get(position).getType() == 1) {
                return 1;
            } else{
                return 2;
            }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {

            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist, parent, false);
            return new VideoViewHolder(viewItem);
        } else if (viewType == 2) {

            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false);
            return new AdsViewHolder(viewItem);
        } else
            throw new RuntimeException("The type has to be ONE or TWO");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Ad rows fall to the else branch, which needs no binding because the ad loads when the
        // holder is created.
        if (holder.getItemViewType() == 1) {

            // Guards against a position left over from a list that has since shrunk.
            if (videos == null || (position >= videos.size())) {
                return;
            }

            VideoViewHolder VideoHolder = (VideoViewHolder) holder;
            // The holders keep no view references, so the child views are looked up again on each
            // bind.
            final ImageView videoThumb = (ImageView) VideoHolder.itemView.findViewById(R.id.videoThumb);
            final ImageView videoMoreOption = (ImageView) VideoHolder.itemView.findViewById(R.id.videolistmoreOption);
            final TextView videoName = (TextView) VideoHolder.itemView.findViewById(R.id.videoName);
            final TextView videoSize = (TextView) VideoHolder.itemView.findViewById(R.id.videoSize);
            final TextView videoDuration = (TextView) VideoHolder.itemView.findViewById(R.id.videoDuration);
            final RelativeLayout videoLayout = (RelativeLayout) VideoHolder.itemView.findViewById(R.id.videoLayout);

            final RelativeLayout selectLayout = (RelativeLayout) VideoHolder.itemView.findViewById(R.id.selectLayout);
            // Glide is given the file path, and any exception thrown while starting the load is
            // swallowed.
            try {
                Glide.with(activity).load(videos.get(position).getPath()).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.place_holder))
                        .into(videoThumb);
            } catch (Exception e) {
            }

            videoName.setText(videos.get(position).getName());
            // Size and duration are stored as strings. If parsing the size fails, the duration is
            // not set either, and a value that is not set stays blank.
            videoSize.setText("");
            videoDuration.setText("");
            try {
                videoSize.setText("" + formatSize(Long.parseLong(videos.get(position).getSize())));
                videoDuration.setText(formatDuration(Long.parseLong(videos.get(position).getDuration())));
            } catch (Exception e) {
            }
            // A recycled row may have been selected before, so both visibility states are set
            // explicitly.
            if (videos.get(position).isSelected()) {
                selectLayout.setVisibility(View.VISIBLE);
            } else
                selectLayout.setVisibility(View.GONE);
            // The check avoids adding the same video twice to the shared list when an already
            // selected row is long-pressed again.
            videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    if (!videos.get(position).isSelected())
                        MyApplication.selectedVideos.add(videos.get(position));
                    videos.get(position).setSelected(true);
                    notifyItemChanged(position);
                    MainActivity.selectionHandler.sendMessage(new Message());
                    return true;
                }
            });
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap flips the row's selection. Rows whose path is null
                    // are left untouched.
                    if (selectionMode) {
                        if (videos != null && videos.size() > position) {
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
                        }
                    } else {
                        // The playlist holds only type 1 entries, so _pos indexes the playlist,
                        // not the adapter. For [v0, ad, v1, ad, v2], tapping v1 at adapter
                        // position 2 gives _pos 1.
                        MyApplication.videoList.clear();
                        // The playlist is built from the rows visible now, so after a filter it
                        // holds only the matching videos.
                        List<PlaylistItem> playlist = new ArrayList<>();
                        String mainVideoUrl = videos.get(position).getPath();
                        int _pos =0;
                        for (int i = 0; i < videos.size(); i++) {
                            if (videos.get(i).getType() == 1) {
                                PlaylistItem _item = new PlaylistItem();
                                _item.setId(videos.get(i).getId());

                                _item.setSize(videos.get(i).getSize());
                                _item.setDescription("");
                                _item.setUri(videos.get(i).getPath());
                                _item.setName(videos.get(i).getName());
                                _item.setDuration(videos.get(i).getDuration());

                                playlist.add(_item);

                                try{
                                    // The match is by path, ignoring case. If several rows share a
                                    // path, the last one wins, and _pos stays 0 if nothing
                                    // matches. A null path throws inside the try and is skipped.
                                    if (videos.get(i).getPath().equalsIgnoreCase(mainVideoUrl)){
                                        _pos = playlist.size()-1;
                                    }

                                }catch (Exception e){

                                }

                            }
                        }


                        // The playlist goes to the player through the static setPlaylist before
                        // startActivity, not through intent extras.
                        Intent intent = new Intent(activity, videoplayer_activity.class);
                        if (!MyApplication.isFiltered) {
                            int size = adPositions.size();
                            if (size > 0){
                                videoplayer_activity.setPlaylist(playlist,_pos);
                            }else{
                                videoplayer_activity.setPlaylist(playlist,_pos);
                            }

                        }else {
                            videoplayer_activity.setPlaylist(playlist,_pos);
                        }
                        activity.startActivity(intent);
                    }
                    // Runs after either branch. Once the last selected row is unselected,
                    // selection mode ends and MainActivity is told.
                    if (MyApplication.selectedVideos.size() == 0) {
                        selectionMode = false;
                        MyApplication.selectedVideos.clear();
                        MainActivity.selectionHandler.sendMessage(new Message());
                    }
                }
            });
            videoMoreOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read now, while the sheet opens. Later actions use this path and
                    // the captured position.
                    showMoreOptions(videos.get(position).getPath(), position);
                }
            });
        } else {
            // The cast is the only work done for ad rows here.
            AdsViewHolder VideoHolder2 = (AdsViewHolder) holder;
        }


    }

    @Override
    public int getItemCount() {
        // The count includes ad placeholders, because they are entries in videos.
        return videos.size();
    }


    private class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * A native ad is requested once for each created holder. A recycled ad holder keeps whatever
     * that first request put into adsLayout.
     */
    private class AdsViewHolder extends RecyclerView.ViewHolder {

        AdsViewHolder(View itemView) {
            super(itemView);
            RelativeLayout adLayout = itemView.findViewById(R.id.adsLayout);
            AdManager.getInstance().loadNativeAd(null,null,adLayout);

        }
    }


    /**
     * Splits milliseconds into hours, minutes left over and seconds left over. For example,
     * 3,725,000 ms gives 1 h, 62−60 = 2 min and 3725−3720 = 5 s, so "01:02:05". Hours are not
     * capped at 24.
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(long time) {

        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(time), TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    private void showMoreOptions(final String path, final int position) {

        // A new sheet is built on each call, and each option dismisses it before doing its work.
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_videolist_moreoption);

        LinearLayout share = (LinearLayout) dialog.findViewById(R.id.videolistshareLayout);
        LinearLayout hide = (LinearLayout) dialog.findViewById(R.id.hideLayout);
        LinearLayout unhide = (LinearLayout) dialog.findViewById(R.id.unhideLayout);
        LinearLayout rename = (LinearLayout) dialog.findViewById(R.id.renameLayout);
        LinearLayout delete = (LinearLayout) dialog.findViewById(R.id.videodeleteLayout);
        LinearLayout folderrename = (LinearLayout) dialog.findViewById(R.id.folderrenameLayout);

        // When the pager is on page 2, the dialog offers Unhide instead of Hide.
        if (MainActivity.viewPager.getCurrentItem() == 2) {
            unhide.setVisibility(View.VISIBLE);
            hide.setVisibility(View.GONE);
        } else {
            unhide.setVisibility(View.GONE);
            hide.setVisibility(View.VISIBLE);
        }


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    // NEW_TASK is set as a flag, and the URI read grant is added on top of it.
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The file is shared through the app's FileProvider with a read grant.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "bestplayer.freeplayer.videoplayer.provider", new File(path)));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("video/*");
                    activity.startActivity(Intent.createChooser(share, "Share with"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                }
            }
        });
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // On OK, the shared selection is reduced to this one video before HideTask runs,
                // which drops any earlier multi-selection.
                new AlertDialog.Builder(activity).setTitle("Confirmation").setMessage("Do you want to Hide this video?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.selectedVideos.clear();
                        MyApplication.selectedVideos.add(videos.get(position));
                        new MainActivity.HideTask(MyApplication.selectedVideos, activity).execute();
                    }
                }).setNegativeButton("Cancel", null).create().show();
            }
        });
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final BottomSheetDialog renameDialog = new BottomSheetDialog(activity);
                renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                renameDialog.setContentView(R.layout.dialog_rename);

                final EditText name = (EditText) renameDialog.findViewById(R.id.newName);
                TextView cancel = (TextView) renameDialog.findViewById(R.id.cancel);
                TextView ok = (TextView) renameDialog.findViewById(R.id.ok);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank name is refused with a toast, and the rename sheet stays open.
                        if (name != null && !name.getText().toString().equals("")) {
                            File from = new File(path);
                            // The new file keeps the original extension, taken from the last '.'
                            // of the file name; a name without a '.' has none.
                            String extension = from.getName().lastIndexOf(".") < 0 ? "" : from.getName().substring(from.getName().lastIndexOf("."));
                            // The new file stays in the same directory. For example, "clip.mp4"
                            // renamed to "holiday" becomes "holiday.mp4".
                            File to = new File(new File(path).getParent(), name.getText() + extension);
                            // The MediaStore row is matched on the old DATA path. It is updated
                            // only after the file rename succeeds.
                            if (renameFile(from, to)) {
                                // The video's MediaStore row moves to the new path and name.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Video.Media.DATA, to.getPath());
                                values.put(MediaStore.Video.Media.DISPLAY_NAME, to.getName());
                                activity.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media.DATA + "=?", new String[]{path});
                                // The item's name is stored without the extension, while its path
                                // has one, so in the example the row shows "holiday" and points at
                                // "holiday.mp4".
                                videos.get(position).setName(name.getText().toString());
                                videos.get(position).setPath(to.getPath());
                                notifyItemChanged(position);
                                renameDialog.dismiss();
                            } else {
                                renameDialog.dismiss();
                                // The sheet is closed before the toast, so the user must reopen it
                                // to try again.
                                Toast.makeText(activity, "Rename Fail, Please try again" + extension, Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(activity, "Please enter name", Toast.LENGTH_SHORT).show();
                    }
                });
                renameDialog.show();
            }
        });
        unhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Works like Hide: the shared selection becomes just this video, and then
                // UnhideTask runs on it.
                new AlertDialog.Builder(activity).setTitle("Confirmation").setMessage("Do you want to Unhide this video?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.selectedVideos.clear();
                        MyApplication.selectedVideos.add(videos.get(position));
                        new MainActivity.UnhideTask(MyApplication.selectedVideos, activity).execute();
                    }
                }).setNegativeButton("Cancel", null).create().show();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AlertDialog.Builder(activity).setTitle("Confirmation").setMessage("Do you want to Delete this video?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ArrayList<File> deleteFile = new ArrayList<>();
                        deleteFile.add(new File(path));
                        // DeleteFilesTask receives the displayed list itself along with
                        // refreshHandler, so the refresh can happen after the file is gone.
                        new DeleteFilesTask(activity, videos, deleteFile, refreshHandler,"Folder").execute();
                    }
                }).setNegativeButton("Cancel", null).create().show();
            }
        });
        // Shows the video details dialog
        folderrename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    BottomSheetDialog detailDialog = new BottomSheetDialog(activity);
                    detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    detailDialog.setContentView(R.layout.dialog_videodetail);


                    TextView nameDetail = (TextView) detailDialog.findViewById(R.id.nameDetail);
                    TextView pathDetail = (TextView) detailDialog.findViewById(R.id.pathDetail);
                    TextView durationDetail = (TextView) detailDialog.findViewById(R.id.durationDetail);
                    TextView sizeDetail = (TextView) detailDialog.findViewById(R.id.sizeDetail);
                    TextView resolutionDetail = (TextView) detailDialog.findViewById(R.id.resolutionDetail);
                    TextView dateDetail = (TextView) detailDialog.findViewById(R.id.dateDetail);

                    // Name and path are set before anything that can throw, but the dialog is
                    // shown only if the whole block completes.
                    nameDetail.setText("Name : " + videos.get(position).getName());
                    pathDetail.setText("Path : " + videos.get(position).getPath());
                    // Any parse failure in this block is caught by the outer try, and the dialog is
                    // then never shown. Missing width/height metadata leaves the resolution blank.
                    sizeDetail.setText("Size : " + formatSize(Long.parseLong(videos.get(position).getSize())));
                    durationDetail.setText("Duration : " + formatDuration(Long.parseLong(videos.get(position).getDuration())));
                    File f = new File(videos.get(position).getPath());
                    // The pattern gives a short month name, a two-digit day, a comma and a
                    // four-digit year with no space in between.
                    SimpleDateFormat formateddate = new SimpleDateFormat("MMM dd,yyyy");
                    dateDetail.setText("Date : " + formateddate.format(new Date(f.lastModified())));

                    // The finally releases the retriever even when setDataSource or extraction
                    // throws.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(videos.get(position).getPath());
                        // extractMetadata can return null, and Integer.valueOf then throws and the
                        // resolution stays blank.
                        int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                        // Printed as width*height, for example "Resolution :1920*1080".
                        resolutionDetail.setText("Resolution :" + width + "*" + height);
                    } catch (Exception e) {
                    } finally {
                        retriever.release();
                    }
                    detailDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each option's listener is attached before the sheet is shown.
        dialog.show();
    }

    // Formats a byte count with the largest unit above one
    private String formatSize(long sizeInBytes) {
        // Each unit is the one before it divided by 1024, and the checks use a strict >1. So
        // 1,572,864 bytes gives 1536 kb and 1.5 mb, which prints "1.50 mb", while exactly 1024
        // bytes prints "1024.00 b".
        double size = (double) sizeInBytes;
        double kb = (size / 1024);
        double mb = ((kb / 1024));
        double gb = ((mb / 1024));
        double tb = ((gb / 1024));
        DecimalFormat dec = new DecimalFormat("0.00");
        if (tb > 1) {
            return dec.format(tb).concat(" tb");
        } else if (gb > 1) {
            return dec.format(gb).concat(" gb");
        } else if (mb > 1) {
            return dec.format(mb).concat(" mb");
        } else if (kb > 1) {
            return dec.format(kb).concat(" kb");
        }
        return dec.format(size).concat(" b");
    }


    /**
     * Rebuilds videos from allVideos by a case-insensitive substring match on the name. Empty text
     * restores everything and clears isFiltered. isFiltered is set only when at least one video
     * matches, so text with no match leaves it unchanged.
     */
    public void filter(String text) {
        // Works like a diff against the last result. If [a, b, c] was shown and videos now holds
        // [a, c, d], then b leaves allVideos and d is inserted at its front. Only type 1 rows take
        // part, so placeholders never enter allVideos here.
        for (VideoItem s : shownVideos) {
            if (s.getType() == 1 && !videos.contains(s)) {
                allVideos.remove(s);
            }
        }
        int joined = 0;
        for (VideoItem s : videos) {
            if (s.getType() == 1 && !allVideos.contains(s)) {
                allVideos.add(joined++, s);
            }
        }
        // videos is the caller's list, so clearing and refilling it changes that list in place.
        videos.clear();
        // text must not be null, because its length is read directly.
        if (text.length() == 0) {
            videos.addAll(allVideos);
            MyApplication.isFiltered = false;
        } else {
            for (VideoItem s : allVideos) {
                try {
                    // A row whose name is null throws here, is caught and is left out of the
                    // result.
                    if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                        videos.add(s);
                        MyApplication.isFiltered = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Kept as the baseline for the next filter() call's comparison.
        shownVideos = new ArrayList<>(videos);
        // The whole list may have changed, so every row is rebound.
        notifyDataSetChanged();
    }

    private boolean renameFile(File from, File to) {
        // This requires a file with a parent directory, since getParentFile() returning null would
        // throw. renameTo runs only if both the parent and the file exist and no file has the new
        // name yet, and its false result is passed straight back.
        return from.getParentFile().exists() && from.exists() && !to.exists() && from.renameTo(to);
    }
}
