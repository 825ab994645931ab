package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2's TrackSelector (not served on Maven Central): the type the player
 * factory takes.
 */
public abstract class TrackSelector {
}
