/*
 * Builds an artist page and plays its songs. onCreateView takes the artist's id and name from
 * readArguments, which a subclass may override, wires the views and adapter, and then calls load.
 * load fetches the artist through ApisViewModel, and show turns the reply's songs into Content
 * rows in songs, the list the adapter was built on. Every tap on a row, its menu or its artwork,
 * and "Play all", goes through play, which turns all of songs into a queue and starts it at the
 * given index.
 */
package com.obtevik.playerui.ui.fragments.artistbucket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.google.gson.Gson;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.MySongsListAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.artistbucket.ArtistBucketResponse;
import com.obtevik.playerui.model.artistbucket.ArtistBucketSong;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist's page: picture, name and songs. A song plays with the others as its queue; "Play
 * all" plays them from the first. The artist comes as the "content_metadata" argument.
 */
public class ArtistBucketDetails extends Fragment implements MySongsListAdapter.OnSongListItemClickListener,
        MySongsListAdapter.OnMenuItemClickListener, MySongsListAdapter.OnArtWorkClickListener, DetailsSource {

    /**
     * Protected so a subclass's readArguments can set them; they stay empty when no metadata
     * arrives, and show may later replace artistName with the name in the reply.
     */
    protected String artistId = "";
    protected String artistName = "";
    private final List<Content> songs = new ArrayList<>();
    private MySongsListAdapter adapter;
    private ImageView ivArtist;
    private TextView tvName;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_artist_details_fragment, container, false);
        view.setClickable(true);
        // Must run before the name is shown and before load, which sends artistId.
        readArguments();
        ivArtist = view.findViewById(R.id.iv_artist);
        tvName = view.findViewById(R.id.tv_artist_name);
        progressBar = view.findViewById(R.id.pb_loader_artist);
        tvName.setText(artistName);
        view.findViewById(R.id.iv_artist_back).setOnClickListener(v -> requireActivity().onBackPressed());
        // Until songs arrive, play finds the list empty and does nothing.
        view.findViewById(R.id.tv_artist_play_all).setOnClickListener(v -> play(0));
        RecyclerView recyclerView = view.findViewById(R.id.rv_artist_songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MySongsListAdapter(songs, getContext(), this, this, 0, this, MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
        recyclerView.setAdapter(adapter);
        load();
        return view;
    }

    protected void readArguments() {
        String json = getArguments() == null ? null : getArguments().getString("content_metadata");
        // Missing or empty JSON leaves the id and name empty, so the request goes out with an
        // empty id.
        if (!TextUtils.isEmpty(json)) {
            ContentMetadata metadata = new Gson().fromJson(json, ContentMetadata.class);
            artistId = metadata.getContentId();
            artistName = metadata.getTitle();
        }
    }

    private void load() {
        // Offline, only a toast shows: the loader never starts, and the list stays empty because
        // load runs only from onCreateView.
        if (!MusicPlayerUtility.isOnline(getContext())) {
            MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.NO_INTERNET_MESSAGE);
            return;
        }
        MusicPlayerUtility.toggleLoading(true, progressBar);
        ApisViewModel apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);
        // Observed with the view's lifecycle, so replies stop being delivered once the view is
        // gone; statuses other than SUCCESS and ERROR leave the loader showing.
        apisViewModel.callArtistBucket(artistId).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    MusicPlayerUtility.toggleLoading(false, progressBar);
                    show(resource.getData());
                    break;
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, progressBar);
                    MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.GENERIC_ERROR_MESSAGE);
                    break;
                default:
                    break;
            }
        });
    }

    private void show(ArtistBucketResponse artist) {
        // A null reply leaves the page as it was, with the loader already hidden.
        if (artist == null) return;
        if (!TextUtils.isEmpty(artist.getArtistName())) {
            artistName = artist.getArtistName();
            tvName.setText(artistName);
        }
        // The cast to Object lets the ternary yield either a drawable resource id or the image
        // string; an empty image loads the placeholder itself.
        GlideApp.instance(requireContext()).load(TextUtils.isEmpty(artist.getImage()) ? (Object) R.drawable.lg_ic_default_placeholder_poster : artist.getImage())
                .placeholder(R.drawable.lg_ic_default_placeholder_poster).into(ivArtist);
        // songs is cleared and refilled in place because the adapter was built on this list; a
        // reply with no songs leaves it empty.
        songs.clear();
        if (artist.getSongs() != null) {
            for (ArtistBucketSong song : artist.getSongs()) {
                Content content = new Content();
                content.setContentId(song.getContent_id());
                content.setTitle(song.getTitle());
                content.setAlbumName(song.getAlbum_name());
                // A song without singers shows the artist's name instead, which is the name from
                // the reply when the reply had one.
                content.setSingers(TextUtils.isEmpty(song.getSingers()) ? artistName : song.getSingers());
                content.setImage200(song.getImage200x200());
                content.setImage500(song.getImage500x500());
                content.setTypeId("song");
                songs.add(content);
            }
        }
        adapter.changeData(songs);
        adapter.notifyDataSetChanged();
    }

    private void play(int index) {
        if (songs.isEmpty()) return;
        // Names this page, through getSource and getSourceDetail, as the details source before the
        // SDK is asked to play.
        MusicEventAnalytics.setDetailsSource(this);
        // The queue always holds every song and index picks where it starts: with five songs, a
        // tap on position "2" plays a five-song queue from the third.
        ArrayList<Song> queue = new ArrayList<>();
        for (Content content : songs) {
            queue.add(MusicPlayerUtility.createSongFromContent(content));
        }
        LogixMusicPlayerSDKController.Companion.getInstance(requireContext()).getMusicPlayerSDK().play(queue, index);
    }

    @Override
    public void onSongFavouriteItemClicked(String position) {
        // A row tap, a menu tap and an artwork tap all do the same thing: play from that position.
        play(Integer.parseInt(position));
    }

    @Override
    public void onMenuItemClicked(String position) {
        play(Integer.parseInt(position));
    }

    @Override
    public void onArtWorkTapped(String position, Content content) {
        play(Integer.parseInt(position));
    }

    @Override
    public String getSource() {
        return "Artist Details";
    }

    @Override
    public String getSourceDetail() {
        return artistName;
    }
}
