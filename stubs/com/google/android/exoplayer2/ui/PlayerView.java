package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer 2's PlayerView (not served on Maven Central). The video frame stays empty
 * (nothing is decoded). The views the layout puts inside it are its controller: showController and
 * hideController show and hide them, and the exo_play and exo_pause buttons among them start and
 * pause the player, each shown when it applies.
 */
public class PlayerView extends FrameLayout {

    private Player player;
    private int resizeMode;
    private View playButton;
    private View pauseButton;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = findViewById(getResources().getIdentifier("exo_play", "id", getContext().getPackageName()));
        pauseButton = findViewById(getResources().getIdentifier("exo_pause", "id", getContext().getPackageName()));
        if (playButton != null) {
            playButton.setOnClickListener(v -> {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            });
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(v -> {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            });
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (PlayerView.this.player == player) {
                    updatePlayPauseButtons();
                }
            }
        });
        updatePlayPauseButtons();
    }

    public Player getPlayer() {
        return player;
    }

    private void updatePlayPauseButtons() {
        boolean playing = player != null && player.getPlayWhenReady();
        if (playButton != null) {
            playButton.setVisibility(playing ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? VISIBLE : GONE);
        }
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void showController() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void hideController() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }
}
