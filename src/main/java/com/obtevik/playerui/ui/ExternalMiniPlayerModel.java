/*
 * Keeps one static mini player bound to a caller-supplied RelativeLayout. init replaces the stored
 * instance, copies the SDK's current playing state into the shared
 * MusicPlayerConstants.isMusicPlaying flag and then shows the mini controller, in that order.
 * getInstance returns null until init has run, and after that it returns whichever instance the
 * latest init built.
 */
package com.obtevik.playerui.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.obtevik.playerui.interfaces.MiniPlayerClickListener;
import com.obtevik.playerui.interfaces.MiniPlayerVisibilityListener;
import com.obtevik.playerui.utils.MusicPlayerConstants;

public class ExternalMiniPlayerModel extends MiniPlayerBase {


    /**
     * Single static slot; each init call overwrites it, so the most recently initialised layout
     * wins.
     */
    private static ExternalMiniPlayerModel miniPlayerModel;

    public static void init(RelativeLayout relativeLayout,
                            Context context,
                            MiniPlayerClickListener miniPlayerClickListener,
                            MiniPlayerVisibilityListener miniPlayerVisibilityListener) {
        miniPlayerModel = new ExternalMiniPlayerModel(relativeLayout, context,
                miniPlayerClickListener,
                miniPlayerVisibilityListener);
        MusicPlayerConstants.isMusicPlaying =
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getIsPlaying();
        getInstance().showPlayerMiniController(true);
    }

    public ExternalMiniPlayerModel(RelativeLayout relativeLayout,
                                   Context context,
                                   MiniPlayerClickListener miniPlayerClickListener,
                                   MiniPlayerVisibilityListener miniPlayerVisibilityListener) {
        // The first base argument is true here, where MiniPlayerModel passes false; that flag is
        // the only difference between the two constructors.
        super(true, relativeLayout,
                context,
                miniPlayerClickListener,
                miniPlayerVisibilityListener);


    }

    public static ExternalMiniPlayerModel getInstance() {
        return miniPlayerModel;
    }
}
