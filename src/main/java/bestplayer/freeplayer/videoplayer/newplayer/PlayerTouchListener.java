/*
 * Offsets are measured from the touch-down point against the position and volume read at that
 * moment, so each move sets an absolute value rather than adding to the previous one. The gesture
 * kind is fixed by the first move past the slop and kept until the next touch-down.
 */
package bestplayer.freeplayer.videoplayer.newplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Gestures on the video. A drag that starts sideways seeks: each dp moved is 100 ms, forward to the
 * right, never before 0. A drag that starts up or down sets the music stream volume: each 20 dp up is
 * one step louder, down one step quieter, within 0 and the stream's maximum. While the controls are
 * locked (PlayerSettings) a drag does nothing. A touch that never moved past the touch slop is a tap
 * and shows or hides the controls.
 */
public class PlayerTouchListener implements View.OnTouchListener {

    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_VOLUME = 2;

    private final SimpleExoPlayer player;
    private final PlayerView playerView;
    private final AudioManager audioManager;
    private final float density;
    private final int touchSlop;
    private float downX;
    private float downY;
    private long downPosition;
    private int downVolume;
    private int gesture;
    /**
     * Tracked here rather than read from the view, starting as visible. It changes only on taps
     * handled by this listener.
     */
    private boolean controllerVisible = true;

    public PlayerTouchListener(Activity activity, SimpleExoPlayer player, PlayerView playerView, AudioManager audioManager) {
        this.player = player;
        this.playerView = playerView;
        this.audioManager = audioManager;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = player.getCurrentPosition();
                downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                gesture = GESTURE_NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (gesture == GESTURE_NONE && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    // The larger axis wins. Equal movement on both axes counts as volume.
                    gesture = Math.abs(dx) > Math.abs(dy) ? GESTURE_SEEK : GESTURE_VOLUME;
                }
                // The lock is checked after classification, so a locked drag still counts as a
                // gesture and its release does not toggle the controls.
                if (PlayerSettings.getInstance(view.getContext()).isLocked()) {
                    break;
                }
                if (gesture == GESTURE_SEEK) {
                    // For example, 50 dp right at density 2 is dx = 100 px, so 100/2*100 = 5000 ms
                    // past the start position. The seek stays in the current window, and a
                    // negative result becomes 0.
                    long position = downPosition + (long) (dx / density * 100);
                    player.seekTo(player.getCurrentWindowIndex(), Math.max(0, position));
                } else if (gesture == GESTURE_VOLUME) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Upward drags give a negative dy, hence the sign flip. At density 3, 120 px
                    // up is 40 dp, and 40/20 = 2 steps louder. The cast drops fractions, so under
                    // 20 dp changes nothing. Flag 0 requests no volume panel.
                    int volume = downVolume + (int) (-dy / density / 20);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (gesture == GESTURE_NONE) {
                    if (controllerVisible) {
                        playerView.hideController();
                    } else {
                        playerView.showController();
                    }
                    controllerVisible = !controllerVisible;
                }
                break;
        }
        // Every event is consumed, so the view's own touch handling never runs.
        return true;
    }
}
