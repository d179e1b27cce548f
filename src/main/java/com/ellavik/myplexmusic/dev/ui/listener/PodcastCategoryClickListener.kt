/*
 * Declares no members; implementing it only gives a class this type.
 */
package com.ellavik.myplexmusic.dev.ui.listener

interface PodcastCategoryClickListener {

}
