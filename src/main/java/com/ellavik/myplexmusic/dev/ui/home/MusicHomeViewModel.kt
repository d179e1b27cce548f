package com.ellavik.myplexmusic.dev.ui.home
