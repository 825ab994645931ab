/*
 * Lists the video files kept in a hidden folder under the public DCIM directory and lets the user
 * select them and unhide them. onCreate starts LoadRecycledVideos, which scans the folder on a
 * worker thread into the static recycledVideos list. Its onPostExecute then shows either the empty
 * layout or a RecyclerView backed by a new RecycleBinAdapter. Three public static handlers let
 * code holding them post messages back to this screen: loadHandler redraws or rescans,
 * deleteHandler refreshes the adapter, and selectionHandler shows the select-all and unhide
 * buttons while MyApplication.selectedVideos is non-empty. Unhiding runs MainActivity.UnhideTask
 * on the selected videos after a confirmation dialog.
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

import bestplayer.freeplayer.videoplayer.Model.Datamodel;
import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;

import java.io.File;
import java.util.ArrayList;

import bestplayer.freeplayer.videoplayer.adapter.RecycleBinAdapter;

public class Recyclebin extends AppCompatActivity {
    /**
     * The static handlers are replaced on every onCreate, so a message reaches whichever instance
     * was created last.
     */
    public static Handler deleteHandler;
    public static Handler loadHandler;
    /**
     * Shared, static result of the last scan; both onPostExecute and loadHandler build adapters
     * from it.
     */
    public static ArrayList<Datamodel> recycledVideos;
    public static Handler selectionHandler;
    public RecycleBinAdapter adapter;
    /**
     * Toggled by selectAllButton to choose between the select-all and unselect-all messages.
     */
    public boolean isAllSelected = false;
    public LinearLayout noVideoLayout;
    public ProgressDialog progressDialog;
    /**
     * Built once per instance from the public DCIM directory; each file found here becomes one
     * list entry if its duration can be read.
     */
    public String recycleBinPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/.vidrecyclebin/");
    public RecyclerView recyclerView;
    public ImageView selectAllButton;
    public ImageView unhideButton;

    public class LoadRecycledVideos extends AsyncTask<String, Void, String> {
        public LoadRecycledVideos() {
        }

        public String doInBackground(String... strArr) {
            // The list is replaced before scanning, so onPostExecute finds an empty list rather
            // than null even if listing fails.
            recycledVideos = new ArrayList<>();
            // The outer catch ends the scan only when the folder can't be listed. A file that fails
            // to read is left out by the catch around it, and the scan goes on with the next one.
            try {
                File[] files = new File(recycleBinPath).listFiles();
                // listFiles returns null when the folder is missing, which throws here and is
                // caught below, leaving the list empty.
                if (files.length > 0) {
                    for (File file : files) {
                        if (file.exists()) {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(Recyclebin.this, Uri.fromFile(file));
                                // The duration comes back in milliseconds as a string; a file
                                // without one makes parseLong throw, so that file is left out.
                                long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                // Datamodel fields are reused: download URL holds the file name,
                                // source URL the absolute path, MIME type the size in bytes and
                                // key the duration. A 2621440-byte file lasting 90 s gives
                                // "2621440" and "90000". The duration field itself gets a constant
                                // 1.
                                Datamodel datamodel = new Datamodel();
                                datamodel.setDownloadUrl(file.getName());
                                datamodel.setSourceUrl(file.getAbsolutePath());
                                datamodel.setMimeType(String.valueOf(file.length()));
                                datamodel.setKey(String.valueOf(duration));
                                datamodel.setDuration(1);

                                recycledVideos.add(datamodel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Released in finally so the retriever is freed whether or not the
                                // file could be read.
                                mediaMetadataRetriever.release();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after the scan; the dialog is dismissed only while the activity
         * is still alive.
         */
        public void onPostExecute(String str) {
            if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (recycledVideos.size() > 0) {
                noVideoLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // deleteHandler is handed to the adapter so it can post back after a delete.
                adapter = new RecycleBinAdapter(Recyclebin.this, recycledVideos, deleteHandler);
                recyclerView.setAdapter(adapter);
                return;
            }
            noVideoLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        /**
         * The dialog cannot be cancelled, so the user waits on the scan; it is not shown on an
         * activity that is finishing.
         */
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Recyclebin.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            if (!isFinishing() && progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recyclebin);
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        loadHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                // A null list (no scan yet, or an unhide since) starts a scan. Otherwise the
                // adapter is rebuilt from the current list without rescanning.
                if (recycledVideos != null) {
                    if (recycledVideos.size() > 0) {
                        noVideoLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter = new RecycleBinAdapter(Recyclebin.this, recycledVideos, deleteHandler);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noVideoLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    new LoadRecycledVideos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                return false;
            }
        });
        // Only toasts and refreshes the existing adapter; recycledVideos is not rescanned here.
        deleteHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                Toast.makeText(getApplicationContext(), "Delete successfully", Toast.LENGTH_SHORT).show();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        selectAllButton = (ImageView) findViewById(R.id.selectall);
        unhideButton = (ImageView) findViewById(R.id.unhideSelectedVideo);
        noVideoLayout = (LinearLayout) findViewById(R.id.privatenovideolayout);
        recyclerView = (RecyclerView) findViewById(R.id.privaterecyclerview);
        // The layout manager is set before the scan starts so that onPostExecute only has to
        // attach an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Safe to start before the handlers and listeners below exist, because onPostExecute runs
        // on the main thread only after onCreate returns.
        new LoadRecycledVideos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        selectionHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                if (MyApplication.selectedVideos.size() != 0) {
                    selectAllButton.setVisibility(View.VISIBLE);
                    unhideButton.setVisibility(View.VISIBLE);
                } else {
                    selectAllButton.setVisibility(View.GONE);
                    unhideButton.setVisibility(View.GONE);
                    // With nothing selected, the select-all icon is reset so the next selection
                    // starts from the unselected look.
                    selectAllButton.setImageResource(R.drawable.ic_unselectall);
                }
                return false;
            }
        });
        unhideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(Recyclebin.this).setTitle("Confirmation").setMessage("Do you want to Unhide the video?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The whole shared selection is passed along with this activity as
                                // the context.
                                new MainActivity.UnhideTask(MyApplication.selectedVideos, Recyclebin.this)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }).setNegativeButton("Cancel", null).create().show();
            }
        });
        // The two messages sent to RecycleBinAdapter.selectHandler differ only in what: 100 when
        // turning select-all on, the default 0 when turning it off.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!isAllSelected) {
                    selectAllButton.setImageResource(R.drawable.ic_selectall);
                    isAllSelected = true;
                    Message selectMessage = new Message();
                    selectMessage.what = 100;
                    RecycleBinAdapter.selectHandler.sendMessage(selectMessage);
                    return;
                }
                selectAllButton.setImageResource(R.drawable.ic_unselectall);
                isAllSelected = false;
                Message unselectMessage = new Message();
                RecycleBinAdapter.selectHandler.sendMessage(unselectMessage);
            }
        });
    }
}
