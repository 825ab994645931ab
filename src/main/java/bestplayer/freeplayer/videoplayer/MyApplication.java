/*
 * Holds process-wide static lists and flags that the screens read and write directly, and creates
 * the app-open manager once when the application starts.
 */
package bestplayer.freeplayer.videoplayer;

import android.app.Application;

import java.util.ArrayList;

import bestplayer.freeplayer.videoplayer.c.VideoItem;

import org.gs.customlist.module.classess.AppOpenManager;

/**
 * Holds the state the screens share while the process lives: the selected videos, the list the
 * player was opened from and the folder tab's state. None of it is saved.
 */
public class MyApplication extends Application {

    /**
     * RecycleBinAdapter clears and refills this list for select-all but replaces it with a new
     * list when the selection is cleared, so code that keeps a reference to the old list stops
     * seeing changes.
     */
    public static ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    public static boolean selectionReset = false;
    public static boolean isSearching = false;
    /** The folder tab shows the videos of one folder instead of the folder list. */
    public static boolean isInsideFolder = false;
    /** The list shows a search result. */
    public static boolean isFiltered = false;

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
