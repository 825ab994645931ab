package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (not served on Maven Central). It keeps the state the
 * app reads and sets: the media items of the prepared source (one per window, concatenations
 * flattened), the current window and position, play/pause, repeat mode and speed. A seek reports a
 * position discontinuity to the listeners. It decodes nothing, so the position moves only by seeks.
 */
public class SimpleExoPlayer implements Player {

    private final List<MediaItem> mediaItems = new ArrayList<>();
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int windowIndex;
    private long positionMs;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        List<MediaItem> items = new ArrayList<>();
        addItems(mediaSource, items);
        mediaItems.clear();
        mediaItems.addAll(items);
        windowIndex = 0;
        positionMs = 0;
        // Goes straight to READY, or to ENDED when there are no windows; ExoPlayer loads
        // asynchronously, passing through BUFFERING and telling listeners of each state.
        playbackState = mediaItems.isEmpty() ? STATE_ENDED : STATE_READY;
    }

    private static void addItems(MediaSource mediaSource, List<MediaItem> items) {
        if (mediaSource instanceof ConcatenatingMediaSource) {
            ConcatenatingMediaSource concatenation = (ConcatenatingMediaSource) mediaSource;
            for (int i = 0; i < concatenation.getSize(); i++) {
                addItems(concatenation.getMediaSource(i), items);
            }
        } else {
            items.add(mediaSource.getMediaItem());
        }
    }

    public int getMediaItemCount() {
        return mediaItems.size();
    }

    public MediaItem getMediaItemAt(int index) {
        return mediaItems.get(index);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Listeners hear nothing of this change, though ExoPlayer reports it to them.
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Any window index is taken as given, unlike ExoPlayer, which throws
     * IllegalSeekPositionException for an index outside the timeline.
     */
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void release() {
        playbackState = STATE_IDLE;
        listeners.clear();
    }
}
