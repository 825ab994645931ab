/*
 * Robolectric tests that drive the real activities through hiding, unhiding, the hidden screen's
 * row sheet and the recycle bin. Each test lays out files and MediaStore rows with SampleVideos,
 * opens an activity, clicks through the selection, confirms the dialog and waits with idleUntil
 * for a toast or a list size. It then checks the files on disk, the stored durations and the
 * remembered folders. setUp resets the shared state and grants storage permissions before any
 * activity is built.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import static bestplayer.freeplayer.videoplayer.testsupport.SampleVideos.add;
import static bestplayer.freeplayer.videoplayer.testsupport.SampleVideos.holdAndLift;
import static bestplayer.freeplayer.videoplayer.testsupport.SampleVideos.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;
import bestplayer.freeplayer.videoplayer.fragment.FolderListFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderVideosFragment;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import bestplayer.freeplayer.videoplayer.testsupport.SampleVideos;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hide, unhide, the hidden videos screen and the recycle bin. */
@RunWith(AppTestRunner.class)
public class HideUnhideTest {

  private Application app;
  /**
   * The external storage root that the paths are built from; the recycle bin test moves it to the
   * public DCIM folder's parent.
   */
  private File external;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    external = Environment.getExternalStorageDirectory();
    // Runs before the permission grant and before any activity exists, so each test starts from a
    // fresh SampleVideos state.
    SampleVideos.newProcess();
    // The permissions are granted up front so the screens can read and move files without asking.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /** The main screen, which the other screens are opened from. */
  private MainActivity main() {
    // setup takes the activity through create, start and resume.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The static deleteHandler being set is taken as the sign that the main screen has finished
    // starting.
    idleUntil(() -> FolderVideosFragment.deleteHandler != null);
    return main;
  }

