/*
 * Full-screen video screen built on ExoPlayer. onCreate reads a playlist and item index that
 * setPlaylist left in static fields, or, when there is no playlist, the intent's data URI. It
 * builds one media source, applies the brightness and speed saved in PlayerSettings, and seeks to
 * the stored index and the intent's "current" offset. The buttons open dialogs for brightness,
 * volume, speed and audio tracks, each of which hides the system bars again on dismiss, and they
 * cycle crop, repeat and orientation. A player listener keeps the static position on the item now
 * playing, the popup button hands playlist, index and time to the Floating service, and Back
 * releases the player and clears the static fields.
 */
package bestplayer.freeplayer.videoplayer.newplayer;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.TrackSelectionDialog;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class videoplayer_activity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set by setPlaylist before the screen starts and read once in onCreate. Null means the single
     * URI in the intent's data is played. Back resets it to null so a later launch does not pick
     * up an old list.
     */
    public static List<PlaylistItem> playlist = null;
    /**
     * Index of the playing item in playlist and also the window index passed to seekTo. The
     * discontinuity listener moves it when playback changes item, and Back resets it to 0.
     */
    public static int position;
    /**
     * Start offset in milliseconds. onCreate always overwrites it from the intent's "current"
     * extra, which gives 0 when the extra is absent.
     */
    public static long currentPosition;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Set once Back has released the player, so onDestroy does not release it a second time.
     */
    private boolean playerReleased;
    private PlaybackParameters speedParameters;
    private ImageButton rotateButton;
    private ImageButton lockButton;
    private ImageButton unlockButton;
    private ImageButton cropButton;
    private ImageButton backButton;
    private ImageButton shareButton;
    private ImageButton brightnessButton;
    private ImageButton volumeButton;
    private TextView speedText;
    private TextView speedDialogText;
    private ImageButton repeatButton;
    private ImageButton popupButton;
    private ImageButton playlistButton;
    private TextView volumeProgressText;
    private DefaultTrackSelector trackSelector;
    private SeekBar volumeSeekBar;
    private WindowManager.LayoutParams windowLayoutParams;
    ImageButton audioTrackButton;
    TrackSelection.Factory trackSelectionFactory;
    /**
     * Brightness and speed as read from PlayerSettings in onCreate. The dialogs write later
     * changes straight to PlayerSettings and not to these fields.
     */
    private float savedBrightness;
    private float savedSpeed;
    /**
     * Real width in portrait or real height in landscape, measured once in onCreate. Both
     * title-width setters size the title against this value after later rotations too.
     */
    private int screenSize;
    /**
     * Filled by serviceConnection when a bind to PlayerService connects.
     */
    private PlayerService playerService;
    private boolean serviceBound;
    private AudioManager audioManager;
    /**
     * True while lockControls has hidden the control bars. While it is set, Back is ignored and
     * onPause unlocks first.
     */
    private Boolean locked = false;
    private Boolean repeatOne = false;  //used to set repeat to one or not repeat one
    private DefaultTrackSelector.Parameters trackParameters;
    /**
     * Resize mode currently given to playerView. The crop button cycles it through 0, 3, 4 and
     * back to 0.
     */
    private int resizeMode = 0;
    private MediaSource mediaSource;
    private TextView titleView;
    private com.google.android.material.bottomsheet.BottomSheetDialog playlistSheet;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus, for example after a dialog or the notification shade closes, can bring
        // the bars back, so immersive mode is applied again.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Hides the status and navigation bars and lays content out beneath them. It is called on
     * focus gain and on every dialog dismissal, and any exception from the decor view is ignored.
     */
    private void hideSystemUi() {
        try {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        catch (Exception e) {
        }
    }


    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }



    /**
     * Offers a route to overlay settings after the overlay permission screen was left without
     * granting the permission.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage(
                "This app needs permission to use this feature. You can grant them in app" + " settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> onSettingsClick(dialog,
                which));
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            onCancelClick(dialog, which);
            finish();
        });
        builder.show();
    }

    private void onSettingsClick(DialogInterface dialog, int which) {
        dialog.cancel();
        openOverlaySettings();
    }

    /**
     * Opens the overlay permission screen again with request code 2084, the same code as
     * onPopupClick, so onActivityResult checks the permission once more when the user comes back.
     */
    private void openOverlaySettings() {

       Intent intent = null;
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
      }

        startActivityForResult(intent, 2084);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay settings screen gives no result code: the permission granted there starts
        // the floating player, otherwise the dialog shows and its Cancel finishes this activity.
        if (requestCode == 2084) {

      if (Settings.canDrawOverlays(getApplicationContext())) {
        openFloatingPlayer();
      } else {
        // permission not granted
        showPermissionDialog();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

    /**
     * Keeps the PlayerService instance from the local binder and tracks whether the connection is
     * live.
     */
    private ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    PlayerService.LocalBinder binder = (PlayerService.LocalBinder) iBinder;
                    playerService = binder.getService();
                    serviceBound = true;
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    serviceBound = false;
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call stays ahead of the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.videoplayer);

        // Real metrics include the system bar areas, so screenSize is the full physical side of
        // the display.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getRealMetrics(displaymetrics);

        savedBrightness = PlayerSettings.getInstance(this).getBrightness();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        savedSpeed = PlayerSettings.getInstance(this).getSpeed();

        // The screen opens with its controls shown: a lock stored by an earlier screen is cleared.
        PlayerSettings.getInstance(this).setLocked(false);

        playerView = findViewById(R.id.player_view); // player view

        try {

            // The extra is read on every creation, so whatever value the static field held before
            // is replaced here.
            currentPosition = getIntent().getLongExtra("current", 0); // current position
        } catch (Exception e) {

            currentPosition = 0;

        }

        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();

        // trackSelector is kept in a field because the audio-track dialog later works on this same
        // selector.
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        trackParameters = new DefaultTrackSelector.ParametersBuilder().build();

        trackSelector.setParameters(trackParameters);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this
                , Util.getUserAgent(this,"com.video.player"));

        // Each playlist entry becomes its own source in list order, so window index i is playlist
        // index i, which seekTo and the discontinuity listener rely on. For example, three entries
        // give a concatenation of three sources.
        if(playlist != null){

            try {
                MediaSource[] source = new MediaSource[playlist.size()];

                for(int i=0;i<playlist.size();i++){

                    source[i] = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(playlist.get(i).uri));
                }

                // A single entry is used directly; two or more are combined with ConcatenatingMediaSource.
                // An empty playlist gives an empty array, which also goes to ConcatenatingMediaSource.
                mediaSource = source.length == 1 ? source[0]
                        : new ConcatenatingMediaSource(source);
            } catch (Exception e) {

                // A bad URI in any entry leaves no source at all. prepare below sits in a try so
                // the screen still opens.
                mediaSource = null;

            }
        }else{
            try {
                Intent intent = getIntent();

                // A null data string makes parsing fail, and the catch below leaves mediaSource
                // null.
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(intent.getDataString()));
            } catch (Exception e) {

                mediaSource = null;

            }
        }

        // Applies the saved brightness to this window only, not to the system setting.
        windowLayoutParams = getWindow().getAttributes();

        windowLayoutParams.screenBrightness = savedBrightness;

        getWindow().setAttributes(windowLayoutParams);

        speedParameters = new PlaybackParameters(savedSpeed);

        player.setPlaybackParameters(speedParameters);

        playerView.setPlayer(player);

        try{

            player.prepare(mediaSource);

        }catch (Exception e){

        }

        // Seeking to window position at offset currentPosition. For example, position 2 and
        // current 15000 start the third item 15 seconds in.
        player.setPlayWhenReady(true); // start playing

        player.seekTo(position, currentPosition);

        // init buttons
        rotateButton = findViewById(R.id.rotate);
        lockButton = findViewById(R.id.lock);
        unlockButton = findViewById(R.id.unlock);
        cropButton = findViewById(R.id.exo_crop);
        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.share);
        brightnessButton = findViewById(R.id.brightness);
        volumeButton = findViewById(R.id.exo_volume);
        speedText = findViewById(R.id.pspeed);
        repeatButton = findViewById(R.id.repeat);
        popupButton = findViewById(R.id.popup);
        audioTrackButton = findViewById(R.id.audiotracker);
        playlistButton  = findViewById(R.id.playlist);

        // init playlist sheet
        playlistSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        // The playlist sheet is built once here and only shown later by showPlaylist.
        LayoutInflater inflater = getLayoutInflater();

        View sheetView = inflater.inflate(R.layout.playlist_sheet,null);

        RecyclerView sheetRec = sheetView.findViewById(R.id.r1);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        manager.setOrientation(RecyclerView.HORIZONTAL);

        sheetRec.setLayoutManager(manager);

        sheetRec.getLayoutManager().scrollToPosition(position); // set initial position of this play list

        // The adapter gets the same playlist reference and player instance that this screen uses.
        // The playlist is null when a single URI is playing.
        PlaylistAdapter adapter = new PlaylistAdapter(this,playlist,player);

        sheetRec.setAdapter(adapter);

        playlistSheet.setContentView(sheetView);

        //set initial playback speed
        speedText.setText(String.format("%sX",savedSpeed));

        backButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // handle back button click

                        onBackPressed();
                    }
                });

        // Pauses playback, then shares the current playlist item. Its uri is taken as a filesystem
        // path, wrapped through the app's FileProvider authority, and read permission is granted
        // to the receiver. A single video opened from an intent has no playlist, so it only gets
        // the toast. A path that FileProvider cannot map throws and lands in the catch.
        shareButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            player.setPlayWhenReady(false);

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);

                            //mention media type

                            shareIntent.setType("video/*");

                            if(playlist!=null && playlist.size()>0){

                                //add video uri to intent

                                shareIntent.putExtra (Intent.EXTRA_STREAM,
                                        FileProvider.getUriForFile(videoplayer_activity.this, "bestplayer.freeplayer.videoplayer.provider", new File(playlist.get(position).getUri())));
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                //optional text to send before the video
                                shareIntent.putExtra (Intent.EXTRA_TEXT, playlist.get(position).getName());

                                shareIntent.putExtra (Intent.EXTRA_SUBJECT, playlist.get(position).getName());

                                startActivity(Intent.createChooser(shareIntent,  "Share Video"));

                            }else{

                                Toast.makeText(videoplayer_activity.this, "No video file exist.", Toast.LENGTH_SHORT).show();

                            }

                        }catch (Exception e){

                            Toast.makeText(videoplayer_activity.this, "Can't share unsupport file.", Toast.LENGTH_SHORT).show();

                        }

                    }
                });

        lockButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        lockControls();

                    }
                });

        unlockButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        unlockControls();

                    }
                });

        // Cycles 0 to 3 to 4 and back to 0, setting each time the icon for the next press. A
        // resizeMode outside those three values makes a press do nothing.
        cropButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // handle crop button click

                        switch (resizeMode){

                            case 0:{

                                playerView.setResizeMode(3);

                                resizeMode = 3;

                                cropButton.setImageResource(R.drawable.fit);

                                break;
                            }

                            case 3:{

                                playerView.setResizeMode(4);

                                resizeMode = 4;

                                cropButton.setImageResource(R.drawable.zoom);

                                break;
                            }

                            case 4:{

                                playerView.setResizeMode(0);
                                resizeMode = 0;
                                cropButton.setImageResource(R.drawable.full);
                                break;
                            }

                        }

                    }
                });

        brightnessButton.setOnClickListener(view -> showBrightnessDialog(view));

        // The seek bar spans the music stream's own 0-to-max volume steps and starts at the
        // current level. The dialog fields are replaced on each opening.
        volumeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        androidx.appcompat.app.AlertDialog.Builder builder =
                                new androidx.appcompat.app.AlertDialog.Builder(videoplayer_activity.this, R.style.control);
                        View view1 = LayoutInflater.from(videoplayer_activity.this).inflate(R.layout.volume_dialog, null);

                        volumeProgressText = view1.findViewById(R.id.progress);

                        volumeSeekBar = view1.findViewById(R.id.seekBar);

                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

                        volumeSeekBar.setProgress(currentVolume);

                        volumeProgressText.setText(Integer.toString(currentVolume));

                        volumeSeekBar.setOnSeekBarChangeListener(
                                new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                                        seekBar.setProgress(i);

                                        volumeProgressText.setText(Integer.toString(i));

                                        // Flags of 0 change the volume without showing the system
                                        // volume panel.
                                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i,0);
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }
                                });

                        // Closing a dialog can restore the system bars, so every dialog on this
                        // screen hides them again on dismiss.
                        builder.setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {

                                        hideSystemUi();
                                    }
                                });
                        builder.setView(view1);

                        builder.show();
                    }
                });

        speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.Builder builder =
                        new androidx.appcompat.app.AlertDialog.Builder(videoplayer_activity.this, R.style.control);
                View view1 = LayoutInflater.from(videoplayer_activity.this).inflate(R.layout.playback_dialog, null);

                // initialization
                ImageButton down = view1.findViewById(R.id.sdown);
                ImageButton up = view1.findViewById(R.id.sup);
                // setPlaybackSpeed writes to speedDialogText, so this field must be set before
                // either step button can be pressed. The percent value lives in an AtomicInteger
                // because both click listeners change it, and a captured local must be effectively
                // final.
                speedDialogText = view1.findViewById(R.id.dspeed);

                // speed in percent
                AtomicInteger nSpeed = new AtomicInteger(Math.round(PlayerSettings.getInstance(videoplayer_activity.this).getSpeed() * 100.0F));

                // nSpeed holds speed in percent, rounded to an int: a saved 1.0 gives 100 and
                // 2.1 gives 210.
                speedDialogText.setText(Integer.toString(nSpeed.get()));
                //implementation

                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Steps are 5 points at or below 100 and 10 above it, so 110 goes to 100
                        // and 100 goes to 95. A step that lands below 24 is undone, so from 25 the
                        // value stays at 25.
                        if(nSpeed.get()<=100){

                            nSpeed.set(nSpeed.get() - 5);

                            if(nSpeed.get()<24){

                                nSpeed.set(nSpeed.get() + 5);

                            }

                        }else{

                            nSpeed.set(nSpeed.get() - 10);

                        }
                        // Each press applies the new speed at once and saves it, so the next
                        // dialog and the next launch start from it.
                        setPlaybackSpeed(nSpeed.get());
                    }
                });

                up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps are 5 points below 100 and 10 from 100 on, so 95 goes to 100 and
                        // 100 goes to 110. A step that passes 401 is undone, so 400 stays at 400.
                        if(nSpeed.get()<100){
                            nSpeed.set(nSpeed.get() + 5);
                        }else {
                            nSpeed.set(nSpeed.get() + 10);
                            if(nSpeed.get()>401){
                                nSpeed.set(nSpeed.get() - 10);
                            }
                        }
                        setPlaybackSpeed(nSpeed.get());
                    }
                });

                builder.setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                                hideSystemUi();
                            }
                        });
                builder.setView(view1);

                builder.show();
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // repeatOne mirrors the player's repeat mode. Each press flips both the mode and
                // the icon, switching between repeating the current item and no repeat.
                if(repeatOne == false) {

                        repeatButton.setImageResource(R.drawable.repeatone);

                    player.setRepeatMode(Player.REPEAT_MODE_ONE);

                    repeatOne = !repeatOne;
                }else{

                        repeatButton.setImageResource(R.drawable.repeat);
                        player.setRepeatMode(Player.REPEAT_MODE_OFF);
                    repeatOne = !repeatOne;

                }

            }
        });

        titleView = findViewById(R.id.title);

        int orientation = getResources().getConfiguration().orientation;

        // Portrait gives the title a seventh of the display width, and landscape gives it the
        // display's short side. For example, a 1080 by 2340 display gives 154 pixels in portrait
        // and 1080 in landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            screenSize = displaymetrics.widthPixels;

            setPortraitTitleWidth();
        } else {

            screenSize = displaymetrics.heightPixels;

            setLandscapeTitleWidth();
        }

        if(playlist!=null){

            titleView.setText(playlist.get(position).name);

        }else {

            try{

                // With no playlist, the title comes from the intent's URI. A missing URI throws
                // inside getFileName, the catch swallows it, and the title keeps its layout text.
                String videoTitle = getFileName();

                if(videoTitle!= null && videoTitle.length()>0){

                    titleView.setText(videoTitle);
                }

            }catch (Exception e){

            }

        }

        rotateButton.setOnClickListener(view -> toggleOrientation(view));

        // When player.getCurrentWindowIndex() reports an index other than position, position is moved to it, so share,
        // title and the floating handoff follow the item now playing.
        player.addListener(
                new Player.EventListener() {
                    @Override
                    public void onPositionDiscontinuity(int i) {

                        int ind = player.getCurrentWindowIndex();

                        // Seeks inside the same item also report a discontinuity. The index check
                        // limits this work to real item changes.
                        if(ind!=position){

                            position = ind;

                            try{

                                titleView.setText(playlist.get(ind).name);

                            }catch (Exception e){

                                // A null playlist or an index outside it falls back to this text.
                                titleView.setText("unknown");
                            }

                            // Closes the playlist sheet if it is open, so it does not stay up
                            // after the item changes.
                            playlistSheet.dismiss();

                        }
                    }
                });

        playerView.setOnTouchListener(
                new PlayerTouchListener(
                        videoplayer_activity.this, player, playerView, audioManager));

        // The popup button moves playback into the Floating overlay service.
        popupButton.setOnClickListener(view -> onPopupClick(view));

        audioTrackButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try{

                            // trackDialogOpen stops a second dialog from opening over the first.
                            // The dismiss listener below clears it and hides the bars again.
                            if (trackDialogOpen
                                    || !TrackSelectionDialog.isTrackSelectionAvailable(trackSelector)) {
                                Toast.makeText(videoplayer_activity.this, "This video not support audio tracker functionality.", Toast.LENGTH_SHORT).show();

                                return;
                            }

                            trackDialogOpen = true;

                            DialogInterface.OnDismissListener onDismissListener =
                                    dismissedDialog -> {
                                        trackDialogOpen = false;
                                        hideSystemUi();
                                    };

                            TrackSelectionDialog.newInstance(trackSelector, onDismissListener)
                                    .show(getSupportFragmentManager(), null);

                        }catch (Exception e){

                            //do nothing
                        }

                    }
                });

        playlistButton.setOnClickListener(view -> showPlaylist(view));

    }

    /**
     * Must run before the activity starts, because onCreate reads both values only once. Only the
     * list reference is stored, so later changes the caller makes to that list are seen here.
     */
    public static void setPlaylist(List<PlaylistItem> list, int position){

        playlist = list;
        videoplayer_activity.position = position;

    }

    /**
     * True while the track selection dialog is showing. It is set on open and cleared by the
     * dialog's dismiss listener.
     */
    boolean trackDialogOpen = false;

    private void showBrightnessDialog(View view){

        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(videoplayer_activity.this, R.style.control);
        View view1 = LayoutInflater.from(videoplayer_activity.this).inflate(R.layout.brightness_dialog, null);
        TextView progressText = view1.findViewById(R.id.progress);
        SeekBar seekBar = view1.findViewById(R.id.seekBar);
        // The stored brightness is a 0-to-1 fraction shown as a percent. For example, 0.5 gives
        // 50, and the int cast drops any fraction.
        int saved = (int) (100 * PlayerSettings.getInstance(videoplayer_activity.this).getBrightness());
        seekBar.setProgress(saved);
        progressText.setText(Integer.toString(saved));
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                        // The reverse of the scaling above: moving the bar to 75 sets a brightness
                        // of 0.75 on this window.
                        windowLayoutParams.screenBrightness = i / 100f;

                        getWindow().setAttributes(windowLayoutParams);

                        seekBar.setProgress(i);

                        progressText.setText(Integer.toString(i));

                        // Saved on every move, so the next opening of the dialog and the next
                        // onCreate start from the last value.
                        PlayerSettings.getInstance(getApplicationContext()).setBrightness(windowLayoutParams.screenBrightness);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        builder.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                        hideSystemUi();
                    }
                });
        builder.setView(view1);

        builder.show();
    }

    /**
     * Portrait asks for sensor landscape, which allows either landscape side. Any other
     * orientation asks for fixed portrait. The requested orientation stays in force after the
     * call.
     */
    private void toggleOrientation(View view){

        int orientation = getResources().getConfiguration().orientation;

        if (orientation ==  Configuration.ORIENTATION_PORTRAIT) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    /**
     * Returns the last path segment for file URIs and the DISPLAY_NAME column of the first row for
     * content URIs. Any other scheme, or a query with no rows, gives an empty string, which the
     * caller skips.
     */
    private String getFileName() {
        String result = "";

        String scheme = getIntent().getData().getScheme();
        if (scheme.equals("file")) {
            result = getIntent().getData().getLastPathSegment();
        } else if (scheme.equals("content")) {
            Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                result = cursor.getString(idx);
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * locked is flipped rather than set, matching unlockControls, which flips it back. The four
     * bars become INVISIBLE, so they keep their layout space, and the unlock button is the only
     * control left showing.
     */
    private void lockControls(){

        locked = !locked;

        // hide controls

        ( (LinearLayout) findViewById(R.id.bottom_control)).setVisibility(View.INVISIBLE);

        ( (LinearLayout) findViewById(R.id.center_left_control)).setVisibility(View.INVISIBLE);

        ( (LinearLayout) findViewById(R.id.top_control)).setVisibility(View.INVISIBLE);

        ( (LinearLayout) findViewById(R.id.center_right_control)).setVisibility(View.INVISIBLE);

        //show unlock button
        unlockButton.setVisibility(View.VISIBLE);

        PlayerSettings.getInstance(getApplicationContext()).setLocked(true);

    }

    /**
     * Reverses lockControls: it shows the four bars again, hides the unlock button and saves the
     * unlocked state to PlayerSettings.
     */
    private void unlockControls(){

        locked = !locked;

        // show controls

        ( (LinearLayout) findViewById(R.id.bottom_control)).setVisibility(View.VISIBLE);

        ( (LinearLayout) findViewById(R.id.center_left_control)).setVisibility(View.VISIBLE);

        ( (LinearLayout) findViewById(R.id.top_control)).setVisibility(View.VISIBLE);

        ( (LinearLayout) findViewById(R.id.center_right_control)).setVisibility(View.VISIBLE);

        //hide unlock button
        unlockButton.setVisibility(View.INVISIBLE);

        PlayerSettings.getInstance(getApplicationContext()).setLocked(false);

    }

    private void setPortraitTitleWidth(){

        ViewGroup.LayoutParams param = titleView.getLayoutParams();
        // Integer division: a screenSize of 1080 gives a title 154 pixels wide.
        param.width = screenSize / 7;
        titleView.setLayoutParams(param);
    }

    private void setLandscapeTitleWidth(){
        ViewGroup.LayoutParams param = titleView.getLayoutParams();
        param.width = screenSize;
        titleView.setLayoutParams(param);
    }

    /**
     * Takes speed in percent. For example, 125 becomes 1.25f, which shows "1.25X" on the button
     * and "125" in the dialog, and is applied to the player and saved.
     */
    private void setPlaybackSpeed(int speed){

        speedDialogText.setText(Integer.toString(speed));

        float speed1 = speed / 100f;

        speedText.setText(String.format("%sX",speed1));

        speedParameters = new PlaybackParameters(speed1);
        player.setPlaybackParameters(speedParameters);

        PlayerSettings.getInstance(getApplicationContext()).setSpeed(speed1);

    }

    /**
     * Order matters here. The playlist and playing index go to Floating, and the current time is
     * read from the player, all before onBackPressed releases the player and sets the static
     * playlist to null.
     */
    private void openFloatingPlayer(){

        Floating.setPlaylist(playlist, position);
        Intent floatingService = new Intent(this, Floating.class);
        floatingService.putExtra("position", position);
        floatingService.putExtra("current", player.getCurrentPosition());
        startService(floatingService);
        onBackPressed();

    }


    /**
     * Below API 23, overlays need no runtime grant, so the floating player opens directly.
     * Otherwise the settings screen opens first and onActivityResult decides.
     */
    private void onPopupClick(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {

            startActivityForResult(
                    new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())),
                    2084);
        } else {

            openFloatingPlayer();

        }
    }

    private void showPlaylist(View view){

            playlistSheet.show();

    }

    /**
     * The system calls this instead of recreating the screen only when the activity declares that
     * it handles the change. The title width then follows the new orientation using the screenSize
     * from onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            setLandscapeTitleWidth();

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            setPortraitTitleWidth();

        }

    }

    @Override
    protected void onPause() {

        // Unlocking here means the controls are visible when the user returns.
        if(locked){
            //if controls lock then unlock
            unlockControls();
        }

        // Pauses without releasing, so playback can resume on the same player.
        player.setPlayWhenReady(false);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While the controls are locked, Back does nothing. That includes the back button, since
        // it calls this method.
        if(locked){
            return;
        }
        // Releasing here and clearing the static fields means the next launch starts from whatever
        // setPlaylist and the intent provide, not from this session's item and time.
        player.release();
        playerReleased = true;
        playlist = null;
        currentPosition = 0;
        position = 0;

        super.onBackPressed();
    }

    /**
     * Back has released the player already; any other way out (a finish, or the system ending the
     * screen) releases it here.
     */
    @Override
    protected void onDestroy() {
        if (!playerReleased) {
            player.release();
        }
        super.onDestroy();
    }
}
