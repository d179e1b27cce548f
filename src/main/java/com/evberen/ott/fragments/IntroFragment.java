/*
 * Shows the app's intro screen, with sign-in, sign-up and help actions over a background image.
 * onCreateView binds the views, loads the configured landing image as the frame background, and
 * parses the static page paths to find the intro page. When that page is found, FetchIntroPageData
 * fetches it and fills the titles, the button labels and, if no landing image is configured, the
 * background. The progress bar stays visible until that request ends. isSignupClicked is a
 * one-shot gate shared by all three click branches, and isMainActivityLaunchInitiated tells
 * LaunchRunnable to skip the automatic main-screen launch. The inner adapter and page listener
 * drive a pager of intro pages that shows the buttons on the page given by intropage_count.
 */
package com.evberen.ott.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;

import java.util.HashMap;
import java.util.List;

public class IntroFragment extends Fragment implements View.OnClickListener{

    private TextView subTitle;
    private TextView title;
    private ProgressBar progressBar;
    private OttSDK mOttSdk;
    private TextView help;
    private  LinearLayout buttonLayout;
    private String mTargetPagePath;
    private TextView intro_title,intro_sub_title;
    private AppCompatButton signinButton,signupButton;
    private String mStaticPagePaths;
    private ImageView image;
    private FrameLayout introFrameLayout;
    /**
     * Package-private so LaunchRunnable can read it. It is set by sign-in, by selecting pager page
     * 1 or 2, and by onDestroy, and any of these stops LaunchRunnable from calling
     * processLaunchActivity.
     */
    boolean isMainActivityLaunchInitiated = false;
    /**
     * Number of intro pages, read from R.integer.intropage_count in onActivityCreated. The button
     * layout is shown on the page whose position plus one equals this count.
     */
    private int introPageCount = 1;
    private boolean displayLanguage=false;
    /**
     * Landing image from the app configuration. When it is non-blank it takes precedence, and
     * onSuccess then skips loading the page-data background.
     */
    private String mIntroPageImageUrl="";
    /**
     * Guards all three buttons, not only sign-up. The first accepted click clears it so repeated
     * taps do nothing, and onCreateView and onResume set it back.
     */
    private boolean isSignupClicked = true;
    private long mLastClickTime = 0;

