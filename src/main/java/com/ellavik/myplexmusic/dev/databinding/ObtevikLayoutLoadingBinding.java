/*
 * Typed holder for the obtevik_layout_loading view, exposing its loading message text and, a
 * second time, the root LinearLayout as obtevikLayoutLoading. inflate inflates detached, adds the
 * root to the parent only on request, and calls bind. bind needs only tvLoadingMessage and throws,
 * naming it, if it is absent.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ellavik.myplexmusic.dev.R;

public final class ObtevikLayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind passes the root for both fields.
   */
  @NonNull
  public final LinearLayout obtevikLayoutLoading;

  @NonNull
  public final TextView tvLoadingMessage;

  private ObtevikLayoutLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout obtevikLayoutLoading, @NonNull TextView tvLoadingMessage) {
    this.rootView = rootView;
    this.obtevikLayoutLoading = obtevikLayoutLoading;
    this.tvLoadingMessage = tvLoadingMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObtevikLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObtevikLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.obtevik_layout_loading, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObtevikLayoutLoadingBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvLoadingMessage;
      TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout once per field, so a layout with any other root type
      // fails here with a ClassCastException before the holder is built.
      return new ObtevikLayoutLoadingBinding((LinearLayout) rootView, (LinearLayout) rootView, tvLoadingMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
