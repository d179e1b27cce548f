package in.dortarix.hypersmshandler;

import android.content.Intent;

/** Stand-in: a core hook that takes the result of the activity it started (the core can't be had). */
public interface OnResultHook {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