    /**
     * Entry point used by LaunchRunnable. It shows the spinner only if the view was created, then
     * starts the main screen.
     */
    final void processLaunchActivity(){
        if(progressBar!=null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        launchMainActivity();
    }

    /**
     * The event carries the current time in milliseconds as a string and the country code from the
     * cached IP info. A NullPointerException anywhere on that path is swallowed, so the click
     * still proceeds, just without tracking.
     */
    private void trackEvent(String eventValue){
        try {
            HashMap attr = new HashMap<>();
            attr.put(AnalyticsV2.ATTRIBUTE_TIMESTAMP, "" + System.currentTimeMillis());
            attr.put(AnalyticsV2.ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());

            AnalyticsV2.getInstance().trackEvent(eventValue,attr);
        }catch (NullPointerException err){
            //Ignore exception
        }
    }


    /**
     * Finishing the host activity keeps Back from returning to the intro. The fragment must be
     * attached, because getActivity() is dereferenced without a check.
     */
    public void launchMainActivity(){
        Intent startActivity = new Intent(getActivity(), FusionViliteMainActivity.class);
        startActivity(startActivity);
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so buttonLayout is already bound. With a count of 1 there
        // is no paging, so the buttons are shown at once.
        introPageCount=getActivity().getResources().getInteger(R.integer.intropage_count);
        if(introPageCount==1){
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.intro_signin) {

            if (isSignupClicked) {
                isSignupClicked = false;
                trackEvent(AnalyticsV2.EVENT_INTRO_SIGNIN);
                // Marks the launch as taken so that a pending LaunchRunnable does not also open
                // the main screen.
                isMainActivityLaunchInitiated = true;
                Intent startActivity = new Intent(getActivity(), LoadScreenActivity.class);
                startActivity.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                startActivity.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.FROM_INTRO);
                // The target screen receives both the generic origin (NAV_FROM) and a boolean flag
                // keyed by FROM_INTRO, plus the analytics event name as the navigation path.
                startActivity.putExtra(NavigationConstants.FROM_INTRO, true);
                startActivity.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_INTRO_SIGNIN);
                startActivity(startActivity);
            }
        } else if (id == R.id.intro_signup) {

            if (isSignupClicked) {
                isSignupClicked = false;
                // USPFragment is added on top inside into_frame and pushed on the back stack, so
                // Back returns to this intro. commitAllowingStateLoss lets the transaction run
                // even after the state has been saved.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.into_frame, new USPFragment()).addToBackStack("USPFragment").commitAllowingStateLoss();
            }
        } else if (id == R.id.help) {
            if (isSignupClicked) {
                isSignupClicked = false;
                NavigationUtils.loadScreenActivityForResult(getActivity(), ListType.HELP_OPTIONS,
                        null, NavigationConstants.FROM_INTRO,29,"");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so it is not attached here; the fragment
        // framework attaches the returned view.
        View view = inflater.inflate(R.layout.intro_fragment, null);

        introFrameLayout  = view.findViewById(R.id.intro_frame_layout);
        progressBar=view.findViewById(R.id.progressBar);
        // The spinner starts visible. It is hidden at the end of onCreateView if no fetch starts,
        // otherwise by the fetch callback.
        progressBar.setVisibility(View.VISIBLE);
        buttonLayout  = view.findViewById(R.id.buttonLayout);
        intro_title=view.findViewById(R.id.intro_title);
        intro_sub_title=view.findViewById(R.id.intro_sub_title);
        help=view.findViewById(R.id.help);
        signinButton=view.findViewById(R.id.intro_signin);
        signupButton=view.findViewById(R.id.intro_signup);
        mOttSdk = OttSDK.getInstance();

        // Re-arms the buttons whenever the view is rebuilt, for example when the back stack pops
        // back to this fragment.
        isSignupClicked = true;

        // Falls back to APIUtils when the singleton is not yet initialised, so the configuration
        // reads below have an instance.
        if(mOttSdk == null)
            mOttSdk = APIUtils.getOTTSdkInstance(getActivity());

        mStaticPagePaths = mOttSdk.getApplicationManager().getAppConfigurations().getStaticPagePaths();
        mIntroPageImageUrl = mOttSdk.getApplicationManager().getAppConfigurations().getLandingPageImageMobileUrl();

        // Glide decodes the image to a bitmap and sets it as the frame background asynchronously.
        // An IllegalArgumentException thrown while starting the load is ignored, leaving the
        // layout's default background.
        if(mIntroPageImageUrl!= null && mIntroPageImageUrl.trim().length()>0) {
            try {
                Glide.with(getActivity().getApplicationContext())
                        .asBitmap()
                        .load(mIntroPageImageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable d = new BitmapDrawable(introFrameLayout.getResources(), resource);
                                introFrameLayout.setBackground(d);
                            }
                        });
            } catch (IllegalArgumentException ex) {
                //ignore
            }
        }

        // Records whether the spinner has been handed over to the fetch callback to hide.
        boolean introFetchStarted = false;
        if(mStaticPagePaths!=null) {
            if(mStaticPagePaths.trim().length()>0){
                if(mStaticPagePaths.contains(",")){
                    // Entries are comma-separated key:path pairs. For example
                    // "home:/h,intro:/welcome" yields mTargetPagePath "/welcome", and the first
                    // "intro" key wins, matched case-insensitively.
                    String[] pagePaths = mStaticPagePaths.split(",");
                    for(int count=0;count<pagePaths.length;count++) {
                        if(pagePaths[count].contains(":")) {
                            String[] paths = pagePaths[count].split(":");
                            if(paths[0].equalsIgnoreCase("intro")) {
                                mTargetPagePath = paths[1];
                                break;
                            }
                        }
                    }
                    //If intro target page path is not found then Intro Fragment will display default data.
                    if(mTargetPagePath!=null && mTargetPagePath.trim().length()>0){
                        introFetchStarted = true;
                        FetchIntroPageData();
                    }
                }
            }
        }

        if(!introFetchStarted){
            progressBar.setVisibility(View.GONE);
        }

