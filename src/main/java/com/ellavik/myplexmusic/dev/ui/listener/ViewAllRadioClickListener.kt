/*
 * Declares an empty callback type with no methods to implement.
 */
package com.ellavik.myplexmusic.dev.ui.listener

interface ViewAllRadioClickListener {
}
