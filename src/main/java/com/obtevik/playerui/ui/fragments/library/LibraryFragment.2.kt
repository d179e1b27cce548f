package com.obtevik.playerui.ui.fragments.library
