/*
 * Binds a Toolbar root holding four image views, a title TextView and a MarqueeTextView, and
 * exposes each as a typed field. Other bindings reuse it by passing the toolbar view they found to
 * bind, as the settings binding does. Lookups run in a fixed order, and the first missing id ends
 * bind with a NullPointerException naming it.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;
import com.obtevik.playerui.utils.MarqueeTextView;

public final class ToolbarCustomBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivLottie;

  @NonNull
  public final AppCompatImageView ivNudges;

  @NonNull
  public final AppCompatImageView ivToolBarBack;

  /**
   * The same object as rootView. bind sets it by casting the root, because the child lookup never
   * matches the root itself.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MarqueeTextView tvTimeLeft;

  @NonNull
  public final TextView tvToolbarTitle;

  private ToolbarCustomBinding(@NonNull Toolbar rootView, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivLottie, @NonNull AppCompatImageView ivNudges,
      @NonNull AppCompatImageView ivToolBarBack, @NonNull Toolbar toolbar,
      @NonNull MarqueeTextView tvTimeLeft, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivLottie = ivLottie;
    this.ivNudges = ivNudges;
    this.ivToolBarBack = ivToolBarBack;
    this.toolbar = toolbar;
    this.tvTimeLeft = tvTimeLeft;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * The lookup order is ivLogo, ivLottie, ivNudges, ivToolBarBack, tv_time_left, tvToolbarTitle.
   * The first null breaks out, so if ivNudges and tvToolbarTitle are both missing, only ivNudges
   * is named. A root that is not a Toolbar throws ClassCastException at the cast, which runs after
   * ivToolBarBack is found and before tv_time_left is checked.
   */
  @NonNull
  public static ToolbarCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivLottie;
      AppCompatImageView ivLottie = ViewBindings.findChildViewById(rootView, id);
      if (ivLottie == null) {
        break missingId;
      }

      id = R.id.ivNudges;
      AppCompatImageView ivNudges = ViewBindings.findChildViewById(rootView, id);
      if (ivNudges == null) {
        break missingId;
      }

      id = R.id.ivToolBarBack;
      AppCompatImageView ivToolBarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolBarBack == null) {
        break missingId;
      }

      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tv_time_left;
      // The resource id is tv_time_left while the field is tvTimeLeft. The layout must keep that
      // exact id for this lookup to succeed.
      MarqueeTextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ToolbarCustomBinding((Toolbar) rootView, ivLogo, ivLottie, ivNudges,
          ivToolBarBack, toolbar, tvTimeLeft, tvToolbarTitle);
    }
    // Turns the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
