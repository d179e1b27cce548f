/*
 * Shows a two-row debug settings list, for environment and login type, where tapping a row opens a
 * picker dialog. The environment row starts with the stored "ENVIRONMENT" preference, or "BETA"
 * when that is empty. The login type row starts blank. Picking an environment updates its subtitle
 * and restarts the app from the splash screen, while picking a login type only updates its
 * subtitle. The host's toolbar is hidden when the view is created and shown again on destroy, so
 * the host must be a FusionViliteMainActivity.
 */
package com.evberen.ott.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.adapters.DebugSettingsAdapter;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.DebugSettings;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DebugSettingsFragment extends Fragment implements ItemClickListener {

    private RecyclerView recyclerView;
    private DebugSettingsAdapter adapter;
    private List<DebugSettings> debugSettingsList;
    private ImageView backOption;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final ViewGroup mViewGroup =
                (ViewGroup) LayoutInflater.from(getActivity())
                        .inflate(R.layout.debug_settings, null);

        recyclerView = mViewGroup.findViewById(R.id.recyclerview_debug);
        debugSettingsList = new ArrayList<>();
        String env = Preferences.instance(requireContext()).getStringPreference("ENVIRONMENT");
        // The preference is expected to be non-null here; an empty value is shown as "BETA".
        if (env.isEmpty()) {
            env = "BETA";
        }

        debugSettingsList.add(new DebugSettings(DebugSettings.ENVIRONMENT_LIST, env));
        // Login type is not read from preferences, so its subtitle starts empty on every visit.
        debugSettingsList.add(new DebugSettings(DebugSettings.LOGIN_TYPE, ""));

        adapter = new DebugSettingsAdapter(requireActivity(), debugSettingsList, this);
        recyclerView.setAdapter(adapter);


        backOption = mViewGroup.findViewById(R.id.img_back_option);

        ((FusionViliteMainActivity) requireActivity()).showHideToolBar(false);

        // The back arrow goes through the activity's own back handling.
        backOption.setOnClickListener((view) -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        return mViewGroup;
    }

    @Override
    public void onDestroy() {
        // Restores the toolbar that onCreateView hid.
        super.onDestroy();
        ((FusionViliteMainActivity) requireActivity()).showHideToolBar(true);
    }


    /**
     * The dialog gets an empty data map and returns the chosen value under "KEY". The subtitle is
     * updated before the restart.
     */
    private void openEnvironmentDialog() {
        HashMap<String, String> mData = new HashMap<String, String>();
        NavigationUtils.showDialog(requireActivity(), DialogType.ENVIRONMENT_LIST_DIALOG, mData, new DialogListener() {
            @Override
            public void itemClicked(boolean isSuccess, int positionn, HashMap data) {
                String val = (String) data.get("KEY");
                updateSubTitle(DebugSettings.ENVIRONMENT_LIST, val);
                launchMainActivity();
            }

            @Override
            public void itemClicked(boolean isSuccess, int positionn, int postion1) {

            }
        });
    }

    /**
     * Same flow as the environment picker, but without a restart, so the choice only changes the
     * row's subtitle.
     */
    private void openLoginTypeDialog() {
        HashMap<String, String> mData = new HashMap<String, String>();
        NavigationUtils.showDialog(requireActivity(), DialogType.LOGIN_TYPE_DIALOG, mData, new DialogListener() {
            @Override
            public void itemClicked(boolean isSuccess, int positionn, HashMap data) {
                String val = (String) data.get("KEY");
                updateSubTitle(DebugSettings.LOGIN_TYPE, val);
            }

            @Override
            public void itemClicked(boolean isSuccess, int positionn, int postion1) {

            }
        });
    }


    /**
     * Starts SplashScreenActivity with ACTION_MAIN and finishes the current activity, so the app
     * comes back up from its entry screen.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Sets the subtitle on every row whose title matches case-insensitively, then redraws the
     * whole list. With no match, nothing changes but the list is still redrawn.
     */
    private void updateSubTitle(String title, String subTitle) {
        for (DebugSettings debugSetting : debugSettingsList) {
            if (debugSetting.getSettingTitle().equalsIgnoreCase(title)) {
                debugSetting.setSettingSubTitle(subTitle);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(int pos, Object item) {
        DebugSettings obj = (DebugSettings) item;
        // Titles are compared by reference, which matches here because every row was built with
        // these same constants in onCreateView.
        if (obj.getSettingTitle() == DebugSettings.ENVIRONMENT_LIST) {
            openEnvironmentDialog();
        } else if (obj.getSettingTitle() == DebugSettings.LOGIN_TYPE) {
            openLoginTypeDialog();
        }
    }

    @Override
    public void onClickAction(int pos, Object item) {

    }

    @Override
    public void cbSelectALl(boolean flag, boolean isAll) {

    }
}
