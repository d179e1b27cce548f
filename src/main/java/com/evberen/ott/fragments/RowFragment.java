/*
 * Shows one vertical RecyclerView of content that a caller turns into either a one-column list
 * driven by a RowController or a multi-column grid driven by a GridController whose column count
 * comes from a Card. onCreateView inflates the layout, looks up the toolbar, filter, sort and
 * favourites views, adds a gesture guard and starts with a vertical LinearLayoutManager. The
 * setters must run after onCreateView because they reach into the recycler view. The current
 * layout manager lives in linearLayoutManager, which the grid setters replace with a
 * GridLayoutManager, and rotation resizes its columns from the stored card.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evberen.ott.R;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.user.Configs;

public class RowFragment extends BaseFragment {

    public OttSDK ottSDK;
    public TextView toolbar_title;
    public RecyclerView verticalRecyclerView;
    public GridController gridController;
    public RowController rowController;
    public GridSpacingItemDecoration gridSpacingItemDecoration;
    public Toolbar toolbar;
    /**
     * Label for the favourites button; onCreateView replaces it with the configured text when that
     * text is non-empty.
     */
    public String myBingeList = "My BingeList";


    /**
     * Last non-zero span count from UiUtils, kept so a zero result leaves the previous column
     * count in place.
     */
    private int defaultSpanSize;
    private Context mContext;
    /**
     * Set by setGridLayoutAndSpanCount and read again on rotation to recompute the column count.
     */
    private Card card;

    public ImageView toolbar_logo;
    public LinearLayout categoryMenuContainer;
    public LinearLayout genreMenuContainer;
    public ProgressBar mProgressBar;
    public TextView favSelectAll;
    /**
     * Created once per fragment instance and handed to the recycler view in each onCreateView;
     * with the retained instance it outlives view recreation.
     */
    public RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public RelativeLayout favouritesHeaderMenuLayout;

    public SwipeRefreshLayout swipeView;
    public LinearLayout filtersMenuLayout;
    public LinearLayout sortMenuContainer;

    public TextView filter1Title;
    public TextView filter1SubTitle;
    public ImageView filter1Icon;

    public TextView filter2Title;

    public TextView filter2SubTitle;
    public ImageView filter2Icon;

    public TextView filter3Title;
    public TextView filter3SubTitle;
    public ImageView filter3Icon;
    /**
     * Despite the name, this holds whichever layout manager is current: a LinearLayoutManager
     * after onCreateView, a GridLayoutManager after setAdapter or setGridLayoutAndSpanCount.
     */
    public RecyclerView.LayoutManager linearLayoutManager;


    // Stops a drag when it runs against the only direction the layout manager can scroll.
    public static class SingleScrollDirectionEnforcer extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {
        /**
         * Last state seen by onScrollStateChanged, used to spot the idle-to-dragging transition.
         */
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        /**
         * Offset of the tracked pointer from where it went down, measured only while not yet
         * dragging, so it holds the gesture direction at the moment the drag starts.
         */
        private int dx;
        private int dy;

        /**
         * Pointer whose movement is measured; -1 until the first down event.
         */
        private int scrollPointerId = -1;
        private int initialTouchX;
        private int initialTouchY;

        /**
         * Only the enclosing fragment creates it, registering the same instance as both touch and
         * scroll listener.
         */
        private SingleScrollDirectionEnforcer() {
        }


        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            final int preScrollState = scrollState;
            scrollState = newState;

            // Checks only the moment the drag begins; later moves leave dx and dy frozen, so a
            // drag that has started is not stopped midway.
            if (preScrollState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                boolean isHorizontal = layoutManager.canScrollHorizontally();
                boolean isVertical = layoutManager.canScrollVertically();

                // Acts only when exactly one axis can scroll. Example: a horizontal list with dx=5
                // and dy=20 gives 20 > 5, so stopScroll keeps the list from moving under a mostly
                // vertical gesture.
                if (isHorizontal != isVertical) {
                    if (isHorizontal && Math.abs(dy) > Math.abs(dx)) {
                        recyclerView.stopScroll();
                    }
                    if (isVertical && Math.abs(dx) > Math.abs(dy)) {
                        recyclerView.stopScroll();
                    }
                }
            }
        }


        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // The masked action drops the pointer-index bits; actionIndex says which pointer went
            // down for ACTION_POINTER_DOWN.
            int action = e.getActionMasked();
            int actionIndex = e.getActionIndex();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    scrollPointerId = e.getPointerId(0);
                    // Adding 0.5 before the int cast rounds non-negative coordinates to the
                    // nearest pixel, e.g. 10.6 becomes 11.
                    initialTouchX = (int) (e.getX() + 0.5f);
                    initialTouchY = (int) (e.getY() + 0.5f);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // A new finger becomes the tracked pointer and resets the origin of dx and dy.
                    scrollPointerId = e.getPointerId(actionIndex);
                    initialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                    initialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                    break;

                case MotionEvent.ACTION_MOVE: {
                    // findPointerIndex gives -1 when the tracked pointer is not in this event; dx
                    // and dy then keep their earlier values.
                    int index = e.findPointerIndex(scrollPointerId);
                    if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        final int x = (int) (e.getX(index) + 0.5f);
                        final int y = (int) (e.getY(index) + 0.5f);
                        dx = x - initialTouchX;
                        dy = y - initialTouchY;
                    }
                    break;
                }
            }
            // Returning false lets the recycler view handle every touch itself; this listener only
            // observes.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

    }

    /**
     * Calls UiUtils twice, with the same card and activity. On a GridLayoutManager the new count
     * is applied; the manager is then set on the view again and a layout requested so the columns
     * rebuild.
     */
    private void setSpanCount() {
        if (UiUtils.getSpanCount(card, getActivity()) != 0) {
            defaultSpanSize = UiUtils.getSpanCount(card, getActivity());
        }
        if (linearLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) linearLayoutManager).setSpanCount(defaultSpanSize);
        }
        verticalRecyclerView.setLayoutManager(linearLayoutManager);
        verticalRecyclerView.postInvalidate();
        linearLayoutManager.requestLayout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept to build the layout managers in setAdapter and setGridLayoutAndSpanCount.
        this.mContext = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only once a grid controller and a layout manager exist; a fragment fed only by
        // setAdapter skips the resize.
        if (gridController != null && linearLayoutManager != null) {
            setSpanCount();
            if (gridController != null) {
                // Passing false to swapAdapter keeps the current item views instead of removing
                // and recycling them first.
                verticalRecyclerView.swapAdapter(gridController.getAdapter(), false);
            }
            if (rowController != null) {
                verticalRecyclerView.requestLayout();
                linearLayoutManager.requestLayout();
            }

        }

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View row_fragment = inflater.inflate(R.layout.row_fragment, container, false);
        // Keeps this instance and its controllers across configuration changes, while the views
        // are looked up again on each call.
        setRetainInstance(true);
        verticalRecyclerView = row_fragment.findViewById(R.id.fragment_recycler_view);
        SingleScrollDirectionEnforcer singleScrollDirectionEnforcer = new SingleScrollDirectionEnforcer();
        // One instance serves both roles: touch events supply the deltas and scroll events the
        // drag start.
        verticalRecyclerView.addOnItemTouchListener(singleScrollDirectionEnforcer);
        verticalRecyclerView.addOnScrollListener(singleScrollDirectionEnforcer);
        swipeView =  row_fragment.findViewById(R.id.swiperefresh);

        filtersMenuLayout = row_fragment.findViewById(R.id.menuLayout);
        sortMenuContainer = row_fragment.findViewById(R.id.sortMenuContainer);
        filter1Title = row_fragment.findViewById(R.id.filter1Title);
        filter1SubTitle = row_fragment.findViewById(R.id.filter1SubTitle);
        filter1Icon = row_fragment.findViewById(R.id.filter1Icon);

        filter2Title = row_fragment.findViewById(R.id.filter2Title);
        filter2SubTitle = row_fragment.findViewById(R.id.filter2SubTitle);
        filter2Icon = row_fragment.findViewById(R.id.filter2Icon);

        filter3Title = row_fragment.findViewById(R.id.filter3Title);
        filter3SubTitle = row_fragment.findViewById(R.id.filter3SubTitle);
        filter3Icon = row_fragment.findViewById(R.id.filter3Icon);
        favouritesHeaderMenuLayout = row_fragment.findViewById(R.id.favmenuLayout);

        // Hidden until needed; unlike the other lookups this one is checked for null.
        if (favouritesHeaderMenuLayout !=null) {
            favouritesHeaderMenuLayout.setVisibility(View.GONE);
        }

        favSelectAll = row_fragment.findViewById(R.id.fav_select_all);

        toolbar = row_fragment.findViewById(R.id.toolbar);
        toolbar_title = row_fragment.findViewById(R.id.toolbar_title);
        toolbar_logo = row_fragment.findViewById(R.id.toolbar_logo);
        // The toolbar logo acts as a back button.
        toolbar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null) {
                    getActivity().onBackPressed();
                }

            }
        });

        // A value set by the caller on the public field is kept; otherwise the SDK singleton is
        // used.
        if (ottSDK == null) {
            ottSDK = OttSDK.getInstance();
        }

        // Missing managers or configurations, or empty text, leave the default label.
        if(OttSDK.getInstance() !=null && ottSDK.getApplicationManager() !=null && ottSDK.getApplicationManager().getAppConfigurations() !=null) {
            Configs configs = ottSDK.getApplicationManager().getAppConfigurations();
            if (!TextUtils.isEmpty(configs.getFavbuttontxt())) {
                myBingeList = configs.getFavbuttontxt();
            }
        }

        categoryMenuContainer = row_fragment.findViewById(R.id.categoryMenuContainer);
        categoryMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                }
        });

        genreMenuContainer = row_fragment.findViewById(R.id.genreMenuContainer);
        genreMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               }
        });

        // false tells RecyclerView that adapter changes may alter its own size.
        verticalRecyclerView.setHasFixedSize(false);
        verticalRecyclerView.setRecycledViewPool(recycledViewPool);
        verticalRecyclerView.setNestedScrollingEnabled(true);
        linearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL, false);
        verticalRecyclerView.setLayoutManager(linearLayoutManager);
        // Built here but only added in setGridLayoutAndSpanCount.
        gridSpacingItemDecoration = new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top), true);
        initBasicViews(row_fragment);
        verticalRecyclerView.setPadding(0,0,0,0);

        return row_fragment;
    }

    /**
     * Swaps in a one-column grid before attaching the adapter. Before onCreateView only the
     * controller is stored, and onCreateView does not attach it, so the call has to be repeated
     * once the view exists.
     */
    public void setAdapter(RowController adapter) {
        this.rowController = adapter;
        if (verticalRecyclerView != null) {
            linearLayoutManager = new GridLayoutManager(mContext, 1);
            verticalRecyclerView.setLayoutManager(linearLayoutManager);
            verticalRecyclerView.setAdapter(adapter.getAdapter());

        }
    }

    /**
     * Keeps the current layout manager; columns come from setGridLayoutAndSpanCount.
     */
    public void setGridAdapter(GridController adapter) {
        this.gridController = adapter;
        if (verticalRecyclerView != null) {
            verticalRecyclerView.setAdapter(adapter.getAdapter());

        }
    }

    /**
     * Needs onCreateView to have run, since the recycler view is used without a check. The
     * decoration is removed before being added so repeated calls do not stack the spacing.
     */
    public void setGridLayoutAndSpanCount(Card card) {
        this.card = card;
        int spanCount = UiUtils.getSpanCount(card, mContext);
        linearLayoutManager = new GridLayoutManager(mContext, spanCount);
        if (gridSpacingItemDecoration != null) {
            verticalRecyclerView.removeItemDecoration(gridSpacingItemDecoration);
        }
        verticalRecyclerView.addItemDecoration(gridSpacingItemDecoration);
        verticalRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * These overloads pass their arguments unchanged to the matching base-class error layout.
     */
    public void showErrorLayout(boolean status, String additionalMessage, String message, ErrorCallback errorCaller) {
        showBaseErrorLayout(status, additionalMessage, message, errorCaller);
    }

    public void showErrorLayout(String message, boolean status, String rettryMessage, String goBack, int extendable, ErrorCallback errorCaller) {
        showBaseErrorLayout(message, status, rettryMessage, goBack, extendable, errorCaller);
    }

    public void showErrorLayout(com.evberen.ottsdk.model.Error error, boolean status, String message, String rettryMessage, ErrorCallback errorCaller) {
        showBaseErrorLayout(error, status, message, rettryMessage, errorCaller);
    }

    /**
     * true shows the list and hides the error view; false does the reverse.
     */
    public void showContentLayout(boolean status) {
        showErrorView(!status);
        if (verticalRecyclerView != null) {
            verticalRecyclerView.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }
}
