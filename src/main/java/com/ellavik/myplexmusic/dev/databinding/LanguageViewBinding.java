/*
 * Binds a layout whose LinearLayout root holds a done button and a RecyclerView. bind finds both
 * children by id and throws if either is missing, while the root field is the root view itself.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class LanguageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the same object as rootView and getRoot, exposed as a public field.
   */
  @NonNull
  public final LinearLayout root;

  private LanguageViewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnDone,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageViewBinding bind(@NonNull View rootView) {
    int id;
    // btnDone is checked before recyclerView, so when both are missing the exception names
    // btnDone.
    missingId: {
      id = R.id.btnDone;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is reused rather than looked up, and the cast throws ClassCastException if bind
      // receives a view that is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new LanguageViewBinding((LinearLayout) rootView, btnDone, recyclerView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
