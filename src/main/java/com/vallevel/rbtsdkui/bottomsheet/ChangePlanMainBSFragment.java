/*
 * Hosts ChangePlanBSFragment inside a bottom sheet and closes the sheet when that child finishes.
 * readArguments takes the subscription, and onChildReady reveals the title and adds the child with
 * this sheet as its listener. The listener callbacks then refresh the sheet state or dismiss it.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.bottomsheet.base.BaseBottomSheetFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

/**
 * Implements the raw listener type, so the callbacks receive the child as Object and check its
 * type where it matters.
 */
public class ChangePlanMainBSFragment extends BaseBottomSheetFragment<ChangePlanMainBSFragment> implements BottomSheetFragmentListener {

    public static final int noRequestCode = 0x00;
    public AppCompatTextView titleView;
    public UserSubscriptionDTO subscription;

    @Override
    public final void readArguments(Bundle data) {
        if (data != null) {
            // Same key that ChangePlanBSFragment.newInstance writes; the subscription is handed to
            // the child in onChildReady.
            subscription = (UserSubscriptionDTO) data.getSerializable("key:data-item");
        }
    }

    @Override
    public final void bindTitle(View view) {
        titleView = view.findViewById(R.id.tv_title_bottom_sheet);
        // The title starts hidden and is animated in by onChildReady.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public final void onConfirm(Object child, RingBackToneDTO data) {
        if (!isAdded()) {
            return;
        }
        // Only a confirm from ChangePlanBSFragment closes the sheet. The state-loss variant lets
        // the dismissal run even after state has been saved.
        if (child instanceof ChangePlanBSFragment) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onCancel(Object child, RingBackToneDTO data) {
        if (!isAdded()) {
            return;
        }
        // Any cancel closes the sheet, whichever child sends it.
        dismissAllowingStateLoss();
    }

    @Override
    public final void onItemSelected(Object child) {
        // Called by the child once its plans are laid out, so the sheet state is refreshed for the
        // new content.
        updateSheetState();
    }

    @Override
    @NonNull
    public final String getFragmentName() {
        return "ChangePlanMainBSFragment";
    }

    @Override
    public final void onDismissed() {

    }

    @Override
    public final void onChildReady() {
        if (titleView != null) {
            titleView.startAnimation(getTitleAnimation());
            titleView.setVisibility(View.VISIBLE);
        }

        // The child is built before the isAdded check and simply dropped if the sheet is gone. It
        // is added under this sheet's tag, with commitAllowingStateLoss so a late call does not
        // throw.
        ChangePlanBSFragment downloadedSongsBSFragment = ChangePlanBSFragment.newInstance(subscription)
                .setListener(this);
        if (!isAdded()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
        fragmentTransaction.add(R.id.layout_frame_bottom_sheet, downloadedSongsBSFragment, getTag()).commitAllowingStateLoss();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_change_plan_main_bs;
    }

    @NonNull
    @Override
    public final OnBottomSheetChangeListener getChangeListener() {
        return changeListener;
    }

    public final OnBottomSheetChangeListener changeListener = new OnBottomSheetChangeListener() {
        @Override
        public void onShow(DialogInterface dialog) {

        }

        @Override
        public void onSheetClosed(DialogInterface dialogInterface, boolean isButtonTapped, String message) {

        }

        @Override
        public void onSheetClosedWithCode(DialogInterface dialog, boolean isButtonTapped, String message, Integer code) {

        }
    };
}
