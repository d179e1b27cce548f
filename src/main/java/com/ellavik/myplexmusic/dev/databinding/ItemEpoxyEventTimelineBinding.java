/*
 * Holds the views of one event card and four bindable variables: the event, a corner radius and
 * two separate click listeners. Subclasses implement the four setters and fill the views. This
 * class only keeps the views it is handed and declares the variables.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.Event;
import com.ellavik.myplexmusic.dev.ui.listener.EventContentClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.EventDetailClickListener;

/** An event's card on the timeline: its picture, date, name, prices and action button. */
public abstract class ItemEpoxyEventTimelineBinding extends ViewDataBinding {
  @NonNull
  public final View baseSupport;

  @NonNull
  public final ImageView ivCircleDot;

  @NonNull
  public final ImageView ivDashedLine;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivLive;

  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceFull;

  @NonNull
  public final TextView tvTitle;

  /**
   * The two listener types are kept apart: this field holds an EventDetailClickListener and
   * mListenerCTA holds an EventContentClickListener, each with its own setter.
   */
  @Bindable
  protected EventDetailClickListener mListener;

  @Bindable
  protected EventContentClickListener mListenerCTA;

  @Bindable
  protected Event mModel;

  /**
   * A boxed Integer, so the radius can be absent (null) as well as zero.
   */
  @Bindable
  protected Integer mRadius;

  /**
   * The view arguments are positional, so a subclass must pass them in this order. Swapping two of
   * the same type would still compile but bind the wrong view.
   */
  protected ItemEpoxyEventTimelineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View baseSupport, ImageView ivCircleDot, ImageView ivDashedLine,
      ImageView ivImage, ImageView ivLive, RelativeLayout layoutMain, TextView tvDateTime,
      TextView tvPrice, TextView tvPriceFull, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseSupport = baseSupport;
    this.ivCircleDot = ivCircleDot;
    this.ivDashedLine = ivDashedLine;
    this.ivImage = ivImage;
    this.ivLive = ivLive;
    this.layoutMain = layoutMain;
    this.tvDateTime = tvDateTime;
    this.tvPrice = tvPrice;
    this.tvPriceFull = tvPriceFull;
    this.tvTitle = tvTitle;
  }

  /**
   * No getters are declared, so these variables can be read only through the protected fields.
   */
  public abstract void setListener(@Nullable EventDetailClickListener listener);

  public abstract void setListenerCTA(@Nullable EventContentClickListener listenerCTA);

  public abstract void setModel(@Nullable Event model);

  public abstract void setRadius(@Nullable Integer radius);
}
