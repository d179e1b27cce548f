/*
 * Presents two sort choices and reports the chosen one to a listener as a position: 0 for title, 1
 * for recent. When the view is built, the stored sort for the list named by the "key" argument
 * decides which choice appears selected. A tap dismisses the sheet first and then calls the
 * listener. The no-argument form has no listener, so it closes itself in onCreate.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.utils.MusicPlayerUtility;

/**
 * The sort of a My Music or downloads list: by title (0) or by most recent (1). The argument "key"
 * names the list whose stored sort is marked.
 */
public class SortBottomSheet extends BottomSheetDialogFragment {

    /**
     * Used only to read the stored sort.
     */
    private final Context context;
    private final OnBottomSheetItemClickListener onBottomSheetItemClickListener;

    public SortBottomSheet(Context context, OnBottomSheetItemClickListener listener) {
        this.context = context;
        this.onBottomSheetItemClickListener = listener;
    }

    /** Used by the framework to recreate the sheet; without its arguments onCreate closes it. */
    public SortBottomSheet() {
        // Leaves both the context and the listener null, which is what onCreate checks.
        this(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated sheet has no listener to report to, so it is closed at once. The state-loss
        // variant avoids an exception if state has already been saved.
        if (onBottomSheetItemClickListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_sort_bottom_sheet, container, false);
        // A missing bundle or missing key both become an empty key.
        String key = getArguments() == null ? "" : getArguments().getString("key", "");
        String sort = MusicPlayerUtility.getSortTypeFromSharedPref(context, key);
        TextView byTitle = view.findViewById(R.id.tv_sort_title);
        TextView byRecent = view.findViewById(R.id.tv_sort_recent);
        // Any stored sort starting with "date" marks "recent". Anything else, including null,
        // marks "title"; for example, "titleasc" selects title.
        boolean recent = sort != null && sort.startsWith("date");
        byTitle.setSelected(!recent);
        byRecent.setSelected(recent);
        // The positions 0 and 1 are what the listener receives; they are not view indices.
        byTitle.setOnClickListener(v -> choose(0));
        byRecent.setOnClickListener(v -> choose(1));
        return view;
    }

    private void choose(int position) {
        // The sheet is dismissed before the listener runs, so the listener can safely open another
        // screen.
        dismiss();
        onBottomSheetItemClickListener.onBottomSheetItemClicked(position);
    }

    public interface OnBottomSheetItemClickListener {
        void onBottomSheetItemClicked(int position);
    }
}
