/*
 * Lists the videos kept in a hidden folder on external storage and lets the user unhide them or
 * select them all. onCreate sets up the handlers and starts LoadVideosTask. That task reads every
 * file in the folder on a background thread, fills the static hiddenVideos list, and then, on the
 * main thread, shows either the list or the empty layout. The static handlers are how other code
 * reaches this screen: deleteHandler is passed into each new adapter, selectionHandler shows or
 * hides the action buttons based on MyApplication.selectedVideos, and loadHandler redraws from
 * hiddenVideos or rescans when that list is still null.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.adapter.VideosAdapter;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class HiddenVideoActivity extends AppCompatActivity {


    ImageView unhideButton, selectAllButton;
    RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Every entry in this folder is tried as a video; there is no filter by file extension.
     */
    private String hiddenFolderPath = (Environment.getExternalStorageDirectory() + "/.vidplayer/");
    VideosAdapter adapter;
    /**
     * Static so code outside this activity can post to them; each is replaced on every onCreate,
     * so a message goes to the handler of the most recently created instance.
     */
    public static Handler selectionHandler, deleteHandler, loadHandler;
    /**
     * Static and shared: LoadVideosTask assigns a new list at the start of each scan, and
     * loadHandler treats null as not yet loaded.
     */
    public static ArrayList<VideoItem> hiddenVideos;
    private ProgressDialog progressDialog;
    /**
     * Mirrors the select-all icon; it is set when the user selects all and cleared again when
     * selectionHandler sees an empty selection.
     */
    boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_video);
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Any message redraws from the current list without rescanning, unless the list is still
        // null; then a fresh scan runs and its own onPostExecute does the drawing.
        loadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (hiddenVideos != null) {
                    if (hiddenVideos.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built each time rather than notifying the old one, so
                        // the view matches the list as it stands now.
                        adapter = new VideosAdapter(HiddenVideoActivity.this, hiddenVideos, deleteHandler);
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    new LoadVideosTask().execute();
                }
                return false;
            }
        });

        // Only announces the delete and asks the current adapter to redraw; the folder is not
        // reread here. Before the first load finishes, adapter is null and only the toast appears.
        deleteHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Toast.makeText(getApplicationContext(), "Delete successfully", Toast.LENGTH_SHORT).show();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                return false;
            }
        });
        // These lookups run before the scan is started below, so emptyLayout and recyclerView are
        // in place when onPostExecute touches them.
        selectAllButton = (ImageView) findViewById(R.id.selectall);
        unhideButton = (ImageView) findViewById(R.id.unhideSelectedVideo);
        emptyLayout = (LinearLayout) findViewById(R.id.privatenovideolayout);
        recyclerView = (RecyclerView) findViewById(R.id.privaterecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs the scan on every creation, so a recreated activity always reads the folder again.
        new LoadVideosTask().execute();



        // Posted when the selection changes: the two buttons show while
        // MyApplication.selectedVideos has items. When the selection empties, the select-all icon
        // and allSelected are reset, so the next tap on select-all selects again.
        selectionHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (MyApplication.selectedVideos.size() != 0) {
                    selectAllButton.setVisibility(View.VISIBLE);
                    unhideButton.setVisibility(View.VISIBLE);
                } else {
                    selectAllButton.setVisibility(View.GONE);
                    unhideButton.setVisibility(View.GONE);
                    selectAllButton.setImageResource(R.drawable.ic_unselectall);
                    allSelected = false;
                }
                return false;
            }
        });

        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(HiddenVideoActivity.this)
                        .setTitle("Confirmation")
                        .setMessage("Do you want to Unhide the video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unhides whatever is in MyApplication.selectedVideos when OK is
                                // pressed, not what was selected when the dialog opened.
                                new MainActivity.UnhideTask(MyApplication.selectedVideos, HiddenVideoActivity.this).execute();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();

            }

        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the flag change before the adapter is told, so the button state
                // flips even if the adapter acts later.
                if (!allSelected) {
                    selectAllButton.setImageResource(R.drawable.ic_selectall);
                    allSelected = true;
                    // what = 100 asks the adapter to select every item
                    Message message = new Message();
                    message.what = 100;
                    VideosAdapter.selectionHandler.sendMessage(message);


                } else {
                    selectAllButton.setImageResource(R.drawable.ic_unselectall);
                    allSelected = false;
                    // A bare Message has what 0, so the adapter gets a code other than 100 when
                    // the selection is being cleared.
                    VideosAdapter.selectionHandler.sendMessage(new Message());

                }
            }
        });


    }

    /**
     * onPreExecute and onPostExecute run on the main thread around the background scan, so the
     * dialog and views are only touched there. The String result is always null and plays no part
     * in the drawing.
     */
    private class LoadVideosTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HiddenVideoActivity.this.progressDialog = new ProgressDialog(HiddenVideoActivity.this);
            HiddenVideoActivity.this.progressDialog.setMessage("Loading...");
            HiddenVideoActivity.this.progressDialog.setCancelable(false);
            // A dialog is only shown while the activity is not finishing, since showing one on a
            // closing window can fail.
            if (!HiddenVideoActivity.this.isFinishing() && HiddenVideoActivity.this.progressDialog != null) {
                HiddenVideoActivity.this.progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return loadVideos(strings);
        }

        protected String loadVideos(String... strings) {
            // A new list is assigned before reading, so loadHandler stops seeing null as soon as a
            // scan starts, even if the scan then finds nothing.
            HiddenVideoActivity.hiddenVideos = new ArrayList<>();
            try {
                // If the folder does not exist, listFiles gives null, reading its length throws,
                // and the outer catch leaves the list empty.
                File[] files = new File(hiddenFolderPath).listFiles();
                if (files.length > 0) {
                    for (File file : files) {
                        if (file.exists()) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            // A file that can't be read is left out; the next one is still read.
                            try {
                                retriever.setDataSource(HiddenVideoActivity.this, Uri.fromFile(file));
                                // The duration text is in milliseconds. When a file has none,
                                // parseLong throws and the catch below skips that file, so only
                                // files with a readable duration are listed.
                                long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                                VideoItem video = new VideoItem();
                                video.setName(file.getName());
                                video.setPath(file.getAbsolutePath());
                                // Size is the raw byte count as text; for example, a 2097152-byte
                                // file is stored as "2097152".
                                video.setSize(String.valueOf(file.length()));
                                video.setDuration(String.valueOf(time));
                                video.setType(1);
                                HiddenVideoActivity.hiddenVideos.add(video);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Release runs for every file, whether or not it was read, so
                                // retriever resources do not pile up over a large folder.
                                retriever.release();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            updateList(str);
        }

        protected void updateList(String str) {
            // The dialog is dismissed only if it exists, is still showing, and the activity is not
            // finishing.
            if (HiddenVideoActivity.this.progressDialog != null && !HiddenVideoActivity.this.isFinishing() && HiddenVideoActivity.this.progressDialog.isShowing()) {
                HiddenVideoActivity.this.progressDialog.dismiss();
            }
            // Same choice as loadHandler: one or more videos shows the list with a new adapter,
            // and zero shows the empty layout.
            if (HiddenVideoActivity.hiddenVideos.size() > 0) {
                HiddenVideoActivity.this.emptyLayout.setVisibility(View.GONE);
                HiddenVideoActivity.this.recyclerView.setVisibility(View.VISIBLE);
                HiddenVideoActivity.this.adapter = new VideosAdapter(HiddenVideoActivity.this, HiddenVideoActivity.hiddenVideos, HiddenVideoActivity.deleteHandler);
                HiddenVideoActivity.this.recyclerView.setAdapter(HiddenVideoActivity.this.adapter);
                return;
            }
            HiddenVideoActivity.this.emptyLayout.setVisibility(View.VISIBLE);
            HiddenVideoActivity.this.recyclerView.setVisibility(View.GONE);
        }
    }
}
