package com.ellavik.myplexmusic.dev
