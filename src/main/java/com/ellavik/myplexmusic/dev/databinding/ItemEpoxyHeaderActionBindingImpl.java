/*
 * Binds four LinearLayouts to one QuickLinkClickListener. The constructor locates the root and the
 * four layouts, builds one OnClickListener wrapper per layout with source ids 1 to 4, and requests
 * a first bind. executeBindings attaches the wrappers only on full invalidation. A click reaches
 * _internalCallbackOnClick, which hands the clicked view to whatever listener is set at that
 * moment.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;

public class ItemEpoxyHeaderActionBindingImpl extends ItemEpoxyHeaderActionBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings maps no included layouts and no id-only views and fills
     * its five slots from the tagged views alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Wrappers are matched to layouts in executeBindings: id 1 (mCallback12) to playlists, id 2
     * (mCallback13) to charts, id 3 (mCallback14) to podcast, id 4 (mCallback15) to video
     * playlist.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public ItemEpoxyHeaderActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root LinearLayout in slot 0 and the four action layouts in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyHeaderActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: charts comes from slot 2, playlists from slot
        // 1, podcast from slot 3 and video playlist from slot 4.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        // The tags on the four layouts and the root are cleared once mapBindings has located them.
        this.layoutActionCharts.setTag(null);
        this.layoutActionPlaylists.setTag(null);
        this.layoutActionPodcast.setTag(null);
        this.layoutActionVideoPlaylist.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 3);
        mCallback15 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        mCallback13 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 2);
        // The first full bind attaches the four wrappers created just above, so it must come after
        // them.
        invalidateAll();
    }

    /**
     * Bit 0x2 is the only bit that executeBindings tests, so invalidation is what attaches the
     * click wrappers; it replaces any pending bits.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.quickLinkListener is accepted and any other id returns false; a value of another
     * type throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.quickLinkListener == variableId) {
            setQuickLinkListener((com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is never tested in executeBindings, because the listener is read when a click
     * happens; hasPendingBindings still reports true until the requested rebind runs.
     */
    public void setQuickLinkListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener QuickLinkListener) {
        this.mQuickLinkListener = QuickLinkListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.quickLinkListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the full-invalidation bit matters here; after a listener change alone (0x1) every
        // view stays as it is.
        if ((dirtyFlags & 0x2L) != 0) {

            this.layoutActionCharts.setOnClickListener(mCallback13);
            this.layoutActionPlaylists.setOnClickListener(mCallback12);
            this.layoutActionPodcast.setOnClickListener(mCallback14);
            this.layoutActionVideoPlaylist.setOnClickListener(mCallback15);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // All four cases do the same thing: if a listener is set it receives the clicked view, so
        // it has to tell the layouts apart by that view; with no listener the click is dropped.
        switch(sourceId) {
            case 1: {
                com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener quickLinkListener = mQuickLinkListener;
                boolean quickLinkListenerJavaLangObjectNull = false;

                quickLinkListenerJavaLangObjectNull = ((quickLinkListener) != (null));
                if (quickLinkListenerJavaLangObjectNull) {
                    // listener callback
                    quickLinkListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener quickLinkListener = mQuickLinkListener;
                boolean quickLinkListenerJavaLangObjectNull = false;

                quickLinkListenerJavaLangObjectNull = ((quickLinkListener) != (null));
                if (quickLinkListenerJavaLangObjectNull) {
                    // listener callback
                    quickLinkListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener quickLinkListener = mQuickLinkListener;
                boolean quickLinkListenerJavaLangObjectNull = false;

                quickLinkListenerJavaLangObjectNull = ((quickLinkListener) != (null));
                if (quickLinkListenerJavaLangObjectNull) {
                    // listener callback
                    quickLinkListener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener quickLinkListener = mQuickLinkListener;
                boolean quickLinkListenerJavaLangObjectNull = false;

                quickLinkListenerJavaLangObjectNull = ((quickLinkListener) != (null));
                if (quickLinkListenerJavaLangObjectNull) {
                    // listener callback
                    quickLinkListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): quickLinkListener
        flag 1 (0x2L): null
    flag mapping end*/
}
