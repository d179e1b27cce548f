/*
 * Shows nine profile pictures in a bottom sheet and lets the user pick one. Each picture has a
 * matching background view that is shown as its selection highlight. readArguments reads the
 * starting picture id, and initViews uses it to choose the first highlight. The shared click
 * listener then moves the highlight and records a zero-based index. OK reports that index to the
 * caller's changeListener through onSheetClosedWithCode and dismisses the sheet. The base class
 * gets sheetChangeListener, which forwards its events to the same changeListener.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.bottomsheet.base.BaseBottomSheetFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;

public class SetProfilePicFragment extends BaseBottomSheetFragment<SetProfilePicFragment> implements BottomSheetFragmentListener
{
	/**
	 * These nine views are the selection highlights: bgProfilePicNView pairs with profilePicNView.
	 * The click listener hides the old highlight before it shows a new one, so after a click only
	 * one highlight is visible.
	 */
	public AppCompatImageView bgProfilePic1View;
	public AppCompatImageView bgProfilePic2View;
	public AppCompatImageView bgProfilePic3View;
	public AppCompatImageView bgProfilePic4View;
	public AppCompatImageView bgProfilePic5View;
	public AppCompatImageView bgProfilePic6View;

	public AppCompatImageView bgProfilePic7View;
	public AppCompatImageView bgProfilePic8View;
	public AppCompatImageView bgProfilePic9View;

	public AppCompatImageView profilePic1View;
	public AppCompatImageView profilePic2View;
	public AppCompatImageView profilePic3View;
	public AppCompatImageView profilePic4View;
	public AppCompatImageView profilePic5View;
	public AppCompatImageView profilePic6View;


	public AppCompatImageView profilePic7View;
	public AppCompatImageView profilePic8View;
	public AppCompatImageView profilePic9View;
	/**
	 * selectedBgView is the highlight now showing. previousSelectedBgView holds it only long
	 * enough for the click listener to hide it.
	 */
	public AppCompatImageView selectedBgView, previousSelectedBgView;
	public TextView okTextView;
	/**
	 * The starting picture id from the arguments. A value of -1 means none was read, and initViews
	 * then highlights the first picture.
	 */
	public  int selectedPicId = -1;
	/**
	 * Zero-based index of the chosen picture, 0 to 8. It is reported as the code when OK is
	 * pressed.
	 */
	public int selectedPicIndex =0;

	/**
	 * All nine pictures share this one listener, which tells them apart by view id. The old
	 * highlight is hidden before the new one is shown. So clicking the picture that is already
	 * selected, such as picture 3, hides bgProfilePic3View and then shows it again, and the
	 * selection stays the same.
	 */
	public View.OnClickListener profilePicClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			previousSelectedBgView = selectedBgView;
			clearSelection((AppCompatImageView) view);

			// This is null when no highlight was ever set, as when initViews got an id outside 0
			// to 8.
			if(previousSelectedBgView != null){
				previousSelectedBgView.setVisibility(View.GONE);
			}
			// Each view id maps to an index one lower than its number: iv_profile_pic1 gives 0 and
			// iv_profile_pic9 gives 8.
			if(view.getId() == R.id.iv_profile_pic1){
				bgProfilePic1View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic1View;
				selectedPicIndex =0;
			}else if(view.getId() == R.id.iv_profile_pic2){
				bgProfilePic2View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic2View;
				selectedPicIndex =1;
			}else if(view.getId() == R.id.iv_profile_pic3){
				bgProfilePic3View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic3View;
				selectedPicIndex =2;
			}else if(view.getId() == R.id.iv_profile_pic4){
				bgProfilePic4View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic4View;
				selectedPicIndex =3;
			}else if(view.getId() == R.id.iv_profile_pic5){
				bgProfilePic5View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic5View;
				selectedPicIndex =4;
			}else if(view.getId() == R.id.iv_profile_pic6){
				bgProfilePic6View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic6View;
				selectedPicIndex =5;
			}else if(view.getId() == R.id.iv_profile_pic7){
				bgProfilePic7View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic7View;
				selectedPicIndex =6;
			}else if(view.getId() == R.id.iv_profile_pic8){
				bgProfilePic8View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic8View;
				selectedPicIndex =7;
			}else if(view.getId() == R.id.iv_profile_pic9){
				bgProfilePic9View.setVisibility(View.VISIBLE);
				selectedBgView = bgProfilePic9View;
				selectedPicIndex =8;
			}

		}
	};
	public OnBottomSheetChangeListener changeListener;

	@Override
	public final void onResume() {
		super.onResume();
		if (isAdded()) {
			if (!isDetached()) {

			}

		}

	}



	private void clearSelection(AppCompatImageView view) {
	}

	@Override
	public final int getLayoutId() {

		return R.layout.fragment_set_profile_pic_edit;
	}

	@Override
	public final void readArguments(Bundle args) {
		// Bundle.getInt with no default returns 0 for a missing key. So arguments without the key
		// select the first picture, and -1 is kept only when args is null.
		if (args != null) {
			selectedPicId = args.getInt("key:intent-profile-pic-id");
		}
	}

	@Override
	public final void initViews(View view) {
		// These lookups must come before the listeners are set and before the id switch below,
		// which shows these views and stores them in selectedBgView.
		bgProfilePic1View = view.findViewById(R.id.iv_bg_profile_pic1);
		bgProfilePic2View = view.findViewById(R.id.iv_bg_profile_pic2);
		bgProfilePic3View = view.findViewById(R.id.iv_bg_profile_pic3);
		bgProfilePic4View = view.findViewById(R.id.iv_bg_profile_pic4);
		bgProfilePic5View = view.findViewById(R.id.iv_bg_profile_pic5);
		bgProfilePic6View = view.findViewById(R.id.iv_bg_profile_pic6);
		bgProfilePic7View = view.findViewById(R.id.iv_bg_profile_pic7);
		bgProfilePic8View = view.findViewById(R.id.iv_bg_profile_pic8);
		bgProfilePic9View = view.findViewById(R.id.iv_bg_profile_pic9);

		profilePic1View = view.findViewById(R.id.iv_profile_pic1);
		profilePic2View = view.findViewById(R.id.iv_profile_pic2);
		profilePic3View = view.findViewById(R.id.iv_profile_pic3);
		profilePic4View = view.findViewById(R.id.iv_profile_pic4);
		profilePic5View = view.findViewById(R.id.iv_profile_pic5);
		profilePic6View = view.findViewById(R.id.iv_profile_pic6);
		profilePic7View = view.findViewById(R.id.iv_profile_pic7);
		profilePic8View = view.findViewById(R.id.iv_profile_pic8);
		profilePic9View = view.findViewById(R.id.iv_profile_pic9);
		profilePic1View.setOnClickListener(profilePicClickListener);
		profilePic2View.setOnClickListener(profilePicClickListener);
		profilePic3View.setOnClickListener(profilePicClickListener);
		profilePic4View.setOnClickListener(profilePicClickListener);
		profilePic5View.setOnClickListener(profilePicClickListener);
		profilePic6View.setOnClickListener(profilePicClickListener);
		profilePic7View.setOnClickListener(profilePicClickListener);
		profilePic8View.setOnClickListener(profilePicClickListener);
		profilePic9View.setOnClickListener(profilePicClickListener);

		okTextView = view.findViewById(R.id.tv_ok_contest_bottom_sheet);

		// The id maps straight to the index: 0 shows bgProfilePic1View and 8 shows
		// bgProfilePic9View. An id outside 0 to 8 shows no highlight and leaves selectedBgView
		// null, but the id is still copied into selectedPicIndex.
		if(selectedPicId != -1){
			switch (selectedPicId){
				case 0:
					bgProfilePic1View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic1View;
					break;
				case 1:
					bgProfilePic2View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic2View;
					break;
				case 2:
					bgProfilePic3View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic3View;
					break;
				case 3:
					bgProfilePic4View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic4View;
					break;
				case 4:
					bgProfilePic5View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic5View;
					break;
				case 5:
					bgProfilePic6View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic6View;
					break;
				case 6:
					bgProfilePic7View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic7View;
					break;
				case 7:
					bgProfilePic8View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic8View;
					break;
				case 8:
					bgProfilePic9View.setVisibility(View.VISIBLE);
					selectedBgView = bgProfilePic9View;
					break;
			}
			selectedPicIndex = selectedPicId;

		}else {
			// With no id, the first picture is preselected, so OK still has an index to report.
			bgProfilePic1View.setVisibility(View.VISIBLE);
			selectedBgView = bgProfilePic1View;
			selectedPicIndex = 0;
		}

		okTextView.setOnClickListener(this::onOkClicked);
		// Close dismisses the sheet without calling changeListener, so the selection is not
		// reported.
		View closeButton = view.findViewById(R.id.ic_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});

	}

	/**
	 * Reports the choice through changeListener.onSheetClosedWithCode with a null dialog, success
	 * true and selectedPicIndex as the code. For example, tapping the fifth picture and then OK
	 * sends 4. The sheet is dismissed whether or not a listener is set.
	 */
	private void onOkClicked(View view) {
		if (changeListener != null) {
			changeListener.onSheetClosedWithCode(null,
					true,
					"picSelcted Saved", selectedPicIndex);

		}

		dismissAllowingStateLoss();
	}

	@NonNull
	@Override
	public final String getFragmentTag() {
		return "SetTuneSuccessBSFragment";
	}

	/**
	 * The base class is given sheetChangeListener rather than changeListener itself, so every
	 * event passes through the forwarding below.
	 */
	@NonNull
	@Override
	public final OnBottomSheetChangeListener getInternalListener() {
		return sheetChangeListener;
	}

	/**
	 * onSheetClosed passes its flag and message through, while onSheetClosedWithCode reports
	 * through onSheetClosed with true, dropping the code.
	 */
	public final OnBottomSheetChangeListener sheetChangeListener = new OnBottomSheetChangeListener() {
		// Each callback does nothing until the caller assigns changeListener.
		@Override
		public void onShow(DialogInterface dialog) {
			if (changeListener != null) {
				changeListener.onShow(dialog);
			}
		}

		@Override
		public void onSheetClosed(DialogInterface dialog, boolean isSucess, String mMessage) {
			if (changeListener != null) {
				changeListener.onSheetClosed(dialog, isSucess, mMessage);
			}
		}

		@Override
		public void onSheetClosedWithCode(DialogInterface dialog, boolean isSucess, String mMessage, Integer Code) {

			if (changeListener != null) {
				changeListener.onSheetClosed(null, true,
						"picSelcted Saved");

			}

		}
	};

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * The remaining BottomSheetFragmentListener callbacks have empty bodies here, and none of them
	 * changes the selection.
	 */
	@Override
	public final void onSheetOpened() {

	}

	@Override
	public final void onCancel(Object source, RingBackToneDTO ringBackToneDTO) {

	}

	@Override
	public final void onCancelled() {

	}

	@Override
	public final void onPlanCancelled(Object source) {

	}

	@Override
	public final void onConfirm(Object source, RingBackToneDTO ringBackToneDTO) {

	}
}
