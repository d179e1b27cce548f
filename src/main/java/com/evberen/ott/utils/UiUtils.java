/*
 * Static helpers shared by the app's screens: they style poster markers and record buttons, fill
 * phone-number fields with a dialling code and flag, size grid columns, format durations, sizes
 * and numbers, and read and write the offline-download tables through small AsyncTask classes.
 * Much of it works on process-wide state rather than arguments: the public static flags that
 * updateConfigFlags sets from the server configuration, the OTTApplication.countries list that
 * countryCodeList fills and getCountryText sorts in place, and the application's record tracker
 * map that updateRecording writes and the record variant of setMarker reads. Some calls depend on
 * order: countryCodeList must have delivered countries before getCountryText can pick one, and the
 * ad and OTP flags keep their defaults until updateConfigFlags runs. Database work runs on
 * background tasks, and the callers shown report success as soon as a task is started, not when
 * the row is written.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.database.OfflineDownloadsListEntity;
import com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.OfflineDao;
import com.evberen.ott.interfaces.OfflineItemDeleteCallbacks;
import com.evberen.ott.models.AdsResponse;
import com.evberen.ott.models.BottomDataModel;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.MediaDownloadService;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OfflineDownload;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances; its public static fields act as
 * process-wide settings that any screen may read or change at any time.
 */
public class UiUtils {

    /**
     * Feature switches with built-in defaults; updateConfigFlags later changes the OTP, ad,
     * local-ad and cast switches from the server configuration, while showLandscapePlayer is not
     * changed by any method of this class.
     */
    public  static boolean showLandscapePlayer = false;
    public static  boolean showOTP = true;
    public static  boolean showBannerAds = false;
    public static  boolean showInterstitialAds = false;
    public static  boolean showNativeAds = false;
    /**
     * showAds is derived rather than configured: updateConfigFlags sets it when any of the banner,
     * interstitial, native or player ad switches is on, and showLocalAds does not count toward it.
     */
    public static  boolean showAds = false;
    public static  boolean showPlayerAds = false;
    public static  boolean showChromeCast = true;
    public static  boolean showLocalAds = false;

    /**
     * Replaced by updateConfigFlags only when the configuration holds a non-blank value, so the
     * empty default survives a configuration that lacks one.
     */
    public static String searchReplaceString = "";
    /**
     * The reference is final but the contents are not: any caller can add or remove entries, and a
     * plain HashMap gives no protection when several threads use it at once.
     */
    public static final HashMap<String, BottomDataModel> mCommonTemplateHashMap = new HashMap<>();

    public static boolean isBannerAdLoaded = false;
    public static int signupReferenceId = -1;
    /**
     * These defaults match the fallbacks updateConfigFlags uses when the configured values cannot
     * be parsed: 9 resends and a 15-second delay.
     */
    public static int resendOtpCount = 9;
    public static long resendOtpTimerInSecs = 15;

