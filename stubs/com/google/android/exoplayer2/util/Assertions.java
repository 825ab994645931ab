package com.google.android.exoplayer2.util;

/**
 * Stand-in for ExoPlayer 2's Assertions (not served on Maven Central).
 */
public final class Assertions {

    private Assertions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
