/*
 * Row model that pairs a header item with a list of items, or with a single object and an int type
 * code. Constructors that take a header, tag, sub tag and state pass them up to RowWithControls
 * and also keep their own tag, sub tag and state copies, which this class's getters return.
 * Constructors that take a list finish by calling verify. selectedIndex and isads are the only
 * fields changed after construction.
 */
package com.evberen.ott.widget;

import com.evberen.ottsdk.model.FormContent;

import java.util.List;

public class ListRowWithControls extends RowWithControls {
    private List mList;
    private String tag;
    private String subtag;
    private boolean state;
    private FormContent formContent;
    /**
     * The selected item index starts at 0. setSelectedIndex stores any value without checking it
     * against the list size.
     */
    private int selectedIndex = 0;
    private int type;
    private boolean isads = false;
    private Object mObject;

    /**
     * Only the header goes to the superclass. The local tag and sub tag become empty strings,
     * while the superclass tag stays unset.
     */
    public ListRowWithControls(HeaderItemWithControls headerItem, List list) {
        super(headerItem);
        type = 0;
        tag = "";
        subtag = "";
        state = false;
        selectedIndex = 0;
        mList = list;
        verify();
    }

    /**
     * Does not call verify, so mList stays null and getData returns null. The implicit super()
     * leaves the header unset.
     */
    public ListRowWithControls(int type, Object object) {
        tag = "";
        subtag = "";
        state = false;
        selectedIndex = 0;
        isads = false;
        mObject = object;
        this.type = type;
    }

    public ListRowWithControls(String tag, HeaderItemWithControls headerItem, List list) {
        super(tag, headerItem);
        subtag = "";
        state = false;
        selectedIndex = 0;
        isads = false;
        type = 0;
        mList = list;
        this.tag = tag;
        verify();
    }

    /**
     * Each value is stored twice, once through the superclass setters and once in this class's own
     * fields.
     */
    public ListRowWithControls(String tag, String subtag, boolean state,HeaderItemWithControls headerItem, List list) {
        super(tag, subtag, state, headerItem);
        selectedIndex = 0;
        isads = false;
        type = 0;
        mList = list;
        this.tag = tag;
        this.state = state;
        this.subtag = subtag;
        verify();
    }

    /**
     * The superclass no-argument constructor runs, so getHeaderItem returns null for rows built
     * here.
     */
    public ListRowWithControls(List list) {
        tag = "";
        subtag = "";
        state = false;
        selectedIndex = 0;
        isads = false;
        type = 0;
        mList = list;
        verify();
    }

    /**
     * Throws IllegalArgumentException when the list and getFormContent() are both null. For
     * example, new ListRowWithControls((List) null) fails here.
     */
    private void verify() {
        if (mList == null && getFormContent() == null) {
            throw new IllegalArgumentException("List cannot be null");
        }
    }

    public final List getData() {
        return mList;
    }

    public FormContent getFormContent() {
        return formContent;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public final boolean getState() {
        return state;
    }

    public String getSubTag() {
        return subtag;
    }

    public final String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public Object getmObject() {
        return mObject;
    }

    public boolean isIsads() {
        return isads;
    }
    public void setIsads(boolean ads) {
        isads = ads;
    }
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
