/*
 * Shows a subscribe confirmation screen with a cancel button and a confirm button, both routed
 * through a single click handler by view id. initViews binds the buttons and fills the message
 * from SetCallerTuneMainBSFragmentViMovies. When auto-dismiss is enabled in configuration,
 * onResume posts a task that runs five seconds later. The check on delayHandler means that task is
 * posted only once per instance.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

public class SetTuneSubscribeBSFragmentViMovies extends BaseFragment implements View.OnClickListener {
    public TextView cancelButton;
    public TextView confirmButton;
    public Handler delayHandler;

    private void checkAttached() {
        if (isAdded() && !isDetached()) {
        }
    }

    @Override
    public final void handleArguments(Bundle bundle) {
        if (bundle != null) {
            String callerSource = bundle.getString("key:intent-caller-source");
            RingBackToneDTO ringBackTone = (RingBackToneDTO)bundle.getSerializable("key:data-item");
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_tune_subscribe_bs_vi_movies;
    }

    @Override
    public final void setupViews(View root) {
    }

    @Override
    public final void initViews(View root) {
        this.cancelButton = (TextView)root.findViewById(R.id.tv_cancel_button);
        this.confirmButton = (TextView)root.findViewById(R.id.tv_confirm_button);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        AppCompatTextView textView = (AppCompatTextView)root.findViewById(R.id.tv_subscribe_message);
        textView.setText(SetCallerTuneMainBSFragmentViMovies.getEmptyString());
    }

    @Override
    public final void initData() {
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "SetTuneSubscribeBSFragmentViMovies";
    }

    @Override
    public final void onClick(View v) {
        // The id is checked against both buttons in turn, so each click leads to at most one
        // handler.
        int id = v.getId();
        if (id == R.id.tv_confirm_button) {
            onOkClicked(v);
        }
        if (id == R.id.tv_cancel_button) {
            onCancelClicked(v);
        }

    }

    private void onOkClicked(View view) {
        throw new NullPointerException();
    }

    private void onCancelClicked(View view) {
        throw new NullPointerException();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A non-null handler means a task was already posted. Later resumes therefore do not post
        // it again.
        if (this.isAdded() && !this.isDetached() && this.delayHandler == null && AppConfigurationValues.isAutoDismissEnabled()) {
            this.delayHandler = new Handler();
            this.delayHandler.postDelayed(() -> {
                this.checkAttached();
            }, 5000L);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
