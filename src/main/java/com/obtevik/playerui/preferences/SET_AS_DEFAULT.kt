/*
 * Lists three choices; @Keep stops shrinking from renaming or removing them.
 */
package com.obtevik.playerui.preferences

import androidx.annotation.Keep

@Keep
enum class SET_AS_DEFAULT {
  MUSIC,

  MOVIES,

  VI_HOME
}
