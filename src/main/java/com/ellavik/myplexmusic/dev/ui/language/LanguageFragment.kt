package com.ellavik.myplexmusic.dev.ui.language
