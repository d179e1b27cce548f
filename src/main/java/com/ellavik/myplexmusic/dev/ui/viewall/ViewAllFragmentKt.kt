package com.ellavik.myplexmusic.dev.ui.viewall
