/*
 * Shows the languages from the cached app configuration as a sorted list. When the user picks a
 * language other than the stored one, it asks for confirmation before saving it. onCreate reads
 * the "app_config" entry from CachePreferences, sorts its language list and gives it to a
 * LanguageAdapter, which reports taps back through onLanguageSelected with the row position.
 * Confirming writes the language's name, code and chart group to CachePreferences, restarts
 * RbtSdkUIActivity with the stored MSISDN and its type, and closes this screen. If no
 * configuration or language list is cached, only an error snackbar appears.
 */
package com.vallevel.rbtsdkui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.vallevel.rbtsdk.dto.AppConfigDTO;
import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdk.dto.error.ErrorHandler;
import com.vallevel.rbtsdk.dto.language.LanguageDTO;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.RbtSdkManagerProvider;
import com.vallevel.rbtsdkui.adapter.LanguageAdapter;
import com.vallevel.rbtsdkui.provider.CachePreferences;

import java.util.ArrayList;
import java.util.Collections;

/**
 * called when user wants to change his language.
 */

public class SelectLanguageActivity extends AppCompatActivity implements LanguageAdapter.LanguageSelectListener {

    /**
     * The positions passed to onLanguageSelected are used as indices into this list, so it must
     * stay in the order it had when it was handed to the adapter.
     */
    private ArrayList<LanguageDTO> languages;
    private LanguageAdapter adapter;
    private RecyclerView recyclerView;
    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        activity = this;
        String heading = getString(R.string.select_music_language);
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView titleView = (TextView) actionBarView.findViewById(R.id.custom_action_bar_tile);
        titleView.setText(heading);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().d(true);
        getSupportActionBar().a(true);
        getSupportActionBar().c(true);
        getSupportActionBar().b(false);

        recyclerView = (RecyclerView) findViewById(R.id.language_options_recyclerview);
        RbtSdkManagerProvider.getManager(activity);
        AppConfigDTO config = CachePreferences.getAppConfig("app_config");
        if (config != null && config.getLanguageDTOArrayList() != null) {
            languages = config.getLanguageDTOArrayList();
            // Sorts the config's list in place by LanguageDTO's natural ordering before the
            // adapter is built, so the rows shown and the indices used in onLanguageSelected
            // agree.
            Collections.sort(languages);
            adapter = new LanguageAdapter(activity, languages, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            // On this path languages and adapter stay null and no list is attached, so
            // onLanguageSelected is never reached.
            showSnackbar(ErrorHandler.getGeneralError());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLanguageSelected(int position) {
        final LanguageDTO language = languages.get(position);
        String selectedLanguage = CachePreferences.get("user_selected_language");
        // The dialog appears only when a language is already stored and the tapped one differs
        // from it, ignoring case. For example, a stored "hindi" and a tapped "Hindi" do nothing,
        // and a null stored value also does nothing.
        if (selectedLanguage != null && !selectedLanguage.equalsIgnoreCase(language.getLanguageName())) {
            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
            alert.a(getString(R.string.change_language));
            // The language name is appended directly to the resource text, with no separator added
            // here.
            alert.b(getString(R.string.language_change_msg) + language.getLanguageName());

            alert.a(getString(R.string.language_change_confirmation_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // These three keys are written together so that name, code and chart group
                    // always describe the same language. WebViewActivity later reads
                    // "user_selected_language_code" to fetch localized content.
                    CachePreferences.put("user_selected_language", language.getLanguageName());
                    CachePreferences.put("user_selected_language_code", language.getLanguage_code());
                    CachePreferences.put("user_selected_chart_group", language.getLanguage_chartgroup());
                    adapter.e();
                    // Stays null when no type is stored or the stored text can't be used. For
                    // example, "1" maps to MsisdnType.values()[1], while "abc"
                    // (NumberFormatException) or an index past the enum's end is swallowed by the
                    // catch, so the extra carries null.
                    MsisdnType selectedMsisdnType = null;
                    try {
                        String msisdnType = CachePreferences.get("user_msisdn_type");
                        if (msisdnType != null && !msisdnType.isEmpty()) {
                            int type = Integer.valueOf(msisdnType);
                            selectedMsisdnType = MsisdnType.values()[type];
                        }
                    } catch (Exception ignored) {
                    }

                    Intent intent = new Intent(activity, RbtSdkUIActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                    // RbtSdkUIActivity in the task and delivers the intent to it, instead of
                    // stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("msisdn", CachePreferences.get("user_msisdn_number"));
                    intent.putExtra("msisdn_type", selectedMsisdnType);
                    intent.putExtra("is_from_select_language", false);
                    startActivity(intent);
                    // Closes the language screen after launching, so back doesn't return here.
                    finish();
                }
            });

            alert.b(getString(R.string.language_change_confirmation_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            alert.a(false);

            // The listener returns true for every key, so the dialog's default key handling never
            // runs. Back dismisses the dialog, and all other keys are consumed and ignored.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            alert.c();
        }

    }

    /**
     * Shows the message in a long snackbar on the content root, with a custom background and up to
     * five lines of text. Any exception is printed and ignored, so a failure to show the message
     * never crashes the screen.
     */
    public void showSnackbar(String message) {
        try {
            Snackbar snackbar = Snackbar
                    .make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            final View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.snackbar_background));
            TextView textView = (TextView) snackBarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setMaxLines(5);
            snackbar.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
