/*
 * Immutable pair of an AsymmetricItem and its int index, used for RowInfo's entries.
 */
package com.evberen.ott.Assymetric;

final class RowItem {
    private final AsymmetricItem item;
    private final int index;

    public RowItem(int index, AsymmetricItem item) {
        this.item = item;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public AsymmetricItem getItem() {
        return item;
    }
}
