/*
 * Binds a layout with a RelativeLayout root holding a ViewPager2 and a DotsIndicator, and exposes
 * both as typed fields. bind finds each one by id and throws a NullPointerException naming the
 * first one missing.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ellavik.myplexmusic.dev.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class SliderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final ViewPager2 viewPager2;

  private SliderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull DotsIndicator dotsIndicator, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up dots_indicator before viewPager2, so if both are missing only dots_indicator is
   * reported. The root must be a RelativeLayout, or the cast at construction throws
   * ClassCastException.
   */
  @NonNull
  public static SliderViewBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(view, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(view, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new SliderViewBinding((RelativeLayout) view, dotsIndicator, viewPager2);
    }
    // id holds whichever lookup broke out of the block, and getResourceName turns it into a
    // readable name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
