/*
 * Declares the views of a binding with four LinearLayouts and one bindable QuickLinkClickListener,
 * and leaves the binding logic to a subclass.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener;

public abstract class ItemEpoxyHeaderActionBinding extends ViewDataBinding {
    /**
     * Setting this through the subclass's setQuickLinkListener is what schedules a rebind; writing
     * the public field directly does not.
     */
    @Bindable
    public QuickLinkClickListener mQuickLinkListener;
    @NonNull
    public final LinearLayout layoutActionCharts;
    @NonNull
    public final LinearLayout layoutActionPlaylists;
    @NonNull
    public final LinearLayout layoutActionPodcast;
    @NonNull
    public final LinearLayout layoutActionVideoPlaylist;
    /**
     * Stores the four layouts that the subclass constructor located; the fields are final and
     * cannot be replaced later.
     */
    public ItemEpoxyHeaderActionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layoutActionCharts
        , LinearLayout layoutActionPlaylists
        , LinearLayout layoutActionPodcast
        , LinearLayout layoutActionVideoPlaylist
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutActionCharts = layoutActionCharts;
        this.layoutActionPlaylists = layoutActionPlaylists;
        this.layoutActionPodcast = layoutActionPodcast;
        this.layoutActionVideoPlaylist = layoutActionVideoPlaylist;
    }
}
