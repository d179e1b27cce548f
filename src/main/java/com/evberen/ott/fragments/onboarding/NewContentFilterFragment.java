/*
 * Shows content partners (networks) in a four-column grid, preselects them from the locally stored
 * "SUBSCRIBED_CONTENT_PARTNERS" value, and saves the user's choice. onCreateView gets the SDK and
 * Preferences, builds the views, then loads the network list from the application manager, marks
 * selected entries and attaches the adapter. The continue button reads the selected codes from the
 * adapter, stores them locally and sends them to the user manager under "networks". A successful
 * reply opens the main activity and finishes the host.
 */
package com.evberen.ott.fragments.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.model.Networks;

import java.util.ArrayList;

public class NewContentFilterFragment extends Fragment implements View.OnClickListener, ItemClickListener {


    public View contentFilterView;
    public RecyclerView viewContentPartners;
    /**
     * Holds the networks shown; it is cleared and refilled on each load, so repeated loads do not
     * duplicate entries.
     */
    private ArrayList<Networks> contentPartnersList = new ArrayList<>();
    public ListRecyclerViewAdapter listRecyclerViewAdapter;
    public GridLayoutManager gridLayoutManager;
    public AppCompatButton continueButton;
    public Preferences preferences;

    private OttSDK ottSDK;

    private void getListOfContentPartners() {
        // When the SDK, its application manager or its network list is null, nothing is loaded and
        // no adapter is attached.
        if (ottSDK != null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getNetworkList() != null) {
            if (contentPartnersList != null) {
                contentPartnersList.clear();
                contentPartnersList.addAll(ottSDK.getApplicationManager().getNetworkList());
                // The stored value is the comma-separated list of network codes written by the
                // save button.
                String mPrefNetworks = Preferences.instance(getActivity()).getStringPreference("SUBSCRIBED_CONTENT_PARTNERS");

                // An empty stored value means no earlier choice, so every partner starts selected.
                if (mPrefNetworks.length() == 0 && mPrefNetworks.equalsIgnoreCase("")) {
                    for (int k = 0; k < contentPartnersList.size(); k++) {
                        Networks datumChild = contentPartnersList.get(k);
                        datumChild.setIsSelected(true);
                    }
                } else {
                        // Codes match case-insensitively, e.g. "a,B" selects networks with codes
                        // "A" and "b"; flags are only set to true, never reset.
                        if (mPrefNetworks.contains(",")) {
                            String[] arraxnets = mPrefNetworks.split(",");
                            for (int k = 0; k < contentPartnersList.size(); k++) {
                                Networks network = contentPartnersList.get(k);
                                for (int i = 0; i < arraxnets.length; i++) {
                                    if (arraxnets[i].equalsIgnoreCase(network.getCode())) {
                                        contentPartnersList.get(k).setIsSelected(true);
                                    }
                                }
                            }
                        }else{
                            // Without a comma the stored value is compared as one code.
                            for (int k = 0; k < contentPartnersList.size(); k++) {
                                if (mPrefNetworks.equalsIgnoreCase(contentPartnersList.get(k).getCode())) {
                                    contentPartnersList.get(k).setIsSelected(true);
                                }
                            }
                        }
                     }

                // The adapter is built only after the flags are set, so the first bind shows them.
                initiateAdapter();
            }
        }
    }


    private void initViews() {
        viewContentPartners = (RecyclerView) contentFilterView.findViewById(R.id.viewContentPartners);
        // The continue button has the id saveButton, which the click switch checks.
        continueButton = (AppCompatButton) contentFilterView.findViewById(R.id.saveButton);
        // Four columns; turning off clipToPadding lets items draw into the list's padding while
        // scrolling.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        viewContentPartners.setLayoutManager(gridLayoutManager);
        viewContentPartners.setHasFixedSize(false);
        viewContentPartners.setClipToPadding(false);
        continueButton.setOnClickListener(this);
    }