  private static List<String> names(RecyclerView rv, int id) {
    // RecyclerView creates its children only during layout, so the list is measured and laid out
    // at 720 by 2000 pixels first; rows below that height would not be read.
    rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 720, 2000);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < rv.getChildCount(); i++) {
      // Reads the text of the view with the given id in each child, in display order.
      names.add(String.valueOf(((TextView) rv.getChildAt(i).findViewById(id)).getText()));
    }
    return names;
  }

  /**
   * Presses the positive button of the most recent dialog, which must be an AlertDialog or the
   * cast fails.
   */
  private static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  private long storeDuration(File file) {
    // Finds the MediaStore row by its _data path and returns its duration, or -1 when no such row
    // exists, which is how the tests detect a removed row.
    try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Video.Media.DURATION}, "_data=?", new String[] {file.getPath()}, null)) {
      return c.moveToFirst() ? c.getLong(0) : -1;
    }
  }

  @Test
  public void hideMovesTheFilesIntoVidplayerDropsTheirRowsAndRemembersTheirFolders() throws Exception {
    // Rows 0 and 1 are selected below, and the test expects them to be trip and clip, so keep.mp4
    // must come last in the list.
    File trip = add(app, "DCIM/trip.mp4", 100, 1000, 3, 3000L);
    File clip = add(app, "Movies/clip.mp4", 100, 1000, 1, 2000L);
    add(app, "DCIM/keep.mp4", 100, 1000, 2, 1000L);
    MainActivity activity = main();
    RecyclerView rv = activity.findViewById(R.id.videorecyclerView);
    idleUntil(() -> names(rv, R.id.videoName).size() == 3);
    // A long press starts selection mode on row 0, and a plain click then adds row 1.
    rv.getChildAt(0).findViewById(R.id.videoLayout).performLongClick();
    rv.getChildAt(1).findViewById(R.id.videoLayout).performClick();
    activity.findViewById(R.id.hideSelectedVideo).performClick();
    confirm();
    // The toast marks the end of the background move, so asserting before it would race the move.
    idleUntil(() -> ShadowToast.showedToast("Hide videos successfully."));

    for (File file : new File[] {trip, clip}) {
      assertFalse(file.exists());
      // A hidden file goes to .vidplayer under the external root and keeps its name.
      assertTrue(new File(external, ".vidplayer/" + file.getName()).exists());
      // A result of -1 means the row for the old path is gone.
      assertEquals(-1, storeDuration(file));
      // Each hidden file must appear in the preference list as its name mapped to its old parent
      // folder, for example trip.mp4 to its DCIM path; the message argument prints the whole list
      // on failure.
      assertTrue(PreferenceUtils.getPrefList(app), PreferenceUtils.getPrefList(app)
          .contains("\"" + file.getName() + "\":\"" + file.getParent() + "\""));
    }
    // The list refreshes after the move, so the test waits for a single row instead of reading at
    // once.
    idleUntil(() -> names(rv, R.id.videoName).size() == 1);
    assertEquals("keep.mp4", names(rv, R.id.videoName).get(0));
  }

  @Test
  public void hiddenScreenListsVidplayerAndUnhidesToTheRememberedFolderOrDcim() throws Exception {
    File movies = new File(external, "Movies");
    // Movies is remembered as trip.mp4's folder, while note.mp4 has no entry, so unhide is
    // expected to send note.mp4 to DCIM.
    PreferenceUtils.setPrefList(app, "{\"trip.mp4\":\"" + movies.getPath() + "\"}");
    SampleVideos.write(app, ".vidplayer/trip.mp4", 2048, 61_000);
    SampleVideos.write(app, ".vidplayer/note.mp4", 100, 5_000);
    File back = new File(movies, "trip.mp4");
    File dcim = new File(external, "DCIM/note.mp4");
    // The destination rows are described in advance so that storeDuration can be checked against
    // 61000 and 5000 after the move.
    SampleVideos.describe(app, back, 61_000);
    SampleVideos.describe(app, dcim, 5_000);
    add(app, "DCIM/keep.mp4", 100, 1000, 1, 1000L);
    MainActivity main = main();
    RecyclerView videos = main.findViewById(R.id.videorecyclerView);
    // Only keep.mp4 is listed while the other two files are hidden.
    idleUntil(() -> names(videos, R.id.videoName).size() == 1);

    HiddenVideoActivity hidden = Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();
    RecyclerView rv = hidden.findViewById(R.id.privaterecyclerview);
    // Both .vidplayer files are listed, including note.mp4, which has no remembered folder.
    idleUntil(() -> names(rv, R.id.privatevideoName).size() == 2);
    assertTrue(names(rv, R.id.privatevideoName).contains("trip.mp4"));
    // the long-press selects the row (the lift is no tap)
    holdAndLift(rv.getChildAt(0).findViewById(R.id.privatevideoLayout));
    // selectedVideos is a static on MyApplication shared by the screens, so the selection count is
    // read there.
    assertEquals(1, MyApplication.selectedVideos.size());
    idleUntil(() -> hidden.findViewById(R.id.selectall).getVisibility() == View.VISIBLE);
    hidden.findViewById(R.id.selectall).performClick();
    // Select-all takes effect asynchronously, so the test waits for both rows to be selected.
    idleUntil(() -> MyApplication.selectedVideos.size() == 2);
    hidden.findViewById(R.id.unhideSelectedVideo).performClick();
    confirm();
    idleUntil(() -> ShadowToast.showedToast("UnHide videos successfully."));

    assertTrue(back.exists());
    assertTrue(dcim.exists());
    assertEquals(61_000, storeDuration(back));
    assertEquals(5_000, storeDuration(dcim));
    // Every file must have left the hidden folder.
    assertEquals(0, new File(external, ".vidplayer").list().length);
    // the Video tab lists them unticked, and still after a search
    assertTrue(idleUntil(() -> names(videos, R.id.videoName).size() == 3));
    for (int i = 0; i < 3; i++) {
      // A gone selectLayout means the rows are not in selection mode after the unhide.
      assertEquals(View.GONE, videos.getChildAt(i).findViewById(R.id.selectLayout).getVisibility());
    }
    // Opening search, typing keep and going back must restore the full list of three rows, not the
    // filtered one.
    main.findViewById(R.id.searchDialog).performClick();
    ((TextView) main.findViewById(R.id.searchTxt)).setText("keep");
    main.findViewById(R.id.mainback).performClick();
    assertTrue(idleUntil(() -> names(videos, R.id.videoName).size() == 3));
  }

  @Test
  public void hiddenScreenListsItsVideosBesideADamagedFile() throws Exception {
    // Four files exist but three are expected, so the damaged file must be left out without
    // breaking the listing of the others.
    File damaged = new File(external, ".vidplayer/damaged.mp4");
    damaged.getParentFile().mkdirs();
    Files.write(damaged.toPath(), new byte[10]); // no duration to read
    for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4"}) {
      SampleVideos.write(app, ".vidplayer/" + name, 100, 1000);
    }
    HiddenVideoActivity hidden = Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();
    RecyclerView rv = hidden.findViewById(R.id.privaterecyclerview);
    // The adapter's count is used rather than the laid-out children, so rows below the visible
    // area still count.
    assertTrue(idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3));
  }

  @Test
  public void hiddenScreenShowsItsEmptyViewWithoutHiddenVideos() {
    HiddenVideoActivity hidden = Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();
    // With no hidden videos, the list is gone and the empty view is shown.
    assertTrue(idleUntil(() -> hidden.findViewById(R.id.privaterecyclerview).getVisibility() == View.GONE));
    assertEquals(View.VISIBLE, hidden.findViewById(R.id.privatenovideolayout).getVisibility());
  }

  @Test
  public void hiddenScreenRowSheetSharesTheFileAndDeletesTheVideoAndItsRow() throws Exception {
    // The space in my a.mp4 checks that the shared Uri keeps the file name intact.
    SampleVideos.write(app, ".vidplayer/my a.mp4", 100, 1000);
    SampleVideos.write(app, ".vidplayer/b.mp4", 100, 1000);
    HiddenVideoActivity hidden = Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();
    RecyclerView rv = hidden.findViewById(R.id.privaterecyclerview);
    idleUntil(() -> names(rv, R.id.privatevideoName).size() == 2);
    // Row order is not assumed, so the index of my a.mp4 is looked up.
    int spaced = names(rv, R.id.privatevideoName).indexOf("my a.mp4");
    rv.getChildAt(spaced).findViewById(R.id.privatevideolistmoreOption).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.privateshareLayout).performClick();
    // The share starts a chooser, so the send intent is the one wrapped in its EXTRA_INTENT.
    Intent send = shadowOf(hidden).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("my a.mp4", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

    // The first row's name is saved before the delete, because the list shrinks afterwards.
    String first = names(rv, R.id.privatevideoName).get(0);
    rv.getChildAt(0).findViewById(R.id.privatevideolistmoreOption).performClick();
    Dialog sheet = ShadowDialog.getLatestDialog();
    // On this screen the sheet's hide entry must be gone.
    assertEquals(View.GONE, sheet.findViewById(R.id.privatehideLayout).getVisibility());
    sheet.findViewById(R.id.privatedeleteLayout).performClick();
    confirm();
    idleUntil(() -> ShadowToast.showedToast("Delete successfully"));
    assertFalse(new File(external, ".vidplayer/" + first).exists());
    idleUntil(() -> names(rv, R.id.privatevideoName).size() == 1);
    assertFalse(names(rv, R.id.privatevideoName).contains(first));
  }

  @Test
  public void recycleBinListsItsVideosAndUnhidesTheSelection() throws Exception {
    // as on a device, the public DCIM folder lies in the external storage root
    external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
    // The shadowed storage root is moved to match, so the bin under DCIM and the restored path
    // share one root.
    ShadowEnvironment.setExternalStorageDirectory(external.toPath());
    SampleVideos.write(app, "DCIM/.vidrecyclebin/old.mp4", 3000, 7_000);
    File restored = new File(external, "DCIM/old.mp4");
    SampleVideos.describe(app, restored, 7_000);
    main();

    Recyclebin bin = Robolectric.buildActivity(Recyclebin.class).setup().get();
    RecyclerView rv = bin.findViewById(R.id.privaterecyclerview);
    idleUntil(() -> names(rv, R.id.privatevideoName).size() == 1);
    assertEquals("old.mp4", names(rv, R.id.privatevideoName).get(0));
    // 7000 ms is shown as hours, minutes and seconds: 00:00:07.
    assertEquals("00:00:07", names(rv, R.id.privatevideoDuration).get(0));
    rv.getChildAt(0).findViewById(R.id.privatevideoLayout).performLongClick();
    idleUntil(() -> bin.findViewById(R.id.selectall).getVisibility() == View.VISIBLE);
    bin.findViewById(R.id.selectall).performClick();
    idleUntil(() -> MyApplication.selectedVideos.size() == 1);
    bin.findViewById(R.id.unhideSelectedVideo).performClick();
    confirm();
    idleUntil(() -> ShadowToast.showedToast("UnHide videos successfully."));
    // Unhiding from the bin is expected to restore old.mp4 into DCIM, the folder that holds the
    // bin.
    assertTrue(restored.exists());
    assertEquals(7_000, storeDuration(restored));
    // Once its only video is restored, the bin shows its empty view.
    assertTrue(idleUntil(() -> bin.findViewById(R.id.privatenovideolayout).getVisibility() == View.VISIBLE));
  }
}
