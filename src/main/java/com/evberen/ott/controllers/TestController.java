/*
 * Builds one TestModel per list entry, but only when the first entry is a MockTestList. Otherwise
 * nothing is built. Each model gets its index as both id and position, plus the shared callbacks.
 */
package com.evberen.ott.controllers;

import com.airbnb.epoxy.Typed3EpoxyController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.models.MockTestList;
import com.evberen.ott.viewmodels.LoaderModel;
import com.evberen.ott.viewmodels.TestModel;

import java.util.List;

public class TestController extends Typed3EpoxyController<List, Integer, Boolean> {

    public LoaderModel loaderModel;
    private AdapterCallbacks mAdapterCallbacks;

    public TestController(AdapterCallbacks callbacks) {
        this.mAdapterCallbacks = callbacks;
    }

    @Override
    public void buildModels(List data, Integer type, Boolean isLoading) {

        // Only the first element's type is checked. Every later element is then cast to
        // MockTestList.
        if (data != null && !data.isEmpty()) {
            Object object = data.get(0);
            if (object instanceof MockTestList) {

                for (int i = 0; i < data.size(); i++) {
                    TestModel model = new TestModel();
                    // The index is used as the Epoxy id, which is unique within one build.
                    model.id(i);
                    model.data = (MockTestList) data.get(i);
                    // Every model built here gets parent view type 1.
                    model.parentViewType = 1;
                    model.callBacks = mAdapterCallbacks;
                    model.position = i;
                    add(model);
                }
            }
        }

    }

    /**
     * Empty body, so any exception Epoxy passes to this hook is ignored.
     */
    @Override
    public void onExceptionSwallowed(RuntimeException exception) {

    }
}
