/*
 * Lists the tunes the user has set before. It starts from a first page passed in the launching
 * intent and fetches further pages of 10 as the list is scrolled to its end. onCreate takes the
 * total and the first page's count from the "user_rbt_history" extra, using the count as the
 * starting offset. It fills two parallel lists: listItems, wrapped for display, and items, given
 * to the adapter through setItems. A scroll listener sets the loading flag, shows the adapter's
 * loading state and calls loadHistory, whose callback appends the new page, clears the flag and
 * advances the offset. The pending request is cancelled in onDestroy, and the player is stopped
 * and released in onPause.
 */
package com.vallevel.rbtsdkui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.vallevel.rbtsdk.RbtSdkManager;
import com.vallevel.rbtsdk.dto.AppConfigDTO;
import com.vallevel.rbtsdk.dto.Item;
import com.vallevel.rbtsdk.dto.ItemListDTO;
import com.vallevel.rbtsdk.dto.UserRBTHistoryDTO;
import com.vallevel.rbtsdk.dto.error.ErrorHandler;
import com.vallevel.rbtsdk.dto.userhistory.UserHistoryResultsDto;
import com.vallevel.rbtsdk.io.ResponseCallback;
import com.vallevel.rbtsdk.request.CancellableRequest;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.RbtSdkManagerProvider;
import com.vallevel.rbtsdkui.adapter.HistoryAdapter;
import com.vallevel.rbtsdkui.player.PlayerController;
import com.vallevel.rbtsdkui.provider.CachePreferences;

import java.util.ArrayList;

public class UserRbtHistoryActivity extends AppCompatActivity {

    private RbtSdkManager rbtService;
    private HistoryAdapter adapter;
    /**
     * Raw items kept in the same order as listItems; both lists are appended together on every
     * page.
     */
    private ArrayList<Item> items;
    /**
     * Holds only the most recent request, so onDestroy can cancel it.
     */
    private CancellableRequest historyRequest;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * The adapter is built with this list while it is still empty; rows are added afterwards by
     * appending to it.
     */
    private ArrayList<ItemListDTO> listItems = new ArrayList<>();
    /**
     * Prevents overlapping page requests. It is set when scrolling triggers a load and cleared in
     * both callbacks and on the no-config path.
     */
    private boolean loading = false;
    /**
     * The start index sent with the next page request. It begins at the first page's item count
     * and grows by 10 after each success. For example, with a count of 10 and a total of 35, pages
     * are requested at 10, 20 and 30, after which offset is 40.
     */
    private int offset = 0;
    private int totalItemCount;
    private int firstVisibleItem, visibleItemCount, totalItems;
    /**
     * Starts true so that the first scroll event passes the check regardless of direction or
     * offset; that first pass clears it.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rbt_history);
        activity = this;
        rbtService = RbtSdkManagerProvider.getManager(activity);
        items = new ArrayList<>();
        String heading = getString(R.string.last_set_tunes);
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView titleView = (TextView) actionBarView.findViewById(R.id.custom_action_bar_tile);
        titleView.setText(heading);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().a(heading);
        getSupportActionBar().d(true);
        getSupportActionBar().a(true);
        getSupportActionBar().c(true);
        getSupportActionBar().b(false);


        UserHistoryResultsDto userHistoryResultsDto = (UserHistoryResultsDto) getIntent().
                getSerializableExtra("user_rbt_history");
        // Both counts arrive as strings. A missing extra or a non-numeric value makes onCreate
        // throw.
        totalItemCount = Integer.valueOf(userHistoryResultsDto.getTotalItemCount());
        offset = Integer.valueOf(userHistoryResultsDto.getItemCount());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new HistoryAdapter(activity, listItems);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        for (Item item : userHistoryResultsDto.getItemList()) {
            listItems.add(new ItemListDTO(item, ItemListDTO.Type.USER_HISTORY));
            items.add(item);
        }

        adapter.setItems(items);
        adapter.e();

        // loads the next page once the list is scrolled near its end
        recyclerView.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Because && binds tighter than ||, this reads (offset < totalItemCount && dy > 0)
                // || hasMore. For example, with total 35, offset 40, dy 5 and hasMore false, it is
                // false and nothing loads.
                if ((offset < totalItemCount) && (dy > 0) || hasMore) {
                    hasMore = false;
                    firstVisibleItem = layoutManager.v();
                    totalItems = layoutManager.F();
                    visibleItemCount = layoutManager.m();

                    // Loads when the last visible row reaches the second-to-last position. For
                    // example, with 20 rows, the first visible at 15 and 4 visible, 15 + 4 = 19 >=
                    // 19 triggers a load.
                    if (!loading && (firstVisibleItem
                            + visibleItemCount) >= totalItems - 1) {
                        loading = true;
                        adapter.setLoading(true);
                        adapter.e();
                        recyclerView.a(adapter.a() - 1);
                        loadHistory();
                    }
                }
            }
        });
    }

    private void loadHistory() {
        AppConfigDTO appConfigDTO = CachePreferences.getAppConfig("app_config");
        if (appConfigDTO != null && appConfigDTO.getUserRBTHistoryDTO() != null) {
            UserRBTHistoryDTO userRBTHistoryDTO = appConfigDTO.getUserRBTHistoryDTO();
            // Requests 10 items from the current offset, using the cached auth token and the
            // filter parameters from the config's UserRBTHistoryDTO.
            historyRequest = rbtService
                    .getUserRbtHistory(CachePreferences.get("auth_token"), offset, 10,
                            userRBTHistoryDTO.getParametersDTO().getUser_status(),
                            userRBTHistoryDTO.getParametersDTO().getContent_type(),
                            userRBTHistoryDTO.getParametersDTO().getContent_subtype(),
                            new ResponseCallback<UserHistoryResultsDto>() {
                                @Override
                                public void onSuccess(UserHistoryResultsDto userHistoryResultsDto) {
                                    for (Item item : userHistoryResultsDto.getItemList()) {
                                        listItems.add(new ItemListDTO(item, ItemListDTO.Type.USER_HISTORY));
                                        items.add(item);
                                    }
                                    loading = false;
                                    adapter.setLoading(false);
                                    // Advances by a fixed 10, whatever number of items actually
                                    // came back.
                                    offset = offset + 10;
                                    adapter.setItems(items);
                                    adapter.e();
                                }

                                @Override
                                public void onFailure(String error) {
                                    // The offset is left unchanged on failure, so the next
                                    // qualifying scroll retries the same page.
                                    loading = false;
                                    adapter.setLoading(false);
                                    adapter.e();
                                    showError(error);
                                }
                            });
            historyRequest.execute();
        } else {
            // With no cached history config no request is sent. Resetting the flag lets a later
            // scroll try again.
            loading = false;
            adapter.setLoading(false);
            adapter.e();

            showError(ErrorHandler.getGeneralError());
        }
    }

    /**
     * Shows the message in a long snackbar on the content root, limited to five lines. Any
     * exception is printed and ignored.
     */
    public void showError(String message) {
        try {
            Snackbar snackbar = Snackbar
                    .make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            final View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.snackbar_background));
            TextView textView = (TextView) snackBarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setMaxLines(5);
            snackbar.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (historyRequest != null) {
            // Cancels the last page request, if one was ever started.
            historyRequest.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the shared PlayerController whenever this screen leaves the
        // foreground.
        PlayerController.stop();
        PlayerController.release();
    }
}