    private void initiateAdapter() {
        // Skips creating the adapter when the fragment has no context.
        if (getContext() != null) {
            listRecyclerViewAdapter = new ListRecyclerViewAdapter(getContext(), ScreenType.CONTENT_FILTER, contentPartnersList);
            viewContentPartners.setAdapter(listRecyclerViewAdapter);
            listRecyclerViewAdapter.setItemClickListener(this);
        }
    }

    private void launchMainActivity() {
        // Clears any not-touchable flag on the window before the main activity opens and this host
        // finishes.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Intent intent = new Intent(getActivity(), FusionViliteMainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void cbSelectALl(boolean update_all, boolean selectAll) {

    }

    @Override
    public void onClick(int position, Object baseItemResult) {
        // Refreshes only the tapped cell; the selection state itself is held by the adapter.
        if(listRecyclerViewAdapter != null) {
            listRecyclerViewAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClickAction(int position, Object baseItemResult) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                if (preferences != null && listRecyclerViewAdapter != null) {
                    // The adapter builds the comma-separated codes of the selected partners.
                    String contentPartnersWithDelimiter = listRecyclerViewAdapter.getSelectedPartners();
                    CustomLog.e("contentPartnersWithDelimiter", " " + contentPartnersWithDelimiter);
                    // A null or empty selection shows a message and saves nothing.
                    if (!(contentPartnersWithDelimiter != null && contentPartnersWithDelimiter.length() > 0) || contentPartnersWithDelimiter.equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.select_one_partner), Toast.LENGTH_SHORT).show();
                    } else {
                        if (contentPartnersWithDelimiter.contains(",")) {
                            String[] contentPartnersArrayList = contentPartnersWithDelimiter.split(",");
                            if (contentPartnersArrayList.length > 0) {
                                // The local preference is written before the server call, so it is
                                // kept even when the request fails and preselects the same
                                // partners next time.
                                preferences.setStringPreference("SUBSCRIBED_CONTENT_PARTNERS", contentPartnersWithDelimiter);
                                updateUserPreferences(contentPartnersWithDelimiter);
                            } else {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.select_one_partner), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A single code without a comma is saved the same way.
                            if (contentPartnersWithDelimiter.length() > 0) {
                                preferences.setStringPreference("SUBSCRIBED_CONTENT_PARTNERS", contentPartnersWithDelimiter);
                                updateUserPreferences(contentPartnersWithDelimiter);
                            }
                        }
                    }
                }
                break;
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentFilterView = inflater.inflate(R.layout.content_partner_fragment, container, false);
        // The SDK and preferences must be set before initViews and the load, which both use them;
        // initViews must come first because the load attaches its adapter to the RecyclerView
        // created there.
        ottSDK = OttSDK.getInstance();
        preferences = Preferences.instance(getContext());
        initViews();
        getListOfContentPartners();
        return contentFilterView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    public void updateUserPreferences(String preferences) {
        // With a null SDK nothing is sent and the screen stays as it is.
        if (ottSDK != null) {
            ottSDK.getUserManager().updateUserPreference("networks", preferences, new UserManager.UserCallback<String>() {

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // Returns when detached, since the toast and logging below assume an attached
                    // fragment.
                    if (getActivity() == null) {
                        return;
                    }
                    if(error != null && error.getMessage() != null) {
                        CustomLog.e("", error.getMessage() + " \n\n " + error.getCode());
                        // Shows the server's error message, and the user stays on this screen to
                        // retry.
                        Toast.makeText(getContext(), " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    NavigationUtils.logKibanaError("NewContentFilterFragment", "API", "/service/api/auth/update/session/preference", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());

                }

                @Override
                public void onSuccess(String response) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Shows the server's response text, then leaves for the main activity.
                    Toast.makeText(getContext(), " " + response, Toast.LENGTH_SHORT).show();
                    launchMainActivity();

                }
                @Override
                public void onEmptySuccess() {
                    UserCallbackDefaults.handleEmptySuccess(this);
                }
            });
        }

    }
}