        signupButton.setOnClickListener(this);
        signinButton.setOnClickListener(this);
        help.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flagging here stops a LaunchRunnable that runs later from starting an activity through a
        // destroyed fragment.
        isMainActivityLaunchInitiated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from sign-in, help or another screen re-enables the buttons.
        isSignupClicked = true;
    }

    /**
     * Requests the intro page's content and updates the views from the returned data. The spinner
     * is hidden in both callbacks.
     */
    private void FetchIntroPageData() {
        mOttSdk.getMediaManager().getPageContent(mTargetPagePath, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.GONE);
                // On failure the error is only logged, and the intro keeps its layout defaults.
                NavigationUtils.logKibanaError("IntroFragment", "API", "/service/api/v1/page/content", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }

            @Override
            @SuppressLint("ShowToast")
            public void onSuccess(ContentPage contentPage) {
                progressBar.setVisibility(View.GONE);
                // The spinner is hidden first so it clears even when detached. The rest needs an
                // attached activity for Glide and the image path.
                if (getActivity() == null) {
                    return;
                }
                int rowCount;
                int size = contentPage.getPageData().size();
                for (int i=0; i<size; i++) {

                    PageData pageData = contentPage.getPageData().get(i);
                    contentPage.getPageInfo();

                    try {
                        // The background is taken from each page-data entry when no landing image
                        // is configured. With several entries each one starts a load, and
                        // whichever finishes last sets the background.
                        if (mIntroPageImageUrl == null || mIntroPageImageUrl.trim().length() == 0) {
                            Glide.with(getActivity().getApplicationContext())
                                    .asBitmap()
                                    .load(APIUtils.getAbsoluteImagePath(getContext(), pageData.getContent().getBackgroundImage()))
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            BitmapDrawable d = new BitmapDrawable(introFrameLayout.getResources(), resource);
                                            introFrameLayout.setBackground(d);
                                        }
                                    });
                        }
                    } catch (IllegalArgumentException ex) {
                        //ignore
                    }

                    // Only "content" panes are read. Text in row number 2 becomes the title and
                    // text in row 3 the subtitle, for example a text element in row 2 with data
                    // "Welcome" sets intro_title to "Welcome" and makes it visible.
                    if(pageData.getPaneType().equalsIgnoreCase("content")){
                        //Content section handling for banner.
                        List<Content.DataRow> dataRows=pageData.getContent().getDataRows();
                        rowCount=dataRows.size();
                        for(int dataRow=0;dataRow<rowCount;dataRow++){
                            List<Content.Elements> elements=dataRows.get(dataRow).getElements();

                            int elementCount=elements.size();
                            for(int element=0;element<elementCount;element++){
                                Content.Elements elementsData=elements.get(element);
                                if(dataRows.get(dataRow).getRowNumber()==2 && elementsData.getElementType().equalsIgnoreCase("text")){
                                    intro_title.setText(elementsData.getData());
                                    intro_title.setVisibility(View.VISIBLE);
                                }else if(dataRows.get(dataRow).getRowNumber()==3 && elementsData.getElementType().equalsIgnoreCase("text")){
                                    intro_sub_title.setText(elementsData.getData());
                                }

                                if(elementsData.getElementType().equalsIgnoreCase("button")){
                                    // Buttons are matched by subtype: "signin" labels the sign-in
                                    // button, and any other subtype labels the sign-up button.
                                    if(elementsData.getElementSubtype().equalsIgnoreCase("signin")){
                                        signinButton.setText(elementsData.getData());
                                        signinButton.setVisibility(View.VISIBLE);
                                    } else {
                                        signupButton.setText(elementsData.getData());
                                        signupButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

            }

        });
    }

    /**
     * The page count comes from mSize. instantiateItem inflates intro_layout and rebinds the
     * fragment's title, subTitle and image fields, so onPageSelected writes to the views of the
     * page instantiated last.
     */
    public class SamplePagerAdapter extends PagerAdapter {

        private int mSize;

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.intro_layout, container, false);

            title = layout.findViewById(R.id.intro_title);
            // When displayLanguage is set, the title is replaced with the intro_title_display
            // string.
            if(displayLanguage) title.setText(R.string.intro_title_display);
            subTitle = layout.findViewById(R.id.intro_subtitle);
            image = layout.findViewById(R.id.intro_image);
            title.setTypeface(ResourcesCompat.getFont(title.getContext(), R.font.font_style_gotham_bold));
            subTitle.setTypeface(ResourcesCompat.getFont(subTitle.getContext(), R.font.font_style_gotham_regular));

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The buttons show only on the page where position plus one equals introPageCount, for example
     * position 2 when the count is 3. Selecting position 1 or 2 also sets
     * isMainActivityLaunchInitiated, and positions of 3 or more always show the buttons.
     */
    public class OnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            switch (position) {

                case 0:
                    title.setText(R.string.intro1_title);
                    subTitle.setText(R.string.intro1_subtitle);
                    if(introPageCount==1){
                        buttonLayout.setVisibility(View.VISIBLE);
                    } else {
                        buttonLayout.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    isMainActivityLaunchInitiated = true;
                    title.setText(R.string.intro1_title);
                    subTitle.setText(R.string.intro1_subtitle);
                    if(introPageCount==2){
                        buttonLayout.setVisibility(View.VISIBLE);
                    } else {
                        buttonLayout.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    isMainActivityLaunchInitiated = true;
                    title.setText(R.string.intro1_title);
                    subTitle.setText(R.string.intro1_subtitle);
                    if(introPageCount==3){
                        buttonLayout.setVisibility(View.VISIBLE);
                    } else {
                        buttonLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    buttonLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
