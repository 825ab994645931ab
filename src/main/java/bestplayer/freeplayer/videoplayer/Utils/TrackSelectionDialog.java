/*
 * Shows a dialog where the user picks audio, video and text tracks for a DefaultTrackSelector, and
 * writes the choices back when OK is pressed. newInstance reads the selector's current mapped
 * track info and parameters, then configure builds one TrackSelectionFragment per supported
 * renderer. Each fragment is stored in tabFragments under its renderer index, and its track type
 * goes into tabTrackTypes in the same order. Each fragment's TrackSelectionView reports user
 * changes into that fragment's isDisabled and overrides fields. OK runs the positive listener,
 * which reads those fields back through isRendererDisabled and getSelectionOverrides and sets new
 * parameters on the selector; the dialog is then dismissed and the dismiss listener runs.
 */
package bestplayer.freeplayer.videoplayer.Utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackSelectionDialog extends DialogFragment {
    /**
     * A SparseArray keeps its keys in ascending order, so valueAt(n) is the n-th supported
     * renderer, matching tabTrackTypes.get(n).
     */
    private final SparseArray<TrackSelectionFragment> tabFragments = new SparseArray<>();
    /**
     * Filled in ascending renderer index alongside tabFragments, so both collections line up
     * position by position.
     */
    private final ArrayList<Integer> tabTrackTypes = new ArrayList<>();
    private OnClickListener positiveClickListener;
    private OnDismissListener onDismissListener;
    private int titleId;

    public TrackSelectionDialog() {
        // The fields set by configure are not saved in a Bundle, so the instance is retained
        // across configuration changes to keep them.
        this.setRetainInstance(true);
    }

    /**
     * Gives false before the selector has mapped track info, or when no renderer has an audio,
     * video or text track; check this before newInstance, whose checkNotNull rejects missing track
     * info.
     */
    public static boolean isTrackSelectionAvailable(DefaultTrackSelector trackSelector) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && hasSupportedTracks(mappedTrackInfo);
    }

    /**
     * Stops at the first renderer that passes isRendererSupported, and gives false when there are
     * zero renderers.
     */
    public static boolean hasSupportedTracks(MappedTrackInfo mappedTrackInfo) {
        for(int i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
            if (isRendererSupported(mappedTrackInfo, i)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Use this instead of the bare constructor, which leaves the dialog unconfigured with no tabs.
     */
    public static TrackSelectionDialog newInstance(DefaultTrackSelector trackSelector, OnDismissListener onDismissListener) {
        MappedTrackInfo mappedTrackInfo = com.google.android.exoplayer2.util.Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
        // The OK handler builds on this snapshot, not on whatever parameters the selector holds
        // when OK is pressed.
        Parameters parameters = trackSelector.getParameters();
        OnClickListener positiveClickListener = (dialog, which) -> applyTrackSelection(parameters, mappedTrackInfo, trackSelectionDialog, trackSelector, dialog, which);
        // Adaptive selections are allowed and multiple overrides are not, so each tab is set up
        // for at most one override; applyTrackSelection applies only the first.
        trackSelectionDialog.configure(bestplayer.freeplayer.videoplayer.R.string.track_selection_title, mappedTrackInfo, parameters, true, false, positiveClickListener, onDismissListener);
        return trackSelectionDialog;
    }

    /**
     * Builds on the parameters captured at creation and writes back one setting per renderer. For
     * renderers without a tab, isRendererDisabled gives false and getSelectionOverrides gives an empty
     * list.
     */
    private static void applyTrackSelection(Parameters parameters, MappedTrackInfo mappedTrackInfo, TrackSelectionDialog trackSelectionDialog, DefaultTrackSelector trackSelector, DialogInterface dialog, int which) {
        ParametersBuilder parametersBuilder = parameters.buildUpon();

        for(int i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
            // Clearing first means a renderer the user set back to default ends with no override.
            // Writing the disabled flag for every index also re-enables any renderer that has no
            // tab.
            parametersBuilder.clearSelectionOverrides(i).setRendererDisabled(i, trackSelectionDialog.isRendererDisabled(i));
            List<SelectionOverride> overrides = trackSelectionDialog.getSelectionOverrides(i);
            if (!overrides.isEmpty()) {
                // The override is tied to this renderer's current track groups.
                parametersBuilder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), overrides.get(0));
            }
        }

        // The selector builds the final parameters from the builder.
        trackSelector.setParameters(parametersBuilder);
    }

    /**
     * Must run before the dialog is shown. Example: renderers 0 (type 2), 1 (type 1) and 2 (type
     * 3), each with tracks, plus a fourth renderer of some other type, give tabs keyed 0, 1 and 2
     * with tabTrackTypes [2, 1, 3], and no tab for the fourth.
     */
    private void configure(int titleId, MappedTrackInfo mappedTrackInfo, Parameters parameters, boolean allowAdaptiveSelections, boolean allowMultipleOverrides, OnClickListener onClickListener, OnDismissListener onDismissListener) {
        this.titleId = titleId;
        this.positiveClickListener = onClickListener;
        this.onDismissListener = onDismissListener;

        // Only renderers with audio, video or text tracks get a tab.
        for(int i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
            if (isRendererSupported(mappedTrackInfo, i)) {
                int rendererType = mappedTrackInfo.getRendererType(i);
                com.google.android.exoplayer2.source.TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                // Null when the snapshot holds no override for these track groups; setup turns
                // null into an empty list.
                DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(i, trackGroups);
                TrackSelectionFragment trackSelectionFragment = new TrackSelectionFragment();
                // The fragment starts from the renderer's current disabled flag and override, so
                // the dialog opens showing the active selection.
                trackSelectionFragment.setup(mappedTrackInfo, i, parameters.getRendererDisabled(i), override, allowAdaptiveSelections, allowMultipleOverrides);
                this.tabFragments.put(i, trackSelectionFragment);
                this.tabTrackTypes.add(rendererType);
            }
        }
    }

    // Returns whether the renderer at the given index is disabled.
    public boolean isRendererDisabled(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = this.tabFragments.get(rendererIndex);
        return trackSelectionFragment != null && trackSelectionFragment.isDisabled;
    }

    public List<SelectionOverride> getSelectionOverrides(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = this.tabFragments.get(rendererIndex);
        // Returns the fragment's own list, whether from setup or from the view's latest report,
        // not a copy.
        return trackSelectionFragment == null ? Collections.emptyList() : trackSelectionFragment.overrides;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(this.requireContext(), bestplayer.freeplayer.videoplayer.R.style.TrackSelectionDialogThemeOverlay);

        // If setting the title from the resource id throws, a fixed English title is used instead.
        try {
            dialog.setTitle(this.titleId);
        } catch (Exception e) {
            dialog.setTitle("Select tracks");
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Any exception from the listener, including a NullPointerException when none was given,
        // is caught so that dismissal still completes.
        try {
            this.onDismissListener.onDismiss(dialogInterface);
        }catch (Exception e){
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(bestplayer.freeplayer.videoplayer.R.layout.track_selection_dialog, container, false);
        TabLayout tabLayout = rootView.findViewById(bestplayer.freeplayer.videoplayer.R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = rootView.findViewById(bestplayer.freeplayer.videoplayer.R.id.track_selection_dialog_view_pager);
        Button cancelButton = rootView.findViewById(bestplayer.freeplayer.videoplayer.R.id.track_selection_dialog_cancel_button);
        Button okButton = rootView.findViewById(bestplayer.freeplayer.videoplayer.R.id.track_selection_dialog_ok_button);
        // The tab pages are fragments nested in this dialog fragment, so they go through the child
        // fragment manager.
        viewPager.setAdapter(new TrackSelectionDialog.TrackPagerAdapter(this.getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // With zero or one tab there is nothing to switch between, so the tab strip is hidden.
        tabLayout.setVisibility(this.tabFragments.size() <= 1 ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener((v) -> {
            this.onCancelButtonClick(v);
        });
        okButton.setOnClickListener((v) -> {
            this.onOkButtonClick(v);
        });
        return rootView;
    }

    private void onCancelButtonClick(View view) {
        this.dismiss();
    }

    private void onOkButtonClick(View view) {
        try {
            // The selection is applied before dismiss, so the selector is updated by the time the
            // dismiss listener runs; any exception here is caught and the dialog still closes.
            this.positiveClickListener.onClick(this.getDialog(), DialogInterface.BUTTON_POSITIVE);
        }catch (Exception e){
        }

        this.dismiss();
    }

    /**
     * A renderer qualifies only if it has at least one track group and its type is 1, 2 or 3, the
     * audio, video and text types named in getTrackTypeName.
     */
    private static boolean isRendererSupported(MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        if (mappedTrackInfo.getTrackGroups(rendererIndex).length == 0) {
            return false;
        } else {
            return isTrackType(mappedTrackInfo.getRendererType(rendererIndex));
        }
    }

    /**
     * Supplies tab titles. Any other type throws IllegalArgumentException, but configure never
     * adds one because isRendererSupported gates every tab.
     */
    private static String getTrackTypeName(Resources resources, int trackType) {
        switch(trackType) {
            case 1:
                return resources.getString(bestplayer.freeplayer.videoplayer.R.string.exo_track_selection_title_audio);
            case 2:
                return resources.getString(bestplayer.freeplayer.videoplayer.R.string.exo_track_selection_title_video);
            case 3:
                return resources.getString(bestplayer.freeplayer.videoplayer.R.string.exo_track_selection_title_text);
            default:
                throw new IllegalArgumentException();
        }
    }

    private static boolean isTrackType(int trackType) {
        switch(trackType) {
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each page holds one renderer's disabled flag and override list. The view updates them
     * through onTrackSelectionChanged, and the dialog reads the package-visible fields back on OK.
     */
    public static final class TrackSelectionFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
        boolean isDisabled;
        List<SelectionOverride> overrides;
        private MappedTrackInfo mappedTrackInfo;
        private int rendererIndex;
        private boolean allowAdaptiveSelections;
        private boolean allowMultipleOverrides;

        public TrackSelectionFragment() {
            // setup's values are not saved in a Bundle, so the retained instance is what keeps
            // them across recreation.
            this.setRetainInstance(true);
        }

        public void setup(MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean isDisabled, SelectionOverride override, boolean allowAdaptiveSelections, boolean allowMultipleOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.isDisabled = isDisabled;
            // A single starting override becomes a one-element immutable list; none becomes an
            // empty list.
            this.overrides = override == null ? Collections.emptyList() : Collections.singletonList(override);
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = null;
            // If inflating or initialising throws, null is returned and this page has no view.
            try {
                rootView = inflater.inflate(bestplayer.freeplayer.videoplayer.R.layout.exo_track_selection_dialog, container, false);
                TrackSelectionView trackSelectionView = rootView.findViewById(bestplayer.freeplayer.videoplayer.R.id.exo_track_selection_view);
                // The disable option lets the user turn the renderer off, which comes back as
                // isDisabled.
                trackSelectionView.setShowDisableOption(true);
                trackSelectionView.setAllowMultipleOverrides(this.allowMultipleOverrides);
                trackSelectionView.setAllowAdaptiveSelections(this.allowAdaptiveSelections);
                trackSelectionView.init(this.mappedTrackInfo, this.rendererIndex, this.isDisabled, this.overrides, this);
            }catch(Exception e){}
            return rootView;
        }

        @Override
        public void onTrackSelectionChanged(boolean isDisabled, List<SelectionOverride> overrides) {
            this.isDisabled = isDisabled;
            this.overrides = overrides;
        }
    }

    private final class TrackPagerAdapter extends FragmentPagerAdapter {
        public TrackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // The argument is a page position, not a renderer index; positions map to renderers in
            // ascending key order.
            return TrackSelectionDialog.this.tabFragments.valueAt(index);
        }

        @Override
        public int getCount() {
            return TrackSelectionDialog.this.tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Works because tabTrackTypes is in the same order as tabFragments' positions.
            return TrackSelectionDialog.getTrackTypeName(TrackSelectionDialog.this.getResources(), TrackSelectionDialog.this.tabTrackTypes.get(position));
        }
    }
}
