package com.ellavik.myplexmusic.dev.ui.epoxy.views.ads
