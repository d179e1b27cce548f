/*
 * Bottom sheet that lists the audio quality choices and stores the one the user picks.
 * onCreateView only inflates the layout, sets the heading font and finds the list. The close
 * button, the four choices and the adapter are wired once the dialog is shown, through the sheet's
 * internal container. The adapter reports a tapped row to onAudioQualityChanged. That method
 * either saves the choice or, for users without download rights, posts an EventBus message, and
 * then closes the sheet. Every dismissal calls showPlayerMiniController(false) on the
 * MiniPlayerModel singleton.
 */
package com.obtevik.playerui.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.adapter.AudioQualityListAdapter;
import com.obtevik.playerui.model.AudioQualityPojo;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AudioQualityMenuBottomSheetFragment extends BottomSheetDialogFragment implements AudioQualityListAdapter.OnAudioQualityChangedListener {

    private TextView tvAudioQualityHeading;
    private ImageView ivAudioQualityClose;
    private RecyclerView rvAudioQuality;

    private Context context;

    /**
     * Filled in setUpBottomSheet; the order matters because onAudioQualityChanged indexes this
     * list by the position the adapter reports.
     */
    public ArrayList<AudioQualityPojo> qualities = new ArrayList<>();
    public AudioQualityListAdapter audioQualityListAdapter;

    private AudioQualityPojo selectedAudioQuality=null;

    @Override
    public void onAudioQualityChanged(String quality) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        LogixMusicPlayerSDKController controller = LogixMusicPlayerSDKController.Companion.getInstance(context);
        // quality carries the row position as text, not the id: "3" selects the fourth entry,
        // whose id is 4 (HD). Non-numeric text throws NumberFormatException.
        int qualityId = qualities.get(Integer.parseInt(quality)).getQualityId();

        // Users without download rights may only pick the low quality
        if(!preferenceProvider.canUserDownload() && (qualityId == 4|| qualityId == 2|| qualityId == 0)) {
            // On this branch nothing is saved and the stored choice stays as it was; only the
            // event is posted.
            EventBus.getDefault().post("FREE_USER_CHANGE_AUDIO_QUALITY");
        }else {
            MusicPlayerUtility.saveSelectedAudioQualityToSharedPref(context,qualityId, controller);
        }
        // Runs on both branches, and dismissal in turn triggers onDismiss.
        dismiss();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Setup waits for onShow, when the design_bottom_sheet container exists inside the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setUpBottomSheet(dialog);
            }
        });
        return dialog;

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_audio_quality_menu_list_dialog, container, false);
        context = getContext();
        initialiseView(view);
        changeFont();
        // rvAudioQuality is assigned only here; setUpBottomSheet uses it later, so onCreateView
        // must have run first.
        rvAudioQuality = view.findViewById(R.id.rc_audio_quality);

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Relies on MiniPlayerModel.init having run; before that getInstance returns null.
        MiniPlayerModel.getInstance().showPlayerMiniController(false);

    }

    public void setUpBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        View bottomSheetInternal = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // If the container is missing, nothing below runs: no close handler, no list entries and
        // no adapter.
        if (bottomSheetInternal != null) {
            bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);
            ivAudioQualityClose = bottomSheetInternal.findViewById(R.id.iv_audio_quality_close);
            ivAudioQualityClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                }
            });

            // Ids skip 3, so positions 0 to 3 map to ids 0, 1, 2 and 4.
            qualities.add(new AudioQualityPojo(0, "auto", ""));
            qualities.add(new AudioQualityPojo(1, "low", "low"));
            qualities.add(new AudioQualityPojo(2, "medium", "mid"));
            qualities.add(new AudioQualityPojo(4, "HD", "high"));


            // The saved choice, or medium (id 2) when none is stored, is passed to the adapter as
            // the preselected row.
            selectedAudioQuality = MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context);
            if(selectedAudioQuality==null)
                selectedAudioQuality = new AudioQualityPojo(2, "medium", "mid");


            audioQualityListAdapter = new AudioQualityListAdapter(qualities, this, getContext(), selectedAudioQuality);
            rvAudioQuality.setLayoutManager(new LinearLayoutManager(getContext()));
            rvAudioQuality.setAdapter(audioQualityListAdapter);
        }
    }

    private void initialiseView(View view) {

        tvAudioQualityHeading = view.findViewById(R.id.tv_audio_quality_heading);

    }

    public void changeFont() {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvAudioQualityHeading);
    }
}
