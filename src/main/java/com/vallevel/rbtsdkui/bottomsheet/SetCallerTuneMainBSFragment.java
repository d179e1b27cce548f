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
import com.vallevel.rbtsdkui.bottomsheet.base.BaseBottomSheetFragment;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

/**
 * Main fragment for setting a caller tune.
 * This fragment extends BaseBottomSheetFragment and hosts the caller tune plans
 * and success fragments.
 */
public class SetCallerTuneMainBSFragment extends BaseBottomSheetFragment<SetCallerTuneMainBSFragment>
        implements BottomSheetFragmentListener {

    // Tune passed in the arguments.
    public RingBackToneDTO selectedTune;
    /**
     * This listener is optional; every forward below checks it for null.
     */
    public OnBottomSheetChangeListener changeListener;
    /**
     * This is false until the plans step confirms or the cancel policy sets it, and it is passed
     * to the external listener on close.
     */
    public boolean isTuneSet;
    public String successMessage;

    // Source from which the fragment is called.
    public String callerSource;

    /**
     * Inner change listener that propagates the sheet events to the external listener.
     */
    public final OnBottomSheetChangeListener innerChangeListener = new OnBottomSheetChangeListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            // propagate onShow to external listener
            if (changeListener != null) {
                // The external listener sees the show before the analytics event is sent.
                changeListener.onShow(dialogInterface);
            }

            // send click event to Analytics
            AnalyticsCloud.getInstance().sendSetClickEvent(callerSource, selectedTune);
        }

        @Override
        public void onSheetClosed(DialogInterface dialog, boolean changed, String message) {
            if (changeListener != null) {
                // The recorded set state and message replace the values passed into this callback.
                changeListener.onSheetClosed(dialog, SetCallerTuneMainBSFragment.this.isTuneSet, SetCallerTuneMainBSFragment.this.successMessage);
            }
        }

        @Override
        public void onSheetClosedWithCode(DialogInterface dialog, boolean changed, String message, Integer code) {
            if (changeListener != null) {
                changeListener.onSheetClosedWithCode(dialog, SetCallerTuneMainBSFragment.this.isTuneSet, SetCallerTuneMainBSFragment.this.successMessage, code);
            }
        }
    };

    /**
     * Called when the child fragment confirms.
     *
     * @param currentFragment The child fragment that triggered the call.
     * @param dto             (Optional) Data Transfer Object passed by the child fragment.
     */
    @Override
    public void onConfirm(Object currentFragment, RingBackToneDTO dto) {
        // The cast requires every child to be a BaseFragment, or a ClassCastException is thrown.
        showSuccess((BaseFragment) currentFragment);
    }

    /**
     * Called when the child fragment cancels.
     *
     * @param currentFragment The child fragment that triggered the call.
     * @param dto             (Optional) Data Transfer Object passed by the child fragment.
     */
    @Override
    public void onCancel(Object currentFragment, RingBackToneDTO dto) {
        // Cancel does not always mean "not set": onPlanChosen may take the set state from
        // ConfirmationPolicy.
        onPlanChosen((BaseFragment) currentFragment);
    }

    /**
     * Called when the next action is triggered.
     * This method hides the bottom sheet.
     *
     * @param currentFragment The fragment instance that triggered the next action.
     */
    @Override
    public void onNext(Object currentFragment) {
        onCompleteFlow();
    }

    /**
     * Shows the success fragment after a successful action.
     * When the current fragment is the plans fragment, it transitions to
     * {@link SetTuneSuccessBSFragment}.
     *
     * @param currentFragment The child fragment that triggered the call.
     */
    public void showSuccess(BaseFragment currentFragment) {
        // A late callback after detach is ignored, because getString and the child manager need an
        // attached fragment.
        if (!isAdded()) return;
        BaseFragment nextFragment = null;
        boolean cancelable = false;

        // Only a confirm from the plans step leads to the success screen; other children change
        // nothing.
        if (currentFragment instanceof SetCallerTunePlansBSFragmentForViMovies) {
            SetTuneSuccessBSFragment fragment = SetTuneSuccessBSFragment.newInstance(callerSource, selectedTune);
            fragment.resultListener = this;
            nextFragment = fragment;
            // The state is recorded before the swap so the close callbacks report the tune as set.
            isTuneSet = true;
            successMessage = getString(R.string.congrats_title);
            cancelable = true;
        }

        if (nextFragment != null) {
            if (isAdded()) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.layout_frame_bottom_sheet, nextFragment, getTag()).commitAllowingStateLoss();
            }
            // Cancelability is only changed when a step transition happens, and the success step
            // is cancelable.
            setCancelable(cancelable);
        }
    }

    /**
     * Reads the arguments passed to the fragment.
     * <p>
     * This method retrieves the caller source and the tune from the bundle and stores them in the fragment.
     *
     * @param args The bundle containing the arguments.
     */
    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            callerSource = args.getString("key:intent-caller-source", null);
            selectedTune = (RingBackToneDTO) args.getSerializable("key:data-item");
        }
    }

    /**
     * Binds the views to the provided view.
     *
     * @param view The view to which the views will be bound.
     */
    @Override
    public void bindViews(View view) {

        AppCompatTextView titleView = view.findViewById(R.id.tv_title_bottom_sheet);
        view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses immediately without consulting ConfirmationPolicy, so
                // isTuneSet keeps its current value.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Shows the plans fragment to the user.
     */
    @Override
    public void showPlans() {
        // The result is not used here.
        AppManager.getInstance().getRbtConnector().isOtpFlowEnabled();
        SetCallerTunePlansBSFragmentForViMovies fragment = new SetCallerTunePlansBSFragmentForViMovies();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        args.putSerializable("key:data-item", selectedTune);
        fragment.setArguments(args);
        fragment.fragmentListener = this;
        // Nothing is attached to a detached sheet, even though the child and its arguments were
        // already built.
        if (!isAdded()) return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
        // The first step is added, not replaced; later steps replace it in the same container.
        fragmentTransaction.add(R.id.layout_frame_bottom_sheet, fragment, getTag()).commitAllowingStateLoss();
    }

    /**
     * Displays the bottom sheet.
     *
     * @param parentFragmentManager The FragmentManager to manage fragment transactions.
     */
    public void showSheet(FragmentManager parentFragmentManager) {
        show(parentFragmentManager, getFragmentName());
    }

    /**
     * Returns this so the listener can be set in a chain before showSheet.
     */
    public SetCallerTuneMainBSFragment setChangeListener(OnBottomSheetChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    /**
     * Dismisses the bottom sheet. When the current fragment is a {@link SetCallerTunePlansBSFragmentForViMovies},
     * the set state is taken from {@link ConfirmationPolicy} first.
     *
     * @param currentFragment The fragment instance that triggered the call.
     */
    public void onPlanChosen(BaseFragment currentFragment) {
        // Detached calls are ignored so the dismissal is not attempted on a removed fragment.
        if (!isAdded()) return;
        // The result is not used here.
        AppManager.getInstance().getRbtConnector().isOtpFlowEnabled();

        if (currentFragment instanceof SetCallerTunePlansBSFragmentForViMovies) {
            // For the plans step, ConfirmationPolicy decides whether cancelling still counts as a
            // set tune.
            isTuneSet = ConfirmationPolicy.isTuneSetOnCancel();
        }
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public OnBottomSheetChangeListener getChangeListener() {
        return this.innerChangeListener;
    }

    @Override
    public void onHide() {
        //do-nothing
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_caller_tune_main_bs;
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return "SetCallerTuneMainBSFragment";
    }

    /**
     * Hides the bottom sheet.
     */
    public void onCompleteFlow() {
        // The sheet is hidden rather than dismissed, so it is not removed here.
        hide();
    }
}
