package in.dortarix.hypersdk.services;

import android.content.Context;
import java.io.File;

/**
 * Stand-in: the payment SDK core's workspace (the core can't be had): a root directory for its
 * files, and its cache directory.
 */
public class Workspace {

    private final File cache;
    private File root;

    public Workspace(Context context) {
        this.cache = new File(context.getCacheDir(), "dortarix");
        this.root = context.getDir("dortarix", Context.MODE_PRIVATE);
    }

    public Workspace(Workspace workspace) {
        this.cache = workspace.cache;
        this.root = workspace.root;
    }

    /** A file or directory of that name in the workspace's cache (not made). */
    public File openInCache(String name) {
        cache.mkdirs();
        return new File(cache, name);
    }

    public File getRoot() {
        return root;
    }

    public void setRoot(File root) {
        this.root = root;
    }
}
