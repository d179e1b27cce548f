package com.vallevel.rbtsdkui.util
