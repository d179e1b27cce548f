/*
 * Builds an intro screen. It finds the "usp" entry among the configured static page paths, fetches
 * that page through OttSDK, and shows the page's header, background and rows in a vertical list.
 * onCreate resolves the path and starts the fetch, and the fetch callback fills the views that
 * onCreateView inflates. A background URL from the configuration, when it is set, is loaded in
 * onCreateView and takes precedence over the page's own background image. The inner adapter draws
 * one item per data row and reveals the shared continue button for rows that contain a button
 * element. The isClicked flag, reset in onResume, lets the help link or the continue button start
 * only one screen until the fragment resumes again.
 */
package com.evberen.ott.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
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

import java.util.ArrayList;
import java.util.List;

public class USPFragment extends Fragment {

    /**
     * mTargetPagePath stays null when no "usp" entry exists, and then no fetch is made.
     */
    private String mStaticPagePaths, mTargetPagePath;
    private RelativeLayout usp_relative_layout;
    private AppCompatButton continueButton;
    private RecyclerView uspRecyclerview;
    private TextView headerTitle, help;
    private String uspPageImageUrl = "";
    /**
     * Collects the rows from every content pane of the response. The adapter reads them by
     * position.
     */
    private List<Content.DataRow> dataRowsList = new ArrayList<>();
    private OttSDK mOttSdk;
    private ProgressBar progressBar;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Set by the first help or continue tap and cleared in onResume, so repeated taps cannot
     * launch the same screen twice.
     */
    private boolean isClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to building the SDK through APIUtils when no instance exists yet.
        mOttSdk = OttSDK.getInstance();
        if (mOttSdk == null)
            mOttSdk = APIUtils.getOTTSdkInstance(getActivity());
        mStaticPagePaths = mOttSdk.getApplicationManager().getAppConfigurations().getStaticPagePaths();
        // A non-blank value here replaces the page's own background image.
        uspPageImageUrl = mOttSdk.getApplicationManager().getAppConfigurations().getUspPageImageMobileUrl();

