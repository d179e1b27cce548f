/*
 * Handles a system-config request for a ListFragment: success and failure both hide its progress
 * and restart through launchMainActivity, and failure is also logged.
 */
package com.evberen.ott.fragments.account;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Error;

import org.json.JSONObject;

class SystemConfigCallback implements AppManager.AppManagerCallback<JSONObject> {

    /**
     * Must be set before either callback runs, since both dereference it.
     */
    public ListFragment listFragment;

    @Override
    public void onSuccess(JSONObject jsonObject) {
        listFragment.showProgress(false);
        listFragment.launchMainActivity();
    }

    @Override
    public void onFailure(Error error) {
        listFragment.showProgress(false);
        listFragment.launchMainActivity();

        NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/v1/system/config", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
    }
}
