package com.evberen.ott.epg;

import android.view.View;
import android.widget.RadioGroup;

class RecordOptionClickListener implements View.OnClickListener {
    public EPGFragment fragment;

    RecordOptionClickListener() {
    }

    public void onClick(View view) {
        if(view.getParent().getParent() instanceof RadioGroup)
            ((RadioGroup)view.getParent().getParent()).check(view.getId());

        // A view with no id sets -1, which DvrRecordCallback treats as no option chosen.
        fragment.selectedOption = view.getId();

        fragment.selectedRecordValue = (String) view.getTag();

    }
}
