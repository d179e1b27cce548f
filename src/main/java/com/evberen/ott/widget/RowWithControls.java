/*
 * Base row that holds a header item, a tag, a sub tag and a state flag. Each constructor stores
 * its arguments through the matching setter, and the no-argument constructor leaves all of them
 * unset. The header is the only value with a getter, and subclasses such as ListRowWithControls
 * keep their own copies of the tag, sub tag and state.
 */
package com.evberen.ott.widget;

public class RowWithControls {
    private HeaderItemWithControls mHeaderItem;
    private String mTag;
    private String mSubTag;
    private boolean mState;
    /**
     * Defaults to 1 and is not changed anywhere in this class.
     */
    private int mFlags = 1;

    /**
     * Starts at -1 and is not changed anywhere in this class.
     */
    private long mId = -1;

    public RowWithControls(String tag, HeaderItemWithControls headerItem) {
        setTag(tag);
        setHeaderItem(headerItem);
    }

    public RowWithControls(HeaderItemWithControls headerItem) {
        setHeaderItem(headerItem);
    }

    /**
     * The setters are called in the order tag, state, sub tag, header, each storing a single
     * field.
     */
    public RowWithControls(String tag, String subTag, boolean state, HeaderItemWithControls headerItem) {
        setTag(tag);
        setState(state);
        setSubTag(subTag);
        setHeaderItem(headerItem);
    }

    public RowWithControls() {

    }

    public final HeaderItemWithControls getHeaderItem() {
        return this.mHeaderItem;
    }

    public final void setHeaderItem(HeaderItemWithControls headerItemWithControls) {
        this.mHeaderItem = headerItemWithControls;
    }

    public void setState(boolean state) {
        this.mState = state;
    }

    public void setSubTag(String subTag) {
        this.mSubTag = subTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }




}
