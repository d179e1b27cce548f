/*
 * Gives each data binding variable name a fixed int id. Binding models pass these ids to
 * ViewDataBinding.setVariable, as AudioTrackRecomBindingModel_ does with model (7) and listener
 * (5).
 */
package com.ellavik.myplexmusic.dev;

/** The data binding variables of the SDK's layouts. */
public class BR {
  public static final int _all = 0;

  public static final int bucketPosition = 1;

  public static final int cardColor = 2;

  public static final int deleteListener = 3;

  public static final int index = 4;

  public static final int listener = 5;

  public static final int listenerCTA = 6;

  public static final int model = 7;

  public static final int moreListener = 8;

  public static final int position = 9;

  public static final int quickLinkListener = 10;

  public static final int radius = 11;

  public static final int textColor = 12;

  public static final int title = 13;

  public static final int header = 14;

  public static final int playListClick = 15;

  public static final int mobile = 16;
}
