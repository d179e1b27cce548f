/*
 * Binds an already-inflated layout with a ConstraintLayout root to typed references for its image,
 * text, linear-layout, frame, web-view and other child views. The static bind method looks up each
 * required child by resource id in a fixed order, wraps four included layouts in their own binding
 * objects, and only then calls the private constructor, which stores each reference in a final
 * field. If any lookup returns null, bind stops there and throws a NullPointerException naming
 * that id, so a returned binding never holds a null field. getRoot hands back the same root view
 * that was passed to bind.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/**
 * Instances can only come from bind because the constructor is private, and every field is final,
 * so the references stay fixed for the binding's lifetime; a newly inflated layout needs a new
 * bind call.
 */
public final class FragmentMusicMainBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to ConstraintLayout; it is private and reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final AppCompatImageView ivHome;

  @NonNull
  public final AppCompatImageView ivHomeNew;

  /**
   * Typed as plain View, so only View methods are available without a cast. The same holds for
   * miniPlayerRoot and zaltetraStickyBanner.
   */
  @NonNull
  public final View ivMiniPlayerSeparator;

  @NonNull
  public final AppCompatImageView ivMyMusic;

  @NonNull
  public final AppCompatImageView ivMyMusicNew;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSearchNew;

  @NonNull
  public final AppCompatImageView ivSeparator;

  @NonNull
  public final AppCompatImageView ivViHome;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutBottomNavigation;

  @NonNull
  public final LinearLayout layoutBottomNavigationNew;

  /**
   * Holds a nested binding rather than a view: bind found the included layout's root by id and
   * passed it to LayoutConfirmPopupBinding.bind, so the popup's children are reached through this
   * object. layoutError, layoutPromoPopup and loading work the same way with their own binding
   * types.
   */
  @NonNull
  public final LayoutConfirmPopupBinding layoutConfirmPopup;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final LinearLayout layoutHome;

  @NonNull
  public final LinearLayout layoutHomeNew;

  @NonNull
  public final LinearLayout layoutMyMusic;

  @NonNull
  public final LinearLayout layoutMyMusicNew;

  @NonNull
  public final LayoutPromoPopupBinding layoutPromoPopup;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutSearchNew;

  @NonNull
  public final LinearLayout layoutViHome;

  @NonNull
  public final ObtevikLayoutLoadingBinding loading;

  @NonNull
  public final View miniPlayerRoot;

  @NonNull
  public final FrameLayout paymentFrameLayout;

  @NonNull
  public final View zaltetraStickyBanner;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvHomeNew;

  @NonNull
  public final TextView tvMyMusic;

  @NonNull
  public final TextView tvMyMusicNew;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchNew;

  @NonNull
  public final TextView tvViHome;

  @NonNull
  public final WebView webView;

  private FragmentMusicMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull AppCompatImageView ivHome,
      @NonNull AppCompatImageView ivHomeNew, @NonNull View ivMiniPlayerSeparator,
      @NonNull AppCompatImageView ivMyMusic, @NonNull AppCompatImageView ivMyMusicNew,
      @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSearchNew,
      @NonNull AppCompatImageView ivSeparator, @NonNull AppCompatImageView ivViHome,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutBottomNavigation,
      @NonNull LinearLayout layoutBottomNavigationNew,
      @NonNull LayoutConfirmPopupBinding layoutConfirmPopup,
      @NonNull LayoutTechErrorBinding layoutError, @NonNull LinearLayout layoutHome,
      @NonNull LinearLayout layoutHomeNew, @NonNull LinearLayout layoutMyMusic,
      @NonNull LinearLayout layoutMyMusicNew, @NonNull LayoutPromoPopupBinding layoutPromoPopup,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutSearchNew,
      @NonNull LinearLayout layoutViHome, @NonNull ObtevikLayoutLoadingBinding loading,
      @NonNull View miniPlayerRoot, @NonNull FrameLayout paymentFrameLayout,
      @NonNull View zaltetraStickyBanner, @NonNull TextView tvHome, @NonNull TextView tvHomeNew,
      @NonNull TextView tvMyMusic, @NonNull TextView tvMyMusicNew, @NonNull TextView tvSearch,
      @NonNull TextView tvSearchNew, @NonNull TextView tvViHome, @NonNull WebView webView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.ivHome = ivHome;
    this.ivHomeNew = ivHomeNew;
    this.ivMiniPlayerSeparator = ivMiniPlayerSeparator;
    this.ivMyMusic = ivMyMusic;
    this.ivMyMusicNew = ivMyMusicNew;
    this.ivSearch = ivSearch;
    this.ivSearchNew = ivSearchNew;
    this.ivSeparator = ivSeparator;
    this.ivViHome = ivViHome;
    this.layoutBottom = layoutBottom;
    this.layoutBottomNavigation = layoutBottomNavigation;
    this.layoutBottomNavigationNew = layoutBottomNavigationNew;
    this.layoutConfirmPopup = layoutConfirmPopup;
    this.layoutError = layoutError;
    this.layoutHome = layoutHome;
    this.layoutHomeNew = layoutHomeNew;
    this.layoutMyMusic = layoutMyMusic;
    this.layoutMyMusicNew = layoutMyMusicNew;
    this.layoutPromoPopup = layoutPromoPopup;
    this.layoutSearch = layoutSearch;
    this.layoutSearchNew = layoutSearchNew;
    this.layoutViHome = layoutViHome;
    this.loading = loading;
    this.miniPlayerRoot = miniPlayerRoot;
    this.paymentFrameLayout = paymentFrameLayout;
    this.zaltetraStickyBanner = zaltetraStickyBanner;
    this.tvHome = tvHome;
    this.tvHomeNew = tvHomeNew;
    this.tvMyMusic = tvMyMusic;
    this.tvMyMusicNew = tvMyMusicNew;
    this.tvSearch = tvSearch;
    this.tvSearchNew = tvSearchNew;
    this.tvViHome = tvViHome;
    this.webView = webView;
  }

  /**
   * Returns the instance stored at construction, not a new view, so repeated calls yield the same
   * object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout that contains a view for every required id
   * below; otherwise this method throws instead of returning.
   */
  @NonNull
  public static FragmentMusicMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is the single failure exit: each break skips the return and lands on the
    // error path with id still holding the last id tried. Only the first missing view in this
    // order is reported, and the ids after it are never looked up.
    missingId: {
      // findChildViewById returns null when no view with the id is found; assigning its generic
      // result to a typed local inserts a cast, so a view with this id but of another class fails
      // with ClassCastException rather than the missing-id error.
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.ivHome;
      AppCompatImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivHomeNew;
      AppCompatImageView ivHomeNew = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeNew == null) {
        break missingId;
      }

      // Declared as View, so any view class carrying this id is accepted and the implicit cast
      // cannot fail.
      id = R.id.ivMiniPlayerSeparator;
      View ivMiniPlayerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ivMiniPlayerSeparator == null) {
        break missingId;
      }

      id = R.id.ivMyMusic;
      AppCompatImageView ivMyMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMyMusic == null) {
        break missingId;
      }

      id = R.id.ivMyMusicNew;
      AppCompatImageView ivMyMusicNew = ViewBindings.findChildViewById(rootView, id);
      if (ivMyMusicNew == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSearchNew;
      AppCompatImageView ivSearchNew = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchNew == null) {
        break missingId;
      }

      id = R.id.ivSeparator;
      AppCompatImageView ivSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ivSeparator == null) {
        break missingId;
      }

      id = R.id.ivViHome;
      AppCompatImageView ivViHome = ViewBindings.findChildViewById(rootView, id);
      if (ivViHome == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutBottomNavigation;
      LinearLayout layoutBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomNavigation == null) {
        break missingId;
      }

      id = R.id.layoutBottomNavigationNew;
      LinearLayout layoutBottomNavigationNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomNavigationNew == null) {
        break missingId;
      }

      id = R.id.layoutConfirmPopup;
      // The included layout's root is fetched as a plain View and null-checked first; only a found
      // view reaches the nested bind on the following line, which runs before any later lookup in
      // this method.
      View layoutConfirmPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmPopup == null) {
        break missingId;
      }
      LayoutConfirmPopupBinding binding_layoutConfirmPopup = LayoutConfirmPopupBinding.bind(layoutConfirmPopup);

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      id = R.id.layoutHome;
      LinearLayout layoutHome = ViewBindings.findChildViewById(rootView, id);
      if (layoutHome == null) {
        break missingId;
      }

      id = R.id.layoutHomeNew;
      LinearLayout layoutHomeNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeNew == null) {
        break missingId;
      }

      id = R.id.layoutMyMusic;
      LinearLayout layoutMyMusic = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyMusic == null) {
        break missingId;
      }

      id = R.id.layoutMyMusicNew;
      LinearLayout layoutMyMusicNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyMusicNew == null) {
        break missingId;
      }

      id = R.id.layoutPromoPopup;
      View layoutPromoPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromoPopup == null) {
        break missingId;
      }
      LayoutPromoPopupBinding binding_layoutPromoPopup = LayoutPromoPopupBinding.bind(layoutPromoPopup);

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutSearchNew;
      LinearLayout layoutSearchNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchNew == null) {
        break missingId;
      }

      id = R.id.layoutViHome;
      LinearLayout layoutViHome = ViewBindings.findChildViewById(rootView, id);
      if (layoutViHome == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      ObtevikLayoutLoadingBinding binding_loading = ObtevikLayoutLoadingBinding.bind(loading);

      id = R.id.miniPlayerRoot;
      View miniPlayerRoot = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerRoot == null) {
        break missingId;
      }

      id = R.id.paymentFrameLayout;
      FrameLayout paymentFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentFrameLayout == null) {
        break missingId;
      }

      id = R.id.zaltetraStickyBanner;
      View zaltetraStickyBanner = ViewBindings.findChildViewById(rootView, id);
      if (zaltetraStickyBanner == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvHomeNew;
      TextView tvHomeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeNew == null) {
        break missingId;
      }

      id = R.id.tvMyMusic;
      TextView tvMyMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMyMusic == null) {
        break missingId;
      }

      id = R.id.tvMyMusicNew;
      TextView tvMyMusicNew = ViewBindings.findChildViewById(rootView, id);
      if (tvMyMusicNew == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvSearchNew;
      TextView tvSearchNew = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchNew == null) {
        break missingId;
      }

      id = R.id.tvViHome;
      TextView tvViHome = ViewBindings.findChildViewById(rootView, id);
      if (tvViHome == null) {
        break missingId;
      }

      // Last lookup: if it fails, every earlier view has been found and every nested binding
      // built, yet none of them is returned.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast to ConstraintLayout happens here, so a
      // root of another type passes every lookup and then fails with ClassCastException. For the
      // four included layouts, the nested bindings are passed, not the raw views.
      return new FragmentMusicMainBinding((ConstraintLayout) rootView, fragmentContainerView, ivHome,
          ivHomeNew, ivMiniPlayerSeparator, ivMyMusic, ivMyMusicNew, ivSearch, ivSearchNew,
          ivSeparator, ivViHome, layoutBottom, layoutBottomNavigation, layoutBottomNavigationNew,
          binding_layoutConfirmPopup, binding_layoutError, layoutHome, layoutHomeNew, layoutMyMusic,
          layoutMyMusicNew, binding_layoutPromoPopup, layoutSearch, layoutSearchNew, layoutViHome,
          binding_loading, miniPlayerRoot, paymentFrameLayout, zaltetraStickyBanner, tvHome, tvHomeNew,
          tvMyMusic, tvMyMusicNew, tvSearch, tvSearchNew, tvViHome, webView);
    }
    // Runs only after a break. Example: if ivHome is absent, the block exits with id equal to
    // R.id.ivHome, getResourceName yields the full name in package:type/entry form ending in
    // id/ivHome, and that name is appended to the message. The String local named missingId does
    // not clash with the label of the same name, because Java keeps labels in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause; this path never returns a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
