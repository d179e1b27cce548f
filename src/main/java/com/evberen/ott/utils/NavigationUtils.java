/*
 * Static helpers that route user actions to screens and report analytics for the main activity and
 * its fragments. Card, banner and header clicks come in through performItemClickNavigation,
 * performBannerClickNavigation and performHeaderNavigation. These pause autoplay and auto-scroll
 * by local broadcast, then pick one route: a fragment transaction into the content or layout
 * frame, a LoadScreenActivity or WebViewActivity launch, a bottom-sheet dialog, or an external app
 * reached through fetchDeepLinkInfo and startNewActivity. Pages fetched later come back through
 * performPageNavigation, which picks a fragment from the page type and sends signed-out users of
 * paid content to sign-in first. State is shared through MyRecoManager's singleton,
 * OTTApplication's static fields and FusionViliteMainActivity's public fields, so setters must run
 * before the code that reads them into events and intents.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.ralnovo.elk.KibanaUtility;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.UrlParamAppender;
import com.evberen.ott.WebViewActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.fragments.ActionBottomSheetDialogFragment;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.CatchupDetailsFragment;
import com.evberen.ott.fragments.CreateProfilesFragment;
import com.evberen.ott.fragments.CustomDialogFragment;
import com.evberen.ott.fragments.DebugSettingsFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.ErrorFragment;
import com.evberen.ott.fragments.FiltersFragment;
import com.evberen.ott.fragments.FullScreenImageFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.NavigationFragment;
import com.evberen.ott.fragments.PaymentMainFragment;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.fragments.ProfilesFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.WebViewFragment;
import com.evberen.ott.fragments.account.FragmentAppSettings;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.fragments.account.OTTAccountFragment;
import com.evberen.ott.fragments.account.VideoQualityFragment;
import com.evberen.ott.fragments.onboarding.ChangeEmailFragment;
import com.evberen.ott.fragments.onboarding.ChangeMobileNoFragment;
import com.evberen.ott.fragments.onboarding.ForgotOTPVerification;
import com.evberen.ott.fragments.onboarding.ForgotPassword;
import com.evberen.ott.fragments.onboarding.ForgotPinFragment;
import com.evberen.ott.fragments.onboarding.LanguageFragment;
import com.evberen.ott.fragments.onboarding.NewContentFilterFragment;
import com.evberen.ott.fragments.onboarding.OTPVerificationFragment;
import com.evberen.ott.fragments.onboarding.ResetPasswordFragment;
import com.evberen.ott.fragments.onboarding.SignInFragment;
import com.evberen.ott.fragments.onboarding.SignupFragment;
import com.evberen.ott.fragments.onboarding.SignupFragmentStep2;
import com.evberen.ott.fragments.onboarding.SuccessResetPasswordFragment;
import com.evberen.ott.fragments.onboarding.UpdateEmailMobileNoFragment;
import com.evberen.ott.fragments.onboarding.UpdatePasswordFragment;
import com.evberen.ott.fragments.onboarding.UserProfileFragment;
import com.evberen.ott.fragments.payment.CouponCodeFragment;
import com.evberen.ott.fragments.payment.CouponsCodeFragment;
import com.evberen.ott.fragments.payment.OrderSummaryFragment;
import com.evberen.ott.fragments.payment.PackagesFragment;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.fragments.payment.PaymentNewGatewaysFragment;
import com.evberen.ott.fragments.payment.UpdateCardFragment;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.models.BottomDataModel;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers pass the activity or context on each call instead of keeping
 * an instance. Most helpers commit with commitAllowingStateLoss, so a transaction committed after
 * the activity saved its state does not throw, but it may be lost if the activity is later
 * recreated.
 */
public class NavigationUtils {

    /**
     * Process-wide flag that any caller can see. Because it is static, it keeps its value across
     * activity recreation until the process ends.
     */
    public static boolean itemClickActionInProgress;

 /**
  * Flattens a server bottom template into one BottomDataModel. Each row is classified by its data
  * type, and each element's data, target or code is copied into the setter picked by its subtype.
  * An unknown subtype leaves the model unchanged. When two elements share a subtype, the later one
  * overwrites the earlier. Row data types and element subtypes must be non-null, because they are
  * compared and lower-cased directly.
  */
 private static BottomDataModel bindGenericTemplate(String genericTemplate, List<BottomTemplate.Row> rows){

     BottomDataModel bottomDataModel = new BottomDataModel();
     bottomDataModel.setTemplateCodeValue(genericTemplate);
     // Index of the last row. With three rows it is 2, so the loop visits rows 1 and 2 and row 0
     // never contributes. An empty list gives -1, the loop does not run, and the model carries
     // only the template code.
     int rowAcess = rows.size() - 1;
     for (int i = 1; i <= rowAcess; i++) {
         BottomTemplate.Row row = rows.get(i);
         // Row types are compared case-insensitively, so "Button" also matches. Rows that are
         // neither button nor content rows are skipped entirely.
         if (row.getRowDataType().equalsIgnoreCase("button")) {
             List<BottomTemplate.TemplateElement> list = row.getTemplateElements();
             for (int j = 0, listSize = list.size(); j < listSize; j++) {
                 BottomTemplate.TemplateElement element = list.get(j);
                 String elementSubtype = element.getElementSubtype();
                 // Lower-casing lets "WatchNow" match the "watchnow" case. Only button subtypes
                 // listed here fill a field, and subtypes with no case fall out of the switch
                 // without changes.
                 switch (elementSubtype.toLowerCase()) {
                     case "watchnow":
                         bottomDataModel.setWatchNowValue(element.getData());
                         bottomDataModel.setWatchnowElementCode(element.getElementCode());
                         break;
                     case "subscribe":
                         bottomDataModel.setSubscribeValue(element.getData());
                         break;
                     // Trailer, start-over, browse and watch-latest buttons also keep their
                     // target, which later button handling can use as a navigation path. Plain
                     // watch-now and resume keep only data and element code.
                     case "trailer":
                         bottomDataModel.setTrailerValue(element.getData());
                         bottomDataModel.setTrailerTargetPath(element.getTarget());
                         bottomDataModel.setTrailerElementCode(element.getElementCode());
                         break;
                     case "resume":
                         bottomDataModel.setResumeValue(element.getData());
                         bottomDataModel.setResumeElementCode(element.getElementCode());
                         break;
                     case "watchlive":
                         bottomDataModel.setWatchLiveValue(element.getData());
                         bottomDataModel.setWatchLiveElementCode(element.getElementCode());
                         break;
                     case "startover":
                         bottomDataModel.setStartOverValue(element.getData());
                         bottomDataModel.setStartOverTarget(element.getTarget());
                         bottomDataModel.setStartoverElementCode(element.getElementCode());
                         break;
                     case "startover_live":
                         bottomDataModel.setStartOverLiveValue(element.getData());
                         bottomDataModel.setStartoverLiveElementCode(element.getElementCode());
                         break;
                     case "startover_past":
                         bottomDataModel.setStartOverPastValue(element.getData());
                         bottomDataModel.setStartoverPastElementCode(element.getElementCode());
                         break;
                     case "browse_episodes":
                         bottomDataModel.setBrowseEpisodesValue(element.getData());
                         bottomDataModel.setBrowseEpisodesTarget(element.getTarget());
                         bottomDataModel.setBrowseEpisodesElementCode(element.getElementCode());
                         break;
                     case "browse_episode":
                         bottomDataModel.setBrowseEpisodeValue(element.getData());
                         bottomDataModel.setBrowseEpisodeTarget(element.getTarget());
                         bottomDataModel.setBrowseEpisodeElementCode(element.getElementCode());
                         break;
                     case "watch_latest_episode":
                         bottomDataModel.setWatchLatestEpisodeValue(element.getData());
                         bottomDataModel.setWatchLatestEpisodeTarget(element.getTarget());
                         bottomDataModel.setWatchLatestEpisodeElementCode(element.getElementCode());
                         break;
                     case "signin":
                         bottomDataModel.setSignInValue(element.getData());
                         bottomDataModel.setSignInTarget(element.getTarget());
                         break;
                     // Form-field buttons are dispatched on the element code rather than the
                     // subtype. The code is lower-cased, so "Record" and "record" both land in the
                     // record branch.
                     case "form-field":
                         String formFieldType = element.getElementCode().toLowerCase();
                         switch (formFieldType) {
                             case "record":
                                 bottomDataModel.setShowRecordValue(element.getData());
                                 bottomDataModel.setShowRecordTarget(element.getTarget());
                                 break;
                             case "stop_record":
                                 bottomDataModel.setStopRecordValue(element.getData());
                                 bottomDataModel.setStopRecordTarget(element.getTarget());
                                 break;
                             case "delete_record":
                                 bottomDataModel.setDeleteRecordValue(element.getData());
                                 bottomDataModel.setDeleteRecordTarget(element.getTarget());
                                 break;
                             case "record_upgrade":
                                 bottomDataModel.setUpgradeRecordValue(element.getData());
                                 bottomDataModel.setUpgradeRecordTarget(element.getTarget());
                                 break;
                             // Both favourite spellings fill the same target field, but through
                             // different value setters: setAddFavourite here and
                             // setAddFavouriteValue for "favourite". The same holds for the two
                             // remove spellings below.
                             case "add_to_favourites":
                                 bottomDataModel.setAddFavourite(element.getData());
                                 bottomDataModel.setAddFavouriteTarget(element.getTarget());
                                 break;
                             case "favourite":
                                 bottomDataModel.setAddFavouriteTarget(element.getTarget());
                                 bottomDataModel.setAddFavouriteValue(element.getData());
                                 break;
                             case "remove_from_favourites":
                                 bottomDataModel.setRemoveFavourite(element.getData());
                                 bottomDataModel.setRemoveFavouriteTarget(element.getTarget());
                                 break;
                             case "remove_favourite":
                                 bottomDataModel.setRemoveFavouriteTarget(element.getTarget());
                                 bottomDataModel.setRemoveFavouriteValue(element.getData());
                                 break;
                             case "expiry":
                                 bottomDataModel.setExtendExpiryValue(element.getData());
                                 bottomDataModel.setExtendExpiryTarget(element.getTarget());
                                 break;
                         }
                         // Leaves the outer subtype switch once the nested form-field switch has
                         // run, whether or not the element code matched a case.
                         break;
                 }
             }
         } else if (row.getRowDataType().equalsIgnoreCase("content")) {
             List<BottomTemplate.TemplateElement> list = row.getTemplateElements();
             for (int j = 0, contSize = list.size(); j < contSize; j++) {
                 BottomTemplate.TemplateElement element = list.get(j);
                 String elementSubtype = element.getElementSubtype();
                 // Content rows carry label texts, not actions. Each element is matched
                 // case-insensitively against the five label subtypes, and the first match in the
                 // if-chain stores its data. Other subtypes are ignored.
                 if (elementSubtype.equalsIgnoreCase("expires_today")) {
                     bottomDataModel.setExpires_todayValue(element.getData());
                 } else if (elementSubtype.equalsIgnoreCase("available")) {
                     bottomDataModel.setAvailableValue(element.getData());
                 } else if (elementSubtype.equalsIgnoreCase("available_record")) {
                     bottomDataModel.setAvailable_recordValue(element.getData());
                 } else if (elementSubtype.equalsIgnoreCase("streamnotavailable")) {
                     bottomDataModel.setStreamnotavailableValue(element.getData());
                 } else if (elementSubtype.equalsIgnoreCase("available_soon_label")) {
                     bottomDataModel.setAvailable_soon_label(element.getData());
                 }

             }
         }
     }

     // The returned model is new on every call, and fetchTemplate stores it in the shared template
     // map under the template code.
     return bottomDataModel;
 }


    /**
     * Fills MyRecoManager's content fields from a clicked card, then reads all of them back to
     * send one in-app click event. Card-specific setters run before the getters, so the event
     * mixes values written here with values left from earlier clicks. The path and content type
     * parameters are not read in this body.
     */
    public static void eventCTAppInAppClick(Context context, Object item, String path, String contentType,String promotion){

        // Positions and source strings are read before any card-specific setter runs, so they
        // reflect the carousel state recorded when the click was registered.
        int cardPosition = MyRecoManager.getInstance().getContentPosition();
        int carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
        String sourceForAnalytics = MyRecoManager.getInstance().getSourceForAnalytics();
        String sourceDetailsForAnalytics = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
       // A case-insensitive match on the promotion string replaces the sub-source with a fixed
       // partner label. Any other promotion, or an empty or null one, keeps the singleton's
       // current sub-source.
       String subSourceDetailsForAnalytics = !TextUtils.isEmpty(promotion) && promotion.equalsIgnoreCase("pro user vimtv app promotion") ? "partner - vimtv": MyRecoManager.getInstance().getSubSourceDetailsForAnalytics();
  // Only Card items update the content fields here, and only when their target has page
  // attributes. Any other item type, or a card without attributes, leaves MyRecoManager's content
  // type, model, tag and language as they were.
  if (item != null && item instanceof Card) {
   Card card = (Card) item;
   if (card.getTarget() != null && card.getTarget().getPageAttributes() != null) {
    // The pro check first resolves the card's source, then the content id from that source, and
    // only then asks whether the card is pro content.
    boolean isProContent = ProContentChecker.isProContent(card, TvShowNameRecorder.resolveContentId(card, CardSourceResolver.resolveSource(card, MyRecoManager.getInstance())));
    // A non-pro card whose template contains "lsdk_pro" gets its analytics title built with a
    // partner suffix. Every other card is recorded through CardAnalyticsTracker. The card's
    // template must be non-null for this contains call.
    if (!isProContent && card.getTemplate().contains("lsdk_pro")) {
     TitleBuilder.build(card, new StringBuilder(), " - vimtv",
                         MyRecoManager.getInstance());
    } else {
     CardAnalyticsTracker.track(card, MyRecoManager.getInstance());
    }
    String cardFlagType = ContentTypeResolver.resolve(card);
    // Four resolved types count as live: live, live TV, EPG and channel, all compared
    // case-insensitively. A null type is treated as not live.
    boolean isCardLiveType = (cardFlagType != null && (cardFlagType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || cardFlagType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || cardFlagType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || cardFlagType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)));
    // This branch is checked first, so when TrailerChecker returns false and the card has the
    // "true" flag, the type becomes "trailer" even for a live card. Otherwise a live card gets the
    // live constant and every other card leaves the choice to ContentTypeSetter.
    if (!TrailerChecker.isTrailer(card) && CardFlagChecker.hasFlag(card, "true")) {
     MyRecoManager.getInstance().setContentType("trailer");
    } else {
     if (isCardLiveType) {
      MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
     } else {
      ContentTypeSetter.set(card, MyRecoManager.getInstance());
     }
    }
    // Model, tag and language are written to the singleton here so that the getters below, and
    // later intents built by prepareContentAssociatedParams, see this card's values.
    String model = ContentModelResolver.resolve(card);
    String metaDesc = ContentTagResolver.resolve(card);
    MyRecoManager.getInstance().setContentModel(model);
    MyRecoManager.getInstance().setContentTag(metaDesc);
    MyRecoManager.getInstance().setContentLanguage(card.getTarget().getPageAttributes().getLanguage());
   }
  }
 else {
             // Reached only for items that are not Cards, such as banners or null. A matching
             // promotion stamps the partner name, and every other content field keeps its previous
             // value.
             if(!TextUtils.isEmpty(promotion) && promotion.equalsIgnoreCase("pro user vimtv app promotion")) {
                 MyRecoManager.getInstance().setContentPartnerName("vimtv");
             }
         }

        // These getters read back what the block above just set, together with title, genre,
        // partner and show name, which only earlier code has set.
        String assetName = MyRecoManager.getInstance().getContentTitle();
        String axesGenre = MyRecoManager.getInstance().getContentGenre();
        String axesLanguage = MyRecoManager.getInstance().getContentLanguage();
        String axesPartner = MyRecoManager.getInstance().getContentPartnerName();
        String axesType = MyRecoManager.getInstance().getContentType();
        String axesModel = MyRecoManager.getInstance().getContentModel();
        String axesTag = MyRecoManager.getInstance().getContentTag();
        String axesTVshowName = MyRecoManager.getInstance().getContentTvShowName();
        // "Home" is the fallback tab label. When the context is the main activity, its currently
        // selected bottom tab name replaces it.
        String tabName = "Home";

        if(context instanceof FusionViliteMainActivity){
            tabName = ((FusionViliteMainActivity) context).bottomTabSelected;
        }

