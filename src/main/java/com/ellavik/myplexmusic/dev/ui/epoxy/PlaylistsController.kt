/*
 * Turns a list of playlist contents into Epoxy list models, with a loading state while the data is
 * null. Each setData call rebuilds every model through buildModels. Null data gives shimmer
 * placeholders. Otherwise each item becomes either an in-list ad or a playlist box, and the box
 * gets the click listener held at that moment, so the listener should be set before data arrives.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.BoxLargeBindingModel_
import com.ellavik.myplexmusic.dev.LoaderShimmerBoxBindingModel_
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdContentModel_
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.utils.MusicPlayerConstants
import kotlin.jvm.JvmName

class PlaylistsController: TypedEpoxyController<List<Content>?>() {

    var playListClickListener: PlayListClickListener? = null

    /**
     * The property already generates a JVM setter with this name that takes a nullable listener,
     * so renaming this function on the JVM keeps the two signatures from clashing.
     */
    @JvmName("setNonNullPlayListClickListener")
    fun setPlayListClickListener(listener: PlayListClickListener){
        playListClickListener =listener
    }

    override fun buildModels(data: List<Content>?) {
        if (data == null){
            // Twelve placeholders, with ids loader:1 to loader:12, fill the list, and the early
            // return keeps them as the only models.
            for(index in 1..12){
                LoaderShimmerBoxBindingModel_()
                    .id("loader:$index")
                    .addTo(this)
            }
            return
        }

        data.forEachIndexed { index, it ->
            if(it.typeid == "in_list_ads"){
                ZalteTraAdContentModel_()
                    .id("in_list_ads"+it.id)
                    .model(it)
                    .spanSizeOverride { _, _, _ -> 2 }
                    .onVisibilityStateChanged { _, _, visibilityState ->
                        if (MiniPlayerModel.getInstance().videoMuteListener != null && !MusicPlayerConstants.isVideoAdMuteState && MusicPlayerConstants.isVideoAdMuteActionFromToggle) {
                            MiniPlayerModel.getInstance().videoMuteListener.setVideoMute(true)
                        }
                    }
                    .addTo(this)
            }else{
                BoxLargeBindingModel_()
                    .id("box:${it.id}index:${index}")
                    .model(it)
                    .position(index)
                    .bucketPosition(-1)
                    .playListClick(playListClickListener)
                    .addTo(this)
            }

        }
    }
}
