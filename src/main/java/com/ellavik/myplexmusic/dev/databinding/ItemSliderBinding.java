/*
 * Wraps one inflated item_slider page and gives typed access to its banner image. inflate inflates
 * detached, adds the root to the parent only when asked, then calls bind. bind finds
 * ivSliderBanner under the root and fails with a NullPointerException carrying the resource name
 * when it is absent.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/**
 * Binding for one page of the home's banner: its image.
 */
public final class ItemSliderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivSliderBanner;

  private ItemSliderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivSliderBanner) {
    this.rootView = rootView;
    this.ivSliderBanner = ivSliderBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_slider, parent, false);
    // parent may be null only when attachToParent is false, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSliderBanner;
      AppCompatImageView ivSliderBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivSliderBanner == null) {
        break missingId;
      }

      return new ItemSliderBinding((FrameLayout) rootView, ivSliderBanner);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