        // Sends the event with the promotional view flag first and fixed trailing arguments of 0
        // and two empty strings. Argument order must match moviesEventAppInAppClick's signature.
        CleverTap.moviesEventAppInAppClick(MyRecoManager.getInstance().getPROMOTIONAL_VIEW(), sourceForAnalytics, sourceDetailsForAnalytics, subSourceDetailsForAnalytics, carouselPosition, cardPosition, assetName, axesLanguage, axesPartner, axesModel, axesTag, axesType, axesGenre, axesTVshowName, 0, tabName, "", "");

    }

    /**
     * Resolves a deep link for a card or banner and hands the result to startNewActivity. A card
     * whose pay type is present and not "F" needs a logged-in user. Without one, the sign-in
     * screen opens with request code 36 and no request is made. Free cards, cards with no pay type
     * and all non-Card items skip that check.
     */
    public static void fetchDeepLinkInfo(Object item,  Context mContext, String path) {
        OttSDK ottsdk = OttSDK.getInstance();
        if (item instanceof Card) {
            Card card = (Card) item;
            if(card.getTarget()!=null && card.getTarget().getPageAttributes()!=null && card.getTarget().getPageAttributes().getPayType()!=null
                    && !card.getTarget().getPageAttributes().getPayType().equalsIgnoreCase("F")){
                User user = null;
                if(ottsdk!=null && ottsdk.getPreferenceManager()!=null)
                    user = ottsdk.getPreferenceManager().getLoggedUser();
                if (user == null) {
                    // Casting to FragmentActivity requires the context to be one. Current
                    // analytics source and source details go into the sign-in intent so the
                    // sign-in flow can attribute the attempt.
                    loadScreenActivityForResult(item, (FragmentActivity) mContext, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, path, 36,
                            MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics());
                    return;
                }

            }

        }

        // The progress bar is shown only for the main activity, and both callbacks below hide it
        // again before doing anything else.
        if (mContext instanceof FusionViliteMainActivity)
            ((FusionViliteMainActivity) mContext).showProgressBar();
        ottsdk.getMediaManager().getDeeplinkInfo(path, new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {
            @Override
            public void onSuccess(final DeeplinkInfo data) {
                if (mContext instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity) mContext).hideProgressBar();
                // A response counts only when it has a non-blank content code and a partner code.
                // Any other response hides the spinner and stops silently, with no toast.
                if (data != null
                        && data.getContentCode() != null
                        && !data.getContentCode().trim().isEmpty()
                        && data.getPartnerCode() != null) {
                    // The value "1" becomes the feedback "value" field in sendRecoEvents. Because
                    // the map has no "carousal_name" key, the event takes its fields from
                    // MyRecoManager.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("value", "1");
                    sendRecoEvents((FusionViliteMainActivity) mContext, map);
                    // Position -1 marks a launch that did not come from an indexed list.
                    startNewActivity(item, mContext, data, -1, path);

                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (mContext instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity) mContext).hideProgressBar();
                if (error != null) {
                    CustomLog.e("detailsFragmentDeepLinkError", " " + error.getMessage());
                    // Only an error whose code equals 404 is shown to the user as a toast. Every
                    // other error is logged without any visible message.
                    if(error.getCode().equals(404))
                        Toast.makeText(mContext, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Every failure is passed to the sampled logger, which forwards only a fraction of
                // calls. The content id and name are given as sentinel values so those fields are
                // left out.
                logKibanaError("NavigationUtils", "API", "/service/api/v1/page/deeplink", "NA", "contentid", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }
        });


    }

    /**
     * Loads every bottom template and caches the parsed models in UiUtils.mCommonTemplateHashMap,
     * keyed by template code. A null SDK argument falls back to the singleton. The catch only
     * covers exceptions thrown while the request is issued, not those thrown later inside the
     * callbacks.
     */
    public static void fetchTemplate(final OttSDK ottsdk){
        try{
            OttSDK ottsdkValue = ottsdk ==null?OttSDK.getInstance():ottsdk;
            ottsdkValue.getMediaManager().getAllBottomTemplates(new MediaCatalogManager.MediaCatalogCallback<List<BottomTemplate>>() {

                @Override
                public void onSuccess(List<BottomTemplate> data) {
                    if(data!=null){
                        int dataSize = data.size();
                        // A null or empty list leaves the cache unchanged, so templates cached by
                        // an earlier successful call remain.
                        if(dataSize>0){
                            for(int i=0;i<dataSize; i++) {
                                BottomTemplate template = data.get(i);
                                String genericTemplate = template.getCode();
                                // Keys are template codes, so a later template with the same code
                                // replaces the earlier model. The map is a shared static that
                                // other screens read by code.
                                UiUtils.mCommonTemplateHashMap.put(genericTemplate, bindGenericTemplate(genericTemplate,template.getRows()));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // Template failures go to the sampled error logger only. Nothing is retried
                    // and the cache is left as it was.
                    logKibanaError("NavigationUtils", "API", "/service/api/v1/templates", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

                }
            });

        }catch (Exception e){
            CustomLog.e("TAG", "crash template :: "+e.getMessage());
        }

    }

    /**
     * Opens a partner app for a resolved deep link. The partner package comes from the network
     * list, and the method prefers the installed app, then web redirection, then the store page. A
     * null content code returns before click data is sent.
     */
    public static void startNewActivity(Object item, Context mContext, DeeplinkInfo deepLinkInfo, int position, String contentPath) {
        String contentType = deepLinkInfo.getContentType();
        String code = deepLinkInfo.getContentCode();
        deepLinkInfo.getUrl();
        String partnerCode = deepLinkInfo.getPartnerCode();

        CustomLog.e("startNewActivity:DeepLink", code + " " + contentType);
        if (code == null) return;
        // Click data for the content path is sent before any launch is attempted, so it is
        // recorded even when no app or browser can be opened later.
        sendClickData(contentPath);
        String packageName = "";
        // Scans every network and keeps the deep-link package of the last one whose non-blank
        // partner code matches case-insensitively. If none matches, packageName stays empty and
        // the else branch at the end runs.
        List<Networks> networkList = APIUtils.getUtilApplicationManager(mContext).getNetworkList();
        if (networkList != null) {
            for (int i = 0; i < networkList.size(); i++) {
                if (networkList.get(i).getCustomAttributes().getPartnerCode() != null &&
                        networkList.get(i).getCustomAttributes().getPartnerCode().trim().length() > 0 && networkList.get(i).getCustomAttributes().getPartnerCode().equalsIgnoreCase(partnerCode))
                    packageName = networkList.get(i).getDeeplinkInfo();
            }
        }
        OttLog.error("TAG DeepLink ", " Content Code :: "+code);
        OttLog.error("TAG DeepLink ", " Package Name :: "+packageName);
        // A known package routes to an external app. Without one, only web redirection or an error
        // toast is possible.
        if (packageName != null && !packageName.isEmpty() && mContext != null) {
            // The in-app click analytics run before the intent is built, so the event is sent even
            // if the launch later fails.
            eventCTAppInAppClick(mContext,item,contentPath,contentType,null);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launchable activity, which selects the fallback branch below.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                if (!TextUtils.isEmpty(deepLinkInfo.getWebRedirectionEnabled()) && deepLinkInfo.getWebRedirectionEnabled().equalsIgnoreCase("true")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(code));
                    mContext.startActivity(intent);
                    return;
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                }
            } else {
                // With the app installed and a non-blank code, a fresh ACTION_VIEW intent scoped
                // to that package replaces the launch intent. One fixed package name keeps its
                // launch intent instead. Either way the code becomes the intent data.
                if (!code.trim().isEmpty()) {
                    if (!packageName.equalsIgnoreCase("com.viewlift.hoichoi")) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage(packageName);
                    }
                    // The path passed in is replaced by the main activity's current item path, so
                    // the redirection parameter below uses the page the user is on.
                    if (mContext instanceof FusionViliteMainActivity) {
                        contentPath = ((FusionViliteMainActivity) mContext).currentItemtargerPath;
                    }
                    // Partner codes containing a fixed substring get a redirection parameter
                    // appended by UrlParamAppender, built from a fixed prefix and the content
                    // path.
                    if (partnerCode != null && partnerCode.contains("sonyliv")) {
                        code = UrlParamAppender.appendParam(code, "&redirectionApi=watcho:///", contentPath);
                    }
                    intent.setData(Uri.parse(code));
                } else {
                    if (mContext instanceof FusionViliteMainActivity) {
                        contentPath = ((FusionViliteMainActivity) mContext).currentItemtargerPath;
                    }
                    if (partnerCode != null && partnerCode.contains("sonyliv")) {
                        code = UrlParamAppender.appendParam(code, "&redirectionApi=watcho:///", contentPath);
                    }
                    intent.putExtra("contentCode", code);
                    if (contentType != null) {
                        OttLog.error("TAG DeepLink ", " Content Type :: "+contentType);
                        intent.putExtra("contentType", contentType);
                    }
                }
            }
            // When no activity matches, the fallback is the content code as a web URI if web
            // redirection is "true". Otherwise a long toast reports that the store app is
            // unavailable.
            try {
                OttLog.error("TAG DeepLink ", " Content Code :: "+code);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if (!TextUtils.isEmpty(deepLinkInfo.getWebRedirectionEnabled()) && deepLinkInfo.getWebRedirectionEnabled().equalsIgnoreCase("true")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(code));
                    mContext.startActivity(intent);
                } else {
                    CustomLog.e("activityNotFoundOnDeepLinking", e.getMessage());
                    Toast.makeText(mContext, "Google Playstore app not available", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            // With no package, a null context does nothing. Otherwise redirection "true" opens the
            // code as a web URI, and anything else shows a generic long toast.
            if (mContext != null) {
                if (!TextUtils.isEmpty(deepLinkInfo.getWebRedirectionEnabled()) && deepLinkInfo.getWebRedirectionEnabled().equalsIgnoreCase("true")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(code));
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }

        }

    }

    /**
     * Fire-and-forget click report for an entry page. A null or empty page sends nothing. The
     * response is only logged, and failures go to the sampled error logger.
     */
    private static void sendClickData(String entryPage){

        if(entryPage!=null && !entryPage.isEmpty()) {
            OttLog.error("contentPath", entryPage);
            OttSDK ottSDK = OttSDK.getInstance();
            ottSDK.getUserManager().sendClickData(entryPage, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    OttLog.error("contentPath","send");
                }
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    OttLog.error("contentPath","error message"+error.getMessage());
                    logKibanaError("NavigationUtils", "API", "/service/click/analytics/v1/send/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }
            });
        }

    }

    /**
     * Sends one playback feedback event to the recommendation service, but only when the app
     * configuration's support flag equals "true" exactly, which is a case-sensitive check. A map
     * that contains "carousal_name" takes the player branch, and its fields come from the map with
     * empty-string defaults. Any other map takes its fields from MyRecoManager, with named
     * defaults.
     */
    public static void sendRecoEvents(AppCompatActivity appCompatActivity, HashMap<String, String> recoData){
        Configs config = APIUtils.getUtilAppConfigurations(appCompatActivity);
        if (config != null && config.getSupportMyreco() != null && config.getSupportMyreco().equals("true")) {
            JSONObject feedback = new JSONObject();
            try {
                // The value defaults to 1. A non-null "value" entry is parsed as an integer, so
                // "3" sends 3.
                int value = 1;
                feedback.put("eventType", "Playback");
                feedback.put("eventName", "Played");
                // userAgent and sdkVersion both use the OS release string, for example
                // "Android_13" and "13". The app version is a fixed literal.
                feedback.put("userAgent", "Android_" + android.os.Build.VERSION.RELEASE);
                feedback.put("network", NetworkUtils.getNetworkType(appCompatActivity));
                feedback.put("sdkVersion",String.valueOf(android.os.Build.VERSION.RELEASE));
                feedback.put("appVersion", "3.1.4");
                feedback.put("device", "Android");
                if (recoData.containsKey("value") && recoData.get("value") != null) {
                    value = Integer.parseInt(recoData.get("value"));
                }
                feedback.put("value",value);
                // The presence of the key alone, even with a null value, selects the player
                // branch. Inside it, missing or null entries become empty strings.
                if (recoData.containsKey("carousal_name")) {
                    CustomLog.e("RecoEvents", "in player");
                    String trackingId = "";
                    if(recoData.containsKey("tracking_id") && recoData.get("tracking_id") != null){
                        trackingId = recoData.get("tracking_id");
                    }
                    feedback.put("trackingId", trackingId);

                    String originSource = "";
                    if (recoData.containsKey("origin_source") && recoData.get("origin_source") != null) {
                        originSource = recoData.get("origin_source");
                    }
                    feedback.put("originSource", originSource);
                    String originMedium = "";
                    if (recoData.containsKey("origin_medium") && recoData.get("origin_medium") != null) {
                        originMedium = recoData.get("origin_medium");
                    }
                    feedback.put("originMedium", originMedium);
                    String carousel = "";
                    if (recoData.containsKey("carousal_name") && recoData.get("carousal_name") != null) {
                        carousel = recoData.get("carousal_name");
                    }

                    feedback.put("originName", carousel);
                    String tpath = "";
                    if (recoData.containsKey("target_path") && recoData.get("target_path") != null) {
                        tpath = recoData.get("target_path");
                    }

                    feedback.put("contentPath", tpath);
                    String tab = "";
                    if (recoData.containsKey("tabName") && recoData.get("tabName") != null) {
                        tab = recoData.get("tabName");
                    }
                    feedback.put("tabName", tab);
                    // Only this branch reads the selected audio language, and an empty or null
                    // value is sent as "".
                    String selectedLanguage = TextUtils.isEmpty(MyRecoManager.getInstance().getSelectedAudioLanguage())?"":MyRecoManager.getInstance().getSelectedAudioLanguage();
                    feedback.put("selectedAudioLanguage", selectedLanguage);
                    String carouselPosition = "";
                    // Each position is parsed only to filter out -1. "-1" becomes "" and "4" stays
                    // "4". The value must be numeric for the parse to succeed.
                    if (recoData.containsKey("carousal_position") && recoData.get("carousal_position") != null && Integer.parseInt(recoData.get("carousal_position")) != -1) {
                        carouselPosition = String.valueOf(recoData.get("carousal_position"));
                    }

                    feedback.put("carouselPosition", carouselPosition);
                    String contentPosition = "";
                    if (recoData.containsKey("content_position") && recoData.get("content_position") != null && Integer.parseInt(recoData.get("content_position")) != -1) {
                        contentPosition = String.valueOf(recoData.get("content_position"));
                    }
                    feedback.put("contentPosition", contentPosition);
                } else {
                    CustomLog.e("RecoEvents", "out player");

                    // A non-null "originName" in the map wins. Otherwise the carousel title
                    // recorded in MyRecoManager is used.
                    String originName = "";
                    if (recoData.containsKey("originName") && recoData.get("originName") != null) {
                        originName = recoData.get("originName");
                    } else {
                        originName = MyRecoManager.getInstance().getCarouselTitle();
                    }
                    feedback.put("originName", originName);

                    String tpath = "";

                    // In this branch the content path always comes from MyRecoManager's target
                    // path, which the item-click helpers set before navigating.
                    tpath = MyRecoManager.getInstance().getTargetPath();

                    feedback.put("contentPath", tpath);

                    String tab = "";

                    // An empty map tabName counts as missing, so the singleton's tab name is used.
                    // For example, "" falls back and "Movies" is kept.
                    if (recoData.containsKey("tabName") && recoData.get("tabName") != null && !recoData.get("tabName").isEmpty()) {
                        tab = recoData.get("tabName");
                    } else {
                        tab = MyRecoManager.getInstance().getTAB_NAME();
                    }

                    feedback.put("tabName", tab);
                    feedback.put("selectedAudioLanguage", "");
                    // MyRecoManager uses -1 to mean no position. For example, 2 is sent as "2" and
                    // -1 as "".
                    String carouselPosition = MyRecoManager.getInstance().getCarouselPosition() != -1 ? String.valueOf(MyRecoManager.getInstance().getCarouselPosition()):"";
                    feedback.put("carouselPosition",carouselPosition);

                    String contentPosition = MyRecoManager.getInstance().getContentPosition() != -1 ?
                            String.valueOf(MyRecoManager.getInstance().getContentPosition()):"";
                    feedback.put("contentPosition", contentPosition);

                    String trackingId = "";
                    if(recoData.containsKey("tracking_id") && recoData.get("tracking_id") != null){
                        trackingId = recoData.get("tracking_id");
                    } else {
                        // The tracking id is taken from the map when present, otherwise from the
                        // singleton when non-empty, and otherwise "".
                        trackingId = MyRecoManager.getInstance().getTRACKING_ID() != null  && !MyRecoManager.getInstance().getTRACKING_ID().isEmpty() ? MyRecoManager.getInstance().getTRACKING_ID() : "";
                    }
                    feedback.put("trackingId",trackingId);

                    // When the singleton has no value, origin source falls back to "AppOpen" and
                    // origin medium to "carousel".
                    String originSource = MyRecoManager.getInstance().getOriginSource() != null && !MyRecoManager.getInstance().getOriginSource().isEmpty() ?
                            MyRecoManager.getInstance().getOriginSource() : "AppOpen";
                    feedback.put("originSource",originSource);

                    String originMedium = MyRecoManager.getInstance().getOriginMedium() != null && !MyRecoManager.getInstance().getOriginMedium().isEmpty() ?
                            MyRecoManager.getInstance().getOriginMedium() : "carousel";
                    feedback.put("originMedium",originMedium);
                }

                // The notification flag overrides medium and tab for this one event. It is then
                // cleared, so only the first event after a notification is marked.
                if(Constants.IS_FROM_NOTIFICATION){
                    feedback.put("originMedium","Notification");
                    feedback.put("tabName","");
                    Constants.IS_FROM_NOTIFICATION = false;
                }

            } catch (JSONException e) {

            }
            CustomLog.e("RecoEvents", " " + feedback.toString());
            // Logs the API client instance from RestAdapter under the activity's local class name.
            // It has no effect on the request.
            CustomLog.e(appCompatActivity.getLocalClassName(), ""+RestAdapter.getInstance(appCompatActivity).getApiClient());

            // Whatever fields were set before a JSONException are still sent, because the catch
            // above is empty and the request follows it.
            OttSDK ottSDK = APIUtils.getOTTSdkInstance(appCompatActivity);
            ottSDK.getUserManager().sendMyrecoEvents(feedback, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    CustomLog.e("RecoEvents", " " + data);

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    CustomLog.e("RecoEvents", " " + error.getMessage());
                    logKibanaError("NavigationUtils", "API", "/service/api/v1/send/myreco/events", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }
            });

        }

    }

    /**
     * Sent through the application's local broadcast manager, so only receivers registered in this
     * process see the pause.
     */
    public static void sendAutoPlayPauseBroadCast(Context context) {
        Intent intent = new Intent(Constants.PAUSE_BROADCAST);
        OTTApplication.getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * The context must be the main activity because of the cast. An ExoPlayerFragment in the
     * player container whose player field is null still counts as no active player.
     */
    public static void sendAutoPlayResumeBroadCast(Context context) {
        FragmentActivity activity = (FusionViliteMainActivity) context;
        Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
        Fragment playerFragment = activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment_container);
        // resume only on home screens while no player is active
        if ((currentFragment instanceof HomeFragment || currentFragment instanceof ViewPagerFragment)
                && (!(playerFragment instanceof ExoPlayerFragment) || ((ExoPlayerFragment) playerFragment).player == null)) {
            Intent intent = new Intent(Constants.RESUME_BROADCAST);
            OTTApplication.getLocalBroadcastManager(context).sendBroadcast(intent);
        }
    }

    /**
     * Local broadcast that asks registered carousels to start auto-scrolling again.
     */
    public static void sendStartAutoScrollBroadCast(Context context) {
        Intent intent = new Intent(Constants.START_AUTOSCROLL);
        OTTApplication.getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Every navigation helper here that sends the pause broadcast also sends this one, so banners
     * stop scrolling while another screen is shown.
     */
    public static void sendStopAutoScrollBroadCast(Context context) {
        Intent intent = new Intent(Constants.STOP_AUTOSCROLL);
        OTTApplication.getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Adds the order summary on top of the layout frame instead of replacing it, so the screen
     * below stays attached. Only the flag decides whether Back can remove it through the back
     * stack.
     */
    public static void navigateToOrderSummaryPage(FragmentActivity mActivity, PaymentsFragment.PurchaseItem purchaseItem,String navFrom,boolean isaddToBackStack) {
        Fragment fragment = new OrderSummaryFragment();
        Bundle args = new Bundle();
        args.putParcelable("PurchaseItem", purchaseItem);
        args.putString(NavigationConstants.NAV_FROM, navFrom);
        fragment.setArguments(args);
        if(isaddToBackStack) {
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fragment, "orderSummaryFragment").addToBackStack("orderSummaryFragment").commitAllowingStateLoss();
        }else{
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fragment, "orderSummaryFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Clears any navigation fragment, then sets the screen source and button type before
     * goToDetail, because the player flow reads them from the activity. A null activity does
     * nothing, and any other activity type fails the cast.
     */
    public static void navigateToPlayer(FragmentActivity mActivity, ButtonType buttonType, String data, String path) {

        if (mActivity != null) {
            if (mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                mActivity.getSupportFragmentManager().beginTransaction().remove((mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment")))
                        .commitAllowingStateLoss();
            }
            ((FusionViliteMainActivity) mActivity).setPlayerScreenSource(path);
            ((FusionViliteMainActivity) mActivity).setButtonType(buttonType);
            ((FusionViliteMainActivity) mActivity).goToDetail(data);
        }
    }

    /**
     * Adds app settings with an unnamed back-stack entry, so Back pops it but it cannot be popped
     * by name.
     */
    public static void onBoardAppSettingsNavigation(FragmentActivity mActivity, ListType listType,Bundle bundle) {
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layout_frame, FragmentAppSettings.newInstance(listType,bundle), "appSettings");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The back-stack entry is named by the list type's value, so callers can pop back to a
     * specific list screen.
     */
    public static void onBoardListNavigation(FragmentActivity mActivity, ListType listType, Bundle bundle) {
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layout_frame, ListFragment.newInstance(listType, bundle), "account");
        fragmentTransaction.addToBackStack(listType.getValue());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Routes onboarding and account screens by enum value, mostly by replacing the layout frame
     * and adding a named back-stack entry. A null screen type returns, and types with no case do
     * nothing. Some cases ignore the bundle. Back-stack names can differ from tags, for example
     * tag "signup" with entry "sign_up".
     */
    public static void onBoardNavigation(FragmentActivity mActivity, Bundle bundle, ScreenType screenType) {
        if (screenType == null)
            return;

        Fragment fragment;
        switch (screenType) {
            case SIGNUP:
                fragment = new SignupFragment();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signup").addToBackStack("sign_up").commitAllowingStateLoss();
                break;
            case SIGNUP2:
                fragment = new SignupFragmentStep2();
                if (bundle != null)
                    fragment.setArguments(bundle);

                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signup2").addToBackStack("sign_up2").commitAllowingStateLoss();
                break;
            case SIGNIN:
                fragment = new SignInFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);

                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signin").addToBackStack("sign_in").commitAllowingStateLoss();
                break;

            case UPDATE_PASSWORD:
                fragment = new UpdatePasswordFragment();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "updatepwd").addToBackStack("updatePwd").commitAllowingStateLoss();
                break;
            // Three screen types share the payment main screen, and this case ignores the bundle.
            case PAYMENTS:
            case PAYMENTS_MAIN:
            case PACKAGES_MAIN:
                fragment = new PaymentMainFragment();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "paymentsmainfragment").addToBackStack("paymentsmainfragment").commitAllowingStateLoss();
                break;
            case USER_PROFILE:
                fragment = new UserProfileFragment();
                if (bundle !=null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "userprofile").addToBackStack("userprofile").commitAllowingStateLoss();
                break;
            case UPDATE_CARD:
                fragment = new UpdateCardFragment();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "updateCard").addToBackStack("updateCard").commitAllowingStateLoss();
                break;
            case UPDATE_EMAIL_MOBILE:
                fragment = UpdateEmailMobileNoFragment.newInstance(screenType, bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "updateMobile").addToBackStack("updateMobile").commitAllowingStateLoss();
                break;
            // The account screens are added rather than replaced, so the fragment below stays
            // attached. The entry is named by the screen type's value.
            case ACTIVE_PACKAGES:
            case TRANSACTIONS:
                fragment = OTTAccountFragment.newInstance(screenType , bundle);
                FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.layout_frame, fragment, "account");
                fragmentTransaction.addToBackStack(screenType.getValue());
                fragmentTransaction.commitAllowingStateLoss();
                break;

            // The bundle is set even when it is null, which leaves the fragment with no arguments.
            case REDEEM_VOUCHER:
                fragment = new CouponsCodeFragment();
                fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "voucher").addToBackStack("voucher").commitAllowingStateLoss();
                break;
            case FORGOT_PASSWORD:
                fragment = new ForgotPassword();
                if (bundle != null)
                    fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction1 = mActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction1.replace(R.id.layout_frame, fragment, "address");
                fragmentTransaction1.addToBackStack("address");
                fragmentTransaction1.commitAllowingStateLoss();
                break;

            case VIEW_LANGUAGES:
                fragment = new LanguageFragment();
                FragmentTransaction fragmentTransaction2 = mActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction2.replace(R.id.layout_frame, fragment, "languages");
                fragmentTransaction2.addToBackStack("languages");
                fragmentTransaction2.commitAllowingStateLoss();
                break;

            // Email and full-name changes share one fragment, which uses the screen type to tell
            // them apart. The earlier transaction variable is reused for a new transaction.
            case CHANGE_EMAIL_ID:
            case CHANGE_FULL_NAME:
                fragment = ChangeEmailFragment.newInstance(screenType, bundle);
                fragmentTransaction2 = mActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction2.replace(R.id.layout_frame, fragment, "change_email_id");
                fragmentTransaction2.addToBackStack("changeEmail");
                fragmentTransaction2.commitAllowingStateLoss();
                break;

            case CHANGE_MOBILE_NUMBER:
                fragment = ChangeMobileNoFragment.newInstance(screenType, bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "change_mobile_number").addToBackStack("changeMobileNo").commitAllowingStateLoss();
                break;
            case USER_PROFILES:
                fragment = ProfilesFragment.newInstance();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "userprofiles").addToBackStack("userprofiles").commitAllowingStateLoss();
                break;
            case CREATE_USER_PROFILES:
                fragment = CreateProfilesFragment.newInstance();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "createuserprofiles").addToBackStack("createuserprofiles").commitAllowingStateLoss();

                break;
            case FORGOT_PIN:
                fragment = new ForgotPinFragment();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "forgotpin").addToBackStack("forgotpin").commitAllowingStateLoss();
                break;
            // The activity must implement FiltersSelectionListener or the cast throws. Unlike the
            // other cases, the filter is added over the content frame.
            case FILTER_CONTENT:
                FiltersFragment filtersFragment = new FiltersFragment();
                filtersFragment.setListener((FiltersSelectionListener)mActivity);
                mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe,filtersFragment,"FilterFragment").addToBackStack("FilterFragment").commitAllowingStateLoss();
                break;
        }
    }

    /**
     * OTP screen for a mobile change. It replaces the layout frame under the tag and entry
     * "updateMobile", which are the names the mobile update screen uses too.
     */
    public static void onBoardOTPNavigation(FragmentActivity mActivity,
                                            String mobileNo,
                                            OTPType otpType,
                                            String countryCode,
                                            String target,
                                            Bundle bundle) {

        Fragment fragment = OTPVerificationFragment.newInstance(mobileNo, otpType, countryCode, target, bundle);
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_frame, fragment, "updateMobile");
        fragmentTransaction.addToBackStack("updateMobile");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The title goes in as the "load_fragment" extra, which WebViewActivity uses to choose what to
     * load. The URL is added only when it is non-null.
     */
    public static void onBoardWebViewNavigation(FragmentActivity mActivity, String title, String url) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (url != null)
            intent.putExtra(NavigationConstants.WEB_URL, url);
        mActivity.startActivity(intent);
    }

    /**
     * The result comes back to the given fragment with request code 99. The title goes in as the
     * order id extra, the load type is fixed to payment, and a null gateway source becomes "".
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mActivity, String title, String url,String navFrom, Fragment fragment) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra(NavigationConstants.ORDERID, title);
        intent.putExtra("load_fragment", NavigationConstants.NAV_FROM_PAYMENT);
        if (url != null)
            intent.putExtra(NavigationConstants.WEB_URL, url);
        if (navFrom == null)
            navFrom = "";
        intent.putExtra(NavigationConstants.PURCHASE_GATEWAY, navFrom);
        fragment.startActivityForResult(intent, 99);
    }

    /**
     * Opens the coupon screen with the checkout context. The checkout list must be an ArrayList of
     * Parcelables and the item must be Parcelable, or the casts throw. A tab launch goes into the
     * content frame, and any other launch goes into the layout frame.
     */
    public static void operatorCouponCode(FragmentActivity mActivity,
                                          List storeCheckoutResponse,
                                          String purchaseIDs,
                                          String purchaseValue,
                                          String purchasedPackages,
                                          Object item,
                                          String packType,
                                          boolean fromTab,
                                          String currency,
                                          String currencySymbol,
                                          String channelsMovies,
                                          boolean isFreeTrial,
                                          String freePeriodDesc,
                                          String freeTrialExpiry,
                                          boolean isAddToBackStack) {

        Fragment fragment  = new CouponCodeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(NavigationConstants.PURCHASE_GATEWAY, (ArrayList<? extends Parcelable>) storeCheckoutResponse);
        args.putString(NavigationConstants.PURCHASE_IDS, purchaseIDs);
        args.putString(NavigationConstants.PURCHASE_VALUE, purchaseValue);
        args.putString(NavigationConstants.PURCHASED_PACKAGES, purchasedPackages);
        args.putString(NavigationConstants.PURCHASE_PACK_TYPE, packType);
        args.putString(NavigationConstants.CURRENCY_SYMBOL, currencySymbol);
        args.putBoolean(NavigationConstants.PURCHASE_FREE_TRIAL, isFreeTrial);
        args.putString(NavigationConstants.PURCHASE_FREE_TRIAL_TEXT,freePeriodDesc);
        args.putString(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY, freeTrialExpiry);
        args.putString("ChannelsMovies", channelsMovies);
        args.putString("Currency",currency);
        args.putParcelable(NavigationConstants.PURCHASE_ITEM,(Parcelable)item);
        args.putBoolean("FromTab",fromTab);
        fragment.setArguments(args);

        if(isAddToBackStack) {
            mActivity.getSupportFragmentManager().beginTransaction().add((fromTab) ? R.id.contentframe : R.id.layout_frame, fragment, "promocodefragment").addToBackStack("promocodefragment").commitAllowingStateLoss();
        }else{
            mActivity.getSupportFragmentManager().beginTransaction().add((fromTab) ? R.id.contentframe : R.id.layout_frame, fragment, "promocodefragment").commitAllowingStateLoss();

        }
    }

    /**
     * Same argument set as the coupon screen, without channels, currency or the tab flag. It is
     * always added to the back stack under the payment-gateways screen name, so it can be popped
     * by that name.
     */
    public static void operatorPaymentNavigation(FragmentActivity mActivity,
                                                 List storeCheckoutResponse,
                                                 String purchaseIds,
                                                 String purchaseValue,
                                                 String purchasedPackages,
                                                 Object item,
                                                 String packType,
                                                 String currencySymbol,
                                                 boolean fromTab, boolean isFreeTrial, String freePeriodDesc, String freeTrialExpiry) {

        Fragment fragment  = new PaymentGateWaysFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(NavigationConstants.PURCHASE_GATEWAY, (ArrayList<? extends Parcelable>) storeCheckoutResponse);
        args.putString(NavigationConstants.PURCHASE_IDS, purchaseIds);
        args.putString(NavigationConstants.PURCHASE_VALUE, purchaseValue);
        args.putString(NavigationConstants.PURCHASED_PACKAGES, purchasedPackages);
        args.putString(NavigationConstants.PURCHASE_PACK_TYPE, packType);
        args.putString(NavigationConstants.CURRENCY_SYMBOL, currencySymbol);
        args.putBoolean(NavigationConstants.PURCHASE_FREE_TRIAL,isFreeTrial);
        args.putString(NavigationConstants.PURCHASE_FREE_TRIAL_TEXT,freePeriodDesc);
        args.putString(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY, freeTrialExpiry);
        args.putParcelable(NavigationConstants.PURCHASE_ITEM,(Parcelable)item);
        fragment.setArguments(args);
        mActivity.getSupportFragmentManager().beginTransaction().add((fromTab) ? R.id.contentframe : R.id.layout_frame, fragment,ScreenType.PAYMENT_GATEWAYS_SCREEN.toString()).addToBackStack(ScreenType.PAYMENT_GATEWAYS_SCREEN.toString()).commitAllowingStateLoss();
    }


    /**
     * Routes a banner tap. A missing, null or blank target path stops here after the pause and
     * stop-scroll broadcasts. An internal banner routes by path keywords, and an external one
     * opens in the web view activity.
     */
    public static void performBannerClickNavigation(FragmentActivity mActivity, Banner bannerDTO) {

        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);

        if (bannerDTO != null && bannerDTO.getTarget() != null && bannerDTO.getTarget().getPath() != null) {

            String targetPath = bannerDTO.getTarget().getPath();

            if (targetPath.trim().length() == 0) {
                return;
            }
            // The banner event is tracked only while the bottom bar is visible, using the
            // activity's current screen type and page event name.
            if (mActivity != null && mActivity instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) mActivity).isBottomBarVisible()) {
                AnalyticsUtils.getInstance().trackAnalyticsEvent(((FusionViliteMainActivity) mActivity).getScreenType(),
                        null, bannerDTO, null, AnalyticsUtils.EVENT_BANNER, ((FusionViliteMainActivity) mActivity).getPageEventName());
            }
            if (bannerDTO.getIsInternal()) {
                // Order matters: "signup" is checked before "signin", then the payment words.
                // "premium-package" opens payments, while "plans/gold" matches none of them and
                // goes on to the deep-link or navigation check.
                if (targetPath.contains("signup")) {
                    launchSignUpFragment(mActivity, bannerDTO);
                } else if (targetPath.contains("signin")) {
                    launchSignInFragment(mActivity, bannerDTO, null);
                } else if (targetPath.contains("package") || targetPath.equalsIgnoreCase("subscribe") || targetPath.equalsIgnoreCase("plans") || targetPath.contains("plans/list")) {
                    launchPaymentsFragment(mActivity, "", bannerDTO,"");
                } else {
                    // Either the banner's own flag or its page attributes' flag set to "true"
                    // sends it through deep-link resolution. The page-attribute flag must also be
                    // non-blank.
                    if (bannerDTO.getIsDeeplinking()!=null && bannerDTO.getIsDeeplinking().equalsIgnoreCase("true") ||
                            (bannerDTO.getTarget().getPageAttributes()!=null && bannerDTO.getTarget().getPageAttributes().getIsDeeplinking()!=null && bannerDTO.getTarget().getPageAttributes().getIsDeeplinking().trim().length()>0
                            && bannerDTO.getTarget().getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true"))){
                        fetchDeepLinkInfo(bannerDTO,mActivity,bannerDTO.getTarget().getPath());
                    }else {
                        // The toolbar logo is hidden before the navigation fragment covers the
                        // page. A null banner title becomes "" in the bundle.
                        if(mActivity instanceof FusionViliteMainActivity){
                            ((FusionViliteMainActivity)mActivity).enableToolBarLogo(false);
                        }
                        if(bannerDTO.getTitle()!=null)
                            NavigationUtils.launchNavigationFragment(targetPath, bannerDTO.getTitle(), mActivity);
                        else
                            NavigationUtils.launchNavigationFragment(targetPath,"",mActivity);
                    }
                }
            } else {
                // open webview
                onBoardWebViewNavigation(mActivity, NavigationConstants.NAV_FROM_BANNER, targetPath, bannerDTO.getTitle());
            }
        }

    }

    /**
     * Builds a bottom sheet from the event name, dialog type, map, extra and listener, and shows
     * it under its own tag. The sheet is returned so the caller can dismiss it. show() commits a
     * transaction, so this must run before the activity saves its state.
     */
    public static ActionBottomSheetDialogFragment showChangeUpiDortarixCallDialog(String eventName, FragmentActivity mActivity, DialogType dialogType,
                                                 HashMap map, Object extra, BottomButtonsActionListener dialogListener) {

        FragmentManager fm = mActivity.getSupportFragmentManager();
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(eventName, dialogType, map, extra, dialogListener);
        actionBottomSheetDialogFragment.show(fm, "change_upi_dortarix_call_dialog");

        return actionBottomSheetDialogFragment;
    }


    /**
     * Same flow as the other sheet helpers, under tag "dialog_subscribe_sheet", so a tag lookup
     * for that name finds the subscribe sheet.
     */
    public static ActionBottomSheetDialogFragment showSubscribeDialog(String eventName, FragmentActivity mActivity, DialogType dialogType,
                                                 HashMap map, Object extra, BottomButtonsActionListener dialogListener) {

        FragmentManager fm = mActivity.getSupportFragmentManager();
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(eventName, dialogType, map, extra, dialogListener);
        actionBottomSheetDialogFragment.show(fm, "dialog_subscribe_sheet");

        return actionBottomSheetDialogFragment;
    }


    /**
     * Uses tag "dialog_bottom_player_rendering", which is also the tag used by the guarded
     * showDialog overload below.
     */
    public static ActionBottomSheetDialogFragment showInfoDialog(String eventName, FragmentActivity mActivity, DialogType dialogType,
                                                               HashMap map, Object extra, BottomButtonsActionListener dialogListener) {

        FragmentManager fm = mActivity.getSupportFragmentManager();
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(eventName, dialogType, map, extra, dialogListener);
        actionBottomSheetDialogFragment.show(fm, "dialog_bottom_player_rendering");

        return actionBottomSheetDialogFragment;
    }

    /**
     * Shown under tag "dialog_user_suspended_sheet". Unlike showDialog, it does not check whether
     * the activity is finishing.
     */
    public static ActionBottomSheetDialogFragment showUserSuspendedDialog(String eventName, FragmentActivity mActivity, DialogType dialogType,
                                                                 HashMap map, Object extra, BottomButtonsActionListener dialogListener) {

        FragmentManager fm = mActivity.getSupportFragmentManager();
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(eventName, dialogType, map, extra, dialogListener);
        actionBottomSheetDialogFragment.show(fm, "dialog_user_suspended_sheet");

        return actionBottomSheetDialogFragment;
    }

    /**
     * Shown under tag "dialog_user_cocp_sheet". The caller receives the returned sheet and is
     * responsible for dismissing it.
     */
    public static ActionBottomSheetDialogFragment showUserCocpDialog(String eventName, FragmentActivity mActivity, DialogType dialogType,
                                                                      HashMap map, Object extra, BottomButtonsActionListener dialogListener) {

        FragmentManager fm = mActivity.getSupportFragmentManager();
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(eventName, dialogType, map, extra, dialogListener);
        actionBottomSheetDialogFragment.show(fm, "dialog_user_cocp_sheet");

        return actionBottomSheetDialogFragment;
    }

    /**
     * Routes a plain path. The loop keeps the code of the last menu entry whose path matches
     * case-insensitively, and a match switches the bottom tab. Any other path adds a
     * NavigationFragment over the content frame with no back-stack entry. The activity's menu list
     * must be non-null here.
     */
    public static void performItemClickNavigation(FragmentActivity mActivity, String targetPath, String screenSource) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        Bundle bundle = new Bundle();
        if (mActivity == null) {
            return;
        }
        FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) mActivity;
        int size = mainActivity.mMenuList.size();
        String menuCode = "";
        boolean isMenuItem = false;
        for (int i = 0; i < size; i++) {
            // String.valueOf turns a null menu path into "null", so only a target path spelled
            // "null" could match it.
            if (targetPath.equalsIgnoreCase(String.valueOf(mainActivity.mMenuList.get(i).getTargetPath()))) {
                menuCode = String.valueOf(mainActivity.mMenuList.get(i).getCode());
                isMenuItem = true;
            }
        }
        if (isMenuItem) {
            mainActivity.updateMenutab(menuCode);
        }
        if (!isMenuItem) {
            Fragment fragment = new NavigationFragment();
            bundle.putString(NavigationConstants.MENU_ITEM_CODE, targetPath);
            if (screenSource != null)
                bundle.putString(NavigationConstants.SCREENSOURCE, screenSource);
            fragment.setArguments(bundle);
            if (mActivity instanceof FusionViliteMainActivity) {
                mainActivity.currentItemtargerPath = targetPath;
            }
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment, "navigationfragment").commitAllowingStateLoss();
        }
    }

    /**
     * Routes a card click. The card is stored as the application's current item and the path as
     * the analytics target path before any branch runs. The activity must be the main activity or
     * the cast throws.
     */
    public static void performItemClickNavigation(Object cardObject, FragmentActivity mActivity, String targetPath, String screenSource) {
        OTTApplication.item = cardObject;
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        OttSDK.getInstance();
        MyRecoManager.getInstance().setTargetPath(targetPath);
        Bundle bundle = new Bundle();

        if (mActivity != null) {
            ((FusionViliteMainActivity) mActivity).enableToolBarLogo(false);
        }
        if (mActivity == null) {
            return;
        }
        String menuCode = "";
        boolean isMenuItem = false;
        FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) mActivity;
        List<Menu> menuList = mainActivity.mMenuList;
        if (menuList != null) {
            int size = menuList.size();
            for (int i = 0; i < size; i++) {
                if (targetPath.equalsIgnoreCase(String.valueOf(mainActivity.mMenuList.get(i).getTargetPath()))) {
                    menuCode = String.valueOf(mainActivity.mMenuList.get(i).getCode());
                    isMenuItem = true;
                }
            }
        }
        // plan and activation pages need a signed-in user
        if ((targetPath.contains("plans/list") || targetPath.contains("pricing") || targetPath.contains("plans") || targetPath.contains("activate"))
                && OttSDK.getInstance() != null && CurrentUserHolder.getCurrentUser() == null) {
            launchSignInFragment(mActivity, cardObject, targetPath);
        } else {
            // Only reached once the user is signed in, or for paths outside the plan set. For
            // example "plans/list" opens the plans web view, and "package/x" does too through
            // "package".
            if (targetPath.contains("package") || targetPath.contains("pricing") || targetPath.contains("plans") || targetPath.contains("plans/list")) {
                launchPaymentsFragment(mActivity, targetPath, cardObject, screenSource);
            } else {
                // Order decides overlaps: a path containing both "signup" and "signin" opens
                // sign-up. Menu paths switch tabs before "activate" paths reach the scan flow.
                if (targetPath.contains("signup")) {
                    launchSignUpFragment(mActivity, cardObject);
                } else if (targetPath.contains("signin")) {
                    launchSignInFragment(mActivity, cardObject,null);
                } else if (isMenuItem) {
                    mainActivity.updateMenutab(menuCode);
                } else if (targetPath.contains("activate")) {
                    mainActivity.registerForScanResult();
                } else {
                    // The fallback adds the navigation fragment under tag "navigationfragment"
                    // with no back-stack entry, and other helpers remove it by that tag.
                    Fragment fragment = new NavigationFragment();
                    bundle.putString(NavigationConstants.MENU_ITEM_CODE, targetPath);
                    fragment.setArguments(bundle);
                    if (mActivity instanceof FusionViliteMainActivity) {
                        mainActivity.currentItemtargerPath = targetPath;
                    }
                    mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment, "navigationfragment").commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Opens sign-in only when the SDK exists, no user is signed in, and the context is the main
     * activity. Otherwise it does nothing. The intent carries the content analytics from
     * MyRecoManager plus the target path, and the result comes back with request code 15.
     */
    private static void launchSignInFragment(Context context, Object cardObject, String targetPath) {
        if (OttSDK.getInstance()!=null && CurrentUserHolder.getCurrentUser() == null) {
            if (context != null && context instanceof FusionViliteMainActivity) {
                FusionViliteMainActivity fusionMainActivity = (FusionViliteMainActivity) context;
                Intent intent = new Intent(fusionMainActivity, LoadScreenActivity.class);
                intent = prepareContentAssociatedParams(cardObject, intent);
                intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                intent.putExtra(NavigationConstants.NAV_FROM, ScreenType.SIGNIN.getValue());
                intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_BANNER_SIGNIN);
                intent.putExtra(NavigationConstants.PATH, targetPath);
                // The banner sign-in event is tracked on the activity before the screen starts.
                fusionMainActivity.trackEvent(AnalyticsV2.EVENT_BANNER_SIGNIN);
                fusionMainActivity.startActivityForResult(intent, 15);

            }
        }
    }

    /**
     * Same signed-out and main-activity conditions as sign-in. This intent carries no NAV_FROM or
     * path extras, and the result returns with request code 16.
     */
    private static void launchSignUpFragment(Context context, Object cardObject) {
        if (OttSDK.getInstance()!=null && CurrentUserHolder.getCurrentUser() == null) {
            if (context != null && context instanceof FusionViliteMainActivity) {
                FusionViliteMainActivity fusionMainActivity = (FusionViliteMainActivity) context;
                Intent intent = new Intent(fusionMainActivity, LoadScreenActivity.class);
                intent = prepareContentAssociatedParams(cardObject, intent);
                intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNUP);
                intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_BANNER_REGISTER);
                fusionMainActivity.trackEvent(AnalyticsV2.EVENT_BANNER_REGISTER);
                fusionMainActivity.startActivityForResult(intent, 16);
            }
        }
    }

    /**
     * Opens an absolute URL with an empty load type and the given title. A null URL leaves out the
     * URL extra.
     */
    public static void webViewNavigationWithAbsoluteUrl(final FragmentActivity mActivity, String targetPath, String title) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("load_fragment", "");
        intent.putExtra("webview_title", title);
        if (targetPath != null) {
            intent.putExtra(NavigationConstants.WEB_URL, targetPath);
        }
        mActivity.startActivity(intent);
    }

    /**
     * Passes a null fragment, so the grid always goes into the content frame.
     */
    public static void performHeaderNavigation(String navFromExplore, FragmentActivity mActivity, PageType pageType, Object extra) {
        performHeaderNavigation(navFromExplore, mActivity, pageType, extra, null);
    }

    /**
     * Opens a view-all grid whose arguments depend on the type of extra. Any extra that is neither
     * header nor section data is cast to String, so another type throws and null gives a null
     * title. The navigation path joins the view-all event with the name, for example the event
     * constant followed by "Top Picks".
     */
    public static void performHeaderNavigation(String navFromExplore, FragmentActivity mActivity, PageType pageType, Object extra, Fragment fragment) {

        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        Fragment gridFragment = new GridFragment();
        Bundle bundle = new Bundle();
        if (extra instanceof HeaderItemWithControls) {
            HeaderItemWithControls itemWithControls = (HeaderItemWithControls) extra;
            bundle.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) extra);
            bundle.putString(NavigationConstants.TITLE, itemWithControls.getName());
            bundle.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsUtils.EVENT_VIEW_ALL  + itemWithControls.getName());

            // The main activity records the header's view-all path as its current item path, which
            // later deep-link and analytics code reads.
            if (mActivity instanceof FusionViliteMainActivity) {
                String ite = itemWithControls.getControls().getViewAllTargetPath();
                ((FusionViliteMainActivity) mActivity).currentItemtargerPath = ite;
            }
        }  else if (extra instanceof Section.SectionData) {
            Section.SectionData data = (Section.SectionData) extra;
            bundle.putString(NavigationConstants.TITLE, data.getExploreSectionTitle());
            bundle.putString(NavigationConstants.NAV_FROM_EXPLORE, navFromExplore);
            bundle.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsUtils.EVENT_VIEW_ALL + data.getSection());
            bundle.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) extra);
        }
        else {
            String title = (String) extra;
            bundle.putString(NavigationConstants.TITLE, title);
        }
        bundle.putString(NavigationConstants.PAGE_TYPE, AnalyticsUtils.EVENT_VIEW_ALL);
        gridFragment.setArguments(bundle);
        // From an UpNextFragment, the view-all container is shown and the grid goes into it. Every
        // other caller adds the grid over the content frame. Both paths name the back-stack entry
        // by the page type's value.
        if (fragment instanceof UpNextFragment) {
            ((FusionViliteMainActivity)mActivity).displayViewAllFrameContainer();
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.viewAllFrameLayout, gridFragment).addToBackStack(pageType.getValue()).commitAllowingStateLoss();
        } else
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, gridFragment).addToBackStack(pageType.getValue()).commitAllowingStateLoss();
    }

    /**
     * Overload that passes the source query through. It uses tag and entry "verifyMobile", unlike
     * the "updateMobile" overload above.
     */
    public static void onBoardOTPNavigation(FragmentActivity mActivity,
                                            String mobileNo,
                                            OTPType otpType,
                                            String countryCode,
                                            String target,
                                            String sourceQuery,
                                            Bundle bundle) {

        Fragment fragment = OTPVerificationFragment.newInstance(mobileNo, otpType, countryCode, target, sourceQuery, bundle);
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_frame, fragment, "verifyMobile");
        fragmentTransaction.addToBackStack("verifyMobile");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Fills the longer factory's extra slots with the fixed values "false", "" and caller id -1.
     */
    public static void onBoardOTPNavigation(FragmentActivity mActivity,
                                            String mobileNo,
                                            OTPType otpType,
                                            String countryCode,
                                            String target,
                                            String sourceQuery,
                                            boolean isEnabled,
                                            Bundle bundle) {

        Fragment fragment = OTPVerificationFragment.newInstance(mobileNo, otpType, countryCode, target, sourceQuery, isEnabled, bundle, "false", "", -1);
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_frame, fragment, "verifyMobile");
        fragmentTransaction.addToBackStack("verifyMobile");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Full overload that also passes the attempt count and caller id through to the fragment.
     */
    public static void onBoardOTPNavigation(FragmentActivity mActivity,
                                            String mobileNo,
                                            OTPType otpType,
                                            Integer noOfAttempts,
                                            String countryCode,
                                            String target,
                                            String sourceQuery,
                                            boolean isEnabled,
                                            Bundle bundle,
                                            String enabledValue,
                                            String extraValue,
                                            int callerId) {

        Fragment fragment = OTPVerificationFragment.newInstance(mobileNo, otpType, countryCode, target, sourceQuery, isEnabled, bundle, enabledValue, extraValue, callerId, noOfAttempts);
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_frame, fragment, "verifyMobile");
        fragmentTransaction.addToBackStack("verifyMobile");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The result returns to the activity with request code 101. The flag tells the web view it was
     * opened from the user profiles screen.
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mActivity, String title, String url, boolean isPage) {

        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (url != null)
            intent.putExtra(NavigationConstants.WEB_URL, url);

        intent.putExtra(NavigationConstants.WEB_URL_FROM_USER_PROFILES, isPage);
        mActivity.startActivityForResult(intent, 101);
    }

    /**
     * Shows nothing when the activity is null, finishing or destroyed, so a late callback cannot
     * open a sheet on a closing screen.
     */
    public static void showDialog(String eventName, FragmentActivity mActivity, DialogType dialogType,
                                  HashMap map, Object extra, BottomButtonsActionListener dialogListener) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(eventName, dialogType, map, extra, dialogListener);
            actionBottomSheetDialogFragment.show(fm, "dialog_bottom_player_rendering");
        }
    }

    /**
     * Only the package info dialog type shows anything, and every other type falls through
     * silently. An IllegalStateException from showing after the state was saved is swallowed, so
     * the dialog is simply dropped.
     */
    public static void showDialog(FragmentActivity mActivity, DialogType dialogType,
                                  PackagesV2 packagesV2, DialogListener dialogListener) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        DialogFragment dialogFragment = null;
        try {
            switch (dialogType) {
                case PACKAGE_INFO_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(dialogType, packagesV2, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "packInfoDialog");
                    break;
            }
        } catch (IllegalStateException e) { }

    }

    /**
     * Maps each dialog type to a CustomDialogFragment shown under its own tag. Types with no case
     * show nothing, and IllegalStateException is swallowed as above. Some tags are shared or
     * differ from the type name: the subscribe-rent dialog uses the sign-in info tag, and the
     * after-dark passcode dialog uses "AFTER_DARK_AGREE_DIALOG".
     */
    public static void showDialog(FragmentActivity mActivity, DialogType dialogType,
                                  HashMap map, DialogListener dialogListener) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        DialogFragment dialogFragment = null;
        try {
            switch (dialogType) {
                case MESSAGE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.MESSAGE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "msgDialog");
                    break;
                case COUNTRIES_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.COUNTRIES_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "countriesDialog");
                    break;
                case SESSION_EXPIRED_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.SESSION_EXPIRED_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "sessionExpiredDialog");
                    break;
                case DELINK_DEVICE:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.DELINK_DEVICE, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "delinkDevice");
                    break;
                case CONTINUE_WATCHING_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.CONTINUE_WATCHING_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "continuewatching");
                    break;
                case CONTINUE_LOGOUT_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.CONTINUE_LOGOUT_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "continuelogout");
                    break;
                case APP_UPDATE:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.APP_UPDATE, map, dialogListener);
                    // Like the start-over case, this case also begins a separate transaction that
                    // adds the dialog under the same tag before showing it.
                    fm.beginTransaction().add(dialogFragment, "appupdate");
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "appupdate");
                    break;
                case RECORD:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.RECORD, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "recording");
                    break;
                case PAYMENT_CONFIRMATION_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.PAYMENT_CONFIRMATION_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "paymentconfirmationdialog");
                    break;
                case LEAVE_PAGE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.LEAVE_PAGE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "leavepagedialog");
                    break;
                case REGISTRATION_SUCCESS_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.REGISTRATION_SUCCESS_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "registrationsuccessdialog");
                    break;
                case REMOVE_LINKED_DEVICE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.REMOVE_LINKED_DEVICE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "removelinkeddevicedialog");
                    break;
                case LINKED_DEVICE_LIMIT_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.LINKED_DEVICE_LIMIT_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "linkedDeviceLimitDialog");
                    break;
                case DEEPLINK_INFO:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.DEEPLINK_INFO, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "deeplink_info");
                    break;
                case STARTOVER_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.STARTOVER_DIALOG, map, dialogListener);
                    fm.beginTransaction().add(dialogFragment, "startoverdialog");
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "startoverdialog");
                    break;
                case PLAYER_ACTIVE_SCREEN_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.PLAYER_ACTIVE_SCREEN_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "playerActiveScreenDialog");
                    break;
                case SETTINGS_ACTIVE_SCREEN_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.SETTINGS_ACTIVE_SCREEN_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "settingActiveScreenDialog");
                    break;
                case REMOVE_SAVED_CARD_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.REMOVE_SAVED_CARD_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "remove_saved_card_dialog");
                    break;
                case CHANGE_PLAN_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.CHANGE_PLAN_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "CHANGE_PLAN_DIALOG");
                    break;
                case ORDER_SUMMARY_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.ORDER_SUMMARY_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "ORDER_SUMMARY_DIALOG");
                    break;
                case TAX_INFO_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.TAX_INFO_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "TAX_INFO_DIALOG");
                    break;
                case ERROR_MESSAGE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.ERROR_MESSAGE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "ERROR_MESSAGE_DIALOG");
                    break;
                case SIGNIN_SIGNUP_INFO_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.SIGNIN_SIGNUP_INFO_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "SIGNIN_SIGNUP_INFO_DIALOG");
                    break;
                case FEEDBACK_RATING_DIALOG:
                    // The feedback dialog is created and shown in one call, with no transaction
                    // committed first.
                    CustomDialogFragment.newInstance(DialogType.FEEDBACK_RATING_DIALOG, map, dialogListener).show(fm, "feedbackratingdialog");
                    break;
                case GDPR_COOKIE_POLICY_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.GDPR_COOKIE_POLICY_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "gdprcookiepolicy");
                    break;
                case WEBVIEW_NAVIGATION_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.WEBVIEW_NAVIGATION_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "webviewNavigation");
                    break;
                case OFFLINE_DELETE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.OFFLINE_DELETE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "offlineDelete");
                    break;
                case VOUCHER_APPLY_FAILURE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.VOUCHER_APPLY_FAILURE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "VOUCHER_FAILURE_INFO_DIALOG");
                    break;
                case SUBSCRIBE_RENT_INFO_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.SUBSCRIBE_RENT_INFO_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    // Shares the tag "SIGNIN_SIGNUP_INFO_DIALOG" with the sign-in info dialog, so
                    // a tag lookup cannot tell the two apart.
                    dialogFragment.show(fm, "SIGNIN_SIGNUP_INFO_DIALOG");
                    break;
                case PARENTAL_CONTROL_PASSCODE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "PARENT_CONTROLLING_PASSCODE_DIALOG");
                    break;
                case UPDATE_AGE_DOB_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.UPDATE_AGE_DOB_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "UPDATE_AGE_DOB_DIALOG");
                    break;
                case USER_PROFILE_PASSCODE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.USER_PROFILE_PASSCODE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "USER_PROFILE_PASSCODE_DIALOG");
                    break;
                case ADD_USER_PROFILE_PASSCODE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.ADD_USER_PROFILE_PASSCODE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "ADD_USER_PROFILE_PASSCODE_DIALOG");
                    break;
                case AFTER_DARK_PASSCODE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.AFTER_DARK_PASSCODE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "AFTER_DARK_AGREE_DIALOG");
                    break;
                case ENVIRONMENT_LIST_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.ENVIRONMENT_LIST_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "ENVIRONMENT_LIST_DIALOG");
                    break;
                case LOGIN_TYPE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.LOGIN_TYPE_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "LOGIN_TYPE_DIALOG");
                    break;
                case INSERT_PASSWORD_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.INSERT_PASSWORD_DIALOG, map, dialogListener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "INSERT_PASSWORD_DIALOG");
                    break;
            }
        } catch (IllegalStateException e) { }
    }

    /**
     * A null navFrom is stored as an empty TITLE extra. Unlike the three-argument overload, this
     * one sends no pause or stop-scroll broadcasts.
     */
    public static void onBoardWebViewNavigation(FragmentActivity mActivity, String title, String url, String navFrom) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (url != null)
            intent.putExtra(NavigationConstants.WEB_URL, url);

        intent.putExtra(NavigationConstants.TITLE, navFrom==null?"":navFrom);
        mActivity.startActivity(intent);
    }

    /**
     * Builds an unattached guide fragment. The title doubles as the navigation path for analytics.
     */
    public static Fragment getTvGuideFragment(String title, String menuItemCode, int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new EPGFragment();
        bundle.putString(NavigationConstants.TITLE, title);
        bundle.putString(NavigationConstants.MENU_ITEM_CODE, menuItemCode);
        bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
        bundle.putString(NavigationConstants.NAV_FROM_PATH, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same arguments as the guide fragment, but for the home screen. The caller attaches the
     * fragment.
     */
    public static Fragment getHomeScreenFragment(String title, String menuItemCode, int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new HomeFragment();
        bundle.putString(NavigationConstants.TITLE, title);
        bundle.putString(NavigationConstants.MENU_ITEM_CODE, menuItemCode);
        bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
        bundle.putString(NavigationConstants.NAV_FROM_PATH, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also passes the main menu's target path, so the home fragment can tell which tab page it
     * belongs to.
     */
    public static Fragment getHomeScreenFragment(String title, String menuItemCode, String mainMenuTargetPath, int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new HomeFragment();
        bundle.putString(NavigationConstants.TITLE, title);
        bundle.putString(NavigationConstants.MENU_ITEM_CODE, menuItemCode);
        bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
        bundle.putString(NavigationConstants.NAV_FROM_PATH, title);
        bundle.putString(NavigationConstants.MAIN_MENU_TARGET_PATH, mainMenuTargetPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The arguments carry only the settings-menu list type. The title, code and position
     * parameters are not put in the bundle.
     */
    public static Fragment getListFragment(String title, String menuItemCode, int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new ListFragment();
        bundle.putSerializable("type", ListType.SETTINGS_MENU);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Marks the packages screen as opened from a tab, so it can act differently from the payment
     * flows that pass other navigation sources.
     */
    public static Fragment getPackagesFragment(String title, String menuItemCode, int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new PackagesFragment();
        bundle.putString(NavigationConstants.TITLE, title);
        bundle.putString(NavigationConstants.MENU_ITEM_CODE, menuItemCode);
        bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
        bundle.putString(NavigationConstants.NAV_FROM_PATH, title);
        bundle.putString(NavigationConstants.NAV_FROM, "tab");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The title is stored under the "Browser" key, and the URL only when it is non-null.
     */
    public static Fragment getWebViewScreenFragment(String title, String browser) {
        Bundle bundle = new Bundle();
        Fragment fragment = new WebViewFragment();
        bundle.putString("Browser", title);
        if (browser != null)
            bundle.putString(NavigationConstants.WEB_URL, browser);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Records the path as the current item, then adds a navigation fragment with no back-stack
     * entry, so Back does not pop it.
     */
    public static void launchNavigationFragment(String targetPath, FragmentActivity activity) {
        Bundle bundle = new Bundle();
        if (activity instanceof FusionViliteMainActivity)
            ((FusionViliteMainActivity) activity).currentItemtargerPath = targetPath;
        Fragment fragment = new NavigationFragment();
        bundle.putString(NavigationConstants.MENU_ITEM_CODE, targetPath);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment, "navigationfragment").commitAllowingStateLoss();


    }

    /**
     * Replaces the content frame with the debug settings screen using a fade. No back-stack entry
     * is added, so the replaced fragment is not restored by Back.
     */
    public static void performPasswordNavigation(FragmentActivity mActivity) {
        Fragment fragment = new DebugSettingsFragment();
        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.contentframe, fragment).commitAllowingStateLoss();

        }

    /**
     * Same as the public overload, but also passes a title, with null stored as "".
     */
    private static void launchNavigationFragment(String menuItemCode, String mItemName, FragmentActivity activity) {
        Bundle bundle = new Bundle();
        if (activity instanceof FusionViliteMainActivity)
            ((FusionViliteMainActivity) activity).currentItemtargerPath = menuItemCode;
        Fragment fragment = new NavigationFragment();
        bundle.putString(NavigationConstants.MENU_ITEM_CODE, menuItemCode);
        bundle.putString(NavigationConstants.TITLE, mItemName==null?"":mItemName);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment, "navigationfragment").commitAllowingStateLoss();

    }


    /**
     * Shows an error page in the error container. The container is made visible, any navigation
     * fragment is removed, and ErrorFragment replaces the container's contents with a back-stack
     * entry. The plain commit() throws after the state is saved, and that exception, like any
     * other, is swallowed with no error page shown.
     */
    public static void performErrorPageTransaction(FragmentActivity mActivity, String errorMsg) {

        try {
            Bundle bundle = new Bundle();
            Fragment fragment = new ErrorFragment();
            bundle.putString(NavigationConstants.ERROR_MESSAGE, errorMsg);
            fragment.setArguments(bundle);
            int contentFrame = R.id.error_frame_container;
            FrameLayout frameLayout = mActivity.findViewById(contentFrame);
            frameLayout.setVisibility(View.VISIBLE);
            FragmentManager fm = mActivity.getSupportFragmentManager();
            Fragment navigationFragment = fm.findFragmentByTag("navigationfragment");
            if (navigationFragment != null)
                fm.beginTransaction().remove(navigationFragment).commitAllowingStateLoss();

            Fragment visibleFragment = null;
            if (mActivity instanceof FusionViliteMainActivity) {
                visibleFragment = ((FusionViliteMainActivity) mActivity).getCurrentFragment();
            }
            if (!fm.isDestroyed()) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.addToBackStack(PageType.Error.getValue());
                fragmentTransaction.replace(contentFrame, fragment);
                fragmentTransaction.commit();
            } else {
                if (visibleFragment != null && visibleFragment instanceof NavigationFragment) {
                    if (((NavigationFragment) visibleFragment).bottomBarVisibility)
                        ((FusionViliteMainActivity) mActivity).showBottomBar(true);
                    else
                        ((FusionViliteMainActivity) mActivity).showBottomBar(false);
                }
                Toast.makeText(mActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * A null title becomes "" in the bundle, but the back-stack entry uses the raw title, so a
     * null title gives an unnamed entry.
     */
    public static void performGuideNavigation(FragmentActivity mActivity, String title, String menuItemCode, int position, String navFromPath) {
        Bundle bundle = new Bundle();
        Fragment fragment = new EPGFragment();
        bundle.putString(NavigationConstants.TITLE, title != null ? title : "");
        bundle.putString(NavigationConstants.MENU_ITEM_CODE, menuItemCode);
        bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
        bundle.putString(NavigationConstants.NAV_FROM_PATH, navFromPath == null ? "" : navFromPath);
        fragment.setArguments(bundle);
        mActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, fragment).addToBackStack(title).commitAllowingStateLoss();
    }

    /**
     * Opens a fetched page by its type string. Null page data returns unless the type is Error.
     * Content and List pages add a fragment over the content frame with a back-stack entry named
     * by the raw type. Details and Player pages hand off to the main activity. Signed-out users of
     * paid or favourites pages are sent to sign-in first.
     */
    public static void performPageNavigation(final FragmentActivity mActivity, Object pageData, String pageType, String targetPath, String title,
                                             String screenSource, String navFrom, String subSourceDetails) {
        Bundle bundle = new Bundle();
        if (pageData == null && !pageType.equalsIgnoreCase(PageType.Error.getValue())) {
            return;
        }
        String pageJson = "";
        try {
            // The page is serialized once up front. An OutOfMemoryError leaves pageJson as "", and
            // the fragment then receives empty page JSON.
            pageJson = new Gson().toJson(pageData);
        } catch (OutOfMemoryError e) {
        }
        Fragment fragment;
        // An unknown type string makes getType return null, which is treated as Error. For
        // example, "Content" picks the home fragment case and "foo" picks the error case.
        switch (PageType.getType(pageType) == null ? PageType.Error : PageType.getType(pageType)) {
            case Content: {
                fragment = new HomeFragment();
                bundle.putString(NavigationConstants.CONTENT_PAGE, pageJson);
                ContentPage contentPage = (ContentPage) pageData;
                if (contentPage.getPageData() != null && contentPage.getPageData().size() > 0
                        && contentPage.getPageData().get(0).getSection() != null) {
                    // A null or blank title falls back to the first section's name. The navigation
                    // path always uses that section name.
                    bundle.putString(NavigationConstants.TITLE, title == null || title.trim().length() <= 0
                            ? contentPage.getPageData().get(0).getSection().getSectionInfo().getName() : title);
                    bundle.putString(NavigationConstants.NAV_FROM_PATH, contentPage.getPageData().get(0).getSection().getSectionInfo().getName());
                }
                bundle.putString(NavigationConstants.MENU_ITEM_CODE, targetPath);
                bundle.putString(NavigationConstants.NAV_FROM, "banner");
                bundle.putString(NavigationConstants.SCREENSOURCE, screenSource);
                bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, 0);
                // The favourites page needs a signed-in user. The path is compared
                // case-insensitively with the configured favourites path, and a missing preference
                // manager counts as signed out.
                if (targetPath.equalsIgnoreCase(APIUtils.getUtilAppConfigurations(mActivity).getFavouritesTargetPath())
                        && (APIUtils.getUtilPreferenceManager(mActivity) != null ? APIUtils.getUtilPreferenceManager(mActivity).getLoggedUser() : null) == null) {
                    loadScreenActivityForResult(pageData, mActivity, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, targetPath, 36,
                            MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics());
                    // One second after sign-in is launched, the bottom bar is restored and any
                    // navigation fragment is removed, so the screen behind sign-in does not stay
                    // covered.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity instanceof FusionViliteMainActivity) {
                                ((FusionViliteMainActivity) mActivity).showBottomBar(true);
                            }
                            if (mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                                mActivity.getSupportFragmentManager().beginTransaction()
                                        .remove(mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment"))
                                        .commitAllowingStateLoss();
                            }
                        }
                    }, 1000L);
                    return;
                }
                break;
            }
            case Details: {
                // The current item is saved as the previous one before the details flow replaces
                // it.
                OTTApplication.prevItem = OTTApplication.item;
                ((FusionViliteMainActivity) mActivity).isViewAllBottomSheetDisplayed = false;
                Fragment currentFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
                // An existing details fragment in the content frame is removed. The back stack is
                // popped only while the state is not saved, because popBackStack throws after
                // onSaveInstanceState.
                if (currentFragment != null && currentFragment instanceof DetailsFragment
                        && currentFragment.getTag().equalsIgnoreCase("detailsfragment")) {
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .remove(mActivity.getSupportFragmentManager().findFragmentByTag("detailsfragment"))
                            .commitAllowingStateLoss();
                    if (!mActivity.getSupportFragmentManager().isStateSaved()) {
                        mActivity.getSupportFragmentManager().popBackStack();
                    }
                }
                boolean isContentPage = pageData instanceof ContentPage;
                PageInfo pageInfo;
                BaseFragment detailsFragment;
                // Channel pages open the catchup details screen. Every other page opens the
                // regular details screen, whose sub-source is the path with slashes turned into
                // dashes, for example "movies/abc" becoming "movies-abc".
                if (isContentPage && (pageInfo = ((ContentPage) pageData).getPageInfo()) != null && pageInfo.getAttributes() != null
                        && pageInfo.getAttributes().getContentType() != null
                        && pageInfo.getAttributes().getContentType().equalsIgnoreCase("channel")) {
                    detailsFragment = new CatchupDetailsFragment();
                } else {
                    DetailsFragment contentDetailsFragment = new DetailsFragment();
                    detailsFragment = contentDetailsFragment;
                    contentDetailsFragment.setSavedSubSourceDetails(targetPath.replace("/", "-"));
                    contentDetailsFragment.setSavedSourceDetails(MyRecoManager.getInstance().getCarouselTitle());
                }
                bundle.putString(NavigationConstants.TARGET_PAGE, targetPath);
                bundle.putString(NavigationConstants.SCREENSOURCE, screenSource);
                try {
                    // On API 24 and up, the page JSON is kept in the application's page tracker
                    // under a random UUID, and only that key goes in the bundle. Older versions,
                    // and any exception, put the full JSON in CONTENT_PAGE instead.
                    if (pageData != null && pageData instanceof ContentPage && Build.VERSION.SDK_INT >= 24) {
                        String contentPageJson = new Gson().toJson(pageData);
                        String pageKey = UUID.randomUUID().toString();
                        OTTApplication.getInstance().getPageDataTracker().put(pageKey, contentPageJson);
                        bundle.putString(NavigationConstants.CONTENT_PAGE_PATH_STRING, pageKey);
                    } else {
                        bundle.putString(NavigationConstants.CONTENT_PAGE, pageJson);
                    }
                } catch (Exception e) {
                    bundle.putString(NavigationConstants.CONTENT_PAGE, pageJson);
                }
                detailsFragment.setArguments(bundle);
                if (mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .remove(mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment"))
                            .commitAllowingStateLoss();
                }
                PageInfo networkPageInfo;
                String fragmentTag;
                // The fragment tag comes from the page's content type: "network" pages use
                // "networkDetails" and every other page uses "detailsfragment".
                if (isContentPage && (networkPageInfo = ((ContentPage) pageData).getPageInfo()) != null && networkPageInfo.getAttributes() != null
                        && networkPageInfo.getAttributes().getContentType() != null
                        && networkPageInfo.getAttributes().getContentType().equalsIgnoreCase("network")) {
                    fragmentTag = "networkDetails";
                } else {
                    fragmentTag = "detailsfragment";
                }
                // For regular details, a paid page without a logged-in user opens sign-in and
                // returns. Otherwise the main activity's goToDetail receives the page data. The
                // prepared details fragment is added to the content frame only for network pages.
                if (fragmentTag.equalsIgnoreCase("detailsfragment")) {
                    OttSDK instance = OttSDK.getInstance();
                    ContentPage contentPage = (ContentPage) pageData;
                    if (contentPage.getPageInfo() != null && contentPage.getPageInfo().getAttributes() != null
                            && contentPage.getPageInfo().getAttributes().getPayType() != null
                            && !contentPage.getPageInfo().getAttributes().getPayType().equalsIgnoreCase("F")
                            && (instance != null && instance.getPreferenceManager() != null ? instance.getPreferenceManager().getLoggedUser() : null) == null) {
                        loadScreenActivityForResult(pageData, mActivity, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, targetPath, 36,
                                MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity instanceof FusionViliteMainActivity) {
                                    ((FusionViliteMainActivity) mActivity).showBottomBar(true);
                                }
                                if (mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                                    mActivity.getSupportFragmentManager().beginTransaction()
                                            .remove(mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment"))
                                            .commitAllowingStateLoss();
                                }
                            }
                        }, 1000L);
                        return;
                    }
                    if (mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                        mActivity.getSupportFragmentManager().beginTransaction()
                                .remove(mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment"))
                                .commitAllowingStateLoss();
                    }
                    FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) mActivity;
                    mainActivity.setPlayerScreenSource(screenSource);
                    mainActivity.goToDetail(pageData);
                } else {
                    mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, detailsFragment, fragmentTag)
                            .addToBackStack(fragmentTag).commitAllowingStateLoss();
                }
                return;
            }
            // List pages open a grid. The page data must be a Parcelable ContentPage. The
            // analytics sub-source is taken from subSourceDetails, or the title when it is empty.
            case List: {
                GridFragment gridFragment = new GridFragment();
                fragment = gridFragment;
                bundle.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) pageData);
                bundle.putString(NavigationConstants.SCREENSOURCE, screenSource);
                if (!TextUtils.isEmpty(subSourceDetails)) {
                    gridFragment.setSavedSubSourceDetails(subSourceDetails);
                } else {
                    gridFragment.setSavedSubSourceDetails(title);
                }
                if (pageData != null) {
                    ContentPage contentPage = (ContentPage) pageData;
                    if (contentPage.getPageData() != null && contentPage.getPageData().size() > 0) {
                        // The first section's name becomes both the grid title and its navigation
                        // path, and it overrides any title passed in.
                        String name = contentPage.getPageData().get(0).getSection().getSectionInfo().getName();
                        bundle.putString(NavigationConstants.TITLE, name);
                        bundle.putString(NavigationConstants.NAV_FROM_PATH, name);
                    }
                }
                fragment.setArguments(bundle);
                break;
            }
            // Player pages use the same paid-content sign-in check as details, then hand the page
            // to the main activity's goToDetail instead of adding a fragment.
            case Player: {
                OttSDK instance = OttSDK.getInstance();
                ContentPage contentPage = (ContentPage) pageData;
                if (contentPage.getPageInfo() != null && contentPage.getPageInfo().getAttributes() != null
                        && contentPage.getPageInfo().getAttributes().getPayType() != null
                        && !contentPage.getPageInfo().getAttributes().getPayType().equalsIgnoreCase("F")
                        && (instance != null && instance.getPreferenceManager() != null ? instance.getPreferenceManager().getLoggedUser() : null) == null) {
                    loadScreenActivityForResult(pageData, mActivity, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, targetPath, 36,
                            MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity instanceof FusionViliteMainActivity) {
                                ((FusionViliteMainActivity) mActivity).showBottomBar(true);
                            }
                            if (mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                                mActivity.getSupportFragmentManager().beginTransaction()
                                        .remove(mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment"))
                                        .commitAllowingStateLoss();
                            }
                        }
                    }, 1000L);
                    return;
                }
                if (mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .remove(mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment"))
                            .commitAllowingStateLoss();
                }
                FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) mActivity;
                mainActivity.setPlayerScreenSource(screenSource);
                mainActivity.goToDetail(pageData);
                return;
            }
            case Error:
                // The error fragment receives whatever the bundle holds at this point, which is
                // empty for this case.
                fragment = new ErrorFragment();
                break;
            default:
                fragment = null;
                break;
        }
        // Reached only through the default case, so any page type without its own case still shows
        // an error page.
        if (fragment == null) {
            fragment = new ErrorFragment();
        }
        fragment.setArguments(bundle);
        if (mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .remove(mActivity.getSupportFragmentManager().findFragmentByTag("navigationfragment"))
                    .commitAllowingStateLoss();
        }
        // The back-stack entry is named by the raw type string, so callers can pop back to, for
        // example, "List".
        mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment).addToBackStack(pageType).commitAllowingStateLoss();
    }

    /**
     * A position of 0 or more opens that sub-section's tab. For example, position 2 uses the third
     * sub-section's name as the title and stores tab_position 2. A negative position uses the
     * header's own name. Any extra that is not a header is cast to String.
     */
    public static void performHeaderNavigation(FragmentActivity mActivity, PageType pageType, Object extra, int position) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        Fragment fragment = new GridFragment();
        Bundle bundle = new Bundle();
        if (extra instanceof HeaderItemWithControls) {
            HeaderItemWithControls itemWithControls = (HeaderItemWithControls) extra;
            bundle.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) extra);
            if (position >= 0) {
                bundle.putInt("tab_position", position);
                bundle.putString(NavigationConstants.TITLE, itemWithControls.getSubSectionInfo().get(position).getName());
            } else {
                bundle.putString(NavigationConstants.TITLE, itemWithControls.getName());
            }
            bundle.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsUtils.EVENT_VIEW_ALL  + itemWithControls.getName());

            if (mActivity instanceof FusionViliteMainActivity) {
                String ite = itemWithControls.getControls().getViewAllTargetPath();
                ((FusionViliteMainActivity) mActivity).currentItemtargerPath = ite;
            }
        } else {
            String title = (String) extra;
            bundle.putString(NavigationConstants.TITLE, title);
        }
        bundle.putString(NavigationConstants.PAGE_TYPE, AnalyticsUtils.EVENT_VIEW_ALL);
        fragment.setArguments(bundle);
        mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment).addToBackStack(pageType.getValue()).commitAllowingStateLoss();
    }

    /**
     * The caller is finished unless navFrom equals "settings", ignoring case, so only settings
     * stays underneath. navFrom must be non-null.
     */
    public static void loadScreenActivityForStart(Activity activity, ScreenType screenType, String navFrom) {
        Intent intent = new Intent(activity, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFrom);
        activity.startActivity(intent);
        if (!navFrom.equalsIgnoreCase("settings")) {
            activity.finish();
        }
    }

    /**
     * The content analytics extras are added first. The source and source-detail extras that
     * follow then overwrite the values prepareContentAssociatedParams copied from MyRecoManager
     * with the caller's arguments.
     */
    private static void loadScreenActivityForResult(Object cardObject, FragmentActivity mActivity, ScreenType screenType, String navFrom, String pagePath, int requestCode, String contentSource, String contentSourceDetails) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        trackEvent(screenType, navFrom);
        Intent intent = prepareContentAssociatedParams(cardObject, new Intent(mActivity, LoadScreenActivity.class));
        intent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFrom);
        intent.putExtra(NavigationConstants.CA_CONTENT_SOURCE, contentSource);
        intent.putExtra(NavigationConstants.CA_CONTENT_SOURCE_DETAILS, contentSourceDetails);
        intent.putExtra(NavigationConstants.PAGEPATH, pagePath == null ? "" : pagePath);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the private variant but without the content analytics extras. A null page path
     * becomes "".
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, ScreenType screenType, String navFrom, String pagePath, int requestCode, String contentSource, String contentSourceDetails) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        trackEvent(screenType, navFrom);
        Intent intent = new Intent(mActivity, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFrom);
        intent.putExtra(NavigationConstants.CA_CONTENT_SOURCE, contentSource);
        intent.putExtra(NavigationConstants.CA_CONTENT_SOURCE_DETAILS, contentSourceDetails);
        intent.putExtra(NavigationConstants.PAGEPATH, pagePath == null ? "" : pagePath);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Payment variant that passes the payment type and gateway string instead of a page path.
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, ScreenType screenType, String navFrom, int requestCode, String paymentType, String purchaseGateways) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        trackEvent(screenType, navFrom);
        Intent intent = new Intent(mActivity, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFrom);
        intent.putExtra(NavigationConstants.PAYMENT_TYPE, paymentType);
        intent.putExtra(NavigationConstants.PURCHASE_GATEWAY, purchaseGateways);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes a null web title, so the five-argument overload leaves the TITLE extra out.
     */
    public static void onBoardWebViewNavigationForResult(String screenName, FragmentActivity mActivity, String title, String url) {
        onBoardWebViewNavigationForResult(screenName, mActivity, title, url, null);
    }

    /**
     * The result returns with request code 101. navFrom is added as "navigatedFrom" only when it
     * is non-null.
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mActivity, String title, String url, String navFrom) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (url != null)
            intent.putExtra(NavigationConstants.WEB_URL, url);
        if (navFrom != null)
            intent.putExtra("navigatedFrom", navFrom);
        mActivity.startActivityForResult(intent, 101);
    }

    /**
     * Main card and guide-program click router. Only Card and EPG program objects are handled, and
     * any other object returns after the broadcasts. Branches are tried in order: plan paths,
     * sign-in, a template dialog, a deep link, a web-link callback, an absolute URL, a player
     * marker, and finally a navigation fragment. The activity must be the main activity.
     */
    public static void performItemClickNavigation(Fragment fragment, FragmentActivity mActivity, Object cardObject, String screenSource, String tracking) {
        OTTApplication.item = cardObject;
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);


        if (cardObject instanceof Card || cardObject instanceof EPGProgramsData.Program) {
            Card card = null;
            EPGProgramsData.Program program = null;
            User user = null;
            if (cardObject instanceof Card)
                card = (Card) cardObject;
            else
                program = (EPGProgramsData.Program) cardObject;
            // The tracking id is stored before routing, so the recommendation events sent from the
            // opened screen carry it.
            MyRecoManager.getInstance().setTRACKING_ID(tracking);
            String path = "";
            String itemName = "";

            // The target must be non-null, and its path non-null, because contains and equals are
            // called on it below.
            if (card != null)
                path = card.getTarget().getPath();
            else
                path = program.getTarget().getPath();

            if (card != null && card.getDisplay() != null ) {
                itemName = card.getDisplay().getTitle();
            }
            else {
                if (program != null && program.getDisplay() != null )
                    itemName = program.getDisplay().getTitle();
            }

            String template = "";

            if (card != null)
                template = card.getTemplate();
            else
                template = program.getTemplate();

            MyRecoManager.getInstance().setTargetPath(path);

            // For example, "plans/list/basic" and "subscribe" open the plans web view, but
            // "package/x" does not, because "package" must equal the whole path here.
            if (path.contains("plans/list") || path.equalsIgnoreCase("package") || path.equalsIgnoreCase("subscribe") || path.equalsIgnoreCase("plans")) {
                ((FusionViliteMainActivity) mActivity).selectHomeOnPopFromWebView = true;
                if (((FusionViliteMainActivity) mActivity).isBottomBarVisible()) {
                    ((FusionViliteMainActivity) mActivity).enableToolBarLogo(true);
                }
                ((FusionViliteMainActivity) mActivity).launchWebviewPlansPage(null, path, screenSource);
            } else if (path.equalsIgnoreCase("signin")) {
                ((FusionViliteMainActivity) mActivity).launchSigninPage(false, -1);
            } else {
                // Only cards resolve a content type. Programs always get null, so they are never
                // treated as live.
                String contentType = card != null ? ContentTypeResolver.resolve(card) : null;

               boolean isLive = contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));

                Target target = card != null ? card.getTarget() : null;
                int i = 0;

                // Any non-empty template opens a bottom sheet instead of navigating. The switch is
                // case-sensitive, and unknown templates use the generic bottom-rendering dialog.
                if (template != null && !template.equalsIgnoreCase("")) {
                    DialogType dialogType;
                    switch (template) {
                        case "lsdk_cocp_overlay":
                            dialogType = DialogType.USER_COCP_SHEET_DIALOG;
                            break;
                        case "lsdk_suspended_overlay":
                            dialogType = DialogType.USER_SUSPENDED_SHEET_DIALOG;
                            break;
                        case "lsdk_upgrade_overlay":
                            dialogType = DialogType.NO_PRO_USER_SHEET_DIALOG;
                            break;
                        case "lsdk_pro":
                            dialogType = DialogType.PRO_USER_POPUP_DIALOG;
                            // When Utils.isVimtvAppInstalledOrNot reports the package installed,
                            // the template gains "_installed". If the configuration also sets
                            // getShowvimtvappinstalledpopup to "false" and the base URL is
                            // non-empty, the sheet is skipped and the app opens directly.
                            if(Utils.isVimtvAppInstalledOrNot(mActivity,"com.vodafone.vodafoneplay")){
                                template = template+ "_installed";
                                String showvimtvappinstalledpopup = OttSDK.getInstance()
                                        .getApplicationManager().getAppConfigurations().getShowvimtvappinstalledpopup();
                                if(!TextUtils.isEmpty(showvimtvappinstalledpopup) && showvimtvappinstalledpopup.equalsIgnoreCase("false")){
                                    String vimtvdeeplinkbaseurl = OttSDK.getInstance()
                                            .getApplicationManager().getAppConfigurations().getVimtvdeeplinkbaseurl();
                                    if (!TextUtils.isEmpty(vimtvdeeplinkbaseurl)) {
                                        eventCTAppInAppClick(mActivity,cardObject,path,contentType,null);
                                        OTTApplication.isDrawerOpen = false;
                                        // The path is appended with no separator, so a base ending
                                        // in "/" plus "movie/123" becomes that base followed by
                                        // "movie/123".
                                        String vimtvdeeplinkbaseurlFinal = vimtvdeeplinkbaseurl+path;
                                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(vimtvdeeplinkbaseurlFinal)));
                                        return;
                                    }
                                }
                            }
                            break;
                        case "deeplink_info":
                            dialogType = DialogType.DEEPLINK_INFO;
                            break;
                        default:
                            dialogType = DialogType.DIALOG_BOTTOM_RENDERING;
                            break;
                    }
                    ((FusionViliteMainActivity)mActivity).isViewAllBottomSheetDisplayed = ((FusionViliteMainActivity)mActivity).isViewAllFrameVisible();

                    // These keys carry the template code, card path and title into the sheet. The
                    // navigation fragment value is fixed.
                    HashMap map = new HashMap();
                    map.put("dialog_template_code", template);
                    map.put("dialog_key_target_path", path);
                    map.put("navigation_fragment", "navigation_tv_guide");
                    map.put("dialog_key_message_title", itemName);

                    String dialogSource = screenSource;
                    // Sheets opened from recommendations or details pages report "Carousel" as
                    // their source. screenSource must be non-null here.
                    if(screenSource.equalsIgnoreCase("recommendations_page")||screenSource.equalsIgnoreCase("details_page")){
                        dialogSource = "Carousel";
                    }

                    String finalTargetPath = path;
                    String finalItemName = itemName;

                    showDialog(dialogSource, mActivity, dialogType, map, cardObject, new BottomButtonsActionListener() {
                        @Override
                        public void onButtonClicked(AppCompatButton v, Object extra, ButtonType buttonType) {
                            // A non-empty String tag on the pressed button overrides the card
                            // path. A non-String tag throws ClassCastException, which is caught,
                            // and the card path is kept.
                            String targetPathForCard = finalTargetPath;
                            try {
                                String targetPath = (String)v.getTag();
                                if(targetPath != null && !targetPath.equalsIgnoreCase("")){
                                    targetPathForCard = targetPath;
                                }
                            } catch (Exception e) {
                                targetPathForCard = finalTargetPath;
                            }
                            // A button with no extra that is not one of the four listed actions
                            // plays content. Player data is cleared, then button type and source
                            // are set before goToDetail reads them.
                            if (extra == null && !buttonType.equals(ButtonType.DELETE_RECORD) && !buttonType.equals(ButtonType.UPGRADE) && !buttonType.equals(ButtonType.SUBSCRIBE) && !buttonType.equals(ButtonType.DELETE_RECORD_FROM_VIEWALL)) {

                                ((FusionViliteMainActivity) mActivity).clearPlayerData();
                                ((FusionViliteMainActivity) mActivity).setButtonType(buttonType);
                                ((FusionViliteMainActivity) mActivity).setPlayerScreenSource(screenSource);
                                ((FusionViliteMainActivity) mActivity).goToDetail(targetPathForCard);

                            } else {
                                // Cancels all pending media requests, then fetches the card's own
                                // page, not the button tag path, and opens it by its returned page
                                // type.
                                if (buttonType.equals(ButtonType.BROWSE_EPISODES)) {
                                    OttSDK.getInstance().getMediaManager()
                                            .cancelAll();
                                    OttSDK.getInstance().getMediaManager().getPageContent(finalTargetPath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                                        @Override
                                        public void onSuccess(ContentPage data) {
                                            if(mActivity ==null) return;
                                            performPageNavigation(mActivity, data, data.getPageInfo().getPageType(),finalTargetPath, finalItemName, "", "", "");
                                        }

                                        @Override
                                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                                            logKibanaError("NavigationUtils", "API", "/service/api/v1/page/content", "NA", "contentid", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error,mActivity,0,"")), error.getMessage());

                                        }
                                    });
                                } else if (buttonType.equals(ButtonType.DELETE_RECORD)) {
                                    // Deleting a recording refreshes the pager unless the user
                                    // came from search. navigationFrom must be non-null.
                                    if (mActivity != null && mActivity instanceof FusionViliteMainActivity) {
                                        if(!((FusionViliteMainActivity) mActivity).navigationFrom.equalsIgnoreCase("search"))
                                            ((FusionViliteMainActivity) mActivity).refreshPager();
                                    }
                                } else if (buttonType.equals(ButtonType.UPGRADE)) {
                                    ((FusionViliteMainActivity) mActivity).getActivePackage(NavigationConstants.PAYMENT_UPGRADE_PLAN, NavigationConstants.NAV_FROM_HOME, 29);
                                }else if (buttonType.equals(ButtonType.SUBSCRIBE)) {
                                    ((FusionViliteMainActivity) mActivity).selectHomeOnPopFromWebView = true;

                                    ((FusionViliteMainActivity) mActivity).launchWebviewPlansPage(null, null, screenSource);
                                }else if (buttonType.equals(ButtonType.WATCH_EPISODE)) {

                                    ((FusionViliteMainActivity) mActivity).clearPlayerData();
                                    ((FusionViliteMainActivity) mActivity).setButtonType(buttonType);
                                    ((FusionViliteMainActivity) mActivity).setPlayerScreenSource(screenSource);
                                    ((FusionViliteMainActivity) mActivity).goToDetail(targetPathForCard);

                                }else if (buttonType.equals(ButtonType.DELETE_RECORD_FROM_VIEWALL)){
                                    ((FusionViliteMainActivity) mActivity).refreshViewAllData();
                                }else if (buttonType.equals(ButtonType.SIGNIN)){
                                    ((FusionViliteMainActivity) mActivity).launchSigninPage(false, -1);

                                }
                            }
                        }


                        @Override
                        public void onDismiss() {
                            try {
                                // requireNonNull throws when the activity is null. The catch
                                // absorbs that, so nothing below runs.
                                Objects.requireNonNull(mActivity).isFinishing();
                                if (screenSource != null && screenSource.equalsIgnoreCase("Search_Page")) {
                                    if (mActivity != null && !mActivity.isFinishing() && mActivity instanceof FusionViliteMainActivity) {
                                        ((FusionViliteMainActivity) mActivity).resetNowPlayingPath();
                                    }

                                }

                                if(screenSource != null && screenSource.equalsIgnoreCase("Favourites_Page")){
                                    if (mActivity != null && !mActivity.isFinishing() && mActivity instanceof FusionViliteMainActivity) {
                                        ((FusionViliteMainActivity) mActivity).refreshFavourites();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                    // After the sheet is shown, the toolbar logo is enabled again while the bottom
                    // bar is visible.
                    if (mActivity != null && mActivity instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) mActivity).isBottomBarVisible()) {
                        ((FusionViliteMainActivity) mActivity).enableToolBarLogo(true);
                    }
                } else if (target != null && target.getPageAttributes() != null && !TextUtils.isEmpty(target.getPageAttributes().getIsDeeplinking()) && target.getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true") && !(target.getPageType().equalsIgnoreCase(PageType.Details.toString()) && isLive)) {
                    ((FusionViliteMainActivity)mActivity).context = mActivity;
                    ((FusionViliteMainActivity) mActivity).item = card;
                    // A card flagged for deep linking is resolved externally, except a live card
                    // whose target page type is Details. The card and activity are stored on the
                    // main activity first for later use.
                    fetchDeepLinkInfo(card, mActivity, card.getTarget().getPath());
                } else if (OTTApplication.getWebLinkCallback() != null && target != null && target.getAttributes() != null && target.getAttributes().getViRedirection() != null && !TextUtils.isEmpty(target.getAttributes().getViRedirection().getValue()) && target.getAttributes().getViRedirection().getValue().equalsIgnoreCase("true")) {
                    // When a web-link callback is registered and the target's redirection value is
                    // "true", the path goes to the callback and the main activity finishes.
                    OTTApplication.getWebLinkCallback().callWebLink(path);
                    ((FusionViliteMainActivity) mActivity).finish();
                } else if (path.startsWith("http://") || path.startsWith("https://")) {
                    // Absolute URLs open in the external browser when isExternalWeb is "true". Any
                    // other URL opens in the in-app web view with the fixed title "Games".
                    if (target != null && target.getAttributes() != null
                            && target.getAttributes().getIsExternalWeb() != null
                            && !TextUtils.isEmpty(target.getAttributes().getIsExternalWeb().getValue())
                            && target.getAttributes().getIsExternalWeb().getValue().equalsIgnoreCase("true")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                        ((FusionViliteMainActivity) mActivity).startActivity(intent);
                    } else {
                        if (((FusionViliteMainActivity) mActivity).isBottomBarVisible()) {
                            ((FusionViliteMainActivity) mActivity).enableToolBarLogo(true);
                        }
                        webViewNavigationWithAbsoluteUrl(mActivity, path, "Games");
                    }
                } else {
                    // Checks each card marker in order, and the first special "targetPlayerPage"
                    // marker opens the player. If no marker matches, control falls through to the
                    // navigation fragment below.
                    if (card != null && card.getDisplay() != null && card.getDisplay().getMarkers() != null) {
                        int count = MarkerCounter.count(card);
                        while (i < count) {
                            if (MarkerAccessor.getMarker(card, i).getMarkerType().equalsIgnoreCase("special") && MarkerAccessor.getMarker(card, i).getValue().equalsIgnoreCase("targetPlayerPage")) {
                                OttSDK instance = OttSDK.getInstance();
                                // Only paid cards, whose pay type is present and not "F", need a
                                // logged-in user before the player opens. Free cards go straight
                                // to goToDetail.
                                if (card.getTarget()!=null && card.getTarget().getPageAttributes()!=null && card.getTarget().getPageAttributes().getPayType()!=null
                                        && !card.getTarget().getPageAttributes().getPayType().equalsIgnoreCase("F")){
                                    if(instance!=null && instance.getPreferenceManager()!=null)
                                        user = instance.getPreferenceManager().getLoggedUser();
                                    if (user == null) {
                                        loadScreenActivityForResult(card, mActivity, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, path, 36,
                                                MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics());
                                        return;
                                    }

                                }
                                ((FusionViliteMainActivity) mActivity).setPlayerScreenSource(screenSource);
                                ((FusionViliteMainActivity) mActivity).goToDetail(cardObject);
                                return;
                            }
                            i++;
                        }
                    }  else if (program!=null && program.getDisplay() != null && program.getDisplay().getMarkers() != null && program.getDisplay().getMarkers().getSpecial() !=null && program.getDisplay().getMarkers().getSpecial().getValue().equalsIgnoreCase("targetPlayerPage")) {
                        OttSDK instance = OttSDK.getInstance();
                        if(instance!=null && instance.getPreferenceManager()!=null)
                            user = instance.getPreferenceManager().getLoggedUser();
                        if (user == null) {
                            loadScreenActivityForResult(program, mActivity, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, path, 36,
                                    MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics());
                            return;
                        }

                        ((FusionViliteMainActivity) mActivity).setPlayerScreenSource(screenSource);
                        ((FusionViliteMainActivity) mActivity).goToDetail(cardObject);
                        return;
                    }
                    ((FusionViliteMainActivity) mActivity).hideViewAllFrameContainer();
                    // The fallback opens a navigation fragment. A null item name becomes an empty
                    // title.
                    Bundle bundle = new Bundle();
                    Fragment navigationFragment = new NavigationFragment();
                    bundle.putString(NavigationConstants.MENU_ITEM_CODE, path);
                    if (itemName != null)
                        bundle.putString(NavigationConstants.TITLE, itemName);
                    else
                        bundle.putString(NavigationConstants.TITLE, "");
                    // Paths with a slash give analytics sub-source details. For example,
                    // "shows/abc/ep1" becomes "shows-abc-ep1", with the carousel title as the
                    // source details.
                    if (!TextUtils.isEmpty(path) && path.contains("/")) {
                        String subSourceDetails = path.replace("/", "-");
                        bundle.putString(NavigationConstants.SCREEN_SUB_SOURCE_DETAILS, subSourceDetails);
                        bundle.putString(NavigationConstants.SCREEN_SOURCE_DETAILS, MyRecoManager.getInstance().getCarouselTitle());

                    }
                    if (screenSource != null)
                        bundle.putString(NavigationConstants.SCREENSOURCE, screenSource);
                    navigationFragment.setArguments(bundle);
                    if (mActivity instanceof FusionViliteMainActivity) {
                        ((FusionViliteMainActivity) mActivity).currentItemtargerPath = path;
                    }
                    // Added without a back-stack entry under "navigationfragment", the tag that
                    // the page and error helpers look up to remove it.
                    mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, navigationFragment, "navigationfragment").commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Fires a registration, sign-in or subscribe event only for the listed screen types opened
     * from the player or payment flows. Every other pair sends nothing. A NullPointerException
     * from a null screen type or navFrom is swallowed.
     */
    private static void trackEvent(ScreenType screenType, String navFrom) {
        try {
            switch (screenType) {
                case SIGNUP:
                    if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_REGISTER);
                    } else if(navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)){
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_REGISTER);
                    }
                    break;
                case SIGNIN:
                    if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_SIGNIN);
                    }else if(navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)){
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                    }
                    break;
                case PACKAGES_MAIN:
                case PAYMENTS_MAIN:
                    if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_SUBSCRIBE);
                    }
                    break;
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Copies every content analytics field currently in MyRecoManager into the intent and marks it
     * as content-associated. The card argument is not read, so the extras reflect whatever the
     * singleton last stored. The same intent is returned.
     */
    private static Intent prepareContentAssociatedParams(Object cardObject, Intent intent) {
        String moviesSource = MyRecoManager.getInstance().getSourceForAnalytics();
        String moviesSourceDetails = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
        String subSourceDetails = MyRecoManager.getInstance().getSubSourceDetailsForAnalytics();
        String gener = MyRecoManager.getInstance().getContentGenre();
        String lang = MyRecoManager.getInstance().getContentLanguage();
        String parterName = MyRecoManager.getInstance().getContentPartnerName();
        String type = MyRecoManager.getInstance().getContentType();
        String model = MyRecoManager.getInstance().getContentModel();
        String tag = MyRecoManager.getInstance().getContentTag();
        String id = MyRecoManager.getInstance().getContentId();
        String name = MyRecoManager.getInstance().getContentTitle();

        intent.putExtra(NavigationConstants.CONTENT_ASSOCIATED, true);
        intent.putExtra(NavigationConstants.CA_CONTENT_NAME, name);
        intent.putExtra(NavigationConstants.CA_CONTENT_TYPE, type);
        intent.putExtra(NavigationConstants.CA_CONTENT_MODEL, model);
        intent.putExtra(NavigationConstants.CA_CONTENT_TAG, tag);
        intent.putExtra(NavigationConstants.CA_CONTENT_GENRE, gener);
        intent.putExtra(NavigationConstants.CA_CONTENT_LANGUAGE, lang);
        intent.putExtra(NavigationConstants.CA_CONTENT_ID, id);
        intent.putExtra(NavigationConstants.CA_CONTENT_PARTNER, parterName);
        intent.putExtra(NavigationConstants.CA_CONTENT_SOURCE, moviesSource);
        intent.putExtra(NavigationConstants.CA_CONTENT_SOURCE_DETAILS, moviesSourceDetails);
        intent.putExtra(NavigationConstants.CA_CONTENT_SUB_SOURCE_DETAILS, subSourceDetails);
        return intent;
    }


    /**
     * Works only with the main activity and does nothing for any other context. It asks the
     * activity to select home when returning from the web view, enables the logo while the bottom
     * bar shows, and opens the plans page for the path.
     */
    private static void launchPaymentsFragment(Context context, String targetPath, Object cardObject, String screenSource) {
        if (context != null) {
            if (context instanceof FusionViliteMainActivity) {
                ((FusionViliteMainActivity) context).selectHomeOnPopFromWebView = true;
                if (((FusionViliteMainActivity) context).isBottomBarVisible()) {
                    ((FusionViliteMainActivity) context).enableToolBarLogo(true);
                }
                ((FusionViliteMainActivity) context).launchWebviewPlansPage(null, targetPath, screenSource);
            }
        }
    }

    /**
     * Screen names from the details and subscribe flows set isFromDetailsPage, and the partner
     * page source sets isFromPartnersPage, both matched case-insensitively. Any other name sets
     * neither. The result returns with request code 101.
     */
    public static void onBoardWebViewNavigationForResult(String screenName, FragmentActivity mActivity, String title, String url, String webTitle) {
        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (!TextUtils.isEmpty(screenName) && (screenName.equalsIgnoreCase("subscription overlay") || screenName.equalsIgnoreCase("content watch now") || screenName.equalsIgnoreCase("content subscribe") || screenName.equalsIgnoreCase("content upgrade") || screenName.equalsIgnoreCase("player nudge"))) {
            intent.putExtra("isFromDetailsPage", true);
        } else if (!TextUtils.isEmpty(screenName) && screenName.equalsIgnoreCase(Constants.SOURCE_PARTNER_PAGE)) {
            intent.putExtra("isFromPartnersPage", true);
        }
        if (url != null)
            intent.putExtra(NavigationConstants.WEB_URL, url);

        if (webTitle != null)
            intent.putExtra(NavigationConstants.TITLE, webTitle);

        if (screenName != null)
            intent.putExtra(NavigationConstants.SUBCRIPTION_PAGE_SOURCE, screenName);

        mActivity.startActivityForResult(intent, 101);
    }


    /**
     * Payment result variant that adds order and pack ids. It sends no pause or stop-scroll
     * broadcasts before launching.
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, ScreenType screenType, String navFrom, int requestCode, String paymentType, String purchaseGateways, String orderId, int pack_id) {
        trackEvent(screenType, navFrom);
        Intent intent = new Intent(mActivity, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFrom);
        intent.putExtra(NavigationConstants.PAYMENT_TYPE, paymentType);
        intent.putExtra(NavigationConstants.PURCHASE_GATEWAY, purchaseGateways);
        intent.putExtra(NavigationConstants.ORDER_ID, orderId);
        intent.putExtra(NavigationConstants.PACK_ID, pack_id);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The cases depend on ScreenType's declaration order, so reordering or inserting enum
     * constants silently changes which screen opens. Ordinals with no case do nothing. A null type
     * returns after the broadcasts.
     */
    public static void onBoardNavigation(FragmentActivity mActivity, ScreenType screenType, Bundle bundle) {

        sendAutoPlayPauseBroadCast(mActivity);
        sendStopAutoScrollBroadCast(mActivity);
        if (screenType == null)
            return;

        Fragment fragment;
        // cases are ScreenType ordinals
        switch (screenType.ordinal()) {
            // Same sign-up transaction as the other overload, but this one passes the bundle
            // through when it is non-null.
            case 1:
                fragment = new SignupFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signup").addToBackStack("sign_up").commitAllowingStateLoss();
                break;
            case 0:
                fragment = new SignInFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);

                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signin").addToBackStack("sign_in").commitAllowingStateLoss();
                break;
            // Two ordinals share the payment main screen, and the bundle is kept when present.
            case 48:
            case 62:
                fragment = new PaymentMainFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "paymentsmainfragment").addToBackStack("paymentsmainfragment").commitAllowingStateLoss();
                break;
            case 3:
                fragment = new UserProfileFragment();
                if (bundle !=null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "userprofile").addToBackStack("userprofile").commitAllowingStateLoss();
                break;
            case 19:
                fragment = new LanguageFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "languages").addToBackStack("languages").commitAllowingStateLoss();
                break;
            // The profiles screen is built with its constructor here, not its factory, and takes
            // the caller's bundle.
            case 95:
                fragment = new ProfilesFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "userprofiles").addToBackStack("userprofiles").commitAllowingStateLoss();
                break;
            case 97:
                fragment = new CreateProfilesFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "createuserprofiles").addToBackStack("createuserprofiles").commitAllowingStateLoss();
                break;
            // The forgot-pin screen uses tag "forgotpin" but the back-stack entry
            // "createuserprofiles", so popping that name also removes it.
            case 98:
                fragment = new ForgotPinFragment();
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "forgotpin").addToBackStack("createuserprofiles").commitAllowingStateLoss();
                break;
            // The full-screen image is added over the layout frame, so the screen beneath stays
            // attached.
            case 35:
                fragment = new FullScreenImageFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fragment, "FullScreenImageFragment").addToBackStack("FullScreenImageFragment").commitAllowingStateLoss();
                break;
            case 52:
                fragment = new PaymentNewGatewaysFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "paymentnewgatewaysfragment").addToBackStack("paymentnewgatewaysfragment").commitAllowingStateLoss();
                break;
            // Records the bundle's menu code as the current item, or "favorites" when it is
            // missing, then adds the navigation fragment without a back-stack entry.
            case 27:
                fragment = new NavigationFragment();
                if (bundle != null)
                    fragment.setArguments(bundle);
                if (mActivity instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity) mActivity).currentItemtargerPath = bundle != null && bundle.containsKey(NavigationConstants.MENU_ITEM_CODE) ? bundle.getString(NavigationConstants.MENU_ITEM_CODE) : "favorites";
                mActivity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment, "navigationfragment").commitAllowingStateLoss();
                break;
            // An earlier purchased-items grid is removed first, so the replace below does not
            // stack a second copy. The bottom bar is hidden while the list shows.
            case 28:
                if (mActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment
                        && mActivity.getSupportFragmentManager().findFragmentByTag("purchasedItem") != null) {
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .remove(mActivity.getSupportFragmentManager().findFragmentByTag("purchasedItem"))
                            .commitAllowingStateLoss();
                }

                if (mActivity instanceof FusionViliteMainActivity) {
                    ((FusionViliteMainActivity) mActivity).showBottomBar(false);
                }

                Fragment viewAlLFragment = new GridFragment();

                if (bundle != null) {
                    viewAlLFragment.setArguments(bundle);
                }
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, viewAlLFragment, "purchasedItem").addToBackStack("purchasedItem").commitAllowingStateLoss();
                break;
            // Same pattern for the offline download list under tag "offlindownload", with the
            // bottom bar hidden.
            case 85:
                FragmentManager fm = mActivity.getSupportFragmentManager();
                if (fm.findFragmentById(R.id.contentframe) instanceof GridFragment
                        && fm.findFragmentByTag("offlindownload") != null) {
                    fm.beginTransaction()
                            .remove(fm.findFragmentByTag("offlindownload"))
                            .commitAllowingStateLoss();
                }

                if (mActivity instanceof FusionViliteMainActivity) {
                    ((FusionViliteMainActivity) mActivity).showBottomBar(false);
                }

                Fragment downloadFragment = new OfflineDownloadListFragment();

                if (bundle != null) {
                    downloadFragment.setArguments(bundle);
                }
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, downloadFragment, "offlindownload").addToBackStack("offlindownload").commitAllowingStateLoss();
                break;
            // Hides the bottom bar and logo, then replaces the content frame with video quality
            // settings under a named back-stack entry.
            case 86:
                if (mActivity != null && mActivity instanceof FusionViliteMainActivity) {
                    ((FusionViliteMainActivity) mActivity).showBottomBar(false);
                    ((FusionViliteMainActivity) mActivity).enableToolBarLogo(false);
                }
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, new VideoQualityFragment(), "VideoQuality").addToBackStack("VideoQuality").commitAllowingStateLoss();
                break;
            // Opens the content filter after removing any earlier copy. On first open, every known
            // partner code is saved as the subscribed-partner default.
            case 20:
                if (mActivity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment
                        && mActivity.getSupportFragmentManager().findFragmentByTag("contentfilter") != null) {
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .remove(mActivity.getSupportFragmentManager().findFragmentByTag("contentfilter"))
                            .commitAllowingStateLoss();
                }
                if (mActivity instanceof FusionViliteMainActivity) {
                    ((FusionViliteMainActivity) mActivity).showBottomBar(false);
                }
                Preferences preferences = Preferences.instance(mActivity);
                OttSDK ottSDK = OttSDK.getInstance();
                // The preference defaults to true, so this runs until a non-empty network list is
                // seen. Codes A and B build ",A,B", and the leading comma is cut to give "A,B". An
                // empty or missing list saves "" and leaves the flag true, so the next open tries
                // again.
                if(preferences.getBooleanPreferenceDefaultTrue("IS_FIRST_TIME_APP_OPEN")){
                    if(ottSDK!=null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getNetworkList()!=null && ottSDK.getApplicationManager().getNetworkList().size()>0){
                        preferences.setBooleanPreference("IS_FIRST_TIME_APP_OPEN",Boolean.FALSE);
                        StringBuilder builderPartners = new StringBuilder();
                        for(int i=0; i<ottSDK.getApplicationManager().getNetworkList().size();i++){
                            builderPartners.append(",");
                            builderPartners.append(ottSDK.getApplicationManager().getNetworkList().get(i).getCode());
                        }
                        String contentPartners;
                        if(builderPartners.toString().startsWith(","))
                            contentPartners = builderPartners.substring(1,builderPartners.length());
                        else
                            contentPartners = "";
                        if(builderPartners.toString().endsWith(","))
                            contentPartners = builderPartners.substring(0,builderPartners.length()-1);
                        if(contentPartners!=null && !contentPartners.equalsIgnoreCase("") && contentPartners.length()>0){
                            preferences.setStringPreference("SUBSCRIBED_CONTENT_PARTNERS",contentPartners);
                        }
                    }else{
                        preferences.setStringPreference("SUBSCRIBED_CONTENT_PARTNERS","");
                    }
                }
                Fragment contentFilterFragment = new NewContentFilterFragment();
                if(bundle != null)
                    contentFilterFragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, contentFilterFragment, "contentfilter").addToBackStack("contentfilter").commitAllowingStateLoss();

                break;
            // This ordinal starts the main activity's scan flow and adds no fragment.
            case 21:
                if (mActivity != null && mActivity instanceof FusionViliteMainActivity) {
                   ((FusionViliteMainActivity) mActivity).registerForScanResult();
                }
                break;
        }
    }

    /**
     * Payment result variant carrying the full purchase context. The checkout list must be an
     * ArrayList of Parcelables for the cast, and a null tab source becomes "".
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, ScreenType screenType, String navFrom, String navFromTab, int requestCode, String purchased_IDS, String purchased_PACKAGES, long purchased_FreeTrialExpiryDate, List storeCheckoutResponse, Double purchaseValue, String purchaseExpiry, String currency, String paymentType, String packType) {
        trackEvent(screenType, navFrom);
        Intent loginIntent = new Intent(mActivity, LoadScreenActivity.class);
        loginIntent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
        loginIntent.putExtra(NavigationConstants.NAV_FROM, navFrom);
        loginIntent.putExtra(NavigationConstants.PAGEPATH, navFromTab == null ? "" : navFromTab);
        loginIntent.putExtra(NavigationConstants.PURCHASE_IDS, purchased_IDS);
        loginIntent.putExtra(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY, purchased_FreeTrialExpiryDate);
        loginIntent.putExtra(NavigationConstants.PURCHASED_PACKAGES, purchased_PACKAGES);
        loginIntent.putExtra(NavigationConstants.PURCHASE_VALUE, purchaseValue);
        loginIntent.putExtra(NavigationConstants.PURCHASE_DURATION, purchaseExpiry);
        loginIntent.putExtra(NavigationConstants.CURRENCY, currency);
        loginIntent.putExtra(NavigationConstants.PAYMENT_TYPE, paymentType);
        loginIntent.putExtra(NavigationConstants.PURCHASE_PACK_TYPE, packType);
        loginIntent.putParcelableArrayListExtra(NavigationConstants.PURCHASE_GATEWAY, (ArrayList<? extends Parcelable>) storeCheckoutResponse);
        mActivity.startActivityForResult(loginIntent, requestCode);
    }

    /**
     * Passes the purchase item as one "purchaseItem" extra, so it must survive intent
     * serialization.
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, ScreenType screenType, String navFrom, String navFromTab, int requestCode, PaymentsFragment.PurchaseItem purchaseItem) {
        trackEvent(screenType, navFrom);
        Intent intent = new Intent(mActivity, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFrom);
        intent.putExtra(NavigationConstants.PAGEPATH, navFromTab == null ? "" : navFromTab);
        intent.putExtra("purchaseItem",purchaseItem);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The trial flag is sent under the FROM_DETAILS key, together with the transactional-pack
     * flag.
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, ScreenType screenType, String navFrom, String navFromTab, int requestCode, boolean isTrialUsed, boolean isTransactionalPack) {
        trackEvent(screenType, navFrom);
        Intent intent = new Intent(mActivity, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFrom);
        intent.putExtra(NavigationConstants.FROM_DETAILS,isTrialUsed);
        intent.putExtra(NavigationConstants.TRANSACTIONALPACK,isTransactionalPack);
        intent.putExtra(NavigationConstants.PAGEPATH, navFromTab == null ? "" : navFromTab);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null activity skips the launch, but trackEvent has already run, so the analytics event is
     * still recorded.
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, ScreenType screenType, String navFrom, String navFromTab, int requestCode, boolean isTrialUsed, boolean isTransactionalPack, HashMap map) {
        trackEvent(screenType, navFrom);
        if(mActivity!=null) {
            Intent intent = new Intent(mActivity, LoadScreenActivity.class);
            intent.putExtra(NavigationConstants.SCREEN_TYPE, screenType);
            intent.putExtra(NavigationConstants.NAV_FROM, navFrom);
            intent.putExtra(NavigationConstants.FROM_DETAILS, isTrialUsed);
            intent.putExtra(NavigationConstants.TRANSACTIONALPACK, isTransactionalPack);
            intent.putExtra(NavigationConstants.PAGEPATH, navFromTab == null ? "" : navFromTab);
            intent.putExtra(NavigationConstants.ITEM, map);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Only a launch from the player waits for a result. Every other source uses startActivity, so
     * the request code is not used. navFromTab must be non-null.
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, ListType listType, List data, String navFromTab, int requestCode, String streamPollKey) {
        Intent intent = new Intent(mActivity, LoadScreenActivity.class);
        intent.putExtra("listType", true);
        intent.putExtra(NavigationConstants.LIST_TYPE, listType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFromTab);
        intent.putExtra("streamPollKey", streamPollKey);
        intent.putParcelableArrayListExtra("activePackagesResponse", (ArrayList<? extends Parcelable>) data);
        if (navFromTab.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Always starts for a result, and passes whether the list was opened from the player.
     */
    public static void loadScreenActivityForResult(FragmentActivity mActivity, Boolean isFromPlayer, ListType listType, String navFromTab, int requestCode, String streamPollKey) {
        Intent intent = new Intent(mActivity, LoadScreenActivity.class);
        intent.putExtra("listType", true);
        intent.putExtra(NavigationConstants.LIST_TYPE, listType);
        intent.putExtra(NavigationConstants.NAV_FROM, navFromTab);
        intent.putExtra("streamPollKey", streamPollKey);
        intent.putExtra("fromplayer",isFromPlayer);
        mActivity.startActivityForResult(intent, requestCode);

    }

    /**
     * Drives the forgot-password chain by screen type: OTP verify, reset, success, update password
     * and languages. Any other type does nothing.
     */
    public static void onBoardNavigation(FragmentActivity mActivity, ScreenType screenType, String mobileNumOrEmail, boolean isForgotPassword, boolean isEmailRegistered, int callerId, Integer noOfAttempts, String OTPType) {
        if (screenType == ScreenType.OTP_VERIFY) {
            Fragment fragment = ForgotOTPVerification.newInstance(screenType, mobileNumOrEmail, callerId, isEmailRegistered, noOfAttempts);
            mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "ForgotOTPVerification").addToBackStack("ForgotOTPVerification").commitAllowingStateLoss();
        } else if (screenType == ScreenType.RESET_PASSWORD) {
            Fragment fragment = ResetPasswordFragment.newInstance(screenType, mobileNumOrEmail, callerId, isEmailRegistered, noOfAttempts);
            mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "resetpwd").addToBackStack("resetpasswd").commitAllowingStateLoss();
        } else if (screenType == ScreenType.SUCCESS_RESET_PASSWORD) {
            Fragment fragment = SuccessResetPasswordFragment.newInstance(screenType, mobileNumOrEmail, callerId, isEmailRegistered, noOfAttempts, OTPType);
            mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "successresetpwd").addToBackStack("successresetpwd").commitAllowingStateLoss();

        } else if (screenType == ScreenType.UPDATE_PASSWORD) {
            Fragment fragment = UpdatePasswordFragment.newInstance(screenType, mobileNumOrEmail);
            mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "updatepwd").addToBackStack("updatepwd").commitAllowingStateLoss();
        } else if (screenType == ScreenType.VIEW_LANGUAGES) {
            Fragment fragment = LanguageFragment.newInstance(screenType, isForgotPassword, isEmailRegistered);
            mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "languages").addToBackStack("languages").commitAllowingStateLoss();
        }
    }

    /**
     * Returns the first IPv4, non-loopback address of the first interface that is up, not loopback
     * and not virtual, in enumeration order. With no match or on any exception it returns "Unable
     * to get IP", which is non-empty, so callers checking isEmpty still send it.
     */
    public static String getDeviceIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface.isUp() && !networkInterface.isLoopback() && !networkInterface.isVirtual()) {
                    Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress inetAddress = addresses.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            if(!inetAddress.isLoopbackAddress()){
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "Unable to get IP";
    }

    public static void logKibanaError(String screenName, String category, String apiName, String type, String contentId, String contentName, String errorCode, String errorMessage){
        // only about one in ten errors is reported
        int randomNo = (new Random().nextInt(10)) + 1;
        if (randomNo!= 1) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //fetching app version
            String versionName = null;
            PackageInfo packageInfo = null;
            try {
                packageInfo = OTTApplication.getAppContext().getPackageManager()
                    .getPackageInfo(OTTApplication.getAppContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
            if (packageInfo != null) {
                // Stores the integer version code as a string under viAppVersion. A missing
                // package leaves versionName null, and the key is then left out.
                versionName = String.valueOf(packageInfo.versionCode);
            }
            jsonObject.put("MSISDN", OTTApplication.getMobileNumber());
            jsonObject.put("ScreenName", screenName);
            jsonObject.put("sdkVersion","3.1.4");
            jsonObject.put("deviceOSVersion", "" + Build.VERSION.SDK_INT);
            if (!TextUtils.isEmpty(versionName)) {
                jsonObject.put("viAppVersion", versionName);
            }
           jsonObject.put("provider", "example-operator");
           jsonObject.put("subscriptionType", "prepaid");
           String ipAddress = getDeviceIpAddress();
          if (!TextUtils.isEmpty(ipAddress)) {
            jsonObject.put("IPAddress", ipAddress);
           }
           // "NA" in any case means the field is left out. Each of these string arguments must be
           // non-null, because equalsIgnoreCase is called on them.
           if (!apiName.equalsIgnoreCase("NA")) {
            jsonObject.put("APIName", apiName);
           }
           if (!contentId.equalsIgnoreCase("NA")) {
            jsonObject.put("contentId", contentId);
           }
          if (!contentName.equalsIgnoreCase("NA")) {
           jsonObject.put("contentName", contentName);
          }
          if (!type.equalsIgnoreCase("NA")) {
           // The type argument is stored under the carouselName key.
           jsonObject.put("carouselName", type);
          }
          JSONObject jsonApiResponse = new JSONObject();
          JSONObject jsonData = new JSONObject();
          if (!errorCode.equalsIgnoreCase("NA")) {
           jsonData.put("errorCode", errorCode);
          }
          // The error message is always included, even when null, while the error code is left out
          // when it is "NA".
          jsonData.put("errorMessage", errorMessage);
          jsonApiResponse.put("data", jsonData);
          jsonObject.put("APIResponse", jsonApiResponse);
          CustomLog.e("KibanaError", "json## "+jsonObject.toString());
        } catch (JSONException e) {
            CustomLog.e("KibanaError", "json Exception## "+e.getMessage());
            // A JSON failure stops here, so a partly built payload is never sent.
            return;
        }

        // KibanaUtility is initialized on every sampled call, just before sending the log. The
        // callbacks only log the response or the error.
        KibanaUtility.init(OTTApplication.getAppContext());
        KibanaUtility.sendLog(jsonObject, "vi-movies", new KibanaUtility.CallBack() {
            @Override
            public void onFailure(String error) {

                CustomLog.e("KibanaError", "response error## "+error);
            }

            @Override
            public void onSuccess(String response) {

                CustomLog.e("KibanaError", "response success## "+response);
            }
        });
    }
}
