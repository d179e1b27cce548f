package com.jalrilin.analytics_unified;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The welcome page of a user who came by a friend's invite, on the first start: it shows the
 * friend's referral code (the extra AnalyticsHandler.REFERRAL_OF_FRIEND), which the user may
 * correct, and applies it to the profile (extra UNIQUE_PROFILE_ID) with the server's answer in a
 * dialog; an applied code closes the page. Skip closes it without one.
 */
public class WelcomeReferralActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_referral);
        final String uniqueProfileId = getIntent().getStringExtra("UNIQUE_PROFILE_ID");
        final EditText referralCode = findViewById(R.id.et_referral_code);
        referralCode.setText(getIntent().getStringExtra(AnalyticsHandler.REFERRAL_OF_FRIEND));
        String welcome = PrefsManager.getString(this, Constants.MESSAGE_REFERRAL_WELCOME, "");
        ((TextView) findViewById(R.id.tv_welcome)).setText(TextUtils.isEmpty(welcome) ? getString(R.string.welcome_referral) : welcome);
        ((Button) findViewById(R.id.btn_apply_referral)).setOnClickListener(v ->
                AnalyticsHandler.updateCampainID(this, referralCode.getText().toString().trim(), uniqueProfileId, false));
        ((Button) findViewById(R.id.btn_skip_referral)).setOnClickListener(v -> finish());
    }
}
