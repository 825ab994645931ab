/*
 * Shows a list of videos that arrives as a what 400 message on the static videoHandler, while
 * onCreateView starts a LoadVideosTask with the activity. A 400 message replaces the static
 * videoList, mirrors it into MyApplication.videoList, and builds a VideoListAdapter3 given
 * deleteHandler, or shows the empty layout for an empty list. clearHandler and deleteHandler both
 * clear the shared selection, notify MainActivity and leave selection mode. Pressing back while
 * videos are selected goes to VideoListAdapter3.callbackHandler.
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
import bestplayer.freeplayer.videoplayer.Utils.LoadVideosTask;
import bestplayer.freeplayer.videoplayer.adapter.VideoListAdapter3;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FolderVideosFragment extends androidx.fragment.app.Fragment {
    /**
     * Static so other classes can post to them; each onCreateView reassigns them to the newest
     * view.
     */
    public static Handler videoHandler, deleteHandler;
    /**
     * Explicitly null until the first view is created, so callers can check it before posting.
     */
    public static Handler clearHandler = null;
    private LinearLayout emptyLayout;
    RecyclerView recyclerView;
    VideoListAdapter3 videoAdapter;
    Activity activity;
    View rootView;
    /**
     * Replaced by the list object carried in a 400 message, not copied; the adapter shares that
     * same object.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();

    public FolderVideosFragment() {
    }

    public FolderVideosFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_recycler, viewGroup, false);
        recyclerView = rootView.findViewById(R.id.videorecyclerView);
        emptyLayout = rootView.findViewById(R.id.novideolayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Only what 201 does anything; unlike deleteHandler it shows no toast.
        clearHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 201) {
                    MyApplication.selectedVideos.clear();
                    MainActivity.selectionHandler.sendMessage(new Message());
                    if (videoAdapter != null) {
                        videoAdapter.setSelectionMode(false);
                        videoAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });

        // Acts on any message: clears the selection, resets the adapter, then shows the delete
        // toast.
        deleteHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MyApplication.selectedVideos.clear();
                MainActivity.selectionHandler.sendMessage(new Message());

                if (videoAdapter != null) {
                    videoAdapter.setSelectionMode(false);
                    videoAdapter.notifyDataSetChanged();
                }
                Toast.makeText(activity, "Delete Successfully", Toast.LENGTH_SHORT).show();

                return false;
            }
        });

        // 1000: filter text, 400: loaded video list in obj
        videoHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1000) {
                    if (videoAdapter != null)
                        videoAdapter.filter(msg.obj.toString());
                } else if (msg.what == 400) {
                    // Unchecked cast, so obj must be an ArrayList<VideoItem>.
                    videoList = (ArrayList<VideoItem>) msg.obj;
                    MyApplication.videoList.clear();
                    // Clearing and refilling keeps the same MyApplication.videoList object.
                    MyApplication.videoList.addAll(videoList);


                    if (videoList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        videoAdapter = new VideoListAdapter3(activity, videoList, deleteHandler);
                        recyclerView.setAdapter(videoAdapter);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }

                return false;
            }
        });

        setupKeyListener();
        // Each view creation starts a new load, passing the fragment's activity.
        new LoadVideosTask(activity).execute((Void) null);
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
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && MyApplication.selectedVideos.size() != 0) {
                    // Relies on VideoListAdapter3 having set its static callbackHandler; there is
                    // no null check here.
                    VideoListAdapter3.callbackHandler.sendMessage(new Message());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A retained instance keeps videoAdapter and activity across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a constructor argument, the attaching context is cast and must be an Activity.
        if (activity == null)
            activity = (Activity) context;
    }

}
