/*
 * Shows a payment failure screen whose title and description come from the arguments, with a retry
 * button that pops the back stack and returns to the previous screen. While resumed, the support
 * action bar is hidden and the title is set through the host. The bar is shown again on pause. The
 * host must implement FragmentCallback and be an AppCompatActivity with a support action bar.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.FragmentCallback;

public class PaymentFailureFragment extends Fragment {

    private View view;
    private Activity mActivity;
    private Resources mResources;
    private FragmentCallback fragmentCallback;
    private AppCompatButton retry_button;
    private TextView headerTitle;
    private TextView headerSubTitle;
    private Bundle mBundle;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mResources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
        // Read here and again in onCreateView; the second read is the one used to fill the views.
        mBundle = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_payment_failure, container, false);

        headerTitle = view.findViewById(R.id.headerTitle);
        headerSubTitle = view.findViewById(R.id.headerSubTitle);
        retry_button = view.findViewById(R.id.retry_button);

        mBundle = getArguments();
        if (mBundle != null) {
            // Each text is set only when its key is present, so an absent key keeps the text from
            // the layout.
            if (mBundle.containsKey("FailureMessage")) {
                headerTitle.setText(mBundle.getString("FailureMessage"));
            }

            if (mBundle.containsKey("FailureDescription")) {
                // A present but null description is shown as an empty string.
                String desc = mBundle.getString("FailureDescription") != null ? mBundle.getString("FailureDescription"):"";
                headerSubTitle.setText(desc);

            }
        }

        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Pops the top back-stack entry at once rather than scheduling it, removing
                    // this screen.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();


            }
        });

        return view;
    }

    @Override
    public void onPause() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the payment title through the host before the action bar is hidden.
        fragmentCallback.setTitle(mResources.getString(R.string.payment));

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
