/*
 * Lists ring back tones in a grid or linear RecyclerView, where null entries appear as placeholder
 * loading cells and others as track cards. Track cards show artwork, artist or album text, track
 * name, a downloaded mark and a download count. Tapping the card forwards to the click callback,
 * and the set button opens an action dialog whose section title depends on the item. The scroll
 * listener asks loadMoreListener for more items near the end and sets loading, which blocks repeat
 * requests until something resets it. Once registered on the EventBus, the adapter redraws rows
 * whose ids arrive in a RingtoneChangedEvent.
 */
package app.discover.adapters;

import app.sdk.ui.dialogs.ActionDialog;
import app.sdk.ui.events.RingtoneChangedEvent;
import app.sdk.ui.holders.StoreBaseHolder;
import app.sdk.ui.callbacks.DialogCallback;
import app.sdk.ui.callbacks.ItemClickCallback;
import app.sdk.ui.callbacks.LoadMoreListener;

import app.startup.AppComponent;
import app.startup.FontHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreAdapter extends RecyclerView.Adapter {

    public static final int DEFAULT_INDEX = 0;
    public FragmentManager fragmentManager;
    public LayoutInflater inflater;
    public List<RingBackToneDTO> items;
    public Context context;
    public ItemClickCallback<RingBackToneDTO> itemClickListener;
    public String title;
    /**
     * When equal to "type:album", track cards show the album name instead of the artist.
     */
    public String filterType;
    /**
     * When true, applyMargins leaves layout params untouched so spacing can come from elsewhere,
     * such as an item decoration.
     */
    public boolean ignoreMargins = false;
    public Resources resources;
    /**
     * Set together with itemWidth only by the second constructor; both above 0 select the
     * fixed-width branch of applyMargins.
     */
    public int columnCount = 0;
    public int itemWidth;
    /**
     * Set true when more items are requested; this adapter never sets it back to false.
     */
    public boolean loading;
    public LoadMoreListener loadMoreListener;
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls can request more items.
            if (dy > 0 && loadMoreListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int itemCount = layoutManager.getItemCount();
                    int lastVisiblePosition = 0;
                    boolean supported = false;
                    // GridLayoutManager extends LinearLayoutManager, so the grid check must come
                    // first. Grids use the last fully visible item; linear lists use the last
                    // visible one, even if partly shown.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        supported = true;
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        supported = true;
                    }
                    // ask for more items once the end is within two positions
                    if (supported && !loading && itemCount <= lastVisiblePosition + 2) {
                        loadMoreListener.onLoadMore();
                        loading = true;
                    }
                }
            }
        }
    };

    public StoreAdapter(String title, FragmentManager fragManager, List<RingBackToneDTO> items,
                        ItemClickCallback<RingBackToneDTO> itemClickListener) {
        // A null or empty title becomes "Store"; the title becomes the dialog's section title on
        // set.
        this.title = TextUtils.isEmpty(title) ? "Store" : title;
        this.fragmentManager = fragManager;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    public StoreAdapter(String title, FragmentManager fragManager, List<RingBackToneDTO> items,
                        int itemWidth, int columnCount, ItemClickCallback<RingBackToneDTO> itemClickListener) {
        this.title = TextUtils.isEmpty(title) ? "Store" : title;
        this.fragmentManager = fragManager;
        this.items = items;
        this.itemWidth = itemWidth;
        this.columnCount = columnCount;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are placeholders (type 0); every real item is type 1.
        return items.get(position) != null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Context and resources are captured once; applyMargins reads resources, so no bind can
        // happen before this.
        if (inflater == null) {
            context = parent.getContext();
            resources = context.getResources();
            inflater = LayoutInflater.from(parent.getContext());
        }

        StoreBaseHolder holder = null;
        if (viewType == 1) {
            View rootView = inflater.inflate(R.layout.layout_store_child_item, parent, false);
            holder = new StoreTrackHolder(rootView);
        } else {
            View rootView = inflater.inflate(R.layout.layout_store_child_loading_item, parent, false);
            holder = new StoreChildHolder(rootView);
        }
        return holder;
    }

    /**
     * Checking isRegistered makes repeated calls harmless, since EventBus rejects a second
     * registration of the same subscriber.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StoreBaseHolder baseHolder = (StoreBaseHolder) holder;
        // Placeholders receive the null entry as-is; only track holders cast it.
        baseHolder.bindItem(items.get(position), position);
    }

    /**
     * Called with the dialog's confirm result but does nothing.
     */
    public final void onLoadingChanged(boolean isDownloaded) {
    }

    /**
     * Expects the root view's params to be GridLayoutManager.LayoutParams and the card's to be
     * LinearLayout.LayoutParams; the casts fail otherwise.
     */
    private void applyMargins(int position, ViewGroup rootView, CardView itemView) {
        if (!ignoreMargins) {

            int dimension = (int) resources.getDimension(R.dimen.track_child_item_margin);
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) rootView.getLayoutParams();
            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            if (itemWidth > 0 && columnCount > 0) {
                int elevation = (int) resources.getDimension(R.dimen.track_card_elevation);
                int margin = (int) resources.getDimension(R.dimen.track_child_margin);
                // Items in the first row (position below columnCount) get a first margin of margin
                // minus twice the elevation; others get 0. It is passed as the left value of
                // setMargins.
                int topMargin = position < columnCount ? margin - (elevation * 2) : 0;
                layoutParams.setMargins(topMargin, 0, dimension, dimension);
                // Card height and root width both become itemWidth minus the margin, e.g. 120 - 8
                // = 112.
                cardParams.height = layoutParams.width = itemWidth - dimension;
            } else {
                // For two columns, even positions get the full margin on the left and half on the
                // right, and odd positions the reverse. With a 16 px margin the edges get 16 and
                // the inner gap 8 + 8 = 16.
                if (position % 2 == 0) {
                    layoutParams.setMargins(dimension, 0, dimension / 2, dimension);
                } else {
                    layoutParams.setMargins(dimension / 2, 0, dimension, dimension);
                }
            }
            rootView.setLayoutParams(layoutParams);
            itemView.setLayoutParams(cardParams);
        }
    }

    /**
     * Placeholder row for null entries: it only applies margins so it lines up with real track
     * cards.
     */
    public class StoreChildHolder extends StoreBaseHolder implements View.OnClickListener {

        public LinearLayout layout;
        public CardView card;

        public StoreChildHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            layout = itemView.findViewById(R.id.layout_store_item_child);
            card = itemView.findViewById(R.id.card_store_item_child);
        }

        @Override
        public void setClickListeners() {

        }

        @Override
        public void bindItem(Object object, int position) {
            applyMargins(position, layout, card);
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void release() {

        }
    }

    /**
     * Row for a real RingBackToneDTO; binds its views and handles card and set-button taps.
     */
    public class StoreTrackHolder extends StoreBaseHolder implements View.OnClickListener {

        public LinearLayout layout;
        public CardView card;
        public AppCompatImageView previewImage;
        public AppCompatTextView artistText, trackText, setButton;
        public AppCompatImageView selectedIcon;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountText;

        public StoreTrackHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            layout = itemView.findViewById(R.id.layout_store_item_child);
            card = itemView.findViewById(R.id.card_store_item_child);
            previewImage = itemView.findViewById(R.id.iv_preview_store_item_child);
            artistText = itemView.findViewById(R.id.tv_artist_store_item_child);
            trackText = itemView.findViewById(R.id.tv_track_store_item_child);
            selectedIcon = itemView.findViewById(R.id.iv_rbt_selected_store_item_child);
            setButton = itemView.findViewById(R.id.tv_set_store_item_child);
            downloadCountLayout = itemView.findViewById(R.id.layout_download_count);
            downloadCountText = itemView.findViewById(R.id.tv_download_count);
        }

        @Override
        public void setClickListeners() {
            layout.setOnClickListener(this);
            card.setOnClickListener(this);
            setButton.setOnClickListener(this);
        }

        @Override
        public void release() {

        }

        @Override
        public void bindItem(Object object, int position) {
            RingBackToneDTO dto = (RingBackToneDTO) object;

            applyMargins(position, layout, card);

            FontHelper.loadThumbnail(previewImage,
                    dto.getPrimaryImage(),
                    64);

            String artistText = dto.getPrimaryArtistName();

            if (filterType != null && filterType.equals("type:album") && !TextUtils.isEmpty(dto.getAlbumName()))
                artistText = dto.getAlbumName();

            // Chart-type items with no artist (or album) text fall back to the item's name.
            if (TextUtils.isEmpty(artistText) && !TextUtils.isEmpty(dto.getType())
                    && dto.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                artistText = dto.getName();
            }

            this.artistText.setText(artistText);

            trackText.setText(dto.getTrackName());

            this.setButton.setVisibility(ignoreMargins ? View.VISIBLE : View.VISIBLE);

            // The selected icon shows only for ids recorded as downloaded in the app preferences.
            if (AppComponent.get().getPreferences().isDownloaded(dto.getId())) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }

            FontHelper.setDownloadCount(downloadCountLayout, downloadCountText, dto.getDisplayDownloadCount());
        }

        @Override
        public void onClick(View view) {

            int id = view.getId();

            // Taps on the row or the card send the preview image and a "transitionImage" view pair
            // to the callback. The item is read at the current adapter position, and negative
            // positions are ignored.
            if (id == layout.getId() || id == card.getId()) {
                if (itemClickListener != null && getAdapterPosition() >= 0)
                    itemClickListener.onItemClick(previewImage, items.get(getAdapterPosition()),
                            getAdapterPosition(), new Pair<>(view, "transitionImage"));
                return;
            }

            if (id == setButton.getId() && getAdapterPosition() >= 0) {
                RingBackToneDTO ringBackToneDTO = items.get(getAdapterPosition());
                String sectionTitle = title;
                // For RecommendationDTO items the chart type picks the dialog's section title;
                // other chart types keep the adapter title.
                if (ringBackToneDTO != null && (Object) ringBackToneDTO instanceof RecommendationDTO) {
                    if ("chart_type:recommendation".equals(((RecommendationDTO) (Object) ringBackToneDTO).getChartType())) {
                        sectionTitle = "Recommendation store";
                    } else if ("chart_type:daily_playlist".equals(((RecommendationDTO) (Object) ringBackToneDTO)
                            .getChartType())) {
                        sectionTitle = "TunesOfTheDay store";
                    }
                }
                ActionDialog dialog = FontHelper.createActionDialog(sectionTitle, items.get(getAdapterPosition()));

                dialog.dialogCallback = new DialogCallback() {

                    @Override
                    public void onShow(DialogInterface dialog) {

                    }

                    @Override
                    public void onConfirm(DialogInterface dialog, boolean result, String message, Object data) {
                        // Both confirm variants forward only the result flag to onLoadingChanged.
                        onLoadingChanged(result);
                    }

                    @Override
                    public void onConfirm(DialogInterface dialog, boolean result, String message) {
                        onLoadingChanged(result);
                    }
                };
                dialog.show(fragmentManager, dialog.getTag());
                return;
            }
        }
    }

    /**
     * Delivered on the main thread, so notifyItemChanged is called where RecyclerView requires it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RingtoneChangedEvent event) {
        if (event != null && items != null) {
            // The counter advances for every entry, nulls included, so it matches adapter
            // positions.
            int position = 0;
            for (RingBackToneDTO dto : items) {
                // null entries are loading placeholders
                if (dto != null && event.ids.contains(dto.getId()))
                    notifyItemChanged(position);
                position++;
            }
        }
    }
}
