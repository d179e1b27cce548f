package com.vallevel.rbtsdkui.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.bottomsheet.base.BaseBottomSheetFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

/**
 * Main bottom sheet for creating a name tune.
 * It hosts {@link CreateNameTuneBSFragment} as its content.
 */
public class CreateNameTuneMainFragment extends BaseBottomSheetFragment<CreateNameTuneMainFragment> implements BottomSheetFragmentListener {
    public String searchQuery;
    public String searchLanguage;

    public static final int UNSET_VALUE = 0;

    /**
     * Change listener of this bottom sheet; all events are ignored.
     */
    public final OnBottomSheetChangeListener changeListener = new OnBottomSheetChangeListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {

        }

        @Override
        public void onSheetClosed(DialogInterface dialog, boolean anyChanges, String actionMessage) {

        }

        @Override
        public void onSheetClosedWithCode(DialogInterface dialog, boolean anyChanges, String actionMessage, Integer code) {
        }
    };

    /**
     * Called when the child fragment confirms. Nothing is done here.
     *
     * @param currentFragment The child fragment that triggered the call.
     * @param dto             (Optional) Data Transfer Object passed by the child fragment.
     */
    @Override
    public final void onConfirm(Object currentFragment, RingBackToneDTO dto) {
        // Confirm is ignored, because the child reports completion through onCancel instead.
        if (!isAdded()) return;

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
        // The child's result arrives from a network callback, so the sheet may already be
        // detached.
        if (!isAdded()) return;

        // The state-loss variant allows dismissal even after the host's state has been saved.
        dismissAllowingStateLoss();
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
     * This method retrieves the search query and language from the bundle and stores them in the fragment.
     *
     * @param args The bundle containing the arguments.
     */
    @Override
    public final void readArguments(Bundle args) {
        // Without a bundle, both fields stay null and are passed on to the child as null.
        if (args != null) {
            searchQuery = args.getString("key:search-query");
            searchLanguage = args.getString("key:search-language");
        }
    }

    /**
     * Binds the views to the provided view.
     *
     * @param view The view to which the views will be bound.
     */
    @Override
    public final void bindViews(View view) {

        // The close icon dismisses the whole sheet, whatever step is showing.
        view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Shows the create name tune fragment inside the bottom sheet.
     */
    @Override
    public final void showPlans() {
        CreateNameTuneBSFragment fragment = new CreateNameTuneBSFragment();
        Bundle args = new Bundle();
        // These keys must match the ones CreateNameTuneBSFragment.handleArguments reads.
        args.putString("key:search-query", searchQuery);
        args.putString("key:search-language", searchLanguage);
        fragment.setArguments(args);
        // Setting this as the listener lets the child close this sheet after a successful create.
        fragment.resultListener = this;
        // The child fragment manager is only used while attached, so a detached sheet adds
        // nothing.
        if (!isAdded()) return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Set custom animations
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);

        // The child is added under this sheet's own tag, and the commit tolerates saved state.
        fragmentTransaction.add(R.id.layout_frame_bottom_sheet, fragment, getTag()).commitAllowingStateLoss();

    }

    @NonNull
    @Override
    public final OnBottomSheetChangeListener getChangeListener() {
        return this.changeListener;
    }

    @Override
    public final void onHide() {
        // do nothing
    }

    /**
     * Returns the layout resource ID for the fragment.
     *
     * @return The layout resource ID.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_create_name_tune_main;
    }

    /**
     * Returns the name of the fragment.
     *
     * @return The name of the fragment as a string.
     */
    @NonNull
    @Override
    public final String getFragmentName() {
        return "CreateNameTuneMainFragment";
    }
}
