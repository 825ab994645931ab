/*
 * Static fields carry the playlist from the caller to the service, because onStartCommand receives
 * only the intent. The first start builds the overlay window and one player and keeps both. Every
 * start, including later ones while the window is open, rebuilds the media source from the current
 * playlist and seeks. onDestroy undoes both.
 */
package bestplayer.freeplayer.videoplayer.newplayer;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import bestplayer.freeplayer.videoplayer.R;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

/**
 * The popup player: a small window over other apps that plays the list handed to setPlaylist,
 * from the "position" (playlist index) and "current" (time in ms) extras. Its close button stops
 * the service, which releases the player and removes the window.
 */
public class Floating extends Service {

    /**
     * Static so setPlaylist can fill them before the service exists. They outlive the service and
     * are not cleared here.
     */
    private static List<PlaylistItem> playlist = null;
    private static int position;
    private WindowManager windowManager;
    private View floatingView;
    private SimpleExoPlayer player;

    /**
     * Must be called before the service is started, because onStartCommand plays this list.
     */
    public static void setPlaylist(List<PlaylistItem> list, int position) {

        playlist = list;
        Floating.position = position;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A later start while the window exists skips this block, so only one overlay and one
        // player are ever created per service.
        if (floatingView == null) {

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            floatingView = LayoutInflater.from(this).inflate(R.layout.floating_player, null);

            // From Android 8.0, windows over other apps must use TYPE_APPLICATION_OVERLAY; older
            // versions use TYPE_PHONE. addView fails without the draw-over-other-apps permission.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;

            // FLAG_NOT_FOCUSABLE lets key input go to the app underneath. Top-start gravity places
            // the window in the top-left corner.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.floating_width),
                    getResources().getDimensionPixelSize(R.dimen.floating_height),
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;

            windowManager.addView(floatingView, params);

            player = ExoPlayerFactory.newSimpleInstance(this,
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()));

            ((PlayerView) floatingView.findViewById(R.id.floating_player_view)).setPlayer(player);

            floatingView.findViewById(R.id.floating_close).setOnClickListener(view -> stopSelf());
        }

        // A null intent or an unset playlist leaves the window as it is, with nothing new
        // prepared.
        if (intent != null && playlist != null) {

            try {
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this
                        , Util.getUserAgent(this, "com.video.player"));

                // One extractor source is built per item from its uri field. A single item is
                // prepared alone; several are joined so the player moves through them in order.
                MediaSource[] source = new MediaSource[playlist.size()];

                for (int i = 0; i < playlist.size(); i++) {

                    source[i] = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(playlist.get(i).uri));
                }

                player.prepare(source.length == 1 ? source[0] : new ConcatenatingMediaSource(source));

                player.setPlayWhenReady(true);

                // "position" falls back to the index given to setPlaylist, and "current" falls
                // back to 0, the start of that item.
                player.seekTo(intent.getIntExtra("position", position), intent.getLongExtra("current", 0));

            } catch (Exception e) {
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        // The player is released before its window is removed. floatingView is reset so a new
        // start would build a fresh window.
        if (player != null) {
            player.release();
        }

        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }

        super.onDestroy();
    }
}
