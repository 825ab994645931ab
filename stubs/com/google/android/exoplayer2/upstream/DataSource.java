package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's DataSource (not served on Maven Central): only its Factory type.
 */
public interface DataSource {

    interface Factory {
    }
}
