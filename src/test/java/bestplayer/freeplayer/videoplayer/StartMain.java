/*
 * A runnable walk-through rather than a test suite. start() prepares storage, permissions and a
 * local HTTP server, then follows the launcher intent through the splash to the landing screen,
 * where rows and collect read the video rows on display. The server is stopped in a finally block
 * even when a step fails. Every output line starts with "START" so it can be picked out of the
 * test log.
 */
package bestplayer.freeplayer.videoplayer;

import static bestplayer.freeplayer.videoplayer.testsupport.SampleVideos.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import bestplayer.freeplayer.videoplayer.testsupport.SampleVideos;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): plays the host's part and no more. Starts the local server stand-ins, puts a
 * few sample videos into external storage and the media-store stand-in, grants the storage
 * permission as the user's tap would, starts the manifest's launcher activity, lets the clock run
 * past the splash, follows the activity it starts, prints what that screen shows and saves it as
 * target/start.png. Not one of the tests: run it with {@code mvn -q test -Dtest=StartMain}.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartMain {

  @Test
  public void start() throws Exception {
    // Robolectric's native graphics look up java.nio's buffer classes the first time one is used:
    // done first from one of the app's background threads (image decoding), that aborts the JVM
    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    // Started before anything else and stopped with no delay in the finally block, so it never
    // outlives the run.
    HttpServer server = LocalServers.start();
    try {
      Application app = RuntimeEnvironment.getApplication();
      SampleVideos.registerMediaStore();
      SampleVideos.add(app, "DCIM/Camera/birthday.mp4", 3 * 1024 * 1024, 95_000, 1_000, 1_700_000_000_000L);
      SampleVideos.add(app, "DCIM/Camera/beach_trip.mp4", 5 * 1024 * 1024, 250_000, 2_000, 1_700_000_100_000L);
      SampleVideos.add(app, "Movies/concert.mp4", 8 * 1024 * 1024, 3_725_000, 3_000, 1_700_000_200_000L);
      SampleVideos.write(app, ".private/diary.mp4", 1024 * 1024, 42_000);
      // Granting both storage permissions before launch means no permission request gets between
      // the splash and the video list.
      shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE);

      // Finds the launcher activity from the manifest instead of naming a class, and takes the
      // first match; an empty list would throw IndexOutOfBoundsException. setClassName turns the
      // implicit intent into an explicit one that start(Intent) can instantiate.
      Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
      launch.setClassName(app, launchers.get(0).activityInfo.name);
      Activity shown = start(launch);
      System.out.println("START launcher: " + shown.getClass().getName());
      // Three seconds is past the splash delay, so its next intent is already queued.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
      Intent next = shadowOf(shown).getNextStartedActivity();
      assertNotNull("the splash starts the next screen", next);
      shown = start(next);
      // A separate final variable, so the lambdas below can capture it.
      Activity landing = shown;
      // Waits until the landing screen shows at least one video row, which means its storage scan
      // has delivered results.
      idleUntil(() -> rows(landing).size() > 0);
      // let the delayed work of the screen (ad settings, ads) run as on a device
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
      // The condition is never true, so idleUntil runs for the full bound of 1_000 it is given,
      // letting background work settle.
      idleUntil(() -> false, 1_000);

      System.out.println("START landed on: " + landing.getClass().getName());
      TextView header = landing.findViewById(R.id.headerTxt);
      System.out.println("START header: " + header.getText());
      TabLayout tabs = landing.findViewById(R.id.tabLayout);
      for (int i = 0; i < tabs.getTabCount(); i++) {
        // Each tab's title sits in the tabTxt view of its custom view; a tab without a custom view
        // would throw a NullPointerException here.
        TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTxt);
        System.out.println("START tab " + i + ": " + title.getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
      }
      for (String row : rows(landing)) {
        System.out.println("START row: " + row);
      }

      View root = landing.getWindow().getDecorView();
      // The window size follows from the @Config qualifiers: 360x640 dp at xhdpi (2x) gives a
      // 720x1280-pixel bitmap.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File png = new File("target/start.png");
      try (FileOutputStream out = new FileOutputStream(png)) {
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("START screenshot: " + png.getPath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    } finally {
      server.stop(0);
    }
  }

  /** Creates and shows the activity the intent names, as the system does on startActivity. */
  private static Activity start(Intent intent) throws ClassNotFoundException {
    // The intent's component must name an Activity subclass; otherwise asSubclass throws
    // ClassCastException.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Name, size and duration of each video row of the page on screen. */
  private static List<String> rows(Activity activity) {
    List<String> rows = new ArrayList<>();
    View pager = activity.findViewById(R.id.viewPager);
    // A screen with no viewPager yields no rows, so idleUntil keeps waiting instead of failing.
    if (pager == null) {
      return rows;
    }
    collect(pager, rows);
    return rows;
  }

  private static void collect(View view, List<String> rows) {
    // Only lists with a non-empty visible rectangle count, which skips RecyclerViews on off-screen
    // pager pages. Only laid-out child rows are read, not the whole adapter.
    if (view instanceof RecyclerView && view.getGlobalVisibleRect(new Rect())) {
      RecyclerView list = (RecyclerView) view;
      for (int i = 0; i < list.getChildCount(); i++) {
        // Children without a videoName view are skipped. Those that have one are expected to carry
        // videoSize and videoDuration as well.
        TextView name = list.getChildAt(i).findViewById(R.id.videoName);
        if (name != null) {
          TextView size = list.getChildAt(i).findViewById(R.id.videoSize);
          TextView duration = list.getChildAt(i).findViewById(R.id.videoDuration);
          rows.add(name.getText() + " | " + size.getText() + " | " + duration.getText());
        }
      }
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), rows);
      }
    }
  }
}
