/*
 * Shows a vertical stack of discover cards from a list of DiscoverCard, with each card's viewType
 * choosing its content. onCreateViewHolder inflates a shared card shell and a loading view for
 * every card, adds a content layout chosen by view type, and wraps them in the matching
 * DiscoverCardHolder subclass. onBindViewHolder always runs bindCard first for the header and
 * titles, then shows a message, a loading state, or fills the holder from the card's data. The
 * most recently created recommendation and banner holders are kept so refreshBanners can
 * reactivate them later. Context and inflater are captured from the first parent view, so bindCard
 * depends on onCreateViewHolder having run, which RecyclerView does before any bind.
 */
package app.discover.adapters;

import app.sdk.ui.holders.AzaanHolder;
import app.sdk.ui.holders.BannerCardHolder;
import app.sdk.ui.holders.BannerPageChangeListener;
import app.sdk.ui.holders.DiscoverCardHolder;
import app.sdk.ui.holders.EmptyCardHolder;
import app.sdk.ui.holders.MusicShuffleHolder;
import app.sdk.ui.holders.NameTunesHolder;
import app.sdk.ui.holders.ProfileTuneHolder;
import app.sdk.ui.holders.RecommendationCardHolder;
import app.sdk.ui.holders.TrendingHolder;
import app.sdk.ui.models.DiscoverCard;
import app.sdk.ui.utils.GridSpacingDecoration;
import app.sdk.ui.utils.ScreenUtils;

import app.startup.AppComponent;
import app.startup.FontHelper;
import sdk.catalog.LanguagePrefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;

import java.util.ArrayList;
import java.util.List;

public class DiscoverStackAdapter extends RecyclerView.Adapter {

    /**
     * Passed to every content holder and to the nested track adapters they build.
     */
    public FragmentManager fragmentManager;
    /**
     * Null until the first onCreateViewHolder call, which also sets context from the same parent.
     */
    public LayoutInflater inflater;
    /**
     * May be null, in which case getItemCount reports zero; getItemViewType and onBindViewHolder
     * index it directly.
     */
    public List<DiscoverCard> items;
    public Context context;
    /**
     * Called only from header taps on cards whose header is not locked; may be left null, which
     * turns those taps into no-ops.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Only the last type-6 holder created is kept here; each new one replaces the previous
     * reference.
     */
    public RecommendationCardHolder recommendationHolder;
    /**
     * Like recommendationHolder, only the last type-7 holder is kept.
     */
    public BannerCardHolder bannerHolder;

