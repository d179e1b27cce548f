/*
 * Shows a screen of shuffle chart rows and, when launched with a content id, first opens a shuffle
 * bottom sheet for that content. handleIntent fills contentId, isPromo, bannerUrl and
 * callerSource; initViews binds the views; initObservers styles the toolbar for promo or normal
 * mode. initData builds DynamicShuffleChartAdapter over the items list and calls reloadData.
 * reloadData calls fetchChart for the bottom sheet and fetchFirstShuffleItem for the rows; the row
 * results append one type-2 SimpleAdapterItem per returned tone and switch between the list and
 * the loading/error container. showError, showRecycler and the static getters act on a passed-in
 * activity instance.
 */
package com.vallevel.rbtsdkui.shuffle;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.SetShuffleMainBSFragment;
import com.vallevel.rbtsdkui.dialog.TranslucentProgressDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.model.SimpleAdapterItem;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;

public class DynamicShuffleChartActivity extends BaseActivity implements View.OnClickListener {

    public static final int NO_VALUE = 0;

    /**
     * Id used by fetchChart, which does nothing while it is empty; the sheet's onShow sets it to
     * null so that later reloads do not open the sheet again.
     */
    public String contentId;
    /**
     * Read from the isPromo extra; it selects the toolbar style in initObservers, and the banner
     * loading and layout constraint in initData.
     */
    public boolean isPromo = false;
    public String bannerUrl = "";
    /**
     * Passed as the chart key to fetchFirstShuffleItem; it starts empty.
     */
    public String chartKey = "";
    public RecyclerView recyclerView;
    public TranslucentProgressDialog progressDialog;
    /**
     * Row list for the adapter: initData hands this instance to DynamicShuffleChartAdapter, and
     * reloadData clears it and appends to it in place.
     */
    public ArrayList items;
    public DynamicShuffleChartAdapter adapter;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar progressBar;
    public AppCompatTextView loadingText;
    public AppCompatButton retryButton;
    public ImageView promotionImage;
    public String callerSource = "";
    public View promoParent;

    /**
     * These static accessors expose the activity's adapter, row list and RecyclerView to code that
     * holds an activity reference.
     */
    public static DynamicShuffleChartAdapter getAdapter(DynamicShuffleChartActivity activity) {
        return activity.adapter;
    }

    public static ArrayList getItems(DynamicShuffleChartActivity activity) {
        return activity.items;
    }

    public static RecyclerView getRecyclerView(DynamicShuffleChartActivity activity) {
        return activity.recyclerView;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_dynamic_shuffle_chart;
    }

    @Override
    public final void initViews() {
        recyclerView = findViewById(R.id.rv_shuffle_chart);
        TextView promoEventTitle = findViewById(R.id.promotion_event_title);
        loadingContainer = findViewById(R.id.container_loading);
        progressBar = findViewById(R.id.progress_bar_loading);
        loadingText = findViewById(R.id.tv_loading);
        promotionImage = findViewById(R.id.promotion_image);
        retryButton = findViewById(R.id.btn_retry_loading);
        retryButton.setOnClickListener(this);
        promoParent = findViewById(R.id.promo_parent);
    }

    @Override
    public final void initObservers() {
        setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
        setToolbarScrollable();
        // Promo mode shows the banner container, makes the status bar translucent and replaces the
        // title color and the back icon color set above.
        if (isPromo) {
            promoParent.setVisibility(View.VISIBLE);
            promotionImage.setVisibility(View.VISIBLE);
            makeStatusBarTranslucent();
            setToolbarTitleColor(R.color.toolbar_titlt_color_other);
            setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page);
            styleToolbarTitle();
        } else {
            setToolbarTitleColor(R.color.toolbar_title_color_home);
        }

