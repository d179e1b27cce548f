/*
 * Builds the "more" screen: a centred custom action-bar title, the user's number read from
 * `CachePreferences`, and three underlined rows. Tapping the help row opens `HelpActivity`.
 * Tapping the FAQ or terms row opens `WebViewActivity`, passing a heading and a
 * `WebContent.ContentType` that tells it what to load. All views and listeners are wired once in
 * `onCreate`. The action-bar home item only triggers the normal back behaviour.
 */
package com.vallevel.rbtsdkui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.util.WebContent;
import com.vallevel.rbtsdkui.provider.CachePreferences;

public class MoreActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous click listeners below can use it as the Intent context,
     * since `this` inside them is the listener.
     */
    private Activity activity;
    private RelativeLayout helpLayout, faqLayout, termsLayout;
    private TextView numberTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        activity = MoreActivity.this;

        //Toolbar setup
        String title = getString(R.string.more_title);
        // Inflated with no parent; the layout params built on the next lines decide its size and
        // centring when it is attached to the action bar.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        ((TextView) view.findViewById(R.id.custom_action_bar_tile)).setText(title);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getSupportActionBar().setCustomView(view, params);
        getSupportActionBar().d(true);
        getSupportActionBar().a(true);
        getSupportActionBar().c(true);
        getSupportActionBar().b(false);

        numberTextView = (TextView) findViewById(R.id.number_textview);
        // Shows the number that `RbtSdkUIActivity` stores under this key once launch checks pass;
        // it shows whatever the key holds at this point.
        numberTextView.setText(CachePreferences.getString("user_msisdn_number"));

        helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
        // The underline spans the whole label, from 0 to its length, with no span flags.
        SpannableString mystring = new SpannableString(getString(R.string.more_help));
        mystring.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);
        TextView helpTextView = (TextView) helpLayout.findViewById(R.id.help_textview);
        helpTextView.setText(mystring);
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HelpActivity.class);
                startActivity(intent);
            }
        });

        faqLayout = (RelativeLayout) findViewById(R.id.faq_layout);
        // A new `SpannableString` is built for each row, so the underline set for the previous row
        // does not carry over.
        mystring = new SpannableString(getString(R.string.more_faq));
        mystring.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);
        TextView faqTextView = (TextView) faqLayout.findViewById(R.id.faq_textview);
        faqTextView.setText(mystring);
        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                // The heading reuses the same string resource as the row label, so the web
                // screen's title matches the text that was tapped.
                intent.putExtra("heading", getResources().getString(R.string.more_faq));
                // The "load" extra carries the content type, which decides what the shared web
                // screen shows; the terms row below differs only in heading and type.
                intent.putExtra("load", WebContent.ContentType.FAQ);
                startActivity(intent);
            }
        });

        termsLayout = (RelativeLayout) findViewById(R.id.terms_condition_layout);
        mystring = new SpannableString(getString(R.string.more_terms_conditions));
        mystring.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);
        TextView termsConditionTextView = (TextView) termsLayout.findViewById(R.id.terms_condition_textview);
        termsConditionTextView.setText(mystring);
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.more_terms_conditions));
                intent.putExtra("load", WebContent.ContentType.TNC);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action-bar home (up) arrow acts exactly like the back key, and the event is
            // reported as handled.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
