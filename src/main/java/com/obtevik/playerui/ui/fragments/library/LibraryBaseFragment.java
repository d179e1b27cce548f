package com.obtevik.playerui.ui.fragments.library;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.logituit.musicplayer.R;

/**
 * A screen of My Music's library (songs, playlists, podcasts). It is added over My Music, so it
 * keeps touches from reaching the screen beneath.
 */
public abstract class LibraryBaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        if (view.getBackground() == null) {
            view.setBackgroundResource(R.color.vi_music_background);
        }
    }
}
