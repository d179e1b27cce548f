package com.obtevik.playerui.ui.fragments.search_my_music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.logituit.musicplayer.R;

import java.util.ArrayList;

/**
 * Adds songs from My Music to a playlist: the user's songs, those in the playlist marked. It holds
 * the songs tab of My Music's search.
 */
public class MyMusicSearchFragment extends Fragment {

    private final String playlistId;
    private final ArrayList<String> contentIds;
    private final String playlistTitle;

    public MyMusicSearchFragment() {
        // Used by the fragment manager on restore; the child fragment is then restored by it too.
        this(null, null, null);
    }

    public MyMusicSearchFragment(String playlistId, ArrayList<String> contentIds, String playlistTitle) {
        this.playlistId = playlistId;
        this.contentIds = contentIds;
        this.playlistTitle = playlistTitle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_my_music_search_fragment, container, false);
        view.setClickable(true);
        view.findViewById(R.id.iv_my_music_search_back).setOnClickListener(v -> requireActivity().onBackPressed());
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_my_music_search, new SongsTabMyMusicSearchFragment(playlistId, contentIds, playlistTitle))
                    .commit();
        }
        return view;
    }
}
