/*
 * Hosts FragmentTuneLanguageSelection under a toolbar titled with the profile string and a
 * change-language subtitle. The layout's back arrow, the toolbar home item and the system back
 * press all go through onBackPressed. That method saves the fragment's selection, posts a
 * MusicLanguageUpdateEvent on the default EventBus and finishes the activity. Saving relies on
 * initListeners having created languageFragment first.
 */
package com.vallevel.rbtsdkui.tunelang;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.event.MusicLanguageUpdateEvent;
import com.vallevel.rbtsdkui.fragment.FragmentProfileTune;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;

import org.greenrobot.eventbus.EventBus;

public class TuneLanguageSelectionActivity extends BaseActivity implements BaseFragment.InternalCallback<FragmentProfileTune, ListItem> {
    /**
     * Set in initListeners and used by onBackPressed to persist the selection.
     */
    public FragmentTuneLanguageSelection languageFragment;

    @Override
    public final void handleIntent(Intent intent) {
        if (intent == null) return;
        if (intent.hasExtra("key:data-item")) {
            ChartItemDTO chartItemDTO = (ChartItemDTO) intent.getSerializableExtra("key:data-item");
        }

        /*
         * To get search query string
         */
        String queryString = intent.getStringExtra("key:search-query");
        boolean isDirectSet = false;
        if (intent.hasExtra("isDirectSet"))
            isDirectSet = intent.getBooleanExtra("isDirectSet", false);
        /*
         * To get name tune dto
         */
        if (intent.hasExtra("ringback_dto_nametune")) {
            RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) intent.getSerializableExtra("ringback_dto_nametune");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_tune_languages;
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void initListeners() {
        languageFragment = FragmentTuneLanguageSelection.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace adds no back-stack entry, so a back press reaches onBackPressed here instead of
        // popping the fragment.
        ft.replace(R.id.rbtsdk_fragment_container, languageFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void initObservers() {
        setToolbarTitle(getString(R.string.title_profile));
        // set subtitle to toolbar
        String subTitle = getString(R.string.label_change_content_language);
        // The subtitle view is looked up inside the toolbar; any exception there is caught and
        // ignored, leaving only the title.
        try {
            AppCompatTextView tvToolbarSubtitle = getToolbar().findViewById(R.id.tv_toolbar_subtitle);
            tvToolbarSubtitle.setText(subTitle);
        } catch (Exception e) {
        }
        // The layout's own back arrow takes the same save-and-finish path as the system back
        // button.
        findViewById(R.id.ic_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @NonNull
    @Override
    public final String getScreenName() {
        return "TuneLanguageSelectionActivity";
    }

    @Override
    public final void onFragmentEvent(BaseFragment fragment, Class eventType, String payload) {
    }

    @Override
    public final void initBeforeContent() {
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void onBackPressed() {
        // Saving comes before posting, so the preferences are already written when the event is
        // sent to subscribers.
        languageFragment.saveSelectedLanguages();
        // EventBus
        MusicLanguageUpdateEvent musicLanguageUpdateEvent = new MusicLanguageUpdateEvent();
        EventBus.getDefault().post(musicLanguageUpdateEvent);
        // finish is called instead of super.onBackPressed, so every exit through this method goes
        // through the save step.
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item goes through onBackPressed, which finishes the activity; the super call
        // still runs afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
