/*
 * Exercises the player screen videoplayer_activity and its Floating popup service. The screen
 * takes its playlist and start index from statics set through setPlaylist before it is built. It
 * keeps speed, brightness and lock state in the PlayerSettings singleton, so tests seed or reset
 * these first. Helpers build a two-item playlist in external storage, fetch the ExoPlayer from the
 * PlayerView and read texts and icon resource ids. Tests then click controls, drive dialogs and
 * send raw touches, and check player state, window attributes, audio volume and started intents or
 * services.
 */
package bestplayer.freeplayer.videoplayer.newplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import bestplayer.freeplayer.videoplayer.testsupport.SampleVideos;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(AppTestRunner.class)
public class VideoPlayerTest {

  /**
   * Only paths; nothing here creates the files.
   */
  private final File dir = Environment.getExternalStorageDirectory();
  private final String first = new File(dir, "Movies/first.mp4").getPath();
  private final String second = new File(dir, "Movies/second.mp4").getPath();

  /**
   * These statics would otherwise carry a previous test's playlist and position into the next
   * test.
   */
  @Before
  public void clearPlayerStatics() {
    videoplayer_activity.setPlaylist(null, 0);
    videoplayer_activity.currentPosition = 0;
  }

  /**
   * Returns the controller rather than the activity, so a test can also drive the later lifecycle
   * steps. Both items get the duration string "60000".
   */
  private ActivityController<videoplayer_activity> start(int position, Intent intent) {
    List<PlaylistItem> list = new ArrayList<>();
    for (String path : new String[] {first, second}) {
      PlaylistItem item = new PlaylistItem();
      item.setUri(path);
      item.setName(new File(path).getName());
      item.setDuration("60000");
      list.add(item);
    }
    // The start index must be set before the build, because the activity reads it during setup.
    videoplayer_activity.setPlaylist(list, position);
    return Robolectric.buildActivity(videoplayer_activity.class, intent).setup();
  }

  private videoplayer_activity open(int position, Intent intent) {
    return start(position, intent).get();
  }

  private videoplayer_activity open(int position) {
    return open(position, new Intent(RuntimeEnvironment.getApplication(), videoplayer_activity.class));
  }

