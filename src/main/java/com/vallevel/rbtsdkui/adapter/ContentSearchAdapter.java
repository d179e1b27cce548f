/*
 * Adapter for search results grouped by category. Each CategoricalSearchItemDTO becomes one row
 * with a localized title, a more link and a horizontal list of its RingBackToneDTO items. Clicks
 * on the more link and on any item in the horizontal list both reach the same outer
 * itemClickListener with the category item, not the clicked tone. Each bind also prepares
 * FragmentHorizontalMusic search arguments from the selected type and from a column count derived
 * from the category type. It also clears any fragment held in the row's container.
 */
package com.vallevel.rbtsdkui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.adapter.base.SimpleRecyclerAdapter;
import com.vallevel.rbtsdkui.fragment.FragmentHorizontalMusic;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.model.ListItem;

import java.util.List;

/**
 * The type Search content adapter.
 */
public class ContentSearchAdapter extends
        SimpleRecyclerAdapter<RootViewHolder<CategoricalSearchItemDTO>, CategoricalSearchItemDTO> {
    /**
     * Passed into the fragment arguments on each bind, so set it before binding for rows to pick
     * up the new value.
     */
    public String selectedType;
    public final FragmentManager fragmentManager;

    /**
     * Instantiates a new Content search adapter.
     *
     * @param fragmentManager  the fragment manager
     * @param data             the data
     * @param itemClickPerform the item click listener
     */
    public ContentSearchAdapter(FragmentManager fragmentManager, @NonNull List<CategoricalSearchItemDTO> data,
                                OnItemClickListener<CategoricalSearchItemDTO> itemClickPerform) {
        super(data, itemClickPerform);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Sets selected type.
     *
     * @param selectedType the selected type
     */
    public final void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    public RootViewHolder<CategoricalSearchItemDTO> createItemViewHolder(@NonNull ViewGroup parent,
                                                                         int source) {
        return new ViewHolder(layoutInflater.inflate(R.layout.layout_search_content_item, parent,
                false));
    }

    /**
     * Maps the category type to a title string; any type other than type:artist or type:album gets
     * the songs title.
     */
    public final String getCategoryTitle(String type) {
        // Without a context, the title is an empty string.
        if (context != null) {
            switch (type) {
                case "type:artist":
                    return context.getString(R.string.search_category_artist_title);
                case "type:album":
                    return context.getString(R.string.search_category_album_title);
                default:
                    return context.getString(R.string.search_category_songs_title);
            }
        }
        return "";
    }

    @Override
    public final void bindItemViewHolder(@NonNull RootViewHolder<CategoricalSearchItemDTO> viewHolder,
                                         int position) {
        viewHolder.bindData(items.get(position), position);
    }

    public class ViewHolder extends RootViewHolder<CategoricalSearchItemDTO> {
        public final OnItemClickListener clickListener;
        public HorizontalMusicAdapter horizontalAdapter;
        public AppCompatTextView titleView;
        public CategoricalSearchItemDTO item;
        public RecyclerView recyclerView;
        public FrameLayout fragmentContainer;
        public AppCompatTextView moreView;

        /**
         * Instantiates a new View holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Adapts the horizontal list's RingBackToneDTO click callback to this holder's
            // onItemClick; it is created once per holder and reused across binds.
            clickListener = (OnItemClickListener<RingBackToneDTO>) this::onItemClick;
        }

        private void onItemClick(View view, RingBackToneDTO data, int pos,
                                 Pair<View, String>[] extras) {
            OnItemClickListener itemClick = itemClickListener;
            if (itemClick != null) {
                // Forwards the row's category item with the inner list position; the tapped
                // RingBackToneDTO itself is not passed on.
                itemClick.onItemClick(view, item, pos);
            }
        }

        @Override
        public void bindViews(View parent) {
            titleView = parent.findViewById(R.id.tv_title_search_content_item);
            moreView = parent.findViewById(R.id.tv_more_search_content_item);
            fragmentContainer = parent.findViewById(R.id.layout_fragment_container);
            recyclerView = parent.findViewById(R.id.rv_horizontal_search_item);
        }

        @Override
        public void prepareView() {

        }

        @Override
        public void onViewsBound() {

        }

        @Override
        public void bindData(CategoricalSearchItemDTO data, int pos) {

            // Stored so clicks from the horizontal list report the category currently bound to
            // this holder.
            this.item = data;

            // Set title
            titleView.setText(getCategoryTitle(data.getType()));

            // Set more listener
            moreView.setOnClickListener(v -> onMoreClicked(data, pos, v));

            // Prepare fragment arguments
            FragmentHorizontalMusic.prepareSearchArguments(new ListItem(null, data.getItems()),
                    selectedType, getColumnCount(data.getType()));

            // Clear old fragments
            int containerId = fragmentContainer.getId();
            // Looks up the fragment by the container's current id, which is the id set on the
            // previous bind, and removes any fragment found, allowing state loss.
            Fragment fragment = fragmentManager.findFragmentById(containerId);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            // Change container id
            containerId = (pos + 1) + (int) (Math.random() * 7);
            fragmentContainer.setId(containerId);

            // A fresh horizontal adapter is created on each bind from this category's items.
            horizontalAdapter = new HorizontalMusicAdapter(data.getItems(), clickListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ContentSearchAdapter.this.getContext(), RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(horizontalAdapter);
        }

        private void onMoreClicked(CategoricalSearchItemDTO data, int pos, View view) {
            OnItemClickListener itemClick = itemClickListener;
            if (itemClick != null) {
                itemClick.onItemClick(view, data, pos);
            }
        }
    }

    /**
     * Columns per category type are 2 for artist, 3 for album and 1 for anything else; the value
     * goes into the fragment's search arguments.
     */
    private int getColumnCount(String type) {

        int columns;

        switch (type) {

            case "type:artist":
                columns = 2;
                break;

            case "type:album":
                columns = 3;
                break;

            default:
                columns = 1;
                break;
        }

        return columns;
    }
}
