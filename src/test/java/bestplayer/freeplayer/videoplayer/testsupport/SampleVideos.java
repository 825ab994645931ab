/*
 * Sets up device-side media state for tests: newProcess registers the media-store provider and
 * clears statics that would leak between tests, write and add put zero-filled files on external
 * storage, and describe makes the metadata retriever report a duration and a 1280x720 size for
 * every way the file can be opened. A test calls newProcess (or registerMediaStore) before add,
 * since add inserts a row through that provider. idleUntil and holdAndLift drive the main looper,
 * so callbacks that the code under test posts actually run.
 */
package bestplayer.freeplayer.videoplayer.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.content.FileProvider;
import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.fragment.FolderListFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderVideosFragment;
import bestplayer.freeplayer.videoplayer.newplayer.videoplayer_activity;
import com.android.providers.media.MediaProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the device's part for the media: registers the media-store stand-in for the "media"
 * authority and writes video files into external storage, with the duration and size a device
 * would report for them (ShadowMediaMetadataRetriever) and, when asked, their media-store row.
 */
public final class SampleVideos {

  private SampleVideos() {}

  public static void registerMediaStore() {
    Robolectric.setupContentProvider(MediaProvider.class, "media");
  }

  /**
   * Registers the media store and resets what outlives an activity (and a test) in this JVM, the
   * FileProvider's cache and the app's statics, so that each test starts as a new process would.
   */
  public static void newProcess() throws Exception {
    // The map is static, so unless it is cleared, an entry built in an earlier test would still be
    // used in this one.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
    // Registered after the cache is cleared, so that inserts made by add later in the test reach
    // this provider.
    registerMediaStore();
    // These static fields of the app keep their values across tests in one JVM, so each is reset
    // to what a fresh start holds: an empty selection, not inside a folder, not filtered, and no
    // folder data, video list or playlist.
    MyApplication.selectedVideos.clear();
    MyApplication.isInsideFolder = false;
    MyApplication.isFiltered = false;
    FolderListFragment.folderHandler = null;
    FolderListFragment.folderMap = null;
    FolderVideosFragment.videoList = new ArrayList<>();
    videoplayer_activity.playlist = null;
  }

  /** Writes {@code bytes} bytes at {@code <external>/relativePath} and sets its metadata. */
  public static File write(Context context, String relativePath, int bytes, long durationMs) throws IOException {
    File file = new File(Environment.getExternalStorageDirectory(), relativePath);
    // Creates any missing folders on the relative path, so a path such as a/b/clip.mp4 can be
    // written into an empty storage directory.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The content is all zeros; only its length matters, so the file reports a size of exactly
      // bytes.
      out.write(new byte[bytes]);
    }
    describe(context, file, durationMs);
    return file;
  }

  /** Sets what MediaMetadataRetriever reports for the video at {@code file}, however it is opened. */
  public static void describe(Context context, File file, long durationMs) {
    String duration = String.valueOf(durationMs);
    // The retriever's shadow looks metadata up by data source, so the same values are stored under
    // the absolute path and under the file Uri.
    List<DataSource> sources = new ArrayList<>(Arrays.asList(DataSource.toDataSource(file.getAbsolutePath()),
        DataSource.toDataSource(context, Uri.fromFile(file))));
    // The FileProvider content Uri is added only for files under external storage, because
    // getUriForFile throws for a file that none of the provider's roots covers.
    if (file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath())) {
      sources.add(DataSource.toDataSource(context,
          FileProvider.getUriForFile(context, "bestplayer.freeplayer.videoplayer.provider", file)));
    }
    // Every source gets the same duration, and the size is always 1280x720 whatever the caller
    // passes.
    for (DataSource source : sources) {
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
      ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
    }
  }

  /** Writes the file, modified at {@code modified} (ms), and adds its media-store row as a device's scanner would. */
  public static File add(Context context, String relativePath, int bytes, long durationMs, long dateTaken,
      long modified) throws IOException {
    File file = write(context, relativePath, bytes, durationMs);
    // Set after write, because writing the file would change its modification time again.
    file.setLastModified(modified);
    ContentValues values = new ContentValues();
    // The row holds the path, duration and date taken, much as a scanner would store them; the
    // file size in the row comes from nowhere but the file on disk.
    values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
    values.put(MediaStore.Video.Media.DURATION, durationMs);
    values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
    context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    return file;
  }

  /** Runs the main looper until the condition holds or 10 s pass. */
  public static boolean idleUntil(BooleanSupplier done) {
    return idleUntil(done, 10_000);
  }

  public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
    // Uses wall-clock time, not the looper's clock, so the timeout is real time spent even when no
    // tasks are pending.
    long deadline = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < deadline) {
      // Runs every task that is due on the main looper before checking, so the condition can see
      // the results of posted callbacks.
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return true;
      }
      try {
        // The short sleep gives background threads, such as loaders, time to post their results to
        // the looper between checks.
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // A last idle and check after the deadline, so a condition that became true during the final
    // sleep still counts; a timeout of 0 means exactly this one check.
    shadowOf(Looper.getMainLooper()).idle();
    return done.getAsBoolean();
  }

  /**
   * A finger held on the row until its long press acts and lifted then, before the list redraws
   * the row (a device animates the redraw, so a quick lift meets the same row).
   */
  public static void holdAndLift(View v) {
    long t = SystemClock.uptimeMillis();
    // The down and the up share down time t, so the view treats them as one press at (5, 5) in its
    // own coordinates.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    // Runs one main-looper task at a time and stops as soon as the long press has added a video to
    // the selection, before any later task can redraw the row; after 1000 ms of uptime with no
    // selection, it lifts anyway.
    while (MyApplication.selectedVideos.isEmpty() && SystemClock.uptimeMillis() < t + 1000) {
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
    v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    // A condition that is already true makes this one idle pass, which runs whatever the long
    // press and the lift posted.
    idleUntil(() -> true);
  }
}
