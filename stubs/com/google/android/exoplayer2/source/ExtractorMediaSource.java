package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (not served on Maven Central): the media of one
 * URI. Nothing is read or extracted.
 */
public final class ExtractorMediaSource implements MediaSource {

    private final MediaItem mediaItem;

    private ExtractorMediaSource(Uri uri) {
        this.mediaItem = MediaItem.fromUri(uri);
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            // The kept data source factory plays no part in the source built here.
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
