/*
 * Lists the playing song's artists and then its singers as tappable rows in a bottom sheet;
 * tapping one closes the sheet and opens that person's artist page. Both lists come in through the
 * constructor rather than as arguments, so a sheet built without them closes itself in onCreate.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.model.Artist;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.Singer;
import com.obtevik.playerui.utils.MusicPlayerConstants;

import java.util.List;

/** The artists and singers of the playing song; a tap opens that artist's page. */
public class ArtistListPlayBackBucketBottomSheet extends BottomSheetDialogFragment {

    private final List<Artist> artists;
    private final List<Singer> singers;

    public ArtistListPlayBackBucketBottomSheet(List<Artist> artists, List<Singer> singers) {
        this.artists = artists;
        this.singers = singers;
    }

    /** Used by the framework to recreate the sheet; without its arguments onCreate closes it. */
    public ArtistListPlayBackBucketBottomSheet() {
        this(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismisses only when both lists are null; if one list alone is null, the sheet still
        // shows the other.
        if (artists == null && singers == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_artist_bucket_sheet, container, false);
        LinearLayout list = view.findViewById(R.id.ll_artists);
        // Each list is checked separately because either may be null on its own.
        if (artists != null) {
            for (Artist artist : artists) add(inflater, list, artist.getId(), artist.getArtistName());
        }
        if (singers != null) {
            for (Singer singer : singers) add(inflater, list, singer.getId(), singer.getTitle());
        }
        return view;
    }

    private void add(LayoutInflater inflater, LinearLayout list, String id, String name) {
        // Inflated against the list so it gets the list's layout parameters, but not attached;
        // addView below attaches it.
        TextView row = (TextView) inflater.inflate(R.layout.lg_artist_bucket_row, list, false);
        row.setText(name);
        // The sheet is dismissed first. Then an artist ContentMetadata is built from this row's id
        // and name and opened as ARTIST_DETAIL in the shared fragment container.
        row.setOnClickListener(v -> {
            dismiss();
            ContentMetadata artist = new ContentMetadata();
            artist.setContentId(id);
            artist.setTitle(name);
            artist.setTypeid("artist");
            MusicPlayerNavigationManager.launchFragment(getActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(),
                    artist, MusicPlayerConstants.FragmentTypeId.ARTIST_DETAIL, false);
        });
        list.addView(row);
    }
}
