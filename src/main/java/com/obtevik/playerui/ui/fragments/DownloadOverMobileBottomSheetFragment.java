/*
 * Bottom sheet offering music settings, opened from the now-playing menu when a download would go
 * over mobile data while the Wi-Fi-only setting is on. The one-argument constructor shows the
 * sheet at once on the given activity's support fragment manager with an empty tag, so building
 * the object is enough to display it. The no-argument constructor creates it without showing it.
 * All three controls dismiss the sheet, and the settings text also posts LAUNCH_MUSIC_SETTINGS on
 * the default EventBus afterwards.
 */
package com.obtevik.playerui.ui.fragments;

import android.app.Dialog;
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
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class DownloadOverMobileBottomSheetFragment extends BottomSheetDialogFragment {


    private TextView tvMusicSettings;
    private TextView tvDismiss;
    private ImageView ivCloseDialog;

    public DownloadOverMobileBottomSheetFragment() {
    }

    public DownloadOverMobileBottomSheetFragment(FragmentActivity appCompatActivity) {
        // show only commits a fragment transaction; the layout is inflated later through
        // onCreateView and wired in onViewCreated.
        show(appCompatActivity.getSupportFragmentManager(), "");
    }

    private void setUpBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        // The imported R is the Material library's, so the app's own ids and layout below are
        // written fully qualified.
        View bottomSheetInternal = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheetInternal != null) {
            bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setUpBottomSheet(dialog);
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMusicSettings = view.findViewById(com.logituit.musicplayer.R.id.tv_settings);
        tvDismiss = view.findViewById(com.logituit.musicplayer.R.id.tv_dismiss);
        ivCloseDialog = view.findViewById(com.logituit.musicplayer.R.id.iv_close_dialog);
        tvDismiss.setOnClickListener(clickedView -> {
            dismiss();
        });
        ivCloseDialog.setOnClickListener(clickedView -> {
            dismiss();
        });
        tvMusicSettings.setOnClickListener(clickedView -> {
            dismiss();
            // Posted after dismiss, so the event goes out while the sheet is already closing.
            EventBus.getDefault().post("LAUNCH_MUSIC_SETTINGS");
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.logituit.musicplayer.R.layout.fragment_download_over_mobile, container, false);
    }
}
