/*
 * Typed holder for the layout_tech_error view: a title, a message and a button, all looked up
 * under a LinearLayout root. The one-argument inflate delegates with no parent. The three-argument
 * inflate inflates detached, attaches only when asked and calls bind. bind checks the button, then
 * the message, then the title, and throws on the first one that is absent.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ellavik.myplexmusic.dev.R;

public final class LayoutTechErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnGoToDownload;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvErrorTitle;

  private LayoutTechErrorBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnGoToDownload, @NonNull TextView tvErrorMessage, @NonNull TextView tvErrorTitle) {
    this.rootView = rootView;
    this.btnGoToDownload = btnGoToDownload;
    this.tvErrorMessage = tvErrorMessage;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTechErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller is responsible for placing the returned root in a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTechErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tech_error, parent, false);
    // Reached only with attachToParent true, which requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTechErrorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnGoToDownload;
      AppCompatButton btnGoToDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToDownload == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      return new LayoutTechErrorBinding((LinearLayout) rootView, btnGoToDownload, tvErrorMessage, tvErrorTitle);
    }
    // Because id holds the last id tried, the message names exactly the view that failed:
    // tvErrorMessage, for example, when the button was found but the message was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
