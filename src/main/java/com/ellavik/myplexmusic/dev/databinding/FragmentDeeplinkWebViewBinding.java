/*
 * Binds the deep-link web view screen: a close icon, a shimmer loading include and the WebView.
 * bind checks ivCloseWebView, loading and webView in that order and throws at the first absent id.
 * The field root is the root view itself, so root and getRoot always refer to the same
 * ConstraintLayout.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class FragmentDeeplinkWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCloseWebView;

  @NonNull
  public final ShimmerLayoutLoaderBinding loading;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final WebView webView;

  private FragmentDeeplinkWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCloseWebView, @NonNull ShimmerLayoutLoaderBinding loading,
      @NonNull ConstraintLayout root, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivCloseWebView = ivCloseWebView;
    this.loading = loading;
    this.root = root;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeeplinkWebViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivCloseWebView;
      // The close icon must be an AppCompatImageView; another class under this id throws
      // ClassCastException rather than the missing-view error.
      AppCompatImageView ivCloseWebView = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseWebView == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The loading include gets its own nested binding, so callers reach its views through
      // loading rather than through this class.
      ShimmerLayoutLoaderBinding binding_loading = ShimmerLayoutLoaderBinding.bind(loading);

      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.webView;
      // Looked up by id like the others and assigned as a WebView, so a view of another class
      // throws ClassCastException, and an absent one breaks out to the missing-view error.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentDeeplinkWebViewBinding((ConstraintLayout) rootView, ivCloseWebView,
          binding_loading, root, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
