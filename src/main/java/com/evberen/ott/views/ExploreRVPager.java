/*
 * Fills a rail with the Card items of one explore section. It takes them from a map on the
 * application object keyed by content id, or on a miss it requests the section from the SDK media
 * manager and caches a non-empty result. Callers set callbacks, title and positions first, since
 * requestSectionData copies them into each new ExploreListAdapter. Success or failure goes to the
 * supplied IonRequestDataStatus before the layout manager and adapter are set. The layout is
 * either a two-column vertical staggered grid or a horizontal list.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.viewmodels.ExploreRowModel;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.List;

public class ExploreRVPager extends RecyclerView {
    private Context context;
    private AdapterCallbacks callBacks;

    public String carouselTitle = "";

    public int carouselPosition;
    public int contentPosition;

    /**
     * Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change, and
     * nested scrolling is off for this rail.
     */
    public ExploreRVPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setHasFixedSize(true);
        this.setNestedScrollingEnabled(false);
    }

    public void requestSectionData(int sectionOrder, String uiTemplate, String cardTemplate, boolean isTab, ExploreRVPager recyclerView, ExploreRowModel.IonRequestDataStatus ionRequestDataStatus, String dataType, Card card, boolean isStaggerdLayout) {
        String contentId = "";
        // For tabs the cache key is the card's subsection, or an empty string when there is none;
        // otherwise it is dataType.
        if (isTab) {
            contentId = "";
            if(card!=null && card.getTarget()!=null && card.getTarget().getPageAttributes()!=null && !TextUtils.isEmpty(card.getTarget().getPageAttributes().getSubSection())){
                contentId = card.getTarget().getPageAttributes().getSubSection();
            }
        } else {
            contentId = dataType;
        }

        List<Card> cardsList = new ArrayList<Card>();

        // A null or empty cache leaves an empty list, and a key that is not in the map gives null;
        // both fall through to the network request.
        if (OTTApplication.getInstance().savedExploreModelsArrayList != null && ! OTTApplication.getInstance().savedExploreModelsArrayList.isEmpty()) {
            cardsList = OTTApplication.getInstance().savedExploreModelsArrayList.get(contentId);
        }
        if (cardsList != null && cardsList.size() > 0) {
            ionRequestDataStatus.onDataSuccess();
            if (isStaggerdLayout) {
                // Two spans, laid out vertically.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                this.setLayoutManager(staggeredGridLayoutManager);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                this.setLayoutManager(layoutManager);
            }
            // The cached list is cast to ArrayList, so the stored value must be one.
            ExploreListAdapter adapter = new ExploreListAdapter(callBacks, context, (ArrayList<Card>) cardsList, card, carouselPosition, contentPosition, carouselTitle, isStaggerdLayout, uiTemplate, cardTemplate);
            recyclerView.setAdapter(adapter);
        } else {
            // The page size is 6 by default and 7 for grid; tabbed_display uses the configured
            // section page count when present, so a count of 10 requests 10 items.
            int size = 6;
            if(uiTemplate.equalsIgnoreCase("grid")){
                size = 7;
            }else if(uiTemplate.equalsIgnoreCase("tabbed_display")){
                Configs configs = APIUtils.getUtilAppConfigurations(getContext());
               if(configs!=null && configs.getSectionPageCount()!=null) {
                   size = configs.getSectionPageCount();
               }
            }
            // Copied into a local variable that is never reassigned, because the callback below
            // can only capture such variables.
            String finalContentId = contentId;

            // Requests the section of the home page identified by contentId, passing the computed
            // size.
            OttSDK.getInstance().getMediaManager().getPageSectionContent(
                    "home",
                    contentId,
                    -1,
                    size,
                    null,
                    null,
                    new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                        @Override
                        public void onSuccess(List<Section.SectionData> response) {
                            List<Card> cards = null;
                            // A null or empty response gives an empty list, and a first section
                            // with no cards leaves cards null; both end in onDataFailure. Only the
                            // first section's cards are used.
                            if (response == null || response.isEmpty()) {
                                cards = new ArrayList<>();
                            } else {
                                if (response.get(0) != null && !response.get(0).getCards().isEmpty()) {
                                    cards = response.get(0).getCards();
                                }
                            }
                            if (cards != null && !cards.isEmpty()) {
                                // Only non-empty results are cached, so an empty section is
                                // requested again on the next call.
                                OTTApplication.getInstance().savedExploreModelsArrayList.put(finalContentId, cards);
                                ionRequestDataStatus.onDataSuccess();
                                if(isStaggerdLayout){
                                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
                                    setLayoutManager(staggeredGridLayoutManager);
                                }else {
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                                    setLayoutManager(layoutManager);
                                }
                                // The layout manager is set on this view while the adapter goes to
                                // the recyclerView argument, as in the cached branch.
                                ExploreListAdapter adapter = new ExploreListAdapter(callBacks, context, (ArrayList<Card>) cards, card, carouselPosition, contentPosition, carouselTitle, isStaggerdLayout, uiTemplate, cardTemplate);
                                recyclerView.setAdapter(adapter);

                            }else {
                                ionRequestDataStatus.onDataFailure();
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            ArrayList<Card> cards = new ArrayList<>();
                            ionRequestDataStatus.onDataFailure();
                        }
                    }
            );
        }
    }

    public void setCallbacks(AdapterCallbacks callBacks) {
        this.callBacks = callBacks;
    }

    public void setCarosuelTitle(String carosuelTitle) {
        this.carouselTitle = carosuelTitle;
    }

    public void setCarouselPosition(int carouselPosition) {
        this.carouselPosition = carouselPosition;
    }

    public void setContentPosition(int position) {
        this.contentPosition = position;
    }


}
