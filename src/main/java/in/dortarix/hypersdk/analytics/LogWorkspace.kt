/*
 * Derives a Workspace whose root is the logs directory from openInCache, which is created with
 * mkdir when it does not exist yet.
 */
package `in`.dortarix.hypersdk.analytics

import `in`.dortarix.hypersdk.services.Workspace
import java.io.File

class LogWorkspace(workspace: Workspace) : Workspace(workspace) {

    @JvmField
    val logsDir: File = openInCache(LOGS_DIR_NAME)

    init {
        if (!logsDir.exists()) {
            logsDir.mkdir()
        }
        root = logsDir
    }

    companion object {
        private const val LOGS_DIR_NAME = "dortarix_logs"
    }
}
