/*
 * Lists audio quality names, one lg_audio_quality_item row each, and marks the row whose quality
 * id equals that of the quality passed as selected. The list, the listener and the selection are
 * fixed at construction, and no method here changes them. A tap hands the listener only the row's
 * position as a decimal string, so the listener has to map it back to a quality itself.
 */
package com.obtevik.playerui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.AudioQualityPojo;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.List;

/** The audio qualities to choose from, the chosen one marked; a tap passes its position. */
public class AudioQualityListAdapter extends RecyclerView.Adapter<AudioQualityListAdapter.ViewHolder> {

    private final List<AudioQualityPojo> qualities;
    private final OnAudioQualityChangedListener onAudioQualityChangedListener;
    private final Context context;
    /**
     * May be null, in which case no row is marked.
     */
    private final AudioQualityPojo selected;

    public AudioQualityListAdapter(List<AudioQualityPojo> qualities, OnAudioQualityChangedListener listener, Context context, AudioQualityPojo selected) {
        this.qualities = qualities;
        this.onAudioQualityChangedListener = listener;
        this.context = context;
        this.selected = selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_audio_quality_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AudioQualityPojo quality = qualities.get(position);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, holder.name);
        holder.name.setText(quality.getQualityName());
        // A null selection marks no row; otherwise a row is marked when the two quality ids
        // compare equal.
        boolean isSelected = selected != null && selected.getQualityId() == quality.getQualityId();
        // INVISIBLE rather than GONE keeps the mark's space, so unmarked rows lay out like the
        // marked one.
        holder.selected.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the tap happens, not captured at bind time; for example, the
        // third row sends "2".
        holder.itemView.setOnClickListener(v -> onAudioQualityChangedListener.onAudioQualityChanged(String.valueOf(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return qualities.size();
    }

    public interface OnAudioQualityChangedListener {
        void onAudioQualityChanged(String position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView selected;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_audio_quality);
            selected = view.findViewById(R.id.iv_audio_quality_selected);
        }
    }
}
