/*
 * A feedback form: it collects name, phone, email and message and checks them in a fixed order.
 * When every check passes, it sends them with device details through RbtSdkManager.sendFeedback.
 * Only the first failing check is reported in a dialog, so the user fixes one field at a time. A
 * successful send closes the screen after a delay. An error leaves the form filled for another
 * try.
 */
package com.vallevel.rbtsdkui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.rbtsdk.RbtSdkManager;
import com.vallevel.rbtsdk.dto.more.FeedBackRequestDTO;
import com.vallevel.rbtsdk.io.ResponseCallback;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.RbtSdkManagerProvider;
import com.vallevel.rbtsdkui.a.DialogHelper;
import com.vallevel.rbtsdkui.a.TabStyler;
import com.vallevel.rbtsdkui.provider.CachePreferences;
import com.vallevel.rbtsdkui.util.AppConstant;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpActivity extends AppCompatActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText messageEdit;
    private Button submitButton;
    private Button cancelButton;

    /**
     * Form values, captured on each submit tap and then read by submitFeedback.
     */
    private String name;
    private String msisdn;
    private String email;
    private String message;
    private Activity activity;
    private RbtSdkManager feedbackManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_layout);
        activity=this;
        // The context overload initialises CachePreferences if needed, which submitFeedback relies
        // on for the auth token. On first use it builds the manager from the stored
        // user_msisdn_number, and it reuses that instance afterwards.
        feedbackManager = RbtSdkManagerProvider.getManager(activity);

        String title=getString(R.string.help_title);

        // The title comes from help_title and is set on both the custom view and the action bar.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView actionBarTile = (TextView) view.findViewById(R.id.custom_action_bar_tile);
        actionBarTile.setText(title);
        getSupportActionBar().a(view);
        getSupportActionBar().a(title);
        getSupportActionBar().d(true);
        getSupportActionBar().a(true);
        getSupportActionBar().c(true);
        getSupportActionBar().b(false);

        nameEdit = (EditText) findViewById(R.id.contactName);
        TabStyler.styleEditText(activity,nameEdit);

        phoneEdit = (EditText) findViewById(R.id.contactNumber);
        TabStyler.styleEditText(activity,phoneEdit);

        emailEdit = (EditText) findViewById(R.id.contactEmailId);
        TabStyler.styleEditText(activity,emailEdit);

        messageEdit = (EditText) findViewById(R.id.contactMessage);
        TabStyler.styleEditText(activity,messageEdit);

        submitButton = (Button) findViewById(R.id.submit_btn);
        TabStyler.styleButton(activity,submitButton);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        TabStyler.styleButton(activity,cancelButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are re-read on every tap, so the request carries the text as it was
                // when validation last passed.
                name = nameEdit.getText().toString();
                msisdn = phoneEdit.getText().toString();
                email = emailEdit.getText().toString();
                message = messageEdit.getText().toString();

                // The checks run in this order: empty name, empty phone, short phone, empty email,
                // email format, empty message. The first failure is shown and the rest are
                // skipped. Example: with both name and email empty, only the empty_name text
                // appears.
                if (name.length() == 0) {
                    String message=getResources().getString(R.string.empty_name);
                    DialogHelper.showMessage(HelpActivity.this.activity, message, true);
                }
                else if (msisdn.length() == 0) {
                    String message=getResources().getString(R.string.empty_phone_number);
                    DialogHelper.showMessage(HelpActivity.this.activity,message, true);
                }
                else if (msisdn.length() < AppConstant.MSISDN_LENGTH) {
                        // The required length, AppConstant.MSISDN_LENGTH, is passed into the localized text as its
                        // argument.
                        String error = MessageFormat.format(getString(R.string.mobile_no_validationText), AppConstant.MSISDN_LENGTH);
                       DialogHelper.showMessage(HelpActivity.this.activity,error, true);
                    }
                else if(email.length() == 0) {
                    String message = getResources().getString(R.string.empty_email_id);
                    DialogHelper.showMessage(HelpActivity.this.activity,message, true);
                    }
                else if(!isValidEmail(email)) {
                    String message=getResources().getString(R.string.feedback_toast_email);
                    DialogHelper.showMessage(HelpActivity.this.activity,message, true);
                    }
                else if (message.length() == 0) {
                    String message = getResources().getString(R.string.empty_message);
                    DialogHelper.showMessage(HelpActivity.this.activity, message, true);
                    }
               else {
                    submitFeedback();
                 }
                }
        });

    }

    private void submitFeedback() {

        // The soft keyboard is hidden before the progress dialog appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        // The request combines the form values with fixed app-version and category strings plus
        // the manufacturer and model from Build. The OS version is sent as "Android " followed by
        // Build.VERSION.RELEASE.
        FeedBackRequestDTO requestDTO=new FeedBackRequestDTO();
        requestDTO.setEmail(email);
        requestDTO.setMessage(message);
        requestDTO.setName(name);
        requestDTO.setMsisdn(msisdn);
        requestDTO.setApp_version("sdk1.2.3");
        String version= Build.VERSION.RELEASE;
        requestDTO.setOs_version("Android "+version);
        requestDTO.setCategory("default");
        requestDTO.setOem(android.os.Build.MANUFACTURER);
        requestDTO.setModel(Build.MODEL);

        // Both callback branches dismiss this dialog before showing their message.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(getString(R.string.submitting_feedback));
        dialog.show();
        // The auth token is read from CachePreferences when the form is sent. Calling execute() on
        // the object returned by sendFeedback starts the request.
        feedbackManager.sendFeedback(CachePreferences.getString("auth_token"), requestDTO, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                dialog.dismiss();
                String message=getResources().getString(R.string.feedback_success);
                DialogHelper.showMessage(HelpActivity.this.activity, message, true);
                // finish is posted with a 3000 ms delay, so the success message stays up for about
                // three seconds before the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
            }

            @Override
            public void onError(String error) {
                // On error the fields keep their text, so the user can submit again without
                // retyping.
                dialog.dismiss();
                String message=getResources().getString(R.string.feedback_error);
                DialogHelper.showMessage(HelpActivity.this.activity, message, true);
            }
        }).execute();
    }

    /**
     * Accepts a local part of letters, digits, _, - and +, then optional dot-separated segments
     * without +, then @. After that comes a domain of letters, digits and -, and a last dot label
     * of two or more letters. Example: a domain with no dot, or one ending in a one-letter label,
     * fails. The pattern is compiled on each call.
     */
    private boolean isValidEmail(String email){
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * The home (up) button acts like back and returns true. Other items get the default handling,
     * and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

}
