/*
 * Hosts the flow for setting a profile tune as a bottom sheet. When the sheet opens, a plans child
 * fragment is added to its frame, with this fragment as that child's listener. A confirmation from
 * the plans fragment swaps in a success fragment and records planActivated and resultTitle. A
 * cancellation reads the activation state from ConfirmationPolicy and dismisses the sheet. The
 * internal listener given to the base class reports those recorded values to changeListener in
 * place of the ones it receives.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.ConfirmationPolicy;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.bottomsheet.base.BaseBottomSheetFragment;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

public class SetProfileTuneMainBSFragment extends BaseBottomSheetFragment<SetProfileTuneMainBSFragment> implements BottomSheetFragmentListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * callerSource and ringBackTone come from the arguments and are passed unchanged to every
	 * plans and success child fragment created here.
	 */
	public String callerSource;
	public RingBackToneDTO ringBackTone;
	public AppCompatImageButton closeButton;

	public OnBottomSheetChangeListener changeListener;

	/**
	 * planActivated and resultTitle are set by onConfirm or onCancel and replace the base-class
	 * values when closing is reported. resultTitle stays null until onConfirm runs.
	 */
	public boolean planActivated = false;

	public String resultTitle;

	@Override
	public final int getLayoutId() {

		return R.layout.fragment_set_profile_tune_main_bs;

	}

	@Override
	public final void readArguments(Bundle args) {
		if (args != null) {
			callerSource = args.getString("key:intent-caller-source", null);
			ringBackTone = (RingBackToneDTO) args.getSerializable("key:data-item");
			boolean shouldAutoSet = args.getBoolean("key:auto-set", false);
		}
	}

	@Override
	public final void initViews(View view) {
		AppCompatTextView titleTextView = view.findViewById(R.id.tv_title_bottom_sheet);

		closeButton = view.findViewById(R.id.ic_close);
		closeButton.setOnClickListener(this);

		// Whether the free tag shows is read from configuration once, when the views are built.
		if (AppConfigurationValues.isProfileTuneFree()) {
			view.findViewById(R.id.tv_profiletune_free_tag).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.tv_profiletune_free_tag).setVisibility(View.GONE);
		}
	}

	@NonNull
	@Override
	public final String getFragmentTag() {
		return "SetProfileTuneMainBSFragment";
	}

	public final void showIn(@NonNull final FragmentManager manager) {

		show(manager, getFragmentTag());
	}

	/**
	 * Returns this so the call can be chained, for example before showIn.
	 */
	public final SetProfileTuneMainBSFragment setChangeListener(@NonNull final OnBottomSheetChangeListener listener) {
		this.changeListener = listener;
		return this;
	}


	@NonNull
	@Override
	public final OnBottomSheetChangeListener getInternalListener() {
		return internalListener;
	}

	public final OnBottomSheetChangeListener internalListener = new OnBottomSheetChangeListener() {
		@Override
		public void onShow(DialogInterface dialog) {
			if (changeListener != null) {
				changeListener.onShow(dialog);
			}
		}

		// The isSuccess and message passed in are ignored; planActivated and resultTitle are
		// reported instead. A sheet closed before any confirmation reports false and null.
		@Override
		public void onSheetClosed(DialogInterface dialog, boolean isSuccess, String message) {
			if (changeListener != null) {
				changeListener.onSheetClosed(dialog, planActivated, resultTitle);
			}
		}

		@Override
		public void onSheetClosedWithCode(DialogInterface dialog, boolean isSuccess, String message, Integer code) {
			if (changeListener != null) {
				changeListener.onSheetClosedWithCode(dialog, planActivated, resultTitle, code);
			}
		}
	};


	/**
	 * Adds the plans fragment as a child and makes this fragment its listener, so its confirm and
	 * cancel calls come back to onConfirm and onCancel. The add is skipped if this fragment is not
	 * attached.
	 */
	@Override
	public final void onSheetOpened() {
		RbtConnector rbtConnector = AppManager.getInstance().getRbtConnector();
		rbtConnector.isOtpFlowEnabled();
		SetProfileTunePlansBSFragment newFragment = SetProfileTunePlansBSFragment.newInstance(callerSource, ringBackTone);
		newFragment.listener = this;
		if (isAdded()) {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
			transaction.add(R.id.layout_frame_bottom_sheet, newFragment, getTag())
					.commitAllowingStateLoss();
		}
	}


	@Override
	public final void onCancelled() {

	}


	/**
	 * A cancelled plan closes the whole sheet through the base class's closeSheet.
	 */
	@Override
	public final void onPlanCancelled(Object source) {
		closeSheet();
	}

	/**
	 * Only confirmations from the plans fragment do anything. They replace the child with a
	 * success fragment whose resultListener is this, mark the plan activated with the congrats
	 * title, and leave the sheet cancelable. Any other source leaves toLaunch null and nothing
	 * changes.
	 */
	@Override
	public final void onConfirm(Object source, RingBackToneDTO ringBackToneDTO) {
		if (!isAdded()) {
			return;
		}
		SetTuneSuccessBSFragment toLaunch = null;
		boolean shouldShowCross = false;
		if (source instanceof SetProfileTunePlansBSFragment) {
			toLaunch = SetTuneSuccessBSFragment.newInstance(callerSource, ringBackToneDTO);
			toLaunch.resultListener = this;
			planActivated = true;
			resultTitle = getString(R.string.congrats_title);
			shouldShowCross = true;
		}

		if (toLaunch != null) {
			int enterAnimation = R.anim.slide_in_right;
			final int exitAnimation = R.anim.slide_out_left;

			if (isAdded()) {
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				transaction.setCustomAnimations(enterAnimation, exitAnimation);
				transaction.replace(R.id.layout_frame_bottom_sheet, toLaunch, getTag())
						.commitAllowingStateLoss();
			}
			setCancelable(shouldShowCross);
		}
	}

	@Override
	public final void onCancel(Object source, RingBackToneDTO ringBackTone) {
		if (!isAdded()) {
			return;
		}
		// After a cancel from the plans fragment, the activation state is read from
		// ConfirmationPolicy before dismissing, not assumed to be false.
		if (source instanceof SetProfileTunePlansBSFragment) {
			planActivated = ConfirmationPolicy.isActivated();
		}
		RbtConnector rbtConnector = AppManager.getInstance().getRbtConnector();
		rbtConnector.isOtpFlowEnabled();
		dismissAllowingStateLoss();
	}


	/**
	 * Replaces whatever child is showing with a fresh plans fragment. While attached, it also
	 * keeps the sheet cancelable and hides the close button.
	 */
	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checked) {
		SetProfileTunePlansBSFragment newFragment = SetProfileTunePlansBSFragment.newInstance(callerSource, ringBackTone);
		newFragment.listener = this;
		if (isAdded()) {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			transaction.replace(R.id.layout_frame_bottom_sheet, newFragment, getTag())
					.commitAllowingStateLoss();
		}

		if (isAdded()) {
			setCancelable(true);
			closeButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == closeButton.getId()) {
			dismissAllowingStateLoss();
		}
	}
}
