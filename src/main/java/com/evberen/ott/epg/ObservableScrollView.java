/*
 * A ScrollView that reports each gesture's start, every scroll position change and each gesture's
 * end to one settable listener and an optional listener list. A down event seen in
 * onInterceptTouchEvent sets the dragging and first-scroll flags. onScrollChanged records the
 * offset, passes those flags to listeners and works out the scroll direction. An up or cancel in
 * onTouchEvent clears dragging and reports the last direction. While the view sits at its top edge
 * and the finger pulls downward, move events are offered to a parent ViewGroup, which may take
 * over the gesture. With no listeners, every override behaves like a plain ScrollView, and
 * SavedState carries the two tracked offsets across state saves.
 */
package com.evberen.ott.epg;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.List;

public class ObservableScrollView extends ScrollView implements Scrollable {
    /**
     * Single listener set through setScrollViewCallbacks; every dispatch calls it before any entry
     * in mCallbackCollection.
     */
    private ObservableScrollViewCallbacks mCallbacks;
    /**
     * True from a down event until the next up or cancel, and passed as the dragging argument on
     * each scroll report.
     */
    private boolean mDragging;
    /**
     * Stays true until the first scroll report after a down event, so listeners see firstScroll
     * true once per gesture.
     */
    private boolean mFirstScroll;
    /**
     * Set once the parent has taken a gesture; further top-edge moves then return false until up
     * or cancel clears it.
     */
    private boolean mIntercepted;
    private List<ObservableScrollViewCallbacks> mCallbackCollection;
    /**
     * Copy of the last move event, used to measure vertical finger travel between moves.
     */
    private MotionEvent mPrevMoveEvent;
    /**
     * Last direction seen; it is null until the offset first changes and is kept when the offset
     * does not change.
     */
    private ScrollState mScrollState;
    /**
     * Explicit hand-off target for top-edge drags; when null, the direct parent is used.
     */
    private ViewGroup mTouchInterceptionViewGroup;
    private int mPrevScrollY;
    private int mScrollY;

    private void dispatchOnDownMotionEvent() {
        if (mCallbacks != null) {
            mCallbacks.onDownMotionEvent();
        }
        if (mCallbackCollection != null) {
            for (int i = 0; i < mCallbackCollection.size(); i++) {
                mCallbackCollection.get(i).onDownMotionEvent();
            }
        }
    }

    /**
     * Notifies the single listener first, then each listed listener in index order, with the same
     * three values.
     */
    private void dispatchOnScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (this.mCallbacks != null) {
            this.mCallbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }

