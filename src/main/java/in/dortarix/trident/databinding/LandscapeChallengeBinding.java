/*
 * Binds the four required child views of the landscape OTP layout to typed, final fields under a
 * LinearLayout root. Both inflate overloads build the hierarchy and then hand its root to bind.
 * bind looks up each child by ID in a fixed order and throws on the first one it cannot find, so a
 * constructed binding never holds a null view. getRoot returns the same view that bind received.
 */
package in.dortarix.trident.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import in.dortarix.trident.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding of the OTP entry in landscape (layout landscape_challenge).
 */
public final class LandscapeChallengeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText otpField;

  @NonNull
  public final LinearLayout underlineStroke;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button resendButton;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private LandscapeChallengeBinding(@NonNull LinearLayout rootView, @NonNull EditText otpField, @NonNull LinearLayout underlineStroke, @NonNull Button submitButton, @NonNull Button resendButton) {
    this.rootView = rootView;
    this.otpField = otpField;
    this.underlineStroke = underlineStroke;
    this.submitButton = submitButton;
    this.resendButton = resendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandscapeChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandscapeChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The returned view is therefore the layout's own
    // root rather than the parent, and the parent is still used to generate layout params.
    View root = inflater.inflate(R.layout.landscape_challenge, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandscapeChallengeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID it was looking for.
    // The code after the block therefore reports the first missing view, checked in the order
    // otp_field, underline_stroke, submit_button, resend_button.
    missingId: {
      id = R.id.otp_field;
      EditText otpField = ViewBindings.findChildViewById(rootView, id);
      if (otpField == null) {
        break missingId;
      }

      id = R.id.underline_stroke;
      LinearLayout underlineStroke = ViewBindings.findChildViewById(rootView, id);
      if (underlineStroke == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.resend_button;
      Button resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new LandscapeChallengeBinding((LinearLayout) rootView, otpField, underlineStroke, submitButton, resendButton);
    }
    // Turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
