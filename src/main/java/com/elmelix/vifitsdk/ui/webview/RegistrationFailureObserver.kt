/*
 * On registration failure, closes the activity and shows a retry toast; the passed-in string goes
 * unused.
 */
package com.elmelix.vifitsdk.ui.webview

import android.widget.Toast

class RegistrationFailureObserver(
    private val activity: CommonWebviewActivityNewRecording
) : Function1<String?, Unit> {

    override fun invoke(widgetsModel: String?) {
        activity.finish()
        Toast.makeText(activity,"Please Try Again..",Toast.LENGTH_SHORT).show()
    }
}
