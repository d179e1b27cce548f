package com.obtevik.playerui.preferences
