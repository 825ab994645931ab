/*
 * Drives MainActivity as a user would. Each test seeds videos on storage and in the media store
 * through SampleVideos, builds the screen with start() and waits for a page's RecyclerView to
 * fill. It then taps, long-presses and types in rows, the header and dialogs. page(), column() and
 * row() read rows by laying the list out at a fixed size, so every read shows the adapter's
 * current contents. idleUntil waits on a condition so that loading finishes before each check.
 * Tests read shared statics directly: MyApplication.selectedVideos, MainActivity.viewPager,
 * FolderListFragment.folderHandler and the player's playlist and position.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import static bestplayer.freeplayer.videoplayer.testsupport.SampleVideos.add;
import static bestplayer.freeplayer.videoplayer.testsupport.SampleVideos.holdAndLift;
import static bestplayer.freeplayer.videoplayer.testsupport.SampleVideos.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;
import bestplayer.freeplayer.videoplayer.fragment.AllVideosFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderListFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderVideosFragment;
import bestplayer.freeplayer.videoplayer.newplayer.videoplayer_activity;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import bestplayer.freeplayer.videoplayer.testsupport.SampleVideos;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.moreapp.MoreAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, driven as a user drives it. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

  /**
   * The two storage permissions the screen asks for together; start() grants both up front, and
   * the permission test expects exactly this array, in this order, as the request.
   */
  private static final String[] STORAGE = {
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  /**
   * The current test's application, used to grant permissions, seed videos and configuration, and
   * query the media store.
   */
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    SampleVideos.newProcess();
  }

  /**
   * Storage is granted before the activity is created, so the screen passes its permission check
   * and builds its tabs. It returns only once the video page has a view, so callers can use page()
   * for FolderVideosFragment without a null check.
   */
  private MainActivity start() {
    shadowOf(app).grantPermissions(STORAGE);
    // The folder tab drops a folder map that comes before its page is made (left as the code has
    // it); a device's query takes longer than the stand-in's, so hand the map on to the page.
    FolderListFragment.folderHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // The fragment later puts its own Handler into the static field. Until then this handler
        // is still there and the message is dropped; afterwards the message is forwarded to the
        // new one. The check also keeps this handler from sending to itself in a loop.
        if (FolderListFragment.folderHandler != this) {
          // Message.obtain copies the message because the looper recycles msg once handleMessage
          // returns, so the original cannot be sent on.
          FolderListFragment.folderHandler.sendMessage(Message.obtain(msg));
        }
      }
    };
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Pages are created after setup() returns, so wait until FolderVideosFragment has a view;
    // other pages are looked up only after viewPager moves to them.
    idleUntil(() -> page(activity, FolderVideosFragment.class) != null);
    return activity;
  }

  /**
   * Returns the list of the first attached fragment of the given type that has a view, or null
   * while none has. FolderListFragment keeps its rows in folderrecyclerView, and once a folder is
   * opened that same list shows the folder's videos. The other pages use videorecyclerView.
   */
  private static <T extends Fragment> RecyclerView page(MainActivity a, Class<T> type) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f) && f.getView() != null) {
        int id = type == FolderListFragment.class ? R.id.folderrecyclerView : R.id.videorecyclerView;
        return f.getView().findViewById(id);
      }
    }
    return null;
  }

  /** The text of view {@code id} in each laid-out row that has one (ad rows have none). */
  private static List<String> column(RecyclerView rv, int id) {
    // RecyclerView only creates child views during layout, and the test has no window to lay it
    // out, so it is measured and laid out at 720x2000 by hand. Only rows that fit in those 2000
    // pixels are read.
    rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 720, 2000);
    idleUntil(() -> true);
    List<String> texts = new ArrayList<>();
    // Children are the laid-out views in screen order, not adapter positions, so the result
    // follows what the user sees.
    for (int i = 0; i < rv.getChildCount(); i++) {
      TextView text = rv.getChildAt(i).findViewById(id);
      if (text != null) {
        texts.add(String.valueOf(text.getText()));
      }
    }
    return texts;
  }

  private static List<String> names(RecyclerView rv) {
    return column(rv, R.id.videoName);
  }

  /**
   * Waits until the visible names equal expected exactly, order included, then reads them once
   * more so that the caller's assertEquals compares against the actual list.
   */
  private static List<String> waitForNames(RecyclerView rv, String... expected) {
    idleUntil(() -> names(rv).equals(Arrays.asList(expected)));
    return names(rv);
  }

  /**
   * index counts laid-out child views, so it can differ from the adapter position when ad rows are
   * present. Tests call column() or names() first so that the children are current.
   */
  private static View row(RecyclerView rv, int index, int id) {
    return rv.getChildAt(index).findViewById(id);
  }

  /**
   * The header shows the app title on the main list and the folder name inside a folder.
   */
  private static String header(MainActivity a) {
    return ((TextView) a.findViewById(R.id.headerTxt)).getText().toString();
  }

  /**
   * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
   */
  private static boolean shown(MainActivity a, int id) {
    return a.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /** Back on the page's own view, which listens for it; the next tap on row 0 must play. */
  private static void backThenTapPlays(MainActivity a, RecyclerView rv) {
    ((View) rv.getParent()).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    tapPlays(a, rv);
  }

  /**
   * Taps row 0 and checks that the next started activity is the player. The null check turns a
   * missing start into an assertion failure instead of a NullPointerException.
   */
  private static void tapPlays(MainActivity a, RecyclerView rv) {
    idleUntil(() -> true);
    row(rv, 0, R.id.videoLayout).performClick();
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(videoplayer_activity.class.getName(), next == null ? null : next.getComponent().getClassName());
  }

  /**
   * Returns the latest dialog after the click. That is a new dialog when the click opened one, as
   * the details and rename rows do.
   */
  private static Dialog clickInSheet(int id) {
    ShadowDialog.getLatestDialog().findViewById(id).performClick();
    idleUntil(() -> true);
    return ShadowDialog.getLatestDialog();
  }

  /**
   * The latest dialog must be an AlertDialog, as the delete and unhide confirmations are;
   * otherwise the cast fails.
   */
  private static void confirm() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** The chooser the share row started sends the file as a content URI (of the app's FileProvider). */
  private static void assertSharedAsContent(MainActivity a, String fileName) {
    // getNextStartedActivity takes the intent off Robolectric's queue. Call this once, right after
    // the share click, before any other started activity is read.
    Intent chooser = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("video/*", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", stream.getScheme());
    assertEquals(fileName, stream.getLastPathSegment());
  }

  /**
   * Counts every row of the external video table, and try-with-resources closes the cursor. Tests
   * compare the count with what should remain after a delete, rename or unhide.
   */
  private int storeRows() {
    try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
      return c.getCount();
    }
  }

  @Test
  public void storagePermissionDeniedLeavesTheScreenUnbuiltGrantedBuildsIt() {
    // Built without granting storage, so the activity asks for both permissions.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(Arrays.asList(STORAGE),
        Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    // Request code 1 with -1, the PERMISSION_DENIED value, for each permission: the screen shows a
    // toast and builds no tabs.
    activity.onRequestPermissionsResult(1, STORAGE, new int[] {-1, -1});
    assertEquals("Permission Denied, You cannot access data and camera.", ShadowToast.getTextOfLatestToast());
    assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());

    // The grant is recorded before the 0 (PERMISSION_GRANTED) codes are delivered, so any check
    // the screen makes then agrees with them. The screen then builds three tabs, and the second is
    // labelled Folder.
    shadowOf(app).grantPermissions(STORAGE);
    activity.onRequestPermissionsResult(1, STORAGE, new int[] {0, 0});
    TabLayout tabs = activity.findViewById(R.id.tabLayout);
    assertEquals(3, tabs.getTabCount());
    assertEquals("Folder", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).getText());
  }

  @Test
  public void videoTabListsTheStoresExistingFilesWithNameSizeAndDuration() throws Exception {
    // From the sort test's seeding, add takes the path, size in bytes, duration in ms, date taken
    // and date modified. 3 * 1024 * 1024 bytes shows as 3.00 mb, and 3_725_000 ms is 3725 s = 1 h
    // 2 min 5 s, shown as 01:02:05.
    add(app, "DCIM/old.mp4", 3 * 1024 * 1024, 3_725_000, 1, 1_000_000_000_000L);
    // 2048 / 1024 gives 2.00 kb, and 65_000 ms = 65 s gives 00:01:05. Its modified value,
    // 2_000_000_000_000, is later than that of old.mp4, so it is listed first.
    add(app, "Movies/new.mp4", 2048, 65_000, 2, 2_000_000_000_000L);
    // The store keeps a row for this video while its file is deleted, so the list must check the
    // file itself to leave the video out.
    add(app, "Movies/gone.mp4", 10, 1_000, 3, 3_000_000_000_000L).delete();
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    // newest modified first, the file that no longer exists is left out
    assertEquals(Arrays.asList("new.mp4", "old.mp4"), waitForNames(rv, "new.mp4", "old.mp4"));
    assertEquals(Arrays.asList("2.00 kb", "3.00 mb"), column(rv, R.id.videoSize));
    assertEquals(Arrays.asList("00:01:05", "01:02:05"), column(rv, R.id.videoDuration));
  }

  @Test
  public void withNativeAdsConfiguredAnAdRowFollowsEveryIntervalOfVideosAndIntervalZeroShowsNone() throws Exception {
    // A native ad id plus a skip position of 3 makes the list insert ad rows.
    ConfigUtils.putString(app, AdConfig2.FB_NATIVE_AD_ID, "native-id");
    ConfigUtils.putInt(app, AdConfig2.FB_NATIVE_SKIP_POSITION, 3);
    for (int i = 1; i <= 7; i++) {
      add(app, "DCIM/v" + i + ".mp4", 100, 1000, i, i * 1000L);
    }
    // Ascending name order puts v1 to v7 in a known order before the ad rows are placed.
    PreferenceUtils.putStringCommit(app, PreferenceKeys.sortingPreference, "asc");
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    // types() reads the adapter directly, so it only needs an adapter to exist, not laid-out rows.
    idleUntil(() -> rv.getAdapter() != null);
    // three videos between ad rows, none after the last video
    assertEquals(Arrays.asList(1, 1, 1, 2, 1, 1, 1, 2, 1), types(rv));

    // The interval becomes 0, then a sort is chosen and confirmed so that the list loads again
    // with the new setting. It then holds only the seven video rows.
    ConfigUtils.putInt(app, AdConfig2.FB_NATIVE_SKIP_POSITION, 0);
    activity.findViewById(R.id.sortDialog).performClick();
    clickInSheet(R.id.atozSortLayout);
    clickInSheet(R.id.ok);
    idleUntil(() -> types(rv).size() == 7);
    assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1), types(rv));
  }

  /**
   * Reads getItemViewType for every adapter position, including rows that are not laid out, so ad
   * placement is checked over the whole list.
   */
  private static List<Integer> types(RecyclerView rv) {
    List<Integer> types = new ArrayList<>();
    for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
      types.add(rv.getAdapter().getItemViewType(i));
    }
    return types;
  }

  @Test
  public void emptyStoreShowsTheEmptyViewAndNoRows() {
    MainActivity activity = start();
    // The condition is never true, so this waits out the whole bound of 500. Only then does it
    // check that nothing loaded and that the empty view is visible.
    idleUntil(() -> false, 500);
    assertEquals(0, names(page(activity, FolderVideosFragment.class)).size());
    assertTrue(shown(activity, R.id.novideolayout));
  }

  @Test
  public void folderTabCountsVideosOpensAFolderAndGoesBack() throws Exception {
    // Three videos in two folders: two in DCIM, one in Movies.
    add(app, "DCIM/a.mp4", 100, 1000, 1, 1000L);
    add(app, "DCIM/b.mp4", 100, 1000, 2, 2000L);
    add(app, "Movies/c.mp4", 100, 1000, 3, 3000L);
    MainActivity activity = start();
    // viewPager is static on MainActivity; item 1 is the Folder tab.
    MainActivity.viewPager.setCurrentItem(1);
    RecyclerView rv = page(activity, FolderListFragment.class);
    // Folder rows can appear before their counts are filled, so wait for two rows and no empty
    // count.
    idleUntil(() -> column(rv, R.id.totalVideo).size() == 2 && !column(rv, R.id.totalVideo).contains(""));
    List<String> folders = column(rv, R.id.folderName);
    List<String> counts = column(rv, R.id.totalVideo);
    // The test does not fix folder order, so each count is matched to its folder by index. One
    // video reads as 1 Video, not 1 Videos.
    assertEquals("2 Videos", counts.get(folders.indexOf("DCIM")));
    assertEquals("1 Video", counts.get(folders.indexOf("Movies")));

    // Opening Movies fills the same list with that folder's videos, puts the folder name in the
    // header and shows the back arrow.
    row(rv, folders.indexOf("Movies"), R.id.folderLayout).performClick();
    idleUntil(() -> header(activity).equals("Movies"));
    assertEquals("Movies", header(activity));
    assertTrue(shown(activity, R.id.backArrow));
    assertEquals(Arrays.asList("c.mp4"), names(rv));

    // The back arrow returns to the folder list and the app title.
    activity.findViewById(R.id.backArrow).performClick();
    idleUntil(() -> !shown(activity, R.id.backArrow));
    assertEquals("Video Player", header(activity));
    assertEquals(2, column(rv, R.id.folderName).size());
  }

  @Test
  public void folderVideosLeaveSelectionByBackArrowAndKeyAndTheCountLeavesOutTheAdRow() throws Exception {
    // An interval of 1 places an ad row in the folder list too, yet the count must still read 2
    // Videos.
    ConfigUtils.putString(app, AdConfig2.FB_NATIVE_AD_ID, "native-id");
    ConfigUtils.putInt(app, AdConfig2.FB_NATIVE_SKIP_POSITION, 1);
    add(app, "DCIM/a.mp4", 100, 1000, 1, 1000L);
    add(app, "DCIM/b.mp4", 100, 1000, 2, 2000L);
    MainActivity activity = start();
    MainActivity.viewPager.setCurrentItem(1);
    RecyclerView rv = page(activity, FolderListFragment.class);
    idleUntil(() -> column(rv, R.id.totalVideo).equals(Arrays.asList("2 Videos")));
    // Row 0 is the only folder, DCIM. Waiting for two names makes sure both video rows are laid
    // out; ad rows are skipped.
    row(rv, 0, R.id.folderLayout).performClick();
    idleUntil(() -> names(rv).size() == 2);
    row(rv, 0, R.id.videoLayout).performLongClick();
    // a second long-press on the selected row selects it once
    row(rv, 0, R.id.videoLayout).performLongClick();
    assertEquals(1, MyApplication.selectedVideos.size());
    // The back arrow leaves selection while staying inside the folder, so a tap on row 0 now
    // starts the player.
    activity.findViewById(R.id.backArrow).performClick();
    tapPlays(activity, rv);
    // Selects again, then leaves selection with the back key instead of the arrow.
    row(rv, 0, R.id.videoLayout).performLongClick();
    backThenTapPlays(activity, rv);
    // the folder list again: its ad row (the list holds one now) is no video
    activity.findViewById(R.id.backArrow).performClick();
    idleUntil(() -> !shown(activity, R.id.backArrow));
    // Only the one folder row carries a count, and it still counts the two videos.
    assertEquals(Arrays.asList("2 Videos"), column(rv, R.id.totalVideo));
  }

  @Test
  public void secretTabListsVideosOfHiddenFoldersButNotTheAppsOwn() throws Exception {
    // write puts a file on storage with a size and a duration; the secret tab finds such files
    // under dot-folders. 4096 bytes gives 4.00 kb and 61_000 ms gives 00:01:01.
    SampleVideos.write(app, ".clips/secret.mp4", 4096, 61_000);
    // Also a dot-folder, yet left out of the tab, as is Movies/open.mp4, which is not hidden; only
    // secret.mp4 is listed.
    SampleVideos.write(app, ".vidplayer/hidden.mp4", 100, 1000);
    SampleVideos.write(app, "Movies/open.mp4", 100, 1000);
    MainActivity activity = start();
    MainActivity.viewPager.setCurrentItem(2);
    RecyclerView rv = page(activity, AllVideosFragment.class);
    assertEquals(Arrays.asList("secret.mp4"), waitForNames(rv, "secret.mp4"));
    assertEquals(Arrays.asList("4.00 kb"), column(rv, R.id.videoSize));
    assertEquals(Arrays.asList("00:01:01"), column(rv, R.id.videoDuration));
    // its row sheet offers unhide, not hide
    row(rv, 0, R.id.videolistmoreOption).performClick();
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertEquals(View.VISIBLE, sheet.findViewById(R.id.unhideLayout).getVisibility());
    assertEquals(View.GONE, sheet.findViewById(R.id.hideLayout).getVisibility());
    // Sharing a hidden video still goes out as a content URI.
    sheet.findViewById(R.id.videolistshareLayout).performClick();
    assertSharedAsContent(activity, "secret.mp4");
    // a long-press selects the row (the lift is no tap), a second one keeps it selected once
    holdAndLift(row(rv, 0, R.id.videoLayout));
    assertEquals(1, MyApplication.selectedVideos.size());
    assertTrue(shown(activity, R.id.deleteSelectedVideo));
    row(rv, 0, R.id.videoLayout).performLongClick();
    assertEquals(1, MyApplication.selectedVideos.size());
    // Back ends the selection, so the following tap on row 0 plays.
    backThenTapPlays(activity, rv);
  }

  @Test
  public void secretTabSelectionHeaderOffersUnhideWhichMovesTheVideoToDcim() throws Exception {
    // The file is only written to storage; after unhiding it leaves .clips for DCIM under the same
    // name.
    File secret = SampleVideos.write(app, ".clips/secret.mp4", 100, 1000);
    MainActivity activity = start();
    MainActivity.viewPager.setCurrentItem(2);
    RecyclerView rv = page(activity, AllVideosFragment.class);
    waitForNames(rv, "secret.mp4");
    row(rv, 0, R.id.videoLayout).performLongClick();
    // On the secret tab, selection shows unhide beside delete.
    idleUntil(() -> shown(activity, R.id.deleteSelectedVideo));
    assertTrue(shown(activity, R.id.unhideSelectedVideo));
    activity.findViewById(R.id.unhideSelectedVideo).performClick();
    confirm();
    idleUntil(() -> ShadowToast.showedToast("UnHide videos successfully."));
    assertFalse(secret.exists());
    assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/secret.mp4").exists());
    // After the move the store holds exactly one video row.
    assertEquals(1, storeRows());
  }

  @Test
  public void searchFiltersTheListByNameAndClosingItShowsWhatTheTabHolds() throws Exception {
    // The names are chosen so that BEA matches two of the three; asc order puts beach before bear.
    add(app, "DCIM/beach.mp4", 100, 1000, 1, 1000L);
    add(app, "DCIM/bear.mp4", 100, 1000, 2, 2000L);
    add(app, "DCIM/party.mp4", 100, 1000, 3, 3000L);
    PreferenceUtils.putStringCommit(app, PreferenceKeys.sortingPreference, "asc");
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    idleUntil(() -> names(rv).size() == 3);
    activity.findViewById(R.id.searchDialog).performClick();
    assertTrue(shown(activity, R.id.searchToolbar));
    ((TextView) activity.findViewById(R.id.searchTxt)).setText("BEA");
    assertEquals(Arrays.asList("beach.mp4", "bear.mp4"), waitForNames(rv, "beach.mp4", "bear.mp4"));
    // a row deleted meanwhile does not come back
    row(rv, 1, R.id.videoLayout).performLongClick();
    activity.findViewById(R.id.deleteSelectedVideo).performClick();
    confirm();
    waitForNames(rv, "beach.mp4");
    // mainback closes the search bar and restores the tab's full list, minus the deleted video.
    activity.findViewById(R.id.mainback).performClick();
    assertFalse(shown(activity, R.id.searchToolbar));
    assertEquals(Arrays.asList("beach.mp4", "party.mp4"), waitForNames(rv, "beach.mp4", "party.mp4"));
  }

  @Test
  public void closingTheSearchShowsWhatTheFolderAndSecretTabsHoldNow() throws Exception {
    // Two videos per tab: two in DCIM for the Folder tab and two under .clips for the secret tab.
    add(app, "DCIM/a.mp4", 100, 1000, 1, 1000L);
    add(app, "DCIM/b.mp4", 100, 1000, 2, 2000L);
    SampleVideos.write(app, ".clips/c.mp4", 100, 1000);
    SampleVideos.write(app, ".clips/d.mp4", 100, 1000);
    MainActivity activity = start();
    MainActivity.viewPager.setCurrentItem(1);
    RecyclerView folder = page(activity, FolderListFragment.class);
    idleUntil(() -> column(folder, R.id.folderName).size() == 1);
    row(folder, 0, R.id.folderLayout).performClick();
    idleUntil(() -> names(folder).size() == 2);
    // Runs inside the opened DCIM folder, then again on the secret tab, so both pages must rebuild
    // their lists after a search.
    deleteFirstThenSearch(activity, folder);
    MainActivity.viewPager.setCurrentItem(2);
    RecyclerView secret = page(activity, AllVideosFragment.class);
    idleUntil(() -> names(secret).size() == 2);
    deleteFirstThenSearch(activity, secret);
  }

  private static void deleteFirstThenSearch(MainActivity a, RecyclerView rv) {
    // The second row's name is read before row 0 is deleted, so the expected survivor does not
    // depend on sort order.
    String kept = names(rv).get(1);
    row(rv, 0, R.id.videoLayout).performLongClick();
    a.findViewById(R.id.deleteSelectedVideo).performClick();
    confirm();
    waitForNames(rv, kept);
    a.findViewById(R.id.searchDialog).performClick();
    ((TextView) a.findViewById(R.id.searchTxt)).setText(".mp4");
    a.findViewById(R.id.mainback).performClick();
    assertEquals(Arrays.asList(kept), waitForNames(rv, kept));
  }

  @Test
  public void eachSortOrderIsSavedAndReloadsTheListInItsOrder() throws Exception {
    // name a < b < c; size a < c < b; date taken c < a < b; date modified a < c < b
    add(app, "DCIM/a.mp4", 1000, 1000, 2000, 1_000_000_000_000L);
    add(app, "DCIM/b.mp4", 3000, 1000, 3000, 3_000_000_000_000L);
    add(app, "DCIM/c.mp4", 2000, 1000, 1000, 2_000_000_000_000L);
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    idleUntil(() -> names(rv).size() == 3);
    // Each entry holds the sheet row to tap, the image that should mark it, the value saved under
    // sortingPreference, and the resulting order. With the seeded data, size gives a (1000), c
    // (2000), b (3000). date gives c (1000), a (2000), b (3000). lastDate lists newest modified
    // first: b (3e12), c (2e12), a (1e12).
    Object[][] orders = {
        {R.id.atozSortLayout, R.id.atozSort, "asc", "a.mp4,b.mp4,c.mp4"},
        {R.id.ztoaSortLayout, R.id.ztoaSort, "desc", "c.mp4,b.mp4,a.mp4"},
        {R.id.sizeSortLayout, R.id.sizeSort, "size", "a.mp4,c.mp4,b.mp4"},
        {R.id.dateSortLayout, R.id.dateSort, "date", "c.mp4,a.mp4,b.mp4"},
        {R.id.dateModifyLayout, R.id.dateModify, "lastDate", "b.mp4,c.mp4,a.mp4"}};
    for (Object[] order : orders) {
      activity.findViewById(R.id.sortDialog).performClick();
      clickInSheet((int) order[0]);
      clickInSheet(R.id.ok);
      // OK saves the chosen value under sortingPreference.
      assertEquals(order[2], PreferenceUtils.getSortOrder(activity, PreferenceKeys.sortingPreference));
      String[] expected = ((String) order[3]).split(",");
      assertEquals(Arrays.asList(expected), waitForNames(rv, expected));
      // the sheet marks the saved order
      activity.findViewById(R.id.sortDialog).performClick();
      // The sheet is opened again to check that the saved order's image comes from ic_select_sort.
      // It is then closed with cancel, so the next loop starts with no sheet open.
      ImageView mark = ShadowDialog.getLatestDialog().findViewById((int) order[1]);
      assertEquals(R.drawable.ic_select_sort, shadowOf(mark.getDrawable()).getCreatedFromResId());
      clickInSheet(R.id.cancel);
    }
  }

  @Test
  public void sortOkWithoutATapKeepsTheSavedOrder() throws Exception {
    add(app, "DCIM/a.mp4", 100, 1000, 1, 1000L);
    add(app, "DCIM/b.mp4", 100, 1000, 2, 2000L);
    PreferenceUtils.putStringCommit(app, PreferenceKeys.sortingPreference, "asc");
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    waitForNames(rv, "a.mp4", "b.mp4");
    activity.findViewById(R.id.sortDialog).performClick();
    // asc was saved beforehand; OK with no sort row tapped must keep both the value and the a, b
    // order.
    clickInSheet(R.id.ok);
    assertEquals("asc", PreferenceUtils.getSortOrder(activity, PreferenceKeys.sortingPreference));
    assertEquals(Arrays.asList("a.mp4", "b.mp4"), waitForNames(rv, "a.mp4", "b.mp4"));
  }

  @Test
  public void longPressSelectsAndSelectAllUnselectAllUpdateTheHeader() throws Exception {
    add(app, "DCIM/a.mp4", 100, 1000, 1, 1000L);
    add(app, "DCIM/b.mp4", 100, 1000, 2, 2000L);
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    idleUntil(() -> names(rv).size() == 2);
    // A long-press starts selection: the header swaps sort and more options for delete, hide and
    // select all.
    row(rv, 0, R.id.videoLayout).performLongClick();
    idleUntil(() -> shown(activity, R.id.deleteSelectedVideo));
    assertTrue(shown(activity, R.id.hideSelectedVideo) && shown(activity, R.id.selectall));
    assertFalse(shown(activity, R.id.sortDialog) || shown(activity, R.id.moreOption));
    assertEquals(1, MyApplication.selectedVideos.size());
    // Long-pressing the selected row again does not add it twice.
    row(rv, 0, R.id.videoLayout).performLongClick();
    assertEquals(1, MyApplication.selectedVideos.size());

    // The first tap on select all selects both videos and shows ic_selectall.
    activity.findViewById(R.id.selectall).performClick();
    idleUntil(() -> MyApplication.selectedVideos.size() == 2);
    ImageView selectAll = activity.findViewById(R.id.selectall);
    assertEquals(R.drawable.ic_selectall, shadowOf(selectAll.getDrawable()).getCreatedFromResId());
    // Lays the rows out again so that row 1 shows the new selection before its tick is read.
    names(rv);
    assertTrue(shown(activity, R.id.deleteSelectedVideo));
    assertEquals(View.VISIBLE, row(rv, 1, R.id.selectLayout).getVisibility());

    // A second tap clears the selection, shows ic_unselectall and restores the normal header with
    // more options and search.
    activity.findViewById(R.id.selectall).performClick();
    idleUntil(() -> shown(activity, R.id.moreOption));
    assertEquals(0, MyApplication.selectedVideos.size());
    assertFalse(shown(activity, R.id.deleteSelectedVideo));
    assertEquals(R.drawable.ic_unselectall, shadowOf(selectAll.getDrawable()).getCreatedFromResId());
    assertTrue(shown(activity, R.id.searchDialog));

    // A tab change drops the ticks with the selection, so a long-press selects the row again.
    row(rv, 0, R.id.videoLayout).performLongClick();
    MainActivity.viewPager.setCurrentItem(1);
    MainActivity.viewPager.setCurrentItem(0);
    idleUntil(() -> true);
    row(rv, 0, R.id.videoLayout).performLongClick();
    // Lays the rows out again so that the tick state of both rows is current.
    names(rv);
    assertEquals(1, MyApplication.selectedVideos.size());
    assertTrue(shown(activity, R.id.deleteSelectedVideo));
    assertEquals(View.VISIBLE, row(rv, 0, R.id.selectLayout).getVisibility());
    // Only the row long-pressed after the tab change is ticked.
    assertEquals(View.GONE, row(rv, 1, R.id.selectLayout).getVisibility());
  }

  @Test
  public void deleteRemovesTheFilesTheirStoreRowsAndTheRows() throws Exception {
    // asc order makes a.mp4 row 0, the row that is deleted.
    File a = add(app, "DCIM/a.mp4", 100, 1000, 1, 1000L);
    add(app, "DCIM/b.mp4", 100, 1000, 2, 2000L);
    PreferenceUtils.putStringCommit(app, PreferenceKeys.sortingPreference, "asc");
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    waitForNames(rv, "a.mp4", "b.mp4");
    row(rv, 0, R.id.videoLayout).performLongClick();
    activity.findViewById(R.id.deleteSelectedVideo).performClick();
    confirm();
    assertEquals(Arrays.asList("b.mp4"), waitForNames(rv, "b.mp4"));
    assertFalse(a.exists());
    // Its store row went with the file, leaving only the row for b.mp4.
    assertEquals(1, storeRows());
    assertTrue(ShadowToast.showedToast("Delete Successfully"));
    // A completed delete ends selection.
    assertFalse(shown(activity, R.id.deleteSelectedVideo));
  }

  @Test
  public void rowSheetRenamesKeepingTheExtensionShowsDetailsAndShares() throws Exception {
    // clip.mp4 has a store row. party.mp4 is only written, so it is not listed but still takes the
    // name party.mp4 in DCIM.
    File clip = add(app, "DCIM/clip.mp4", 2048, 65_000, 1, 1000L);
    File party = SampleVideos.write(app, "DCIM/party.mp4", 100, 1000);
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    waitForNames(rv, "clip.mp4");

    row(rv, 0, R.id.videolistmoreOption).performClick();
    // folderrenameLayout opens the details dialog, which clickInSheet returns. 2048 bytes shows as
    // 2.00 kb and 65_000 ms as 00:01:05.
    Dialog details = clickInSheet(R.id.folderrenameLayout);
    assertEquals("Name : clip.mp4", ((TextView) details.findViewById(R.id.nameDetail)).getText());
    assertEquals("Path : " + clip.getAbsolutePath(), ((TextView) details.findViewById(R.id.pathDetail)).getText());
    assertEquals("Duration : 00:01:05", ((TextView) details.findViewById(R.id.durationDetail)).getText());
    assertEquals("Size : 2.00 kb", ((TextView) details.findViewById(R.id.sizeDetail)).getText());
    assertEquals("Resolution :1280*720", ((TextView) details.findViewById(R.id.resolutionDetail)).getText());
    // Dismissed so that the next latest dialog is the next row sheet.
    details.dismiss();

    row(rv, 0, R.id.videolistmoreOption).performClick();
    clickInSheet(R.id.videolistshareLayout);
    assertSharedAsContent(activity, "clip.mp4");

    row(rv, 0, R.id.videolistmoreOption).performClick();
    Dialog rename = clickInSheet(R.id.renameLayout);
    // OK with an empty name only shows a toast.
    rename.findViewById(R.id.ok).performClick();
    assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
    // the name of another video in the folder: both files stay as they are
    ((TextView) rename.findViewById(R.id.newName)).setText("party");
    rename.findViewById(R.id.ok).performClick();
    assertTrue(clip.exists());
    // party.mp4 keeps its 100 bytes, so it was not overwritten.
    assertEquals(100, party.length());
    row(rv, 0, R.id.videolistmoreOption).performClick();
    rename = clickInSheet(R.id.renameLayout);
    ((TextView) rename.findViewById(R.id.newName)).setText("holiday");
    // The name is typed without an extension, and the file keeps .mp4.
    rename.findViewById(R.id.ok).performClick();
    File renamed = new File(clip.getParentFile(), "holiday.mp4");
    assertTrue(renamed.exists());
    assertFalse(clip.exists());
    // The row shows the base name, without the extension.
    assertEquals(Arrays.asList("holiday"), names(rv));
    // the video's store row now names the new file, and no row is left for the old one
    try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
        "_data=?", new String[] {renamed.getAbsolutePath()}, null)) {
      assertEquals(1, c.getCount());
    }
    assertEquals(1, storeRows());
  }

  @Test
  public void folderVideoRowSheetSharesAndRenamesAFileWithoutExtension() throws Exception {
    // A file with no extension, reached through its folder on the Folder tab.
    File clip = add(app, "Movies/clip", 2048, 65_000, 1, 1000L);
    MainActivity activity = start();
    MainActivity.viewPager.setCurrentItem(1);
    RecyclerView rv = page(activity, FolderListFragment.class);
    idleUntil(() -> column(rv, R.id.totalVideo).equals(Arrays.asList("1 Video")));
    row(rv, 0, R.id.folderLayout).performClick();
    waitForNames(rv, "clip");

    row(rv, 0, R.id.videolistmoreOption).performClick();
    clickInSheet(R.id.videolistshareLayout);
    assertSharedAsContent(activity, "clip");

    row(rv, 0, R.id.videolistmoreOption).performClick();
    Dialog rename = clickInSheet(R.id.renameLayout);
    ((TextView) rename.findViewById(R.id.newName)).setText("holiday");
    // No extension is added, so the file is renamed to plain holiday.
    rename.findViewById(R.id.ok).performClick();
    assertTrue(new File(clip.getParentFile(), "holiday").exists());
    assertFalse(clip.exists());
    assertEquals(Arrays.asList("holiday"), names(rv));
  }

  @Test
  public void tapOpensThePlayerWithTheListAndTheTappedIndex() throws Exception {
    add(app, "DCIM/a.mp4", 100, 1000, 1, 1000L);
    add(app, "DCIM/b.mp4", 100, 1000, 2, 2000L);
    PreferenceUtils.putStringCommit(app, PreferenceKeys.sortingPreference, "asc");
    MainActivity activity = start();
    RecyclerView rv = page(activity, FolderVideosFragment.class);
    waitForNames(rv, "a.mp4", "b.mp4");
    // Tapping the second row hands the whole list and index 1 to the player through its static
    // fields.
    row(rv, 1, R.id.videoLayout).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(videoplayer_activity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, videoplayer_activity.position);
    assertEquals(2, videoplayer_activity.playlist.size());
    // In asc order index 1 is b.mp4, whose uri ends with its path.
    assertTrue(videoplayer_activity.playlist.get(1).getUri().endsWith("/DCIM/b.mp4"));
    assertEquals("a.mp4", videoplayer_activity.playlist.get(0).getName());
  }

  @Test
  public void moreAppsIconOpensMoreApps() {
    MainActivity activity = start();
    activity.findViewById(R.id.more_app).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MoreAppActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void backShowsTheExitDialogWhenConnected() {
    MainActivity activity = start();
    // The dialog shown before back is kept, so that a dialog opened by back can be told apart from
    // one shown at start.
    Dialog before = ShadowDialog.getLatestDialog();
    activity.onBackPressed();
    Dialog exit = ShadowDialog.getLatestDialog();
    assertNotNull(exit);
    assertTrue(exit != before && exit.isShowing());
    // Back only shows the dialog; it does not finish the activity.
    assertFalse(activity.isFinishing());
  }
}
