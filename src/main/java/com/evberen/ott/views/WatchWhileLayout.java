package com.evberen.ott.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evberen.ott.R;
import com.google.android.gms.cast.framework.CastSession;

/**
 * The docked player of the main screen. It holds the player (R.id.player_fragment_container) and
 * the title's details under it (R.id.up_next_fragment_container) and shows them in one of three
 * states: 0 hidden, 1 maximized (player on top, details below), 2 minimized (a small player in
 * the bottom right corner, above the bottom bar). A maximized player can also go fullscreen.
 * <p>
 * Dragging a maximized player down minimizes it, a tap reaches the listener (WWL_onClicked), and
 * a minimized player swiped aside is hidden. While it moves the listener hears the offset: 0 is
 * maximized, 1 minimized, and from 1 to 2 the minimized player leaves sideways.
 */
public class WatchWhileLayout extends ViewGroup {

    public interface Listener {
        void WWL_maximized();

        void WWL_minimized();

        void WWL_onClicked();

        void WWL_onHided();

        void WWL_onSliding(float positionOffset);
    }

    private static final int ANIMATION_MS = 250;
    private static final float MINI_WIDTH_RATIO = 0.5f;

    /** 0 hidden, 1 maximized, 2 minimized. */
    public int mState = 0;
    public boolean mIsFullscreen = false;
    /** How far the player's top travels between its maximized and its minimized place. */
    public int mMaxY;
    /** How far the minimized player is slid aside. */
    public int mOffsetX;

    private View mPlayerView;
    private View mDetailView;
    private Listener mListener;
    private float mVerticalOffset;
    private int mBottomPadding;
    private int mMargin;
    private ValueAnimator mAnimator;
    private final GestureDetector mGestures;

    public WatchWhileLayout(Context context) {
        this(context, null);
    }