    public DiscoverStackAdapter(List<DiscoverCard> items, FragmentManager fragManager) {
        this.items = items;
        this.fragmentManager = fragManager;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, DiscoverCard item);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both fields are filled once from the first parent; later parents reuse them. bindCard
        // reads context for colour lookups.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(parent.getContext());
        }

        // The shell and loading view are inflated for every type, including the default, because
        // every holder takes both.
        View cardView = inflater.inflate(R.layout.layout_discover_stack_item_card, parent, false);
        View loadingView = inflater.inflate(R.layout.layout_discover_stack_item_loading, parent, false);
        DiscoverCardHolder holder = null;

        // View types 2 to 8 each map to one holder; any other value gets an EmptyCardHolder.
        // onBindViewHolder casts using the same numbers, so the two switches must stay in step.
        switch (viewType) {
            case 2:
                View trendingView = inflater.inflate(R.layout.layout_discover_stack_content_trending, parent, false);
                holder = new TrendingHolder(context, cardView, loadingView, trendingView, fragmentManager);
                break;
            case 3:
                View nameTunesView = inflater.inflate(R.layout.layout_discover_stack_profile_tune, parent, false);
                holder = new ProfileTuneHolder(context, cardView, loadingView, nameTunesView, fragmentManager);
                break;
            case 4:
                View profileTunesView = inflater.inflate(R.layout.layout_discover_stack_name_tunes, parent, false);
                holder = new NameTunesHolder(context, cardView, loadingView, profileTunesView, fragmentManager);
                break;
            case 6:
                View recommendationView = inflater.inflate(R.layout.layout_discover_stack_recommendations, parent, false);
                // Kept in a field so refreshBanners can reach it after creation.
                recommendationHolder = new RecommendationCardHolder(context, cardView, loadingView, recommendationView, fragmentManager);
                // On a freshly created holder the adapter may not exist yet; onBindViewHolder
                // creates it and registers it there instead.
                if (recommendationHolder.adapter != null) {
                    recommendationHolder.adapter.registerEventBus();
                }
                holder = recommendationHolder;
                break;
            case 7:
                View bannerView = inflater.inflate(R.layout.layout_discover_stack_banner, parent, false);
                // Kept in a field so refreshBanners can reach it after creation.
                bannerHolder = new BannerCardHolder(context, cardView, loadingView, bannerView, fragmentManager);
                if (bannerHolder.viewPager != null) {
                    bannerHolder.refresh();
                }
                holder = bannerHolder;
                break;
            case 5:
                View musicShuffleView = inflater.inflate(R.layout.layout_discover_stack_music_shuffle, parent, false);
                holder = new MusicShuffleHolder(context, cardView, loadingView, musicShuffleView, fragmentManager);
                break;
            case 8:
                View azaanCardView = inflater.inflate(R.layout.layout_discover_stack_content_azaan, parent, false);
                holder = new AzaanHolder(context, cardView, loadingView, azaanCardView, fragmentManager);
                break;
            default:
                // The null content view makes the message branch in onBindViewHolder skip the
                // addView step for this holder.
                holder = new EmptyCardHolder(context, cardView, loadingView, null);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The card's own viewType drives both holder creation and the bind switch.
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Safe as a cast because every holder returned by onCreateViewHolder is a
        // DiscoverCardHolder subclass.
        DiscoverCardHolder cardHolder = (DiscoverCardHolder) holder;
        DiscoverCard discoverCard = items.get(position);

        //header, title/subtitle visibility and its text color
        bindCard(cardHolder, discoverCard);

        // A message takes priority over both the loading state and the data; the loading state
        // takes priority over data.
        if (discoverCard.showMessage) {
            String message = discoverCard.contentMessage;
            if (cardHolder.contentContainer != null) {
                // Clearing first detaches the content view from a previous bind, so it can be
                // added again without being listed twice.
                if (cardHolder.contentContainer.getChildCount() > 0)
                    cardHolder.contentContainer.removeAllViews();

                if (cardHolder.contentView != null)
                    cardHolder.contentContainer.addView(cardHolder.contentView);

                // These are only toggled when the holder has a content container; otherwise the
                // message is not shown.
                cardHolder.titleText.setVisibility(View.GONE);
                cardHolder.subtitleText.setVisibility(View.GONE);
                cardHolder.infoLayout.setVisibility(View.GONE);
                cardHolder.messageText.setVisibility(View.VISIBLE);
                cardHolder.messageText.setText(message);
            }
        } else if (discoverCard.isLoading) {
            cardHolder.showLoading();
        } else {
            // Types without a case here, such as the empty card, get only what bindCard set.
            switch (items.get(position).viewType) {

                case 2:
                    TrendingHolder trendingHolder = (TrendingHolder) cardHolder;
                    // Data that is null or not a List leaves the trending holder as it was.
                    if (discoverCard.data != null) {
                        if (discoverCard.data instanceof List) {
                            List list = (List) discoverCard.data;
                            trendingHolder.setItems(list);
                        }
                    }
                    break;
                case 4:
                    NameTunesHolder nameTunesHolder = (NameTunesHolder) cardHolder;
                    if (discoverCard.data != null) {
                        // This type expects its data to be a List.
                        List list = (List) discoverCard.data;
                        nameTunesHolder.clear();
                        // The adapter is built only when the incoming list has entries and the
                        // holder's items are still empty after clear(); otherwise the existing
                        // adapter stays.
                        if (list.size() > 0 && nameTunesHolder.items.size() < 1) {
                            // A fresh list is handed to the adapter, so the holder does not share
                            // the card's own list.
                            nameTunesHolder.items = new ArrayList();
                            nameTunesHolder.items.addAll(list);
                            TrackListAdapter adapter = new TrackListAdapter(nameTunesHolder.items, nameTunesHolder.fragmentManager);
                            LinearLayoutManager manager = new LinearLayoutManager(nameTunesHolder.context);
                            nameTunesHolder.recyclerView.setLayoutManager(manager);
                            nameTunesHolder.recyclerView.setAdapter(adapter);
                        }
                    }
                    break;
                case 3:
                    ProfileTuneHolder profileTunesHolder = (ProfileTuneHolder) cardHolder;
                    if (discoverCard.data != null) {
                        if (discoverCard.data instanceof List) {
                            List list = (List) discoverCard.data;
                            profileTunesHolder.clear();
                            // Same rule as the name tunes card: build once when there is data and
                            // the holder's items are empty.
                            if (list.size() > 0 && profileTunesHolder.items.size() < 1) {
                                profileTunesHolder.items = new ArrayList();
                                profileTunesHolder.items.addAll(list);
                                TrackListAdapter adapter = new TrackListAdapter(profileTunesHolder.items, profileTunesHolder.fragmentManager);
                                LinearLayoutManager manager = new LinearLayoutManager(profileTunesHolder.context);
                                profileTunesHolder.recyclerView.setLayoutManager(manager);
                                profileTunesHolder.recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                    break;
                case 6:
                    RecommendationCardHolder recommendationCardHolder = (RecommendationCardHolder) cardHolder;
                    if (discoverCard.data != null) {
                        if (discoverCard.data instanceof RecommendationDTO) {
                            RecommendationDTO dto = (RecommendationDTO) discoverCard.data;
                            recommendationCardHolder.clear();
                            // Recommendation cards with no items leave the holder untouched,
                            // including its lastUpdateTime.
                            if (dto != null && dto.getItems() != null && dto.getItems().size() > 0) {
                                recommendationCardHolder.recommendation = dto;
                                List list = recommendationCardHolder.recommendation.getItems();
                                // Shows at most four items. With 7 items, subList(0, 4) keeps the
                                // first four; with 3 items the whole list is used. The single |
                                // evaluates both sides, which is harmless here.
                                List subList = list.isEmpty() | 4 >= list.size()
                                        ? list : list.subList(0, 4);
                                // On the first bind the grid and adapter are built. On later binds
                                // the existing adapter is refreshed in place, subject to the
                                // timing check.
                                if (recommendationCardHolder.items.size() < 1) {
                                    recommendationCardHolder.items.addAll(subList);
                                    // The adapter receives the holder's items list itself, so the
                                    // later clear/addAll on that list plus notifyDataSetChanged is
                                    // enough to show new items.
                                    recommendationCardHolder.adapter = new StoreAdapter(
                                            "Recommendation card",
                                            recommendationCardHolder.fragmentManager,
                                            recommendationCardHolder.items,
                                            recommendationCardHolder.itemClickCallback
                                    );
                                    // Lets the adapter receive RingtoneChangedEvent;
                                    // registerEventBus does nothing if it is already registered.
                                    recommendationCardHolder.adapter.registerEventBus();
                                    // Set before the adapter is attached so its applyMargins
                                    // leaves item layout params alone, and GridSpacingDecoration
                                    // handles spacing.
                                    recommendationCardHolder.adapter.ignoreMargins = true;
                                    recommendationCardHolder.recyclerView.setHasFixedSize(true);
                                    recommendationCardHolder.recyclerView.setAnimation(null);
                                    // A two-column vertical grid, so four items lay out as 2 by 2.
                                    recommendationCardHolder.recyclerView.setLayoutManager(new GridLayoutManager(
                                            recommendationCardHolder.context, 2,
                                            RecyclerView.VERTICAL, false));
                                    int margin = (int) recommendationCardHolder.context.getResources()
                                            .getDimension(R.dimen.recommendation_card_item_margin);
                                    recommendationCardHolder.recyclerView.addItemDecoration(new GridSpacingDecoration(2, margin));
                                    recommendationCardHolder.recyclerView.setAdapter(recommendationCardHolder.adapter);
                                } else {
                                    // Seconds since the timestamp stored in preferences. If none
                                    // is stored the default 0 makes this the whole epoch time in
                                    // seconds, far above 2.
                                    long lastVisitTime = (System.currentTimeMillis() - LanguagePrefs.getInstance(recommendationCardHolder.appContext)
                                            .prefs.getLong("recommendation_last_update_timestamp", 0))
                                            / 1000;
                                    // Seconds since this holder last bound data, from
                                    // lastUpdateTime set below.
                                    long timeElapsedSinceLastUpdate = (System.currentTimeMillis() - recommendationCardHolder.lastUpdateTime) / 1000;
                                    // Refreshes when more than 2 s passed since the last bind, or
                                    // when the stored timestamp is under 2 s old. For example, a
                                    // rebind 1 s after the previous one with a 10 s old timestamp
                                    // is skipped.
                                    if (timeElapsedSinceLastUpdate > 2 || lastVisitTime < 2) {
                                        recommendationCardHolder.items.clear();
                                        recommendationCardHolder.items.addAll(subList);
                                        recommendationCardHolder.adapter.notifyDataSetChanged();
                                    }
                                }
                                // Stamped after each bind that had items, so the next bind
                                // measures from this one.
                                recommendationCardHolder.lastUpdateTime = System.currentTimeMillis();
                            }
                        }
                    }

                    break;
                case 7:
                    BannerCardHolder bannerCardHolder = (BannerCardHolder) cardHolder;
                    if (discoverCard.data != null) {
                        if (discoverCard.data instanceof List) {
                            List list = (List) discoverCard.data;
                            bannerCardHolder.clear();
                            // The pager is set up only while bannerAdapter is null, so later binds
                            // with data do not rebuild it.
                            if (list.size() > 0 && bannerCardHolder.bannerAdapter == null) {
                                bannerCardHolder.bannerItems = new ArrayList<>();
                                bannerCardHolder.bannerItems.addAll(list);
                                int currentItem = 0;
                                // A single banner gets no wrap-around copies and stays on page 0.
                                if (bannerCardHolder.bannerItems.size() == 1) {
                                    bannerCardHolder.bannerAdapter =
                                            new BannerPagerAdapter("Banner card",
                                                    ((AppCompatActivity) bannerCardHolder.activity).getSupportFragmentManager(),
                                                    bannerCardHolder.activity, bannerCardHolder.bannerItems);
                                    bannerCardHolder.viewPager.setAdapter(bannerCardHolder.bannerAdapter);
                                    bannerCardHolder.dotIndicator.attachViewPager(bannerCardHolder.viewPager);
                                } else {
                                    // Chooses the start page from the original count n before
                                    // padding: n - 1 when the locale's language contains "ar",
                                    // otherwise 1. With 3 banners that is page 2 or page 1 of the
                                    // padded list.
                                    currentItem = bannerCardHolder.localeHelper.get(AppComponent.appContext, true,
                                            false).getLanguage().contains("ar")
                                            ? (bannerCardHolder.bannerItems.size() - 1) : 1;
                                    // Pads both ends for wrap-around. With banners [a, b, c],
                                    // appending the first gives [a, b, c, a]; then get(size - 2)
                                    // is c, and inserting it at 0 gives [c, a, b, c, a].
                                    bannerCardHolder.bannerItems.add(bannerCardHolder.bannerItems.get(0));
                                    bannerCardHolder.bannerItems.add(0, bannerCardHolder.bannerItems.get(bannerCardHolder.bannerItems.size() - 2));
                                    bannerCardHolder.bannerAdapter =
                                            new BannerPagerAdapter("Banner card",
                                                    ((AppCompatActivity) bannerCardHolder.activity).getSupportFragmentManager(),
                                                    bannerCardHolder.activity, bannerCardHolder.bannerItems);
                                    bannerCardHolder.viewPager.setAdapter(bannerCardHolder.bannerAdapter);
                                    // The limit exceeds the page count, so all padded pages stay
                                    // alive; 5 pages give a limit of 6.
                                    bannerCardHolder.viewPager.setOffscreenPageLimit(bannerCardHolder.bannerItems.size() + 1);
                                    // Visible dots are half the padded count, clamped to 5..9,
                                    // then bumped to the next odd number. Examples: 5 pages gives
                                    // 2, then 5, then 5; 12 gives 6, then 7; 16 gives 8, then 9;
                                    // 20 gives 10, then 9.
                                    int size = bannerCardHolder.bannerItems.size() / 2;
                                    size = size < 5 ? 5 : (size > 9 ? 9 : size);
                                    size = size % 2 == 0 ? size + 1 : size;
                                    bannerCardHolder.dotIndicator.setVisibleDotCount(size);
                                    bannerCardHolder.dotIndicator.attachViewPager(bannerCardHolder.viewPager);
                                    bannerCardHolder.dotIndicator.setLooped(true);
                                    bannerCardHolder.viewPager.addOnPageChangeListener(new BannerPageChangeListener(bannerCardHolder));
                                }

                                // Jumps without animation: page 0 for one banner, otherwise the
                                // start page computed above.
                                bannerCardHolder.viewPager.setCurrentItem(currentItem, false);
                                // Uses entry 0 of the padded list, which is the last original
                                // banner when there are several, loaded at half the screen width.
                                FontHelper.loadImage(bannerCardHolder.backgroundImage, bannerCardHolder.bannerItems.get(0).getImageURL(),
                                        R.drawable.default_album_art, R.drawable.default_album_art, (int) (ScreenUtils.getScreenWidth(bannerCardHolder.context) / 2.0f), true, false, true, false);
                                bannerCardHolder.refresh();
                                bannerCardHolder.bannerContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 5:
                    MusicShuffleHolder musicShuffleHolder = (MusicShuffleHolder) cardHolder;
                    if (discoverCard.data != null) {
                        // This type expects ChartItemDTO data. An empty or null tone list skips
                        // the clear, leaving previous content in place.
                        ChartItemDTO chartItemDTO = (ChartItemDTO) discoverCard.data;
                        if (chartItemDTO.getRingBackToneDTOS() != null && chartItemDTO.getRingBackToneDTOS().size() > 0) {
                            musicShuffleHolder.clear();
                            // The adapter is built only when the holder's items are empty after
                            // clear().
                            if (musicShuffleHolder.items.size() < 1) {
                                musicShuffleHolder.items = new ArrayList();
                                musicShuffleHolder.items.addAll(chartItemDTO.getRingBackToneDTOS());
                                musicShuffleHolder.adapter = new ShuffleTrackAdapter(musicShuffleHolder.appContext, musicShuffleHolder.items, null, musicShuffleHolder.itemClickCallback);
                                // The adapter is kept on the holder even when there is no recycler
                                // view to attach it to.
                                if (musicShuffleHolder.recyclerView != null) {
                                    musicShuffleHolder.recyclerView.setHasFixedSize(true);
                                    musicShuffleHolder.recyclerView.setLayoutManager(new LinearLayoutManager(musicShuffleHolder.context));
                                    musicShuffleHolder.recyclerView.setItemAnimator(null);
                                    musicShuffleHolder.recyclerView.setAdapter(musicShuffleHolder.adapter);
                                }
                            }
                        }
                    }
                    break;
                case 8:
                    AzaanHolder azaanHolder = (AzaanHolder) cardHolder;
                    if (discoverCard.data != null) {
                        if (discoverCard.data instanceof List) {
                            List list = (List) discoverCard.data;
                            azaanHolder.setItems(list);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets the shared shell: hides the loading view, shows or hides the header, and applies title
     * colours and text. onBindViewHolder calls it before any branch, so showLoading runs after
     * this hide.
     */
    public final void bindCard(DiscoverCardHolder cardHolder, DiscoverCard card) {

        cardHolder.loadingView.setVisibility(View.GONE);

        if (card.showHeader) {
            cardHolder.headerLayout.setVisibility(View.VISIBLE);
            cardHolder.headerText.setText(card.headerText);
            // Locked headers show text but get no click listener from this method.
            if (!card.headerLocked)
                cardHolder.headerText.setOnClickListener((view -> onCardClicked(cardHolder, view)));
        } else {
            cardHolder.headerLayout.setVisibility(View.GONE);
        }

        // Colour fields hold resource ids; 0 means no override, so the current colour is left
        // unchanged.
        if (card.titleColor != 0)
            cardHolder.titleText.setTextColor(context.getResources().getColor(card.titleColor));

        // The subtitle falls back to the title colour when it has none of its own.
        if (card.subtitleColor != 0)
            cardHolder.subtitleText.setTextColor(context.getResources().getColor(card.subtitleColor));
        else if (card.titleColor != 0)
            cardHolder.subtitleText.setTextColor(context.getResources().getColor(card.titleColor));

        String titleText = card.title;
        String subTitleText = card.subtitle;
        cardHolder.titleText.setText(titleText);
        cardHolder.subtitleText.setText(subTitleText);
    }

    /**
     * Reads the holder's position at click time, so the callback gets the current item after list
     * changes; a negative position (detached holder) is ignored.
     */
    private void onCardClicked(DiscoverCardHolder cardHolder, View view) {
        if (itemClickListener != null && cardHolder.getAdapterPosition() >= 0) {
            itemClickListener.onItemClick(cardHolder.getAdapterPosition(), items.get(cardHolder.getAdapterPosition()));
        }
    }

    /**
     * Reactivates only the holders stored during creation: re-registers the recommendation adapter
     * on the event bus and refreshes the banner if its pager exists.
     */
    public void refreshBanners() {
        if (recommendationHolder != null && recommendationHolder.adapter != null)
            recommendationHolder.adapter.registerEventBus();
        if (bannerHolder != null && bannerHolder.viewPager != null)
            bannerHolder.refresh();
    }

}
