package com.ellavik.myplexmusic.dev.ui.search
