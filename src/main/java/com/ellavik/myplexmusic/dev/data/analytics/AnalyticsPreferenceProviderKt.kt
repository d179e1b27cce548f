package com.ellavik.myplexmusic.dev.data.analytics
