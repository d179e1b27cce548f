/*
 * Declares the data-binding contract for the playlist row: two text views, plus a Content model
 * and a click listener as bindable variables. Callers inflate through the static methods and set
 * both variables. The concrete subclass turns those setters into view updates.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.R;
import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.BrandHubContentClickListener;
import com.google.android.material.textview.MaterialTextView;

public abstract class CheesyPlaylistViewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView tvSongs;

  @NonNull
  public final MaterialTextView tvTitle;

  @Bindable
  public Content mModel;

  @Bindable
  public BrandHubContentClickListener mListener;

  public CheesyPlaylistViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView tvSongs, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSongs = tvSongs;
    this.tvTitle = tvTitle;
  }

  public abstract void setModel(@Nullable Content model);

  public abstract void setListener(@Nullable BrandHubContentClickListener listener);

  @NonNull
  public static CheesyPlaylistViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheesyPlaylistViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the cheesy_playlist_view layout into root according to attachToRoot and returns the
    // binding class registered for that layout.
    return ViewDataBinding.<CheesyPlaylistViewBinding>inflateInternal(inflater, R.layout.cheesy_playlist_view, root, attachToRoot, component);
  }
}
