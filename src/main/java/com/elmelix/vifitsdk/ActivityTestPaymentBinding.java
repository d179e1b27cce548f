/*
 * Gives typed access to the loading progress bar and web view of a layout. The concrete subclass
 * finds both views and passes them in when it is built.
 */
package com.elmelix.vifitsdk;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.elmelix.vifitsdk.ui.webview.AdvancedWebView;
import java.lang.Object;

public abstract class ActivityTestPaymentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final AdvancedWebView webView;

  /**
   * The local field count is passed through to ViewDataBinding; the subclass passes 0.
   */
  protected ActivityTestPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingView, AdvancedWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.webView = webView;
  }
}