        // Static page paths are "key:path" pairs separated by commas; pick the "usp" one
        if (mStaticPagePaths != null && mStaticPagePaths.trim().length() > 0) {
            // A single "key:path" pair with no comma is parsed as a list of one. The key is
            // matched ignoring case and the first match wins. For example,
            // "about:about-us,usp:usp-page" gives "usp-page".
            if (mStaticPagePaths.contains(",") || mStaticPagePaths.contains(":")) {
                String[] ottStaticPageSplit = mStaticPagePaths.split(",");
                for (int u = 0; u < ottStaticPageSplit.length; u++) {
                    // Entries without a colon are skipped.
                    if (ottStaticPageSplit[u].contains(":")) {
                        String[] subOttPageSplit = ottStaticPageSplit[u].split(":");
                        if (subOttPageSplit[0].equalsIgnoreCase("usp")) {
                            // split(":") cuts at every colon, so only the text between the first
                            // and second colon is kept. For example, "usp:page:x" gives "page".
                            mTargetPagePath = subOttPageSplit[1];
                            break;
                        }
                    }
                }
                // The page is fetched only when a non-blank path was found.
                if (mTargetPagePath != null && mTargetPagePath.trim().length() > 0)
                    FetchIntroPageData();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with no parent, so the layout params of its root from XML are not
        // applied.
        View uspView = inflater.inflate(R.layout.usp_page, null);
        usp_relative_layout = uspView.findViewById(R.id.usp_relative_layout);
        headerTitle = uspView.findViewById(R.id.headerTitle);
        help = uspView.findViewById(R.id.help);
        uspRecyclerview = uspView.findViewById(R.id.usp_recyclerview);
        continueButton = uspView.findViewById(R.id.continue_button);
        // Stays hidden until a bound row contains a button element.
        continueButton.setVisibility(View.GONE);
        progressBar = (ProgressBar) uspView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isClicked) {
                    isClicked = true;
                    // Opens the help options screen for a result, marked as coming from the USP
                    // screen.
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ListType.HELP_OPTIONS,null,NavigationConstants.FROM_USP,29,"");
                }

            }
        });

        // The configured image wins over the page background. If the load fails, onLoadFailed only
        // calls super, so the layout keeps its default background.
        if (uspPageImageUrl != null && uspPageImageUrl.trim().length() > 0) {
            try {
                // Loading through the application context ties the request to the app's lifetime
                // rather than to this fragment's.
                Glide.with(getActivity().getApplicationContext())
                        .asBitmap()
                        .load(uspPageImageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable bitmapDrawable=new BitmapDrawable(usp_relative_layout.getResources(),resource);
                                usp_relative_layout.setBackground(bitmapDrawable);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }
                        });
            } catch (IllegalArgumentException ignored) {

            }

        }

        return uspView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the help and continue taps when the user returns to this screen.
        isClicked = false;
    }

    private void FetchIntroPageData() {
        mOttSdk.getMediaManager().getPageContent(mTargetPagePath, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A failure is only logged, with the endpoint path and the formatted error. The
                // header stays as it is and the list stays empty.
                NavigationUtils.logKibanaError("USPFragment","API", "/service/api/v1/page/content",
                        "NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")),
                        error.getMessage());
            }

            @SuppressLint("ShowToast")
            @Override
            public void onSuccess(ContentPage contentPage) {
                // If the fragment is no longer attached, the callback returns at once because
                // there is no context for Glide or the views.
                if (getActivity() == null)
                    return;
                int pageDataCount = contentPage.getPageData().size();
                for (int i = 0; i < pageDataCount; i++) {
                    PageData pageData = contentPage.getPageData().get(i);
                    contentPage.getPageInfo();
                    // Only panes whose type is "content", ignoring case, are used. When there are
                    // several, the header shows the last one's title and the rows from all of them
                    // are added in order.
                    if (pageData.getPaneType().equalsIgnoreCase("content")) {
                        headerTitle.setText(pageData.getContent().getTitle());
                        headerTitle.setVisibility(View.VISIBLE);
                        try{
                            // The page's background image is used only when the configuration
                            // gives none.
                            if (uspPageImageUrl == null || uspPageImageUrl.trim().length() == 0) {

                                Glide.with(getActivity().getApplicationContext())
                                        .asBitmap()
                                        .load(APIUtils.getAbsoluteImagePath(getContext(), pageData.getContent().getBackgroundImage()))
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                BitmapDrawable bitmapDrawable=new BitmapDrawable(usp_relative_layout.getResources(),resource);
                                                usp_relative_layout.setBackground(bitmapDrawable);
                                            }
                                        });
                            }
                        }catch (IllegalArgumentException e){

                        }

                        List<Content.DataRow> dataContentList = pageData.getContent().getDataRows();
                        if (dataContentList.size() > 0)
                            dataRowsList.addAll(dataContentList);
                        // Each content pane gets a new layout manager and adapter. Every adapter
                        // reads the shared dataRowsList, so the last one shows all the collected
                        // rows.
                        uspRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                        uspRecyclerview.setHasFixedSize(true);
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        uspRecyclerview.setAdapter(recyclerViewAdapter);

                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {
        private RecyclerViewAdapter() {
        }

        @Override
        public RecyclerViewAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.usp_page_item, parent, false);
            v.setFocusableInTouchMode(false);
            v.setFocusable(false);
            return new USPFragment.RecyclerViewAdapter.ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(USPFragment.RecyclerViewAdapter.ItemViewHolder holder, int position) {
            // Elements are applied in order: an image goes into the item image, text into the
            // title, and a button onto the shared continue button. A later element of the same
            // type overwrites an earlier one.
            List<Content.Elements> elementsList = dataRowsList.get(position).getElements();
            int elementCount = elementsList.size();
            for (int j = 0; j < elementCount; j++) {
                if (elementsList.get(j).getElementType().equalsIgnoreCase("image")) {
                    Glide.with(getActivity().getApplicationContext())
                            .load(APIUtils.getAbsoluteImagePath(getContext(), elementsList.get(j).getData()))
                            .into(holder.usp_item_img);
                } else if (elementsList.get(j).getElementType().equalsIgnoreCase("text")) {
                    holder.usp_item_title.setText((elementsList.get(j).getData()));
                } else if (elementsList.get(j).getElementType().equalsIgnoreCase("button")) {
                    // The continue button sits outside the list. Each bound row that has a button
                    // sets its text and listener, so the last such row bound decides them.
                    continueButton.setVisibility(View.VISIBLE);
                    continueButton.setText(elementsList.get(j).getData());
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the payments screen with an empty payment type and the USP
                            // origin. The isClicked guard stops a second tap from launching it
                            // again.
                            if(!isClicked) {
                                isClicked = true;
                                Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
                                intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PAYMENTS);
                                intent.putExtra(NavigationConstants.PAYMENT_TYPE, "");
                                intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.FROM_USP);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // The list has one item per collected data row.
            return dataRowsList.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView usp_item_img;
            private TextView usp_item_title;

            public ItemViewHolder(View view) {
                super(view);
                usp_item_img = view.findViewById(R.id.usp_item_img);
                usp_item_title = view.findViewById(R.id.usp_item_title);
            }


        }
    }
}
