/*
 * Shows one section per SimilarListResponse, with the response's name above a horizontal
 * SimilarListAdapter of that response's items. Items without an image are dropped while
 * SimilarContent is converted to Content, and a section left with no items is hidden. Taps travel
 * from each inner adapter to this adapter, which forwards them to its own
 * OnGridItemClickContentListener.
 */
package com.obtevik.playerui.adapter.similarListDetailsPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.similarList.SimilarContent;
import com.obtevik.playerui.model.similarList.SimilarListResponse;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;

/**
 * Serves as the click listener of every inner adapter it creates.
 */
public class SimilarListDetailsAdapter extends RecyclerView.Adapter<SimilarListDetailsAdapter.MyViewHolder>
        implements SimilarListAdapter.OnGridItemClickListener {

    private Context mContext;

    /**
     * Sections read by getItemCount and onBindViewHolder; changeData replaces this list.
     */
    private ArrayList<SimilarListResponse> similarListResponse;
    private OnGridItemClickContentListener onGridItemClickContentListener;
    public ArrayList<Content> contentArrayList = new ArrayList<>();

    public SimilarListDetailsAdapter(Context mContext, ArrayList<SimilarListResponse> similarListResponse, OnGridItemClickContentListener onGridItemClickContentListener) {
        this.mContext = mContext;
        this.similarListResponse = similarListResponse;
        this.onGridItemClickContentListener = onGridItemClickContentListener;
    }

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView rvSimilarContent;
        private LinearLayout root_ll;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            rvSimilarContent = itemView.findViewById(R.id.rvSimilarContent);
            root_ll = itemView.findViewById(R.id.root_ll);
        }

        /**
         * Creates a fresh item list, inner adapter and horizontal layout manager on every bind, so
         * a reused row shows only the current response's items.
         */
        public void bindData(SimilarListResponse similarListResponse) {
            ArrayList<Content> content = new ArrayList<>();
            if (similarListResponse.getContent() != null) {
                for (SimilarContent similarContentItem : similarListResponse.getContent()) {
                    // Only entries with a non-null, non-empty image are converted. For example,
                    // three entries where one has an empty image produce a two-item row.
                    if (similarContentItem.getImage() != null && !similarContentItem.getImage().isEmpty()) {
                        Content c = MusicPlayerUtility.createContentFromSimilarPlaylist(similarContentItem);
                        content.add(c);
                    }
                }
            }

            // When no items survive, the whole section is set to GONE so it takes no space, and
            // the title and inner list are left unset.
            if (!content.isEmpty()) {
                root_ll.setVisibility(View.VISIBLE);
                tvTitle.setText(similarListResponse.getName());
                // Passing the outer adapter as the listener routes inner taps through
                // OnGridItemClicked below.
                SimilarListAdapter similarListAdapter = new SimilarListAdapter(mContext, content, SimilarListDetailsAdapter.this);
                rvSimilarContent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvSimilarContent.setAdapter(similarListAdapter);
            } else
                root_ll.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.lg_similar_list_details, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindData(similarListResponse.get(position));
    }

    @Override
    public void OnGridItemClicked(Content content) {
        // Forwards the tapped item unchanged to the host's listener.
        onGridItemClickContentListener.OnGridItemClickedContent(content);
    }

    /**
     * Swaps the list that getItemCount and binding read. It calls no notify method, so the
     * displayed rows change only once the adapter is notified.
     */
    public void changeData(ArrayList<SimilarListResponse> similarListResponse) {
        this.similarListResponse = similarListResponse;
    }

    @Override
    public int getItemCount() {
        return similarListResponse.size();
    }

    /**
     * Callback the host implements to receive Content tapped in any section.
     */
    public interface OnGridItemClickContentListener {
        void OnGridItemClickedContent(Content content);
    }
}
