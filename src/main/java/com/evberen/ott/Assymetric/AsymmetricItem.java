package com.evberen.ott.Assymetric;

import android.os.Parcelable;

/**
 * An item of an asymmetric row; rows parcel their items, so each item is Parcelable.
 */
public interface AsymmetricItem extends Parcelable {
}
