/*
 * Shows video folders and, once one is picked, that folder's videos, switching one RecyclerView
 * between a FolderAdapter and a VideoListAdapter. The data is not loaded here: a what 401 message
 * on folderHandler delivers the folder-to-videos map, and showFolders turns it into one summary
 * row per folder. A pick arrives on refreshHandler as what 100 and leads to showFolderVideos; the
 * back key and emptyHandler go back to the folder list. State is shared through static handlers
 * and lists and through the MyApplication flags, which both view-switching methods set.
 */
package bestplayer.freeplayer.videoplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bestplayer.freeplayer.videoplayer.Activity.MainActivity;
import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.adapter.FolderAdapter;
import bestplayer.freeplayer.videoplayer.adapter.VideoListAdapter;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows either the folder list or the videos of one folder. MyApplication.isInsideFolder tells which
 * is up: true while one folder's videos are shown, false on the folder list.
 */
@SuppressLint("ValidFragment")
public class FolderListFragment extends androidx.fragment.app.Fragment {
    RecyclerView recyclerView;
    VideoListAdapter videoAdapter;
    FolderAdapter folderAdapter;
    /**
     * Static so adapters and MainActivity can post to them; each onCreateView reassigns them to
     * the newest view.
     */
    public static Handler folderHandler, deleteHandler, emptyHandler, deleteDoneHandler;
    Activity activity;
    /**
     * Name of the open folder, or null on the folder list; set by a what 100 message and cleared
     * by showFolders and by back.
     */
    String currentFolder;
    private LinearLayout emptyLayout;
    /**
     * Not static: it reaches adapters only by being passed to each FolderAdapter built in
     * showFolders.
     */
    Handler refreshHandler;
    View rootView;
    public static ArrayList<VideoItem> folderVideos;
    /**
     * Keys are folder names and values are that folder's videos; only a what 401 message assigns
     * it.
     */
    public static HashMap<String, ArrayList<VideoItem>> folderMap;

    public FolderListFragment() {
    }

