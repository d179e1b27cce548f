/*
 * Gives typed access to the progress bar and web view of a layout. The concrete subclass finds
 * both views and passes them in when it is built.
 */
package com.elmelix.vifitsdk;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.elmelix.vifitsdk.ui.webview.AdvancedWebView;
import java.lang.Object;

public abstract class ActivityCommonWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AdvancedWebView webView;

  /**
   * The local field count is passed through to ViewDataBinding; the subclass passes 0.
   */
  protected ActivityCommonWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, AdvancedWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.webView = webView;
  }
}
