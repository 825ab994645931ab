/*
 * Finds video files by walking external storage on a background task and shows them in a
 * RecyclerView, or an empty layout when none are found. onCreateView inflates the views, sets up
 * two static handlers that other classes post to, and starts the first scan. The refresh handler
 * either passes filter text to the adapter or starts a new scan. Each scan rebuilds the static
 * videoList off the main thread. onPostExecute then copies it into MyApplication.videoList and
 * builds a new VideoListAdapter2 that is given deleteHandler.
 */
package bestplayer.freeplayer.videoplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bestplayer.freeplayer.videoplayer.Activity.MainActivity;
import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.adapter.VideoListAdapter2;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AllVideosFragment extends androidx.fragment.app.Fragment {
    /**
     * Static so other classes can post to them; both are reassigned on every onCreateView, so they
     * always point at the most recently created view.
     */
    public static Handler deleteHandler, refreshHandler;
    private LinearLayout emptyLayout;
    RecyclerView recyclerView;
    VideoListAdapter2 videoAdapter;
    Activity activity;
    View rootView;
    /**
     * Replaced by a new list at the start of each scan and filled on the background thread;
     * onPostExecute reads it on the main thread afterwards.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();

    public AllVideosFragment() {
    }

    /**
     * An activity given here is kept, because onAttach only fills the field when it is still null.
     */
    public AllVideosFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_recycler, viewGroup, false);
        recyclerView = rootView.findViewById(R.id.videorecyclerView);
        emptyLayout = rootView.findViewById(R.id.novideolayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Message contents are ignored: any message clears the shared selection, tells
        // MainActivity through selectionHandler, shows a toast and redraws the current adapter.
        deleteHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MyApplication.selectedVideos.clear();
                MainActivity.selectionHandler.sendMessage(new Message());
                Toast.makeText(activity, "Delete Successfully", Toast.LENGTH_SHORT).show();

                if (videoAdapter != null)
                    videoAdapter.notifyDataSetChanged();
                return false;
            }
        });


        // 1000: filter text, anything else: scan again
        refreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1000) {
                    if (videoAdapter != null)
                        videoAdapter.filter(msg.obj.toString());
                } else
                    new ScanVideosTask().execute();

                return false;
            }
        });

        // The key listener is set up after inflation because it needs rootView.
        setupKeyListener();
        // Each view creation starts its own scan, so a recreated view scans storage again.
        new ScanVideosTask().execute();
        return rootView;
    }

    private void setupKeyListener() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's key-up is handled: while videos are selected, one press
                // sends one message and other keys go on as usual.
                try {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && MyApplication.selectedVideos.size() != 0) {
                        // messageHandler is a static that may still be null here.
                        if (VideoListAdapter2.messageHandler!=null) {
                            VideoListAdapter2.messageHandler.sendMessage(new Message());
                        }
                        return true;
                    }
                } catch (Exception e) {
                }


                return false;
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a constructor argument, the attaching context is cast and must therefore be an
        // Activity.
        if (activity == null)
            activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A retained instance keeps activity and videoAdapter across configuration changes.
        setRetainInstance(true);
    }

    /**
     * Depth-first walk that appends matches to videoList. A file is kept only if its parent
     * directory is hidden and not named ".vidplayer", and its absolute path contains one of the
     * listed extensions anywhere, not only at the end. If an exception is thrown, such as from
     * iterating a null result of listFiles, this directory's loop stops quietly; items already
     * added stay, and nested calls catch their own.
     */
    private void scanDirectory(File dir) {
        if (dir == null)
            return;
        try {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    scanDirectory(file);
                } else if (!file.getParentFile().getName().equals(".vidplayer") && file.getParentFile().isHidden()
                        && (file.getAbsolutePath().contains(".mp4") ||
                        file.getAbsolutePath().contains(".3gp") || file.getAbsolutePath().contains(".avi")
                        || file.getAbsolutePath().contains(".rmvb") || file.getAbsolutePath().contains(".wmv")
                        || file.getAbsolutePath().contains(".webm") || file.getAbsolutePath().contains(".svi")
                        || file.getAbsolutePath().contains(".m4v") || file.getAbsolutePath().contains(".mov")
                        || file.getAbsolutePath().contains(".mkv"))) {

                    VideoItem item = new VideoItem();
                    // Type 1 marks a video row; FolderListFragment counts only type 1 items in its
                    // folder totals.
                    item.setType(1);
                    item.setTitle("");
                    item.setName(file.getName());
                    item.setPath(file.getAbsolutePath());
                    // The size is the length in bytes as a decimal string, for example "1048576"
                    // for a 1 MiB file.
                    item.setSize(String.valueOf(file.length()));
                    if (file.exists()) {

                        // duration in ms, "000" when it cannot be read
                        String duration;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            // A content Uri is built through FileProvider with the app's
                            // authority. If the file is outside the provider's paths, the call
                            // throws and the duration becomes "000".
                            Uri uri = FileProvider.getUriForFile(activity, "bestplayer.freeplayer.videoplayer.provider", file);

                            retriever.setDataSource(activity, uri);
                            // If the duration key is missing, extractMetadata gives null,
                            // parseLong throws, and the catch supplies "000".
                            duration = String.valueOf(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        } catch (Exception e) {
                            duration = "000";
                        } finally {
                            // Releasing in finally frees the retriever whether or not reading
                            // succeeded.
                            retriever.release();
                        }

                        item.setDuration(duration);
                        videoList.add(item);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs scanDirectory on a worker thread and updates the views on the main thread in
     * onPostExecute.
     */
    private class ScanVideosTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            // A fresh list means a rescan does not append to the last result; the previous adapter
            // keeps the old list until it is replaced.
            videoList = new ArrayList<>();
            scanDirectory(Environment.getExternalStorageDirectory());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Clearing and refilling keeps the same MyApplication.videoList object for anyone
                // holding it.
                MyApplication.videoList.clear();
                MyApplication.videoList.addAll(videoList);

                if (videoList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built on every scan instead of updating the old one, so any
                    // filter in the old adapter is dropped.
                    videoAdapter = new VideoListAdapter2(activity, videoList, deleteHandler);
                    recyclerView.setAdapter(videoAdapter);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }


    }


}
