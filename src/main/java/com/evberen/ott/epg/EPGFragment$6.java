package com.evberen.ott.epg;

import android.view.View;
import android.widget.RadioGroup;

class EPGFragment$6 implements View.OnClickListener {
    public EPGFragment this$0;

    EPGFragment$6() {
    }

    public void onClick(View view) {
        if(view.getParent().getParent() instanceof RadioGroup)
            ((RadioGroup)view.getParent().getParent()).check(view.getId());

        // A view with no id sets -1, which EPGFragment$10 treats as no option chosen.
        this$0.selectedOption = view.getId();

        this$0.selectedRecordValue = (String) view.getTag();

    }
}
