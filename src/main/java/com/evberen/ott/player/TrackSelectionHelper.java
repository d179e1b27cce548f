/*
 * Builds bottom-anchored dialogs that let the viewer pick a video quality, an audio language or a
 * subtitle track for an ExoPlayer DefaultTrackSelector, and applies each pick as a
 * renderer-disabled flag plus a selection override. showSelectionDialog and
 * showSelectionCustomDialog capture the renderer's track groups, adaptive flags and current
 * override into fields, then call buildView. buildView inflates one row per choice: video rows
 * come from the fragment's quality bands via buildTrackOrder, and audio or subtitle rows are named
 * through the language filter list. updateViews then ticks the current row. The View onClick
 * handler turns a tapped row into an override, pushes the shared Parameters builder to
 * trackSelector, logs events and dismisses the dialog. setDefaultAudioLanguage and enableCC apply
 * stored language choices without a dialog, so they share override, isDisabled, selector and
 * trackGroups with the dialog path.
 */
package com.evberen.ott.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Helper class for displaying track selection dialogs.
 */
public final class TrackSelectionHelper implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Activity from the constructor; used for resources and colours. It is separate from the
     * activity field, which the show methods replace on every call.
     */
    private  Activity mActivity;
    /**
     * Selector whose parameters are read and written; each show method replaces it with the one
     * passed in.
     */
    private  DefaultTrackSelector trackSelector;
    /**
     * Activity passed to the latest show call; header click listeners reopen dialogs against it,
     * and buildView reads its orientation and colours.
     */
    private Activity activity;
    /**
     * Mapped track info captured when a dialog opens; buildView asks it whether each audio or
     * subtitle track is FORMAT_HANDLED.
     */
    private  MappingTrackSelector.MappedTrackInfo trackInfo;
    /**
     * Shared Parameters builder that every path mutates and then passes to
     * trackSelector.setParameters; a show call rebuilds it from the current parameters whenever
     * trackGroups is non-null.
     */
    private  DefaultTrackSelector.Parameters.Builder selector;
    /**
     * Snapshot of the selector parameters that the current builder and isDisabled/override were
     * taken from.
     */
    private  DefaultTrackSelector.Parameters selectorParameters;
    /**
     * Source of videoQualityList, list_bitrates and videoQualityName; the View click handler reads
     * it directly, so a show method or enableCC must have set it first.
     */
    private ExoPlayerFragment exoPlayerFragment;

    /**
     * Inflated anew by every buildView; onClick tells the "Auto" and "Off" rows apart from track
     * rows by comparing view identity with these fields.
     */
    private  View defaultView, disableView;
    /**
     * Only assigned when a build finds both supported and adaptive tracks; updateViews skips it
     * while it is null.
     */
    private  CheckedTextView enableRandomAdaptationView;
    /**
     * Row text views indexed [groupIndex][trackIndex]: video rows in the first array and audio or
     * subtitle rows in the second, so updateViews can tick the matching row.
     */
    private  TextView[][] videoQualityTrackViews, audioSubtitleTrackView;

    /**
     * Renderer the open dialog edits. The header listeners pass 0 for "VIDEO QUALITY", 1 for
     * "AUDIO" and 2 for "SUBTITLES", and every branch below relies on that mapping.
     */
    private  int rendererIndex;
    /**
     * Track groups of the renderer being edited; setDefaultAudioLanguage overwrites it with the
     * audio groups whenever its scan runs.
     */
    private  TrackGroupArray trackGroups;
    /**
     * Per-group flag: true only if a factory exists, the renderer supports some adaptation for the
     * group, and the group holds more than one track.
     */
    private  boolean[] trackGroupsAdaptive;

    /**
     * Mirrors the renderer-disabled flag that is written into selector; buildView forces it to
     * true once the rows are built.
     */
    private  boolean isDisabled;
    /**
     * Current selection override for rendererIndex; null means no override, so the selector
     * chooses the track itself.
     */
    private  DefaultTrackSelector.SelectionOverride override;

    /**
     * Only tested for null when the adaptive flags are computed.
     */
    private final ExoTrackSelection.Factory adaptiveVideoTrackSelectionFactory;
     /**
      * Hold the most recently inflated row text views; buildView reassigns them for each row.
      */
     public TextView checkedTextView, langcheckedTextView, disable_checkedTextView, deafult_checkedTextView;
    /**
     * The single open dialog; each show call dismisses the previous one before creating a new one.
     */
    public  Dialog mDialog;
    /**
     * Context used to resolve dimension resources and the language filter preference manager.
     */
    public Context mContext;

    /**
     * Group and track of the last audio track applied by setDefaultAudioLanguage or by a tapped
     * row; buildView's default-audio branch reuses them.
     */
    public    int trackIndexNew = 0, groupIndexNew = 0;

    /**
     * Guards against repeating automatic picks. captionsTrackSelected stops enableCC and the
     * caption branch of buildView once a subtitle has been applied, and disableCC clears it.
     */
    public boolean videoTrackSelected = false, audioTrackSelected = false, captionsTrackSelected = false;
    /**
     * Language code used to choose the audio track; filled by setDefaultAudioLanguage or, while no
     * audio choice exists, from the first audio format.
     */
    private String defaultAudioLanguage = "";
    /**
     * Stays null until setDefaultCaptionsLanguage or enableCC supplies a code; buildView and
     * enableCC only match subtitle tracks against it when it is non-empty.
     */
    private String defaultCaptionsLanguage;
    /**
     * Label of the audio format last applied; updateViews ticks the audio row whose text equals
     * it.
     */
    private String selectedAudioLanguage = "";
    /**
     * Set when a video dialog is built before any row has been tapped.
     */
    public boolean enabledBitrateFeature = false;
    /**
     * Names already listed in the current build; audio and subtitle rows use it to show each name
     * once, and it is cleared after the video section.
     */
    private List<String> selectedQualityTracksToShow = new ArrayList<>();

    /**
     * Code-to-title entries loaded by getLangugagesList; they turn codes such as a track's
     * language into display titles.
     */
    public   List<Filter.FilterItem> languageList = new ArrayList<>();

    /**
     * Set while a track's raw bitrate is scanned against list_bitrates; a match keeps the track
     * out of some quality bands.
     */
    private boolean is_unsupported;

    /**
     * Previous audio language code and quality name, reported next to the new value in change
     * events.
     */
    private String oldAudioLanguage = "", oldVideoBitrate = "";

    /**
     * Track indices parallel to trackList in buildView; cleared before each video build because
     * the same list is reused.
     */
    public ArrayList<Integer> trackIndexList = new ArrayList<Integer>();

    public  int paddingLeft;

    /**
     * Display title of the quality chosen in the video dialog; the default row clears it, and
     * updateViews ticks the row whose text equals it.
     */
    private String newSelectedText = "";
     /**
      * Subtitle languages applied by enableCC during one pass; an empty list makes it return
      * false, and it is cleared when it returns true.
      */
     public List<String> isLangAdded = new ArrayList<>();

    /**
     * Set by any tap in a dialog and never cleared here, so enabledBitrateFeature is only raised
     * by video builds before the first tap.
     */
    public boolean TrackSelected = false;
    /**
     * Counts visible audio or subtitle rows so that only the first one gets top padding; reset to
     * 0 at the end of buildView.
     */
    private int count = 0;
    /**
     * True once setDefaultAudioLanguage has matched a track. Nothing in this class resets it, so
     * afterwards buildView stops taking the default from the first audio format.
     */
    public boolean AudioTrackSelected = false;

    /**
     * @param trackSelector The track selector.
     * @param adaptiveVideoTrackSelectionFactory A factory for adaptive video {@link ExoTrackSelection}s.
     */
    public TrackSelectionHelper(
            Activity activity,
            DefaultTrackSelector trackSelector,
            ExoTrackSelection.Factory adaptiveVideoTrackSelectionFactory, Context mContext) {
        // Takes the builder from the selector's current parameters right away, so disableCC,
        // enableCC and setDefaultAudioLanguage can run before any dialog has been opened.
        mActivity = activity;
        this.trackSelector = trackSelector;
        selectorParameters = trackSelector.getParameters();
        selector = trackSelector.getParameters().buildUpon();
        this.adaptiveVideoTrackSelectionFactory = adaptiveVideoTrackSelectionFactory;
        this.mContext = mContext;
        audioTrackSelected = false;
    }

    /**
     * Converts the format bitrate into the unit the quality bands use and maps it to a band title.
     * For example, 2,500,000 becomes round(2.5 × 1024) = 2560, which getVideoQualityName then
     * places in its band.
     */
    private static String buildBitrateString(Format format, ExoPlayerFragment exoPlayerFragment) {
        int bitrate = format.bitrate;
        // Format.NO_VALUE maps to 0, and 0 produces an empty name, which buildTrackNameNew turns
        // into "unknown".
        int bitrateInKbps =
                bitrate == Format.NO_VALUE ?
                0 :Math.round(bitrate / 1000000f * 1024);
        CustomLog.e("TrackSelectionHelper","bitrate : "+bitrateInKbps);
        return bitrateInKbps == 0 ? "" :
                getVideoQualityName(bitrateInKbps, exoPlayerFragment);
    }

    /**
     * Resolves a display name for an audio or subtitle format. The label and language are each
     * treated as blank when empty or "und", and the first list entry whose code matches either one
     * supplies the title.
     */
    private String buildLanguageString(Format format) {
        String language;
        String labelLanguage;

        if (!TextUtils.isEmpty(format.label) && !"und".equals(format.label)) {
            labelLanguage = format.label;
        } else {
            labelLanguage = "";
        }

        if (!TextUtils.isEmpty(format.language) && !"und".equals(format.language)) {
            language = format.language;
        } else {
            language = "";
        }

        // Codes are trimmed and compared ignoring case, so an entry coded "EN " matches a track
        // language "en". The language is tested before the label for each entry, but the first
        // entry in list order that matches either one wins.
        if (languageList != null) {
            for (Filter.FilterItem langItem : languageList) {
                CustomLog.e("langCode", " " + language + "  /  " + langItem.getCode());
                if (langItem.getCode() != null && langItem.getCode().trim().toLowerCase().equalsIgnoreCase(language.trim().toLowerCase())) {
                    return langItem.getTitle();
                } else if (langItem.getCode() != null && langItem.getCode().trim().toLowerCase().equalsIgnoreCase(labelLanguage.trim().toLowerCase())) {
                    return langItem.getTitle();
                }
            }
        }

        // With no matching entry the raw language code is returned, which may be empty.
        return language;
    }

    /**
     * Produces the text shown on a row: the bitrate band title for video formats, and the language
     * name for audio and every other type.
     */
    private String buildTrackNameNew(Format format, ExoPlayerFragment exoPlayerFragment) {
        String trackName = null;
        // A null format or a null fragment yields an empty name.
        if (format != null && exoPlayerFragment != null) {
            if (MimeTypes.isVideo(format.sampleMimeType)) {
                trackName = buildBitrateString(format, exoPlayerFragment);
            } else if (MimeTypes.isAudio(format.sampleMimeType)) {
                trackName = buildLanguageString(format);
            } else {
                trackName = buildLanguageString(format);
            }
        } else {
            trackName = "";
        }

        // An empty name becomes "unknown", which buildView uses as a marker to hide the row.
        if (trackName.length() == 0) {
            trackName = "unknown";
        }
        return trackName;
    }


    /**
     * Fills three parallel lists (title, group, track) plus three maps keyed by band title (best
     * track, its group, its converted bitrate) from the fragment's quality bands. A title may be
     * appended more than once, and buildView uses the maps to pick the final track for each title.
     */
    private void buildTrackOrder(ArrayList<String> trackList, ArrayList<Integer> trackGroupIndex, ArrayList<Integer> trackIndexList, TrackGroupArray trackGroupArray,
                                 ExoPlayerFragment exoPlayerFragment, HashMap<String , Integer> selectedTrackIndex, HashMap<String , Integer> selectedTrackBitrates, HashMap<String ,Integer> seletedTrackIndexGroup){
        if(exoPlayerFragment != null){
            List<VideoQualitySetting> videoQualityList = exoPlayerFragment.videoQualityList;
            if (videoQualityList != null) {
                int videoQualityListSize = videoQualityList.size();
                if (videoQualityListSize > 0) {
                    // Finds the largest band maximum; with >=, a tie keeps the later band. Only a
                    // band whose maximum reaches this value can take tracks above its own maximum.
                    Integer maxbitRate = 0;
                    for (int i = 0; i < videoQualityListSize; i++) {
                        Integer maxBitRate = videoQualityList.get(i).getMaxBitRate();
                        if (maxBitRate.intValue() >= maxbitRate.intValue()) {
                            maxbitRate = maxBitRate;
                        }
                    }

                    // Visits bands in list order, and within each band every group and track, so
                    // the same track can be claimed by several bands.
                    for (int i = 0; i < videoQualityListSize; i++) {
                        Integer minBitRate = videoQualityList.get(i).getMinBitRate();
                        Integer maxBitRate = videoQualityList.get(i).getMaxBitRate();

                        for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
                            TrackGroup trackGroup = trackGroupArray.get(groupIndex);
                            boolean groupIsAdaptive = trackGroupsAdaptive[groupIndex];

                            // Reallocates the row array of this group on every band pass;
                            // buildView fills it afterwards.
                            videoQualityTrackViews[groupIndex] = new TextView[trackGroup.length];
                            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                                // Bands with a null bound take no tracks.
                                if (minBitRate == null || maxBitRate == null) {
                                    continue;
                                }

                                Format format = trackGroup.getFormat(trackIndex);

                                if (MimeTypes.isVideo(format.sampleMimeType)) {
                                    // Same conversion as buildBitrateString: 4,000,000 bits per
                                    // second becomes round(4.0 × 1024) = 4096.
                                    int bitrate = format.bitrate;
                                    int bitrateInKbps =
                                            bitrate == Format.NO_VALUE ?
                                                    0 : Math.round(bitrate / 1000000f * 1024);

                                    // Top band: a track above its maximum is recorded under it
                                    // unconditionally. Say bands run 0–1000 and 1000–3000; a track
                                    // of 3584 exceeds 3000 and is filed under the second band.
                                    if (maxBitRate >= maxbitRate && bitrateInKbps > maxBitRate) {

                                        if(selectedTrackBitrates != null) {

                                            selectedTrackIndex.put(videoQualityList.get(i).getDisplayTitle(), trackIndex);
                                            seletedTrackIndexGroup.put(videoQualityList.get(i).getDisplayTitle(), groupIndex);
                                            selectedTrackBitrates.put(videoQualityList.get(i).getDisplayTitle(), bitrateInKbps);

                                            trackList.add(videoQualityList.get(i).getDisplayTitle());
                                            trackGroupIndex.add(groupIndex);
                                            trackIndexList.add(trackIndex);
                                            // Each break ends the scan of the current group for
                                            // this band, so one band records at most one track per
                                            // group in these branches.
                                            break;
                                        }
                                    } else {

                                        // Both bounds are exclusive here, so in the example above
                                        // a track of exactly 1000 or exactly 3000 matches neither
                                        // band in this branch.
                                        if ((minBitRate < bitrateInKbps && bitrateInKbps < maxBitRate)) {

                                            // A title seen before can only be replaced by a faster
                                            // track that is not listed in list_bitrates.
                                            if (trackList.contains(videoQualityList.get(i).getDisplayTitle())) {

                                                // Entries of -1 are skipped. The flag ends true only
                                                // if an entry equals the raw bitrate; when the list
                                                // is null or empty it keeps the value from an
                                                // earlier scan.
                                                if(exoPlayerFragment.list_bitrates != null && exoPlayerFragment.list_bitrates.size() > 0){
                                                    for(int j = 0 ; j < exoPlayerFragment.list_bitrates.size(); j++){
                                                        is_unsupported = false;
                                                        if(exoPlayerFragment.list_bitrates.get(j) != -1) {
                                                            if (exoPlayerFragment.list_bitrates.get(j).compareTo(format.bitrate) == 0) {
                                                                is_unsupported = true;
                                                                break;
                                                            } else {
                                                                is_unsupported = false;
                                                            }
                                                        }
                                                    }
                                                }

                                                // Replaces the recorded track only if it is faster.
                                                // For example, a recorded 1500 loses to 2048 but
                                                // stays over 1200.
                                                if (selectedTrackBitrates != null && selectedTrackBitrates.size() > 0
                                                        && selectedTrackBitrates.get(videoQualityList.get(i).getDisplayTitle()) < bitrateInKbps
                                                        && !is_unsupported) {

                                                    selectedTrackIndex.put(videoQualityList.get(i).getDisplayTitle(), trackIndex);
                                                    seletedTrackIndexGroup.put(videoQualityList.get(i).getDisplayTitle(), groupIndex);
                                                    selectedTrackBitrates.put(videoQualityList.get(i).getDisplayTitle(), bitrateInKbps);
                                                    trackList.add(videoQualityList.get(i).getDisplayTitle());

                                                    trackGroupIndex.add(groupIndex);
                                                    trackIndexList.add(trackIndex);

                                                    break;
                                                }

                                                // When the track does not replace the recorded one,
                                                // the title is appended again, but the maps keep the
                                                // earlier track.
                                                trackList.add(videoQualityList.get(i).getDisplayTitle());
                                                trackGroupIndex.add(groupIndex);
                                                trackIndexList.add(trackIndex);

                                                break;

                                            } else {

                                                // First track to fall inside this band: it becomes
                                                // the band's entry.
                                                selectedTrackIndex.put(videoQualityList.get(i).getDisplayTitle(), trackIndex);
                                                seletedTrackIndexGroup.put(videoQualityList.get(i).getDisplayTitle(), groupIndex);
                                                selectedTrackBitrates.put(videoQualityList.get(i).getDisplayTitle(), bitrateInKbps);
                                                trackList.add(videoQualityList.get(i).getDisplayTitle());

                                                trackGroupIndex.add(groupIndex);
                                                trackIndexList.add(trackIndex);
                                                break;
                                            }

                                        } else if (videoQualityList.get(i).getCode() != null && videoQualityList.get(i).getCode().equalsIgnoreCase("better")) {

                                            // Reached only for a band whose code is "better" and a
                                            // track outside its range; the track is first checked
                                            // against list_bitrates just as above.
                                            if(exoPlayerFragment.list_bitrates != null && exoPlayerFragment.list_bitrates.size() > 0){
                                                for(int j = 0 ; j < exoPlayerFragment.list_bitrates.size(); j++){
                                                   is_unsupported = false;
                                                    if(exoPlayerFragment.list_bitrates.get(j) != -1) {
                                                        if (exoPlayerFragment.list_bitrates.get(j).compareTo(format.bitrate) == 0) {
                                                            is_unsupported = true;
                                                            break;
                                                        } else {
                                                            is_unsupported = false;
                                                        }
                                                    }
                                                }
                                            }

                                            // Takes a track above both bounds of the "better"
                                            // band, but only once some band has already been
                                            // recorded. There is no break here, so every such
                                            // track in the group overwrites the entry and appends
                                            // the title again.
                                            if (minBitRate < bitrateInKbps && maxBitRate < bitrateInKbps
                                                    && selectedTrackBitrates != null && selectedTrackBitrates.size() > 0) {

                                                if (videoQualityList.get(i) != null && !TextUtils.isEmpty(videoQualityList.get(i).getDisplayTitle())) {

                                                    if(!is_unsupported) {

                                                        selectedTrackIndex.put(videoQualityList.get(i).getDisplayTitle(), trackIndex);
                                                        seletedTrackIndexGroup.put(videoQualityList.get(i).getDisplayTitle(), groupIndex);
                                                        selectedTrackBitrates.put(videoQualityList.get(i).getDisplayTitle(), bitrateInKbps);
                                                        trackList.add(videoQualityList.get(i).getDisplayTitle());

                                                        trackGroupIndex.add(groupIndex);
                                                        trackIndexList.add(trackIndex);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Inflates the dialog body for one renderer type and fills it with rows. Video rows come from
     * buildTrackOrder, and audio or subtitle rows come from every track in every group. As side
     * effects it may change override and selector, and when the preference allows it, it pushes a
     * default subtitle pick. It then sets isDisabled and refreshes the ticks through updateViews.
     */
    @SuppressLint({"InflateParams", "ResourceAsColor"})
    private View buildView(LayoutInflater inflater, Context context, int type, boolean audio, boolean text) {
        // Set the track view parent.
        View dialogView = inflater.inflate(R.layout.track_selection, null);
        dialogView.setBackground(context.getResources().getDrawable(R.drawable.trackselector_bg));

        ViewGroup root = dialogView.findViewById(R.id.root);

        TextView videoTextView = dialogView.findViewById(R.id.dialog_title);
        TextView audioTextView = dialogView.findViewById(R.id.audio_title);
        TextView subtitleTextView = dialogView.findViewById(R.id.caption_title);

        View audioView = dialogView.findViewById(R.id.audio_view);
        View captionView = dialogView.findViewById(R.id.caption_view);

        // Both branches hide the audio header, whatever the flag; the subtitle block below does
        // the same, so for types 0 to 2 all three headers end up GONE.
        if (audio) {
            audioTextView.setSelected(false);
            audioTextView.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
        } else {
            audioTextView.setSelected(false);
            audioTextView.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
        }

        if (text) {
            subtitleTextView.setSelected(false);
            subtitleTextView.setVisibility(View.GONE);
            captionView.setVisibility(View.GONE);

        } else {
            subtitleTextView.setSelected(false);
            subtitleTextView.setVisibility(View.GONE);
            captionView.setVisibility(View.GONE);
        }

        // The selected state and white text mark which header belongs to the active type, even
        // though the header itself is hidden.
        switch (type) {
            case 0:
                videoTextView.setSelected(true);
                audioTextView.setSelected(false);
                subtitleTextView.setSelected(false);
                videoTextView.setTextColor(Color.parseColor("#FFFFFF"));

                audioView.setVisibility(View.GONE);

                captionView.setVisibility(View.GONE);

                audioTextView.setVisibility(View.GONE);
                subtitleTextView.setVisibility(View.GONE);
                videoTextView.setVisibility(View.GONE);
                break;
            case 1:
                // The audio header is only highlighted when the audio renderer offers more than
                // one group.
                if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null
                        && trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1) != null
                        && trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).length > 1) {
                    audioTextView.setSelected(true);
                    videoTextView.setSelected(false);
                    subtitleTextView.setSelected(false);

                    audioTextView.setTextColor(Color.parseColor("#FFFFFF"));

                    audioView.setVisibility(View.GONE);
                    audioTextView.setVisibility(View.GONE);

                } else {
                    audioTextView.setVisibility(View.GONE);
                    audioView.setVisibility(View.GONE);
                    audioTextView.setSelected(false);

                }

                captionView.setVisibility(View.GONE);

                videoTextView.setVisibility(View.GONE);
                break;
            case 2:
                // The subtitle header is highlighted only when subtitle groups exist and the
                // caller passed text; otherwise the audio header is marked selected.
                if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null
                        && trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2) != null
                        && trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2).length > 0 && text) {
                    subtitleTextView.setSelected(true);
                    audioTextView.setSelected(false);

                    subtitleTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    captionView.setVisibility(View.GONE);
                } else {
                    audioTextView.setSelected(true);
                    subtitleTextView.setVisibility(View.GONE);
                    captionView.setVisibility(View.GONE);
                    audioView.setVisibility(View.GONE);
                    audioTextView.setVisibility(View.GONE);

                    subtitleTextView.setSelected(false);
                }

                videoTextView.setSelected(false);

                videoTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Header taps reopen the dialog for another renderer and then size it again: a fixed width
        // in landscape, full width in portrait.
        videoTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSelectionDialog(activity, exoPlayerFragment, "VIDEO QUALITY", trackSelector, 0, true);

                int width = mActivity.getResources().getDisplayMetrics().widthPixels;
                int height = mActivity.getResources().getDisplayMetrics().heightPixels;

                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    mDialog.getWindow().setLayout(((int) mContext.getResources().getDimension(R.dimen._320sdp)), WindowManager.LayoutParams.WRAP_CONTENT);

                } else {
                    mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }

            }
        });

        audioTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showSelectionDialog(activity, exoPlayerFragment, "AUDIO", trackSelector, 1, true);

                int width = mActivity.getResources().getDisplayMetrics().widthPixels;
                int height = mActivity.getResources().getDisplayMetrics().heightPixels;

                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mDialog.getWindow().setLayout(((int) mContext.getResources().getDimension(R.dimen._320sdp)), WindowManager.LayoutParams.WRAP_CONTENT);

                } else {
                    mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }

            }
        });

        subtitleTextView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                showSelectionDialog(activity, exoPlayerFragment, "SUBTITLES", trackSelector, 2, true);

                int width = mActivity.getResources().getDisplayMetrics().widthPixels;

                int height = mActivity.getResources().getDisplayMetrics().heightPixels;
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    mDialog.getWindow().setLayout(((int) mContext.getResources().getDimension(R.dimen._320sdp)), WindowManager.LayoutParams.WRAP_CONTENT);

                } else {
                    mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }

            }
        });

        // Margin taken from resources and exposed as paddingLeft.
        paddingLeft = (int) context.getResources().getDimension(R.dimen.screen_content_margin);

        // View for default selection.
        defaultView = inflater.inflate(R.layout.trackselector_defaultview, root, false);
        // The default row is always inflated, because onClick and updateViews use it, but only the
        // video dialog adds it to the layout.
        deafult_checkedTextView = defaultView.findViewById(R.id.defaultText);
        deafult_checkedTextView.setText("Auto (Default)");
        deafult_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.selected_track_text_color));
        defaultView.setFocusable(true);
        defaultView.setOnClickListener(this);

        if (type == 0) {
            root.addView(defaultView);
        }

        // Per-track views.
        boolean haveSupportedTracks = false;
        boolean haveAdaptiveTracks = false;
        int trackGroupsLength = trackGroups.length;
        // One row array per group, so row views can later be looked up by group and track index.
        videoQualityTrackViews = new TextView[trackGroupsLength][];
        audioSubtitleTrackView = new TextView[trackGroupsLength][];

        ArrayList<String> trackList = new ArrayList<String>();

        ArrayList<String> setTrackList = new ArrayList<String>();
        ArrayList<Integer> trackGroupIndex = new ArrayList<Integer>();


        // Maps keyed by band title that buildTrackOrder fills: chosen track, its converted bitrate
        // and its group.
        HashMap<String,Integer> selectedTrackIndex = new HashMap<>();
        HashMap<String,Integer> selectedTrackBitrates = new HashMap<>();
        HashMap<String,Integer> seletedTrackIndexGroup = new HashMap<>();

        if (type == 0) {

            trackIndexList.clear();
            buildTrackOrder(trackList, trackGroupIndex, trackIndexList, trackGroups, exoPlayerFragment,
                    selectedTrackIndex,selectedTrackBitrates,seletedTrackIndexGroup);

            // Walks the ordered titles; a title appears more than once if buildTrackOrder appended
            // it again.
            for(int i = 0; i < trackList.size(); i++) {

                String trackname = trackList.get(i);

                View trackItem = inflater.inflate(R.layout.trackselector_item, root, false);
                checkedTextView = trackItem.findViewById(R.id.checkedText);
                // Despite the names, trackNewIndex holds the group index and trackGroupnewIndex
                // holds the track index.
                int trackNewIndex = trackGroupIndex.get(i);
                int trackGroupnewIndex = trackIndexList.get(i);

                TrackGroup trackGroup = trackGroups.get(trackNewIndex);

                // Only the first occurrence of a title gets text, and a title equal to the default
                // row's text is skipped. Rows left without text are not added below.
                if (!setTrackList.contains(trackname) && !deafult_checkedTextView.getText().toString().equalsIgnoreCase(trackname)) {
                    setTrackList.add(trackname);

                    checkedTextView.setText(trackname);

                    // The group comes from the map, so the row points at the best track recorded
                    // for the title, not at the entry that produced it.
                    trackNewIndex = seletedTrackIndexGroup.get(trackname);
                    trackGroup = trackGroups.get(trackNewIndex);
                }

                trackItem.setContentDescription(mActivity.getString(R.string.video));

                checkedTextView.setTextColor(activity.getResources().getColor(R.color.white50));
                trackItem.setFocusable(true);

                // The tag carries the mapped group and track and the title; onClick builds the
                // override from it and remembers the title.
                Pair trackGroupIndexPair = Pair.create(trackNewIndex, selectedTrackIndex.get(trackname));

                TrackViewTag trackViewTag = new TrackViewTag(trackGroupIndexPair, trackname);
                trackItem.setTag(trackViewTag);
                trackItem.setOnClickListener(this);

                // The row whose title equals the fragment's current quality is the active one; its
                // title seeds newSelectedText only when that is still empty.
                if(exoPlayerFragment != null && exoPlayerFragment.videoQualityName != null && exoPlayerFragment.videoQualityName.equalsIgnoreCase(trackname)) {
                    videoTrackSelected = false;
                    if(TextUtils.isEmpty(newSelectedText)){
                        newSelectedText = exoPlayerFragment.videoQualityName;
                    }
                } else {
                    videoTrackSelected = true;
                }

                // Reapplies the current quality. The override starts as [t] and getTracksAdding
                // appends t, giving [t, t] for track t. The builder is changed here but not
                // pushed, so the player only sees it when a later call passes selector to
                // setParameters.
                if (!videoTrackSelected && type == 0) {
                    override = new DefaultTrackSelector.SelectionOverride(trackNewIndex,
                            selectedTrackIndex.get(trackname));

                    setOverride(trackNewIndex, getTracksAdding(override,selectedTrackIndex.get(trackname)), false);

                    if (selector != null) {
                        selector.setRendererDisabled(type, isDisabled);
                        if (override != null) {
                            selector.setSelectionOverride(type, trackGroups, override);
                        } else {
                            selector.clearSelectionOverrides(type);
                        }
                        videoTrackSelected = true;
                    }
                }

                // Titles other than "unknown" are collected once; the list is cleared right after
                // this section.
                if (selectedQualityTracksToShow != null) {
                    if (!trackname.equalsIgnoreCase("unknown")) {
                        if (!selectedQualityTracksToShow.contains(trackname)) {
                            selectedQualityTracksToShow.add(trackname);
                        }
                    }
                }
                // Focused rows turn white and unfocused rows grey, for D-pad navigation.
                trackItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            ((TextView) v.findViewById(R.id.checkedText)).setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            ((TextView) v.findViewById(R.id.checkedText)).setTextColor(context.getResources().getColor(R.color.us_ash_gray));
                        }
                    }
                });

                // A row is only attached when it has non-empty text that is not "unknown", which
                // hides duplicate titles. haveSupportedTracks is still set for every entry.
                videoQualityTrackViews[trackNewIndex][trackGroupnewIndex] = checkedTextView;
                if (!TextUtils.isEmpty(videoQualityTrackViews[trackNewIndex][trackGroupnewIndex].getText().toString()) && !checkedTextView.getText().toString().equalsIgnoreCase("unknown")) {
                    root.addView(trackItem);
                }
                haveSupportedTracks = true;
            }
        }
        // A video dialog built before any row has been tapped raises enabledBitrateFeature.
        if(!TrackSelected && type == 0){
            enabledBitrateFeature = true;
        }
            // Emptied so that audio and subtitle name de-duplication starts fresh in this build.
            if(selectedQualityTracksToShow != null){
                selectedQualityTracksToShow.clear();
            }


        // As long as no audio language has been applied, the language of the first format in the
        // first audio group becomes the default.
        if(trackGroups != null && trackGroups.length > 0){
            if(!AudioTrackSelected && type == 1){
                defaultAudioLanguage = trackGroups.get(0).getFormat(0).language;
            }
            }

        // The "Off" row is always inflated, because onClick and updateViews use it, but only
        // subtitle dialogs with text tracks show it.
        disableView = inflater.inflate(R.layout.trackselector_disableview, root, false);
        disable_checkedTextView = disableView.findViewById(R.id.disableText);
        if(text && type == 2) {
            disable_checkedTextView.setText(R.string.selection_off);
            root.addView(disableView);
        }
        disableView.setFocusable(true);

        // Audio and subtitle dialogs list every track of every group, keyed by [group][track].
        if (type != 0) {
            for (int i = 0; i < trackGroups.length; i++) {
                TrackGroup trackGroup = trackGroups.get(i);
                // Ends true if any group can switch adaptively, which decides whether the
                // random-adaptation view is created.
                haveAdaptiveTracks |= trackGroupsAdaptive[i];
                audioSubtitleTrackView[i] = new TextView[trackGroup.length];

                for (int j = 0; j < trackGroup.length; j++) {
                    String trackName = buildTrackNameNew(trackGroup.getFormat(j), exoPlayerFragment);

                    // Each language is listed only once.
                    if (selectedQualityTracksToShow != null && !trackName.equalsIgnoreCase("unknown")) {
                        // A repeated name is renamed "unknown", so each language appears once and
                        // the duplicate row stays hidden.
                        if (selectedQualityTracksToShow.contains(trackName)) {
                            trackName = "unknown";
                        } else {
                            selectedQualityTracksToShow.add(trackName);
                        }
                    }

                    // Subtitle and audio rows are inflated as LinearLayout; onClick reads the
                    // label from the first child of such a row.
                    View trackItem = (LinearLayout) inflater.inflate(R.layout.trackselector_lang_subtitle, root, false);
                    langcheckedTextView = trackItem.findViewById(R.id.checkedTextNew);

                    // The first row with a real name gets top padding; every later row starts
                    // flush.
                    if (trackName != null && !trackName.equalsIgnoreCase("unknown") && count == 0) {
                        count++;
                        trackItem.setPadding((int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp),
                                (int) context.getResources().getDimension(R.dimen._5sdp), (int) context.getResources().getDimension(R.dimen._10sdp));


                    } else {
                        trackItem.setPadding((int) context.getResources().getDimension(R.dimen._10sdp), 0,
                                (int) context.getResources().getDimension(R.dimen._5sdp), (int) context.getResources().getDimension(R.dimen._10sdp));
                    }


                    // Every row gets the click listener, but only tracks the renderer reports as
                    // FORMAT_HANDLED get a tag; onClick returns early for untagged rows.
                    trackItem.setOnClickListener(this);
                    CustomLog.e("logToGetClearPicture:", " "+ i + " / "+ j+ " / " +trackName);
                    langcheckedTextView.setText(trackName);
                    langcheckedTextView.setTextColor(mActivity.getResources().getColor(R.color.manatee));

                    if (trackInfo.getTrackSupport(type, i, j)
                            == RendererCapabilities.FORMAT_HANDLED) {
                        trackItem.setFocusable(true);
                        trackItem.setTag(Pair.create(i, j));
                        trackItem.setOnClickListener(this);
                        haveSupportedTracks = true;
                    }

                    // Marks whether this row's name equals the fragment's quality name; the flag
                    // is recomputed for each row.
                    if (exoPlayerFragment != null && exoPlayerFragment.videoQualityName != null
                            && exoPlayerFragment.videoQualityName.equalsIgnoreCase(trackName)) {
                        CustomLog.e("TrackSelectionHelper", " videoquality Name : " + exoPlayerFragment.videoQualityName + " track name : " + trackName);
                        videoTrackSelected = false;
                    } else {
                        videoTrackSelected = true;
                    }

                    // With CC enabled in preferences and no subtitle applied yet, a subtitle is
                    // picked while the dialog is built.
                    if (Preferences.instance(activity).enableCC("enableCC")
                            && !captionsTrackSelected && type == 2) {

                        // With a caption language set, the first track whose language matches
                        // becomes the override and is pushed at once, which stops later rows from
                        // repeating it.
                        if (defaultCaptionsLanguage != null && defaultCaptionsLanguage.length() > 0) {
                            Format format = trackGroup.getFormat(j);
                            if (format != null) {
                                String lang = format.language;
                                if (lang != null && lang.equalsIgnoreCase(defaultCaptionsLanguage)) {
                                    override = new DefaultTrackSelector.SelectionOverride(i, j);
                                    if (selector != null) {
                                        selector.setRendererDisabled(type, isDisabled);
                                        if (override != null) {
                                            selector.setSelectionOverride(type, trackGroups, override);
                                        } else {
                                            selector.clearSelectionOverrides(type);
                                        }

                                        trackSelector.setParameters(selector);
                                        captionsTrackSelected = true;
                                    }
                                }

                            }

                        } else {
                            // Without a caption language, the first track reached becomes the
                            // override, but it is not pushed here.
                            override = new DefaultTrackSelector.SelectionOverride(i, j);
                            captionsTrackSelected = true;
                        }

                    }

                    // Audio is chosen in the same way while audioTrackSelected is false.
                    if (!audioTrackSelected && type == 1) {
                        if (defaultAudioLanguage != null && defaultAudioLanguage.length() > 0) {
                            Format format = trackGroup.getFormat(j);
                            if (format != null) {
                                String lang = format.language;
                                if (lang != null && lang.equalsIgnoreCase(defaultAudioLanguage)) {
                                    // A match reuses groupIndexNew/trackIndexNew from the last
                                    // applied audio choice rather than this row's indices.
                                    // audioTrackSelected is not set here, so every matching row
                                    // repeats this step and the builder is not pushed.
                                    override = new DefaultTrackSelector.SelectionOverride(groupIndexNew, trackIndexNew);
                                    if (selector != null) {
                                        selector.setRendererDisabled(type, isDisabled);
                                        if (override != null) {
                                            selector.setSelectionOverride(type, trackGroups, override);
                                        } else {
                                            selector.clearSelectionOverrides(type);
                                        }
                                    }
                                }
                            }

                        } else {
                            // Without a default language, the first audio track becomes the
                            // override and the flag stops later rows from replacing it.
                            override = new DefaultTrackSelector.SelectionOverride(i, j);
                            audioTrackSelected = true;
                        }
                    }

                    // Rows reached before any handled track has been found are shown but cannot be
                    // focused or clicked.
                    if (!haveSupportedTracks) {
                        trackItem.setFocusable(false);
                        trackItem.setEnabled(false);
                    }

                    audioSubtitleTrackView[i][j] = langcheckedTextView;

                    // Rows named "unknown" are built but never attached.
                    if(!audioSubtitleTrackView[i][j].getText().toString().equalsIgnoreCase("unknown")) {
                        root.addView(trackItem);
                        CustomLog.e("logToGetClearPicture:stage2", " " + i + " / " + j + " / " + trackName);
                    }
                }
            }
        }

        // Reset so that the next build again pads its first visible row.
        count = 0;

        // After the build, isDisabled is true. updateViews therefore ticks "Off" and "Auto" unless
        // a video row matches newSelectedText or the override points at a listed track.
        isDisabled = true;

        disableView.setOnClickListener(this);

        // With no supported track, the last row text is replaced by "Auto" and the "Off" row loses
        // its top padding.
        if(!haveSupportedTracks) {
            if(checkedTextView != null) {
                checkedTextView.setText("Auto");
            }

            disableView.setPadding((int)context.getResources().getDimension(R.dimen._10sdp), 0,
                (int)context.getResources().getDimension(R.dimen._5sdp), (int)context.getResources().getDimension(R.dimen._10sdp));
        } else {
            // The random-adaptation toggle is only inflated when some group is adaptive; otherwise
            // the "Off" row gets full padding.
            if(haveAdaptiveTracks) {
                enableRandomAdaptationView = (CheckedTextView) inflater.inflate(
                        android.R.layout.simple_list_item_multiple_choice, root, false);
                enableRandomAdaptationView.setText(R.string.enable_random_adaptation);
                enableRandomAdaptationView.setOnClickListener(this);
            } else {
                disableView.setPadding((int)context.getResources().getDimension(R.dimen._10sdp), (int)context.getResources().getDimension(R.dimen._10sdp),
                    (int)context.getResources().getDimension(R.dimen._5sdp), (int)context.getResources().getDimension(R.dimen._10sdp));
            }
        }


        // Video dialogs tick the remembered title; other dialogs pass an empty string and rely on
        // the override.
        if(exoPlayerFragment != null){
            if(type == 0) {
                updateViews(newSelectedText);
            } else {
                updateViews("");
            }
        }

        return dialogView;
    }

    /**
     * Returns a copy of the override's tracks with one index appended, without checking for
     * duplicates. For example, [2] plus 5 gives [2, 5].
     */
    private static int[] getTracksAdding(
            DefaultTrackSelector.SelectionOverride override, int addedTrack) {
        int[] tracks = override.tracks;
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = addedTrack;
        return tracks;
    }

    /**
     * Returns the override's tracks without removedTrack. For example, [1, 3, 4] minus 3 gives [1,
     * 4]. The track must appear exactly once, because the result has room for one fewer element
     * than the override.
     */
    private static int[] getTracksRemoving(
            DefaultTrackSelector.SelectionOverride override, int removedTrack) {
        int[] tracks = new int[override.length - 1];
        int trackCount = 0;
        for (int i = 0; i < tracks.length + 1; i++) {
            int track = override.tracks[i];
            if (track != removedTrack) {
                tracks[trackCount++] = track;
            }
        }
        return tracks;
    }

    /**
     * Maps a converted bitrate to the title of the first band with min < bitrate ≤ max. For
     * example, 1000 falls in a 0–1000 band here, although buildTrackOrder's exclusive bounds
     * reject it.
     */
    private static String getVideoQualityName (int bitrate, ExoPlayerFragment exoPlayerFragment) {
        if (exoPlayerFragment != null) {
            List<VideoQualitySetting> videoQualityList = exoPlayerFragment.videoQualityList;
            if (videoQualityList != null) {
                int videoQualityListSize = videoQualityList.size();
                if (videoQualityListSize > 0) {
                    List<VideoQualitySetting> videoQualities = videoQualityList;

                    for (int i = 0; i < videoQualityListSize; i++) {
                        Integer minBitRate = videoQualities.get(i).getMinBitRate();
                        Integer maxBitRate = videoQualities.get(i).getMaxBitRate();
                        if (minBitRate != null && maxBitRate != null) {
                            if (bitrate > minBitRate && bitrate <= maxBitRate) {
                                return videoQualities.get(i).getDisplayTitle();
                            }
                        }
                    }
                }
            }
        }
        // Returns an empty string when there is no fragment, the band list is empty or no band
        // matches.
        return "";
    }

    /**
     * Sets ticked or unticked icons and colours on the "Off", "Auto" and track rows from
     * isDisabled, override and the given text. Video rows are matched by title, and audio or
     * subtitle rows by override or by the selected audio label.
     */
    private void updateViews(String text) {
        // "Off" is unticked only while the renderer is enabled and text is non-empty. Audio and
        // subtitle dialogs pass "", so this test then reduces to the else branch.
        if (!isDisabled && text.length() != 0) {
            disable_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unticked_icon, 0, 0, 0);
            disable_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
            disable_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.track_text_color));
        } else {
            disable_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticked_icon, 0, 0, 0);
            disable_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
            disable_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.selected_track_text_color));
        }

        // "Auto" is ticked whenever the renderer is disabled, whatever the override; a matching
        // video row unticks it below.
        if(isDisabled && override != null) {
            deafult_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticked_icon, 0, 0, 0);
            deafult_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
            deafult_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.selected_track_text_color));
        } else if(isDisabled && override == null) {
            deafult_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticked_icon, 0, 0, 0);
            deafult_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
            deafult_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.selected_track_text_color));
        } else {
            deafult_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unticked_icon, 0, 0, 0);
            deafult_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
            deafult_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.track_text_color));
        }

        // The video dialog compares row text with the remembered title ignoring case; rows without
        // an array or view are skipped.
        if(rendererIndex == 0) {
            for (int i = 0; i < videoQualityTrackViews.length; i++) {
                for (int j = 0; videoQualityTrackViews[i] != null && j < videoQualityTrackViews[i].length; j++) {
                    if (!TextUtils.isEmpty(text) && videoQualityTrackViews[i][j] != null && !TextUtils.isEmpty(videoQualityTrackViews[i][j].getText())
                        && videoQualityTrackViews[i][j].getText().toString().equalsIgnoreCase(text) ) {
                        videoQualityTrackViews[i][j].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticked_icon, 0, 0, 0);
                        videoQualityTrackViews[i][j].setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                        videoQualityTrackViews[i][j].setTextColor(mActivity.getResources().getColor(R.color.selected_track_text_color));
                        deafult_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unticked_icon, 0, 0, 0);
                        deafult_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                        deafult_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.track_text_color));

                    } else {
                        if (videoQualityTrackViews[i][j] != null) {
                            videoQualityTrackViews[i][j].setCompoundDrawablesWithIntrinsicBounds(R.drawable.unticked_icon, 0, 0, 0);
                            videoQualityTrackViews[i][j].setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                            videoQualityTrackViews[i][j].setTextColor(mActivity.getResources().getColor(R.color.track_text_color));
                        }
                    }

                }
            }

        } else {
            // Other renderers tick the rows covered by the override's group and tracks.
            for (int i = 0; i < audioSubtitleTrackView.length; i++) {
                for (int j = 0; j < audioSubtitleTrackView[i].length; j++) {
                    if (override != null && override.groupIndex == i && override.containsTrack(j)) {
                        if (audioSubtitleTrackView[i][j] != null) {
                            // For subtitles with the stored preference "Off", the overridden row
                            // is shown unticked and "Auto" ticked instead.
                            if (!TextUtils.isEmpty(PreferencesUtils.getString(OTTApplication.getContext(), "pref_file_name", "pref_default_language"))
                                    && PreferencesUtils.getString(OTTApplication.getContext(), "pref_file_name", "pref_default_language").equalsIgnoreCase("Off")
                                    && rendererIndex == 2) {
                                audioSubtitleTrackView[i][j].setCompoundDrawablesWithIntrinsicBounds(R.drawable.unticked_icon, 0, 0, 0);
                                audioSubtitleTrackView[i][j].setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                                audioSubtitleTrackView[i][j].setTextColor(mActivity.getResources().getColor(R.color.track_text_color));
                                deafult_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticked_icon, 0, 0, 0);
                                deafult_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                                deafult_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.selected_track_text_color));
                            } else {
                                audioSubtitleTrackView[i][j].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticked_icon, 0, 0, 0);
                                audioSubtitleTrackView[i][j].setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                                audioSubtitleTrackView[i][j].setTextColor(mActivity.getResources().getColor(R.color.selected_track_text_color));
                                disable_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unticked_icon, 0, 0, 0);
                                disable_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                                disable_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.track_text_color));
                            }
                        }
                    } else {
                        if (audioSubtitleTrackView[i][j] != null ) {
                            // Rows outside the override are still ticked in the audio dialog when
                            // their text equals the label last applied by setDefaultAudioLanguage.
                            if(((String) audioSubtitleTrackView[i][j].getText()).equalsIgnoreCase(selectedAudioLanguage) && rendererIndex == 1) {
                                audioSubtitleTrackView[i][j].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticked_icon, 0, 0, 0);
                                audioSubtitleTrackView[i][j].setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                                audioSubtitleTrackView[i][j].setTextColor(mActivity.getResources().getColor(R.color.selected_track_text_color));
                                disable_checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unticked_icon, 0, 0, 0);
                                disable_checkedTextView.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen._12sdp));
                                disable_checkedTextView.setTextColor(mActivity.getResources().getColor(R.color.track_text_color));
                            } else {
                                audioSubtitleTrackView[i][j].setCompoundDrawablesWithIntrinsicBounds(R.drawable.unticked_icon, 0, 0, 0);
                                audioSubtitleTrackView[i][j].setCompoundDrawablePadding((int)mContext.getResources().getDimension(R.dimen._12sdp));
                                audioSubtitleTrackView[i][j].setTextColor(mActivity.getResources().getColor(R.color.track_text_color));
                            }
                        }
                    }
                }
            }
        }

        // The random-adaptation toggle is usable only with an enabled renderer and an override of
        // more than one track.
        if (enableRandomAdaptationView != null) {
            boolean enableView = !isDisabled && override != null && override.length > 1;
            enableRandomAdaptationView.setEnabled(enableView);
            enableRandomAdaptationView.setFocusable(enableView);
        }
    }

    /**
     * Clears any subtitle override and pushes it. The disabled flag is written from the current
     * isDisabled, so enableCC sets it to true before calling. Clearing captionsTrackSelected lets
     * enableCC pick again later.
     */
    public void disableCC() {

        if (selector != null) {
            selector.setRendererDisabled(2, isDisabled);
            selector.clearSelectionOverrides(2);
            // The value returned by build() is discarded; the call matters for the flag it sets on
            // the builder, which setParameters receives next.
            selector.setSelectUndeterminedTextLanguage(false).build();
            trackSelector.setParameters(selector);
            captionsTrackSelected = false;
        }

    }

    /**
     * Applies the stored subtitle preference to renderer 2 without a dialog. It returns true when
     * at least one language was applied, and false when the info is null, a subtitle was already
     * chosen, the preference is "Off" or nothing matched.
     */
    public boolean enableCC(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, ExoPlayerFragment exoPlayerFragment) {
        this.exoPlayerFragment = exoPlayerFragment;
        if (mappedTrackInfo == null) {
            return false;
        }

        if (!captionsTrackSelected) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(2);
            CustomLog.e("TrackGroupArray", " : " + trackGroups);
            // Refreshes the language list so getLanguageFullName can turn codes into the titles
            // stored in preferences.
            getLangugagesList();
            label:
            for (int i = 0; i < trackGroups.length; i++) {
                TrackGroup trackGroup = trackGroups.get(i);
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    String name;
                    String lang = "";
                    String bName;

                    // Tracks without a language code get an empty name and are not applied unless
                    // bName fills them later.
                    if (!TextUtils.isEmpty(trackGroup.getFormat(trackIndex).language)) {
                        lang = trackGroup.getFormat(trackIndex).language;
                        bName = buildTrackNameNew(trackGroup.getFormat(trackIndex), exoPlayerFragment);
                    } else {
                        bName = "";
                    }

                    // The preferred subtitle title, defaulting to "English" when none is stored.
                    name = PreferencesUtils.getString(OTTApplication.getContext(), "pref_file_name", "pref_default_language");

                    if (name == null || TextUtils.isEmpty(name)) {
                        name = "English";
                    }

                    if (!TextUtils.isEmpty(lang) && !TextUtils.isEmpty(name)) {

                        // "Off" disables subtitles, clears the override and leaves both loops, so
                        // isLangAdded stays empty and the method returns false.
                        if (name.equalsIgnoreCase("Off")) {
                            override = null;
                            OTTApplication.SUBTITLE_STATE = false;

                            isDisabled = true;
                            disableCC();
                            break label;
                        } else {
                            // A track whose code maps to the preferred title sets
                            // defaultCaptionsLanguage. For example, code "en" listed with that
                            // title becomes the caption language.
                            if (name.equalsIgnoreCase(getLanguageFullName(lang))) {
                                defaultCaptionsLanguage = lang;
                            } else {
                                // With several subtitle groups, a non-matching track is skipped;
                                // with a single group it is still applied under its display name.
                                if (trackGroups.length > 1) {
                                    continue;
                                }
                                lang = bName;
                            }

                        }
                    } else {
                        lang = bName;
                    }

                    // Each language is applied at most once per pass.
                    if (!TextUtils.isEmpty(lang) && !isLangAdded.contains(lang)) {
                        isLangAdded.add(lang);

                        // Once a caption language is known, the override moves only to tracks with
                        // the same full title; otherwise each new language replaces the override,
                        // so the last one wins.
                        if (defaultCaptionsLanguage != null && defaultCaptionsLanguage.trim().length() > 0) {
                            Format format = trackGroup.getFormat(trackIndex);
                            if (format != null) {
                                String lang1 = format.language;
                                if (lang1 != null && getLanguageFullName(lang1).equalsIgnoreCase(getLanguageFullName(defaultCaptionsLanguage))) {
                                    override = new DefaultTrackSelector.SelectionOverride(i, trackIndex);
                                }
                            }

                        } else {
                            override = new DefaultTrackSelector.SelectionOverride(i, trackIndex);
                        }

                        // SUBTITLE_STATE is true only when the applied track is the first track of
                        // the first group.
                        if (i == 0 && trackIndex == 0) {
                            OTTApplication.SUBTITLE_STATE = true;

                        } else {
                            OTTApplication.SUBTITLE_STATE = false;

                        }

                        // Pushes the choice at once, enabling undetermined-language text, and
                        // marks captions as selected so later calls return early.
                        if (selector != null) {
                            selector.setRendererDisabled(2, isDisabled);
                            if (override != null) {
                                selector.setSelectionOverride(2, trackGroups, override);
                            } else {
                                selector.clearSelectionOverrides(2);
                            }
                            selector.setSelectUndeterminedTextLanguage(true).build();
                            trackSelector.setParameters(selector);
                            captionsTrackSelected = true;
                        }
                    }
                }
            }

            // Clearing the list on success lets a later pass, after disableCC, add the same
            // languages again.
            if (isLangAdded.size() == 0) {
                return false;
            } else {
                isLangAdded.clear();
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the title of the last list entry whose code matches, ignoring case and surrounding
     * spaces, or "" when nothing matches or the code is empty.
     */
    public String getLanguageFullName(String languageCode) {
        String langTitleName = "";
        if (languageList != null && !TextUtils.isEmpty(languageCode)) {
            for (Filter.FilterItem langItem : languageList) {
                if (langItem.getCode() != null && langItem.getCode().trim().toLowerCase().equalsIgnoreCase(languageCode.trim().toLowerCase())) {
                    langTitleName = langItem.getTitle();
                }
            }
        }
        return langTitleName;
    }

    /**
     * Replaces languageList only when the stored filter list and its items are present; otherwise
     * the previous list is kept.
     */
    public void getLangugagesList() {
        if (APIUtils.getUtilPreferenceManager(mContext.getApplicationContext()).getLanguagesFilterList() != null
                && APIUtils.getUtilPreferenceManager(mContext.getApplicationContext()).getLanguagesFilterList().getFilterItems() != null) {
            languageList = APIUtils.getUtilPreferenceManager(mContext.getApplicationContext()).getLanguagesFilterList().getFilterItems();

        }
    }

    /**
     * DialogInterface.OnClickListener
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Copies the dialog's state into the builder for the current renderer but does not call
        // setParameters.
        if (selector != null) {
            selector.setRendererDisabled(rendererIndex, isDisabled);
            if (override != null) {

                selector.setSelectionOverride(rendererIndex, trackGroups, override);
            } else {
                selector.clearSelectionOverrides(rendererIndex);
            }
        }
    }

    /**
     * Applies an audio language by code and updates the language reported to MyRecoManager. A null
     * or empty argument keeps the current default but still re-runs the scan.
     */
    public void setDefaultAudioLanguage(String language) {
        if (language != null && language.length() > 0) {
            // The previous default is kept so the change event can name the old language.
            oldAudioLanguage = defaultAudioLanguage;
            defaultAudioLanguage = language;

        }

        // The scan only runs when the audio renderer exposes more than one group.
        if(defaultAudioLanguage != null && trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null &&
                trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1) != null &&
                trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).length > 1) {

        for (int i = 0; i < trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).length; i++) {
            TrackGroup trackGroup = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).get(i);
            // Overwrites the shared trackGroups with the audio groups, which the reporting step
            // below and later audio dialogs read.
            trackGroups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1);

            for (int j = 0; j < trackGroup.length; j++) {

                Format format = trackGroup.getFormat(j);

                if (format != null) {
                    String lang = format.language;

                    // Every matching format, in every group, is applied and pushed in turn, so the
                    // last match in group and track order ends up selected.
                    if (lang != null && lang.equalsIgnoreCase(defaultAudioLanguage)) {

                        override = new DefaultTrackSelector.SelectionOverride(i, j);
                        AudioTrackSelected = true;
                        trackIndexNew = j;
                        groupIndexNew = i;

                        selector.setRendererDisabled(1, false);
                        // The label is remembered because updateViews ticks audio rows by
                        // comparing their text with it.
                        selectedAudioLanguage = format.label;

                        if (override != null) {
                            selector.setSelectionOverride(1,
                                    trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1), override);
                        } else {
                            selector.clearSelectionOverrides(1);
                        }
                        trackSelector.setParameters(selector);

                    }
                }
            }
        }
        }

        getLangugagesList();

        // With several groups and no match ever made, the first format's language is reported;
        // after a match, the default language is reported; otherwise an empty string.
        if(trackGroups != null && trackGroups.length > 1 && !AudioTrackSelected) {
            String langCode = trackGroups.get(0).getFormat(0).language;
            MyRecoManager.getInstance().setSelectedAudioLanguage(getLanguageFullName(langCode));
        } else {
            if(trackGroups != null && trackGroups.length > 1) {
                MyRecoManager.getInstance().setSelectedAudioLanguage(getLanguageFullName(defaultAudioLanguage));
            } else {
                MyRecoManager.getInstance().setSelectedAudioLanguage("");
            }
        }
    }

    /**
     * Empty or null input leaves the caption language unchanged.
     */
    public void setDefaultCaptionsLanguage(String language) {
        if (language != null && language.length() > 0) {
            defaultCaptionsLanguage = language;
        }

    }

    /**
     * Opens the dialog with the AppCompat dialog theme and detects audio and text groups
     * regardless of renderer. The dialog is only shown when isclosedmenu is true; otherwise it is
     * built but not shown.
     */
    public void showSelectionCustomDialog(Activity activity, ExoPlayerFragment exoPlayerFragment, CharSequence title,
                                          DefaultTrackSelector trackSelector, int rendererIndex, boolean isclosedmenu) {
        this.trackSelector = trackSelector;
        // The mapped info is read without a null check here, so tracks must already be mapped.
        this.trackInfo = trackSelector.getCurrentMappedTrackInfo();
        this.rendererIndex = rendererIndex;
        this.activity = activity;
        this.exoPlayerFragment = exoPlayerFragment;
        trackGroups = trackInfo.getTrackGroups(rendererIndex);
        if (trackGroups != null) {
            // Adaptive flags, builder, disabled flag and override are only refreshed when the
            // renderer has groups; otherwise values from the previous dialog stay.
            trackGroupsAdaptive = new boolean[trackGroups.length];
            for (int i = 0; i < trackGroups.length; i++) {
                trackGroupsAdaptive[i] =
                        adaptiveVideoTrackSelectionFactory != null
                                && trackInfo.getAdaptiveSupport(rendererIndex, i, false)
                                != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED
                                && trackGroups.get(i).length > 1;
            }

            selectorParameters = trackSelector.getParameters();
            selector = selectorParameters.buildUpon();

            isDisabled = selectorParameters.getRendererDisabled(rendererIndex);
            override = selectorParameters.getSelectionOverride(rendererIndex, trackGroups);

        }

        if (override != null) {
            CustomLog.e("OverRide", "dialog : grp index : " + override.groupIndex + " trackIndex : " + override.tracks.length);

        }

        // Only one dialog is kept; the previous one is dismissed before being replaced.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        boolean audio = false;
        boolean text = false;

        // More than one audio group sets audio; any subtitle group sets text.
        if (trackSelector.getCurrentMappedTrackInfo() != null &&
                trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1) != null &&
                trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).length > 1)
            audio = true;

        if (trackSelector.getCurrentMappedTrackInfo() != null &&
                trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2) != null &&
                trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2).length > 0) {
            text = true;
        }

        mDialog = new Dialog(activity, R.style.Theme_AppCompat_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // buildView runs before the dialog is shown and may already push a default subtitle
        // selection.
        mDialog.setContentView(buildView(LayoutInflater.from(mDialog.getContext()), activity, rendererIndex, audio, text));
        if (isclosedmenu) {

            // Landscape uses a fixed dimension width; portrait fills the width, with the height
            // wrapping the content.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                mDialog.getWindow().setLayout(((int) mContext.getResources().getDimension(R.dimen._320sdp)), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            // The activity must be a FusionViliteMainActivity, since its layout decides the
            // fullscreen handling.
            WatchWhileLayout mWatchWhileLayout = ((FusionViliteMainActivity) activity).mWatchWhileLayout;
            // In fullscreen the window is made non-focusable before show, so the dialog does not
            // take focus and bring back the system bars.
            if (mWatchWhileLayout!=null && mWatchWhileLayout.mIsFullscreen) {
                if (mDialog.getWindow() != null) {
                    mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
            mDialog.show();

            // After showing, the immersive flags are copied to the dialog's decor view and
            // focusability is restored, so the dialog receives input while the bars stay hidden.
            if (mWatchWhileLayout != null && mWatchWhileLayout.mIsFullscreen) {
                if (mDialog.getWindow() != null) {
                    mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

    }

    /**
     * Opens the selector dialog for one renderer. It refreshes the track groups, adaptive flags,
     * builder, disabled flag and override from trackSelector, builds the rows and shows the dialog
     * only when isclosedmenu is true.
     */
    public void showSelectionDialog(Activity activity, ExoPlayerFragment exoPlayerFragment, CharSequence title,
                                    DefaultTrackSelector trackSelector, int rendererIndex,boolean isclosedmenu) {
        this.trackSelector = trackSelector;
        this.trackInfo = trackSelector.getCurrentMappedTrackInfo();

        this.rendererIndex = rendererIndex;
        this.activity = activity;
        this.exoPlayerFragment = exoPlayerFragment;
        // If the info or the groups are missing, trackGroups keeps its previous value and the
        // dialog is built from it.
        if (trackInfo != null) {
            if (trackInfo.getTrackGroups(rendererIndex) != null) {
                trackGroups = trackInfo.getTrackGroups(rendererIndex);
            }
        }


        // Loads language titles before buildView names the rows.
        getLangugagesList();
        if (trackGroups != null) {
            trackGroupsAdaptive = new boolean[trackGroups.length];
            for (int i = 0; i < trackGroups.length; i++) {
                trackGroupsAdaptive[i] =
                        adaptiveVideoTrackSelectionFactory != null
                                && trackInfo.getAdaptiveSupport(rendererIndex, i, false)
                                != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED
                                && trackGroups.get(i).length > 1;
            }

            // The builder and override are re-read from the selector so the dialog starts from
            // what the player currently uses.
            selectorParameters = trackSelector.getParameters();
            selector = selectorParameters.buildUpon();

            isDisabled = selectorParameters.getRendererDisabled(rendererIndex);
            override = selectorParameters.getSelectionOverride(rendererIndex, trackGroups);

        }

        if (override != null) {
            CustomLog.e("OverRide", "dialog : grp index : " + override.groupIndex + " trackIndex : " + override.tracks.length);

        }

        if (mDialog != null) {
            mDialog.dismiss();
        }
        boolean audio = false;
        boolean text = false;

        // audio applies only to renderer 1 and text only to renderer 2; video leaves both false.
        if (rendererIndex == 1) {

            if (trackSelector.getCurrentMappedTrackInfo() != null &&
                    trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1) != null &&
                    trackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).length > 1)
                audio = true;
            text = false;
        } else if (rendererIndex == 2) {

            if (trackSelector.getCurrentMappedTrackInfo() != null &&
                    trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2) != null &&
                    trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2).length > 0) {
                text = true;
            }
            audio = false;
        }

        // Content is set before gravity and background, and the layout is sized the same way as in
        // the custom dialog.
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(buildView(LayoutInflater.from(mDialog.getContext()), activity, rendererIndex, audio, text));
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.transparent)));

        final int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        final int height = mActivity.getResources().getDisplayMetrics().heightPixels;

        // The fullscreen handling follows the same non-focusable, show, then immersive-flags order
        // as in the custom dialog.
        if (isclosedmenu) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mDialog.getWindow().setLayout(((int) mContext.getResources().getDimension(R.dimen._320sdp)), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            WatchWhileLayout mWatchWhileLayout = ((FusionViliteMainActivity) activity).mWatchWhileLayout;
            if (mWatchWhileLayout!=null&&mWatchWhileLayout.mIsFullscreen) {
                if (mDialog.getWindow() != null) {
                    mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
            mDialog.show();

            if (mWatchWhileLayout != null && mWatchWhileLayout.mIsFullscreen) {
                if (mDialog.getWindow() != null) {
                    mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

    }

    /**
     * View.OnClickListener
     */
    @Override
    public void onClick(View view) {
        // Handles taps on the "Off", "Auto", random-adaptation and track rows. It turns the tap
        // into isDisabled plus an override, refreshes the ticks, pushes the builder, sends change
        // events, stores preferences and dismisses the dialog.
        int trackIndex = -1;
        TrackGroupArray track;
        int groupIndex = -1;

        // Any tap marks that a choice was made, which stops later video builds from raising
        // enabledBitrateFeature.
        TrackSelected = true;

        Object object = exoPlayerFragment.itemObject;
        String contentTitle = MyRecoManager.getInstance().getContentTitle();
        String contentType = MyRecoManager.getInstance().getContentType();

        // "Off" disables the renderer and clears the override; for subtitles it also clears
        // SUBTITLE_STATE.
        if (view == disableView) {
            // Setting the disabled state for the renderer is a special case.
            if (rendererIndex == 2) {
                OTTApplication.SUBTITLE_STATE = false;
            }

            isDisabled = true;
            override = null;
        } else if (view == defaultView) {
            // "Auto" enables the renderer with no override and forgets the remembered quality
            // title.
            isDisabled = false;
            override = null;
            newSelectedText = "";
        } else if (view == enableRandomAdaptationView) {
            // Rebuilds the override from its current group and tracks; it assumes an override
            // exists.
            if (enableRandomAdaptationView != null) {

                boolean isChecked = !enableRandomAdaptationView.isChecked();
                setOverride(override.groupIndex, override.tracks, isChecked);
            }
        } else {

            // Rows for tracks the renderer cannot handle have no tag, so the tap is ignored.
            if (view.getTag() == null) {
                return;
            }

            if (rendererIndex == 2) {
                OTTApplication.SUBTITLE_STATE = true;
            }

            isDisabled = false;
            // Audio and subtitle rows carry a (group, track) Pair.
            if (rendererIndex != 0 && view.getTag() != null && view.getTag() instanceof Pair) {
                Pair tagPair = (Pair) view.getTag();
                groupIndex = (int) tagPair.first;
                trackIndex = (int) tagPair.second;

                override = null;
            }

            // Video rows carry a TrackViewTag whose title becomes the remembered quality.
            if (rendererIndex == 0 && view.getTag() != null && view.getTag() instanceof TrackViewTag) {
                TrackViewTag trackViewTag = (TrackViewTag) view.getTag();
                Pair trackPair = trackViewTag.getPair();
                newSelectedText = trackViewTag.getSelectedTrackName();
                groupIndex = (int) trackPair.first;
                trackIndex = (int) trackPair.second;
                override = null;

            }

            // Both tag branches clear override, so a tagged tap lands here and yields a fresh
            // single-track override for the chosen group and track.
            if (!trackGroupsAdaptive[groupIndex] || override == null || override.groupIndex != groupIndex) {
                CustomLog.e("OverRide", "onClick : grp index : " + groupIndex + " trackIndex : " + trackIndex);

                groupIndexNew = groupIndex;
                trackIndexNew = trackIndex;
                override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                groupIndexNew = groupIndex;
                trackIndexNew = trackIndex;
            } else {
                // The group being modified is adaptive and we already have a non-null override.
                boolean isChecked = ((CheckedTextView) view).isChecked();
                // Adaptive toggling: a checked row leaves the override, and the last removal
                // disables the renderer; an unchecked row is appended.
                int overrideLength = override.length;
                if (isChecked) {
                    // Remove the track from the override.

                    if (overrideLength == 1) {
                        // The last track is being removed, so the override becomes empty.
                        override = null;
                        isDisabled = true;
                    } else {
                        if (enableRandomAdaptationView != null)
                            setOverride(groupIndex, getTracksRemoving(override, trackIndex),
                                    enableRandomAdaptationView.isChecked());
                    }
                } else {
                    // Add the track to the override.
                    if (enableRandomAdaptationView != null)
                        setOverride(groupIndex, getTracksAdding(override, trackIndex),
                                enableRandomAdaptationView.isChecked());
                }
            }
        }

        // Ticks are refreshed before the builder is pushed, from the same isDisabled and override.
        if (exoPlayerFragment != null) {
            if(rendererIndex == 0) {
                updateViews(newSelectedText);
            } else {
                updateViews("");
            }
        }

        // The builder is the only path to the player; it is pushed after every tap.
        if (selector != null) {
            selector.setRendererDisabled(rendererIndex, isDisabled);
            if (override != null) {
                selector.setSelectionOverride(rendererIndex, trackGroups, override);
            } else {
                selector.clearSelectionOverrides(rendererIndex);
            }
            trackSelector.setParameters(selector);


        }

        // Subtitle taps report "Off" when the renderer ended up disabled and "On" otherwise.
        if(rendererIndex == 2) {
            if (isDisabled) {
                CleverTap.moviesEventSubtitleOnOff("Off", contentTitle, contentType);
            } else {
                CleverTap.moviesEventSubtitleOnOff("On", contentTitle, contentType);
            }
        }

        // An audio tap reports old and new language titles, then records the new code as old,
        // default and stored preference.
        if(rendererIndex == 1) {

            try {
            // Any exception in this block is caught and ignored, so the selection pushed above
            // stays in place even when reporting fails.
            track = this.trackGroups;
            if (track != null) {
                String langCode = track.get(override.groupIndex).getFormat(trackIndex).language;
                    CleverTap.moviesEventAudioLanguageChanged(getLanguageFullName(oldAudioLanguage), getLanguageFullName(langCode), contentTitle, contentType);

                    oldAudioLanguage = langCode;
                    // setDefaultAudioLanguage rescans the audio groups for this code and pushes
                    // the builder again.
                    setDefaultAudioLanguage(langCode);
                    Preferences.instance(trackSelector.context).setDefaultLanguageCode(langCode);
                }
            } catch (Exception e) {

            }
        } else {
            // Video and subtitle taps fall through here; the fragment's quality name is recorded
            // as the old value first.
            if (!TextUtils.isEmpty(exoPlayerFragment.videoQualityName)) {
                oldVideoBitrate = exoPlayerFragment.videoQualityName;
            }
            String name = "";
            // The label is read from the first child of LinearLayout rows. It is stored under the
            // same key enableCC and updateViews read, where "Off" means subtitles stay off.
            if(view instanceof LinearLayout) {
                TextView textview = (TextView) ((LinearLayout)view).getChildAt(0);

                if(textview != null) {
                    name = textview.getText().toString();
                    PreferencesUtils.putString(OTTApplication.getContext(), "pref_file_name", "pref_default_language", name);
                }
            }
            if(rendererIndex == 0) {
                CleverTap.moviesEventVideoPlaybackQualityChanged(name, oldVideoBitrate , "player");
            }
            oldVideoBitrate = name;
            // The fragment's quality name is overwritten with this label on both video and
            // subtitle taps, and is empty when the row is not a LinearLayout.
            exoPlayerFragment.videoQualityName = name;
        }

        // The dialog closes after every handled tap; untagged rows returned earlier and leave it
        // open.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Builds the override from the group and tracks alone; the caller's flag is not stored.
     */
    private void setOverride(int groupIndex, int[] tracks, boolean enableAdaptiveSelection) {
        override = new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);
    }
}
