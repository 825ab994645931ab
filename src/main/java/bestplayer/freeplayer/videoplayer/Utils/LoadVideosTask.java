/*
 * Queries MediaStore for every video off the main thread, keeps the rows whose file exists, and
 * builds both a flat list and a map from bucket display name to that bucket's videos. The row
 * order comes from the sort preference stored through PreferenceUtils. Each run puts new
 * collections in the two static fields, then sends the list to FolderVideosFragment (what 400) and
 * the map to FolderListFragment (what 401) through their static handlers.
 */
package bestplayer.freeplayer.videoplayer.Utils;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import bestplayer.freeplayer.videoplayer.fragment.FolderListFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderVideosFragment;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadVideosTask extends AsyncTask<Void,Void,Void> {
   public Activity activity;

    /**
     * Static so the latest results can be read without the task instance; each query assigns new
     * collections instead of clearing these, so a reference taken earlier keeps the older
     * contents.
     */
    public static ArrayList<VideoItem> videos = new ArrayList<>();
    public static HashMap<String,ArrayList<VideoItem>> videosByFolder = new HashMap<>();

    public LoadVideosTask(Activity activity){
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        queryVideos();
        return null;
    }

    public void queryVideos() {
        videos = new ArrayList<>();
        videosByFolder = new HashMap<>();

        String[] projecetion = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATE_TAKEN};


        String videoSortOrder = "";

        // When the key is unset getSortOrder returns "lastDate", which gives newest-modified
        // first. "size" and "date" sort ascending; a value not listed here leaves videoSortOrder
        // empty.
        String sortOrder = PreferenceUtils.getSortOrder(activity, PreferenceKeys.sortingPreference);
        if (sortOrder != null) {
            if (sortOrder.equals("asc")) {
                videoSortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
            } else if (sortOrder.equals("desc")) {
                videoSortOrder = MediaStore.Video.Media.DISPLAY_NAME + " DESC";
            } else if (sortOrder.equals("size")) {
                videoSortOrder = MediaStore.Video.Media.SIZE + " ASC";
            } else if (sortOrder.equals("date")) {
                videoSortOrder = MediaStore.Video.Media.DATE_TAKEN + " ASC";
            } else if (sortOrder.equals("lastDate")) {
                videoSortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
            }
        }

        Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projecetion, null, null, videoSortOrder);

        // A null cursor or one with no rows sends no message, and the static fields keep the empty
        // collections made above.
        if (c != null && c.moveToFirst()) {
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.setType(1);
                // The title holds the row's _ID, and the id holds the bucket display name; that id
                // is the map key here and in HideUnhideTask.
                videoItem.setTitle(c.getString(c.getColumnIndex(MediaStore.Video.Media._ID)));
                videoItem.setName(c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                videoItem.setPath(c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA)));
                videoItem.setSize(c.getString(c.getColumnIndex(MediaStore.Video.Media.SIZE)));
                videoItem.setId(c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));



                // When MediaStore has no duration, it is read from the file through a FileProvider
                // URI. A failed read, or a null or non-numeric value that makes parseLong throw,
                // stores "000" instead; release runs either way.
                String sTime = c.getString(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                File f=null;
                try{
                    f = new File(c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA)));
                }catch (Exception ee){
                }
                 // Rows whose path cannot form a File, or whose file no longer exists, are skipped
                 // entirely, and neither collection receives them.
                 if(f!=null&&f.exists()){
                     if (sTime == null) {
                         MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                         try {
                             Uri uri = FileProvider.getUriForFile(activity, "bestplayer.freeplayer.videoplayer.provider", f);
                             mmr.setDataSource(activity, uri);
                             sTime = String.valueOf(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                         } catch (Exception e) {
                             sTime = "000";
                         } finally {
                             try {
                                 mmr.release();
                             } catch (Exception e) {
                             }
                         }
                     }
                     videoItem.setType(1);
                     videoItem.setDuration(sTime);
                     videos.add(videoItem);
                     // The list and the map hold the same VideoItem object. Example: rows in
                     // buckets Camera, Camera, Movies give {Camera: [v1, v2], Movies: [v3]}; the
                     // first Camera row takes the empty-map branch and v3 takes the new-key
                     // branch.
                     if(videosByFolder!=null&&videosByFolder.size()>0){
                         if(videosByFolder.containsKey(videoItem.getId())){
                             ArrayList<VideoItem> currectList = videosByFolder.get(videoItem.getId());
                             currectList.add(videoItem);
                             videosByFolder.put(videoItem.getId(),currectList);
                         }else{
                             ArrayList<VideoItem> currectList = new ArrayList<>();
                             currectList.add(videoItem);
                             videosByFolder.put(videoItem.getId(),currectList);
                         }
                     }else{
                         ArrayList<VideoItem> currectList = new ArrayList<>();
                         currectList.add(videoItem);
                         videosByFolder.put(videoItem.getId(),currectList);
                     }

                 }

            } while (c.moveToNext());

            // Both messages carry the static collections themselves as obj. They are sent from the
            // background thread, and each Handler delivers its message on its own looper; the
            // folder message is sent only when folderHandler is set.
            Message message = new Message();
            message.what = 400;
            message.obj = videos;
            FolderVideosFragment.videoHandler.sendMessage(message);


            Message message1 = new Message();
            message1.what = 401;
            message1.obj = videosByFolder;

            if(FolderListFragment.folderHandler!=null)
                FolderListFragment.folderHandler.sendMessage(message1);

        }
        // The cursor is closed whether or not it had rows.
        if (c != null) {
            c.close();
        }

    }


}
