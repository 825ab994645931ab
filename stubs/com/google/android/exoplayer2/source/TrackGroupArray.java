package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2's TrackGroupArray (not served on Maven Central): the track groups of a
 * renderer. The stand-in player knows no tracks, so every array is empty.
 */
public final class TrackGroupArray {

    public final int length;

    /**
     * Equality is identity here, while ExoPlayer's TrackGroupArray compares by content, so an
     * override lookup needs the same instance that was used to set it.
     */
    public TrackGroupArray() {
        this.length = 0;
    }
}
