/*
 * Binds an inflated layout with a ConstraintLayout root to typed references for a close icon, a
 * payment frame, a relative layout, a web view and four included layouts held as nested bindings.
 * bind looks up each child by id in a fixed order and wraps each included layout's root in its own
 * binding type. If a lookup returns null, it throws a NullPointerException naming the first
 * missing id. Otherwise it builds the binding through the private constructor.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class FragmentProCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final AppCompatImageView ivCloseWebView;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final ShimmerLayoutLoaderBinding loading;

  /**
   * loading and myplexloading hold two different nested binding types, each bound to its own
   * included view.
   */
  @NonNull
  public final ObtevikLayoutLoadingBinding myplexloading;

  @NonNull
  public final FrameLayout paymentFrameLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Filled by bind from the root view itself rather than from a child lookup, so root and the
   * private rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final WebView webView;

  private FragmentProCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull AppCompatImageView ivCloseWebView,
      @NonNull LayoutTechErrorBinding layoutError, @NonNull ShimmerLayoutLoaderBinding loading,
      @NonNull ObtevikLayoutLoadingBinding myplexloading, @NonNull FrameLayout paymentFrameLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull ConstraintLayout root,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.ivCloseWebView = ivCloseWebView;
    this.layoutError = layoutError;
    this.loading = loading;
    this.myplexloading = myplexloading;
    this.paymentFrameLayout = paymentFrameLayout;
    this.relativeLayout = relativeLayout;
    this.root = root;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The resource id is frag_toolbar while the field and locals are fragToolbar, so a search
      // for one spelling will not find the other.
      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      id = R.id.ivCloseWebView;
      AppCompatImageView ivCloseWebView = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseWebView == null) {
        break missingId;
      }

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      ShimmerLayoutLoaderBinding binding_loading = ShimmerLayoutLoaderBinding.bind(loading);

      id = R.id.myplexloading;
      View myplexloading = ViewBindings.findChildViewById(rootView, id);
      if (myplexloading == null) {
        break missingId;
      }
      ObtevikLayoutLoadingBinding binding_myplexloading = ObtevikLayoutLoadingBinding.bind(myplexloading);

      id = R.id.paymentFrameLayout;
      FrameLayout paymentFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentFrameLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // This cast runs before the webView lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when webView is also missing, and the missing-id error is never
      // reached.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The same root is passed twice: once as rootView, which getRoot returns, and once as the
      // public root field.
      return new FragmentProCenterBinding((ConstraintLayout) rootView, binding_fragToolbar,
          ivCloseWebView, binding_layoutError, binding_loading, binding_myplexloading,
          paymentFrameLayout, relativeLayout, root, webView);
    }
    // Example: if webView is absent, id still equals R.id.webView after the break, and the message
    // ends with the resource name ending in id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
