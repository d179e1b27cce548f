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

/**
 * Main fragment for setting an Azaan.
 * This fragment extends BaseBottomSheetFragment and hosts the Azaan plans
 * and success fragments.
 */
public class SetAzaanMainBSFragment extends BaseBottomSheetFragment<SetAzaanMainBSFragment> implements BottomSheetFragmentListener {

    public String callerSource;

    // Tune passed in the arguments.
    public RingBackToneDTO selectedTune;
    /**
     * This stays false until the plans step confirms or a cancel policy sets it, and it is what
     * the external listener receives on close.
     */
    public boolean isTuneSet;
    public String successMessage;
    public OnBottomSheetChangeListener changeListener;
    public AppCompatTextView titleView;

    /**
     * Inner change listener that propagates the sheet events to the external listener.
     */
    public final OnBottomSheetChangeListener innerChangeListener = new OnBottomSheetChangeListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            // propagate onShow to external listener
            if (changeListener != null) {
                // The external listener is optional; when it is null, only the analytics event
                // below is sent.
                changeListener.onShow(dialogInterface);
            }

            // send click event to Analytics
            AnalyticsCloud.getInstance().sendSetClickEvent(callerSource, selectedTune);
        }

        @Override
        public void onSheetClosed(DialogInterface dialog, boolean changed, String message) {
            if (changeListener != null) {
                // The external listener gets this fragment's isTuneSet and successMessage; the
                // changed and message values passed in are ignored.
                changeListener.onSheetClosed(dialog, isTuneSet, successMessage);
            }
        }

        @Override
        public void onSheetClosedWithCode(DialogInterface dialog, boolean changed, String message, Integer code) {
            if (changeListener != null) {
                changeListener.onSheetClosedWithCode(dialog, isTuneSet, successMessage, code);
            }
        }
    };

    /**
     * Called when the child fragment confirms.
     * After the plans step, the success fragment is shown.
     *
     * @param currentFragment The child fragment that triggered the call.
     * @param dto             (Optional) Data Transfer Object passed by the child fragment.
     */
    @Override
    public final void onConfirm(Object currentFragment, RingBackToneDTO dto) {
        // Both confirm and cancel can arrive from child callbacks after detach, so detached calls
        // are ignored.
        if (!isAdded()) return;

        BaseFragment nextFragment = null;
        boolean cancelable = false;
        // Only a confirm from the plans step advances, and confirms from any other child change
        // nothing.
        if (currentFragment instanceof SetCallerTunePlansBSFragmentForViMovies) {
            if (titleView != null) {
                // The title is hidden with its exit animation because the success screen does not
                // use it.
                titleView.startAnimation(getExitAnimation());
                titleView.setVisibility(View.GONE);
            }
            SetTuneSuccessBSFragment fragment =
                    SetTuneSuccessBSFragment.newInstance(callerSource, selectedTune);
            fragment.setResultListener(this);
            nextFragment = fragment;
            // The set state and message are recorded here so the close callbacks report them to
            // the external listener.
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
            // The success step makes the sheet cancelable again, so the user can swipe or tap out.
            setCancelable(cancelable);
        }
    }

    /**
     * Called when the child fragment cancels.
     * This method dismisses the bottom sheet.
     *
     * @param currentFragment The child fragment that triggered the call.
     * @param dto             (Optional) Data Transfer Object passed by the child fragment.
     */
    @Override
    public final void onCancel(Object currentFragment, RingBackToneDTO dto) {
        if (!isAdded()) return;

        if (currentFragment instanceof SetCallerTunePlansBSFragmentForViMovies) {
            // A cancel from the plans step takes its set state from ConfirmationPolicy. Other
            // children keep the current value, for example true after success.
            isTuneSet = ConfirmationPolicy.isTuneSetOnCancel();
        }
        // Both branches dismiss the same way, so the OTP flag does not change the outcome here.
        if (AppManager.getInstance().getRbtConnector().isOtpFlowEnabled()) {
            dismissAllowingStateLoss();
        }else{
            dismissAllowingStateLoss();
        }
    }

    /**
     * Called when the next action is triggered.
     * This method hides the bottom sheet.
     *
     * @param currentFragment The fragment instance that triggered the next action.
     */
    @Override
    public final void onNext(Object currentFragment) {
        hide();
    }

    /**
     * Reads the arguments passed to the fragment.
     * <p>
     * This method retrieves the caller source and the tune from the bundle and stores them in the fragment.
     *
     * @param args The bundle containing the arguments.
     */
    @Override
    public final void readArguments(Bundle args) {
        if (args != null) {
            // A missing caller source is stored as null and is forwarded to analytics and to the
            // child as null.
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
    public final void bindViews(View view) {
        // The layout must contain tv_title_bottom_sheet, or setText throws.
        titleView = view.findViewById(R.id.tv_title_bottom_sheet);
        titleView.setText(R.string.title_set_azaan);
    }

    /**
     * Shows the plans fragment to the user.
     */
    @Override
    public final void showPlans() {
        // The result is not used here.
        AppManager.getInstance().getRbtConnector().isOtpFlowEnabled();
        SetCallerTunePlansBSFragmentForViMovies fragment = new SetCallerTunePlansBSFragmentForViMovies();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        // These keys must match those the plans fragment reads. The tune is passed as a
        // Serializable.
        args.putSerializable("key:data-item", selectedTune);
        fragment.setArguments(args);
        // The plans step reports back through onConfirm and onCancel on this sheet.
        fragment.fragmentListener = this;
        // The arguments are prepared first, but nothing is attached unless this sheet is still
        // added.
        if (!isAdded()) return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
        fragmentTransaction.add(R.id.layout_frame_bottom_sheet, fragment, getTag()).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public final OnBottomSheetChangeListener getChangeListener() {
        return this.innerChangeListener;
    }

    @Override
    public final void onHide() {
        //do-nothing
    }

    /**
     * Returns the layout resource ID for the fragment.
     *
     * @return The layout resource ID.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_caller_tune_main_bs;
    }

    /**
     * Returns the name of the fragment.
     *
     * @return The name of the fragment as a string.
     */
    @NonNull
    @Override
    public final String getFragmentName() {
        return "SetAzaanMainBSFragment";
    }

}
