/*
 * Runs the set-shuffle bottom sheet. handleArguments fills the fields that initData passes to the
 * plans step, and initData assumes those fields are already filled. The sheet registers itself as
 * the listener of each child step and moves through them in order: a confirm from the plans step
 * swaps in the success step, and a cancel or completion closes the sheet. Outside observers get
 * show and dismiss events through the wrapper returned by getChangeListener. That wrapper reports
 * the outcome this sheet recorded in isSetSuccess and titleText.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.ConfirmationPolicy;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.bottomsheet.base.BaseBottomSheetFragment;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

/**
 * Bottom sheet for setting a shuffle. It hosts SetShufflePlansBSFragment as a child fragment and
 * replaces it with SetTuneSuccessBSFragment once the shuffle has been set.
 */
public class SetShuffleMainBSFragment extends BaseBottomSheetFragment<SetShuffleMainBSFragment> implements BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> {

    /**
     * Passed unchanged to the child steps and to analytics. It is null when the arguments omit it.
     */
    public String callerSource;

    public RingBackToneDTO ringBackTone;
    public ChartItemDTO chartItem;
    public AppCompatTextView titleView;
    public boolean isSystemShuffle;
    public boolean isShuffleEditable;
    /**
     * Starts false. onSuccess sets it, and so does onComplete when the event comes from the plans
     * step. The dismiss callbacks report it.
     */
    public boolean isSetSuccess;
    public String titleText;

    /**
     * Optional outside observer. Every forward to it is null-checked, so the sheet works without
     * one.
     */
    public OnBottomSheetChangeListener changeListener;

    /**
     * Forwards events to changeListener. On dismiss it ignores the isSetSuccess and titleText
     * arguments it receives and sends this sheet's fields instead, so the observer sees the result
     * the steps recorded.
     */
    public final OnBottomSheetChangeListener sheetChangeListener = new OnBottomSheetChangeListener() {
        @Override
        public final void onShow(DialogInterface dlg) {
            if (changeListener != null) {
                changeListener.onShow(dlg);
            }
            // The set-click analytics event goes out only for a system shuffle that cannot be
            // edited, and it goes out on every show.
            if (isSystemShuffle && !isShuffleEditable) {
                AnalyticsCloud.getInstance().sendSetClickEvent(callerSource, ringBackTone);
            }
        }

        @Override
        public final void onDismissWithType(DialogInterface dlg, boolean isSetSuccess, String titleText, Integer type) {
            if (changeListener != null) {
                changeListener.onDismissWithType(dlg, SetShuffleMainBSFragment.this.isSetSuccess, SetShuffleMainBSFragment.this.titleText, type);
            }
        }

        @Override
        public final void onDismiss(DialogInterface dlg, boolean isSetSuccess, String titleText) {
            if (changeListener != null) {
                changeListener.onDismiss(dlg, SetShuffleMainBSFragment.this.isSetSuccess, SetShuffleMainBSFragment.this.titleText);
            }
        }
    };

    @NonNull
    @Override
    public final String getFragmentTag() {
        return "SetShuffleMainBSFragment";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_caller_tune_main_bs;
    }

    /**
     * Returns this so the call can be chained before showSheet.
     */
    public final SetShuffleMainBSFragment setChangeListener(OnBottomSheetChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    @Override
    public final void handleArguments(Bundle arguments) {
        if (arguments != null) {
            callerSource = arguments.getString("key:intent-caller-source", null);
            ringBackTone = (RingBackToneDTO) arguments.getSerializable("key:data-item");
            // A missing key counts as a system shuffle that cannot be edited: true and false are
            // the defaults.
            isSystemShuffle = arguments.getBoolean("key:is-system-shuffle", true);
            isShuffleEditable = arguments.getBoolean("key:is-shuffle-editable", false);
            chartItem = (ChartItemDTO) arguments.getSerializable("key:data-item-chart");
        }
    }

    @Override
    public final void initViews(View root) {
        titleView = root.findViewById(R.id.tv_title_bottom_sheet);

        View closeView = root.findViewById(R.id.ic_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Allowing state loss lets the close button work even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public final void initData() {
        titleView.setText(getString(R.string.title_set_shuffle));

        AppManager.getInstance().getRbtConnector();
        RbtConnector.isOtpFlowEnabled();
        SetShufflePlansBSFragment childFragment = SetShufflePlansBSFragment.newInstance(callerSource, ringBackTone, isSystemShuffle, isShuffleEditable, chartItem).setListener(this);
        // A child transaction needs this fragment to be attached. If it is not, the plans step is
        // built but never shown.
        if (isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
            // The child uses this sheet's tag. The success step later replaces it in the same
            // frame.
            ft.add(R.id.layout_frame_bottom_sheet, childFragment, getTag()).commitAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public final OnBottomSheetChangeListener getChangeListener() {
        return sheetChangeListener;
    }

    // Show Methods
    public final void showSheet(FragmentManager fm) {
        this.show(fm, this.getFragmentTag());
    }

    @Override
    public final void onSheetCleared() {
    }

    @Override
    public final void onSuccess(BaseFragment fragment, RingBackToneDTO referenceData) {
        // Results that arrive after the sheet is detached are dropped, because getString and the
        // child manager need attachment.
        if (!isAdded()) {
            return;
        }

        BaseFragment childFragment = null;
        // Only the plans step moves the flow forward. A success event from any other child leaves
        // childFragment null, and the method returns below with nothing changed.
        if (fragment instanceof SetShufflePlansBSFragment) {
            // The success step gets this sheet as its result listener, so its OK button and
            // auto-dismiss come back through onComplete.
            childFragment = SetTuneSuccessBSFragment.newInstance(callerSource, ringBackTone).setResultListener(this);
            isSetSuccess = true;
            this.titleText = getString(R.string.congrats_title);
        }

        if (childFragment == null) {
            return;
        }

        if (isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            ft.replace(R.id.layout_frame_bottom_sheet, childFragment, getTag()).commitAllowingStateLoss();
        }
        // Once the success step is showing, back press or an outside tap may close the sheet.
        this.setCancelable(true);
    }

    @Override
    public final void onComplete(BaseFragment fragment, RingBackToneDTO referenceData) {
        if (!isAdded()) {
            return;
        }

        // An event from the success step keeps the true value that onSuccess set. An event from
        // the plans step takes its value from ConfirmationPolicy.
        if (fragment instanceof SetShufflePlansBSFragment) {
            this.isSetSuccess = ConfirmationPolicy.isSetSuccessful();
        }
        AppManager.getInstance().getRbtConnector();
        RbtConnector.isOtpFlowEnabled();
        dismissAllowingStateLoss();
    }

    @Override
    public final void onCancelled(BaseFragment fragment) {
        // A cancel from a child goes to the base sheet's handleCancel, and this sheet's state is
        // left unchanged.
        handleCancel();
    }

    // The plans step tells its set as a confirm and its end without one as a cancel.
    @Override
    public final void onConfirm(Object fragment, RingBackToneDTO referenceData) {
        onSuccess((BaseFragment) fragment, referenceData);
    }

    @Override
    public final void onCancel(Object fragment, RingBackToneDTO referenceData) {
        onComplete((BaseFragment) fragment, referenceData);
    }

}
