/*
 * Builds one Epoxy card model per pack row, choosing the card type from the itemsType fixed at
 * construction. Every card receives the same callbacks and the same RecycledViewPool, so their
 * nested lists can share recycled views.
 */
package com.evberen.ott.controllers;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.Typed2EpoxyController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ModelUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.viewmodels.PaymentCardModel_;
import com.evberen.ott.viewmodels.SelectedPacksCardModel_;
import com.evberen.ott.widget.ListRowWithControls;

import java.util.List;

public class PaymentsRowController extends Typed2EpoxyController<List<ListRowWithControls>, Boolean> {
    private final AdapterCallbacks callbacks;
    private final RecyclerView.RecycledViewPool recycledViewPool;
    private int itemsType;

    public PaymentsRowController(AdapterCallbacks callbacks, RecyclerView.RecycledViewPool recycledViewPool, int itemsType) {
        this.callbacks = callbacks;
        this.recycledViewPool = recycledViewPool;
        this.itemsType = itemsType;
        setDebugLoggingEnabled(false);
    }

    @Override
    public void buildModels(List<ListRowWithControls> recyclerRowModelWithControls, Boolean aBoolean) {

        // The list must be non-null. An empty list builds no models.
        for (int i = 0; i < recyclerRowModelWithControls.size(); i++) {

            // ROW_ITEM rows get a PaymentCardModel_ with title, subtitle, subscription state and
            // nested models. Any other itemsType gets a SelectedPacksCardModel_ that holds only
            // its position and the row data.
            if(itemsType == NavigationConstants.ROW_ITEM){
            PaymentCardModel_ ppvCardModel = new PaymentCardModel_();
            // The id combines a prefix with the index, so ids are unique within one build and
            // differ from the "selpackages" ids of the other card type.
            ppvCardModel.id("packages " + i, i);
                ppvCardModel.callBacks = callbacks;

                ppvCardModel.packTitle = recyclerRowModelWithControls.get(i).getTag();
                ppvCardModel.packSubTitle = recyclerRowModelWithControls.get(i).getSubTag();
                ppvCardModel.isSubscribed = recyclerRowModelWithControls.get(i).getState();
                ppvCardModel.packagePosition = i;

                // Nested models come from ModelUtils, built from the row's data, its index and its
                // subscription state.
                List<EpoxyModel<?>> models = ModelUtils.getInstance().getModels(recyclerRowModelWithControls.get(i).getData(),i ,NavigationConstants.ROW_ITEM, recyclerRowModelWithControls.get(i).getState(), callbacks);


                ppvCardModel.recycledViewPool(recycledViewPool, models, recyclerRowModelWithControls.get(i).getData(), itemsType);


            add(ppvCardModel);


        }else {
                SelectedPacksCardModel_ ppvCardModel = new SelectedPacksCardModel_();
                ppvCardModel.id("selpackages " + i, i);
                ppvCardModel.callBacks = callbacks;

                ppvCardModel.position = i;

                ppvCardModel.recycledViewPool(recycledViewPool, recyclerRowModelWithControls.get(i).getData(), itemsType);


                add(ppvCardModel);

            }
        }
    }

    /**
     * Left empty, so exceptions that Epoxy swallows are dropped silently.
     */
    @Override
    public void onExceptionSwallowed(RuntimeException e) {

    }
}
