package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's PlaybackParameters (not served on Maven Central): the playback speed.
 */
public final class PlaybackParameters {

    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;

    /**
     * This stub does not check that speed is positive, unlike ExoPlayer, which rejects zero or
     * less.
     */
    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
