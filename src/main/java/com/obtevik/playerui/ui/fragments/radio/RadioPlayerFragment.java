/*
 * Plays a radio, a list of songs fetched for a content type and bucket. When arguments allow, it
 * starts at the first song and lists them all, so a tap restarts the queue at that song.
 * Play/pause and next go straight to the player SDK. Local "PlayerUpdates" broadcasts drive the
 * play icon and the shown song. That receiver is registered in onCreateView and unregistered in
 * onDestroyView. The same songs list backs both the adapter and the play queue, so a list index is
 * also a queue index.
 */
package com.obtevik.playerui.ui.fragments.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.android.player.util.PlayerMessageType;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.RadioAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.RadioMetadata;
import com.obtevik.playerui.model.radio.RadioModel;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;

/**
 * A radio: the songs of an artist, mood or era played one after another, the playing one shown
 * with play/pause and next, the others listed below to jump to.
 */
public class RadioPlayerFragment extends Fragment implements RadioAdapter.OnSimilarRadioListItemClickListener,
        RadioAdapter.OnArtWorkClickListener, DetailsSource {

    /**
     * Supplies the title on screen and the analytics detail; either may be null, in which case
     * empty text and "na" are used.
     */
    private final ContentMetadata radio;
    /**
     * Default content type and bucket when the arguments don't override them.
     */
    private final RadioMetadata radioMetadata;
    /**
     * One list backs both the adapter and every queue built in play.
     */
    private final ArrayList<RadioModel.Response.Data> songs = new ArrayList<>();
    private RadioAdapter adapter;
    private ImageView ivPoster;
    private ImageView ivPlay;
    private TextView tvSong;
    private ProgressBar progressBar;

    /**
     * Reacts to two message types only and ignores all others.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
                // A PlayerState of 3 shows the pause image. Any other value, or a missing extra
                // (read as 0), shows the play image.
                ivPlay.setImageResource(intent.getIntExtra("PlayerState", 0) == 3 ? R.drawable.lg_ic_pause_full : R.drawable.lg_ic_play_full);
            } else if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnRequestedCurrentQueue) {
                Bundle bundle = intent.getBundleExtra("requestedInfo");
                // Shows the current song only when the bundle and song are present, so an empty
                // queue reply leaves the screen as it was.
                Song song = bundle == null ? null : bundle.getParcelable("CURRENT_SONG_KEY");
                if (song != null) showSong(song.getTitle(), song.getClipArt500());
            }
        }
    };

    /**
     * Passing state through the constructor means a recreated fragment gets neither value from it.
     */
    public RadioPlayerFragment(ContentMetadata radio, RadioMetadata radioMetadata) {
        this.radio = radio;
        this.radioMetadata = radioMetadata;
    }

    /**
     * Looked up on each call, so it needs the fragment to be attached.
     */
    private LogixMusicPlayerSDK sdk() {
        return LogixMusicPlayerSDKController.Companion.getInstance(requireContext()).getMusicPlayerSDK();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_radio_player_fragment, container, false);
        // A clickable root consumes taps on empty areas, so they don't reach views underneath.
        view.setClickable(true);
        ivPoster = view.findViewById(R.id.iv_radio_poster);
        ivPlay = view.findViewById(R.id.iv_radio_play);
        tvSong = view.findViewById(R.id.tv_radio_song);
        progressBar = view.findViewById(R.id.pb_loader_radio);
        ((TextView) view.findViewById(R.id.tv_radio_title)).setText(radio == null ? "" : radio.getTitle());
        view.findViewById(R.id.iv_radio_back).setOnClickListener(v -> requireActivity().onBackPressed());
        // Toggle and next act on whatever the SDK is playing, not necessarily this radio.
        ivPlay.setOnClickListener(v -> sdk().toggle());
        view.findViewById(R.id.iv_radio_next).setOnClickListener(v -> sdk().next());
        RecyclerView recyclerView = view.findViewById(R.id.rv_radio_songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment serves as both the item-click and artwork listener.
        adapter = new RadioAdapter(songs, this, getContext(), this);
        recyclerView.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, matching the view's lifetime.
        IntentFilter filter = new IntentFilter("PlayerUpdates");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter);
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void load() {
        // Offline, a toast is shown and nothing is requested, so the loader never appears.
        if (!MusicPlayerUtility.isOnline(getContext())) {
            MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.NO_INTERNET_MESSAGE);
            return;
        }
        // Each argument overrides the matching metadata value; with no arguments at all,
        // radioMetadata must be non-null.
        String type = getArguments() == null ? radioMetadata.getContentType() : getArguments().getString("content_type", radioMetadata.getContentType());
        String bucket = getArguments() == null ? radioMetadata.getBucketId() : getArguments().getString("bucket_id", radioMetadata.getBucketId());
        // Autoplay defaults to on, both when there are no arguments and when the flag is absent.
        boolean shouldPlay = getArguments() == null || getArguments().getBoolean("should_play", true);
        MusicPlayerUtility.toggleLoading(true, progressBar);
        // The view model is scoped to this fragment.
        ApisViewModel apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);
        apisViewModel.callRadio(type, bucket).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    MusicPlayerUtility.toggleLoading(false, progressBar);
                    songs.clear();
                    // Any null level of the response leaves the list empty, so nothing plays.
                    if (resource.getData() != null && resource.getData().getResponse() != null && resource.getData().getResponse().getData() != null) {
                        songs.addAll(resource.getData().getResponse().getData());
                    }
                    adapter.notifyDataSetChanged();
                    // Starts from the first song only when autoplay is on and at least one song
                    // came back.
                    if (shouldPlay && !songs.isEmpty()) play(0);
                    break;
                // The loader is hidden on error too, so it never stays spinning.
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, progressBar);
                    MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.GENERIC_ERROR_MESSAGE);
                    break;
                default:
                    break;
            }
        });
    }

    private void play(int index) {
        // Registers this fragment as the analytics source before playback, so getSource and
        // getSourceDetail describe this radio.
        MusicEventAnalytics.setDetailsSource(this);
        // The full list is rebuilt on each play, so next continues through the radio from the
        // chosen index.
        ArrayList<Song> queue = new ArrayList<>();
        for (RadioModel.Response.Data data : songs) {
            Song song = new Song();
            song.setContentId(data.getContentId());
            // A digit-only id becomes the numeric song id, for example "12345" gives 12345. "ab12"
            // gives 0. An empty id also gives 0, since isDigitsOnly accepts the empty string.
            song.setSongId(TextUtils.isDigitsOnly(data.getContentId()) && !TextUtils.isEmpty(data.getContentId()) ? Long.parseLong(data.getContentId()) : 0);
            song.setTitle(data.getContentTitle());
            song.setSubTitle(data.getSingers());
            song.setClipArt500(data.getImage());
            song.setTypeId("song");
            queue.add(song);
        }
        // The index must be within songs; both callers check this.
        sdk().play(queue, index);
        // Shows the chosen song at once instead of waiting for a broadcast.
        showSong(songs.get(index).getContentTitle(), songs.get(index).getImage());
    }

    private void showSong(String title, String image) {
        tvSong.setText(title);
        // An empty or null image loads the placeholder drawable. The Object cast lets both
        // branches share one type.
        GlideApp.instance(requireContext()).load(TextUtils.isEmpty(image) ? (Object) R.drawable.lg_ic_default_placeholder_poster : image)
                .placeholder(R.drawable.lg_ic_default_placeholder_poster).into(ivPoster);
    }

    @Override
    public void onSimilarRadioItemClicked(String position) {
        // The adapter passes the position as text. An index out of range, such as a tap during a
        // reload, is ignored.
        int index = Integer.parseInt(position);
        if (index >= 0 && index < songs.size()) play(index);
    }

    @Override
    public String getSource() {
        return "Radio";
    }

    @Override
    public String getSourceDetail() {
        // Analytics detail: the radio title, or "na" when no radio was given.
        return radio == null ? "na" : radio.getTitle();
    }
}
