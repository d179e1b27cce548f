/*
 * Binds the all-events screen: a toolbar include, a ViewPager2 and a TabLayout, with frameLayout
 * being the root itself. bind checks the toolbar, pager and tab layout in that order and throws on
 * the first one absent, naming its id. Pairing the tabs with the pager is left to the caller; this
 * class only holds the references.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ellavik.myplexmusic.dev.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAllEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentAllEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull ConstraintLayout frameLayout,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.frameLayout = frameLayout;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllEventsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      // Reuses the root cast, so frameLayout and getRoot are the same object, and the root must be
      // a ConstraintLayout.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.pager;
      // Assigned straight to ViewPager2, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The layout id is tab_layout while the field is tabLayout; renaming the id in the layout
      // means changing this lookup too.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentAllEventsBinding((ConstraintLayout) rootView, binding_fragToolbar,
          frameLayout, pager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
