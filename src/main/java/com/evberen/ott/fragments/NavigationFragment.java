/*
 * Fetches the content of a page named by a menu code in the arguments and then routes to the
 * screen for that page's type. onActivityCreated reads the arguments, records whether the bottom
 * bar was visible, hides it, sets OTTApplication.exitPopupContentClicked to true and starts the
 * fetch. Success stores the page's background image in MyRecoManager and calls
 * NavigationUtils.performPageNavigation with the fetched data and the source details. Failure
 * shows an error layout whose retry callback repeats the same fetch.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.rest.network.RestAdapter;

/**
 * Loads the content of the target page and navigates to it.
 */
public class NavigationFragment extends BaseFragment {
    private String LOG_TAG=getClass().getSimpleName();
    private Bundle mBundle;
    private String targetPage="";
    private String title="";
    private String screenSourceDetails="";
    /**
     * Unlike the other string fields it has no empty default, so it stays null when the arguments
     * lack the key and is passed to navigation as null.
     */
    private String screenSubSourceDetails;
    private String screenSource="";
    private FragmentActivity mContext;
    /**
     * True when the host's tabLayout was visible at the moment the fragment started, recorded
     * before the bar is hidden.
     */
    public boolean bottomBarVisibility = false;




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Each value is read only when its key is present, so absent keys leave the empty-string
        // defaults in place.
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mBundle=getArguments();
        if(mBundle!=null){
            if(mBundle.containsKey(NavigationConstants.MENU_ITEM_CODE)){
                targetPage=mBundle.getString(NavigationConstants.MENU_ITEM_CODE);
            }
            if(mBundle.containsKey(NavigationConstants.TITLE)){
                title=mBundle.getString(NavigationConstants.TITLE);
            }
            if(mBundle.containsKey(NavigationConstants.SCREENSOURCE)){
                screenSource=mBundle.getString(NavigationConstants.SCREENSOURCE);
            }
            if(mBundle.containsKey(NavigationConstants.SCREEN_SOURCE_DETAILS)){
                screenSourceDetails=mBundle.getString(NavigationConstants.SCREEN_SOURCE_DETAILS);
            }
            if(mBundle.containsKey(NavigationConstants.SCREEN_SUB_SOURCE_DETAILS)){
                screenSubSourceDetails=mBundle.getString(NavigationConstants.SCREEN_SUB_SOURCE_DETAILS);
            }
        }
        // Must run before showBottomBar(false) below, otherwise it would always record the bar as
        // hidden.
        rememberBottomBarVisibility();
        if (mContext != null && mContext instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity)mContext).showBottomBar(false);
        }

        OTTApplication.exitPopupContentClicked = true;
        // Progress stays visible until one of the page-content callbacks turns it off.
        showProgress(true);
        getNextPageResponse();
    }

    private void getNextPageResponse() {
        if(mContext!=null){
            // Cancels outstanding requests on the media manager and turns off RestAdapter caching
            // before asking for the page, so the content is requested without a cached response.
            APIUtils.getmMediaManager(mContext).cancelAll();
            RestAdapter.enableCache(false);
            APIUtils.getmMediaManager(mContext).getPageContent(targetPage, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // The callback can arrive after the fragment is detached; returning here keeps
                    // it from touching views or the activity.
                    if (!isAdded()) {
                        return;
                    }
                    showProgress(false);
                    if(mContext==null)
                        return;
                    // Shows the retryable error layout in this fragment and also performs the
                    // error page transaction, while keeping the bottom bar hidden.
                    showErrorLayout(error, true, error.getMessage(), "", errorCallback);
                    if (mContext instanceof FusionViliteMainActivity) {
                        ((FusionViliteMainActivity)mContext).showBottomBar(false);
                    }
                    NavigationUtils.performErrorPageTransaction(mContext, error.getMessage());
                    CustomLog.e(LOG_TAG, "on failure");

                    NavigationUtils.logKibanaError("NavigationFragment", "API", "/service/api/v1/page/content",
                            "NA", "NA", "NA", ErrorFormatter.formatError(error, new StringBuilder("")), error.getMessage());

                }

                @Override
                public void onSuccess(ContentPage data) {
                    if (!isAdded()) {
                        return;
                    }
                    showProgress(false);
                    // Uses the background image of the first page-data item when present.
                    // Otherwise it stores an empty string, so MyRecoManager does not keep the
                    // previous page's image.
                    String coverposterimageurl = "";
                    if (data != null && data.getPageData() != null && data.getPageData().size() > 0 && data.getPageData().get(0) != null
                            && data.getPageData().get(0).getContent() != null && !TextUtils.isEmpty(data.getPageData().get(0).getContent().getBackgroundImage())) {
                        coverposterimageurl = data.getPageData().get(0).getContent().getBackgroundImage();
                    }
                    if(!TextUtils.isEmpty(coverposterimageurl)) {
                        MyRecoManager.getInstance().setCoverposterImageUrl(coverposterimageurl);
                    }else {
                        MyRecoManager.getInstance().setCoverposterImageUrl("");
                    }
                    CustomLog.e(LOG_TAG, "got page response");
                    // This check comes after the MyRecoManager update, so a null response still
                    // clears the stored image before returning.
                    if (mContext == null || data == null) {
                        return;
                    }


                    // An unrecognised page type maps to Error, which no case handles, so it goes
                    // straight to navigation. Content and List pages reset exitPopupContentClicked
                    // to false, while Details leaves it true.
                    switch (PageType.getType(data.getPageInfo().getPageType()) == null ? PageType.Error : PageType.getType(data.getPageInfo().getPageType())) {
                        case Content:
                            OTTApplication.exitPopupContentClicked = false;
                            if (mContext instanceof FusionViliteMainActivity) {
                                ((FusionViliteMainActivity) mContext).showBottomBar(false);
                            }
                            break;
                        case List:
                            OTTApplication.exitPopupContentClicked = false;
                            if (mContext instanceof FusionViliteMainActivity) {
                                ((FusionViliteMainActivity) mContext).showBottomBar(false);
                            }
                            break;
                        case Details:
                            if (mContext instanceof FusionViliteMainActivity) {
                                ((FusionViliteMainActivity) mContext).showBottomBar(false);
                            }
                    }
                    // Passes the raw page type string, not the mapped enum, so navigation decides
                    // the screen for any type, including unrecognised ones.
                    NavigationUtils.performPageNavigation(mContext, data, data.getPageInfo().getPageType(), targetPage, title , screenSource,screenSourceDetails,screenSubSourceDetails);
                }
            });
        }
    }

    /**
     * Retry repeats the whole fetch, including cancelling pending media requests, using the same
     * targetPage.
     */
    public ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onRetryClicked() {
            showProgress(true);
            getNextPageResponse();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_fragment,container,false);
        // Keeps this fragment instance across configuration changes, so the fields read from the
        // arguments survive.
        setRetainInstance(true);
        initBasicViews(view);
        return view;
    }

    /**
     * Leaves bottomBarVisibility unchanged when the host is not a FusionViliteMainActivity or its
     * tabLayout is null.
     */
    private void rememberBottomBarVisibility() {
        if (mContext != null && mContext instanceof FusionViliteMainActivity) {
            View tabLayout = ((FusionViliteMainActivity) mContext).tabLayout;
            if (tabLayout != null) {
                bottomBarVisibility = tabLayout.getVisibility() == View.VISIBLE;
            }
        }
    }

    /**
     * Delegates to the base class with the retry callback it receives.
     */
    private void showErrorLayout(com.evberen.ottsdk.model.Error error, boolean isSubtitleEnabled, String msg, String statusCode, ErrorCallback mErrorCallback){
        showBaseErrorLayout(error, isSubtitleEnabled, msg, statusCode, mErrorCallback);
    }

}