        if (this.mCallbackCollection != null) {
            for (int i = 0; i < this.mCallbackCollection.size(); ++i) {
                this.mCallbackCollection.get(i).onScrollChanged(scrollY, firstScroll, dragging);
            }
        }

    }

    private void dispatchOnUpOrCancelMotionEvent(ScrollState scrollState) {
        if (this.mCallbacks != null) {
            this.mCallbacks.onUpOrCancelMotionEvent(scrollState);
        }

        if (this.mCallbackCollection != null) {
            for (int i = 0; i < this.mCallbackCollection.size(); ++i) {
                this.mCallbackCollection.get(i).onUpOrCancelMotionEvent(scrollState);
            }
        }

    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.hasNoCallbacks()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Each new gesture marks dragging and makes the next scroll report firstScroll true.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                this.mDragging = true;
                this.mFirstScroll = true;
                this.dispatchOnDownMotionEvent();
            }

            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * The cast assumes the state came from onSaveInstanceState below; the wrapped superState is
     * unwrapped before it goes to ScrollView.
     */
    public void onRestoreInstanceState(Parcelable state) {
        ObservableScrollView.SavedState ss = (ObservableScrollView.SavedState) state;
        this.mPrevScrollY = ss.prevScrollY;
        this.mScrollY = ss.scrollY;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ObservableScrollView.SavedState ss = new ObservableScrollView.SavedState(superState);
        ss.prevScrollY = this.mPrevScrollY;
        ss.scrollY = this.mScrollY;
        return ss;
    }

    /**
     * Tracks the offset and direction only while a listener exists, so getCurrentScrollY keeps its
     * old value when there is none.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!this.hasNoCallbacks()) {
            this.mScrollY = t;
            this.dispatchOnScrollChanged(t, this.mFirstScroll, this.mDragging);
            // Cleared after dispatch so that the first report of a gesture still carries true.
            if (this.mFirstScroll) {
                this.mFirstScroll = false;
            }

            // A growing offset counts as UP: going from 100 to 140 gives UP, from 140 to 90 gives
            // DOWN, and an equal offset leaves the state unchanged.
            if (this.mPrevScrollY < t) {
                this.mScrollState = ScrollState.UP;
            } else if (t < this.mPrevScrollY) {
                this.mScrollState = ScrollState.DOWN;
            }

            this.mPrevScrollY = t;
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (this.hasNoCallbacks()) {
            return super.onTouchEvent(ev);
        } else {
            int actionMasked;
            // The values 1, 3 and 2 are MotionEvent's ACTION_UP, ACTION_CANCEL and ACTION_MOVE.
            switch (actionMasked = ev.getActionMasked()) {
                case 1:
                case 3:
                    this.mIntercepted = false;
                    this.mDragging = false;
                    this.dispatchOnUpOrCancelMotionEvent(this.mScrollState);
                default:
                    break;
            }

            if (actionMasked == 2) {
                // On the first move ever seen, the event is compared with itself, so diffY is 0.
                if (this.mPrevMoveEvent == null) {
                    this.mPrevMoveEvent = ev;
                }

                float diffY = ev.getY() - this.mPrevMoveEvent.getY();
                // A copy is kept because the system may reuse the event object it passed in.
                this.mPrevMoveEvent = MotionEvent.obtainNoHistory(ev);
                // True at the top edge while the finger pulls down: at scrollY 0, moving 12 px
                // down gives 0 - 12 ≤ 0, so the parent is offered the event; at scrollY 30 it
                // gives 18 and normal scrolling goes on.
                if ((float) this.getCurrentScrollY() - diffY <= 0.0F) {
                    if (this.mIntercepted) {
                        return false;
                    }

                    ViewGroup parent = this.mTouchInterceptionViewGroup;
                    if (parent == null) {
                        parent = (ViewGroup) this.getParent();
                    }

                    float translationX = 0.0F;
                    float translationY = 0.0F;

                    // Sums each view's position minus its scroll, up to the parent, to move the
                    // event into the parent's coordinates; a view at top 40 inside a container at
                    // top 10 with no scroll gives translationY 50.
                    for (View view = this; view != null && view != parent; view = (View) view.getParent()) {
                        translationX += (float) (view.getLeft() - view.getScrollX());
                        translationY += (float) (view.getTop() - view.getScrollY());
                    }

                    MotionEvent event = MotionEvent.obtainNoHistory(ev);
                    event.offsetLocation(translationX, translationY);
                    ViewGroup finalParent;
                    // If the parent claims the move, a copy rewritten as a down event is posted so
                    // the parent starts a fresh gesture after this call returns, and this view
                    // stops consuming.
                    if (parent.onInterceptTouchEvent(event)) {
                        this.mIntercepted = true;
                        event.setAction(MotionEvent.ACTION_DOWN);
                        finalParent = parent;
                        this.post(new Runnable() {
                            public void run() {
                                finalParent.dispatchTouchEvent(event);
                            }
                        });
                        return false;
                    } else {
                        return super.onTouchEvent(ev);
                    }
                }
            }

            return super.onTouchEvent(ev);
        }
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean hasNoCallbacks() {
        return this.mCallbacks == null && this.mCallbackCollection == null;
    }

    public int getCurrentScrollY() {
        return this.mScrollY;
    }

    /**
     * Replaces any earlier listener; passing null turns off tracking unless the listener list
     * exists.
     */
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        this.mCallbacks = listener;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        this.mTouchInterceptionViewGroup = viewGroup;
    }

    /**
     * Writes prevScrollY then scrollY after ScrollView's own state; the Parcel constructor must
     * read them in that same order.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<ObservableScrollView.SavedState> CREATOR = new Parcelable.Creator<ObservableScrollView.SavedState>() {
            public ObservableScrollView.SavedState createFromParcel(Parcel in) {
                return new ObservableScrollView.SavedState(in);
            }

            public ObservableScrollView.SavedState[] newArray(int size) {
                return new ObservableScrollView.SavedState[size];
            }
        };
        public int prevScrollY;
        public int scrollY;

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.prevScrollY);
            out.writeInt(this.scrollY);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.prevScrollY = in.readInt();
            this.scrollY = in.readInt();
        }
    }
}
