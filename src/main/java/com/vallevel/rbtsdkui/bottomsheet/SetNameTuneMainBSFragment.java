/*
 * Shows the name-tune bottom sheet, which hosts a plans sheet and, after a confirmation, a success
 * sheet as children in R.id.layout_frame_bottom_sheet. readArguments fills callerSource and
 * dataItem, and showPlans passes them to the plans sheet with this fragment as its listener. The
 * plans sheet's onConfirm swaps in the success sheet, and onCancel dismisses the sheet. Lifecycle
 * events reach changeListener through a wrapper that substitutes isConfirmed and message for the
 * values the sheet reports.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.ConfirmationPolicy;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.bottomsheet.base.BaseBottomSheetFragment;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

public class SetNameTuneMainBSFragment extends BaseBottomSheetFragment<SetNameTuneMainBSFragment> implements BottomSheetFragmentListener {
    public String callerSource;
    public RingBackToneDTO dataItem;
    /**
     * Outer listener, set by assigning this field directly; when null, only the show analytics are
     * sent.
     */
    public OnBottomSheetChangeListener changeListener;
    /**
     * Starts false; set true on confirmation or by ConfirmationPolicy on cancel, and reported in
     * place of isSwiped.
     */
    public boolean isConfirmed;
    /**
     * Null until a confirmation stores the congratulations title.
     */
    public String message;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_caller_tune_main_bs;
    }

    @NonNull
    @Override
    public final String getFragmentName() {
        return "SetNameTuneMainBSFragment";
    }

    @NonNull
    @Override
    public final OnBottomSheetChangeListener getChangeListener() {
        // Returns the wrapper below, so events reach changeListener only through it.
        return this.listener;
    }

    @Override
    public final void onHide() {
    }

    /**
     * Ignores its isSwiped and message arguments and forwards this fragment's isConfirmed and
     * message instead.
     */
    public final OnBottomSheetChangeListener listener = new OnBottomSheetChangeListener() {

        @Override
        public void onSheetClosed(DialogInterface dialogInterface, boolean isSwiped,
                                  String message) {
            if (changeListener != null)
                changeListener.onSheetClosed(dialogInterface, isConfirmed, SetNameTuneMainBSFragment.this.message);
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (changeListener != null)
                changeListener.onShow(dialogInterface);
            // Sent on every show, even with no outer listener.
            AnalyticsCloud.getInstance().sendSetClickEvent(callerSource, dataItem);
        }

        @Override
        public void onSheetClosedWithCode(DialogInterface dialogInterface, boolean isSwiped,
                                          String message, Integer actionCode) {
            if (changeListener != null)
                changeListener.onSheetClosedWithCode(dialogInterface, isConfirmed, SetNameTuneMainBSFragment.this.message, actionCode);

        }
    };

    @Override
    public final void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The same keys that showPlans writes for the plans sheet; missing entries leave
            // callerSource or dataItem null.
            this.callerSource = savedInstanceState.getString("key:intent-caller-source", null);
            this.dataItem = (RingBackToneDTO) savedInstanceState.getSerializable("key:data-item");
        }
    }

    @Override
    public final void bindViews(View view) {
        AppCompatTextView title = view.findViewById(R.id.tv_title_bottom_sheet);
        title.setText(R.string.title_set_name_tune);

        // The close icon dismisses with no attachment check.
        view.findViewById(R.id.ic_close).setOnClickListener(view1 -> {
            dismissAllowingStateLoss();
        });
    }

    @Override
    public final void onConfirm(Object fragment, RingBackToneDTO dataItem) {
        BaseFragment base = (BaseFragment) fragment;

        // Nothing happens if the fragment is detached, since the child transaction and getString
        // need an attached fragment.
        if (!isAdded()) {
            return;
        }
        SetTuneSuccessBSFragment f = null;
        boolean cancel = false;
        // Only a confirm from the plans sheet shows success; other callers leave f null and change
        // nothing.
        if (base instanceof SetNameTunePlansBSFragment) {
            f = SetTuneSuccessBSFragment.newInstance(this.callerSource, this.dataItem);
            f.resultListener = this;
            isConfirmed = true;
            message = getString(R.string.congrats_title);
            cancel = true;
        }
        if (f != null) {
            if (isAdded()) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                // Replaced without a back-stack entry, so the back action does not bring the plans
                // sheet back.
                fragmentTransaction.replace(R.id.layout_frame_bottom_sheet, f, getTag()).commitAllowingStateLoss();
            }
            // The success screen makes the sheet cancelable again.
            setCancelable(cancel);
        }
    }

    @Override
    public final void onCancel(Object fragment, RingBackToneDTO dataItem) {
        BaseFragment base = (BaseFragment) fragment;

        if (!isAdded()) return;

        // For the plans sheet the confirmation flag comes from ConfirmationPolicy; other callers
        // dismiss with isConfirmed left as it was.
        if (base instanceof SetNameTunePlansBSFragment) {
            isConfirmed = ConfirmationPolicy.shouldConfirm();
        }
        AppManager.getInstance().getRbtConnector().isOtpFlowEnabled();
        dismissAllowingStateLoss();
    }

    @Override
    public final void onFragmentClosed(Object fragment) {
        BaseFragment base = (BaseFragment) fragment;
        // Closes the whole sheet whichever child reports being closed.
        closeSheet();
    }

    /**
     * Adds the name tune plans sheet to this bottom sheet.
     */
    @Override
    public final void showPlans() {
        AppManager.getInstance().getRbtConnector().isOtpFlowEnabled();
        SetNameTunePlansBSFragment f = new SetNameTunePlansBSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", this.callerSource);
        bundle.putSerializable("key:data-item", this.dataItem);
        f.setArguments(bundle);
        // Setting this fragment as the listener routes the plans sheet's confirm and cancel to
        // onConfirm and onCancel above.
        f.listener = this;
        if (isAdded()) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
            // Added rather than replaced, and skipped when the fragment is not attached.
            fragmentTransaction.add(R.id.layout_frame_bottom_sheet, f, getTag()).commitAllowingStateLoss();
        }
    }
}
