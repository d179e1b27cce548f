package com.evberen.ott.fragments;

import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.models.BottomDataModel;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.utils.OttLog;

/**
 * Callback for the template data request behind this bottom sheet. On success it fills the sheet's
 * views and builds its action buttons from the returned TemplateInfo. On failure it shows the
 * error title. Every view and value it touches is captured in the constructor, so a callback is
 * bound to one sheet instance.
 */
class ActionBottomSheetDialogFragment$29 implements MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo> {
    public final ActionBottomSheetDialogFragment fragment;
    public final MediaCatalogManager[] mediaManager;
    public final ImageView imageView_icon;
    public final ImageView partner_icon;
    public final TextView alert_subTitle;
    public final TextView alert_subTitle1;
    public final TextView alert_subTitle2;
    public final TextView alert_message;
    public final TextView alert_sub_message;
    public final BottomDataModel finalMBottomDataModel;
    public final LinearLayout buttnsHorizontalLinearLayout_1;
    public final ProgressBar progressBar;
    public final LinearLayout buttns_horizontal_LL_sub_2;
    public final LinearLayout upgrade_vertical_LL_3;
    public final LinearLayout radiogroup_vertical_LL_4;
    public final LinearLayout bottom_horizontal_LL_5;
    public final String finalTarget_path;
    public final AppCompatTextView errorTitle;
    public final String finalKey_code;
    public final String finalnavigation_fragment;
    public final TextView alert_mins_desc;
    public final LinearLayout addToFavLayout;
    public final ImageView addToFavIv;
    public final TextView addToFavTv;
    public final LinearLayout shareVideoLayout;
    public final ImageView shareVideoIv;
    public final TextView shareVideoTv;
    public final View favShareDivider;

    public ActionBottomSheetDialogFragment$29(ActionBottomSheetDialogFragment actionBottomSheetDialogFragment, MediaCatalogManager[] mediaCatalogManagerArr, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, BottomDataModel bottomDataModel, LinearLayout linearLayout, ProgressBar progressBar, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, String str, AppCompatTextView appCompatTextView, String str2, String str3, TextView textView6, LinearLayout linearLayout6, ImageView imageView3, TextView textView7, LinearLayout linearLayout7, ImageView imageView4, TextView textView8, View view) {
        this.fragment = actionBottomSheetDialogFragment;
        // A one-element array rather than a plain field, so that onSuccess can fill the slot
        // lazily and the caller holding the same array sees the manager afterwards.
        this.mediaManager = mediaCatalogManagerArr;
        this.imageView_icon = imageView;
        this.partner_icon = imageView2;
        this.alert_subTitle = textView;
        this.alert_subTitle1 = textView2;
        this.alert_subTitle2 = textView3;
        this.alert_message = textView4;
        this.alert_sub_message = textView5;
        this.finalMBottomDataModel = bottomDataModel;
        this.buttnsHorizontalLinearLayout_1 = linearLayout;
        this.progressBar = progressBar;
        this.buttns_horizontal_LL_sub_2 = linearLayout2;
        this.upgrade_vertical_LL_3 = linearLayout3;
        this.radiogroup_vertical_LL_4 = linearLayout4;
        this.bottom_horizontal_LL_5 = linearLayout5;
        this.finalTarget_path = str;
        this.errorTitle = appCompatTextView;
        this.finalKey_code = str2;
        this.finalnavigation_fragment = str3;
        this.alert_mins_desc = textView6;
        this.addToFavLayout = linearLayout6;
        this.addToFavIv = imageView3;
        this.addToFavTv = textView7;
        this.shareVideoLayout = linearLayout7;
        this.shareVideoIv = imageView4;
        this.shareVideoTv = textView8;
        this.favShareDivider = view;
    }

