/*
 * Hosts the store home screen: initListeners puts a FragmentHomeStore titled "Store" into the
 * layout's fragment container, and initObservers styles the toolbar. The options menu sends the
 * home button to back navigation and the search action to RBTSDKSearchActivity. The fragment is
 * committed with commitAllowingStateLoss, so the commit does not throw if it runs after state has
 * been saved, at the cost that the change may be lost if the activity is restored.
 */
package com.vallevel.rbtsdkui.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.fragment.FragmentHomeStore;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;

public class NewStoreActivity extends BaseActivity implements BaseFragment.InternalCallback<BaseFragment, Object> {

    @Override
    public final void handleIntent(Intent intent) {
        String strIntentReqSource;
        boolean hasMoreItemSupport;
        if (intent.hasExtra("key:intent-caller-source"))
            strIntentReqSource = intent.getStringExtra("key:intent-caller-source");
        hasMoreItemSupport = intent.getBooleanExtra("key:load-more-supported", true);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sell_all;
    }

    @Override
    public final void initListeners() {
        // replace removes any fragment already in the container, so running this again leaves a
        // single FragmentHomeStore rather than stacking copies.
        BaseFragment baseFragment = FragmentHomeStore.newInstance("Store", null);
        FragmentManager fM = getSupportFragmentManager();
        FragmentTransaction ft = fM.beginTransaction();
        ft.replace(R.id.rbtsdk_fragment_container, baseFragment);
        // No back-stack entry is added, so a back press leaves the activity instead of popping
        // this fragment.
        ft.commitAllowingStateLoss();

    }

    @Override
    public final void initObservers() {
        setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
        setToolbarScrollable();
        int toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_elevation);
        setToolbarTitleColor(R.color.toolbar_title_color_home);
        String caller = null;
        setToolbarTitle(TextUtils.isEmpty(caller) ? getString(R.string.store) : caller);
    }

    @NonNull
    @Override
    public final String getScreenName() {
        return "NewStoreActivity";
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
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The search branch in onOptionsItemSelected matches action_search, an item from this
        // inflated menu.
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up/home button; it is handled the same way as a
        // system back press.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            startTargetActivity(RBTSDKSearchActivity.class, null, false, false);
        }
        // The super call runs for both handled items, so the returned value comes from the base
        // implementation rather than marking the item as consumed here.
        return super.onOptionsItemSelected(item);
    }

}
