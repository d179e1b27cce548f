/*
 * Shows the caller-tune bottom sheet for one ring back tone and closes the activity when the sheet
 * closes. handleIntent stores the caller source and the first tone from the launching intent.
 * initData passes those stored values and the static preview listener into a new
 * SetCallerTuneMainBSFragmentViMovies and shows it. If no extras were found, it passes an empty
 * source and a null tone.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.bottomsheet.SetCallerTuneMainBSFragmentViMovies;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.model.ListItem;

public class PreBuyActivityScreenViMovies extends BaseActivity
{
	public String callerSource = "";
	public RingBackToneDTO ringBackTone;
	/**
	 * This is static, so one value is shared by every instance. It must be assigned before
	 * initData runs, because it is copied onto each sheet there.
	 */
	public static IRBTPreviewListener previewListener;


	@Override
	public final int getLayoutId ()
	{
		return R.layout.activity_prebuy_vimovies;
	}


	@Override
	public final void initBeforeContent ()
	{

	}


	@Override
	public final void handleIntent (Intent _intent)
	{
		if (_intent != null) {
			if (_intent.hasExtra("key:intent-caller-source")) {
				callerSource = _intent.getStringExtra("key:intent-caller-source");
			}

			// The extra must be a ListItem whose item list has at least one entry; an empty list
			// makes get(0) throw.
			if (_intent.hasExtra("key:data-list-item")) {
				// Only the first item of the passed list item is used.
				ringBackTone = ((ListItem) _intent.getSerializableExtra("key:data-list-item")).getItems().get(0);
			}
		}
	}


	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked on every API level except 26, where the requested orientation is left
		// unchanged.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public final void initObservers ()
	{

	}


	@Override
	public final void initViews ()
	{

	}


	@Override
	public final void initListeners ()
	{

	}


	@Override
	public final void initData ()
    {
        SetCallerTuneMainBSFragmentViMovies _bs = new SetCallerTuneMainBSFragmentViMovies ();
        Bundle _bundle = new Bundle ();
        // These keys are what the sheet reads; "key:data-item" differs from the intent's
        // "key:data-list-item" key.
        _bundle.putString ("key:intent-caller-source", callerSource);
        _bundle.putSerializable ("key:data-item", ringBackTone);
        _bs.setArguments (_bundle);
        // Both close callbacks finish the activity, so this screen lives only as long as the
        // sheet; onShow does nothing.
        _bs.changeListener = new OnBottomSheetChangeListener() {
            @Override public void onShow (DialogInterface dialog)
            {

            }


            @Override
            public void onSheetClosed (DialogInterface dialog, boolean isRBTSongPlaying, String previewUrl)
            {
                finish();
            }


            @Override public void onSheetClosedWithCode (DialogInterface dialog, boolean isDismissAction, String tag, Integer responseCode) {
                finish();
            }
        };
        _bs.setStyle (DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
		_bs.previewListener = previewListener;
        _bs.show (getSupportFragmentManager (), _bs.getTag ());
    }


    @NonNull
	@Override
	public final String getScreenName ()
	{
		return null;
	}
}
