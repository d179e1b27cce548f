/*
 * Wraps an inflated settings screen whose root is a LinearLayout and gives typed, final references
 * to its toolbar, rows, icons and text views, so callers do not look views up themselves. The
 * static bind method is the only way to build an instance. It looks up each child by resource id
 * in a fixed order, builds a nested binding for the toolbar, and passes everything to the private
 * constructor. If any required child is absent, bind stops at the first missing one and throws a
 * NullPointerException naming that id. A binding is therefore either complete or never created.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/**
 * Every public field is final and set once in the constructor. The references stay fixed for the
 * life of the binding and are not refreshed if the view tree changes later.
 */
public final class SettingsFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns the exact
   * LinearLayout that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a plain view. bind finds the toolbar child and then
   * delegates to ToolbarCustomBinding.bind, so its inner views are reached as
   * fragToolbar.tvToolbarTitle and so on.
   */
  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final AppCompatImageView ivGoPro;

  @NonNull
  public final AppCompatImageView ivMoreAudioQuality;

  @NonNull
  public final AppCompatImageView ivMoreHelpFaq;

  @NonNull
  public final AppCompatImageView ivMoreMemoryAllocation;

  @NonNull
  public final AppCompatImageView ivMoreMusicDownloadQuality;

  @NonNull
  public final AppCompatImageView ivMoreMusicLanguage;

  @NonNull
  public final AppCompatImageView ivMoreTnC;

  @NonNull
  public final AppCompatImageView ivSwitchAutoPlayAudio;

  @NonNull
  public final AppCompatImageView ivSwitchAutoPlayVideo;

  @NonNull
  public final AppCompatImageView ivSwitchDownloadOnlyOnWifi;

  @NonNull
  public final AppCompatImageView ivVideoDownloadQuality;

  /**
   * The RelativeLayout rows are bound alongside the icons and text views inside them. Each is a
   * separate lookup, so every row and every one of its children must carry its own id in the
   * layout.
   */
  @NonNull
  public final RelativeLayout layoutAudioQuality;

  @NonNull
  public final RelativeLayout layoutAutoPlayAudio;

  @NonNull
  public final RelativeLayout layoutAutoPlayVideo;

  @NonNull
  public final RelativeLayout layoutDownloadOnlyOnWifi;

  @NonNull
  public final RelativeLayout layoutHelpFaq;

  @NonNull
  public final RelativeLayout layoutMemoryAllocation;

  @NonNull
  public final RelativeLayout layoutMusicDownloadQuality;

  @NonNull
  public final RelativeLayout layoutMusicLanguage;

  @NonNull
  public final RelativeLayout layoutTnC;

  @NonNull
  public final RelativeLayout layoutVideoDownloadQuality;

  /**
   * Points to the same LinearLayout object as rootView, since bind takes both from the one view
   * argument. It cannot be found by id because the child lookup only searches beneath the root.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final TextView tvAudioQuality;

  @NonNull
  public final TextView tvAudioQualityValue;

  @NonNull
  public final TextView tvMusicDownloadQuality;

  @NonNull
  public final TextView tvMusicDownloadQualityValue;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvVideoDownloadQuality;

  @NonNull
  public final TextView tvVideoDownloadQualityValue;

  /**
   * Private, so instances come only from bind, which has already found every argument. The
   * constructor checks nothing and only copies the references.
   */
  private SettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull AppCompatImageView ivGoPro,
      @NonNull AppCompatImageView ivMoreAudioQuality,
      @NonNull AppCompatImageView ivMoreHelpFaq,
      @NonNull AppCompatImageView ivMoreMemoryAllocation,
      @NonNull AppCompatImageView ivMoreMusicDownloadQuality,
      @NonNull AppCompatImageView ivMoreMusicLanguage,
      @NonNull AppCompatImageView ivMoreTnC,
      @NonNull AppCompatImageView ivSwitchAutoPlayAudio,
      @NonNull AppCompatImageView ivSwitchAutoPlayVideo,
      @NonNull AppCompatImageView ivSwitchDownloadOnlyOnWifi,
      @NonNull AppCompatImageView ivVideoDownloadQuality,
      @NonNull RelativeLayout layoutAudioQuality,
      @NonNull RelativeLayout layoutAutoPlayAudio,
      @NonNull RelativeLayout layoutAutoPlayVideo,
      @NonNull RelativeLayout layoutDownloadOnlyOnWifi,
      @NonNull RelativeLayout layoutHelpFaq,
      @NonNull RelativeLayout layoutMemoryAllocation,
      @NonNull RelativeLayout layoutMusicDownloadQuality,
      @NonNull RelativeLayout layoutMusicLanguage, @NonNull RelativeLayout layoutTnC,
      @NonNull RelativeLayout layoutVideoDownloadQuality, @NonNull LinearLayout root,
      @NonNull TextView textViewVersion, @NonNull TextView tvAudioQuality,
      @NonNull TextView tvAudioQualityValue, @NonNull TextView tvMusicDownloadQuality,
      @NonNull TextView tvMusicDownloadQualityValue, @NonNull TextView tvUserId,
      @NonNull TextView tvVideoDownloadQuality, @NonNull TextView tvVideoDownloadQualityValue) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.ivGoPro = ivGoPro;
    this.ivMoreAudioQuality = ivMoreAudioQuality;
    this.ivMoreHelpFaq = ivMoreHelpFaq;
    this.ivMoreMemoryAllocation = ivMoreMemoryAllocation;
    this.ivMoreMusicDownloadQuality = ivMoreMusicDownloadQuality;
    this.ivMoreMusicLanguage = ivMoreMusicLanguage;
    this.ivMoreTnC = ivMoreTnC;
    this.ivSwitchAutoPlayAudio = ivSwitchAutoPlayAudio;
    this.ivSwitchAutoPlayVideo = ivSwitchAutoPlayVideo;
    this.ivSwitchDownloadOnlyOnWifi = ivSwitchDownloadOnlyOnWifi;
    this.ivVideoDownloadQuality = ivVideoDownloadQuality;
    this.layoutAudioQuality = layoutAudioQuality;
    this.layoutAutoPlayAudio = layoutAutoPlayAudio;
    this.layoutAutoPlayVideo = layoutAutoPlayVideo;
    this.layoutDownloadOnlyOnWifi = layoutDownloadOnlyOnWifi;
    this.layoutHelpFaq = layoutHelpFaq;
    this.layoutMemoryAllocation = layoutMemoryAllocation;
    this.layoutMusicDownloadQuality = layoutMusicDownloadQuality;
    this.layoutMusicLanguage = layoutMusicLanguage;
    this.layoutTnC = layoutTnC;
    this.layoutVideoDownloadQuality = layoutVideoDownloadQuality;
    this.root = root;
    this.textViewVersion = textViewVersion;
    this.tvAudioQuality = tvAudioQuality;
    this.tvAudioQualityValue = tvAudioQualityValue;
    this.tvMusicDownloadQuality = tvMusicDownloadQuality;
    this.tvMusicDownloadQualityValue = tvMusicDownloadQualityValue;
    this.tvUserId = tvUserId;
    this.tvVideoDownloadQuality = tvVideoDownloadQuality;
    this.tvVideoDownloadQualityValue = tvVideoDownloadQualityValue;
  }

  /**
   * Returns the view that was passed to bind, which is the object to attach or return as the
   * screen's content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves all required children of view and returns a filled binding. The view must be a
   * LinearLayout, or the cast before construction throws ClassCastException. Lookups run in
   * declaration order, and only the first missing id is reported even when several are absent.
   */
  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View view) {
    int id;
    // The labeled block is a single exit for every failed lookup. Any break jumps past the return
    // to the error path, and id still holds the id of the view that was not found.
    missingId: {
      id = R.id.frag_toolbar;
      // If the toolbar itself is missing, the if body is skipped and the block ends with id still
      // equal to R.id.frag_toolbar. That name is what the exception reports.
      View fragToolbar = ViewBindings.findChildViewById(view, id);
      if (fragToolbar != null) {
        // Can throw on its own if the toolbar lacks one of its children. In that case the message
        // names the toolbar's missing child rather than one from this layout.
        ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);
        id = R.id.ivGoPro;
        AppCompatImageView ivGoPro = ViewBindings.findChildViewById(view, id);
        // Every check follows the same pattern: set id, look up, break on null. Setting id before
        // the lookup keeps the message accurate; for example, if ivGoPro is absent, id is
        // R.id.ivGoPro when the break lands.
        if (ivGoPro == null) {
          break missingId;
        }

        id = R.id.ivMoreAudioQuality;
        AppCompatImageView ivMoreAudioQuality = ViewBindings.findChildViewById(view, id);
        if (ivMoreAudioQuality == null) {
          break missingId;
        }

        id = R.id.ivMoreHelpFaq;
        AppCompatImageView ivMoreHelpFaq = ViewBindings.findChildViewById(view, id);
        if (ivMoreHelpFaq == null) {
          break missingId;
        }

        id = R.id.ivMoreMemoryAllocation;
        AppCompatImageView ivMoreMemoryAllocation = ViewBindings.findChildViewById(view, id);
        if (ivMoreMemoryAllocation == null) {
          break missingId;
        }

        id = R.id.ivMoreMusicDownloadQuality;
        AppCompatImageView ivMoreMusicDownloadQuality = ViewBindings.findChildViewById(view, id);
        if (ivMoreMusicDownloadQuality == null) {
          break missingId;
        }

        id = R.id.ivMoreMusicLanguage;
        AppCompatImageView ivMoreMusicLanguage = ViewBindings.findChildViewById(view, id);
        if (ivMoreMusicLanguage == null) {
          break missingId;
        }

        id = R.id.ivMoreTnC;
        AppCompatImageView ivMoreTnC = ViewBindings.findChildViewById(view, id);
        if (ivMoreTnC == null) {
          break missingId;
        }

        id = R.id.ivSwitchAutoPlayAudio;
        AppCompatImageView ivSwitchAutoPlayAudio = ViewBindings.findChildViewById(view, id);
        if (ivSwitchAutoPlayAudio == null) {
          break missingId;
        }

        id = R.id.ivSwitchAutoPlayVideo;
        AppCompatImageView ivSwitchAutoPlayVideo = ViewBindings.findChildViewById(view, id);
        if (ivSwitchAutoPlayVideo == null) {
          break missingId;
        }

        id = R.id.ivSwitchDownloadOnlyOnWifi;
        AppCompatImageView ivSwitchDownloadOnlyOnWifi = ViewBindings.findChildViewById(view, id);
        if (ivSwitchDownloadOnlyOnWifi == null) {
          break missingId;
        }

        id = R.id.ivVideoDownloadQuality;
        AppCompatImageView ivVideoDownloadQuality = ViewBindings.findChildViewById(view, id);
        if (ivVideoDownloadQuality == null) {
          break missingId;
        }

        id = R.id.layoutAudioQuality;
        RelativeLayout layoutAudioQuality = ViewBindings.findChildViewById(view, id);
        if (layoutAudioQuality == null) {
          break missingId;
        }

        id = R.id.layoutAutoPlayAudio;
        RelativeLayout layoutAutoPlayAudio = ViewBindings.findChildViewById(view, id);
        if (layoutAutoPlayAudio == null) {
          break missingId;
        }

        id = R.id.layoutAutoPlayVideo;
        RelativeLayout layoutAutoPlayVideo = ViewBindings.findChildViewById(view, id);
        if (layoutAutoPlayVideo == null) {
          break missingId;
        }

        id = R.id.layoutDownloadOnlyOnWifi;
        RelativeLayout layoutDownloadOnlyOnWifi = ViewBindings.findChildViewById(view, id);
        if (layoutDownloadOnlyOnWifi == null) {
          break missingId;
        }

        id = R.id.layoutHelpFaq;
        RelativeLayout layoutHelpFaq = ViewBindings.findChildViewById(view, id);
        if (layoutHelpFaq == null) {
          break missingId;
        }

        id = R.id.layoutMemoryAllocation;
        RelativeLayout layoutMemoryAllocation = ViewBindings.findChildViewById(view, id);
        if (layoutMemoryAllocation == null) {
          break missingId;
        }

        id = R.id.layoutMusicDownloadQuality;
        RelativeLayout layoutMusicDownloadQuality = ViewBindings.findChildViewById(view, id);
        if (layoutMusicDownloadQuality == null) {
          break missingId;
        }

        id = R.id.layoutMusicLanguage;
        RelativeLayout layoutMusicLanguage = ViewBindings.findChildViewById(view, id);
        if (layoutMusicLanguage == null) {
          break missingId;
        }

        id = R.id.layoutTnC;
        RelativeLayout layoutTnC = ViewBindings.findChildViewById(view, id);
        if (layoutTnC == null) {
          break missingId;
        }

        id = R.id.layoutVideoDownloadQuality;
        RelativeLayout layoutVideoDownloadQuality = ViewBindings.findChildViewById(view, id);
        if (layoutVideoDownloadQuality == null) {
          break missingId;
        }

        // Taken by casting rather than by lookup because ViewBindings.findChildViewById does not
        // match the root view itself.
        LinearLayout root = (LinearLayout) view;

        id = R.id.textViewVersion;
        TextView textViewVersion = ViewBindings.findChildViewById(view, id);
        if (textViewVersion == null) {
          break missingId;
        }

        id = R.id.tvAudioQuality;
        TextView tvAudioQuality = ViewBindings.findChildViewById(view, id);
        if (tvAudioQuality == null) {
          break missingId;
        }

        id = R.id.tvAudioQualityValue;
        TextView tvAudioQualityValue = ViewBindings.findChildViewById(view, id);
        if (tvAudioQualityValue == null) {
          break missingId;
        }

        id = R.id.tvMusicDownloadQuality;
        TextView tvMusicDownloadQuality = ViewBindings.findChildViewById(view, id);
        if (tvMusicDownloadQuality == null) {
          break missingId;
        }

        id = R.id.tvMusicDownloadQualityValue;
        TextView tvMusicDownloadQualityValue = ViewBindings.findChildViewById(view, id);
        if (tvMusicDownloadQualityValue == null) {
          break missingId;
        }

        id = R.id.tvUserId;
        TextView tvUserId = ViewBindings.findChildViewById(view, id);
        if (tvUserId == null) {
          break missingId;
        }

        id = R.id.tvVideoDownloadQuality;
        TextView tvVideoDownloadQuality = ViewBindings.findChildViewById(view, id);
        if (tvVideoDownloadQuality == null) {
          break missingId;
        }

        id = R.id.tvVideoDownloadQualityValue;
        TextView tvVideoDownloadQualityValue = ViewBindings.findChildViewById(view, id);
        if (tvVideoDownloadQualityValue == null) {
          break missingId;
        }

        // Reached only when every lookup succeeded, so each argument is non-null. rootView and
        // root both receive the same cast view.
        return new SettingsFragmentBinding((LinearLayout) view, binding_fragToolbar, ivGoPro,
            ivMoreAudioQuality, ivMoreHelpFaq, ivMoreMemoryAllocation,
            ivMoreMusicDownloadQuality, ivMoreMusicLanguage, ivMoreTnC, ivSwitchAutoPlayAudio,
            ivSwitchAutoPlayVideo, ivSwitchDownloadOnlyOnWifi, ivVideoDownloadQuality,
            layoutAudioQuality, layoutAutoPlayAudio, layoutAutoPlayVideo,
            layoutDownloadOnlyOnWifi, layoutHelpFaq, layoutMemoryAllocation,
            layoutMusicDownloadQuality, layoutMusicLanguage, layoutTnC,
            layoutVideoDownloadQuality, root, textViewVersion, tvAudioQuality,
            tvAudioQualityValue, tvMusicDownloadQuality, tvMusicDownloadQualityValue,
            tvUserId, tvVideoDownloadQuality, tvVideoDownloadQualityValue);
      }
    }
    // getResourceName turns the numeric id into its full name, e.g.
    // com.ellavik.myplexmusic.dev:id/tvUserId, so the message is readable.
    String missingId = view.getResources().getResourceName(id);
    // Raised at bind time, so a layout that has lost a required id fails at once rather than
    // leaving a null field to be dereferenced later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
