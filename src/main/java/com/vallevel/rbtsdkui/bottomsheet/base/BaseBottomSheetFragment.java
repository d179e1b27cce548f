/*
 * Gives every bottom sheet one fixed life cycle that subclasses fill in by overriding empty hooks.
 * The dialog opens fully expanded and reports itself shown. The view is inflated from getLayoutId
 * and then passed through the argument, binding and data hooks in a set order. Dismissal is
 * reported once through the same listener lookup, which prefers getChangeListener over
 * getInternalListener.
 */
package com.vallevel.rbtsdkui.bottomsheet.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

/**
 * A set-tune (or plan, or profile picture) sheet: it shows its layout, reads its arguments, binds
 * its views and then shows its first step (showPlans, or onChildReady as the plan-change sheet
 * names it), whose steps report back to it. Its change
 * listener (getChangeListener, or getInternalListener) hears when the sheet is shown and closed.
 * The hooks a sheet doesn't use do nothing.
 */
public abstract class BaseBottomSheetFragment<T> extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Guards the close report so onSheetClosed and onDismissed run at most once per instance, even
     * if onDismiss is delivered again. It is never reset.
     */
    private boolean closed;

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the dialog, or the custom theme
        // would not apply to it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Runs when the dialog is shown. Forcing STATE_EXPANDED opens the sheet at full content
        // height instead of its peek height. The listener hears onShow before the subclass hook
        // onSheetOpened runs.
        dialog.setOnShowListener(d -> {
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            OnBottomSheetChangeListener listener = listener();
            if (listener != null) {
                listener.onShow(d);
            }
            onSheetOpened();
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order lets each hook rely on what earlier ones set: arguments are read before views
        // are bound, and views are bound before initViews and initData. Both argument hooks get
        // the same bundle, which is null when none was set.
        readArguments(getArguments());
        handleArguments(getArguments());
        bindViews(view);
        initViews(view);
        bindTitle(view);
        initData();
        // Only on first creation: after the fragment is recreated from saved state, the first step
        // is not shown a second time.
        if (savedInstanceState == null) {
            showPlans();
            onChildReady();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!closed) {
            closed = true;
            OnBottomSheetChangeListener listener = listener();
            if (listener != null) {
                // The base path always reports a plain close, with isSet false and no message.
                listener.onSheetClosed(dialog, false, null);
            }
            onDismissed();
        }
    }

    private OnBottomSheetChangeListener listener() {
        // If a subclass returns listeners from both methods, only the one from getChangeListener
        // hears events.
        OnBottomSheetChangeListener listener = getChangeListener();
        return listener != null ? listener : getInternalListener();
    }

    /** Shows the sheet. */
    public void show(FragmentManager fragmentManager) {
        // Routing through showSheet means a subclass that overrides showSheet changes both entry
        // points. The tag is getFragmentName, which by default is the simple class name.
        showSheet(fragmentManager);
    }

    public void showSheet(FragmentManager fragmentManager) {
        show(fragmentManager, getFragmentName());
    }

    /** Takes the sheet out of sight without finishing it. */
    public void hide() {
        // getDialog is null before the dialog is created or after it is gone; onHide still runs in
        // that case.
        if (getDialog() != null) {
            getDialog().hide();
        }
        onHide();
    }

    /** Closes the sheet. */
    public void closeSheet() {
        // Skipped when the sheet is not attached. Allowing state loss lets the sheet close even
        // after the activity has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /** Closes the sheet as cancelled. */
    public void handleCancel() {
        // onCancelled runs while the sheet is still attached. The close is then reported through
        // onDismiss with isSet false, the same as any other close.
        onCancelled();
        closeSheet();
    }

    /** Lets the sheet grow to its content after a step changed it. */
    public void updateSheetState() {
        // The instanceof test is also false for a null dialog, so nothing happens before the
        // dialog exists.
        if (getDialog() instanceof BottomSheetDialog) {
            ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public Animation getTitleAnimation() {
        // requireContext throws when the fragment is not attached, so call these animation getters
        // only while the sheet is attached.
        return AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_right);
    }

    public Animation getExitAnimation() {
        return AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_left);
    }

    @NonNull
    public String getFragmentName() {
        return getFragmentTag();
    }

    @NonNull
    public String getFragmentTag() {
        // Used as the fragment manager tag, so two sheets of the same class share one tag.
        return getClass().getSimpleName();
    }

    public OnBottomSheetChangeListener getChangeListener() {
        return null;
    }

    public OnBottomSheetChangeListener getInternalListener() {
        return null;
    }

    // The hooks of the sheet's life and of its steps.

    public void readArguments(Bundle arguments) {
    }

    public void handleArguments(Bundle arguments) {
    }

    public void bindViews(View view) {
    }

    public void initViews(View view) {
    }

    public void bindTitle(View view) {
    }

    public void initData() {
    }

    public void showPlans() {
    }

    public void showSuccess(BaseFragment caller) {
    }

    public void onPlanChosen(BaseFragment caller) {
    }

    public void onNext(Object caller) {
    }

    public void onFragmentClosed(Object caller) {
    }

    public void onPlanCancelled(Object caller) {
    }

    public void onCompleteFlow() {
    }

    public void onChildReady() {
    }

    public void onSheetOpened() {
    }

    public void onSheetCleared() {
    }

    public void onHide() {
    }

    public void onCancelled() {
    }

    public void onDismissed() {
    }

    public void onDismiss(DialogInterface dialog, boolean isSet, String message) {
    }

    public void onDismissWithType(DialogInterface dialog, boolean isSet, String message, Integer type) {
    }

    /**
     * Empty so the base satisfies View.OnClickListener; subclasses register themselves on views
     * and override this.
     */
    @Override
    public void onClick(View view) {
    }
}
