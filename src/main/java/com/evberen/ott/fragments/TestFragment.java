/*
 * Shows a two-column grid of mock test entries taken from the fragment arguments, and opens the
 * link of the entry the user taps. onAttach(Context) reads the MockTest parcelable out of the
 * arguments. onCreateView builds the grid, progress and error views. onActivityCreated then
 * creates the TestController, gives it the list and attaches its adapter, so the list and the
 * views must both exist by that point. A tap looks up the entry at the clicked index and opens an
 * in-app web view, a popup from the host, or an external ACTION_VIEW intent.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.controllers.TestController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.models.MockTest;
import com.evberen.ott.models.MockTestList;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;

import java.util.List;

public class TestFragment extends Fragment {

    public String targetPath = "";
    public LinearLayout sortMenuContainer,categoryMenuContainer,genreMenuContainer;
    private String title = "Mock Test";
    private FragmentHost mFragmentHost;
    /**
     * Used only by this fragment's grid. It is emptied when a new adapter is set and when the view
     * is destroyed, so holders made for a discarded adapter are not reused.
     */
    public RecyclerView.RecycledViewPool mRecycledViewPool;
    private LineSpinFadeLoaderView mProgressBar;
    private RelativeLayout errorLayout;
    private TextView errorTitle, errorSubT;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public TestController mMockTestController;
    private MockTest params;
    /**
     * Filled in onAttach from the MockTest argument. It stays null when the arguments or the
     * parcelable are missing, and then setobjects shows the error layout. Clicks also use it as a
     * lookup table by index.
     */
    private List<MockTestList>  parsingobjects;

    /**
     * Re-applies the same two-column manager, then forces a redraw and a relayout. The span count
     * stays 2, so this only refreshes the grid after a configuration change.
     */
    private void setSpanCount() {
      recyclerView.setLayoutManager(gridLayoutManager);
      recyclerView.postInvalidate();
      gridLayoutManager.requestLayout();

  }
    /**
     * showProgress(false) always makes the grid visible and hides the error layout. On the empty
     * branch, showErrorLayout must therefore run after it to bring the error back. A null or empty
     * list shows "No Options found" instead of an empty grid.
     */
    private void setobjects() {
        if(parsingobjects != null && parsingobjects.size()>0) {
                showProgress(false);
                // The controller keeps this list behind the adapter that setAdapter attaches right
                // after this call.
                mMockTestController.setData(parsingobjects, NavigationConstants.GRID_ITEM, false);

        } else {
                showProgress(false);
                showErrorLayout(true,"OOPS!!!!", "No Options found");
            }
        }


    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        final Bundle arguments = getArguments();

        // Only item clicks are handled; action and header clicks are ignored.
        mMockTestController = new TestController(new AdapterCallbacks() {

            @Override
            public void onItemClicked(String itemId, Object object, int menuId) {
                ((FusionViliteMainActivity) getActivity()).minimizePlayer();
                // menuId is used as a position in parsingobjects, so the controller must pass a
                // valid index into that list.
                MockTestList testlist = parsingobjects.get(menuId);
                if (testlist != null && testlist.getRedirectionUrl() != null && !testlist.getRedirectionUrl().isEmpty()) {
                    // Internal links open in the app's web view. External links show the host's
                    // popup when both the popup title and message exist, and otherwise go to
                    // another app.
                    if (testlist.getIsInternal()) {
                        NavigationUtils.onBoardWebViewNavigation(getActivity(),
                                NavigationConstants.NAV_FROM,testlist.getRedirectionUrl());
                    }
                    else {
                        if((testlist.getPopupTitle() != null) && (testlist.getPopupMessage() != null)){
                            ((FusionViliteMainActivity)getActivity()).showWebViewNavigationPopupTest(testlist, true);
                        }
                        else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(testlist.getRedirectionUrl()));
                            // The intent starts only when at least one activity resolves it, which
                            // avoids ActivityNotFoundException. A URL that no installed app
                            // handles makes the tap do nothing.
                            if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size()>0) {
                                startActivity(intent);
                            }
                        }

                    }
                }
            }

            @Override
            public void onActionItemClicked(Object object, int actionType, View view, int position, boolean bool) {

            }

            @Override
            public void onHeaderClicked(Object o, int i) {

            }

        });

        // Replaces the empty title that onCreateView set. getString returns null when the key is
        // absent, and onResume then skips setting the title. The arguments must be non-null here.
        title = arguments.getString(NavigationConstants.TITLE);

        setobjects();
        setAdapter(mMockTestController);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if(args!=null) {
            MockTest mock=args.getParcelable("params");
            params = mock;
            if(params!=null) {
                parsingobjects = params.getMockTestList();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentHost, or this cast throws ClassCastException.
        mFragmentHost = (FragmentHost) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
      super.onConfigurationChanged(config);
      // A null manager means no view has been created yet, so there is nothing to refresh.
      if(gridLayoutManager != null){
          setSpanCount();
          if(mMockTestController != null)
              recyclerView.swapAdapter(mMockTestController.getAdapter(), false);
      }

  }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        // This callback runs only because onCreate calls setHasOptionsMenu(true). It hides the
        // search action while this screen is shown.
        MenuItem menuItem = menu.findItem(R.id.search);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On first creation, title still holds the field default "Mock Test". It is cleared just
        // below, and the argument title set in onActivityCreated is what onResume pushes to the
        // host. A title of one character or none is never shown.
        if (title != null && title.length() > 1) {
            mFragmentHost.setTitle(title);
        }

        View rootView = inflater.inflate(R.layout.test_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        mProgressBar = (LineSpinFadeLoaderView) rootView.findViewById(R.id.progressBar);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorLayout);
        errorTitle = (TextView) rootView.findViewById(R.id.errortitle);
        errorSubT = (TextView) rootView.findViewById(R.id.errorsubtitle);



        sortMenuContainer=rootView.findViewById(R.id.sortMenuContainer);
        categoryMenuContainer=rootView.findViewById(R.id.categoryMenuContainer);
        genreMenuContainer=rootView.findViewById(R.id.genreMenuContainer);
        String TITLE = "";

        title = TITLE;

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        // Uses the same card_spacing dimension for both spacing values.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.card_spacing),
                getResources().getDimensionPixelSize(R.dimen.card_spacing),
                false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Stays visible until setobjects in onActivityCreated hides it.
        showProgress(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecycledViewPool.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (title != null && title.length() > 1) {
            mFragmentHost.setTitle(title);
        }

    }


    public void setAdapter(TestController mMockTestController) {

        // Clears the pool and detaches the old adapter before attaching the controller's adapter.
        mRecycledViewPool.clear();
        recyclerView.setAdapter(null);
        if (recyclerView != null) {
            recyclerView.setAdapter(mMockTestController.getAdapter());
        }
    }

    /**
     * true shows the grid and hides the error layout; false does the reverse.
     */
    public void showContentLayout(boolean condition) {
        if (errorLayout != null)
            errorLayout.setVisibility(condition ? View.GONE : View.VISIBLE);

        if (recyclerView != null)
            recyclerView.setVisibility(condition ? View.VISIBLE : View.GONE);
    }

    public void showErrorLayout(boolean condition, String title, String subTitle) {
        if (errorLayout != null)
            errorLayout.setVisibility(condition ? View.VISIBLE : View.GONE);

        // The texts are set even when the error layout is being hidden.
        errorTitle.setText(title);
        errorSubT.setText(subTitle);

        recyclerView.setVisibility(condition ? View.GONE : View.VISIBLE);
    }

    public void showProgress(boolean condition) {
        mProgressBar.setVisibility(condition ? View.VISIBLE : View.GONE);
        if (mProgressBar instanceof LineSpinFadeLoaderView){
            if (condition)
                mProgressBar.startAnimation();
            else
                mProgressBar.stopAnimation();
        }
        // Every call ends with the grid visible and the error layout hidden, whatever the
        // condition was.
        showContentLayout(true);
    }
}