        callerSource.equals("Promo");
        setToolbarTitle(getString(R.string.card_title_music_shuffles));
    }

    @Override
    public final void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Only the retry button under the loading text is handled here; it rebuilds the list
        // through reloadData.
        if (v.getId() == retryButton.getId()) {
            reloadData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void initBeforeContent() {

    }

    /**
     * Opens the shuffle bottom sheet for contentId. It shows a non-cancelable progress dialog,
     * created once and reused, then requests the chart item. The dialog is dismissed on every
     * outcome, and a blocked or failed request offers a Retry snackbar that calls fetchChart
     * again.
     */
    public final void fetchChart() {
        // Returns before any dialog appears when no id was given, or after the sheet was shown,
        // because onShow clears contentId.
        if (TextUtils.isEmpty(contentId)) return;
        if (progressDialog == null) {
            progressDialog = new TranslucentProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        AppManager.getInstance().getRbtConnector().fetchContentPlanChartItem(contentId, new AppBaselineContentPlanCallback() {
            @Override
            public final void blocked(String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                showSnackBarWithAction(message, getString(R.string.retry), view -> onBlockedRetry(view));
            }

            private void onBlockedRetry(View view) {
                fetchChart();
            }

            @Override
            public final void failure(String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                showSnackBarWithAction(message, getString(R.string.retry), view -> onFailureRetry(view));
            }

            private void onFailureRetry(View view) {
                fetchChart();
            }

            @Override
            public final void success(Object responseData) {
                // The response is cast to ChartItemDTO without a check, so the connector must
                // deliver that type here.
                ChartItemDTO dto = (ChartItemDTO) responseData;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SetShuffleMainBSFragment fragment = WidgetUtils.newShuffleFragment(dto, "Shuffle card");
                fragment.changeListener = new OnBottomSheetChangeListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Clearing the id makes later calls to fetchChart return at once instead
                        // of reopening the sheet; the retry button reaches fetchChart through
                        // reloadData.
                        contentId = null;
                    }

                    @Override
                    public void onSheetClosed(DialogInterface dialogInterface, boolean isConfigurationChange, String data) {
                        // Both close callbacks route to goOrResetState and pass on only the
                        // configuration-change flag.
                        goOrResetState(isConfigurationChange);
                    }

                    @Override
                    public void onSheetClosedWithCode(DialogInterface dialogInterface, boolean isConfigurationChange, String data, Integer code) {
                        goOrResetState(isConfigurationChange);
                    }
                };
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            }
        });
    }

    /**
     * Goes to HomeActivity only when the sheet closed because of a configuration change; a normal
     * close leaves this screen as it is.
     */
    private void goOrResetState(boolean isConfigurationChange) {
        if (isConfigurationChange) {
            startTargetActivity(HomeActivity.class, null, true, true);
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        // Each field keeps its default when its extra is absent: a null id, false, or an empty
        // string.
        if (intent != null) {
            if (intent.hasExtra("key:content-id")) {
                contentId = intent.getStringExtra("key:content-id");
            }
            if (intent.hasExtra("isPromo")) {
                isPromo = intent.getBooleanExtra("isPromo", false);
            }
            if (intent.hasExtra("bannerUrl")) {
                bannerUrl = intent.getStringExtra("bannerUrl");
            }
            if (intent.hasExtra("key:intent-caller-source")) {
                callerSource = intent.getStringExtra("key:intent-caller-source");
            }
        }
    }

    @Override
    public final void initData() {
        // Starts in the loading state: the list is hidden, the spinner shown, and the message and
        // retry button hidden.
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        items = new ArrayList();
        // The adapter receives the items list and a ChartAdapterCallback bound to this activity;
        // afterwards the activity edits items and calls notify methods instead of handing over a
        // new list.
        adapter = new DynamicShuffleChartAdapter(getSupportFragmentManager(), items, new ChartAdapterCallback(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemViewCacheSize(6);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        float normalDim = getResources().getDimension(R.dimen.activity_margin);
        recyclerView.setAdapter(adapter);

        // Without a promo banner, the top of rv_layout is connected to the bottom of
        // app_bar_layout with no margin inside promo_parent, so the list sits directly under the
        // app bar.
        if (!isPromo) {
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout constraintLayout = findViewById(R.id.promo_parent);
            set.clone(constraintLayout);
            set.connect(R.id.rv_layout, ConstraintSet.TOP, R.id.app_bar_layout, ConstraintSet.BOTTOM, 0);
            set.applyTo(constraintLayout);
        }

        if (isPromo) {
            // Loads bannerUrl into promotionImage with center-crop scaling.
            Glide.with(this)
                    .load(bannerUrl)
                    .apply(RequestOptions.centerCropTransform().transform(new CenterCrop()))
                    .into(promotionImage);
            promotionImage.setVisibility(View.VISIBLE);
        }
        reloadData();
    }

    /**
     * Restarts both loads: it clears existing rows, asks fetchChart for the bottom sheet, and
     * requests the rows. A success appends rows, and an error message is shown only when no rows
     * exist.
     */
    public final void reloadData() {
        if (items != null && items.size() > 0) {
            items.clear();
            // The notify is posted to the RecyclerView's message queue, so it runs on the UI
            // thread after the current call returns.
            recyclerView.post(this::refreshAdapter);
        }
        fetchChart();
        // The adapter's last position is the progress footer, so notifying getItemCount() - 1
        // rebinds only that row, now with showProgress on.
        if (items.size() < 1) {
            adapter.showProgress = true;
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        } else {
            recyclerView.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }
        AppBaselineCallback<DynamicChartItemDTO> callback = new AppBaselineCallback<DynamicChartItemDTO>() {
            @Override
            public final void success(DynamicChartItemDTO response) {
                // clearLoading only resets the flag; the footer hides when it is next bound, for
                // example by the notifyDataSetChanged posted below.
                adapter.clearLoading();
                if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                    for (RingBackToneDTO item : response.getItems()) {
                        String id = item.getId();
                        // The title falls back from name to chartName to the card title string;
                        // for example, an empty name with chartName "Top" gives "Top".
                        String title = !TextUtils.isEmpty(item.getName()) ? item.getName() : (!TextUtils.isEmpty(item.getChartName()) ? item.getChartName() : getString(R.string.card_title_music_shuffles));
                        // Each tone becomes a type-2 row, which the See all handler treats as a
                        // system shuffle. The row carries the tone's id, the title and a fresh
                        // list of the tone's children, which is empty when the tone has none.
                        items.add(new SimpleAdapterItem(2, id, title, null, new ArrayList<Object>() {{
                            if (item.getItems() != null) {
                                addAll(item.getItems());
                            }
                        }}));
                    }
                    recyclerView.post(adapter::notifyDataSetChanged);
                    showRecycler(DynamicShuffleChartActivity.this);
                } else if (items.size() < 1) {
                    showError(DynamicShuffleChartActivity.this, getString(R.string.empty_udp_error_message));
                }
            }

            @Override
            public final void failure(String message) {
                // A failure likewise leaves existing rows in place and shows the message only when
                // the list is empty.
                if (items.size() < 1) {
                    showError(DynamicShuffleChartActivity.this, message);
                }
            }
        };
        AppManager.getInstance().getRbtConnector().fetchFirstShuffleItem(callback, false, chartKey);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Error state: hides the list and spinner, and shows the message with the retry button, which
     * calls reloadData.
     */
    public static void showError(DynamicShuffleChartActivity activity, String message) {
        activity.recyclerView.setVisibility(View.GONE);
        activity.loadingContainer.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.loadingText.setText(message);
        activity.loadingText.setVisibility(View.VISIBLE);
        activity.retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the loading container for the list; the spinner and retry button inside the container
     * keep their current visibility.
     */
    public static void showRecycler(DynamicShuffleChartActivity activity) {
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @NonNull
    @Override
    public final String getScreenName() {
        return "DynamicShuffleChartActivity";
    }
}
