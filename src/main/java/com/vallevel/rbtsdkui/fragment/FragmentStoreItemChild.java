/*
 * Shows the items of a ListItem passed in the arguments as a grid and opens the matching screen
 * when one is tapped: charts go to StoreContentActivity and ring-back tones go to PreBuyActivity.
 * handleArguments must run before initData, since the adapter is built from the items and caller
 * source that it sets. The fragment subscribes to RBTStatus events on EventBus and redraws each
 * row whose tone id an event names. The adapter's own event registration follows onStart and
 * onStop.
 */
package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.adapter.StoreChildItemRecyclerAdapter;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.util.Util;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class FragmentStoreItemChild extends BaseFragment {
    public RecyclerView recyclerView;
    public StoreChildItemRecyclerAdapter adapter;
    public ListItem listItem;
    public ArrayList items;
    public String callerSource;
    /**
     * Branches on the tapped item's type; an item that is neither a chart nor a ringback does
     * nothing.
     */
    public final OnItemClickListener<RingBackToneDTO> itemClickListener =
            new OnItemClickListener<RingBackToneDTO>() {
                @SafeVarargs
                @Override
                public final void onItemClick(View view, RingBackToneDTO object, int adapterPosition,
                                              Pair<View, String>... sharedElementPairs) {
                    if (object.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                        Bundle bundle = new Bundle();
                        // A chart is passed as a new ListItem built from the tapped item alone,
                        // not the whole list.
                        ListItem chartItem = new ListItem(object);
                        bundle.putSerializable("key:data-item", chartItem);
                        bundle.putString("key:intent-caller-source", callerSource);
                        getBaseActivity().startTargetActivity(StoreContentActivity.class, bundle, false, false);
                    } else if (object.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key:data-list-item", listItem);
                        // The whole list goes to PreBuyActivity, with the position that
                        // listItem.getBulkPosition returns for the adapter position and tapped
                        // item.
                        bundle.putInt("key:data-item-position", listItem.getBulkPosition(adapterPosition, object));
                        // Without shared-element pairs the activity starts directly; with them it
                        // starts through startActivityWithPermissionCheck, which receives the
                        // pairs. Both paths mark transitions as not supported.
                        if (sharedElementPairs == null || sharedElementPairs.length < 1) {
                            bundle.putBoolean("key:transition-supported", false);
                            bundle.putString("key:intent-caller-source", callerSource);
                            getBaseActivity().startTargetActivity(PreBuyActivity.class, bundle, false, false);
                        } else {
                            bundle.putBoolean("key:transition-supported", false);
                            bundle.putString("key:intent-caller-source", callerSource);
                            getBaseActivity().startActivityWithPermissionCheck(PreBuyActivity.class, bundle, sharedElementPairs);
                        }
                    }
                }
            };

    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentStoreItemChild";
    }

    @Override
    public final void handleArguments(Bundle bundle) {
        if (bundle != null) {
            callerSource = bundle.getString("key:intent-caller-source", null);
            listItem = (ListItem) bundle.getSerializable("key:data-list-item");
            // The items are copied into a new list. items stays null when no list item was passed,
            // and onMessageEvent then ignores all events.
            if (listItem != null) { items = new ArrayList(listItem.getItems()); }
        }
    }

    @Override
    public final void initData() {
        adapter = new StoreChildItemRecyclerAdapter(getChildFragmentManager(), itemClickListener, callerSource, items);
        adapter.registerForEvents();
        // This registration is matched by the unregister in onDestroy.
        EventBus.getDefault().register((Object) this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister((Object) this);
    }

    /**
     * Walks items in order, counting positions, and posts a row refresh for each tone whose id is
     * among the event's values. For ids A, B, C and an event naming C, position 2 is refreshed.
     * Posting to the RecyclerView runs the refresh later from its message queue rather than inside
     * the handler. The cast assumes items holds RingBackToneDTO objects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RBTStatus eventRbt) {
        if (eventRbt == null || items == null) { return; }
        int bank_index=0;
        for (RingBackToneDTO ringBackToneDTO : (ArrayList<RingBackToneDTO>) items) {
            if (eventRbt.getValues().contains(ringBackToneDTO.getId())) {
                int index = bank_index;
                recyclerView.post(() -> refreshItem(index));
            }
            bank_index++;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (adapter != null) { adapter.registerForEvents(); }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (adapter != null) { adapter.unregisterFromEvents(); }
    }

    @Override
    public final void setupViews(View parentView) {
        recyclerView.setHasFixedSize(true);
        // Vertical grid (orientation 1) with a column count from Util. The item animator is
        // removed so rows refreshed by notifyItemChanged redraw without a change animation.
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), Util.getColumnCount(getActivity()), 1, false));
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setAdapter(adapter);
    }

    private void refreshItem(final int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public final void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_frag_store_item_child);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_store_item_child;
    }
}