    public FolderListFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_folderrecycler, viewGroup, false);
        recyclerView = rootView.findViewById(R.id.folderrecyclerView);
        emptyLayout = rootView.findViewById(R.id.folderrnovideolayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Each new view starts on the folder list and unfiltered.
        MyApplication.isFiltered = false;
        MyApplication.isInsideFolder = false;

        // 1000: filter text, 401: folder map loaded, anything else: reload the current view
        folderHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 1000) {
                    if (videoAdapter != null)
                        videoAdapter.filter(msg.obj.toString());
                } else if (msg.what == 401) {
                    // Unchecked cast, so obj must be a HashMap<String, ArrayList<VideoItem>>.
                    folderMap = (HashMap<String, ArrayList<VideoItem>>) msg.obj;
                    showFolders(folderMap);
                } else {
                    // Other codes redraw whatever is on screen; the folder-list branch needs
                    // folderMap to have been set by a 401 message first.
                    if (MyApplication.isInsideFolder)
                        showFolderVideos(currentFolder);
                    else
                        showFolders(folderMap);
                }
                return false;
            }
        });


        // 100: a folder was picked, its name is in obj
        refreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100) {
                    currentFolder = msg.obj.toString();
                    // A pick that arrives before the map is ignored, but currentFolder is still
                    // updated.
                    if (folderMap != null) {
                        showFolderVideos(currentFolder);
                    }
                }
                return false;
            }
        });


        // Only what 201 does anything: it clears the selection, then either leaves selection mode
        // in a folder's video list or rebuilds the folder rows so their counts are current.
        deleteHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 201) {
                    MyApplication.selectedVideos.clear();
                    MainActivity.selectionHandler.sendMessage(new Message());

                    if (MyApplication.isInsideFolder) {
                        if (videoAdapter != null) {
                            videoAdapter.setSelectionMode(false);
                            videoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (folderAdapter != null) {
                            showFolders(folderMap);
                        }
                    }
                }

                return false;
            }
        });

        // When videos are selected, the message is passed to VideoListAdapter's static
        // callbackHandler; otherwise the folder list is shown again.
        emptyHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (MyApplication.selectedVideos.size() != 0) {
                    VideoListAdapter.callbackHandler.sendMessage(new Message());
                } else {
                    showFolders(folderMap);
                }

                return false;
            }
        });


        // Acts on any what value, passed to every VideoListAdapter; it does the same as
        // deleteHandler's 201 branch and also shows a toast.
        deleteDoneHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MyApplication.selectedVideos.clear();
                MainActivity.selectionHandler.sendMessage(new Message());
                Toast.makeText(activity, "Delete successfully", Toast.LENGTH_SHORT).show();

                if (MyApplication.isInsideFolder) {
                    if (videoAdapter != null) {
                        videoAdapter.setSelectionMode(false);
                        videoAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (folderAdapter != null) {
                        showFolders(folderMap);
                    }
                }
                return false;
            }
        });


        setupKeyListener();
        return rootView;
    }

    private void setupKeyListener() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-up is handled. Back on the folder list with nothing selected falls
                // through to return false, which leaves the key to the rest of the system.
                if (event.getAction() == KeyEvent.ACTION_UP)
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // back first leaves selection mode, then goes from a folder back to the folder list
                            if (MyApplication.selectedVideos.size() != 0) {
                                VideoListAdapter.callbackHandler.sendMessage(new Message());
                                return true;
                            } else {
                                if (MyApplication.isInsideFolder) {
                                    if (folderAdapter != null) {
                                        showFolders(folderMap);
                                    }

                                    // showFolders already resets these when it runs; repeating
                                    // them here resets the state even when no FolderAdapter exists
                                    // yet and showFolders was skipped.
                                    currentFolder = null;
                                    MyApplication.isInsideFolder = false;
                                    MainActivity.titleHandler.sendMessage(new Message());
                                    return true;
                                }


                            }
                    }

                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A retained instance keeps currentFolder, the adapters and activity across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (activity == null)
            activity = (Activity) context;
    }

    /**
     * Opens one folder: it sets isInsideFolder and posts the title before loading, so both have
     * already changed if the lookup fails and the catch only prints the error.
     */
    public void showFolderVideos(String folder) {

        try {
            MyApplication.isInsideFolder = true;
            Message message = new Message();
            // The title comes from the currentFolder field, not the folder argument; the callers
            // here pass currentFolder, so the two match.
            message.obj = currentFolder;
            MainActivity.titleHandler.sendMessage(message);

            folderVideos = new ArrayList<>();
            // folderVideos now refers to the list held inside folderMap itself. An unknown folder
            // yields null, and the exception from addAll is caught below with isInsideFolder already
            // true.
            folderVideos = folderMap.get(folder);
            // MyApplication.videoList becomes a new object here, unlike in the other fragments, so
            // anything holding the old reference keeps the old list.
            MyApplication.videoList = new ArrayList<>();
            MyApplication.videoList.addAll(folderVideos);

            if (folderVideos.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                // Video rows get deleteDoneHandler, which leaves selection mode and shows the
                // delete toast.
                videoAdapter = new VideoListAdapter(activity, folderVideos, deleteDoneHandler);
                recyclerView.setAdapter(videoAdapter);

            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            System.out.println("=>>Eror=>" + e.getMessage());
        }
    }


    /**
     * Switches to the folder list: it resets the folder state, posts a titleless message, and
     * builds one row per map entry. folders must not be null, and row order follows HashMap
     * iteration, so it is not fixed.
     */
    public void showFolders(HashMap<String, ArrayList<VideoItem>> folders) {
        currentFolder=null;
        MyApplication.isInsideFolder = false;
        MainActivity.titleHandler.sendMessage(new Message());

        // one entry per folder: folder name and the number of its videos
        ArrayList<VideoItem> folderList = new ArrayList<>();
        for (Map.Entry<String, ArrayList<VideoItem>> entry : folders.entrySet()) {
            String key = entry.getKey();
            ArrayList<VideoItem> list = entry.getValue();
            VideoItem item = new VideoItem();
            // Folder rows reuse VideoItem fields: artist holds the folder name and album holds the
            // video count as text.
            item.setArtist(key);
            // The list also holds the ad rows VideoListAdapter inserted when the folder was shown.
            int count = 0;
            // Example: a folder list with three type 1 videos and one ad row gives an album value
            // of "3".
            for (VideoItem video : list) {
                if (video.getType() == 1) {
                    count++;
                }
            }
            item.setAlbum(count + "");
            item.setType(1);
            folderList.add(item);
        }

        if (folderList.size() > 0) {

            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A new FolderAdapter is built on each call and given refreshHandler, whose what 100
            // messages open a folder.
            folderAdapter = new FolderAdapter(activity, folderList, refreshHandler);
            recyclerView.setAdapter(folderAdapter);

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }
}
