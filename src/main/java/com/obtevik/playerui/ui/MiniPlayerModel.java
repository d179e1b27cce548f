/*
 * Sets up the mini player inside a LinearLayout by finding its rl_mini_window_layout child and
 * building the base player on that child. init stores the new instance in a static slot, syncs the
 * shared isMusicPlaying flag from the SDK and shows the mini controller. On the home-tab path it
 * also restores the last played song. getInstance reads the same slot and returns null before the
 * first init.
 */
package com.obtevik.playerui.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.interfaces.MiniPlayerClickListener;
import com.obtevik.playerui.interfaces.MiniPlayerVisibilityListener;
import com.obtevik.playerui.utils.MusicPlayerConstants;

public class MiniPlayerModel extends MiniPlayerBase {

    private static MiniPlayerModel miniPlayerModel;

    public static void init(boolean isHomeTabbed,
                            LinearLayout linearLayout,
                            Context context,
                            MiniPlayerClickListener miniPlayerClickListener,
                            MiniPlayerVisibilityListener miniPlayerVisibilityListener) {

        // The given layout must contain this child; otherwise findViewById returns null and that
        // null goes straight into the constructor.
        RelativeLayout relativeLayout = linearLayout.findViewById(R.id.rl_mini_window_layout);

        miniPlayerModel = new MiniPlayerModel(relativeLayout, context,
                miniPlayerClickListener,
                miniPlayerVisibilityListener
        );
        MusicPlayerConstants.isMusicPlaying =
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getIsPlaying();
        getInstance().showPlayerMiniController(true);
        // Only the home-tab entry restores the last played song; other callers get the controller
        // without it.
        if (isHomeTabbed)
            getInstance().showLastPlayedSong();
    }

    public MiniPlayerModel(RelativeLayout relativeLayout,
                           Context context,
                           MiniPlayerClickListener miniPlayerClickListener,
                           MiniPlayerVisibilityListener miniPlayerVisibilityListener) {
        // false is the first base argument here, where ExternalMiniPlayerModel passes true.
        super(false, relativeLayout,
                context,
                miniPlayerClickListener,
                miniPlayerVisibilityListener
        );

    }

    public static MiniPlayerModel getInstance() {
        return miniPlayerModel;
    }

}
