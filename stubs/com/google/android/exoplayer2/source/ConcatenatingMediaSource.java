package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2's ConcatenatingMediaSource (not served on Maven Central): the given
 * sources played one after another, one window each.
 */
public final class ConcatenatingMediaSource implements MediaSource {

    private static final MediaItem PLACEHOLDER_MEDIA_ITEM = MediaItem.fromUri(Uri.EMPTY);

    private final List<MediaSource> mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = new ArrayList<>(Arrays.asList(mediaSources));
    }

    public int getSize() {
        return mediaSources.size();
    }

    public MediaSource getMediaSource(int index) {
        return mediaSources.get(index);
    }

    @Override
    public MediaItem getMediaItem() {
        return PLACEHOLDER_MEDIA_ITEM;
    }
}