  private static SimpleExoPlayer player(Activity activity) {
    // The cast assumes the PlayerView holds a SimpleExoPlayer.
    return (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Same resource-id technique as SettingActivityTest, applied here to ImageButtons.
   */
  private static int icon(Activity activity, int id) {
    return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void playsThePlaylistFromTheTappedItemWithSavedSpeedAndBrightness() {
    // Stored before opening, so the screen starts with these values instead of its defaults.
    PlayerSettings.getInstance(RuntimeEnvironment.getApplication()).setSpeed(2.1f);
    PlayerSettings.getInstance(RuntimeEnvironment.getApplication()).setBrightness(0.7f);

    videoplayer_activity activity = open(1);
    SimpleExoPlayer player = player(activity);

    assertEquals("second.mp4", text(activity, R.id.title));
    // The whole playlist is loaded into the player, and the tapped item, index 1, becomes the
    // current window.
    assertEquals(2, player.getMediaItemCount());
    assertEquals(Uri.parse(first), player.getMediaItemAt(0).playbackProperties.uri);
    assertEquals(Uri.parse(second), player.getMediaItemAt(1).playbackProperties.uri);
    assertEquals(1, player.getCurrentWindowIndex());
    assertTrue(player.getPlayWhenReady());
    assertEquals(2.1f, player.getPlaybackParameters().speed, 0f);
    // The label shows the speed with one decimal and an X: 2.1 becomes "2.1X".
    assertEquals("2.1X", text(activity, R.id.pspeed));
    assertEquals(0.7f, activity.getWindow().getAttributes().screenBrightness, 0f);

    activity.findViewById(R.id.pspeed).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The dialog shows the speed as a whole percentage: 2.1 becomes "210".
    assertEquals("210", ((TextView) dialog.findViewById(R.id.dspeed)).getText().toString());
    dialog.findViewById(R.id.sup).performClick();
    // One step up from 210 gives 220, and the screen label changes to 2.2X at once.
    assertEquals("2.2X", text(activity, R.id.pspeed));
  }

  @Test
  public void otherAppsOpenAVideoWhichPlaysTitledByItsFileName() throws Exception {
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    Intent content = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://media/external/video/media/1"), "video/*");
    assertEquals(videoplayer_activity.class.getName(), pm.resolveActivity(content, 0).activityInfo.name);
    File file = new File(dir, "Download/clip.mp4");
    file.getParentFile().mkdirs();
    file.createNewFile();
    Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4");
    ActivityInfo resolved = pm.resolveActivity(intent, 0).activityInfo;
    assertTrue(resolved.exported);
    intent.setClassName(resolved.packageName, resolved.name);
    Activity activity = Robolectric.buildActivity(Class.forName(resolved.name).asSubclass(Activity.class), intent).setup().get();

    assertEquals("clip.mp4", text(activity, R.id.title));
    assertEquals(1, player(activity).getMediaItemCount());
    assertEquals(Uri.fromFile(file), player(activity).getMediaItemAt(0).playbackProperties.uri);

    activity.findViewById(R.id.share).performClick();
    assertEquals("No video file exist.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void speedDialogStepsBetweenFloorAndCeilingAndSavesTheSpeed() {
    videoplayer_activity activity = open(0);
    activity.findViewById(R.id.pspeed).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView shown = dialog.findViewById(R.id.dspeed);
    assertEquals("100", shown.getText().toString());

    dialog.findViewById(R.id.sdown).performClick();
    // Below 100 each step is 5: 100 goes down to 95.
    assertEquals("95", shown.getText().toString());
    for (int i = 0; i < 20; i++) {
      dialog.findViewById(R.id.sdown).performClick();
    }
    // Twenty more steps down would pass below 25, but 95 - 14*5 reaches 25 and the value stays
    // there.
    assertEquals("25", shown.getText().toString());

    for (int i = 0; i < 15; i++) {
      dialog.findViewById(R.id.sup).performClick();
    }
    // Fifteen steps up from 25 at 5 each land exactly on 100.
    assertEquals("100", shown.getText().toString());
    dialog.findViewById(R.id.sup).performClick();
    // From 100 upward the step is 10.
    assertEquals("110", shown.getText().toString());
    for (int i = 0; i < 40; i++) {
      dialog.findViewById(R.id.sup).performClick();
    }
    // Forty steps up from 110 would give 510, but the value stops at 400.
    assertEquals("400", shown.getText().toString());
    dialog.findViewById(R.id.sdown).performClick();

    // One step down from 400 gives 390. Closing on that value shows 3.9X on the screen.
    assertEquals("3.9X", text(activity, R.id.pspeed));
    // 390/100 reaches the player and PlayerSettings as a float, so the check allows a small
    // tolerance.
    assertEquals(3.9f, player(activity).getPlaybackParameters().speed, 1e-6f);
    assertEquals(3.9f, PlayerSettings.getInstance(activity).getSpeed(), 1e-6f);
  }

  @Test
  public void brightnessDialogSetsAndSavesTheWindowBrightness() {
    videoplayer_activity activity = open(0);
    activity.findViewById(R.id.brightness).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();

    ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(40);

    assertEquals("40", ((TextView) dialog.findViewById(R.id.progress)).getText().toString());
    // Seek-bar progress 40 becomes window brightness 0.4, which is progress divided by 100, and
    // the same value is saved.
    assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
    assertEquals(0.4f, PlayerSettings.getInstance(activity).getBrightness(), 1e-6f);
  }

  @Test
  public void volumeDialogSetsTheStreamVolume() {
    videoplayer_activity activity = open(0);
    activity.findViewById(R.id.exo_volume).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();

    ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(3);

    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    // The seek-bar progress is used directly as the STREAM_MUSIC volume index: 3 gives 3.
    assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }

  @Test
  public void repeatTogglesRepeatOne() {
    videoplayer_activity activity = open(0);
    View repeat = activity.findViewById(R.id.repeat);

    repeat.performClick();
    // Each click flips between REPEAT_MODE_ONE and REPEAT_MODE_OFF and swaps the icon to match.
    assertEquals(Player.REPEAT_MODE_ONE, player(activity).getRepeatMode());
    assertEquals(R.drawable.repeatone, icon(activity, R.id.repeat));

    repeat.performClick();
    assertEquals(Player.REPEAT_MODE_OFF, player(activity).getRepeatMode());
    assertEquals(R.drawable.repeat, icon(activity, R.id.repeat));
  }

  @Test
  public void cropCyclesFitZoomFull() {
    videoplayer_activity activity = open(0);
    PlayerView view = activity.findViewById(R.id.player_view);
    // Each click moves the PlayerView to the next of ExoPlayer's resize modes 3, 4, 0 (fill, zoom,
    // fit) and to the next of the icons fit, zoom, full.
    int[] modes = {3, 4, 0};
    int[] icons = {R.drawable.fit, R.drawable.zoom, R.drawable.full};
    for (int i = 0; i < 3; i++) {
      activity.findViewById(R.id.exo_crop).performClick();
      assertEquals(modes[i], view.getResizeMode());
      assertEquals(icons[i], icon(activity, R.id.exo_crop));
    }
  }

  @Test
  public void lockHidesControlsAndIgnoresBackUntilUnlocked() {
    videoplayer_activity activity = open(1);
    SimpleExoPlayer player = player(activity);
    // The four control groups the lock button hides.
    int[] bars = {R.id.top_control, R.id.bottom_control, R.id.center_left_control, R.id.center_right_control};

    activity.findViewById(R.id.lock).performClick();
    for (int bar : bars) {
      assertEquals(View.INVISIBLE, activity.findViewById(bar).getVisibility());
    }
    assertEquals(View.VISIBLE, activity.findViewById(R.id.unlock).getVisibility());
    // While locked, back is ignored: the screen stays open and the player stays READY.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertEquals(Player.STATE_READY, player.getPlaybackState());

    activity.findViewById(R.id.unlock).performClick();
    for (int bar : bars) {
      assertEquals(View.VISIBLE, activity.findViewById(bar).getVisibility());
    }
    // The back button finishes the screen, releases the player back to IDLE and clears the static
    // playlist and position.
    activity.findViewById(R.id.back).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    assertNull(videoplayer_activity.playlist);
    assertEquals(0, videoplayer_activity.position);
  }

  @Test
  public void shareSendsTheCurrentVideoInAChooser() throws Exception {
    SampleVideos.newProcess();
    videoplayer_activity activity = open(1);
    activity.findViewById(R.id.share).performClick();

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("bestplayer.freeplayer.videoplayer.provider", stream.getAuthority());
    // The shared URI's last segment is the current item, second.mp4 at index 1, served through the
    // app's FileProvider authority.
    assertEquals("second.mp4", stream.getLastPathSegment());
    // The send intent grants the receiver read access to the content URI.
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // Sharing pauses playback.
    assertFalse(player(activity).getPlayWhenReady());
  }

  @Test
  public void tappingAPlaylistEntryPlaysItAndTheTitleFollows() {
    videoplayer_activity activity = open(1);
    activity.findViewById(R.id.playlist).performClick();
    idle();
    RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.r1);
    // The dialog's list is measured and laid out by hand at 480 px wide so that the RecyclerView
    // creates its child rows. Without this, getChildAt(0) would find nothing.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    list.layout(0, 0, 480, list.getMeasuredHeight());
    assertEquals("first.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

    list.getChildAt(0).performClick();

    // Tapping an entry plays it from the start, and the title and the static position follow it to
    // index 0.
    assertEquals(0, player(activity).getCurrentWindowIndex());
    assertEquals(0, player(activity).getCurrentPosition());
    assertEquals("first.mp4", text(activity, R.id.title));
    assertEquals(0, videoplayer_activity.position);
  }

  @Test
  public void audioTracksAreNotAvailableWithoutTrackInfo() {
    videoplayer_activity activity = open(0);
    activity.findViewById(R.id.audiotracker).performClick();
    // With no track information available, the audio-track button shows this toast.
    assertEquals("This video not support audio tracker functionality.", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Sends one MotionEvent whose down and event times are both now, then recycles it after
   * dispatch.
   */
  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test
  public void dragsSeekAndSetVolumeUnlessLockedAndATapTogglesTheControls() {
    // The drags below still take effect, so a newly opened screen does not apply a lock flag left
    // in PlayerSettings.
    PlayerSettings.getInstance(RuntimeEnvironment.getApplication()).setLocked(true); // left by a screen never unlocked
    videoplayer_activity activity = open(0);
    PlayerView view = activity.findViewById(R.id.player_view);
    // Drag distances are given in dp and scaled by density, so the expected numbers do not depend
    // on the display.
    float density = activity.getResources().getDisplayMetrics().density;
    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    // Volume starts at 5, so the vertical drag below has a known baseline.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

    touch(view, MotionEvent.ACTION_DOWN, 10, 100);
    touch(view, MotionEvent.ACTION_MOVE, 10 + 100 * density, 100);
    touch(view, MotionEvent.ACTION_UP, 10 + 100 * density, 100);
    // A horizontal drag of 100 dp from position 0 seeks to 10000 ms.
    assertEquals(10000, player(activity).getCurrentPosition());

    touch(view, MotionEvent.ACTION_DOWN, 50, 100 + 60 * density);
    touch(view, MotionEvent.ACTION_MOVE, 50, 100);
    touch(view, MotionEvent.ACTION_UP, 50, 100);
    // At x=50, dragging up by 60 dp raises the volume from 5 to 8, three steps.
    assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    // After the drags, the PlayerView's first child is still visible.
    assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());

    touch(view, MotionEvent.ACTION_DOWN, 50, 100);
    touch(view, MotionEvent.ACTION_UP, 50, 100);
    // A touch with no movement toggles that child to INVISIBLE.
    assertEquals(View.INVISIBLE, view.getChildAt(0).getVisibility());

    activity.findViewById(R.id.lock).performClick();
    touch(view, MotionEvent.ACTION_DOWN, 10, 100);
    touch(view, MotionEvent.ACTION_MOVE, 10 + 100 * density, 100);
    // After lock is pressed, the same 100 dp drag leaves the position at 10000.
    assertEquals(10000, player(activity).getCurrentPosition());
  }

  @Test
  public void popupStartsFloatingWhichShowsItsWindowUntilClosed() {
    // With overlay permission granted, the popup button starts the service directly and skips the
    // settings screen.
    ShadowSettings.setCanDrawOverlays(true);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoplayer_activity.class);
    // The "current" extra of 5000 ms is passed through to the service as its start position.
    intent.putExtra("current", 5000L);
    videoplayer_activity activity = open(1, intent);

    activity.findViewById(R.id.popup).performClick();

    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(Floating.class.getName(), start.getComponent().getClassName());
    // The service gets the playlist index and start time, and the activity finishes once it has
    // handed over.
    assertEquals(1, start.getIntExtra("position", -1));
    assertEquals(5000L, start.getLongExtra("current", -1));
    assertTrue(activity.isFinishing());

    // Builds the service from the exact intent the activity sent, using start id 1.
    ServiceController<Floating> controller = Robolectric.buildService(Floating.class, start).create().startCommand(0, 1);
    ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
    // The last window view added is the popup; the count is kept to check its removal after close.
    int before = windows.getViews().size();
    View shown = windows.getViews().get(before - 1);
    SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) shown.findViewById(R.id.floating_player_view)).getPlayer();
    assertEquals(2, player.getMediaItemCount());
    assertEquals(1, player.getCurrentWindowIndex());
    // The popup player resumes the same playlist at index 1 and 5000 ms, and plays.
    assertEquals(5000L, player.getCurrentPosition());
    assertTrue(player.getPlayWhenReady());

    shown.findViewById(R.id.floating_close).performClick();
    // The close button stops the service itself. Destroying it then removes its window view and
    // releases the player.
    assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    controller.destroy();
    assertEquals(before - 1, windows.getViews().size());
    assertFalse(windows.getViews().contains(shown));
    assertEquals(Player.STATE_IDLE, player.getPlaybackState());
  }

  @Test
  public void overlayPermissionGrantedOnTheSettingsScreenStartsFloating() {
    ShadowSettings.setCanDrawOverlays(false);
    videoplayer_activity activity = open(1);

    activity.findViewById(R.id.popup).performClick();
    Intent request = shadowOf(activity).getNextStartedActivity();
    ShadowSettings.setCanDrawOverlays(true);
    // The result code is RESULT_CANCELED, yet Floating starts, because the permission is checked
    // again rather than the result code.
    shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);

    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(Floating.class.getName(), start.getComponent().getClassName());
    assertEquals(1, start.getIntExtra("position", -1));
  }

  @Test
  public void refusedOverlayPermissionShowsTheSettingsDialogWhoseCancelLeavesAndReleasesThePlayer() {
    ShadowSettings.setCanDrawOverlays(false);
    ActivityController<videoplayer_activity> controller =
        start(0, new Intent(RuntimeEnvironment.getApplication(), videoplayer_activity.class));
    videoplayer_activity activity = controller.get();
    SimpleExoPlayer player = player(activity);

    activity.findViewById(R.id.popup).performClick();
    Intent request = shadowOf(activity).getNextStartedActivity();
    // Without overlay permission, the popup button sends the user to the system overlay-permission
    // screen.
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
    shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);

    // When the user comes back still without permission, a dialog titled Need Permissions shows,
    // and no service starts.
    assertEquals("Need Permissions", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    assertFalse(activity.isFinishing());

    // The negative button closes the dialog and finishes the screen. The player's IDLE state is
    // checked after the lifecycle has been driven to destroy.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertTrue(activity.isFinishing());
    controller.pause().stop().destroy();
    assertEquals(Player.STATE_IDLE, player.getPlaybackState());
  }
}