    /**
     * Styles a poster marker in two passes: the first picks a background from the marker type
     * (and, for 'tag', from its value), the second decides visibility, text colour and text. A
     * 'tag' whose trimmed value is one character or shorter and is neither 'free' nor 'subscribe'
     * keeps whatever background the view already had. Returns the same view it was given, so calls
     * can be chained.
     */
    public static TextView setMarker(Card.PosterDisplay.Marker marker, TextView markerView, Context context) {
        if (marker.getMarkerType().equalsIgnoreCase("tag")) {
            if (marker.getValue().equalsIgnoreCase("free")) {
                markerView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_tag_ppv_bg));
            } else if (marker.getValue().equalsIgnoreCase("subscribe")) {
                markerView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_tag_subscribe_bg));
            } else if (marker.getValue().trim().length() > 1) {
                markerView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_tag_default));
            }
        } else if (marker.getMarkerType().equalsIgnoreCase("available_soon")) {
            markerView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_available_soon_tag));
        } else if (!marker.getMarkerType().equalsIgnoreCase("expiryDays")
                && !marker.getMarkerType().equalsIgnoreCase("exipiryDays")) {
            markerView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_available_soon_tag));
        } else {
            markerView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_expiry_tag));
        }

        // The badge drawable is wrapped and tinted with the marker's bgColor, a hex string stored
        // without '#': 'FF0000' becomes '#FF0000'. Color.parseColor throws
        // IllegalArgumentException when the string is not a valid colour, and nothing here catches
        // it.
        if (marker.getMarkerType().equalsIgnoreCase("badge") || marker.getMarkerType().equalsIgnoreCase("livebadge")) {
            Drawable badgeDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.marker_badge_live));
            DrawableCompat.setTint(badgeDrawable, Color.parseColor("#" + marker.getBgColor()));
            markerView.setBackgroundDrawable(badgeDrawable);
        }

        // Only the listed types are shown; any other type hides the view but keeps the background
        // chosen above. A shown type still needs a non-empty value, so visibility requires both a
        // known type and some text.
        if (!marker.getMarkerType().equalsIgnoreCase("badge") && !marker.getMarkerType().equalsIgnoreCase("livebadge")
                && !marker.getMarkerType().equalsIgnoreCase("tag")
                && !marker.getMarkerType().equalsIgnoreCase("duration")
                && !marker.getMarkerType().equalsIgnoreCase("record")
                && !marker.getMarkerType().equalsIgnoreCase("stoprecord")
                && !marker.getMarkerType().equalsIgnoreCase("available_soon")
                && !marker.getMarkerType().equalsIgnoreCase("expiryDays")
                && !marker.getMarkerType().equalsIgnoreCase("exipiryDays")) {
            markerView.setVisibility(View.INVISIBLE);
        } else {
            markerView.setVisibility(View.VISIBLE);
            // getTextColor must not return null, since isEmpty is called on it directly; an empty
            // colour keeps the view's current text colour.
            if (!marker.getTextColor().isEmpty()) {
                markerView.setTextColor(Color.parseColor("#" + marker.getTextColor()));
            }
            if (marker.getValue() != null && !marker.getValue().isEmpty()) {
                markerView.setText(marker.getValue());
                // The font is applied only together with text; a hidden marker keeps its previous
                // typeface.
                markerView.setTypeface(ResourcesCompat.getFont(context, R.font.font_style_gotham_regular), Typeface.NORMAL);
            } else {
                markerView.setVisibility(View.INVISIBLE);
            }
        }
        return markerView;
    }

    /**
     * Record-button variant: only 'record' and 'stoprecord' markers are shown. recordKey looks up
     * the state that updateRecording stores in the application's record tracker after a successful
     * request, so the button reflects the user's last action even before fresh server data
     * arrives.
     */
    public static TextView setMarker(Card.PosterDisplay.Marker marker, TextView markerView, String recordKey, Context context) {
        if (marker.getMarkerType().equalsIgnoreCase("record")) {
            markerView.setVisibility(View.VISIBLE);
            // These two checks only colour the view; the block below chooses the label and may
            // hide the view again.
            markerView.setBackgroundColor(ContextCompat.getColor(context, R.color.badge_bg_color));
            markerView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        if (marker.getMarkerType().equalsIgnoreCase("stoprecord")) {
            markerView.setVisibility(View.VISIBLE);
            markerView.setBackgroundColor(ContextCompat.getColor(context, R.color.greyish));
            markerView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        if (!marker.getMarkerType().equalsIgnoreCase("record") && !marker.getMarkerType().equalsIgnoreCase("stoprecord")) {
            markerView.setVisibility(View.INVISIBLE);
        } else {
            markerView.setVisibility(View.VISIBLE);
            if (!marker.getTextColor().isEmpty()) {
                markerView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            if (marker.getValue() != null && !marker.getValue().isEmpty()) {
                // A tracker entry overrides the marker's own type: 1 shows the stop label on grey,
                // 0 shows the record label on the badge colour, and the method returns at once.
                // Any other stored number returns without setting the text.
                if (OTTApplication.getInstance().getRecordDataTracker() != null) {
                    HashMap<String, Integer> trackerData = OTTApplication.getInstance().getRecordDataTracker();
                    if (trackerData.containsKey(recordKey)) {
                        if (trackerData.get(recordKey) == 1) {
                            markerView.setText(getRecordButtonTexts(context, 41));
                            markerView.setBackgroundColor(ContextCompat.getColor(context, R.color.greyish));
                        } else if (trackerData.get(recordKey) == 0) {
                            markerView.setText(getRecordButtonTexts(context, 40));
                            markerView.setBackgroundColor(ContextCompat.getColor(context, R.color.badge_bg_color));
                        }
                        return markerView;
                    }
                }
                // Without a tracker entry the label comes from the configuration through
                // getRecordButtonTexts, code 40 for record and 41 for stop.
                if (marker.getMarkerType().equalsIgnoreCase("record")) {
                    markerView.setText(getRecordButtonTexts(context, 40));
                } else if (marker.getMarkerType().equalsIgnoreCase("stoprecord")) {
                    markerView.setText(getRecordButtonTexts(context, 41));
                } else {
                    markerView.setText(marker.getValue());
                }
            } else {
                markerView.setVisibility(View.INVISIBLE);
            }
        }
        return markerView;
    }

    /**
     * Shows an expiry marker value. The value is split on "@": exactly two parts, as in
     * "Expires@in 2 days", show the first in red and the second in white. Any other part count,
     * such as "a@b@c", "Expires@" (split drops trailing empty strings) or a value with no "@",
     * shows the whole value in red. A null value shows as empty red text.
     */
    public static void setExpiryInfo(TextView expiryView, String value) {
        String[] parts = value != null ? value.split("@") : new String[0];
        if (parts.length == 2) {
            expiryView.setText(Html.fromHtml("<font color=red>" + parts[0] + "</font> <font color=white>" + parts[1] + "</font>"));
        } else {
            expiryView.setText(value);
            expiryView.setTextColor(ContextCompat.getColor(expiryView.getContext(), R.color.red));
        }
    }

    /**
     * Counts content as paid when either its own pay type or its network pay type is 'P' or 'Paid'
     * in any case; paid content is transactional when isTransactional is the string 'true'.
     * Example: payType 'free', networkPayType 'paid' and isTransactional null give
     * CONTENT_MODEL_SVOD. A null pageAttributes, or neither field paid, gives CONTENT_MODEL_AVOD.
     */
    public static String getContentModel(Target.PageAttributes pageAttributes) {
        if (pageAttributes != null && ((pageAttributes.getPayType() != null
                && (pageAttributes.getPayType().equalsIgnoreCase("P") || pageAttributes.getPayType().equalsIgnoreCase("Paid")))
                || (pageAttributes.getNetworkPayType() != null
                && (pageAttributes.getNetworkPayType().equalsIgnoreCase("P") || pageAttributes.getNetworkPayType().equalsIgnoreCase("Paid"))))) {
            if (pageAttributes.getIsTransactional() != null && pageAttributes.getIsTransactional().equalsIgnoreCase("true")) {
                return Constants.CONTENT_MODEL_TVOD;
            }
            return Constants.CONTENT_MODEL_SVOD;
        }
        return Constants.CONTENT_MODEL_AVOD;
    }

    /**
     * Stricter than getContentModel: both the pay type and the network pay type must be paid.
     * Example: payType 'P' with a null networkPayType returns 'free'.
     */
    public static String getContentTag(Target.PageAttributes pageAttributes) {
        if (pageAttributes != null && pageAttributes.getPayType() != null
                && (pageAttributes.getPayType().equalsIgnoreCase("P") || pageAttributes.getPayType().equalsIgnoreCase("Paid"))
                && pageAttributes.getNetworkPayType() != null
                && (pageAttributes.getNetworkPayType().equalsIgnoreCase("P") || pageAttributes.getNetworkPayType().equalsIgnoreCase("Paid"))) {
            return "paid";
        }
        return "free";
    }

    /**
     * An empty operator name, as when no SIM is present, becomes '-1'; a null name is passed
     * through unchanged.
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String name = telephonyManager.getSimOperatorName();
        if (name != null) {
            if (name.length() == 0)
                return "-1";
        }
        return name;
    }

    /**
     * Maps the stored 'ENVIRONMENT' preference to a build type, with a side effect on
     * ClientConfiguration.IS_PRODUCTION: BETA clears it, while PROD, any unknown value and a
     * missing or blank value set it. FUSION and UAT return without touching the flag, so it keeps
     * whatever value it had. A null context returns AASTHA_LIVE and also leaves the flag alone.
     * Matching is exact and case-sensitive, so 'prod' falls to the default branch.
     */
    public static TenantBuildType getTenantBuildType(Context context) {
        if (context != null) {
            String env = Preferences.instance(context).getStringPreference("ENVIRONMENT");
            if (env != null && !env.isEmpty() && env.trim().length() != 0) {
            	switch (env) {
					case "FUSION":
						return TenantBuildType.VIMTV_FUSION;
					case "UAT":
						return TenantBuildType.VIMTV_UAT;
					case "BETA":
						ClientConfiguration.IS_PRODUCTION = false;
						return TenantBuildType.VIMTV_BETA;
					case "PROD":
						ClientConfiguration.IS_PRODUCTION = true;
						return TenantBuildType.VIMTV_LIVE;
					default:
						ClientConfiguration.IS_PRODUCTION = true;
						return TenantBuildType.VIMTV_LIVE;
				}
            }
            ClientConfiguration.IS_PRODUCTION = true;
            return TenantBuildType.VIMTV_LIVE;
        }
        return TenantBuildType.AASTHA_LIVE;
    }

    /**
     * Adding, removing or reordering constants in TenantBuildType shifts these positions and so
     * changes the suffix each build gets. The call to getTenantBuildType also updates
     * ClientConfiguration.IS_PRODUCTION as a side effect. Positions not listed give an empty
     * string.
     */
    public static String getTenantServerType(Context context){
        // Server suffix chosen by the position of the build type in TenantBuildType
        switch (getTenantBuildType(context).ordinal()){
            case 8:
            case 13:
            case 18:
            case 30:
            case 41:
            case 58:
            case 61:
            case 65:
            case 85:
            	return "_B";
            case 14:
            case 19:
            case 29:
            case 42:
            case 66:
            case 83:
                return "_U";
            case 11:
            case 16:
            case 21:
            case 31:
            case 43:
            case 60:
            case 63:
            case 67:
            case 84:
                return "_F";
            default:
            return "";
        }
    }

    /**
     * Writes the bitmap to one fixed file under the app's private files directory and returns a
     * content URI for it from FileProvider, using the authority from getFileProviderAuthority.
     * Each share overwrites the same file. On an IOException the URI stays null; getUriForFile
     * throws IllegalArgumentException when the folder is not covered by the provider's configured
     * paths, and that is not caught here.
     */
    private static Uri getLocalBitmapUri(Context context, Bitmap bmp) {
        Uri bmpUri = null;
        try {

            // The leading '/' in the child path is harmless: File joins it under the files
            // directory.
            File file = new File(context.getFilesDir(), "/shared_images/share_image.png");
            // mkdirs creates the shared_images folder on first use; its result is ignored and an
            // existing folder is fine.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        } catch (IOException ignored) {
        }
        return bmpUri;
    }

    /**
     * Builds an ACTION_SEND intent from whichever of image and text are non-null: both give an
     * image type carrying the stream plus the URL as text, an image alone gives only the stream,
     * and a URL alone gives 'text/plain'. With both null the intent has no type and no extras. The
     * chooser title comes from the share_to string.
     */
    public static void prepareShareIntent(Context context, Bitmap bmp, String url) {
        Intent intent = new Intent();
        if (bmp != null && url!= null){
            intent.setType("image/*");
            Uri uri = getLocalBitmapUri(context, bmp);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT,url);
        }
        else if (bmp != null) {
            intent.setType("image/*");
            Uri uri = getLocalBitmapUri(context, bmp);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }else if (url != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,url);
        }

        intent.setAction(Intent.ACTION_SEND);
        // Lets the app picked in the chooser read the FileProvider URI; without this grant the
        // receiver could not open the shared image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (context!=null)
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_to)));
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Reads the program's start-time marker, parses it as a long and adds the offset from
     * DateHelper. Returns -1 when the program, its markers or the start time is missing, or when
     * the value is not a whole number. Example: value '1000' with an offset of 500 gives 1500.
     * getDisplay() must not return null, since it is dereferenced before any check.
     */
    public static long getEventStartTime(EPGProgramsData.Program markers) {
        long showStartTime = -1;
        if (markers != null && markers.getDisplay().getMarkers() != null) {
            EPGProgramsData.ProgramMarkers markerValues = markers.getDisplay().getMarkers();
            if (markerValues != null) {
                try {
                    if (markerValues.getStartTime() != null) {
                        showStartTime = Long.parseLong(markerValues.getStartTime().getValue())
                                + DateHelper.getInstance().getTimezoneOffsetValue();
                    }
                } catch (NumberFormatException ignored) {

                }
            }
        }
        return showStartTime;
    }

    /**
     * Same steps as getEventStartTime for the end-time marker, with -1 for the same missing or
     * unparsable cases.
     */
    public static long getEventEndTime(EPGProgramsData.Program markers) {
        long showEndTime = -1;
        if (markers != null && markers.getDisplay().getMarkers() != null) {
            EPGProgramsData.ProgramMarkers markerValues = markers.getDisplay().getMarkers();
            if (markerValues != null) {
                try {
                    if (markerValues.getEndTime() != null) {
                        showEndTime = Long.parseLong(markerValues.getEndTime().getValue())
                                + DateHelper.getInstance().getTimezoneOffsetValue();
                    }
                } catch (NumberFormatException ignored) {

                }
            }
        }
        return showEndTime;
    }

    /**
     * Maps a status code to a label from the app configuration: 30, 31 and 32 give the recorded,
     * recording and scheduled texts, and 34 returns the literal 'Record'. Any other code, or no
     * configuration, gives an empty string.
     */
    public static String getRecordConfigTexts(Context context, int action) {
        String retName = "";
        Configs configs = APIUtils.getUtilAppConfigurations(context);
        if (configs != null) {
            switch (action) {
                case 32:
                    retName = configs.getRecordStatusScheduled();
                    break;
                case 30:
                    retName = configs.getRecordStatusRecorded();
                    break;
                case 34:
                    retName = "Record";
                    break;
                case 31:
                    retName = configs.getRecordStatusRecording();
                    break;
                default:
                    break;
            }
        }
        return retName;
    }

    /**
     * Returns the configured record label for 40 and the stop-record label for 41; other codes or
     * no configuration give an empty string. Both setMarker variants and updateRecording rely on
     * these two codes.
     */
    public static String getRecordButtonTexts(Context context, int action) {
        String retName = "";
        Configs configs = APIUtils.getUtilAppConfigurations(context);
        if (configs != null) {
            switch (action) {
                case 40:
                    retName = configs.getButtonRecord();
                    break;
                case 41:
                    retName = configs.getButtonStopRecord();
                    break;
                default:
                    break;
            }
        }
        return retName;
    }

    /**
     * Finds a language name by code with a binary search, which needs the list sorted by the same
     * comparator; sorting a new list leaves the application manager's own list in its order.
     * Matching is exact and case-sensitive, so 'EN' does not find 'en', and an unknown code
     * returns an empty string.
     */
    public static String getLangName(Context context, String langcode) {
        String langName = "";
        ContentLanguage cl = new ContentLanguage();
        cl.setCode(langcode);
        List<ContentLanguage> contentLanguageList = new ArrayList<>(APIUtils.getUtilApplicationManager(context).getContentLanguages());
        Collections.sort(contentLanguageList, langComparator);
        int preLang = Collections.binarySearch(contentLanguageList, cl, langComparator);
        if (preLang >= 0)
            langName = contentLanguageList.get(preLang).getName();
        return langName;
    }

    /**
     * Names the active network as 'Ethernet', 'Wifi' or 'Mobile Data', checked in that order, and
     * returns 'Unknown' when there is no active network or it is of another type.
     */
    public static final String getNetworkClass(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        NetworkInfo pEthernet = connManager.getActiveNetworkInfo();
        boolean isWiFi = mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI;
        boolean isMobile = mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_MOBILE;
        boolean isInternet = pEthernet != null && mWifi.getType() == ConnectivityManager.TYPE_ETHERNET;
        if (isInternet) {
            return "Ethernet";
        } else if (isWiFi) {
            return "Wifi";
        } else if (isMobile) {
            return "Mobile Data";
        } else {
            return "Unknown";
        }
    }

    /**
     * Compares country codes ignoring case and surrounding spaces; getCountryText uses it for the
     * binary search on the IP-derived code.
     */
    private static final Comparator<Country> countryComparator = new Comparator<Country>() {
        @Override
        public int compare(Country a, Country b) {
            String aa = a.getCode().toUpperCase().trim();
            String bb = b.getCode().toUpperCase().trim();
            return aa.compareTo(bb);
        }
    };

    /**
     * Exact, case-sensitive code order; getCountryText sorts the shared country list with it just
     * before searching.
     */
    private static final Comparator<Country> countryComparator2 = new Comparator<Country>() {
        @Override
        public int compare(Country a, Country b) {
            return a.getCode().compareTo(b.getCode());
        }
    };

    /**
     * Orders countries by display name; used to put the shared list back into name order after a
     * code lookup, so list positions chosen in a picker still point at the right country.
     */
    private static final Comparator<Country> countryNameComparator = new Comparator<Country>() {
        @Override
        public int compare(Country a, Country b) {
            return a.getName().compareTo(b.getName());
        }
    };

    /**
     * Exact code order shared by getLangName's sort and binary search; a null code on either side
     * throws NullPointerException.
     */
    public static Comparator<ContentLanguage> langComparator = new Comparator<ContentLanguage>() {
        @Override
        public int compare(ContentLanguage a, ContentLanguage b) {
            return a.getCode().compareTo(b.getCode());
        }
    };

    /**
     * Converts a dimension resource to dp: getDimension returns pixels for the current density,
     * and dividing by density reverses that. Example: a 16dp value on a density-3.0 screen reads
     * as 48px and returns 16; the int cast drops fractions, so 16.7 becomes 16.
     */
    public static int getDimension(Resources resources, int resID) {
        float floatValue = resources.getDimension(resID);
        float fontScale = resources.getDisplayMetrics().density;
        return (int) (floatValue / fontScale);
    }

    /**
     * Loads the flag image with Glide into a target sized by the country_flag_width and
     * country_flag_height dimensions, then shows it at the start of the field with a drop-down
     * arrow at the end. The load is asynchronous, so the field is returned at once and the icons
     * appear later; a null activity loads nothing. Glide is bound to the application context, so
     * the request is not cancelled when the activity stops.
     */
    public static TextInputEditText createBitmapImage(final Activity activity, final String countryFlagUrl, final TextInputEditText countryCodeView) {
        if (null != activity) {
            Glide.with(activity.getApplicationContext()).asBitmap().load(countryFlagUrl).centerCrop().into(new SimpleTarget<Bitmap>((int) activity.getResources().getDimension(R.dimen.country_flag_width), (int) activity.getResources().getDimension(R.dimen.country_flag_height)) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable dd = new BitmapDrawable(activity.getResources(), resource);
                    countryCodeView.setCompoundDrawablesRelativeWithIntrinsicBounds(dd, null, activity.getResources().getDrawable(R.drawable.drop_down_arrow), null);
                    countryCodeView.setCompoundDrawablePadding((int) activity.getResources().getDimension(R.dimen.country_flag_padding));
                }
            });
        }
        return countryCodeView;
    }

    /**
     * Same as createBitmapImage, for an AppCompatEditText field.
     */
    public static AppCompatEditText createBitmapImage1(final Activity activity, final String countryFlagUrl, final AppCompatEditText countryCodeView) {
        if (null != activity) {
            Glide.with(activity.getApplicationContext()).asBitmap().load(countryFlagUrl).centerCrop().into(new SimpleTarget<Bitmap>((int) activity.getResources().getDimension(R.dimen.country_flag_width), (int) activity.getResources().getDimension(R.dimen.country_flag_height)) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable dd = new BitmapDrawable(activity.getResources(), resource);
                    countryCodeView.setCompoundDrawablesRelativeWithIntrinsicBounds(dd, null, activity.getResources().getDrawable(R.drawable.drop_down_arrow), null);
                    countryCodeView.setCompoundDrawablePadding((int) activity.getResources().getDimension(R.dimen.country_flag_padding));
                }
            });
        }
        return countryCodeView;
    }

    /**
     * Same flow as getCountryText below, for an AppCompatEditText field and with preferences read
     * through APIUtils.
     */
    public static AppCompatEditText getCountryText1(Activity activity, AppCompatEditText mobileEdt, int pos) {
        String countryCode;
        PreferenceManager mladpm = APIUtils.getUtilPreferenceManager(mobileEdt.getContext());
        if (mladpm != null && mladpm.getCountryIsdCode() == null || mladpm.getCountryIsdCode().isEmpty()) {
            String countryIso = "";
            if (mladpm.getIpInfo() != null && mladpm.getIpInfo().getCountryCode() != null && !mladpm.getIpInfo().getCountryCode().isEmpty()) {
                countryIso = mladpm.getIpInfo().getCountryCode();
            }
            Country key = new Country();
            key.setCode(countryIso);
            Collections.sort(OTTApplication.countries, countryComparator2);
            int so = Collections.binarySearch(OTTApplication.countries, key, countryComparator);
            so = (so >= 0) ? so : 0;
            mobileEdt.setText("+" + OTTApplication.countries.get(so).getIsdCode());
            countryCode = OTTApplication.countries.get(so).getIconUrl();
            mladpm.setCountryIsdCode(OTTApplication.countries.get(so).getIsdCode().toString());
            mladpm.setCountryIcon(OTTApplication.countries.get(so).getIconUrl());
            Collections.sort(OTTApplication.countries, countryNameComparator);
        } else if (-1 == pos) {
            mobileEdt.setText("+" + mladpm.getCountryIsdCode());
            countryCode = mladpm.getCountryIcon();
        } else {
            mobileEdt.setText("+" + OTTApplication.countries.get(pos).getIsdCode());
            countryCode = OTTApplication.countries.get(pos).getIconUrl();
        }
        return createBitmapImage1(activity, countryCode, mobileEdt);
    }

    /**
     * Fills a phone-number field with '+' and a dialling code and loads the matching flag. With no
     * saved dialling code it picks the country from the IP lookup's country code, falls back to
     * the first entry when that code is missing or not found, and saves the chosen code and icon
     * to preferences. With a saved code, pos -1 reuses the saved code and icon; any other pos
     * picks that index of OTTApplication.countries, which must be in name order and long enough to
     * hold it.
     */
    public static TextInputEditText getCountryText(Activity activity, TextInputEditText mobileEdt, int pos) {
        String countryCode;
        if ((OttSDK.getInstance() != null &&
                OttSDK.getInstance().getPreferenceManager().getCountryIsdCode() == null)
                || OttSDK.getInstance().getPreferenceManager().getCountryIsdCode().isEmpty()) {
            String countryIso = "";
            if (OttSDK.getInstance() != null &&
                    OttSDK.getInstance().getPreferenceManager().getIpInfo() != null &&
                    OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode() != null &&
                    !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode().isEmpty()) {
                countryIso = OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode();
            }
            Country key = new Country();
            key.setCode(countryIso);
            // Binary search needs the list sorted by code; afterwards it is sorted back by name so
            // positions shown in a name-ordered picker stay valid. Both sorts change the shared
            // list in place. Example: a code not present gives a negative search result and falls
            // back to index 0, the first country in code order.
            Collections.sort(OTTApplication.countries, countryComparator2);
            int so = Collections.binarySearch(OTTApplication.countries, key, countryComparator);
            so = (so >= 0) ? so : 0;
            // An empty list, as before countryCodeList has delivered, leaves the field text as it
            // was, saves nothing and passes an empty flag URL on.
            if (OTTApplication.countries.size() > 0) {
                mobileEdt.setText("+" + OTTApplication.countries.get(so).getIsdCode());
                countryCode = OTTApplication.countries.get(so).getIconUrl();
                OttSDK.getInstance().getPreferenceManager().setCountryIsdCode(OTTApplication.countries.get(so).getIsdCode().toString());
                OttSDK.getInstance().getPreferenceManager().setCountryIcon(OTTApplication.countries.get(so).getIconUrl());
                Collections.sort(OTTApplication.countries, countryNameComparator);
            } else {
                countryCode = "";
            }
        } else if (-1 == pos) {
            mobileEdt.setText("+" + OttSDK.getInstance().getPreferenceManager().getCountryIsdCode());
            countryCode = OttSDK.getInstance().getPreferenceManager().getCountryIcon();
        } else {
            mobileEdt.setText("+" + OTTApplication.countries.get(pos).getIsdCode());
            countryCode = OTTApplication.countries.get(pos).getIconUrl();
        }
        // The flag load is skipped for a missing or finishing activity; the field still keeps the
        // text set above.
        if (activity != null && !activity.isFinishing()) {
            return createBitmapImage(activity, countryCode, mobileEdt);
        }
        return mobileEdt;
    }

    /**
     * Usable row width: screen width in pixels minus card_spacing on both sides. The cast requires
     * an Activity context, so any other Context type throws ClassCastException; null returns 0.
     */
    private static int getGridColumnContentWidth(Context context) {
    	if(context == null) return 0;
    	
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.card_spacing) * 2;
    }

    /**
     * Column count is the usable width divided by the poster's maximum width, truncated and
     * clamped to 1..5. Example: 1048px usable width and a 200px poster give 5; a 150px poster
     * gives 6, clamped to 5; a width narrower than one poster gives 0, raised to 1.
     */
    public static int getCirclePosterItemColumnCount(Context context) {
        int circlePostMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.cirp_max_width);
        int contentWidth = getGridColumnContentWidth(context)/ circlePostMaxWidth;
        return  Math.max(Math.min(contentWidth, 5), 1);
    }

    /**
     * Same formula, using the content poster's title maximum width; getSpanCount also uses it for
     * continue-watching and live posters.
     */
    public static int getContentPosterItemColumnCount(Context context) {
        int cpMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.cp_title_max_width);
        int contentWidth = getGridColumnContentWidth(context) / cpMaxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    public static int getRollerPosterItemColumnCount(Context context) {
        int rpMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.rp_max_width);
        int contentWidth = getGridColumnContentWidth(context) / rpMaxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    public static int getPinupPosterItemColumnCount(Context context) {
        int ppMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
        int contentWidth = getGridColumnContentWidth(context) / ppMaxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    public static int getBandPosterItemColumnCount(Context context) {
        int bpMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.bp_max_width);
        int contentWidth = getGridColumnContentWidth(context) / bpMaxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    /**
     * Same formula with sp_card_width; getSpanCount also routes box posters here.
     */
    public static int getSheetPosterItemColumnCount(Context context) {
        int spMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.sp_card_width);
        int contentWidth = getGridColumnContentWidth(context) / spMaxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    public static int getOverLayPosterItemColumnCount(Context context) {
        int opMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.op_card_width);
        int contentWidth = getGridColumnContentWidth(context) / opMaxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    /**
     * Search results always take one column whatever the screen width; getSpanCount uses this for
     * COMMON_POSTER.
     */
    public static int getSearchPosterItemColumnCount(Context context) {
        return 1;
    }

    public static int getTop10PosterItemColumnCount(Context context) {
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.top10card_width);
        int contentWidth = getGridColumnContentWidth(context) / maxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    public static int getTop10MobilePosterItemColumnCount(Context context) {
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.top10_mobile_card_width);
        int contentWidth = getGridColumnContentWidth(context) / maxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    public static int getSquarePoster2ItemColumnCount(Context context) {
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.squarep_card_row_item_width);
        int contentWidth = getGridColumnContentWidth(context) / maxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    /**
     * Reads the same sp_card_width as getSheetPosterItemColumnCount, so icon and sheet posters
     * always get the same count.
     */
    public static int getIconPosterItemColumnCount(Context context) {
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.sp_card_width);
        int contentWidth = getGridColumnContentWidth(context) / maxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    /**
     * Reads the same cp_title_max_width as content posters, so both always get the same column
     * count.
     */
    public static int getNetworkPosterItemColumnCount(Context context) {
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.cp_title_max_width);
        int contentWidth = getGridColumnContentWidth(context) / maxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    public static int getInfoPosterItemColumnCount(Context context) {
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.ip_card_width);
        int contentWidth = getGridColumnContentWidth(context) / maxWidth;
        return Math.max(Math.min(contentWidth, 5), 1);
    }

    /**
     * Chooses the grid span for a card from its poster type, several types sharing one helper.
     * Non-Card objects, a null context and poster types without a case keep the default of 2
     * columns.
     */
    public static int getSpanCount(Object object, Context context) {
        int columnCount = 2;
        if (object instanceof Card && context != null) {
            Card card = (Card) object;
            switch (PosterType.getPosterType(card.getCardType())) {
                case CIRCLE_POSTER:
                case SQUARE_POSTER:
                    columnCount = getCirclePosterItemColumnCount(context);
                    break;
                case CONTENT_POSTER:
                case CONTINUE_WATCHING_POSTER:
                case LIVE_POSTER:
                    columnCount = getContentPosterItemColumnCount(context);
                    break;
                case ROLLER_POSTER:
                case ROLLER_POSTER2:
                    columnCount = getRollerPosterItemColumnCount(context);
                    break;
                case PINUP_POSTER:
                    columnCount = getPinupPosterItemColumnCount(context);
                    break;
                case BAND_POSTER:
                    columnCount = getBandPosterItemColumnCount(context);
                    break;
                case OVERLAY_POSTER:
                    columnCount = getOverLayPosterItemColumnCount(context);
                    break;
                case SHEET_POSTER:
                case SHEET_POSTER2:
                    columnCount = getSheetPosterItemColumnCount(context);
                    break;
                case TOP10_POSTER:
                    columnCount = getTop10PosterItemColumnCount(context);
                    break;
                case TOP10_MOBILE_POSTER:
                    columnCount = getTop10MobilePosterItemColumnCount(context);
                    break;
                case SQUARE_POSTER2:
                    columnCount = getSquarePoster2ItemColumnCount(context);
                    break;
                case ICON_POSTER:
                    columnCount = getIconPosterItemColumnCount(context);
                    break;
                case NETWORK_POSTER:
                    columnCount = getNetworkPosterItemColumnCount(context);
                    break;
                case INFO_POSTER:
                    columnCount = getInfoPosterItemColumnCount(context);
                    break;
                case COMMON_POSTER:
                    columnCount = getSearchPosterItemColumnCount(context);
                    break;
                case BOX_POSTER:
                    columnCount = getSheetPosterItemColumnCount(context);
                    break;
                default:
                    break;
            }
        }
        return columnCount;
    }

    /**
     * Maps a screen density in dpi to its bucket name; 320 and every value not listed, such as
     * 480, give 'xhdpi'.
     */
    public static String findDpi(int dpi) {
        switch (dpi) {
            case 160:
                return "mdpi";
            case 240:
                return "hdpi";
            case 120:
                return "ldpi";
            case 320:
            default:
                return "xhdpi";
        }
    }

    /**
     * Formats a duration: hours when it is an hour or more, then minutes whenever seconds remain
     * after whole hours, then seconds only while the text so far is at most 7 characters.
     * Examples: 65,000 ms gives '1min 5secs'; 3,600,000 gives '1hr '; 3,725,000 gives '1hr 2mins '
     * with the 5 seconds dropped; zero gives an empty string.
     */
    public static String milliSec2String(long mills) {
        long diffInSec = mills / 1000;
        long remsec = diffInSec % 3600;
        long diffInHour = diffInSec / 3600;

        String string = "";
        if (diffInSec > 3599) {
            string += (diffInHour == 1) ? diffInHour + "hr " : diffInHour + "hrs ";
        }
        if (remsec > 0) {
            long mins = remsec / 60;
            string = SiteUrlBuilder.toBuilder(string).append((mins == 1) ? mins + "min " : mins + "mins ").toString();
        }
        long secs = remsec % 60;
        if (secs > 0) {
            // Any hour part followed by minutes is already at least 9 characters, so seconds never
            // appear together with hours, while '10mins ' (7) still takes them.
            if (string.length() <= 7) {
                string = SiteUrlBuilder.toBuilder(string).append((secs == 1) ? secs + "sec" : secs + "secs").toString();
            }
        }
        return string;
    }

    /**
     * getLocalBitmapUri passes this string to FileProvider.getUriForFile, so it must equal the
     * authority the provider is registered under.
     */
    public static String getFileProviderAuthority(Context context){
        return context.getResources().getString(R.string.vilite_file_provider_authority);
    }

  /**
   * Keeps the server's timezone preference in step with the device: when the stored 'timezone'
   * differs from the device zone ID, ignoring case, Joda-Time's default zone is set to the device
   * zone and the new ID is sent to the server. The local preference is written only on success, so
   * a failed update is tried again on the next call. A missing stored value skips everything,
   * including the Joda-Time change.
   */
  public static void updateTimeZone(Context context) {
      Preferences pref = Preferences.instance(context);
      String usertimeZone = pref.getStringPreference("timezone");
      TimeZone tz = java.util.TimeZone.getDefault();
      String current_time_zone = tz.getID();
      if (usertimeZone != null && !usertimeZone.equalsIgnoreCase(current_time_zone)) {
          DateTimeZone jtz = DateTimeZone.forTimeZone(tz);
          DateTimeZone.setDefault(jtz);
          OttSDK.getInstance().getUserManager().updateUserPreference("timezone", current_time_zone, new UserManager.UserCallback<String>() {
              @Override
              public void onSuccess(String aBoolean) {
                  pref.setStringPreference("timezone", current_time_zone);
              }

              @Override
              public void onFailure(Error error) {
                  NavigationUtils.logKibanaError("UiUtils","API","/service/api/auth/update/session/preference","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder()),error.getMessage());
              }

              @Override
              public void onEmptySuccess() {
                  UserCallbackDefaults.onEmptySuccess(this);
              }
          });
      }
  }

    /**
     * Handles taps on a card's record marker: it reacts only to a TextView with id marker_record,
     * stops signed-out users with a toast, then opens a RECORD dialog whose choice is sent through
     * updateRecording. The sign-in check runs only when the SDK and its preference manager exist.
     * Items that are not Card objects pass the checks and then do nothing.
     */
    public static void onRecordItemClicked(final Object item, int action, final View view, int recordstate, FragmentActivity activity, Fragment mfragment) {
        if (view == null) return;
        if(!(view instanceof TextView)) return;
        if(view.getId() != R.id.marker_record) return;
        if(OttSDK.getInstance() != null){
            if( OttSDK.getInstance().getPreferenceManager() != null){
                if(CurrentUserHolder.get() == null){
                    Toast.makeText(activity, activity.getResources().getString(R.string.recording_signin_toadd), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        final String values[];
        final String recordKey;
        if (item instanceof Card) {
            Card data = (Card) item;

            String tempValue = "";
            int mRecordState = -1;
            // Uses the first record or stoprecord marker; its value holds the request parameters,
            // with several options separated by commas. 'record' sets state 1 and 'stoprecord'
            // state 0; with neither, tempValue stays empty and the state stays -1.
            for (int i = 0; i < MarkerCounter.count(data); i++) {

                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("record")) {
                    tempValue = MarkerAccessor.get(data, i).getValue();
                    mRecordState = 1;
                    break;
                } else if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                    tempValue = MarkerAccessor.get(data, i).getValue();
                    mRecordState = 0;
                    break;
                }
            }

            // Get Options here
            if (tempValue.trim().length() > 0) {
                // Example: 'a,b' becomes two entries for the dialog's option list; a single value
                // becomes a one-element array; a blank value gives null, so every choice falls
                // back to the whole value.
                if (tempValue.contains(",")) {
                    values = tempValue.split(",");
                } else {
                    values = new String[]{tempValue};
                }
            }else{
                values = null;
            }

            // The tracker holds the state stored by updateRecording, keyed by subtitle5, or by
            // subtitle4 when subtitle5 has no entry. Stored 0 turns 'action=0' in the request into
            // 'action=1' and sets state 1; stored 1 turns 'action=1' into 'action=0' and sets
            // state 0. A request without the matching text keeps its marker-derived state.
            if(OTTApplication.getInstance().getRecordDataTracker() != null){
                HashMap<String, Integer> trackerData = OTTApplication.getInstance().getRecordDataTracker();
                if(trackerData.containsKey(data.getDisplay().getSubtitle5())){
                    int val = trackerData.get(data.getDisplay().getSubtitle5());
                    if (val == 0) {
                        if(tempValue.contains("action=0")){
                            tempValue = tempValue.replace("action=0","action=1");
                            mRecordState = 1;
                        }
                    } else if (val == 1) {
                        if(tempValue.contains("action=1")){
                            tempValue = tempValue.replace("action=1","action=0");
                            mRecordState = 0;
                        }
                    }
                }else if(trackerData.containsKey(data.getDisplay().getSubtitle4())){
                    int val = trackerData.get(data.getDisplay().getSubtitle4());
                    if (val == 0) {
                        if(tempValue.contains("action=0")){
                            tempValue = tempValue.replace("action=0","action=1");
                            mRecordState = 1;
                        }
                    } else if (val == 1) {
                        if(tempValue.contains("action=1")){
                            tempValue = tempValue.replace("action=1","action=0");
                            mRecordState = 0;
                        }
                    }
                }
            }
            // subtitle2 becomes the record key shown to the dialog as msg1.
            recordKey = data.getDisplay().getSubtitle2();
            final String finalValue = tempValue;

            // Dialog parameters: time from subtitle1; title from the title, else the parent name,
            // else empty; the request value; the action word taken from the state; and the record
            // key.
            HashMap<String, String> map = new HashMap<>();
            Card.PosterDisplay displayData = data.getDisplay();
            map.put("time", displayData.getSubtitle1());
            if (displayData.getTitle() == null)
                map.put("title",
                        displayData.getParentName() != null ? displayData.getParentName() : "");
            else
                map.put("title", displayData.getTitle());
            map.put("msg3", finalValue);
            map.put("msg2", mRecordState == 1 ? "record" : "stoprecord");
            map.put("msg1", recordKey);
            final int finalRecordState = mRecordState;
            // resultCode 0 closes without sending anything. The option callback indexes values
            // with the chosen position, so the dialog must only offer positions within the split
            // options.
            NavigationUtils.showDialog(activity, DialogType.RECORD, map, new DialogListener() {
                @Override
                public void itemClicked(boolean shouldProcess, int resultCode, HashMap<String, String> params) {
                    if (resultCode == 0) return;
                    updateRecording(mfragment, view, finalValue, finalRecordState,data);
                }

                @Override
                public void itemClicked(boolean shouldProcess, int resultCode, int selectedOption) {
                    if (values != null) {
                        updateRecording(mfragment, view, values[selectedOption], finalRecordState,data);
                    } else {
                        updateRecording(mfragment, view, finalValue, finalRecordState,data);
                    }
                }
            });
        }
    }
    /**
     * Sends the record or stop request and keeps the marker in step with it. Progress is shown and
     * hidden only for HomeFragment and GridFragment. On success, a request containing
     * 'content_type=4' goes back to the fragment with option code 28 and the marker is left alone;
     * otherwise the label, colour and tracker entry are updated, keyed by subtitle4 for
     * 'content_type=2' requests and by subtitle5 for all others.
     */
    public static void updateRecording(Fragment mfragment, View view, String finalValue, int recordstate, Card data) {
        if (mfragment != null){
            if (mfragment instanceof HomeFragment) {
                ((HomeFragment) mfragment).showProgress(true);
            }
            if (mfragment instanceof GridFragment){
                ((GridFragment) mfragment).showGridFragmentProgress(true);
            }
        }
        OttSDK.getInstance().getMediaManager().updateRecording(finalValue, new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(String o) {
                if (mfragment != null){
                    if (mfragment instanceof HomeFragment) {
                        ((HomeFragment) mfragment).showProgress(false);
                    }
                    if (mfragment instanceof GridFragment){
                        ((GridFragment) mfragment).showGridFragmentProgress(false);
                    }
                }
                if (finalValue.contains("content_type=4")) {
                    if(mfragment instanceof GridFragment)
                        ((GridFragment) mfragment).OnRecordOptionSelected(data, 28);
                    if(mfragment instanceof HomeFragment)
                        ((HomeFragment) mfragment).OnRecordOptionSelected(data, 28);
                    return;
                } else {
                    // State 0 turns the button back to the record label on the badge colour and
                    // stores 0; state 1 shows the stop label on grey and stores 1. The record
                    // variant of setMarker reads these same values when the card is drawn again.
                    if (recordstate == 0) {
                        ((TextView) view).setText(getRecordButtonTexts(view.getContext(), 40));
                        ((TextView) view).setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.badge_bg_color));
                        if(OTTApplication.getInstance().getRecordDataTracker() != null) {
                            if(finalValue.contains("content_type=2"))
                                OTTApplication.getInstance().getRecordDataTracker().put(data.getDisplay().getSubtitle4(), 0);
                            else
                                OTTApplication.getInstance().getRecordDataTracker().put(data.getDisplay().getSubtitle5(), 0);
                        }
                    } else if (recordstate == 1) {

                        ((TextView) view).setText(getRecordButtonTexts(view.getContext(), 41));
                        ((TextView) view).setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.greyish));
                        if(OTTApplication.getInstance().getRecordDataTracker() != null) {
                            if(finalValue.contains("content_type=2"))
                                OTTApplication.getInstance().getRecordDataTracker().put(data.getDisplay().getSubtitle4(), 1);
                            else
                                OTTApplication.getInstance().getRecordDataTracker().put(data.getDisplay().getSubtitle5(), 1);
                        }
                    }
                }
                // Refreshes the main activity's pager so other lists redraw; this step requires a
                // non-null mfragment.
                if(mfragment.getActivity() instanceof FusionViliteMainActivity){
                    ((FusionViliteMainActivity) mfragment.getActivity()).doPagerRefresh();
                }
            }

            @Override
            public void onFailure(Error error) {
                if (mfragment != null){
                    if (mfragment instanceof HomeFragment) {
                        ((HomeFragment) mfragment).showProgress(false);
                    }
                    if (mfragment instanceof GridFragment){
                        ((GridFragment) mfragment).showGridFragmentProgress(false);
                    }
                }
                // On failure the marker text and tracker stay as they were, so the button keeps
                // its previous label.
                Toast.makeText(view.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("UiUtils","API","/service/api/auth/dvr/record","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder()),error.getMessage());
            }
        });
    }

    /**
     * Plays the rotate_clockwise animation; fill-after keeps the view at its end angle after the
     * animation finishes instead of snapping back. Does nothing without an activity.
     */
    public static void rotateClockwise(FragmentActivity activity, View v) {
        if(activity == null) return;
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * Counterpart of rotateClockwise using rotate_anticlockwise, with the same fill-after
     * behaviour.
     */
    public static void rotateAnticlockwise(FragmentActivity activity, View v) {
        if(activity == null) return;
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anticlockwise);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * True whenever an active network exists, without checking that it actually reaches the
     * internet.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        isConnected = cm.getActiveNetworkInfo() != null;
        return isConnected;
    }

    /**
     * Copies the download's fields into a list entity and starts a background delete of that
     * entity. The callback reports success as soon as the task is started, before the row is gone,
     * and reports failure only if copying or starting throws. The targetPath argument is only
     * passed to the callback; the entity takes its target path from offlineDownloadData.
     */
    public static void deleteIntoOfflineDB(OTTApplication ottApplication, String targetPath, int position, OfflineDownloadData offlineDownloadData, OfflineItemDeleteCallbacks callbacks) {
        try {
            OfflineDownloadsListEntity offlineDownloadsListEntity = new OfflineDownloadsListEntity();
            offlineDownloadsListEntity.setTargetPath(offlineDownloadData.getTargetPath());
            offlineDownloadsListEntity.setUserId(offlineDownloadData.getUserId());
            offlineDownloadsListEntity.setImageUrl(offlineDownloadData.getImageUrl());
            offlineDownloadsListEntity.setTitle(offlineDownloadData.getTitle());
            offlineDownloadsListEntity.setSubTitle(offlineDownloadData.getSubTitle());
            offlineDownloadsListEntity.setPath(offlineDownloadData.getPath());
            offlineDownloadsListEntity.setCode(offlineDownloadData.getCode());
            offlineDownloadsListEntity.setSiteUrl(offlineDownloadData.getSiteUrl());
            offlineDownloadsListEntity.setExpiryTime(offlineDownloadData.getExpiryTime());
            offlineDownloadsListEntity.setContentSize(offlineDownloadData.getContentSize());
            offlineDownloadsListEntity.setContentDuration(offlineDownloadData.getContentDuration());
            offlineDownloadsListEntity.setDownloadedPercentage(offlineDownloadData.getDownloadedPercentage());
            offlineDownloadsListEntity.setDownloadInProgress(offlineDownloadData.getDownloadInProgress());
            offlineDownloadsListEntity.setIsdrm(offlineDownloadData.getIsDRM());
            offlineDownloadsListEntity.setLicenseUrl(offlineDownloadData.getLicenseUrl());
            // With no DAO nothing is deleted, yet the callback below still reports success.
            if (ottApplication.getOfflineDao() != null) {
                new DeleteOfflineDataAsyncTask(ottApplication.getOfflineDao(), offlineDownloadsListEntity, null).execute();
            }
            if (callbacks != null) {
                callbacks.OfflineItemDeleted(targetPath, true, position, offlineDownloadData);
            }

        } catch (Exception e) {
            if (callbacks != null) {
                callbacks.OfflineItemDeleted(targetPath, false, position, offlineDownloadData);
            }
        }
    }

    /**
     * Queues an insert-or-update of the download on a background task and returns true once it is
     * queued, or when there is no DAO to write to; false means building or starting threw.
     */
    public static boolean insertIntoOfflineDB(OfflineDownloadData offlineDownloadData) {
        try {
            OTTApplication ottApplication = OTTApplication.getInstance();
            OfflineDao offlineDao = ottApplication.getOfflineDao();
            OfflineDownloadsListEntity offlineDownloadsListEntity = new OfflineDownloadsListEntity();
            // String concatenation turns a null user id into the text 'null' instead of failing.
            try {
                offlineDownloadsListEntity.setUserId(offlineDownloadData.getUserId() + "");
            } catch (Exception ignored) {

            }
            offlineDownloadsListEntity.setTargetPath(offlineDownloadData.getTargetPath());
            offlineDownloadsListEntity.setImageUrl(offlineDownloadData.getImageUrl());
            offlineDownloadsListEntity.setTitle(offlineDownloadData.getTitle());
            offlineDownloadsListEntity.setSubTitle(offlineDownloadData.getSubTitle());
            offlineDownloadsListEntity.setPath(offlineDownloadData.getPath());
            offlineDownloadsListEntity.setCode(offlineDownloadData.getCode());
            offlineDownloadsListEntity.setSiteUrl(offlineDownloadData.getSiteUrl());
            offlineDownloadsListEntity.setExpiryTime(offlineDownloadData.getExpiryTime());
            offlineDownloadsListEntity.setContentSize(offlineDownloadData.getContentSize());
            offlineDownloadsListEntity.setContentDuration(offlineDownloadData.getContentDuration());
            offlineDownloadsListEntity.setDownloadedPercentage(offlineDownloadData.getDownloadedPercentage());
            offlineDownloadsListEntity.setDownloadInProgress(offlineDownloadData.getDownloadInProgress());
            offlineDownloadsListEntity.setIsdrm(offlineDownloadData.getIsDRM());
            offlineDownloadsListEntity.setLicenseUrl(offlineDownloadData.getLicenseUrl());
            if (offlineDao != null) {
                new InsertOfflineDataAsyncTask(offlineDao, offlineDownloadData.getUserId())
                        .execute(offlineDownloadsListEntity);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reports whether any saved download has exactly this path. It runs GetOfflineDataAsyncTask
     * with an empty path, which reads every row, and blocks the calling thread on get() until the
     * rows arrive. With no target object, that task's onPostExecute also starts
     * offlineDownloadSilentDeletion. Any exception, including a failed read, returns false.
     */
    public static boolean checkPathExitInOfflineDownload(Context context, String path, String userId) {
        try {
            Object data = new GetOfflineDataAsyncTask(null, "", false,context).execute().get();
            List<OfflineDownloadData> list = (List<OfflineDownloadData>) data;
            int items = list.size();
            for (int i = 0; i < items; i++) {
                if (path.equals(list.get(i).getPath()))
                    return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On sign-out, a delete task with neither entity nor paths clears both offline tables, then
     * the download tracker's deleteAllContentOfThisUser runs. The table delete is asynchronous
     * while the tracker call runs at once; exceptions are swallowed.
     */
    public static void deleteContentOnSignout(OTTApplication ottApplication, String userId) {
        try {
            OfflineDao offlineDao = ottApplication.getOfflineDao();
            if (offlineDao != null) {
                new DeleteOfflineDataAsyncTask(offlineDao, null, null).execute();
            }
            DownloadTracker downloadTracker = ottApplication.getDownloadTracker();
            downloadTracker.deleteAllContentOfThisUser();
        } catch (Exception ignored) {
        }
    }

    /**
     * Queues an insert-or-update into the table of downloads tracked without internet; true means
     * queued or no DAO, false means starting threw.
     */
    public static boolean insertIntoWithOutInternetOfflineDB(Context context, WithoutInternetOfflineDownloadsEntity withoutInternetOfflineDownloadsEntity) {
        try {
            OTTApplication ottApplication = OTTApplication.getInstance();
            OfflineDao offlineDao = ottApplication.getOfflineDao();
            if (offlineDao != null) {
                new InsertOfflineDataWithoutInternateAsyncTask(offlineDao)
                        .execute(withoutInternetOfflineDownloadsEntity);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a without-internet entity from the download and deletes its row;
     * DeleteOfflineDataAsyncTask picks the table from the entity's type. Exceptions are ignored.
     */
    public static void deleteWithOutInernetOfflineDB(OfflineDownloadData offlineDownloadData) {
        OfflineDao offlineDao;
        try {
            OTTApplication ottApplication = OTTApplication.getInstance();
            offlineDao = ottApplication.getOfflineDao();
            WithoutInternetOfflineDownloadsEntity downloadsListEntity = new WithoutInternetOfflineDownloadsEntity();
            downloadsListEntity.setTargetPath(offlineDownloadData.getTargetPath());
            downloadsListEntity.setUserId(offlineDownloadData.getUserId());
            downloadsListEntity.setImageUrl(offlineDownloadData.getImageUrl());
            downloadsListEntity.setTitle(offlineDownloadData.getTitle());
            downloadsListEntity.setSubTitle(offlineDownloadData.getSubTitle());
            downloadsListEntity.setPath(offlineDownloadData.getPath());
            downloadsListEntity.setCode(offlineDownloadData.getCode());
            downloadsListEntity.setSiteUrl(offlineDownloadData.getSiteUrl());
            downloadsListEntity.setExpiryTime(offlineDownloadData.getExpiryTime());
            downloadsListEntity.setContentSize(offlineDownloadData.getContentSize());
            downloadsListEntity.setContentDuration(offlineDownloadData.getContentDuration());
            downloadsListEntity.setDownloadedPercentage(offlineDownloadData.getDownloadedPercentage());
            downloadsListEntity.setDownloadInProgress(offlineDownloadData.getDownloadInProgress());
            downloadsListEntity.setIsdrm(offlineDownloadData.getIsDRM());
            downloadsListEntity.setLicenseUrl(offlineDownloadData.getLicenseUrl());
            if (offlineDao != null) {
                new DeleteOfflineDataAsyncTask(offlineDao, downloadsListEntity, null).execute();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Formats a byte count in binary units with up to two decimals and the default locale's
     * separators. Examples in an English locale: 512 gives '512 B', 1536 gives '1.5 KB',
     * 1,073,741,824 gives '1 GB'. Each threshold is 1024 times the previous one, and values of
     * 1024 TB or more still read in TB.
     */
    public static String bytes2String(long sizeInBytes) {
        NumberFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(2);
        try {

            if (sizeInBytes < 1024) {
                return nf.format(sizeInBytes) + " B";
            } else if (sizeInBytes < 1048576) {
                return nf.format(sizeInBytes / 1024.0) + " KB";
            } else if (sizeInBytes < 1073741824) {
                return nf.format(sizeInBytes / 1048576.0) + " MB";
            } else if (sizeInBytes < 1099511627776L) {
                return nf.format(sizeInBytes / 1073741824.0) + " GB";
            } else {
                return nf.format(sizeInBytes / 1099511627776.0) + " TB";
            }
        } catch (Exception e) {
            return sizeInBytes + " B";
        }
    }

    /**
     * Runs one of four deletes off the main thread, chosen by its arguments: no entity and no
     * paths clears both tables; paths alone deletes those paths; an OfflineDownloadsListEntity or
     * a WithoutInternetOfflineDownloadsEntity deletes that row from its own table. A given entity
     * takes priority over paths, and an entity of any other type deletes nothing.
     */
    public static class DeleteOfflineDataAsyncTask extends AsyncTask<Void, Void, Void> {
        private OfflineDao offlineDao;
        private Object entity;
        private String paths[];

        public DeleteOfflineDataAsyncTask(OfflineDao offlineDao, Object entity, String[] paths) {
            this.offlineDao = offlineDao;
            this.entity = entity;
            this.paths = paths;
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (entity == null && paths == null) {
                offlineDao.deleteAllOfflineDownloadsList();
                offlineDao.deleteAllOfflineDownloadsListWOI();
            } else if (entity == null && paths != null) {
                offlineDao.deleteOfflineDownload(paths);
            } else if (entity != null && entity instanceof OfflineDownloadsListEntity) {
                offlineDao.delete((OfflineDownloadsListEntity) entity);
            } else if (entity != null && entity instanceof WithoutInternetOfflineDownloadsEntity) {
                offlineDao.delete((WithoutInternetOfflineDownloadsEntity) entity);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Reads saved downloads in the background and converts each row to OfflineDownloadData. A
     * blank path reads every row; otherwise isRequiredInPath true calls
     * getOfflineDownloadsList(path) and false calls getOfflineDownload(path). The result goes to
     * object when it is an OfflineDownloadListFragment or MetaInfoFragment; any other object, or
     * null, sends it to offlineDownloadSilentDeletion.
     */
    public static class GetOfflineDataAsyncTask extends AsyncTask<Void, Void, List<OfflineDownloadData>> {
        private Object object;
        private String path;
        private boolean isRequiredInPath;
        private Context context;
        public GetOfflineDataAsyncTask(Object object, String path, boolean isRequiredInPath, Context context) {
            this.object = object;
            this.path = path;
            this.isRequiredInPath = isRequiredInPath;
            this.context = context;
        }

        @Override
        public List<OfflineDownloadData> doInBackground(Void... params) {

            List<OfflineDownloadData> list = new ArrayList<>();
            List<OfflineDownloadsListEntity> offlineDownloadsList;

            OTTApplication ottApplication = OTTApplication.getInstance();
            ottApplication.getDownloadTracker();
            OfflineDao offlineDao = ottApplication.getOfflineDao();
            offlineDownloadsList = new ArrayList<>();
            if (offlineDao != null) {
                // path must not be null: trim is called on it directly, and an empty string is the
                // way to ask for all rows.
                if (path.trim().length() > 0) {
                    if (isRequiredInPath)
                        offlineDownloadsList.addAll(offlineDao.getOfflineDownloadsList(path));
                    else
                        offlineDownloadsList.addAll(offlineDao.getOfflineDownload(path));
                } else {
                    offlineDownloadsList.addAll(offlineDao.getOfflineDownloadsList());
                }
            }

            // Copies each column across one for one; a column added to the entity must also be
            // added here and in the entity builders above, or it is lost between reads and writes.
            for (int index = 0; index < offlineDownloadsList.size(); index++) {
                OfflineDownloadsListEntity entity = offlineDownloadsList.get(index);
                OfflineDownloadData data = new OfflineDownloadData();
                data.setUserId(entity.getUserId());
                data.setTargetPath(entity.getTargetPath());
                data.setTitle(entity.getTitle());
                data.setSubTitle(entity.getSubTitle());
                data.setImageUrl(entity.getImageUrl());
                data.setPath(entity.getPath());
                data.setCode(entity.getCode());
                data.setSiteUrl(entity.getSiteUrl());
                data.setExpiryTime(entity.getExpiryTime());
                data.setContentSize(entity.getContentSize());
                data.setContentDuration(entity.getContentDuration());
                data.setDownloadedPercentage(entity.getDownloadedPercentage());
                data.setDownloadInProgress(entity.getDownloadInProgress());
                data.setIsDRM(entity.getIsdrm());
                data.setLicenseUrl(entity.getLicenseUrl());
                list.add(data);
            }
            return list;
        }

        @Override
        public void onPostExecute(List<OfflineDownloadData> list) {
            super.onPostExecute(list);
            if (object != null && object instanceof OfflineDownloadListFragment) {
                ((OfflineDownloadListFragment) object).updateOfflineList(list);
            } else if (object != null && object instanceof MetaInfoFragment) {
                ((MetaInfoFragment) object).updateOfflineList(list);
            } else {
                offlineDownloadSilentDeletion(list,context);
            }
        }
    }

    /**
     * Collects the path of every download and, for those whose expiry time has passed, calls the
     * download tracker's isDownloaded on the target URI. When online, it posts the paths to the
     * server as a JSON object with a 'paths' array and deletes locally only the paths the server
     * sends back. An empty list or no network sends nothing, and all exceptions are ignored.
     */
    private static void offlineDownloadSilentDeletion(List<OfflineDownloadData> list,Context context) {
        try {
            ArrayList<String> pathArrayList = new ArrayList<>();
            OTTApplication ottApplication = OTTApplication.getInstance();
            DownloadTracker downloadTracker = ottApplication.getDownloadTracker();
            int items = list.size();
            OfflineDownloadData offlineDownloadData;
            for (int i = 0; i < items; i++) {
                pathArrayList.add(list.get(i).getPath());
                offlineDownloadData = list.get(i);
                // A null expiry is never treated as expired; the comparison is with
                // System.currentTimeMillis().
                if (offlineDownloadData.getExpiryTime() != null && offlineDownloadData.getExpiryTime() < System.currentTimeMillis()) {
                    downloadTracker.isDownloaded(Uri.parse(offlineDownloadData.getTargetPath()));
                }
            }
            if (pathArrayList.size() > 0 && isNetworkConnected(context)) {
                JSONArray keyArray = new JSONArray(pathArrayList);
                JSONObject request = new JSONObject();
                request.put("paths", keyArray);
                OttSDK.getInstance().getMediaManager().offlineDownloadSalientDelete(request, new MediaCatalogManager.MediaCatalogCallback<OfflineDownload>() {
                    @Override
                    public void onSuccess(OfflineDownload offlineDownload) {
                        try {
                            List<String> arraylist = offlineDownload.getPaths();
                            if(arraylist != null) {
                                int mSize = arraylist.size();
                                if (mSize > 0) {
                                    // Copies the returned paths into an array for the DAO's path
                                    // delete; a null or empty reply deletes nothing.
                                    String[] path = new String[mSize];
                                    for (int j = 0; j < mSize; j++) {
                                        path[j] = arraylist.get(j);
                                    }
                                if (ottApplication.getOfflineDao() != null) {
                                        new DeleteOfflineDataAsyncTask(ottApplication.getOfflineDao(),null,path).execute();
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        NavigationUtils.logKibanaError("UiUtils","API","/service/api/v1/get/delete/videos","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder()),error.getMessage());
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the without-internet rows for a download URI and, in onPostExecute, hands the first
     * entry to the component fromClass names, using the URI's hashCode as the identifier.
     * fromClass must be 'MediaDownloadService' or 'DownloadTracker' in any case; other names do
     * nothing.
     */
    public static class GetOfflineDataWithoutInternateAsyncTask extends AsyncTask<Void, Void, List<OfflineDownloadData>> {
        private String fromClass;
        private Uri uri;
        private Download download;
        private DownloadTracker downloadTracker;
        public GetOfflineDataWithoutInternateAsyncTask(String fromClass, Uri uri, Download download) {
            this.fromClass = fromClass;
            this.uri = uri;
            this.download = download;
        }

        @Override
        public List<OfflineDownloadData> doInBackground(Void... params) {

            List<OfflineDownloadData> list = new ArrayList<>();
            List<WithoutInternetOfflineDownloadsEntity> offlineDownloadsList;

            OTTApplication ottApplication = OTTApplication.getInstance();
            // Kept in a field so onPostExecute, which runs on the main thread, can reach the
            // tracker fetched here.
            downloadTracker = ottApplication.getDownloadTracker();
            OfflineDao offlineDao = ottApplication.getOfflineDao();
            offlineDownloadsList = new ArrayList<>();
            if (offlineDao != null) {
                offlineDownloadsList.addAll(offlineDao.getOfflineDownloadsListWithoutInternet(String.valueOf(uri)));
            }
            return list;
        }

        @Override
        public void onPostExecute(List<OfflineDownloadData> list) {
            super.onPostExecute(list);
            // An empty result stops here, so list.get(0) below is reached only with at least one
            // entry.
            if (list.size()==0) {
                // No entry in database
                return;
            }

            if(fromClass.equalsIgnoreCase("MediaDownloadService")){
                MediaDownloadService.updateDownloadPercentage(uri.hashCode(), download, list.get(0));
            }else if(fromClass.equalsIgnoreCase("DownloadTracker")){
                if(downloadTracker != null) {
                    downloadTracker.updateDownload(uri.hashCode(), download, list.get(0));
                }
            }
        }
    }

    /**
     * Insert-or-update for the offline list table, using only the first entity passed to execute.
     * When any saved row has the same target path, ignoring case, it updates instead of inserting;
     * when the insert itself fails, for example on a constraint, it falls back to an update. The
     * constructor is private, so only UiUtils creates these tasks.
     */
    public static class InsertOfflineDataAsyncTask extends AsyncTask<OfflineDownloadsListEntity, Void, Void> {
        private OfflineDao offlineDao;
        private String userID;

        private InsertOfflineDataAsyncTask(OfflineDao offlineDao, String userID) {
            this.offlineDao = offlineDao;
            this.userID = userID;
        }

        @Override
        public Void doInBackground(OfflineDownloadsListEntity... OfflineDownloadsList) {
            // The comparison runs over every saved row, not only rows of the given user.
            List<OfflineDownloadsListEntity> offlineDownloadsList = offlineDao.getOfflineDownloadsList();
            offlineDao.getOfflineDownloadsList(userID);
            int entryExistedInDatabase = offlineDownloadsList.size();
            for (int index = 0; index < entryExistedInDatabase; index++) {
                // Example: target paths 'A/b' and 'a/B' count as the same entry. The new entity's
                // target path must not be null, since equalsIgnoreCase is called on it.
                boolean isEntryExisted = OfflineDownloadsList[0].getTargetPath().equalsIgnoreCase(offlineDownloadsList.get(index).getTargetPath());
                try {
                    if (isEntryExisted) {
                        offlineDao.update(OfflineDownloadsList[0]);
                        return null;
                    }
                } catch (SQLiteConstraintException e) {
                    offlineDao.update(OfflineDownloadsList[0]);
                    return null;
                } catch (Exception e) {
                    offlineDao.update(OfflineDownloadsList[0]);
                    return null;
                }
            }
            try {
                // Reached only when no saved row shares the target path.
                offlineDao.insert(OfflineDownloadsList[0]);
            } catch (SQLiteConstraintException e) {
                offlineDao.update(OfflineDownloadsList[0]);
            } catch (Exception e) {
                offlineDao.update(OfflineDownloadsList[0]);
            }

            return null;
        }
    }

    /**
     * Same insert-or-update rule for the without-internet table, matching saved rows on target
     * path ignoring case and falling back to update when the insert fails.
     */
    public static class InsertOfflineDataWithoutInternateAsyncTask extends AsyncTask<WithoutInternetOfflineDownloadsEntity, Void, Void> {
        private OfflineDao offlineDao;

        private InsertOfflineDataWithoutInternateAsyncTask(OfflineDao offlineDao) {
            this.offlineDao = offlineDao;
        }

        @Override
        public Void doInBackground(WithoutInternetOfflineDownloadsEntity... withoutInternetOfflineDownloadsEntity) {
            List<WithoutInternetOfflineDownloadsEntity> userOfflineDownloadsList = offlineDao.getOfflineDownloadsListWithoutInternet();
            int entryExistedInDatabase = userOfflineDownloadsList.size();
            for (int index = 0; index < entryExistedInDatabase; index++) {
                boolean isEntryExisted = withoutInternetOfflineDownloadsEntity[0].getTargetPath().equalsIgnoreCase(userOfflineDownloadsList.get(index).getTargetPath());
                try {
                    if (isEntryExisted) {
                        offlineDao.update(withoutInternetOfflineDownloadsEntity[0]);
                        return null;
                    }
                } catch (SQLiteConstraintException e) {
                    offlineDao.update(withoutInternetOfflineDownloadsEntity[0]);
                    return null;
                } catch (Exception e) {
                    offlineDao.update(withoutInternetOfflineDownloadsEntity[0]);
                    return null;
                }
            }

            try {
                offlineDao.insert(withoutInternetOfflineDownloadsEntity[0]);
            } catch (SQLiteConstraintException e) {
                offlineDao.update(withoutInternetOfflineDownloadsEntity[0]);
            } catch (Exception e) {
                offlineDao.update(withoutInternetOfflineDownloadsEntity[0]);
            }

            return null;
        }
    }

    /**
     * Resolves a DRM scheme name to ExoPlayer's UUID constants: 'widevine' and 'playready' in any
     * case; any other text must be a UUID string in the standard 8-4-4-4-12 hex form. Anything
     * else throws ParserException naming the unsupported type, and a null name throws
     * NullPointerException.
     */
    public static UUID getDrmUuid(String typeString) throws ParserException {
        switch (typeString.toLowerCase()) {
            case "widevine":
                return C.WIDEVINE_UUID;
            case "playready":
                return C.PLAYREADY_UUID;
            default:
                try {
                    return UUID.fromString(typeString);
                } catch (RuntimeException e) {
                    throw ParserException.createForUnsupportedContainerFeature("Unsupported drm type: " + typeString);
                }
        }
    }


    /**
     * Copies switches from the SDK's app configuration into the static fields. Each switch moves
     * only one way: OTP can only be turned off and the ad, local-ad and cast switches can only be
     * turned on, so a later call cannot undo an earlier one. Missing values keep the current
     * fields, and a NullPointerException anywhere silently skips the remaining steps.
     */
    public static void updateConfigFlags() {
        try {
            OttSDK sdk = OttSDK.getInstance();
            if (sdk != null && sdk.getApplicationManager() != null && sdk.getApplicationManager().getAppConfigurations() != null) {
                Configs configs = sdk.getApplicationManager().getAppConfigurations();
                if (configs.getIsOTPSupported() != null && configs.getIsOTPSupported().equalsIgnoreCase("false")) {
                    showOTP = false;
                }
                if(configs.getSearchReplaceString() != null && configs.getSearchReplaceString().trim().length() > 0){
                    searchReplaceString = configs.getSearchReplaceString();
                }

                if(configs.getSupportBannerAds() != null && configs.getSupportBannerAds().equalsIgnoreCase("true")){
                    showBannerAds = true;
                }

                if(configs.getSupportInterstitialAds() != null && configs.getSupportInterstitialAds().equalsIgnoreCase("true")){
                    showInterstitialAds = true;
                }

                if(configs.getSupportNativeAds() != null && configs.getSupportNativeAds().equalsIgnoreCase("true")){
                    showNativeAds = true;
                }

                if(configs.getSupportVideoAds() != null && configs.getSupportVideoAds().equalsIgnoreCase("true")){
                    showPlayerAds = true;
                }

                if(configs.getSupportLocalAds() != null && configs.getSupportLocalAds().equalsIgnoreCase("true")){
                    showLocalAds = true;
                }

                // showAds is derived after the four ad switches are read and, like them, is never
                // cleared here.
                if(showNativeAds || showPlayerAds || showBannerAds || showInterstitialAds){
                    showAds = true;
                }

                if(configs.getSupportChromecast() != null && configs.getSupportChromecast().equalsIgnoreCase("true")){
                    showChromeCast = true;
                }

                // An unparsable limit such as '5x' falls back to 9, while a blank limit keeps the
                // current value.
                if(configs.getResendOtpLimit() != null && !configs.getResendOtpLimit().trim().isEmpty()) {
                    try {
                        resendOtpCount = Integer.parseInt(configs.getResendOtpLimit());
                    } catch (NumberFormatException | NullPointerException nfe) {
                        resendOtpCount = 9;
                    }
                }

                // Unlike the limit, a blank delay is still parsed and so resets the timer to 15
                // seconds.
                if(configs.getEnableOtpResendBtnIn() != null) {
                    try {
                        resendOtpTimerInSecs = Long.parseLong(configs.getEnableOtpResendBtnIn());
                    } catch (NumberFormatException | NullPointerException nfe) {
                        resendOtpTimerInSecs = 15;
                    }
                }
            }
        } catch (NullPointerException ignored) {
        }


    }

    /**
     * Formats in the default locale with at least two decimals, then removes '.00'. Examples in an
     * English locale: 12.5 gives '12.50', 12.0 gives '12', and 1234.0 gives '1,234'. In a locale
     * whose decimal mark is a comma, '.00' never appears and '12,00' is kept.
     */
    public static String getNumberFormat(Double d)
    {
        // Create an instance of NumberFormat class
        NumberFormat nf = NumberFormat.getInstance();

        // Set minimum fraction digits, i.e., how many digits
        // should print after decimal point if the number
        // consists of decimal part
        nf.setMinimumFractionDigits(2);

        // getInstance().format converts
        // double to String

        // Get Formatted String
        String str = nf.format(d);

        // If formatted String contains
        // ".00" then replace it by Blank String
        if(str.contains(".00"))
            str = str.replace(".00", "");

        // Returns formatted String
        return str;
    }

    /**
     * Builds the dialog label for a record option from the content_type in its request text:
     * message 1 gives the record wording, any other message the stop wording. Types are tested 1
     * to 4 in order and the first contained one wins; type 4 appends ctime in brackets when it is
     * not null. No match gives 'no option'. Example: 'id=7&content_type=2' with message 1 gives
     * 'Record the complete Show'.
     */
    public static String getRecordOptionsText(String keyParam, String ctime, int message) {
        String recordOption = "";
        if (message == 1) { // Record options
            if (keyParam.contains("content_type=1")) {
                recordOption = "Record Only this episode";
            } else if (keyParam.contains("content_type=2")) {
                recordOption = "Record the complete Show";
            } else if (keyParam.contains("content_type=3")) {
                recordOption = "Record the complete Channel";
            } else if (keyParam.contains("content_type=4")) {
                recordOption = "Record every day at this time " + (ctime != null ? "( " + ctime + " )" : "");
            }
        } else {
            if (keyParam.contains("content_type=1")) {
                recordOption = "StopRecording Only this episode";
            } else if (keyParam.contains("content_type=2")) {
                recordOption = "StopRecording the complete Show";
            } else if (keyParam.contains("content_type=3")) {
                recordOption = "StopRecording the complete Channel";
            } else if (keyParam.contains("content_type=4")) {
                recordOption = "StopRecording every day at this time " + (ctime != null ? "( " + ctime + " )" : "");
            }
        }
        if (recordOption.isEmpty()) {
            recordOption = "no option";
        }
        return recordOption;
    }

    /**
     * Notified after a successful fetch has been added to OTTApplication.countries; it is not
     * called when the fetch fails.
     */
    public interface CountryCodeListener {
        void onCountryCodeResponseReceived();
    }

    /**
     * Fetches countries and appends them to the shared OTTApplication.countries without clearing
     * it, so each successful call adds another full copy. On failure the error is logged through
     * NavigationUtils and the listener is not called.
     */
    public static  void countryCodeList(Context context, final CountryCodeListener listener){
    	APIUtils.getUtilApplicationManager(context.getApplicationContext()).getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
              @Override
              public void onSuccess(List<Country> countryListData) {
                  OTTApplication.countries.addAll(countryListData);
                  listener.onCountryCodeResponseReceived();
              }

              @Override
              public void onFailure(Error error) {
                  NavigationUtils.logKibanaError("UiUtils","API","/service/api/v1/get/country","NA","NA","NA",ErrorFormatter.format(error,new StringBuilder()),error.getMessage());
              }
        });
    }

    /**
     * Picks a card network from the first four characters of a number at least 13 characters long;
     * shorter or null input returns an empty string. The patterns are tried in order and the first
     * match wins. Example: '5412345678901234' is cut to '5412', which fails '^4.*' and matches
     * '^5[1-5].*', giving 'mastercard'. No match returns an empty string.
     */
    public static String getCardType(String creditNumber){
        if(creditNumber == null || creditNumber.length() < 13){
            return "";
        }
        // Only these four characters are matched against every pattern below.
        creditNumber = creditNumber.substring(0,4);
        Pattern pattern = Pattern.compile("^4.*"); //// visa 4xxxx
        Matcher matcher = pattern.matcher(creditNumber);
        if(matcher.matches()){
            return "visa";
        }else{
            pattern = Pattern.compile("^5[1-5].*");////mastercard
            matcher = pattern.matcher(creditNumber);
            if(matcher.matches()){
                return "mastercard";
            }else{
                pattern = Pattern.compile("^3[47].*");////amex
                matcher = pattern.matcher(creditNumber);
                if(matcher.matches()){
                    return "amex";
                }else{
                    pattern = Pattern.compile("^(6011|622(12[6-9]|1[3-9][0-9]|[2-8][0-9]{2}|9[0-1][0-9]|92[0-5]|64[4-9])|65).*");///discover
                    matcher = pattern.matcher(creditNumber);
                    if(matcher.matches()){
                        return "discover";
                    }else{
                        pattern = Pattern.compile("^36.*");////diners
                        matcher = pattern.matcher(creditNumber);
                        if(matcher.matches()){
                            return "diners";
                        }else{
                            pattern = Pattern.compile("^30[0-5].*");////diners - darte blanche
                            matcher = pattern.matcher(creditNumber);
                            if(matcher.matches()){
                                return "diners - darte blanche";
                            }else{
                                pattern = Pattern.compile("^35(2[89]|[3-8][0-9]).*");////jcb
                                matcher = pattern.matcher(creditNumber);
                                if(matcher.matches()){
                                    return "jcb";
                                }else{
                                    pattern = Pattern.compile("^(4026|417500|4508|4844|491(3|7)).*");////visa electron
                                    matcher = pattern.matcher(creditNumber);
                                    if(matcher.matches()){
                                        return "visa electron";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Parses an ads JSON document with Gson into an AdsResponse; malformed JSON throws Gson's
     * JsonSyntaxException to the caller.
     */
    public static AdsResponse getAdObjectFromString(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<AdsResponse>() {}.getType());
    }

    /**
     * Rounds to at most one decimal in the default locale, and whole values already print without
     * one. Examples: 4.56 gives '4.6' and 4.0 gives '4'.
     */
    public static String getNumberFormat(Float d)
    {
        // Create an instance of NumberFormat class
        NumberFormat nf = NumberFormat.getInstance();

        // Set maximum fraction digits, i.e., at most one digit
        // is printed after the decimal point
        nf.setMaximumFractionDigits(1);

        // Get Formatted String
        String str = nf.format(d);

        // If formatted String contains
        // ".0" then replace it by Blank String
        if(str.contains(".0"))
            str = str.replace(".0", "");

        // Returns formatted String
        return str;
    }

    /**
     * Makes the first occurrence of spanableText clickable. A tap restores the full text saved in
     * the view's tag and calls makeTextViewResizable again in the other mode: viewMore true
     * expands to the whole text with the collapse label, and false shrinks back to four lines with
     * the expand label. The tag must already be set, as makeTextViewResizable does; text without
     * the label comes back unchanged as a SpannableStringBuilder.
     */
    public static SpannableStringBuilder addClickablePartTextViewResizable(final Context context, final Spanned strSpanned, final TextView mTvReadMore, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(context,false) {
                            @Override
                            public void onClick(View widget) {
                                if (viewMore) {
                                    mTvReadMore.setLayoutParams(mTvReadMore.getLayoutParams());
                                    mTvReadMore.setText(mTvReadMore.getTag().toString(), TextView.BufferType.SPANNABLE);
                                    mTvReadMore.invalidate();
                                    UiUtils.makeTextViewResizable(context, mTvReadMore, -1, context.getResources().getString(R.string.txt_collapse), false);
                                } else {
                                    mTvReadMore.setLayoutParams(mTvReadMore.getLayoutParams());
                                    mTvReadMore.setText(mTvReadMore.getTag().toString(), TextView.BufferType.SPANNABLE);
                                    mTvReadMore.invalidate();
                                    UiUtils.makeTextViewResizable(context, mTvReadMore, 4, context.getResources().getString(R.string.txt_expand), true);

                                }
                            }
                        }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);
        }
        return ssb;
    }

    /**
     * Clickable span that sets its own look: underline from the constructor flag and colour from
     * read_more_less_color. Its own onClick does nothing; callers override it, as
     * addClickablePartTextViewResizable does.
     */
    public static class MySpannable extends ClickableSpan {

        private boolean isUnderline = false;
        private Context context;

        public MySpannable(Context context,boolean isUnderline) {
            this.isUnderline = isUnderline;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            ds.setColor(context.getResources().getColor(R.color.read_more_less_color));
        }

        @Override
        public void onClick(View widget) {

        }

    }

    /**
     * Cuts a TextView's text and appends a clickable expand or collapse label once the view is
     * laid out. The first call saves the full text in the view's tag and later calls restore from
     * it, so the tag must not be used for anything else. Text of four lines or fewer is left
     * alone. maxLine 0 cuts after the first line, a positive maxLine cuts after that many lines
     * when the text has at least that many, and -1 keeps the full text with the label appended.
     */
    public static void makeTextViewResizable(final Context context, final TextView mTvReadMore, final int maxLine, final String expandText, final boolean viewMore) {

        if (mTvReadMore.getTag() == null) {
            mTvReadMore.setTag(mTvReadMore.getText());
        }
        ViewTreeObserver vto = mTvReadMore.getViewTreeObserver();
        // Line counts exist only after layout, so the work waits for the next global layout pass;
        // the listener removes itself first so it runs once per call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = mTvReadMore.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (mTvReadMore.getLineCount() <= 4) {
                    return;
                }
                int lineEndIndex;
                String text;
                if (maxLine == 0) {
                    lineEndIndex = mTvReadMore.getLayout().getLineEnd(0);
                    // Leaves room for '... ' and the label by cutting expandText.length() + 7
                    // characters from the end of the first line. Example: a first line ending at
                    // index 40 and a 4-character label give a cut at 29.
                    text = mTvReadMore.getText().subSequence(0, lineEndIndex - (expandText.length() + 7)) + "... " + expandText;
                    mTvReadMore.setText(text);
                    mTvReadMore.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text is parsed with Html.fromHtml before the span is added, so any
                    // markup in it is rendered rather than shown.
                    mTvReadMore.setText(addClickablePartTextViewResizable(context, Html.fromHtml(mTvReadMore.getText().toString()), mTvReadMore, maxLine, expandText,
                            viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && mTvReadMore.getLineCount() >= maxLine) {
                    // Example: maxLine 4, a fourth line ending at index 200 and an 8-character
                    // label cut at 200 - 15 = 185, followed by '...  ' with two spaces and the
                    // label.
                    lineEndIndex = mTvReadMore.getLayout().getLineEnd(maxLine - 1);
                    text = mTvReadMore.getText().subSequence(0, lineEndIndex - (expandText.length() + 7)) + "...  " + expandText;
                    mTvReadMore.setText(text);
                    mTvReadMore.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvReadMore.setText(addClickablePartTextViewResizable(context, Html.fromHtml(mTvReadMore.getText().toString()), mTvReadMore, maxLine, expandText,
                            viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached with maxLine -1, or with a positive maxLine above the line count:
                    // the whole laid-out text is kept and the label follows after one space.
                    lineEndIndex = mTvReadMore.getLayout().getLineEnd(mTvReadMore.getLayout().getLineCount() - 1);
                    text = mTvReadMore.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    mTvReadMore.setText(text);
                    mTvReadMore.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvReadMore.setText(
                            addClickablePartTextViewResizable(context, Html.fromHtml(mTvReadMore.getText().toString()), mTvReadMore, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /** Sets the typeface on every TextView under the view group, however deep. */
    public static void applyTypefaceInViewGroup(ViewGroup viewGroup, Typeface typeface) {
        for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            // Buttons and EditTexts are TextView subclasses, so they get the typeface too.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                applyTypefaceInViewGroup((ViewGroup) child, typeface);
            }
        }
    }

}
