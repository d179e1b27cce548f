package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Second step of the UDP load. It receives full song data for the ids gathered by
 * FragmentHorizontalMusic$4 and appends them as one page.
 */
@AllArgsConstructor
class FragmentHorizontalMusic$4$1 implements AppBaselineCallback<ListOfSongsResponseDTO> {
    public final FragmentHorizontalMusic$4 parent;

    @Override
    public void success(ListOfSongsResponseDTO chartItemDTO) {
        // The fragment may be detached by the time this second request returns.
        if(!parent.fragment.isAdded()) {
            return;
        }
        // Clear Paging loading indicators
        if(FragmentHorizontalMusic.isLoadMoreSupported(parent.fragment)) {
            // Placeholders are cleared before appending so results land at the end.
            FragmentHorizontalMusic.resetPaging(parent.fragment);
        }
        FragmentHorizontalMusic.setTotalItemCount(parent.fragment, chartItemDTO.getTotalItemCount());
        final List<RingBackToneDTO> results = chartItemDTO.getRingBackToneDTOS();
        int resultsSize = results.size();
        if (resultsSize > 0) {
            // Taken before addAll, so the notified range starts at the first new song.
            int effectedIndex = FragmentHorizontalMusic.getItems(parent.fragment).size();
            FragmentHorizontalMusic.getItems(parent.fragment).addAll(results);
            FragmentHorizontalMusic.increaseOffset(parent.fragment, resultsSize);
            FragmentHorizontalMusic.getRecyclerView(parent.fragment).post(() -> notifyInserted(effectedIndex, resultsSize));
        }
        // Runs even for an empty page, so the adapter can load again.
        FragmentHorizontalMusic.getAdapter(parent.fragment).finishLoading();
    }

    @Override
    public void failure(String errorMessage) {
        if(!parent.fragment.isAdded()) {
            return ;
        }
        FragmentHorizontalMusic.handleLoadFailure(parent.fragment, errorMessage);
    }

    private void notifyInserted(int index, int size) {
        parent.fragment.adapter.notifyItemRangeInserted(index, size);
    }
}
