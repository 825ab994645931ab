package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer 2's PlayerView (not served on Maven Central). The video frame stays empty
 * (nothing is decoded). The views the layout puts inside it are its controller: showController and
 * hideController show and hide them.
 */
public class PlayerView extends FrameLayout {

    private Player player;
    private int resizeMode;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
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
            // Hidden children keep their layout space as INVISIBLE, while ExoPlayer's controller
            // view goes GONE when hidden.
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }
}
