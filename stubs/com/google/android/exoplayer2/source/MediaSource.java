package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

/**
 * Stand-in for ExoPlayer 2's MediaSource (not served on Maven Central): a source of media the
 * player prepares, known by its media item.
 */
public interface MediaSource {

    MediaItem getMediaItem();
}
