package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;

import java.util.List;

/**
 * Stand-in for ExoPlayer 2's TrackSelectionView (not served on Maven Central): keeps the options
 * and the renderer it was set up for. The stand-in player knows no tracks, so there is no track
 * row to show.
 */
public class TrackSelectionView extends LinearLayout {

    private boolean showDisableOption;
    private boolean allowMultipleOverrides;
    private boolean allowAdaptiveSelections;
    private MappedTrackInfo mappedTrackInfo;
    private int rendererIndex;
    private boolean isDisabled;
    private List<SelectionOverride> overrides;
    private TrackSelectionListener listener;

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
    }

    public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        this.allowMultipleOverrides = allowMultipleOverrides;
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
    }

    public void init(MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean isDisabled,
            List<SelectionOverride> overrides, TrackSelectionListener listener) {
        this.mappedTrackInfo = mappedTrackInfo;
        this.rendererIndex = rendererIndex;
        this.isDisabled = isDisabled;
        this.overrides = overrides;
        // The listener is only kept: with no rows to tap, onTrackSelectionChanged is never called,
        // whereas ExoPlayer's view calls it when the user changes a selection.
        this.listener = listener;
    }

    public interface TrackSelectionListener {

        void onTrackSelectionChanged(boolean isDisabled, List<SelectionOverride> overrides);
    }
}
