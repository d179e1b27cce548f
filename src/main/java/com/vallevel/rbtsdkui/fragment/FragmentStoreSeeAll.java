/*
 * Shows a paged grid of ring-back tone items belonging to one parent chart, recommendation or
 * tone, and opens detail screens when items are tapped. handleArguments supplies the list item and
 * load-more flag. initData seeds the backing list and resolves the parent's id and recommendation
 * kind. setupViews builds the adapter, derives the total count and wires the grid. Paging appends
 * null placeholder slots and asks the connector for the next page at offset loadedCount. On
 * success the placeholders are swapped for results; on failure they are stripped and a toast or
 * the error panel is shown. The items list is the adapter's own list, so each change made while
 * paging is followed by a posted adapter notification.
 */
package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.ArtistSeeAllActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.adapter.StoreChildItemRecyclerAdapter;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.util.Util;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FragmentStoreSeeAll extends BaseFragment
{
	public RecyclerView recyclerView;
	public StoreChildItemRecyclerAdapter adapter;

	public ViewGroup loadingContainer;
	public ContentLoadingProgressBar loadingProgressBar;
	public AppCompatTextView loadingText;
	public AppCompatButton retryButton;

	public RecommendationDTO recommendation;
	public String callerSource;
	public ListItem listItem;
	/**
	 * Backing list handed to the adapter; null entries are placeholder slots for a page still
	 * being fetched.
	 */
	public ArrayList<RingBackToneDTO> items;

	/**
	 * Default only: initData replaces it with the activity's column count, and it is also the
	 * grid's span count, so one page fills one row.
	 */
	public int pageSize = 3;
	/**
	 * Number of placeholder slots appended for the pending page, and the window searched when
	 * removing them; loadMoreIfNeeded may make it pageSize plus one.
	 */
	public int currentPageSize = pageSize;

	/**
	 * loadedCount counts only real items and is sent as the fetch offset; a totalCount of -1 means
	 * the total is not known yet.
	 */
	public int loadedCount = 0, totalCount = -1;
	/**
	 * loadMoreSupported comes from the arguments and is forced off in initData when no parent id
	 * is found; the other two flags pick which connector call loadNextPage makes.
	 */
	public boolean loadMoreSupported, isRecommendation = false, isDailyPlaylist = false;

	@NonNull
	@Override
	public final String provideScreenName() {
		return "FragmentStoreSeeAll";
	}
	
	@Override
	public final void initViews(View view) {
		if(view!=null) view.setPadding(0,0,0,0);
		recyclerView = view.findViewById(R.id.recycler_view_frag_store_main);
		loadingContainer = view.findViewById(R.id.container_loading);
		loadingProgressBar = view.findViewById(R.id.progress_bar_loading);
		loadingText = view.findViewById(R.id.tv_loading);
		retryButton = view.findViewById(R.id.btn_retry_loading);
		retryButton.setOnClickListener(retryClickListener);

		// Top padding with clipping off lets the first row start below the margin while items
		// still scroll through the padded strip.
		recyclerView.setPaddingRelative(0,(int) getResources().getDimension(R.dimen.track_child_item_margin),0,0);
		recyclerView.setClipToPadding(false);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.fragment_store_see_all;
	}
	
	@Override
	public final void initData() {
		pageSize = Util.getColumnCount(getActivity());
		currentPageSize = pageSize;

		// Depends on handleArguments having run: with no list item, items stays null and
		// setupViews shows the error panel.
		if(listItem==null) return;
		items = new ArrayList<>();

		List<RingBackToneDTO> list = listItem.getBulkItems();
		// Items already carried by the list item are shown at once and counted toward the offset
		// of the next fetch.
		if(list!=null && list.size()>0){
			items.addAll(list);
			loadedCount = items.size();
		}

		// The id is resolved by parent type: a chart id, a recommendation's session id or a tone's
		// id; any other parent type leaves it null.
		String idString = null;
		if(listItem.getParent()!=null) {
			if(listItem.getParent() instanceof DynamicChartItemDTO)
				idString = String.valueOf(((DynamicChartItemDTO)listItem.getParent()).getId());

			else if(listItem.getParent() instanceof ChartItemDTO)
				idString = String.valueOf(((ChartItemDTO)listItem.getParent()).getId());

			else if(listItem.getParent() instanceof RecommendationDTO) {
				recommendation = (RecommendationDTO) listItem.getParent();
				idString = recommendation.getSessionId();
				// The chart type decides whether later pages come from track recommendations, the
				// daily playlist or the dynamic chart endpoint.
				if("chart_type:recommendation".equals(recommendation.getChartType())) isRecommendation = true;
				if("chart_type:daily_playlist".equals(recommendation.getChartType())) isDailyPlaylist = true;
			}

			else if(listItem.getParent() instanceof RingBackToneDTO)
				idString = ((RingBackToneDTO)listItem.getParent()).getId();
		}

		// Without an id there is nothing to page against, so paging is turned off even if the
		// caller asked for it.
		if(idString==null) loadMoreSupported = false;
	}

	@Override
	public final void handleArguments(Bundle args) {
		if(args!=null){
			// Keys match those written by newInstance.
			callerSource = args.getString("key:intent-caller-source",null);
			listItem = (ListItem) args.getSerializable("key:data-list-item");
			loadMoreSupported = args.getBoolean("key:load-more-supported",false);
		}
	}
	
	@Override
	public final void setupViews(View view) {
		recyclerView.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);

		if(items != null){
			adapter = new StoreChildItemRecyclerAdapter(
					getChildFragmentManager(),
					itemClickListener,
					callerSource,
					items
			);
			adapter.registerForEvents();

			// Fallback when the parent reports no count; for a tone parent, a missing or non-digit
			// count also keeps this value.
			totalCount = currentPageSize;
			if(listItem.getParent()!=null) {
				if(listItem.getParent() instanceof DynamicChartItemDTO)
					totalCount = Integer.parseInt(((DynamicChartItemDTO)listItem.getParent()).getTotal_item_count());

				else if(listItem.getParent() instanceof ChartItemDTO)
					totalCount = ((ChartItemDTO)listItem.getParent()).getTotalItemCount();

				else if(listItem.getParent() instanceof RecommendationDTO)
					totalCount = ((RecommendationDTO)listItem.getParent()).getTotalItemCount();

				else if(listItem.getParent() instanceof RingBackToneDTO){
					String chartItemCount = ((RingBackToneDTO)listItem.getParent()).getChart_item_count();
					if(!TextUtils.isEmpty(chartItemCount) && TextUtils.isDigitsOnly(chartItemCount))
						totalCount = Integer.parseInt(chartItemCount);
				}
			}

			setupRecyclerView();
			// An empty list with paging on triggers the first fetch right away, which begins by
			// inserting placeholders.
			if(items.size()<1 && loadMoreSupported) loadNextPage();
		}else{
			// items is null only when initData found no list item.
			showError(getString(R.string.something_went_wrong));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Pairs with unregisterFromEvents in onStop, so registration is restored each time the fragment
		// starts again.
		if(adapter!=null) adapter.registerForEvents();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(adapter!=null) adapter.unregisterFromEvents();
	}

	private void loadMoreIfNeeded(){
		// Fetches while the total is unknown or not yet reached. When the current count is not a
		// multiple of the page size, the placeholder run gets one extra slot; for example,
		// pageSize 3 with 7 items gives currentPageSize 4.
		if (totalCount == -1 || items.size() < totalCount){
			currentPageSize = pageSize;
			if(items.size()%pageSize != 0) currentPageSize++;
			loadNextPage();
		}
	}

	public final View.OnClickListener retryClickListener = this::onRetryClicked;
	/**
	 * Dispatches on the item's type. Chart items open a content screen for that chart, ring-back
	 * tones open the pre-buy screen over the whole list, and any other type does nothing.
	 */
	public final OnItemClickListener<RingBackToneDTO> itemClickListener = (@SuppressWarnings("unused") View view, RingBackToneDTO item, int position, Pair<View, String>... sharedElements) -> {
		if(item.getType().equals(APIRequestParameters.EMode.CHART.value())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("key:data-item", new ListItem(item));
			bundle.putString("key:intent-caller-source", callerSource);
			if (item.getDisplayType() != null)
				if (item.getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.CIRCLE_MEDIUM.name())) {
					getBaseActivity().startTargetActivity(ArtistSeeAllActivity.class, bundle, false, false);
					return;
				}
			getBaseActivity().startTargetActivity(StoreContentActivity.class, bundle, false, false);
			return;
		}

		if(item.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
			Bundle bundle = new Bundle();
			// Placeholders are stripped from a copy, so the adapter's list keeps its slots and no
			// removal is notified. Only nulls among the last currentPageSize entries are removed,
			// so the tapped position still points at the same tone.
			bundle.putSerializable("key:data-list-item", new ListItem(
					listItem.getParent(),
					removePlaceholdersFrom(new ArrayList<>(items))
			));
			bundle.putBoolean("key:transition-supported", false);
			bundle.putString("key:intent-caller-source", callerSource);
			bundle.putInt("key:data-item-position", position);
			bundle.putBoolean("key:load-more-supported", loadMoreSupported);
			// With shared elements the permission-checked start is used; otherwise a plain start.
			if (sharedElements != null && sharedElements.length >= 1) {
				if(getBaseActivity()!=null) getBaseActivity().startActivityWithPermissionCheck(PreBuyActivity.class, bundle, sharedElements);
			} else {
				getBaseActivity().startTargetActivity(PreBuyActivity.class, bundle, false, false);
			}
		}
	};

	private void onRetryClicked(@SuppressWarnings("unused") View view){
		// Retry simply re-runs loadNextPage, which does nothing when paging is off.
		loadNextPage();
	}

	public final void setupRecyclerView(){
		if(adapter != null){
			recyclerView.setHasFixedSize(false);
			// Span count equals pageSize, and the item animator is off, so placeholder swaps do
			// not animate.
			recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), pageSize, RecyclerView.VERTICAL, false));
			recyclerView.setItemAnimator(null);
			recyclerView.setAdapter(adapter);

			if(loadMoreSupported){
				// The listener is attached only when paging is on and calls loadMoreIfNeeded.
				adapter.attachLoadMoreListener(recyclerView, () -> loadMoreIfNeeded());
			}
		}
	}

	public final void loadNextPage(){
		if(!loadMoreSupported) return;
		// Placeholders go in before the request so the grid shows loading slots at its end while
		// the request runs.
		addPlaceholders();

		try {
			// Same id resolution as initData, repeated for each page.
			String idString = null;
			if (listItem.getParent() != null) {
				if (listItem.getParent() instanceof DynamicChartItemDTO)
					idString = String.valueOf(((DynamicChartItemDTO) listItem.getParent()).getId());

				else if (listItem.getParent() instanceof ChartItemDTO)
					idString = String.valueOf(((ChartItemDTO) listItem.getParent()).getId());

				else if (listItem.getParent() instanceof RecommendationDTO)
					idString = ((RecommendationDTO) listItem.getParent()).getSessionId();

				else if (listItem.getParent() instanceof RingBackToneDTO)
					idString = ((RingBackToneDTO) listItem.getParent()).getId();
			}

			/**
			 * Load page for the caller list item
			 */
			if(isRecommendation) {
				// The offset is loadedCount, the number of real items already shown; the session
				// id names the recommendation.
				AppManager.getInstance().getRbtConnector().fetchTrackRecommendations(loadedCount, new AppBaselineCallback<RecommendationDTO>() {
					@Override
					public void success(RecommendationDTO response) {
						if(!isAdded()) return;
						// Placeholders are removed first, so positionStart, read afterwards, is
						// the first index the results occupy.
						if (isLoadMoreSupported()) removePlaceholders();
						setTotalCount(response.getTotalItemCount());

						// This local list shadows the field; getItems() reaches the fragment's
						// list.
						List<RingBackToneDTO> items = response.getItems();
						int addedCount = items.size();

						if (addedCount > 0) {
							final int positionStart = getItems().size();
							getItems().addAll(items);
							addLoadedCount(addedCount);
							// The notification is posted to the view's queue rather than made
							// inside the callback.
							getRecyclerView().post(() -> adapter.notifyItemRangeInserted(
									positionStart,
									addedCount
							));
						}

						// Resets the adapter's loading-more state, then hides any error panel.
						getAdapter().clearLoadingMore();
						showContent();
					}

					@Override
					public void failure(String errorMessage) {
						if(!isAdded()) return;
						if (isLoadMoreSupported()) {
							// Here items is the fragment's list, as this callback declares no
							// local of that name.
							removePlaceholdersFrom(items);
							adapter.loadingMore = false;
						}
						// With items already shown the error is only a toast; with none, the error
						// panel and retry button replace the grid.
						if(items.size()>0){
							getBaseActivity().showToast(errorMessage);
						} else {
							showError(errorMessage);
						}
					}
				}, recommendation.getSessionId());
			} else if (isDailyPlaylist){
				// Same flow as the recommendation branch, against the daily playlist endpoint.
				AppManager.getInstance().getRbtConnector().fetchDailyRecommendations(loadedCount, new AppBaselineCallback<RecommendationDTO>() {
					@Override
					public void success(RecommendationDTO response) {
						if(!isAdded()) return;
						if (isLoadMoreSupported()) removePlaceholders();
						setTotalCount(response.getTotalItemCount());

						List<RingBackToneDTO> items = response.getItems();
						int addedCount = items.size();

						if (addedCount > 0) {
							final int positionStart = getItems().size();
							getItems().addAll(items);
							addLoadedCount(addedCount);
							getRecyclerView().post(() -> adapter.notifyItemRangeInserted(
									positionStart,
									addedCount
							));
						}

						getAdapter().clearLoadingMore();
						showContent();
					}

					@Override
					public void failure(String errorMessage) {
						if(!isAdded()) return;
						if (isLoadMoreSupported()) {
							removePlaceholdersFrom(items);
							adapter.loadingMore = false;
						}
						if(items.size()>0){
							getBaseActivity().showToast(errorMessage);
						} else {
							showError(errorMessage);
						}
					}
				}, recommendation.getSessionId());
			}else {
				// All other parents page through the dynamic chart endpoint by id, and results are
				// stamped with the chart's display type before insertion.
				AppManager.getInstance().getRbtConnector().fetchDynamicChart(loadedCount, new AppBaselineCallback<DynamicChartItemDTO>() {
					@Override
					public void success(DynamicChartItemDTO response) {
						if(!isAdded()) return;
						if (isLoadMoreSupported()) removePlaceholders();
						setTotalCount(Integer.parseInt(response.getTotal_item_count()));

						List<RingBackToneDTO> items = response.getItems();
						applyDisplayType(response, items);
						int addedCount = items.size();

						if (addedCount > 0) {
							final int positionStart = getItems().size();
							getItems().addAll(items);
							addLoadedCount(addedCount);
							getRecyclerView().post(() -> adapter.notifyItemRangeInserted(
									positionStart,
									addedCount
							));
						}

						getAdapter().clearLoadingMore();
						showContent();
					}

					@Override
					public void failure(String errorMessage) {
						if(!isAdded()) return;
						if (isLoadMoreSupported()) {
							removePlaceholdersFrom(items);
							adapter.loadingMore = false;
						}
						// Unlike the other branches, a failure with items already shown gives no
						// message.
						if(items == null || items.size()<1) showError(errorMessage);
					}
				}, idString);
			}
		} catch (Exception e){
			e.printStackTrace();
			// Any exception while starting the request undoes the placeholders and clears the
			// adapter's loading flag.
			removePlaceholdersFrom(getItems());
			adapter.loadingMore = false;
		}
	}

	private boolean isLoadMoreSupported(){
		return loadMoreSupported;
	}

	private void removePlaceholders(){
		removePlaceholdersFrom(items);
	}

	public final List<RingBackToneDTO> removePlaceholdersFrom(List<RingBackToneDTO> items){
		// Runs only when paging is on and the fragment's list is not empty; the passed list is
		// changed in place and returned.
		if(loadMoreSupported && this.items.size()>=1) {
			try {
				List<RingBackToneDTO> tempList = items;
				int removed = 0;
				// Lists shorter than currentPageSize are left untouched. Otherwise only the last
				// currentPageSize entries are checked, walking backwards so removals do not shift
				// indexes still to be checked.
				if (tempList.size() >= currentPageSize) {
					int lastIndex = tempList.size() - 1;
					for (int i = lastIndex; i > lastIndex - currentPageSize; i--) {
						if (tempList.get(i) == null) { tempList.remove(i); removed++; }
					}
				}

				// For example, 10 entries ending in 4 nulls with currentPageSize 4 removes indexes
				// 9 to 6, giving start 6 and count 4. Only the fragment's own list triggers an
				// adapter update.
				final int start = tempList.size(), count = removed;
				if (tempList == this.items) recyclerView.post(() -> adapter.notifyItemRangeRemoved(
						start,
						count
				));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return items;
	}

	public final void addPlaceholders(){
		if(!loadMoreSupported) return;
		try {
			// Appends currentPageSize null slots at the end of the adapter's list.
			for (int i = 0; i < currentPageSize; i++) this.items.add(null);

			recyclerView.post(() -> {
				// The start index is computed when the posted task runs, from the list size at
				// that moment.
				adapter.notifyItemRangeInserted(
						this.items.size()-currentPageSize,
						currentPageSize
				);
				// Nudges the grid down 100 pixels so the new slots come into view.
				recyclerView.scrollBy(0,100);
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void addLoadedCount(int loadedCount){
		this.loadedCount += loadedCount;
	}

	private List<RingBackToneDTO> getItems(){
		return this.items;
	}

	private RecyclerView getRecyclerView(){
		return recyclerView;
	}

	private StoreChildItemRecyclerAdapter getAdapter(){
		return adapter;
	}

	private void setTotalCount(int totalCount){
		this.totalCount = totalCount;
	}

	/**
	 * Copies the chart's display type onto every fetched item only when it is one of three
	 * accepted types, compared case-insensitively; otherwise items keep their own.
	 */
	private void applyDisplayType(DynamicChartItemDTO chartItemDTO, List<RingBackToneDTO> list){
		if(chartItemDTO==null || chartItemDTO.getAdditional_attributes()==null) return;

		String displayType = chartItemDTO.getAdditional_attributes().getDisplayType();
		if(displayType != null && (displayType.equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.CIRCLE_MEDIUM.name())
										|| displayType.equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.VERTICAL_RECTANGLE_MEDIUM.name())
										|| displayType.equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.HORIZONTAL_RECTANGLE_SMALL.name()))) {
			displayType = chartItemDTO.getAdditional_attributes().getDisplayType();
			for (RingBackToneDTO item : list) {
				item.setDisplayType(displayType);
			}
		}

	}

	private void showContent(){
		recyclerView.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
	}

	public final void showError(String errorMessage){
		recyclerView.setVisibility(View.GONE);
		// Error state: the grid and spinner are hidden, and the message and retry button are
		// shown.
		loadingContainer.setVisibility(View.VISIBLE);

		loadingProgressBar.setVisibility(View.GONE);

		loadingText.setText(errorMessage);
		loadingText.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns a new instance of FragmentStoreSeeAll.
	 */
	public static FragmentStoreSeeAll newInstance(String callerSource, ListItem listItem, boolean loadMoreSupported){
		final FragmentStoreSeeAll fragment = new FragmentStoreSeeAll();
		final Bundle args = new Bundle();
		args.putString("key:intent-caller-source", callerSource); // Set the caller source.
		args.putSerializable("key:data-list-item", listItem); // Set the data list item.
		args.putBoolean("key:load-more-supported", loadMoreSupported);// Set the load more supported flag.
		fragment.setArguments(args); // Set the fragment arguments.
		return fragment;
	}
}