    @Override
    public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {
        OttLog.error("bottomTemplateInfo", "+++++++++++++++++" + bottomTemplateInfo.getData().toString());
        // Without an attached activity there are no resources or context for Glide. A response
        // without data falls through to the error state at the bottom of this method.
        if (this.fragment.getActivity() != null && bottomTemplateInfo.getData() != null) {
            final BottomTemplateInfo.TemplateInfo data = bottomTemplateInfo.getData();
            // Stored on the fragment so that click listeners and later calls read the same
            // template that was rendered.
            this.fragment.bottomDataModel = data;
            int actionButtonBackground = R.drawable.bg_tv_action_button_background;
            int radioButtonBackground = R.drawable.bg_tv_action_radio_background;
            Resources resources = this.fragment.getActivity().getResources();
            // Fixed height for the main action buttons, resolved in pixels from the dimension
            // resource.
            final int height_popup_bottom_action = (int) resources.getDimension(R.dimen.margin_default_40);
            int defaultImageHolderId = R.drawable.ic_banner_default;
            if (data != null) {
                if (this.mediaManager[0] == null) {
                    this.mediaManager[0] = OttSDK.getInstance().getMediaManager();
                }
                // Glide is bound to the application context here. The isFinishing check keeps a
                // load from being started for an activity that is already closing. The default
                // banner serves as both placeholder and error image.
                if (!(this.fragment.getActivity() == null || data.getShowImage() == null || !data.getShowImage().equalsIgnoreCase("true") || this.fragment.getActivity().isFinishing())) {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(this.fragment.getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(this.fragment.getActivity(), data.getImage())).placeholder(defaultImageHolderId)).error(defaultImageHolderId)).into(this.imageView_icon);
                }
                if (!(this.fragment.getActivity() == null || data.getShow_networkIcon() == null || !data.getShow_networkIcon().equalsIgnoreCase("true") || this.fragment.getActivity().isFinishing())) {
                    // The partner icon is only ever made visible here. When the flag is off, it
                    // keeps whatever visibility the layout gave it.
                    this.partner_icon.setVisibility(View.VISIBLE);
                    ((RequestBuilder) ((RequestBuilder) Glide.with(this.fragment.getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(this.fragment.getActivity(), data.getNetworkIcon())).placeholder(defaultImageHolderId)).error(defaultImageHolderId)).into(this.partner_icon);
                }
                // Any exception while filling subtitles or the title is swallowed. The remaining
                // fields in this block are then skipped, but rendering continues with duration,
                // description and the buttons.
                try {
                    String subtitle = data.getSubtitle();
                    // An empty subtitle leaves the view untouched. Only a non-empty subtitle with
                    // its flag off hides it.
                    if (subtitle != null && !subtitle.equalsIgnoreCase("")) {
                        if (TextUtils.isEmpty(data.getShowSubtitle()) || !data.getShowSubtitle().equalsIgnoreCase("true")) {
                            this.alert_subTitle.setVisibility(View.GONE);
                        } else {
                            this.alert_subTitle.setText(subtitle);
                            this.alert_subTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    String subtitle2 = data.getSubtitle1();
                    // Unlike the first subtitle, an empty subtitle1 hides the view. A non-empty
                    // one with its flag off keeps its prior state.
                    if (subtitle2 == null || subtitle2.equalsIgnoreCase("")) {
                        this.alert_subTitle1.setVisibility(View.GONE);
                    } else if (data.getShowSubtitle1() != null && data.getShowSubtitle1().equalsIgnoreCase("true")) {
                        this.alert_subTitle1.setText(subtitle2);
                        this.alert_subTitle1.setVisibility(View.VISIBLE);
                    }
                    String subtitle3 = data.getSubtitle2();
                    // Cleared first because subtitle3 is appended to this view's text below.
                    // Without the reset, text from an earlier render would stay in front of it.
                    this.alert_subTitle2.setText("");
                    if (subtitle3 == null || subtitle3.equalsIgnoreCase("")) {
                        this.alert_subTitle2.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(data.getShowSubtitle2()) && data.getShowSubtitle2().equalsIgnoreCase("true")) {
                        this.alert_subTitle2.setText(subtitle3);
                        this.alert_subTitle2.setVisibility(View.VISIBLE);
                    }
                    String subtitle4 = data.getSubtitle3();
                    if (!(subtitle4 == null || subtitle4.equalsIgnoreCase("") || TextUtils.isEmpty(data.getShowSubtitle3()) || !data.getShowSubtitle3().equalsIgnoreCase("true"))) {
                        // subtitle3 is joined to subtitle2 with no separator. For example, "2h"
                        // and "HD" render as "2hHD".
                        this.alert_subTitle2.setText(((Object) this.alert_subTitle2.getText()) + subtitle4);
                        this.alert_subTitle2.setVisibility(View.VISIBLE);
                    }
                    // Hides the view when neither part produced visible text. For example,
                    // subtitle2 present but flagged off and no subtitle3 leaves "" and the view
                    // goes away.
                    if (this.alert_subTitle2.getText() != null && this.alert_subTitle2.getText().toString().trim().length() == 0) {
                        this.alert_subTitle2.setVisibility(View.GONE);
                    }
                    String name = data.getName();
                    // With no name from the server, the title falls back to the text the sheet was
                    // opened with, if that key was supplied.
                    if (name == null || name.equalsIgnoreCase("")) {
                        if (ActionBottomSheetDialogFragment.inputHashMap.containsKey("dialog_key_message_title")) {
                            this.alert_message.setText((CharSequence) ActionBottomSheetDialogFragment.inputHashMap.get("dialog_key_message_title"));
                        }
                    } else {
                        this.alert_message.setText(name);
                    }
                } catch (Exception e) {
                }
                String showDuration = data.getShowDuration();
                // Runs after the subtitle block and writes into the same view, so a shown duration
                // replaces the first subtitle.
                if (!(showDuration == null || showDuration.equalsIgnoreCase("") || !showDuration.equalsIgnoreCase("true"))) {
                    this.alert_subTitle.setVisibility(View.VISIBLE);
                    this.alert_subTitle.setText(data.getDuration());
                }
                if (data.getShowDescription() != null && data.getShowDescription().equalsIgnoreCase("true")) {
                    this.alert_sub_message.setText(data.getDescription());
                    this.alert_sub_message.setVisibility(View.VISIBLE);
                }
                // getVisibility() == 0 is View.VISIBLE. The upgrade text is used only when the
                // description is not already showing.
                if (!(data.getShow_description_upgrade() == null || !data.getShow_description_upgrade().equalsIgnoreCase("true") || this.alert_sub_message.getVisibility() == 0)) {
                    String showDescriptionUpgradeValue = this.finalMBottomDataModel.getShowDescriptionUpgradeValue();
                    this.alert_sub_message.setText(showDescriptionUpgradeValue);
                    this.alert_sub_message.setVisibility(View.VISIBLE);
                }
                // Same rule again: the subscribe text applies only when neither the description
                // nor the upgrade text made the view visible. Priority is description, then
                // upgrade, then subscribe.
                if (!(data.getShow_description_subscribe() == null || !data.getShow_description_subscribe().equalsIgnoreCase("true") || this.alert_sub_message.getVisibility() == 0)) {
                    String showDescriptionSubscribeValue = this.finalMBottomDataModel.getShowDescriptionSubscribeValue();
                    this.alert_sub_message.setText(showDescriptionSubscribeValue);
                    this.alert_sub_message.setVisibility(View.VISIBLE);
                }
                // Weighted, fixed-height parameters shared by most row buttons. The margins are
                // raw pixels, not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_popup_bottom_action, 1.0f);
                layoutParams.setMargins(0, 0, 10, 0);
                // Wrap-content variant with a larger right margin. It is used only for the upgrade
                // and cancel buttons.
                final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams2.setMargins(0, 0, 20, 0);
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f).setMargins(0, 0, 20, 0);
                // Buttons are inflated through this themed context so they pick up the action
                // button style.
                final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.fragment.getActivity(), R.style.style_action_button);
                // layoutParams4 and layoutParams5 are not used in this method. They are handed to
                // the click listeners that build follow-up views.
                final LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.setMargins(0, 10, 20, 30);
                final LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_popup_bottom_action);
                layoutParams5.setMargins(20, 0, 25, 20);
                String showExpires = data.getShowExpires();
                OttLog.error("showExpires", "+++++++++++" + showExpires);
                // The three marker flags below all write the same view in order. When several are
                // on, the last one wins: available-soon over expires-today over expires.
                if (showExpires != null && showExpires.equalsIgnoreCase("true")) {
                    this.fragment.alert_marker.setBackground(resources.getDrawable(R.drawable.bottom_rendering_button_error_bg));
                    this.fragment.alert_marker.setText(data.getExpires());
                    this.fragment.alert_marker.setVisibility(View.VISIBLE);
                }
                String show_expires_today = data.getShow_expires_today();
                if (show_expires_today != null && show_expires_today.equalsIgnoreCase("true")) {
                    this.fragment.alert_marker.setBackground(resources.getDrawable(R.drawable.bottom_rendering_button_error_bg));
                    this.fragment.alert_marker.setText(this.finalMBottomDataModel.getExpires_todayValue());
                    this.fragment.alert_marker.setVisibility(View.VISIBLE);
                }
                String show_available_soon_label = data.getShow_available_soon_label();
                OttLog.error("setShow_available_soon_label", "+++++++++++" + show_available_soon_label);
                if (show_available_soon_label != null && show_available_soon_label.equalsIgnoreCase("true")) {
                    this.fragment.alert_marker.setBackground(resources.getDrawable(R.drawable.alert_availablesoon_bg));
                    this.fragment.alert_marker.setText(this.finalMBottomDataModel.getAvailable_soon_label());
                    this.fragment.alert_marker.setVisibility(View.VISIBLE);
                }
                this.buttnsHorizontalLinearLayout_1.setPadding(0, 0, 0, 30);
                // index of the last button added to the horizontal row, -1 while the row is empty
                int lableForTemplateButtonsInBottom;
                // Buttons are added to the row in this fixed order. Each shown button first
                // advances the counter and is then inserted at that index, so they end up left to
                // right. For example, watch now, resume and trailer land at 0, 1 and 2. A new
                // button must follow the same increment-then-insert pattern. Otherwise it will
                // land before its neighbour.
                String showWatchnow = data.getShowWatchnow();
                if (showWatchnow != null && showWatchnow.equalsIgnoreCase("true")) {
                    String watchNowValue = this.finalMBottomDataModel.getWatchNowValue();
                    String buttonText = this.fragment.getButtonText(bottomTemplateInfo, watchNowValue);
                    // A null or empty label from getButtonText falls back to the localized string.
                    // The same fallback is applied to most labels below.
                    if (buttonText == null || buttonText.equalsIgnoreCase("")) {
                        buttonText = resources.getString(R.string.watch_now);
                    }
                    final AppCompatButton watchNowButton = this.fragment.getAppCompatButton(buttonText, data.getTargetWatchnow(), 0, layoutParams, actionButtonBackground, contextThemeWrapper);
                    watchNowButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$1(this, bottomTemplateInfo, data, watchNowButton));
                    this.buttnsHorizontalLinearLayout_1.addView(watchNowButton, 0);
                    lableForTemplateButtonsInBottom = 0;
                } else {
                    lableForTemplateButtonsInBottom = -1;
                }
                String showWatchlive = data.getShowWatchlive();
                if (showWatchlive != null && showWatchlive.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String watchLiveValue = this.finalMBottomDataModel.getWatchLiveValue();
                    String buttonText2 = this.fragment.getButtonText(bottomTemplateInfo, watchLiveValue);
                    if (buttonText2 == null || buttonText2.equalsIgnoreCase("")) {
                        buttonText2 = resources.getString(R.string.watch_live);
                    }
                    // Watch live is the one row button given a colour resource as background
                    // instead of the shared action button drawable.
                    final AppCompatButton watchLiveButton = this.fragment.getAppCompatButton(buttonText2, data.getTargetWatchlive(), lableForTemplateButtonsInBottom, layoutParams, R.color.rm_theme_color, contextThemeWrapper);
                    watchLiveButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$2(this, bottomTemplateInfo, data, watchLiveButton));
                    this.buttnsHorizontalLinearLayout_1.addView(watchLiveButton, lableForTemplateButtonsInBottom);
                }
                String showStartover = data.getShowStartover();
                if (showStartover != null && showStartover.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String string = resources.getString(R.string.start_over);
                    final AppCompatButton startOverButton = this.fragment.getAppCompatButton(string, data.getTargetStartover(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    startOverButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$3(this, bottomTemplateInfo, data, startOverButton));
                    this.buttnsHorizontalLinearLayout_1.addView(startOverButton, lableForTemplateButtonsInBottom);
                }
                String showResume = data.getShowResume();
                if (showResume != null && showResume.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String resumeValue = this.finalMBottomDataModel.getResumeValue();
                    String buttonText3 = this.fragment.getButtonText(bottomTemplateInfo, resumeValue);
                    if (buttonText3 == null || buttonText3.equalsIgnoreCase("")) {
                        buttonText3 = resources.getString(R.string.resume);
                    } else {
                        buttonText3.contains(":");
                    }
                    // getResumeProgressButton returns a composite view. The inner resumeButton
                    // carries the tag and the listener, while the wrapper is what goes into the
                    // row.
                    View resumeView = this.fragment.getResumeProgressButton(buttonText3, data.getTarget_resume(), data.getWatchedPosition(), lableForTemplateButtonsInBottom, layoutParams, contextThemeWrapper);
                    final AppCompatButton resumeButton = (AppCompatButton) resumeView.findViewById(R.id.resumeButton);
                    resumeButton.setTag(data.getTarget_resume());
                    resumeButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$4(this, bottomTemplateInfo, data, resumeButton));
                    this.buttnsHorizontalLinearLayout_1.addView(resumeView, lableForTemplateButtonsInBottom);
                }
                String show_startover_past = data.getShow_startover_past();
                if (show_startover_past != null && show_startover_past.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String startOverPastValue = this.finalMBottomDataModel.getStartOverPastValue();
                    if (startOverPastValue == null || startOverPastValue.equalsIgnoreCase("")) {
                        startOverPastValue = resources.getString(R.string.start_over);
                    }
                    final AppCompatButton startOverPastButton = this.fragment.getAppCompatButton(startOverPastValue, data.getTarget_startover_past(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    startOverPastButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$5(this, bottomTemplateInfo, data, startOverPastButton));
                    this.buttnsHorizontalLinearLayout_1.addView(startOverPastButton, lableForTemplateButtonsInBottom);
                }
                String show_startover_live = data.getShow_startover_live();
                if (show_startover_live != null && show_startover_live.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String startOverLiveValue = this.finalMBottomDataModel.getStartOverLiveValue();
                    if (startOverLiveValue == null || startOverLiveValue.equalsIgnoreCase("")) {
                        startOverLiveValue = resources.getString(R.string.start_over);
                    }
                    final AppCompatButton startOverLiveButton = this.fragment.getAppCompatButton(startOverLiveValue, data.getTarget_startover_live(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    startOverLiveButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$6(this, bottomTemplateInfo, data, startOverLiveButton));
                    this.buttnsHorizontalLinearLayout_1.addView(startOverLiveButton, lableForTemplateButtonsInBottom);
                }
                String show_trailer = data.getShow_trailer();
                // The trailer button also requires the bottom data model to be present, unlike its
                // neighbours.
                if (show_trailer != null && show_trailer.equalsIgnoreCase("true") && this.finalMBottomDataModel != null) {
                    lableForTemplateButtonsInBottom++;
                    String trailerValue = this.finalMBottomDataModel.getTrailerValue();
                    if (trailerValue == null || trailerValue.equalsIgnoreCase("")) {
                        trailerValue = resources.getString(R.string.trailer_label);
                    }
                    String elementCodeId = this.finalMBottomDataModel.getTrailerElementCode();
                    String buttonTargetPath = this.fragment.getButtonTargetPath(bottomTemplateInfo, elementCodeId);
                    // A blank target path is normalised to "" before being handed to the button.
                    if (buttonTargetPath == null || buttonTargetPath.trim().length() <= 0) {
                        buttonTargetPath = "";
                    }
                    final AppCompatButton trailerButton = this.fragment.getAppCompatButton(trailerValue, buttonTargetPath, lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    trailerButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$7(this, bottomTemplateInfo, trailerButton));
                    this.buttnsHorizontalLinearLayout_1.addView(trailerButton, lableForTemplateButtonsInBottom);
                }
                String show_favourite = data.getShow_favourite();
                OttLog.error("showFavourite", "++======++" + show_favourite);
                if (show_favourite != null && show_favourite.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String addFavouriteValue = this.finalMBottomDataModel.getAddFavouriteValue();
                    if (addFavouriteValue == null || addFavouriteValue.equalsIgnoreCase("")) {
                        addFavouriteValue = resources.getString(R.string.favourite);
                    }
                    final AppCompatButton addFavouriteButton = this.fragment.getAppCompatButton(addFavouriteValue, this.finalMBottomDataModel.getAddFavouriteTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    if (addFavouriteValue != null) {
                        // The label is set again as HTML, replacing the plain text given at
                        // creation, so server labels may carry markup.
                        addFavouriteButton.setText(Html.fromHtml(addFavouriteValue));
                    }
                    addFavouriteButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$8(this, addFavouriteButton, resources, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground));
                    this.buttnsHorizontalLinearLayout_1.addView(addFavouriteButton, lableForTemplateButtonsInBottom);
                }
                String show_remove_favourite = data.getShow_remove_favourite();
                OttLog.error("showRemoveFavourite", "++======++" + show_remove_favourite);
                if (show_remove_favourite != null && show_remove_favourite.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String removeFavouriteValue = this.finalMBottomDataModel.getRemoveFavouriteValue();
                    // No localized fallback exists here. The remove label is used exactly as the
                    // model supplies it.
                    final AppCompatButton removeFavouriteButton = this.fragment.getAppCompatButton(removeFavouriteValue, this.finalMBottomDataModel.getRemoveFavouriteTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    removeFavouriteButton.setText(Html.fromHtml(removeFavouriteValue));
                    removeFavouriteButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$9(this, removeFavouriteButton, resources, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground));
                    this.buttnsHorizontalLinearLayout_1.addView(removeFavouriteButton, lableForTemplateButtonsInBottom);
                }
                String showRecord = data.getShowRecord();
                OttLog.error("showRecord", "++======++" + showRecord);
                if (showRecord != null && showRecord.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String showRecordValue = this.finalMBottomDataModel.getShowRecordValue();
                    if (showRecordValue == null || showRecordValue.equalsIgnoreCase("")) {
                        // The record label is always wrapped in font markup that puts a coloured
                        // bullet before the text. setText with Html.fromHtml below renders it,
                        // which is why the raw markup can also go to getAppCompatButton.
                        showRecordValue = "<font color=#e01d29>● </font> <font color=#ffffffff>" + resources.getString(R.string.record) + "</font>";
                    } else {
                        showRecordValue = "<font color=#e01d29>● </font> <font color=#ffffffff>" + showRecordValue + "</font>";
                    }
                    final AppCompatButton recordButton = this.fragment.getAppCompatButton(showRecordValue, this.finalMBottomDataModel.getShowRecordTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    recordButton.setText(Html.fromHtml(showRecordValue));
                    recordButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$10(this, recordButton, resources, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground));
                    this.buttnsHorizontalLinearLayout_1.addView(recordButton, lableForTemplateButtonsInBottom);
                }
                String show_stop_record = data.getShow_stop_record();
                if (show_stop_record != null && show_stop_record.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String stopRecordValue = this.finalMBottomDataModel.getStopRecordValue();
                    if (stopRecordValue == null || stopRecordValue.equalsIgnoreCase("")) {
                        stopRecordValue = resources.getString(R.string.stop_record);
                    }
                    final AppCompatButton stopRecordButton = this.fragment.getAppCompatButton(stopRecordValue, this.finalMBottomDataModel.getStopRecordTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    stopRecordButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$11(this, stopRecordButton, resources, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground));
                    this.buttnsHorizontalLinearLayout_1.addView(stopRecordButton, lableForTemplateButtonsInBottom);
                }
                String show_record_upgrade = data.getShow_record_upgrade();
                if (show_record_upgrade != null && show_record_upgrade.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String upgradeRecordValue = this.finalMBottomDataModel.getUpgradeRecordValue();
                    if (upgradeRecordValue == null || upgradeRecordValue.equalsIgnoreCase("")) {
                        resources.getString(R.string.record);
                    }
                    final AppCompatButton upgradeRecordButton = this.fragment.getAppCompatButton(upgradeRecordValue, this.finalMBottomDataModel.getUpgradeRecordTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    upgradeRecordButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$12(this, upgradeRecordButton, resources, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground));
                    this.buttnsHorizontalLinearLayout_1.addView(upgradeRecordButton, lableForTemplateButtonsInBottom);
                }
                String show_watch_latest_episode = data.getShow_watch_latest_episode();
                if (show_watch_latest_episode != null && show_watch_latest_episode.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String watchLatestEpisodeValue = this.finalMBottomDataModel.getWatchLatestEpisodeValue();
                    String buttonText4 = this.fragment.getButtonText(bottomTemplateInfo, watchLatestEpisodeValue);
                    if (buttonText4 == null || buttonText4.equalsIgnoreCase("")) {
                        buttonText4 = resources.getString(R.string.watch_latest_episode);
                    }
                    final AppCompatButton watchLatestEpisodeButton = this.fragment.getAppCompatButton(buttonText4, data.getTarget_watch_latest_episode(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    watchLatestEpisodeButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$13(this, bottomTemplateInfo, data, watchLatestEpisodeButton));
                    this.buttnsHorizontalLinearLayout_1.addView(watchLatestEpisodeButton, lableForTemplateButtonsInBottom);
                }
                String show_browse_episodes = data.getShow_browse_episodes();
                if (show_browse_episodes != null && show_browse_episodes.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String browseEpisodesValue = this.finalMBottomDataModel.getBrowseEpisodesValue();
                    if (browseEpisodesValue == null || browseEpisodesValue.equalsIgnoreCase("")) {
                        browseEpisodesValue = resources.getString(R.string.browse_episode);
                    }
                    final AppCompatButton browseEpisodesButton = this.fragment.getAppCompatButton(browseEpisodesValue, data.getTarget_browse_episodes(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    browseEpisodesButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$14(this, bottomTemplateInfo, data, browseEpisodesButton));
                    this.buttnsHorizontalLinearLayout_1.addView(browseEpisodesButton, lableForTemplateButtonsInBottom);
                }
                String show_browse_episode = data.getShow_browse_episode();
                if (show_browse_episode != null && show_browse_episode.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String browseEpisodeValue = this.finalMBottomDataModel.getBrowseEpisodeValue();
                    if (browseEpisodeValue == null || browseEpisodeValue.equalsIgnoreCase("")) {
                        browseEpisodeValue = resources.getString(R.string.watch_episode);
                    }
                    final AppCompatButton browseEpisodeButton = this.fragment.getAppCompatButton(browseEpisodeValue, data.getTarget_browse_episode(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    browseEpisodeButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$15(this, bottomTemplateInfo, data, browseEpisodeButton));
                    this.buttnsHorizontalLinearLayout_1.addView(browseEpisodeButton, lableForTemplateButtonsInBottom);
                }
                String show_signin = data.getShow_signin();
                if (show_signin != null && show_signin.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String signInValue = this.finalMBottomDataModel.getSignInValue();
                    if (signInValue == null || signInValue.equalsIgnoreCase("")) {
                        signInValue = resources.getString(R.string.sign_in);
                    }
                    // Sign in is created with a null target. Its listener handles the action on
                    // its own.
                    final AppCompatButton signInButton = this.fragment.getAppCompatButton(signInValue, null, lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    signInButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$16(this, signInButton));
                    this.buttnsHorizontalLinearLayout_1.addView(signInButton, lableForTemplateButtonsInBottom);
                }
                String show_delete_record = data.getShow_delete_record();
                if (show_delete_record != null && show_delete_record.equalsIgnoreCase("true")) {
                    lableForTemplateButtonsInBottom++;
                    String deleteRecordValue = this.finalMBottomDataModel.getDeleteRecordValue();
                    if (deleteRecordValue == null || deleteRecordValue.equalsIgnoreCase("")) {
                        deleteRecordValue = resources.getString(R.string.delete_record);
                    }
                    final AppCompatButton deleteRecordButton = this.fragment.getAppCompatButton(deleteRecordValue, this.finalMBottomDataModel.getDeleteRecordTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    deleteRecordButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$17(this, deleteRecordButton, resources, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground));
                    this.buttnsHorizontalLinearLayout_1.addView(deleteRecordButton, lableForTemplateButtonsInBottom);
                }
                String show_cast = data.getShow_cast();
                // All cast views are hidden first, so they stay hidden unless the flag is on and
                // the cast text is non-blank.
                this.fragment.mCastLayout.setVisibility(View.GONE);
                this.fragment.alert_cast_title.setVisibility(View.GONE);
                this.fragment.mCastCrewTextView.setVisibility(View.GONE);
                if (show_cast != null && show_cast.equalsIgnoreCase("true")) {
                    String cast = data.getCast();
                    if (cast != null && cast.trim().length() > 0) {
                        // Rendered as "<cast_n_crew string> : <cast>".
                        this.fragment.mCastCrewTextView.setText(this.fragment.getActivity().getResources().getString(R.string.cast_n_crew) + " : " + cast);
                        this.fragment.mCastLayout.setVisibility(View.VISIBLE);
                        this.fragment.mCastCrewTextView.setVisibility(View.VISIBLE);
                        this.fragment.alert_cast_title.setVisibility(View.GONE);
                    }
                }
                String showExpiry = data.getShowExpiry();
                if (showExpiry != null && showExpiry.equalsIgnoreCase("true")) {
                    String extendExpiryValue = this.finalMBottomDataModel.getExtendExpiryValue();
                    if (extendExpiryValue == null || extendExpiryValue.equalsIgnoreCase("")) {
                        extendExpiryValue = resources.getString(R.string.extend_expiry);
                    }
                    // Extend expiry goes into the second row at index 0 and does not advance the
                    // counter. It therefore neither shifts the main row nor makes it visible. The
                    // counter is only passed through to getAppCompatButton.
                    final AppCompatButton extendExpiryButton = this.fragment.getAppCompatButton(extendExpiryValue, this.finalMBottomDataModel.getExtendExpiryTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    extendExpiryButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$18(this, extendExpiryButton, resources, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground));
                    this.buttns_horizontal_LL_sub_2.addView(extendExpiryButton, 0);
                    this.buttns_horizontal_LL_sub_2.setVisibility(View.VISIBLE);
                }
                String show_subscribe = data.getShow_subscribe();
                String show_upgrade = data.getShow_upgrade();
                String show_form_cancel = data.getShow_form_cancel();
                // Subscribe, upgrade and form cancel are mutually exclusive, in that priority. At
                // most one of them is added, as the last button of the main row.
                if (show_subscribe == null || !show_subscribe.equalsIgnoreCase("true")) {
                    if (show_upgrade == null || !show_upgrade.equalsIgnoreCase("true")) {
                        if (show_form_cancel != null && show_form_cancel.equalsIgnoreCase("true")) {
                            lableForTemplateButtonsInBottom++;
                            String showFormCancelValue = this.finalMBottomDataModel.getShowFormCancelValue();
                            if (showFormCancelValue == null || showFormCancelValue.equalsIgnoreCase("")) {
                                showFormCancelValue = resources.getString(R.string.action_cancel);
                            }
                            // Cancel and upgrade use the wrap-content parameters, while subscribe
                            // uses the fixed-height ones.
                            View cancelButton = this.fragment.getAppCompatButton(showFormCancelValue, "", lableForTemplateButtonsInBottom, layoutParams2, actionButtonBackground, contextThemeWrapper);
                            cancelButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$21(this));
                            this.buttnsHorizontalLinearLayout_1.addView(cancelButton, lableForTemplateButtonsInBottom);
                        }
                    } else {
                        lableForTemplateButtonsInBottom++;
                        String showUpgradeValue = this.finalMBottomDataModel.getShowUpgradeValue();
                        if (showUpgradeValue == null || showUpgradeValue.equalsIgnoreCase("")) {
                            showUpgradeValue = resources.getString(R.string.upgrade);
                        }
                        final AppCompatButton upgradeButton = this.fragment.getAppCompatButton(showUpgradeValue, "", lableForTemplateButtonsInBottom, layoutParams2, actionButtonBackground, contextThemeWrapper);
                        upgradeButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$20(this, upgradeButton));
                        this.buttnsHorizontalLinearLayout_1.addView(upgradeButton, lableForTemplateButtonsInBottom);
                    }
                } else {
                    lableForTemplateButtonsInBottom++;
                    String subscribeValue = this.finalMBottomDataModel.getSubscribeValue();
                    if (subscribeValue == null || subscribeValue.equalsIgnoreCase("")) {
                        subscribeValue = resources.getString(R.string.subscribe);
                    }
                    final AppCompatButton subscribeButton = this.fragment.getAppCompatButton(subscribeValue, "", lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                    subscribeButton.setOnClickListener(new ActionBottomSheetDialogFragment$29$19(this, subscribeButton));
                    this.buttnsHorizontalLinearLayout_1.addView(subscribeButton, lableForTemplateButtonsInBottom);
                }
                String show_available_soon_record = data.getShow_available_soon_record();
                OttLog.error("showAvailableSoonRecord", "+++++++" + show_available_soon_record);
                if (show_available_soon_record != null && show_available_soon_record.equalsIgnoreCase("true")) {
                    OttLog.error("getAvailableValue", "+++++++" + this.finalMBottomDataModel.getAvailable_recordValue());
                    // The three availability messages below share alert_mins_desc. If more than
                    // one flag is on, the last one's text remains: stream-not-available, then
                    // available-soon, then available-soon-record. The container layout is
                    // preferred, and the bare description view is used only when there is no
                    // layout.
                    if (this.fragment.alert_availablesoon_desc_layout != null) {
                        this.fragment.alert_availablesoon_desc_layout.setVisibility(View.VISIBLE);
                    } else if (this.fragment.alert_availablesoon_desc != null) {
                        this.fragment.alert_availablesoon_desc.setVisibility(View.VISIBLE);
                    }
                    this.alert_mins_desc.setText(this.finalMBottomDataModel.getAvailable_recordValue());
                }
                String showAvailableSoon = data.getShowAvailableSoon();
                OttLog.error("showAvailableSoon", "+++++++++++" + showAvailableSoon);
                if (showAvailableSoon != null && showAvailableSoon.equalsIgnoreCase("true")) {
                    OttLog.error("getAvailableValue", "+++++++" + this.finalMBottomDataModel.getAvailableValue());
                    if (this.fragment.alert_availablesoon_desc_layout != null) {
                        this.fragment.alert_availablesoon_desc_layout.setVisibility(View.VISIBLE);
                    } else if (this.fragment.alert_availablesoon_desc != null) {
                        this.fragment.alert_availablesoon_desc.setVisibility(View.VISIBLE);
                    }
                    this.alert_mins_desc.setText(this.finalMBottomDataModel.getAvailableValue());
                }
                String show_stream_not_available = data.getShow_stream_not_available();
                if (show_stream_not_available != null && show_stream_not_available.equalsIgnoreCase("true")) {
                    if (this.fragment.alert_availablesoon_desc_layout != null) {
                        this.fragment.alert_availablesoon_desc_layout.setVisibility(View.VISIBLE);
                    } else if (this.fragment.alert_availablesoon_desc != null) {
                        this.fragment.alert_availablesoon_desc.setVisibility(View.VISIBLE);
                    }
                    this.alert_mins_desc.setText(this.finalMBottomDataModel.getStreamnotavailableValue());
                }
                OttLog.error("leftSideId", "+++++++++-1");
                // The main row is shown only when at least one button was added to it. With no
                // buttons it keeps its prior visibility.
                if (lableForTemplateButtonsInBottom > -1) {
                    this.buttnsHorizontalLinearLayout_1.setVisibility(View.VISIBLE);
                }
                if (!(this.fragment.getActivity() == null || this.addToFavLayout == null || TextUtils.isEmpty(data.getShow_favourite()) || !data.getShow_favourite().equalsIgnoreCase("true"))) {
                    this.addToFavLayout.setVisibility(View.VISIBLE);
                    // The fragment's isfavorite mirrors the icon shown here, so the click listener
                    // can toggle from the current state.
                    if (data.getIsFavourite().equalsIgnoreCase("true")) {
                        this.fragment.isfavorite = true;
                        this.addToFavIv.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(R.drawable.heart_selected));
                        this.addToFavTv.setText(this.fragment.getActivity().getResources().getString(R.string.favourited));
                    } else {
                        this.fragment.isfavorite = false;
                        this.addToFavIv.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(R.drawable.heart));
                        this.addToFavTv.setText(data.getFavourite());
                        this.addToFavTv.setText(this.fragment.getActivity().getResources().getString(R.string.favourite));
                    }
                    this.addToFavLayout.setOnClickListener(new ActionBottomSheetDialogFragment$29$22(this, data));
                } else {
                    this.addToFavLayout.setVisibility(View.GONE);
                }
                // The share text replaces the layout's default label only when the server sends a
                // non-empty one.
                if (!(this.shareVideoLayout == null || data.getShow_share() == null || !data.getShow_share().equalsIgnoreCase("true"))) {
                    this.shareVideoLayout.setVisibility(View.VISIBLE);
                    if (!(this.shareVideoTv == null || data.getShare() == null || data.getShare().equalsIgnoreCase("") || data.getShare().length() <= 0)) {
                        this.shareVideoTv.setText(data.getShare());
                    }
                    this.shareVideoLayout.setOnClickListener(new ActionBottomSheetDialogFragment$29$23(this, data));
                } else {
                    this.shareVideoLayout.setVisibility(View.GONE);
                }
                // The divider is hidden once the share flag is present and either share or
                // favourite is not on, so it only remains between two visible actions.
                if ((data.getShow_share() != null && (!data.getShow_share().equalsIgnoreCase("true") || !data.getShow_favourite().equalsIgnoreCase("true"))) && this.favShareDivider != null) {
                    this.favShareDivider.setVisibility(View.GONE);
                }
                // The rating layout appears only together with a non-blank rating. When the flag
                // is off, the layout is hidden only if it is currently visible.
                if (this.fragment.getActivity() != null && data.getShow_imdb() != null && data.getShow_imdb().trim().length() > 0 && data.getShow_imdb().trim().equalsIgnoreCase("true")) {
                    if (this.fragment.imdbRatingsText != null && data.getImdb() != null && data.getImdb().trim().length() > 0) {
                        if (this.fragment.imdbRatingsLayout != null) {
                            this.fragment.imdbRatingsLayout.setVisibility(View.VISIBLE);
                        }
                        this.fragment.imdbRatingsText.setVisibility(View.VISIBLE);
                        this.fragment.imdbRatingsText.setText(data.getImdb());
                    }
                } else if (!(this.fragment.imdbRatingsLayout == null || this.fragment.imdbRatingsLayout.getVisibility() != View.VISIBLE)) {
                    this.fragment.imdbRatingsLayout.setVisibility(View.GONE);
                }
                if (!(data.getShow_languageDisplayText() == null || !data.getShow_languageDisplayText().equalsIgnoreCase("true") || data.getLanguageDisplayText() == null)) {
                    this.fragment.availableLableTv.setVisibility(View.VISIBLE);
                    this.fragment.availableTv.setText(data.getLanguageDisplayText());
                    this.fragment.availableTv.setVisibility(View.VISIBLE);
                }
                // Unlike the IMDb block, the age rating layout is shown as soon as the flag is on,
                // even if the rating text is blank.
                if (this.fragment.getActivity() != null && data.getShow_pgrating() != null && data.getShow_pgrating().trim().length() > 0 && data.getShow_pgrating().trim().equalsIgnoreCase("true")) {
                    if (this.fragment.ageRatingsLayout != null) {
                        this.fragment.ageRatingsLayout.setVisibility(View.VISIBLE);
                    }
                    if (this.fragment.ageRatingsText != null && data.getPgrating() != null && data.getPgrating().trim().length() > 0) {
                        this.fragment.ageRatingsText.setVisibility(View.VISIBLE);
                        this.fragment.ageRatingsText.setText(data.getPgrating());
                    }
                } else if (!(this.fragment.ageRatingsLayout == null || this.fragment.ageRatingsLayout.getVisibility() != View.VISIBLE)) {
                    this.fragment.ageRatingsLayout.setVisibility(View.GONE);
                }
                // The progress bar is cleared only after every view has been filled. The early
                // paths above clear it separately.
                this.fragment.hidShowProgress(false, this.progressBar);
                return;
            }
            return;
        }
        // Reached when the activity is gone or the response has no data. The spinner is replaced
        // by the error title.
        this.fragment.hidShowProgress(false, this.progressBar);
        if (this.errorTitle != null) {
            this.errorTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        if (this.errorTitle != null) {
            this.errorTitle.setVisibility(View.VISIBLE);
            if (!(error == null || error.getMessage() == null)) {
                this.errorTitle.setText(error.getMessage());
            }
        }
        this.fragment.hidShowProgress(false, this.progressBar);
        // Reports the failed template call, with its endpoint path and formatted error, through
        // NavigationUtils.logKibanaError.
        NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
    }
}
