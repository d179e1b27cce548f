/*
 * Shows a chart screen built from one intent extra. A banner, a chart or an item, in that
 * priority, supplies both the action bar title and the ChartFragment placed in the page's parent
 * layout. Leaving the screen stops and releases the shared PlayerController. The result of
 * permission request 1009 is recorded in PermissionHelper.
 */
package com.vallevel.rbtsdkui.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevel.rbtsdk.dto.BannerDTO;
import com.vallevel.rbtsdk.dto.ChartDTO;
import com.vallevel.rbtsdk.dto.Item;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.d.ChartFragment;
import com.vallevel.rbtsdkui.e.PermissionHelper;
import com.vallevel.rbtsdkui.player.PlayerController;

public class ChartActivity extends AppCompatActivity {

    private Activity activity;
    private BannerDTO banner;
    private ChartDTO chart;
    private Item item;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart);
        activity=this;

        // getExtras() is used without a null check, so the intent must carry extras. chart is read
        // only when banner is missing, and item is read whenever chart is still null. The if/else
        // chain below still gives banner, then chart, then item priority.
        banner = (BannerDTO) getIntent().getExtras().get("banner");

        if(banner==null){
            chart = (ChartDTO) getIntent().getExtras().get("chart");
        }

        if(chart==null){
            item = (Item) getIntent().getExtras().get("item");
        }

        // When none of the three extras is present, title stays empty and fragment stays null. The
        // block below is then skipped, and no custom action bar or fragment is set up.
        String title="";
        ChartFragment fragment=null;

        if(banner!=null){
            title = banner.getName();
            fragment = ChartFragment.newInstance(banner);
        }else if(chart!=null){
            title = chart.getChartName();
            fragment = ChartFragment.newInstance(chart);
        }else if(item!=null){
            title = item.getName();
            fragment = ChartFragment.newInstance(item);
        }

        if(fragment!=null){
            // The custom bar view is inflated without a parent, and its title text is set before
            // the view is handed to the action bar.
            View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
            TextView actionBarTile = (TextView) view.findViewById(R.id.custom_action_bar_tile);
            actionBarTile.setText(title);
            getSupportActionBar().a(view);
            getSupportActionBar().a(title);
            getSupportActionBar().d(true);
            getSupportActionBar().a(true);
            getSupportActionBar().c(true);
            getSupportActionBar().b(false);

            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
            // The fragment goes into parent_layout: that layout's id is passed with the fragment
            // to the support fragment manager.
            getSupportFragmentManager().a()
                    .a(parentLayout.getId(), fragment)
                    .c();
        }

    }

    /**
     * The home (up) button acts like back and returns true. Every other menu item goes to the
     * default handling, and its result is returned.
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

    /**
     * Playback is stopped and then released each time the activity pauses, so audio does not
     * continue past this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PlayerController.stop();
        PlayerController.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1009 the grant outcome makes no difference: both branches mark the
        // permission as requested, and no super call is made. Other codes go to the default
        // handler.
        switch (requestCode) {
            case 1009: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.setPermissionRequested(true);
                } else {
                    PermissionHelper.setPermissionRequested(true);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
