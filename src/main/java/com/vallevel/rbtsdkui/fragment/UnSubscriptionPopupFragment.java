/*
 * Shows a one-button dialog layout with the unsubscribe confirmation text. BaseFragment inflates
 * the layout and calls initViews before setupViews, so messageTextView is bound before its text is
 * set. Tapping the OK button removes the fragment and then reports the confirmation through the
 * optional callback.
 */
package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;

public class UnSubscriptionPopupFragment extends BaseFragment implements View.OnClickListener {
    public TextView messageTextView;
    /**
     * Null when the fragment is built through the no-argument constructor; onClick then only
     * removes the fragment.
     */
    public final ActionCallBack callback;

    public UnSubscriptionPopupFragment() {
        this(null);
    }

    public UnSubscriptionPopupFragment(final ActionCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_single_button_info_dialog;
    }

    @Override
    public final void initViews(final View view) {
        final Button okayButton = view.findViewById(R.id.ok_btn);
        okayButton.setOnClickListener(this);
        messageTextView = view.findViewById(R.id.message_textview);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void setupViews(@NonNull View view) {
        messageTextView.setText(getString(R.string.unsubscribe_confirm_message));
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.ok_btn) {
            // The removal transaction is committed before onConfirmed is called, and clicks on any
            // other view id do nothing.
            getFragmentManager().beginTransaction().remove(this).commit();
            if (callback != null) callback.onConfirmed();
        }
    }

    @Override
    public final void handleArguments(final Bundle arguments) {

    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return null;
    }

    public interface ActionCallBack {
        void onConfirmed();
    }
}
