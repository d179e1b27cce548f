package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;

import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Receives search pages for mode 1. The fragment's search category decides which section of the
 * reply is used.
 */
@AllArgsConstructor
class FragmentHorizontalMusic$5 implements AppBaselineCallback<CategorySearchResultDTO> {
    public final FragmentHorizontalMusic fragment;

    @Override
    public void success(CategorySearchResultDTO categorySearchResultDTO) {
        if(!fragment.isAdded()) {
            return;
        }
        // Clear Paging loading indicators
        if(FragmentHorizontalMusic.isLoadMoreSupported(fragment)) {
            FragmentHorizontalMusic.resetPaging(fragment);
        }

        // A category outside 1 to 3 leaves this null. Nothing is appended, but loading still
        // finishes.
        CategoricalSearchItemDTO requiredItem = null;
        if(FragmentHorizontalMusic.getSearchCategory(fragment) == 1) {
            requiredItem = categorySearchResultDTO.getSong();
        } else if(FragmentHorizontalMusic.getSearchCategory(fragment) == 2) {
            requiredItem = categorySearchResultDTO.getArtist();
        } else if(FragmentHorizontalMusic.getSearchCategory(fragment) == 3) {
            requiredItem = categorySearchResultDTO.getAlbum();
        }

        if(requiredItem != null) {
            // The total for the chosen category only, which checkLoadMore compares against the
            // entry count.
            FragmentHorizontalMusic.setTotalItemCount(fragment, requiredItem.getTotalItemCount());

            final List<RingBackToneDTO> results = requiredItem.getItems();
            int resultsSize = results != null ? results.size() : 0;
            if (resultsSize > 0) {
                // Taken before addAll. Example: 16 held plus 16 results notifies the range (16,
                // 16).
                int effectedIndex = FragmentHorizontalMusic.getItems(fragment).size();
                FragmentHorizontalMusic.getItems(fragment).addAll(results);
                FragmentHorizontalMusic.increaseOffset(fragment, resultsSize);
                FragmentHorizontalMusic.getRecyclerView(fragment).post(() -> notifyInserted(effectedIndex, resultsSize));
            }
        }
        // Clears the loading state even when no section matched.
        FragmentHorizontalMusic.getAdapter(fragment).finishLoading();
    }

    @Override
    public void failure(String errorMessage) {
        if(!fragment.isAdded()) {
            return;
        }
        // Failure here only shows the message.
        fragment.getBaseActivity().showToast(errorMessage);
    }

    private void notifyInserted(int index, int size) {
        fragment.adapter.notifyItemRangeInserted(index, size);
    }
}
