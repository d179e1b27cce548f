/*
 * Shows the player's queue as a list and keeps it in step with the player. onCreateView fills the
 * list from the "songQueue" argument or, failing that, from the SDK. It then registers a local
 * receiver for "PlayerUpdates", and each current-queue message replaces the list's contents and
 * redraws it. A tapped row replays a copy of the whole list from that index. onDestroyView
 * unregisters the receiver and then calls the optional back listener.
 */
package com.obtevik.playerui.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.android.player.util.PlayerMessageType;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.adapter.QueueListAdapter;

import java.util.ArrayList;

/**
 * The queue of what plays: tap a song to play it from there, or remove it (the list follows the
 * player's queue as it sends it). Back returns to the menu that opened it.
 */
public class QueueListFragment extends Fragment implements QueueListAdapter.OnSongListItemClickListener {

    /**
     * May be null, as the no-argument constructor passes null; it is called only from
     * onDestroyView.
     */
    private final OnBackPressedListener onBackPressedListener;
    private ArrayList<Song> queue = new ArrayList<>();
    private QueueListAdapter adapter;

    public QueueListFragment() {
        this(null);
    }

    public QueueListFragment(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * Ignores any broadcast that is not an OnRequestedCurrentQueue message with a "requestedInfo"
     * bundle, and any whose bundle has no "SONG_LIST_KEY" list, so other player updates leave the
     * list as it is.
     */
    private final BroadcastReceiver queueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle info = intent.getBundleExtra("requestedInfo");
            if (intent.getSerializableExtra("PlayerMessageType") != PlayerMessageType.OnRequestedCurrentQueue || info == null) return;
            ArrayList<Song> sent = info.getParcelableArrayList("SONG_LIST_KEY");
            if (sent == null) return;
            // Copies before clearing: if the sent list were the very object held in queue,
            // clearing first would empty both and the screen would go blank.
            ArrayList<Song> fresh = new ArrayList<>(sent);
            queue.clear();
            queue.addAll(fresh);
            adapter.notifyDataSetChanged();
        }
    };

    private LogixMusicPlayerSDK sdk() {
        return LogixMusicPlayerSDKController.Companion.getInstance(requireContext()).getMusicPlayerSDK();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_queue_list_fragment, container, false);
        view.setClickable(true);
        ArrayList<Song> given = getArguments() == null ? null : getArguments().getParcelableArrayList("songQueue");
        // An argument list is used only when it has songs; a missing or empty one falls back to
        // the SDK's current queue.
        queue = given != null && !given.isEmpty() ? given : sdk().getCurrentQueue();
        RecyclerView recyclerView = view.findViewById(R.id.rv_queue);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QueueListAdapter(requireContext(), queue, this);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.iv_queue_back).setOnClickListener(v -> requireActivity().onBackPressed());
        // Registered after the adapter exists, since the receiver calls it; the matching
        // unregister is in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(queueReceiver, new IntentFilter("PlayerUpdates"));
        return view;
    }

    /** Plays the queue from the tapped song on. */
    @Override
    public void onSongItemClicked(String position) {
        int index = Integer.parseInt(position);
        // Out-of-range positions do nothing: with three songs, "3" is ignored and "1" plays from
        // the second song. A copy is sent, so later changes to queue do not alter the list handed
        // to the SDK.
        if (index >= 0 && index < queue.size()) {
            sdk().play(new ArrayList<>(queue), index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(queueReceiver);
        if (onBackPressedListener != null) onBackPressedListener.onBackPressed();
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
