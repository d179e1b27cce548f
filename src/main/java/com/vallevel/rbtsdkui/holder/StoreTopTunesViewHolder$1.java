package com.vallevel.rbtsdkui.holder;

import android.view.View;

class StoreTopTunesViewHolder$1 implements View.OnClickListener {
    public StoreTopTunesViewHolder$1() {
        throw null;
    }
    
    @Override
    public final void onClick(View view) {
        throw null;
    }
}
