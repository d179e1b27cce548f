/*
 * A dropdown popup that lists key/label items in a vertical RecyclerView and highlights the one
 * whose key matches the current selection. show stores the anchor and selection, opens the popup
 * below the anchor, rebinds the rows and plays a circular reveal. A row click starts the closing
 * reveal, which dismisses the popup when it ends, and then forwards the click to the caller's
 * listener. The anchor and selection are shared state read by the animation and by every row bind.
 */
package com.vallevel.rbtsdkui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.adapter.base.SimpleRecyclerAdapter;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.util.FontUtils;

import java.util.ArrayList;

public class AppListPopupWindow extends PopupWindow {

    public final View contentView;
    public final RecyclerView recyclerView;
    public final PopupWindowListAdapter adapter;
    public View anchorView;
    public ItemBean selectedItem;

    public AppListPopupWindow(Context context, ArrayList<ItemBean> itemList, OnItemClickListener onItemClickListener) {
        super(context);
        // The items are copied into a new list, so later adds or removes on the caller's list do
        // not reach the adapter; the ItemBean objects themselves are shared.
        ArrayList<ItemBean> arrayList = new ArrayList<>();
        arrayList.clear();
        arrayList.addAll(itemList);
        contentView = LayoutInflater.from(context).inflate(R.layout.recycler_popup_window, null);
        setContentView(contentView);
        setFocusable(true);
        // A transparent background drawable keeps the popup's own frame invisible, so only the
        // inflated layout is seen.
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(ContextCompat.getColor(context, R.color.transparent));
        setBackgroundDrawable(colorDrawable);
        recyclerView = contentView.findViewById(R.id.rv_popup_window);
        // Row clicks go through onItemClicked so the popup starts closing before the caller's
        // listener runs.
        adapter = new PopupWindowListAdapter(arrayList, ((view, o, position, pairs) ->
                onItemClicked(onItemClickListener, view, (ItemBean) o, position, pairs)
        ));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    public final void show(View anchorView, ItemBean selectedItem) {
        // Both fields must be set before any row binds, because bindItem compares each key against
        // selectedItem and fails if it is null.
        this.anchorView = anchorView;
        this.selectedItem = selectedItem;
        showAsDropDown(anchorView);
        // Posted so the rebind happens after the popup is attached and shows the new selection.
        recyclerView.post(this::refreshItems);
        revealPopup(true);
    }

    private void refreshItems() {
        adapter.notifyDataSetChanged();
    }

    private void onItemClicked(OnItemClickListener clickListener, View view, ItemBean itemBean, int pos, Pair<View, String>[] transitionElements) {
        // The animation is posted to the anchor, so the listener below runs before the closing
        // reveal starts.
        revealPopup(false);
        clickListener.onItemClick(view, itemBean, pos, transitionElements);
    }

    public final void revealPopup(boolean open) {
        // Posting waits until layout has run, so the content view has its final size and position
        // when the reveal is measured. Without an anchor, a close request dismisses at once and an
        // open request does nothing.
        if (anchorView != null && contentView != null) {
            anchorView.post(() -> animateCircularReveal(open));
        } else if (!open && isShowing()) {
            dismiss();
        }
    }

    private void animateCircularReveal(boolean open) {
        // The x centre is the content's left plus right minus the anchor's midpoint, each half
        // rounded down: with content at 0..400 and anchor at 101..301 that is 400 - (50 + 150) =
        // 200. The circle starts on the content's top edge.
        int cx = contentView.getLeft() + contentView.getRight() - (anchorView.getLeft() / 2 + anchorView.getRight() / 2);
        int cy = contentView.getTop();

        if (open) {
            contentView.setVisibility(View.VISIBLE);

            // The radius runs from 0 to the larger of the content's width and height.
            float finalRadius = Math.max(contentView.getWidth(), contentView.getHeight());

            ViewAnimationUtils.createCircularReveal(contentView,
                    cx, cy, 0, finalRadius).start();
        } else {
            if (isShowing()) {
                float initialRadius = Math.max(contentView.getWidth(), contentView.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(contentView,
                        cx, cy, initialRadius, 0);
                // The view is hidden and the popup dismissed only after the shrink finishes; if
                // the popup is no longer showing, nothing happens.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.setVisibility(View.INVISIBLE);
                        dismiss();
                    }
                });
                anim.start();
            }
        }
    }

    /**
     * The key is compared, ignoring case, against the selected key; the label is the text shown.
     */
    public static class ItemBean {
        public String key;
        public String label;

        public ItemBean(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public final String getKey() {
            return key;
        }

        public final String getLabel() {
            return label;
        }
    }

    public class PopupWindowListAdapter extends SimpleRecyclerAdapter {

        public PopupWindowListAdapter(@NonNull ArrayList itemList, OnItemClickListener clickListener) {
            super(itemList, clickListener);
        }

        @Override
        public final void bindItemViewHolder(@NonNull RootViewHolder rootViewHolder, int position) {
            ((Holder) rootViewHolder).bindItem(((ItemBean) items.get(position)));
        }

        @NonNull
        @Override
        public final RootViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Each row is a single text view built in code. Its padding is in raw pixels while its
            // minimum width is converted from 140 dp, and the theme's selectableItemBackground
            // gives press feedback.
            AppCompatTextView appCompatTextView = new AppCompatTextView(getContext(), null, R.style.App_TextView_SingleLine);
            appCompatTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            appCompatTextView.setTextSize(16.0f);
            appCompatTextView.setPaddingRelative(48, 24, 48, 24);
            appCompatTextView.setMinimumWidth(AppUtils.dpToPx(140));
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            appCompatTextView.setBackgroundResource(typedValue.resourceId);
            return new Holder(appCompatTextView);
        }

        public class Holder extends RootViewHolder implements View.OnClickListener {
            public AppCompatTextView textView;
            public ItemBean item;

            public Holder(@NonNull AppCompatTextView textView) {
                super(textView);
            }

            @Override
            public final void bindViews(View view) {
                this.textView = (AppCompatTextView) view;
                textView.setOnClickListener(this);
            }

            public final void bindItem(ItemBean item) {
                this.item = item;
                textView.setText(item.getLabel());
                // The selected row, matched by key ignoring case, gets the accent colour and
                // medium font. Every other row gets the primary colour and regular font, set on
                // each bind because rows are recycled.
                textView.setTextColor(ContextCompat.getColor(PopupWindowListAdapter.this.getContext(),
                        item.getKey().equalsIgnoreCase(getSelectedItem().getKey())
                                ? R.color.sdkcolorAccent : R.color.txt_primary
                ));
                if (!item.getKey().equalsIgnoreCase(getSelectedItem().getKey())) {
                    FontUtils.setRegularFont(PopupWindowListAdapter.this.getContext(), textView);
                } else {
                    FontUtils.setMediumFont(PopupWindowListAdapter.this.getContext(), textView);
                }
            }

            @Override
            public final void bindData(Object item, int position) {
                bindItem(((ItemBean) item));
            }

            @Override
            public final void onClick(View v) {
                itemClickListener.onItemClick(v, item, getAdapterPosition());
            }

            @Override
            public final void prepareView() {

            }

            @Override
            public final void onViewsBound() {

            }
        }
    }

    private ItemBean getSelectedItem() {
        return selectedItem;
    }
}