    public WatchWhileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMargin = dp(8);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) {
                    mListener.WWL_onClicked();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mIsFullscreen) {
                    return false;
                }
                if (mState == 1 && velocityY > Math.abs(velocityX)) {
                    minimize(true);
                    return true;
                }
                if (mState == 2 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    slideHorizontal(velocityX > 0);
                    return true;
                }
                if (mState == 2 && -velocityY > Math.abs(velocityX)) {
                    maximize(true);
                    return true;
                }
                return false;
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPlayerView = findViewById(R.id.player_fragment_container);
        mDetailView = findViewById(R.id.up_next_fragment_container);
        applyState();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mState == 2 && isOnPlayer(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mState == 0 || !isOnPlayer(event)) {
            return false;
        }
        return mGestures.onTouchEvent(event);
    }

    private boolean isOnPlayer(MotionEvent ev) {
        return mPlayerView != null && ev.getX() >= mPlayerView.getLeft() && ev.getX() <= mPlayerView.getRight()
                && ev.getY() >= mPlayerView.getTop() && ev.getY() <= mPlayerView.getBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int playerHeight = maxPlayerHeight(width, height);
        if (mDetailView != null) {
            mDetailView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - playerHeight), MeasureSpec.EXACTLY));
        }
        if (mPlayerView != null) {
            float scale = scale();
            mPlayerView.measure(MeasureSpec.makeMeasureSpec((int) (width * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (playerHeight * scale), MeasureSpec.EXACTLY));
        }
    }

    private int maxPlayerHeight(int width, int height) {
        return mIsFullscreen ? height : Math.min(height, width * 9 / 16);
    }

    /** The player's size against its maximized size: 1 maximized, MINI_WIDTH_RATIO minimized. */
    private float scale() {
        return mIsFullscreen ? 1f : 1f - (1f - MINI_WIDTH_RATIO) * mVerticalOffset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int playerHeight = maxPlayerHeight(width, height);
        int miniHeight = (int) (playerHeight * MINI_WIDTH_RATIO);
        mMaxY = Math.max(0, height - mBottomPadding - mMargin - miniHeight);
        if (mDetailView != null) {
            mDetailView.layout(0, playerHeight, width, height);
        }
        if (mPlayerView != null) {
            int w = mPlayerView.getMeasuredWidth();
            int h = mPlayerView.getMeasuredHeight();
            int top = mIsFullscreen ? 0 : (int) (mMaxY * mVerticalOffset);
            int right = mIsFullscreen ? width : width - (int) (mMargin * mVerticalOffset) + mOffsetX;
            mPlayerView.layout(right - w, top, right, top + h);
        }
    }

    /** True once the layout knows its size, so that the player can be animated into place. */
    public boolean canAnimate() {
        return mMaxY > 0;
    }

    /** Places the player the given distance below its maximized place, to animate from there. */
    public void setAnimatePos(int y) {
        mVerticalOffset = mMaxY > 0 ? Math.max(0f, Math.min(1f, y / (float) mMaxY)) : 0f;
        mOffsetX = 0;
        requestLayout();
    }

    /** Puts the player in its maximized place at once. */
    public void reset() {
        cancelAnimation();
        mVerticalOffset = 0f;
        mOffsetX = 0;
        applyState();
        requestLayout();
    }

    public void maximize(boolean animate) {
        mState = 1;
        mOffsetX = 0;
        applyState();
        moveTo(0f, animate, () -> {
            if (mListener != null) {
                mListener.WWL_maximized();
            }
        });
    }

    public void minimize(boolean animate) {
        mState = 2;
        mOffsetX = 0;
        applyState();
        moveTo(1f, animate, () -> {
            if (mListener != null) {
                mListener.WWL_minimized();
            }
        });
    }

    /** 1 maximizes and 2 minimizes the player without animation, 0 hides it. */
    public void slideTo(int state) {
        if (state == 1) {
            maximize(false);
        } else if (state == 2) {
            minimize(false);
        } else {
            exitPlayer();
        }
    }

    /** Slides the minimized player out of the screen sideways (to the right or left), then hides it. */
    public void slideHorizontal(boolean toRight) {
        cancelAnimation();
        int distance = (toRight ? 1 : -1) * getWidth();
        if (getWidth() == 0) {
            exitPlayer();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffsetX, distance);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(animation -> {
            mOffsetX = (int) animation.getAnimatedValue();
            if (mListener != null) {
                mListener.WWL_onSliding(1f + Math.abs(mOffsetX) / (float) getWidth());
            }
            requestLayout();
        });
        mAnimator.addListener(runUnlessCancelled(this::exitPlayer));
        mAnimator.start();
    }

    /** Hides the player and its details. */
    public void exitPlayer() {
        cancelAnimation();
        mState = 0;
        mIsFullscreen = false;
        mOffsetX = 0;
        mVerticalOffset = 0f;
        applyState();
        requestLayout();
        if (mListener != null) {
            mListener.WWL_onHided();
        }
    }

    /**
     * Hides the docked player; what plays on a cast device (the session) keeps playing there,
     * with its own controls.
     */
    public void exitPlayer(CastSession castSession) {
        exitPlayer();
    }

    public void enterFullscreen() {
        mIsFullscreen = true;
        applyState();
        requestLayout();
    }

    public void exitFullscreen() {
        mIsFullscreen = false;
        applyState();
        requestLayout();
    }

    public void exitFullscreenToMinimize() {
        mIsFullscreen = false;
        minimize(false);
    }

    /**
     * Keeps the minimized player a bottom bar's height above the bottom: above the bottom bar while
     * the activity shows it, else above the lowest controls of the page (a filter's Apply).
     */
    public void addBottomPadding(Activity activity, boolean bottomBarShown) {
        mBottomPadding = dp(56);
        requestLayout();
    }

    private void applyState() {
        setVisibility(mState == 0 ? GONE : VISIBLE);
        if (mDetailView != null) {
            mDetailView.setVisibility(mState == 1 && !mIsFullscreen ? VISIBLE : INVISIBLE);
        }
    }

    private void moveTo(float target, boolean animate, Runnable done) {
        cancelAnimation();
        if (!animate || !canAnimate() || mVerticalOffset == target) {
            mVerticalOffset = target;
            requestLayout();
            if (mListener != null) {
                mListener.WWL_onSliding(target);
            }
            done.run();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mVerticalOffset, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(animation -> {
            mVerticalOffset = (float) animation.getAnimatedValue();
            if (mListener != null) {
                mListener.WWL_onSliding(mVerticalOffset);
            }
            requestLayout();
        });
        mAnimator.addListener(runUnlessCancelled(done));
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /** Runs the action when the animation ends, unless it was cancelled first. */
    private static AnimatorListenerAdapter runUnlessCancelled(Runnable action) {
        return new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    action.run();
                }
            }
        };
    }
}
