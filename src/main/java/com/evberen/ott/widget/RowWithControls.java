package com.evberen.ott.widget;

/**
 * Base row holding a header item with an optional tag, sub tag and state. mFlags starts at 1 and
 * mId at -1; this class never reads either.
 */
public class RowWithControls {
    private HeaderItemWithControls mHeaderItem;
    private String mTag;
    private String mSubTag;
    private boolean mState;
    private int mFlags = 1;

    private long mId = -1;

    public RowWithControls(String str, HeaderItemWithControls headerItem) {
        setTag(str);
        setHeaderItem(headerItem);
    }

    public RowWithControls(HeaderItemWithControls headerItem) {
        setHeaderItem(headerItem);
    }

    /**
     * setTag, setState and setSubTag are overridable and run during construction, before any
     * subclass field initializers.
     */
    public RowWithControls(String str, String str2, boolean state, HeaderItemWithControls headerItem) {
        setTag(str);
        setState(state);
        setSubTag(str2);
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

    public void setSubTag(String str2) {
        this.mSubTag = str2;
    }

    public void setTag(String str) {
        this.mTag = str;
    }




}
