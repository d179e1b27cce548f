/*
 * Shows either the terms and conditions or the "how invite works" text, both saved in preferences
 * by earlier server replies, chosen by the integer extra "pageContent". A close button finishes
 * the activity.
 */
package com.jalrilin.analytics_unified;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TermsAndConditionsActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView closeButton;
    public TextView tvPageContent, tvPageTitle;
    public String text="";
    public int pageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_condiions);
        initView();
    }

    private void initView() {

        closeButton = findViewById(R.id.img_close);
        tvPageContent = findViewById(R.id.tv_pageContent);
        tvPageTitle = findViewById(R.id.tv_pageTitle);

        closeButton.setOnClickListener(this);

        if(getIntent().hasExtra("pageContent")) {
            pageContent = getIntent().getIntExtra("pageContent", 0);

        }

       // Value 1 shows the terms and 2 shows how invites work. Any other value, including 0 when
       // the extra is missing, leaves the title as laid out and the content empty. If the matching
       // preference was never saved, the content is also empty.
       switch (pageContent){
           case 1:
               tvPageTitle.setText(getResources().getString(R.string.termsAndConditions));
               text = PrefsManager.getString(this, "terms_and_conditions","");
               break;
           case 2:
               tvPageTitle.setText(getResources().getString(R.string.howInviteWorks));
               text = PrefsManager.getString(this, "how_invite_works","");

       }

        tvPageContent.setText(text);

    }

    @Override
    public void onClick(View view) {

        if (view == closeButton)
            finish();

    }
}
