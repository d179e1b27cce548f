/*
 * Gives typed references to the views of the challenge layout, so callers use fields instead of
 * finding views by id. inflate builds the layout and hands its root to bind. bind looks up each
 * required id in a fixed order and either returns a binding with every field set or throws
 * NullPointerException naming the first id it could not find. The root must be a
 * CoordinatorLayout, and rootView and textChallengeAnchor hold the same view. All fields are final
 * and set once in the private constructor, so a binding never changes which views it points to.
 */
package in.dortarix.trident.databinding;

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
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import in.dortarix.trident.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding of the challenge screen (layout challenge).
 */
public final class ChallengeBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot and also exposed as textChallengeAnchor.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same object as
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout textChallengeAnchor;

  /**
   * Each public field from here on is non-null once bind returns, because bind throws instead of
   * building a binding when any of these views is missing.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final FrameLayout cancelButton;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final LinearLayout nativeChallengeWrapper;

  @NonNull
  public final LinearLayout brandingZone;

  @NonNull
  public final ImageView bankIcon;

  @NonNull
  public final ImageView networkIcon;

  /**
   * Typed as plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout challengeInfoZone;

  @NonNull
  public final TextView challengeHeaderText;

  @NonNull
  public final LinearLayout challengeTextWrapper;

  @NonNull
  public final ImageView indicatorIcon;

  @NonNull
  public final TextView challengeInfoText;

  @NonNull
  public final TextView challengeAddInfo;

  @NonNull
  public final LinearLayout challengeLabelZone;

  @NonNull
  public final TextView challengeInfoLabel;

  @NonNull
  public final FrameLayout challengeActionZone;

  @NonNull
  public final LinearLayout whitelistInfoZone;

  @NonNull
  public final TextView whitelistInfoText;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final LinearLayout whyInfoZone;

  @NonNull
  public final LinearLayout whyInfoToggle;

  @NonNull
  public final TextView whyInfoLabel;

  @NonNull
  public final ImageView whyInfoIcon;

  @NonNull
  public final TextView whyInfoText;

  @NonNull
  public final LinearLayout expandInfoZone;

  @NonNull
  public final LinearLayout expandInfoToggle;

  @NonNull
  public final TextView expandInfoLabel;

  @NonNull
  public final ImageView expandInfoIcon;

  @NonNull
  public final TextView expandInfoText;

  /**
   * Required like every other field. bind treats no view as optional, so each of these ids has to
   * be present in the layout.
   */
  @NonNull
  public final FrameLayout webChallengeWrapper;

  @NonNull
  public final FrameLayout webChallengeContainer;

  @NonNull
  public final LinearLayout dortarixZone;

  @NonNull
  public final TextView processingText;

  @NonNull
  public final FrameLayout loaderOverlay;

  @NonNull
  public final ProgressBar progressLoader;

  @NonNull
  public final LinearLayout loaderLayout;

  @NonNull
  public final ImageView loaderImageView;

  /**
   * Private, so bind is the only way to create a binding, and it passes only views it has already
   * checked for null, in field order.
   */
  private ChallengeBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout textChallengeAnchor, @NonNull LinearLayout toolbar, @NonNull TextView toolbarTitle, @NonNull FrameLayout cancelButton, @NonNull ImageView cancelIcon, @NonNull TextView cancelText, @NonNull LinearLayout nativeChallengeWrapper, @NonNull LinearLayout brandingZone, @NonNull ImageView bankIcon, @NonNull ImageView networkIcon, @NonNull View divider, @NonNull LinearLayout challengeInfoZone, @NonNull TextView challengeHeaderText, @NonNull LinearLayout challengeTextWrapper, @NonNull ImageView indicatorIcon, @NonNull TextView challengeInfoText, @NonNull TextView challengeAddInfo, @NonNull LinearLayout challengeLabelZone, @NonNull TextView challengeInfoLabel, @NonNull FrameLayout challengeActionZone, @NonNull LinearLayout whitelistInfoZone, @NonNull TextView whitelistInfoText, @NonNull SwitchCompat toggleSwitch, @NonNull LinearLayout whyInfoZone, @NonNull LinearLayout whyInfoToggle, @NonNull TextView whyInfoLabel, @NonNull ImageView whyInfoIcon, @NonNull TextView whyInfoText, @NonNull LinearLayout expandInfoZone, @NonNull LinearLayout expandInfoToggle, @NonNull TextView expandInfoLabel, @NonNull ImageView expandInfoIcon, @NonNull TextView expandInfoText, @NonNull FrameLayout webChallengeWrapper, @NonNull FrameLayout webChallengeContainer, @NonNull LinearLayout dortarixZone, @NonNull TextView processingText, @NonNull FrameLayout loaderOverlay, @NonNull ProgressBar progressLoader, @NonNull LinearLayout loaderLayout, @NonNull ImageView loaderImageView) {
    // Only stores the views. No check happens here, because bind has already done all of them.
    this.rootView = rootView;
    this.textChallengeAnchor = textChallengeAnchor;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.cancelButton = cancelButton;
    this.cancelIcon = cancelIcon;
    this.cancelText = cancelText;
    this.nativeChallengeWrapper = nativeChallengeWrapper;
    this.brandingZone = brandingZone;
    this.bankIcon = bankIcon;
    this.networkIcon = networkIcon;
    this.divider = divider;
    this.challengeInfoZone = challengeInfoZone;
    this.challengeHeaderText = challengeHeaderText;
    this.challengeTextWrapper = challengeTextWrapper;
    this.indicatorIcon = indicatorIcon;
    this.challengeInfoText = challengeInfoText;
    this.challengeAddInfo = challengeAddInfo;
    this.challengeLabelZone = challengeLabelZone;
    this.challengeInfoLabel = challengeInfoLabel;
    this.challengeActionZone = challengeActionZone;
    this.whitelistInfoZone = whitelistInfoZone;
    this.whitelistInfoText = whitelistInfoText;
    this.toggleSwitch = toggleSwitch;
    this.whyInfoZone = whyInfoZone;
    this.whyInfoToggle = whyInfoToggle;
    this.whyInfoLabel = whyInfoLabel;
    this.whyInfoIcon = whyInfoIcon;
    this.whyInfoText = whyInfoText;
    this.expandInfoZone = expandInfoZone;
    this.expandInfoToggle = expandInfoToggle;
    this.expandInfoLabel = expandInfoLabel;
    this.expandInfoIcon = expandInfoIcon;
    this.expandInfoText = expandInfoText;
    this.webChallengeWrapper = webChallengeWrapper;
    this.webChallengeContainer = webChallengeContainer;
    this.dortarixZone = dortarixZone;
    this.processingText = processingText;
    this.loaderOverlay = loaderOverlay;
    this.progressLoader = progressLoader;
    this.loaderLayout = loaderLayout;
    this.loaderImageView = loaderImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The same CoordinatorLayout that was passed to bind.
    return rootView;
  }

  /**
   * The same as inflate(inflater, null, false): it returns a detached binding that the caller adds
   * to a view hierarchy itself.
   */
  @NonNull
  public static ChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root and the
    // parent only supplies layout params. Attaching is done by hand below, so bind receives the
    // root rather than the parent.
    View root = inflater.inflate(R.layout.challenge, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    // bind runs after addView, so if binding fails, the inflated view has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. The lookups search the views under
   * rootView, so rootView itself is never matched by id.
   */
  @NonNull
  public static ChallengeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed. Only
    // reaching the end of the block builds the binding, so leaving it by a break always means a
    // view was missing.
    missingId: {
      // The cast throws ClassCastException if the root is not a CoordinatorLayout, and it runs
      // before any lookup.
      CoordinatorLayout textChallengeAnchor = (CoordinatorLayout) rootView;

      // id is set before each lookup so the error can name this exact view if it is absent.
      // Lookups follow field order, so when several views are missing, only the first in this
      // order is reported.
      id = R.id.toolbar;
      // findChildViewById's result is cast to the variable's type, so a view with the right id but
      // a different class throws ClassCastException here instead of breaking out.
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      // Stops at the first absent view; the views after it are never looked up.
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      FrameLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_icon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.native_challenge_wrapper;
      LinearLayout nativeChallengeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (nativeChallengeWrapper == null) {
        break missingId;
      }

      id = R.id.branding_zone;
      LinearLayout brandingZone = ViewBindings.findChildViewById(rootView, id);
      if (brandingZone == null) {
        break missingId;
      }

      id = R.id.bank_icon;
      ImageView bankIcon = ViewBindings.findChildViewById(rootView, id);
      if (bankIcon == null) {
        break missingId;
      }

      id = R.id.network_icon;
      ImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.challenge_info_zone;
      LinearLayout challengeInfoZone = ViewBindings.findChildViewById(rootView, id);
      if (challengeInfoZone == null) {
        break missingId;
      }

      id = R.id.challenge_header_text;
      TextView challengeHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (challengeHeaderText == null) {
        break missingId;
      }

      id = R.id.challenge_text_wrapper;
      LinearLayout challengeTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (challengeTextWrapper == null) {
        break missingId;
      }

      id = R.id.indicator_icon;
      ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.challenge_info_text;
      TextView challengeInfoText = ViewBindings.findChildViewById(rootView, id);
      if (challengeInfoText == null) {
        break missingId;
      }

      id = R.id.challenge_add_info;
      TextView challengeAddInfo = ViewBindings.findChildViewById(rootView, id);
      if (challengeAddInfo == null) {
        break missingId;
      }

      id = R.id.challenge_label_zone;
      LinearLayout challengeLabelZone = ViewBindings.findChildViewById(rootView, id);
      if (challengeLabelZone == null) {
        break missingId;
      }

      id = R.id.challenge_info_label;
      TextView challengeInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (challengeInfoLabel == null) {
        break missingId;
      }

      id = R.id.challenge_action_zone;
      FrameLayout challengeActionZone = ViewBindings.findChildViewById(rootView, id);
      if (challengeActionZone == null) {
        break missingId;
      }

      id = R.id.whitelist_info_zone;
      LinearLayout whitelistInfoZone = ViewBindings.findChildViewById(rootView, id);
      if (whitelistInfoZone == null) {
        break missingId;
      }

      id = R.id.whitelist_info_text;
      TextView whitelistInfoText = ViewBindings.findChildViewById(rootView, id);
      if (whitelistInfoText == null) {
        break missingId;
      }

      id = R.id.toggle_switch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.why_info_zone;
      LinearLayout whyInfoZone = ViewBindings.findChildViewById(rootView, id);
      if (whyInfoZone == null) {
        break missingId;
      }

      id = R.id.why_info_toggle;
      LinearLayout whyInfoToggle = ViewBindings.findChildViewById(rootView, id);
      if (whyInfoToggle == null) {
        break missingId;
      }

      id = R.id.why_info_label;
      TextView whyInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (whyInfoLabel == null) {
        break missingId;
      }

      id = R.id.why_info_icon;
      ImageView whyInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (whyInfoIcon == null) {
        break missingId;
      }

      id = R.id.why_info_text;
      TextView whyInfoText = ViewBindings.findChildViewById(rootView, id);
      if (whyInfoText == null) {
        break missingId;
      }

      id = R.id.expand_info_zone;
      LinearLayout expandInfoZone = ViewBindings.findChildViewById(rootView, id);
      if (expandInfoZone == null) {
        break missingId;
      }

      id = R.id.expand_info_toggle;
      LinearLayout expandInfoToggle = ViewBindings.findChildViewById(rootView, id);
      if (expandInfoToggle == null) {
        break missingId;
      }

      id = R.id.expand_info_label;
      TextView expandInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (expandInfoLabel == null) {
        break missingId;
      }

      id = R.id.expand_info_icon;
      ImageView expandInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandInfoIcon == null) {
        break missingId;
      }

      id = R.id.expand_info_text;
      TextView expandInfoText = ViewBindings.findChildViewById(rootView, id);
      if (expandInfoText == null) {
        break missingId;
      }

      // The web challenge views are required as strictly as the native ones above, so a layout
      // lacking either group fails to bind.
      id = R.id.web_challenge_wrapper;
      FrameLayout webChallengeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (webChallengeWrapper == null) {
        break missingId;
      }

      id = R.id.web_challenge_container;
      FrameLayout webChallengeContainer = ViewBindings.findChildViewById(rootView, id);
      if (webChallengeContainer == null) {
        break missingId;
      }

      id = R.id.dortarix_zone;
      LinearLayout dortarixZone = ViewBindings.findChildViewById(rootView, id);
      if (dortarixZone == null) {
        break missingId;
      }

      id = R.id.processing_text;
      TextView processingText = ViewBindings.findChildViewById(rootView, id);
      if (processingText == null) {
        break missingId;
      }

      id = R.id.loader_overlay;
      FrameLayout loaderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loaderOverlay == null) {
        break missingId;
      }

      id = R.id.progress_loader;
      ProgressBar progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.loader_layout;
      LinearLayout loaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayout == null) {
        break missingId;
      }

      id = R.id.loader_image_view;
      ImageView loaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (loaderImageView == null) {
        break missingId;
      }

      // Every lookup succeeded. rootView is passed twice, once as the root and once as
      // textChallengeAnchor.
      return new ChallengeBinding((CoordinatorLayout) rootView, textChallengeAnchor, toolbar, toolbarTitle, cancelButton, cancelIcon, cancelText, nativeChallengeWrapper, brandingZone, bankIcon, networkIcon, divider, challengeInfoZone, challengeHeaderText, challengeTextWrapper, indicatorIcon, challengeInfoText, challengeAddInfo, challengeLabelZone, challengeInfoLabel, challengeActionZone, whitelistInfoZone, whitelistInfoText, toggleSwitch, whyInfoZone, whyInfoToggle, whyInfoLabel, whyInfoIcon, whyInfoText, expandInfoZone, expandInfoToggle, expandInfoLabel, expandInfoIcon, expandInfoText, webChallengeWrapper, webChallengeContainer, dortarixZone, processingText, loaderOverlay, progressLoader, loaderLayout, loaderImageView);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the toolbar view is absent, the message ends with id/toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
