package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Receives chart pages for data-item mode when system shuffle is on.
 */
@AllArgsConstructor
class FragmentHorizontalMusic$3 implements AppBaselineCallback<ChartItemDTO> {
    public final FragmentHorizontalMusic fragment;

    @Override
    public void success(ChartItemDTO chartItemDTO) {
        // A reply can arrive after the fragment is detached, and touching its views then would
        // fail.
        if(!fragment.isAdded()) {
            return;
        }
        // Clear Paging loading indicators
        if(FragmentHorizontalMusic.isLoadMoreSupported(fragment)) {
            FragmentHorizontalMusic.resetPaging(fragment);
        }
        FragmentHorizontalMusic.setTotalItemCount(fragment, chartItemDTO.getTotalItemCount());
        final List<RingBackToneDTO> results = chartItemDTO.getRingBackToneDTOS();
        // Every tone of a ringback-station chart is tagged with that type.
        if(results != null && chartItemDTO.getType() != null && chartItemDTO.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
            for(RingBackToneDTO ringBackToneDTO: results) {
                ringBackToneDTO.setType(APIRequestParameters.EMode.RINGBACK_STATION.value());
            }
        }
        int resultsSize = results != null ? results.size() : 0;


        // Set on every reply, whatever the chart type.
        FragmentHorizontalMusic.getAdapter(fragment).setContentType(APIRequestParameters.EMode.RINGBACK_STATION.value());

        if (resultsSize > 0) {
            // The first new index is taken before addAll. Example: 16 items plus 16 results
            // notifies the range (16, 16).
            int effectedIndex = FragmentHorizontalMusic.getItems(fragment).size();
            FragmentHorizontalMusic.getItems(fragment).addAll(results);
            FragmentHorizontalMusic.increaseOffset(fragment, resultsSize);
            FragmentHorizontalMusic.getRecyclerView(fragment).post(() -> notifyInserted(effectedIndex, resultsSize));
        }
        // Ends the loading state even when nothing arrived, so scrolling can request the next
        // page.
        FragmentHorizontalMusic.getAdapter(fragment).finishLoading();
    }

    @Override
    public void failure(String errorMessage) {
        if(!fragment.isAdded()) {
            return ;
        }
        FragmentHorizontalMusic.handleLoadFailure(fragment, errorMessage);
    }

    private void notifyInserted(int index, int size) {
        fragment.adapter.notifyItemRangeInserted(index, size);
    }
}
