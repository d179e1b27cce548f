/*
 * Lets the user pick content languages from a two-column grid, preselects them from the stored
 * preference, and saves the choice. The language list comes from the application manager.
 * updateLanguageSelectStatus marks the selected entries before the adapter is built. The Save
 * button collects the selected codes from the adapter, sends them to the user manager and stores
 * them locally. After a save, or a cancel that started from signup, the fragment fetches user
 * info, and processLaunchActivity then either opens the main activity or finishes the host with
 * RESULT_OK, depending on the fromIntro and fromSignup flags read in onAttach. While a request
 * runs the window is made not touchable, and that flag is cleared on the paths that navigate or
 * fail the save.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.adapters.LanguageViewHolder;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanguageFragment extends Fragment implements ItemClickListener {


    private RecyclerView recyclerView;
    private TextView headerTitle, subTitle;
    private AppCompatButton saveButton, clearButton, cancelButton;
    private RelativeLayout lang_RelativeLayout;
    /**
     * Starts as an empty list so the adapter gets a non-null list even when the application
     * manager offers no languages; onCreateView replaces it with that manager's list.
     */
    private List<ContentLanguage> languageList = new ArrayList<>();
    private Resources resources;

    private FragmentCallback fragmentCallback;

    private OttSDK ottSDK;
    private Activity mactivity;
    /**
     * fromSignup and fromIntro stay false unless the arguments set them, and together they decide
     * where processLaunchActivity goes.
     */
    private boolean fromSignup;
    private boolean fromIntro;

    private ProgressBar mProgressBar;
    private ListRecyclerViewAdapter mlistAdapter;
    private String selectedLang;

    private TextView selectAll;

    /**
     * Packs the screen type and the two origin flags into the arguments bundle, which onAttach
     * reads back; the screen type is read there but not kept.
     */
    public static LanguageFragment newInstance(ScreenType screenType, boolean isFrmSignup, boolean isFrmIntro) {
        LanguageFragment languageFragment = new LanguageFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(NavigationConstants.SCREEN_TYPE, screenType);
        arguments.putBoolean(NavigationConstants.FROM_SIGNUP, isFrmSignup);
        arguments.putBoolean(NavigationConstants.FROM_INTRO, isFrmIntro);
        languageFragment.setArguments(arguments);
        return languageFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mactivity = getActivity();
        ottSDK = OttSDK.getInstance();
        resources = context.getResources();
        // The host context must implement FragmentCallback or this cast throws ClassCastException;
        // onResume uses it to set the title.
        fragmentCallback = (FragmentCallback) context;
        // Without arguments both flags keep their default false, so cancel goes back and
        // processLaunchActivity finishes the host with RESULT_OK.
        if (getArguments() != null) {
            ScreenType screenType = (ScreenType) getArguments().getSerializable(NavigationConstants.SCREEN_TYPE);
            boolean isFromSignup = getArguments().getBoolean(NavigationConstants.FROM_SIGNUP);
            if (isFromSignup) {
                fromSignup = true;
            } else {
                fromSignup = false;
            }
            boolean isFromIntro = getArguments().getBoolean(NavigationConstants.FROM_INTRO);
            if (isFromIntro) {
                fromIntro = true;
            } else {
                fromIntro = false;
            }
        }
    }

    @Override
    public void onClickAction(int position, Object object) {

    }

    @Override
    public void cbSelectALl(boolean update_all, boolean selectAll) {

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.lang_fragment, null);
        lang_RelativeLayout = (RelativeLayout) view.findViewById(R.id.lang_RelativeLayout);
        headerTitle = (TextView) view.findViewById(R.id.headerTitle);
        subTitle = (TextView) view.findViewById(R.id.subTitleTV);
        saveButton = (AppCompatButton) view.findViewById(R.id.saveButton);
        clearButton = (AppCompatButton) view.findViewById(R.id.clearButton);
        cancelButton = (AppCompatButton) view.findViewById(R.id.cancelButton);
        recyclerView = (RecyclerView) view.findViewById(R.id.VIEW_LANGUAGES);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The toolbar's select-all view is looked up and hidden only when the host is
        // FusionViliteMainActivity; elsewhere selectAll stays null, which the listener setup
        // further down checks.
        if (getActivity() instanceof FusionViliteMainActivity) {
            selectAll = (TextView) getActivity().findViewById(R.id.toolbar_selectall);
            selectAll.setVisibility(View.GONE);
        }
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // Adds spacing between the two-column cards, taken from dimension resources.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Keeps the empty default list when the application manager or its language list is null.
        AppManager applicationInfo = APIUtils.getUtilApplicationManager(getContext());
        if (applicationInfo!=null && applicationInfo.getContentLanguages() != null) {
            languageList = applicationInfo.getContentLanguages();
        }
        // Must run before the adapter is built so the selected flags on each ContentLanguage show
        // on first bind.
        updateLanguageSelectStatus();
        mlistAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.VIEW_LANGUAGES, languageList);
        recyclerView.setAdapter(mlistAdapter);
        mlistAdapter.setItemClickListener(this);


        saveButton.setOnClickListener(onclick);
        clearButton.setOnClickListener(onclick);
        cancelButton.setOnClickListener(onclick);
        
        if (selectAll != null) {
            selectAll.setOnClickListener(onclick);
        }
        
        return view;
    }


    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.saveButton:
                    String multiLangue = getSavedLanguages();
                    // getSavedLanguages returns an empty string both when nothing is selected and
                    // when the adapter has no view holder yet, so both cases show this message
                    // instead of saving.
                    if (multiLangue.isEmpty()) {
                        // user has removed all languages, which is not allowed.
                        Toast.makeText(mactivity, R.string.select_one_lang, Toast.LENGTH_LONG).show();
                    } else {
                        requestUpdateLanguages(multiLangue);
                    }
                    break;
                case R.id.clearButton:
                    clearAllLanguages();
                    break;
                case R.id.cancelButton:
                    // From signup, cancel still moves forward: fetching user info leads to
                    // processLaunchActivity, which opens the main activity.
                    if (fromSignup) {
                        callUserInfoAPI();
                    } else {
                        getActivity().onBackPressed();
                    }
                    break;
            }
        }
    };

    /**
     * Sends the comma-separated codes as the language attribute; a NullPointerException from
     * analytics is swallowed so tracking cannot stop the save.
     */
    private void trackEvent(String selectedLang) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(AnalyticsV2.ATTRIBUTE_LANGUAGE, selectedLang);
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_LANGUAGE, attributes);
        } catch (NullPointerException e) {
            // ignore
        }
    }

    /**
     * Save the selected Languages through the api
     *
     * @param multiLangue
     */
    private void requestUpdateLanguages(String multiLangue) {

        if (multiLangue == null) return;
        trackEvent(multiLangue);

        // Shows progress and blocks touches on the whole window until a later step clears the
        // flag.
        mProgressBar.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        CustomLog.e("Lang","set pref lang langfra3");
        String mLanguage = multiLangue;
        // Picks the first code as the single preferred language, e.g. "ta,en,hi" gives "ta"; a
        // value without commas is used as it is.
        if (multiLangue.contains(",")) {
            String[] arrSplit = multiLangue.split(",");
            if (arrSplit != null && arrSplit.length > 0) {
                mLanguage = arrSplit[0];
            }
        }

        final String finalMLanguage = mLanguage;
        if (ottSDK == null || ottSDK.getUserManager()==null) return;
        ottSDK.getUserManager()
                .updateUserPreferences(multiLangue, new UserManager.UserCallback<String>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Returns when detached, since getWindow and the activity context are
                        // needed below.
                        if(getActivity() == null) return;
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        CustomLog.e("Lang","set pref lang langfra2");
                        // On failure the choice is still stored locally, so the guest path of
                        // updateLanguageSelectStatus preselects it next time; the user stays on
                        // this screen with the error shown.
                        ottSDK.getPreferenceManager().setPreferedLanguages(finalMLanguage);
                        ottSDK.getPreferenceManager().setPreferedMultiLanguages(multiLangue);
                        mProgressBar.setVisibility(View.GONE);
                        if(getActivity() == null) return;
                        Toast.makeText(mactivity, error.getMessage(), Toast.LENGTH_LONG).show();
                        NavigationUtils.logKibanaError("LanguageFragment", "API", "/service/api/auth/update/session/preference", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                    }

                    @Override
                    public void onSuccess(String message) {
                        if(getActivity() == null) return;
                        CustomLog.e("Lang","set pref lang langfra");
                        ottSDK.getPreferenceManager().setPreferedLanguages(finalMLanguage);
                        ottSDK.getPreferenceManager().setPreferedMultiLanguages(multiLangue);
                        // Success continues through callUserInfoAPI, which keeps the window
                        // blocked until processLaunchActivity navigates.
                        callUserInfoAPI();
                    }
                    @Override
                    public void onEmptySuccess() {
                        UserCallbackDefaults.handleEmptySuccess(this);
                    }
                });
    }


    /**
     * Fetches user info but ignores the result: success and failure both go on to
     * processLaunchActivity, and failure first logs the error with its endpoint.
     */
    private void callUserInfoAPI() {
        mProgressBar.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ottSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(getActivity() == null) return;
                NavigationUtils.logKibanaError("LanguageFragment", "API", "/service/api/auth/user/info", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                processLaunchActivity();
            }

            @Override
            public void onSuccess(User user) {
                if(getActivity() == null) return;
                processLaunchActivity();
            }
            @Override
            public void onEmptySuccess() {
                UserCallbackDefaults.handleEmptySuccess(this);
            }
        });
    }


    private void processLaunchActivity() {
        // fromIntro is checked first, so it wins when both flags are set; only when neither is set
        // does the host get RESULT_OK and finish instead of opening the main activity.
        if (fromIntro) {
            launchMainActivity();
        } else if (!fromSignup) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();

        } else {
            launchMainActivity();
        }
    }

    private void launchMainActivity() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Intent intent = new Intent(getActivity(), FusionViliteMainActivity.class);
        // Passes the signup origin on to the main activity as the "fromSignup" extra.
        intent.putExtra("fromSignup", fromSignup);
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onClick(int position, Object item) {
        // Refreshes every item, since a tap may change selection state held in the adapter; the
        // tapped item's name is kept in selectedLang.
        mlistAdapter.notifyDataSetChanged();
        selectedLang = ((ContentLanguage) item).getName();
    }

    public void clearAllLanguages() {
        CustomLog.e("clear All languages", "+++++++");

        // Selection state lives in the adapter, which does the clearing.
        mlistAdapter.getClearLanguages();
    }

    /**
     * Reads the selection from the adapter's LanguageViewHolder list, not from languageList, and
     * joins the selected codes with commas. For example, selected "en" and "hi" build "en,hi,",
     * and cutting the trailing comma gives "en,hi". With no view holder or no selected items the
     * result is "".
     */
    public String getSavedLanguages() {
        String savedLanguges = "";
        LanguageViewHolder lang = mlistAdapter.getLanguageViewHolder();
        if (lang != null) {
            ArrayList<ContentLanguage> langgList = new ArrayList<>();
            if (mlistAdapter.getLanguageViewHolder().getLanguagesList() != null) {
                langgList.addAll(mlistAdapter.getLanguageViewHolder().getLanguagesList());
                for (int i = 0; i < langgList.size(); i++) {
                    if (langgList.get(i).getIsSelected()) {
                        savedLanguges = SiteUrlBuilder.builder(savedLanguges).append(langgList.get(i).getCode()).append(",").toString();
                    }
                }
            }
            if (savedLanguges != null && savedLanguges.endsWith(",")) {
                savedLanguges = savedLanguges.substring(0, savedLanguges.length() - 1);
            }
        }
        CustomLog.e("savedLanguges : ", "+++++++++++" + savedLanguges);
        return savedLanguges;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sets the title on every resume, so it comes back after another screen has changed it.
        fragmentCallback.setTitle(resources.getString(R.string.update_languages));
    }

    /**
     * Marks entries of languageList as selected from the stored preference. The source is the
     * active profile's langs when profiles are supported, the logged user's languages otherwise,
     * and for guests the stored multi-language value, falling back to the single preferred
     * language.
     */
    private void updateLanguageSelectStatus() {
        if (languageList != null) {
            boolean isValidLangFound = false;
            String[] langCodes = null;
            String mPrefLang = "";

            // if user is logged in
            if (CurrentUserHolder.getUser() != null) {
                if(Constants.IS_USER_PROFILES_SUPPORTED) {
                    User user = CurrentUserHolder.getUser();
                    // Scans all profiles; if several share the active profile id, the last one's
                    // langs wins.
                    if(user.getProfileParentalDetails()!=null && user.getProfileId()!=null) {
                        int pId = user.getProfileId();
                        for (User.ProfileParentalDetails profileParentalDetails : user.getProfileParentalDetails()) {
                            if (profileParentalDetails.getProfileId() == pId) {
                                mPrefLang = profileParentalDetails.getLangs();
                            }
                        }
                    }
                }else{
                    mPrefLang = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages();
                }
            } else {
                // user logged in with guest,
                mPrefLang = OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages();
                if (mPrefLang == null || mPrefLang.trim().length() == 0) {
                    mPrefLang = OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages();
                }
            }

            if (mPrefLang != null && mPrefLang.length() > 0 ) {

                // A comma list is split into codes; a single value is compared whole instead.
                if( mPrefLang.contains(",")){
                    langCodes = mPrefLang.split(",");
                }
                //If found no Preference Language then by default All Language should be Checked.Isselected should be True.
                for (int k = 0; k < languageList.size(); k++) {
                    ContentLanguage datumChild = languageList.get(k);
                    if (langCodes != null) {
                        for(int i = 0; i < langCodes.length; i++) {
                            // Codes match case-insensitively, e.g. "EN,ta" selects "en" and "ta".
                            // Entries are only set to true here and never reset to false.
                            if (datumChild.getCode().equalsIgnoreCase(langCodes[i])){
                                datumChild.setIsSelected(true);
                                isValidLangFound = true;
                            }
                        }
                    }else if(datumChild.getCode().equalsIgnoreCase(mPrefLang)){
                        datumChild.setIsSelected(true);
                        isValidLangFound = true;
                    }
                }
            }

            // When nothing matched, including an empty or null preference, every language is
            // selected; e.g. a stored "fr" that is absent from the list selects all.
            if (!isValidLangFound) {
                //No preferred language matched, set All Selected
                for (ContentLanguage childData : languageList) {
                    childData.setIsSelected(true);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Shows the support action bar again when the fragment stops, if the host has one.
        if (((AppCompatActivity) getActivity()) != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
        super.onStop();
    }

    /**
     * Like cancel from signup, this goes through the user info request before navigating.
     */
    public void onBackPressed() {
        callUserInfoAPI();

    }
}
