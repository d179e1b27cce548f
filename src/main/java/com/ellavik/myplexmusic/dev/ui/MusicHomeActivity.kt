/*
 * Hosts the music screen: on first creation it adds MainMusicFragment to the container with the
 * "launcher" bundle extra as its arguments, clears isMusicFragmentOpen, and reports foreground and
 * background changes through onAppBackground from onResume and onStop. onDestroy releases music
 * resources before the superclass call, and any error thrown there or by back navigation is
 * swallowed.
 */
package com.ellavik.myplexmusic.dev.ui

import android.content.Context
import android.os.Bundle

import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.util.onAppBackground
import com.ellavik.myplexmusic.dev.util.releaseMusicResources
import com.obtevik.playerui.utils.MusicPlayerConstants

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MusicHomeActivity : Hilt_MusicHomeActivity() {

    private var context: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_home)
        context = applicationContext
        MusicPlayerConstants.isMusicFragmentOpen = false
        val launcher = intent.getBundleExtra("launcher")
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container_view, MainMusicFragment::class.java, launcher, "ObtevikMusicFragment").commit()
    }

    override fun onDestroy() {
        try{
            releaseMusicResources(this)
        }catch (e : Throwable){
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        onAppBackground(this, false)
    }

    override fun onStop() {
        if (!MainMusicFragment.isFromNotification)
            MusicPlayerConstants.isAppInBackground = true
        super.onStop()
        onAppBackground(this, true)
    }

    override fun onBackPressed() {
        try {
             super.onBackPressed()
        }catch (e : Throwable){}
    }
}
