/*
 * Displays one banner image and, on tap, routes by the banner's type. handleArguments takes the
 * banner and caller source from the arguments, and initViews binds the image view; setupViews
 * needs both to be set first, because it dereferences banner and imageView. A chart banner opens
 * StoreContentActivity. A static-URL banner opens either RBTWebViewActivity or an external viewer.
 * A ringback banner first fetches its tone asynchronously and then opens PreBuyActivity. Callbacks
 * check isAdded before touching the activity or showing a snackbar.
 */
package com.vallevel.rbtsdkui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.activities.RBTWebViewActivity;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.widget.AppSnackBar;

import java.util.ArrayList;

public class BannerFragment extends BaseFragment {
    /* Field */
    public static final int itemPosition = 0;
    //data-member
    public BannerDTO banner;
    public String callerSource;
    public ShapeableImageView imageView;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_child_banner;
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "BannerFragment";
    }

    @Override
    public final void handleArguments(Bundle args) {
        if (args != null) {
            // Forwarded unchanged to StoreContentActivity for chart banners; the ringback path
            // sends a fixed label instead.
            callerSource = args.getString("key:intent-caller-source");
            // When args is null, both fields keep whatever they held before, which is null on a
            // new instance.
            banner = (BannerDTO) args.getSerializable("Tab");
        }
    }

    @Override
    public final void setupViews(View rootView) {

        // Uses the same default drawable for both drawable arguments, and half of getScreenWidth
        // truncated to int, so 1081 gives 540.
        AppExtensionsKt.loadShapeableImage(imageView, banner.getImageURL(), R.drawable.default_album_art_rectangle, R.drawable.default_album_art_rectangle, (int) (AppUtils.getScreenWidth(getActivity()) / 2f));

        imageView.setOnClickListener(view -> {
            openBanner(view);
        });
    }

    @Override
    public final void initViews(View rootView) {
        imageView = rootView.findViewById(R.id.banner_imageview);
    }

    @Override
    public final void initData() {
        getActivity();
    }

    private void openBanner(View view) {
        // Compares the type string with EMode values in turn; a type matching none of the three
        // branches makes the tap do nothing.
        if (banner.getType().equals(APIRequestParameters.EMode.CHART.value())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key:data-item", new ListItem(banner));
            bundle.putString("key:intent-caller-source", callerSource);
            getBaseActivity().startTargetActivity(StoreContentActivity.class, bundle, false, false);
        } else if (banner.getType().equals(APIRequestParameters.EMode.TP_STATIC_URL.value())) {
            // For static-URL banners the ID holds the URL, so an empty ID means the tap does
            // nothing.
            if (banner != null && !TextUtils.isEmpty(banner.getID())) {
                String bannerUrl = banner.getID();
                // Decoding percent-escapes lets the placeholder check match even when the stored
                // URL encodes its brackets and spaces.
                String decodedUrl = Uri.decode(bannerUrl);
                // Only URLs containing this placeholder open in the in-app web view, and they get
                // the decoded form; all others go to an external viewer.
                if (decodedUrl.contains("<Encrypted MSISDN>")) {
                    Intent intent = new Intent(getBaseActivity(), RBTWebViewActivity.class);
                    intent.putExtra("heading", getResources().getString(R.string.rbt_app_name));
                    intent.putExtra("load", AppConstant.WebViewType.BANNER_PROMO);
                    intent.putExtra("value", decodedUrl);
                    // Started for a result with request code 2343, unlike the other branches,
                    // which start activities without one.
                    startActivityForResult(intent, 2343);
                } else {
                    // The external path parses the raw ID, not decodedUrl.
                    String url = banner.getID();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getBaseActivity().startActivity(browserIntent);
                }
            }
        } else if (banner.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
            // Fetches the tone by the banner's ID, passing null and false for the other
            // parameters; navigation happens only in the callback.
            AppManager.getInstance().getRbtConnector().fetchRingbackToneFiltered(banner.getID(), null, false, new AppBaselineContentPlanCallback() {
                @Override
                public void success(Object data) {
                    RingBackToneDTO ringBackTone = (RingBackToneDTO) data;
                    // The callback can arrive after the fragment is detached, so it skips
                    // navigation when the fragment is no longer added.
                    if (isAdded()) {
                        Bundle bundle = new Bundle();
                        ListItem listItem = new ListItem(banner);
                        ArrayList<RingBackToneDTO> ringbackList = new ArrayList<>();
                        ringbackList.add(ringBackTone);
                        // The single fetched tone becomes both the items list and the bulk items
                        // list, so position 0 below selects it.
                        listItem.setItems(ringbackList);
                        listItem.setBulkItems(ringbackList);
                        bundle.putSerializable("key:data-list-item", listItem);
                        bundle.putInt("key:data-item-position", 0);
                        bundle.putBoolean("key:transition-supported", false);
                        // A fixed caller-source label is sent here instead of the callerSource
                        // field.
                        bundle.putString("key:intent-caller-source", "Banner prebuy");
                        getBaseActivity().startTargetActivity(PreBuyActivity.class, bundle, false, false);
                    }
                }

                @Override
                public void failure(String message) {
                    if (isAdded()) {
                        // Both failure and blocked show their text as a failure snackbar, and only
                        // while the fragment is added.
                        showSnackBar(AppSnackBar.Type.FAILURE, message);
                    }
                }

                @Override
                public void blocked(String info) {
                    if (isAdded()) {
                        showSnackBar(AppSnackBar.Type.FAILURE, info);
                    }
                }
            });
        }
    }
}
