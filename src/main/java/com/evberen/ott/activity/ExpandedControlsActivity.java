/*
 * Cast expanded-controller screen locked to portrait. It adds the Cast route button to its menu
 * from the app's expanded_controller menu resource.
 */
package com.evberen.ott.activity;

import android.content.pm.ActivityInfo;
import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.evberen.ott.R;

public class ExpandedControlsActivity extends ExpandedControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base controller's own menu setup runs first, and the app's menu items are added
        // after it.
        super.onCreateOptionsMenu(menu);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        // Returning true makes the options menu show.
        return true;
    }
}
