/*
 * Shows the result screen after a payment attempt. It picks a success state with a Start Watching
 * button or a failure state with a Retry button, based on the fragment arguments. onCreateView
 * reads the outcome, the message texts and the navigation origin from those arguments. The button
 * listener and onBackPressed then use the origin to finish the host activity with a result code,
 * open the main activity, or pop back to the previous fragment. On attach it dismisses the dialog
 * held in CustomDialogFragment's static field. While the screen is resumed the support action bar
 * is hidden.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;

public class PaymentSuccessFragment extends BaseFragment {
    private View view;
    private Resources mResources;
    private AppCompatButton start_watching, retry_button;
    private TextView subscribe_success_text;
    private Activity mActivity;
    private ImageView success_img;
    private FragmentCallback fragmentCallback;
    private Bundle mBundle;
    private ImageView failure_img;
    private String packageId = "";
    private String transactionId = "";
    private String referenceId = "";
    private String gateway = "";
    /**
     * Navigation origin read from the NAV_FROM argument; it stays empty when the argument is
     * absent, which sends both exit paths to their fallback branch.
     */
    private String navFrom = "";
    private long startTime = 0;
    /**
     * Defaults to true, so a missing IS_PAYMENT_SUCCESS argument shows the success state.
     */
    private boolean isPaymentSuccess = true;
    private TextView transactionIdText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
        this.mResources = context.getResources();
        // Assumes the host activity implements FragmentCallback, which onResume uses to set the
        // title; any other host fails here with ClassCastException.
        this.fragmentCallback = (FragmentCallback) context;
        mBundle = getArguments();
        // Dismisses the shared dialog instance if one exists, then clears the static reference so
        // later code sees no dialog.
        if (CustomDialogFragment.mCustomDialogFragment != null) {
            CustomDialogFragment.mCustomDialogFragment.dialogDismiss(true);
        }
        CustomDialogFragment.mCustomDialogFragment = null;

    }

    /**
     * Matches the Start Watching handler: the player origin finishes with result code 10, home
     * finishes with no result, and details finishes with RESULT_OK. Any other origin opens the
     * main activity after a successful payment, or pops the back stack after a failed one.
     */
    public void onBackPressed() {
        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            getActivity().setResult(10);
            getActivity().finish();
        } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_HOME)) {
            getActivity().finish();
        } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            if (isPaymentSuccess) {
                launchMainActivity();
            } else {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user info request runs only when both the SDK singleton and its user manager exist.
        if (OttSDK.getInstance()!=null && OttSDK.getInstance().getUserManager()!=null) {
            fetchuserinfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.payment_success_popup, container, false);
        success_img = view.findViewById(R.id.success_img);
        failure_img = view.findViewById(R.id.failure_img);
        subscribe_success_text = view.findViewById(R.id.subscribe_success_text);
        transactionIdText = view.findViewById(R.id.transaction_id);
        start_watching = view.findViewById(R.id.start_watching);
        retry_button = view.findViewById(R.id.retry_button);
        start_watching.setOnClickListener(onclick);
        retry_button.setOnClickListener(onclick);
        mBundle = getArguments();
        if (mBundle != null) {
             // Each key is optional and an absent key leaves the layout default in place, except
             // message two, which is hidden when missing, null or blank (for example "  " trims to
             // length 0).
             if(mBundle.containsKey("IS_PAYMENT_SUCCESS")){
              isPaymentSuccess  = mBundle.getBoolean("IS_PAYMENT_SUCCESS");
            }
            if (mBundle.containsKey("PAYMENT_SUCCESS_MESSAGE3")) {
                transactionIdText.setText(mBundle.getString("PAYMENT_SUCCESS_MESSAGE3"));
            }
            if (mBundle.containsKey("PAYMENT_SUCCESS_MESSAGE2") && mBundle.getString("PAYMENT_SUCCESS_MESSAGE2") != null
                    && mBundle.getString("PAYMENT_SUCCESS_MESSAGE2").trim().length() > 0) {
                subscribe_success_text.setVisibility(View.VISIBLE);
                subscribe_success_text.setText(mBundle.getString("PAYMENT_SUCCESS_MESSAGE2"));
            } else {
                subscribe_success_text.setVisibility(View.GONE);
            }
            if (mBundle.containsKey(NavigationConstants.NAV_FROM)) {
                navFrom = mBundle.getString(NavigationConstants.NAV_FROM);
            }
        }
        start_watching.setText("  Start Watching >  ");

        if (isPaymentSuccess) {
            // A successful payment resets UiUtils.signupReferenceId to -1 before the success views
            // are shown.
            UiUtils.signupReferenceId = -1;

            success_img.setVisibility(View.VISIBLE);
            start_watching.setVisibility(View.VISIBLE);
            failure_img.setVisibility(View.GONE);
            retry_button.setVisibility(View.GONE);

        } else {
            success_img.setVisibility(View.GONE);
            start_watching.setVisibility(View.GONE);
            failure_img.setVisibility(View.VISIBLE);
            retry_button.setVisibility(View.VISIBLE);

        }
        if (mBundle != null && mBundle.containsKey(NavigationConstants.NAV_FROM)) {
            navFrom = mBundle.getString(NavigationConstants.NAV_FROM);
        }
        return view;
    }


    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Start Watching is only visible in the success state, and its exit depends on
                // navFrom in the same way as onBackPressed.
                case R.id.start_watching:
                    if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {

                        getActivity().setResult(10);
                        getActivity().finish();

                    } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_HOME)) {
                        getActivity().finish();
                    } else if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        launchMainActivity();
                    }
                    break;
                // Retry pops the top back stack entry immediately, returning to the screen that
                // led here.
                case R.id.retry_button:
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                default:
                    break;


            }
        }
    };


    /**
     * Starts the main activity with ACTION_MAIN and finishes the current one, so pressing back
     * does not return to this result screen.
     */
    private void launchMainActivity() {
            Intent landingIntent = new Intent(getActivity(), FusionViliteMainActivity.class);
            landingIntent.setAction(Intent.ACTION_MAIN);
            startActivity(landingIntent);
        getActivity().finish();
    }

    /**
     * Shows the action bar again on leaving, undoing the hide done in onResume.
     */
    @Override
    public void onPause() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Sets the host title to the payment string on every resume, then hides the action bar
        // while this screen is in front.
        fragmentCallback.setTitle(mResources.getString(R.string.payment));
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void fetchuserinfo() {
        try {
                // Only the failure outcome is acted on: it is logged with the user info endpoint
                // path and the formatted error. An empty success goes to the SDK default handler.
                OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User data) {
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserCallbackDefaults.onEmptySuccess(this);
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        NavigationUtils.logKibanaError("PaymentSuccessFragment", "API", "/service/api/auth/user/info", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

                    }
                });
        } catch (NullPointerException error) {
        }
    }
}
