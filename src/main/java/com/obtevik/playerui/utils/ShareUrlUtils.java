/*
 * Runs one share action. It gets the API view model scoped to the hosting activity, asks for a
 * share URL for the content ids and type, and on success opens the system share chooser with the
 * returned text and logs an analytics event. initiateShareFlow must create the view model before
 * getShareUrl runs, and the context must be a FragmentActivity. A loader view is shown while the
 * request is pending and hidden on success or error.
 */
package com.obtevik.playerui.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.model.ShareUrlDetails;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;

import java.util.Objects;

/**
 * Utils class to perform share url.
 */
public class ShareUrlUtils {
    private Context context;
    private View loader;
    private LifecycleOwner viewLifeCycleOwner;
    private ApisViewModel apisViewModel;
    private String contentIds;
    private String typeID;
    private String contentName;

    public ShareUrlUtils(Context mContext, LifecycleOwner mViewLifeCycleOwner, String contentIds, View loader, String typeID, String contentName) {
        this.context = mContext;
        this.loader = loader;
        this.viewLifeCycleOwner = mViewLifeCycleOwner;
        this.contentIds = contentIds;
        this.typeID = typeID;
        this.contentName = contentName;
    }

    public void initiateShareFlow(Boolean fromShareIcon) {

        // The cast throws ClassCastException for a context that is not a FragmentActivity; because
        // the view model is scoped to the activity, later shares from the same activity get the
        // same instance.
        apisViewModel = ViewModelProviders.of(((FragmentActivity)context), new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);
        getShareUrl(fromShareIcon);
    }

    private void getShareUrl(Boolean fromShareIcon) {
        // A null context does nothing at all; a non-null context that is offline shows the
        // no-internet toast and sends no request.
        if (context!=null && MusicPlayerUtility.isOnline(context)) {
            MusicPlayerUtility.toggleLoadingView(true, loader);
            apisViewModel.callShareUrl(contentIds, typeID)
                    .observe(viewLifeCycleOwner, resource -> {
                        switch (resource.getStatus()) {
                            case SUCCESS:
                                MusicPlayerUtility.toggleLoadingView(false,loader);
                                ShareUrlDetails obtevikAPIResponse = resource.getData();
                                String data = obtevikAPIResponse.getUrl();
                                // The text changes only when the stored app name is VI_MOV_TV and
                                // the config flag is on. In that case the secondary URL is used
                                // when present, and text that lacks the target app label has its
                                // label and link replaced; otherwise the primary URL is shared as
                                // returned.
                                if(new PreferenceProvider(context).getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV) {
                                    if (ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()) {
                                        if (obtevikAPIResponse.getUrl2() != null) {
                                            data = obtevikAPIResponse.getUrl2();
                                        }
                                        if(!data.contains("Vi Movies and TV")) {
                                            data = data.replace("Vi App", "Vi Movies and TV").replace("https://share-a.example/link/1",
                                                    "https://share-b.example/link/2");
                                        }
                                    }
                                }
                                MusicPlayerUtility.toggleLoadingView(true,loader);
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                // The subject carries the content name, and the body carries the
                                // chosen link text.
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, contentName);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, data);
                                context.startActivity(Intent.createChooser(sendIntent,"Share via"));
                                MusicPlayerUtility.toggleLoadingView(false,loader);
                                // Type "track" is reported as "song" and other types as given; the
                                // source label is "share icon" when fromShareIcon is true and "3
                                // dots menu" otherwise.
                                ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionShare(Objects.equals(typeID, "track") ? "song" : typeID,contentName,fromShareIcon? "share icon":"3 dots menu"));
                                break;
                            case ERROR:
                                MusicPlayerUtility.toggleLoadingView(false,loader);
                                break;
                        }
                    });
        } else if (context != null) {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);

        }
    }
}
