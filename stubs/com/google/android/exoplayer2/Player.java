package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's Player interface (not served on Maven Central): the play/pause state,
 * the listener of position discontinuities, and the playback state and repeat mode constants.
 */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    int DISCONTINUITY_REASON_SEEK = 1;

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    interface EventListener {

        default void onPositionDiscontinuity(int reason) {
        }
    }
}
