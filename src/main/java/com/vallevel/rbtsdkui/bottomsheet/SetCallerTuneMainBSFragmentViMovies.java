/*
 * Shows a caller-tune bottom sheet that hosts a plans sheet and then a success sheet as child
 * fragments in R.id.layout_frame_bottom_sheet, and forwards the sheet's lifecycle events to an
 * outer listener. readArguments fills callerSource2 and dataItem, and showPlans and showSuccess
 * pass them on to the child sheets. The plans sheet reports back through onConfirm, onCancel and
 * onFragmentClosed, which lead to showSuccess, onPlanChosen and closeSheet. Along the way
 * isConfirmed and message are set, and on close the wrapper listener hands these to the outer
 * listener in place of the values the sheet reports.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallevel.rbtsdkui.ConfirmationPolicy;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

public class SetCallerTuneMainBSFragmentViMovies extends SetCallerTuneMainBSFragment {
    public String callerSource2;
    public RingBackToneDTO dataItem;
    /**
     * Outer listener stored by setChangeListener; when null, the wrapper below still sends the
     * show analytics but forwards nothing.
     */
    public OnBottomSheetChangeListener changeListener2;
    /**
     * Not assigned within this class; whatever a caller stores here is handed unchanged to the
     * plans and success sheets.
     */
    public IRBTPreviewListener previewListener;
    /**
     * Starts false; showSuccess sets it true and onPlanChosen sets it from ConfirmationPolicy, and
     * it is reported to the outer listener instead of isSwiped.
     */
    public boolean isConfirmed;


    public AppCompatTextView titleView;
    public FloatingActionButton closeButton;
    public LinearLayout  fabLayout;
    /**
     * Null until showSuccess stores the congratulations title; forwarded on close instead of the
     * message the sheet reports.
     */
    public String message;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_caller_tune_main_bs_vi_movies;
    }

    @NonNull
    @Override
    public final String getFragmentName() {
        return "SetCallerTuneMainBSFragmentViMovies";
    }

    /**
     * Always returns an empty string.
     */
    public static String getEmptyString() {
        TextUtils.isEmpty("");
        return "";
    }

    @Override
    public final SetCallerTuneMainBSFragment setChangeListener(OnBottomSheetChangeListener changeListener) {
        this.changeListener2 = changeListener;
        return this;
    }

    @NonNull
    @Override
    public final OnBottomSheetChangeListener getChangeListener() {
        // Returns the wrapper below, so sheet events pass through it before reaching
        // changeListener2.
        return this.listener;
    }

    /**
     * Ignores the isSwiped and message arguments it receives and substitutes this fragment's
     * isConfirmed and message fields.
     */
    public final OnBottomSheetChangeListener listener = new OnBottomSheetChangeListener() {


        @Override
        public void onSheetClosed(DialogInterface dialogInterface, boolean isSwiped, String message) {
            if(changeListener2 != null)
                changeListener2.onSheetClosed(dialogInterface,isConfirmed, SetCallerTuneMainBSFragmentViMovies.this.message);
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            if(changeListener2 != null)
                changeListener2.onShow(dialogInterface);
            // Sent on every show, whether or not an outer listener is set.
            AnalyticsCloud.getInstance().sendSetClickEvent(callerSource2, dataItem);

        }

        @Override
        public void onSheetClosedWithCode(DialogInterface dialogInterface, boolean isSwiped, String message, Integer actionCode) {
            if(changeListener2 != null)
                changeListener2.onSheetClosedWithCode(dialogInterface,isConfirmed, SetCallerTuneMainBSFragmentViMovies.this.message, actionCode);

        }
    };

    @Override
    public final void readArguments(Bundle arguments) {
        if (arguments != null) {
            // A missing key leaves callerSource2 null, and a missing data item leaves dataItem
            // null.
            this.callerSource2 = arguments.getString("key:intent-caller-source", null);
            this.dataItem = (RingBackToneDTO) arguments.getSerializable("key:data-item");
        }
    }

    @Override
    public final void bindViews(View view) {
        this.titleView = view.findViewById(R.id.tv_title_bottom_sheet);
        closeButton = view.findViewById(R.id.fab_close_button);
        fabLayout = view.findViewById(R.id.fab_layout);

        // The title stays hidden until showPlans fades it in with the title animation.
        titleView.setVisibility(View.GONE);

        // Dismissal is skipped when the fragment is not attached, and the state-loss variant still
        // works after state has been saved.
        closeButton.setOnClickListener(view1 -> {
            if(isAdded()){
                dismissAllowingStateLoss();
            }
        });

        // Tapping the layout around the close button dismisses the sheet as well.
        fabLayout.setOnClickListener(view1 -> {
            if(isAdded()){
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public final void onConfirm(Object fragment, RingBackToneDTO dataItem) {
        // The cast throws if the caller is not a BaseFragment; showSuccess then acts only for the
        // plans sheet.
        BaseFragment base = (BaseFragment) fragment;
        showSuccess(base);
    }

    @Override
    public final void onCancel(Object fragment, RingBackToneDTO dataItem) {
        BaseFragment base = (BaseFragment) fragment;
        // A cancel from a child is treated like a chosen plan: it dismisses the sheet, possibly
        // marking it confirmed.
        onPlanChosen(base);
    }

    @Override
    public final void onFragmentClosed(Object fragment) {
        BaseFragment base = (BaseFragment) fragment;
        // Closes the whole sheet whichever child reports being closed.
        closeSheet();
    }

    /*
This method is responsible for showing the `Main BS` for setting caller tunes.
*/
    @Override
    public final void showSheet(FragmentManager fragmentManager) {
        show(fragmentManager, getFragmentName());
    }

    /*
    Dismisses the sheet once the plans sheet has finished.
    */
    @Override
    public final void onPlanChosen(BaseFragment caller) {
        if (!isAdded()) {
            return;
        }
        // For a plans-sheet caller the confirmation flag comes from ConfirmationPolicy; any other
        // caller dismisses with isConfirmed left as it was.
        if (caller instanceof SetCallerTunePlansBSFragmentForViMovies) {
            isConfirmed = ConfirmationPolicy.shouldConfirm();
        }
        dismissAllowingStateLoss();
    }

    /*
    Replaces the plans sheet with the success sheet.
    */
    @Override
    public final void showSuccess(BaseFragment caller) {
        if (!isAdded()) {
            return;
        }

        SetTuneSuccessBSFragment fragment = null;

        boolean cancel = false;
        // Only the plans sheet leads to a success sheet; for any other caller fragment stays null
        // and nothing changes.
        if (caller instanceof SetCallerTunePlansBSFragmentForViMovies) {
            fragment = new SetTuneSuccessBSFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key:intent-caller-source", this.callerSource2);
            bundle.putSerializable("key:data-item", this.dataItem);
            fragment.previewListener = this.previewListener;
            fragment.setArguments(bundle);
            fragment.resultListener = this;
            message = getString(R.string.congrats_title);
            isConfirmed = true;
            // The success screen makes the sheet cancelable again through setCancelable below.
            cancel = true;
        }
        if (fragment != null) {
            if (isAdded()) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                // The back-stack entry lets the back action restore the plans sheet that the
                // replace removes.
                fragmentTransaction.addToBackStack(getTag());
                fragmentTransaction.replace(R.id.layout_frame_bottom_sheet, fragment, getTag()).commitAllowingStateLoss();
            }
            setCancelable(cancel);
        }

    }

    /*
    This method is responsible for showing a client with a list of set plans  which the client can create for a caller tunes.
    */
    @Override
    public final void showPlans() {
        if (this.titleView != null) {
            this.titleView.startAnimation(getTitleAnimation());
            this.titleView.setVisibility(View.VISIBLE);
        }
        // Built before the attachment check, with this fragment as its listener so its confirm and
        // cancel calls come back here.
        SetCallerTunePlansBSFragmentForViMovies fragment = SetCallerTunePlansBSFragmentForViMovies.newInstance(this.callerSource2, this.dataItem, this.previewListener).setFragmentListener(this);
        if (isAdded()) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
            // Added rather than replaced, so the plans sheet sits over whatever the frame already
            // holds.
            fragmentTransaction.add(R.id.layout_frame_bottom_sheet, fragment, getTag()).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onCompleteFlow() {
        // Finishing the success flow closes the whole sheet.
        closeSheet();
    }

    @Override
    public final void onHide() {

    }

}
