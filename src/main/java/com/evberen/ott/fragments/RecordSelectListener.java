/*
 * Stores the tapped radio option's RecordModel, taken from the view tag, into a one-element array
 * shared with the submit handler, so a later submit reads the latest choice.
 */
package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.models.RecordModel;
import com.evberen.ott.utils.CustomLog;

class RecordSelectListener implements View.OnClickListener {
    private final RecordModel[] selectedRecordModel;
    private final SecondLayoutHolder holder;

    RecordSelectListener(SecondLayoutHolder holder, RecordModel[] selectedRecordModel) {
        this.holder=holder;
        this.selectedRecordModel=selectedRecordModel;
    }

    @Override
    public void onClick(View v) {
        RecordModel recordModel = (RecordModel) v.getTag();
        selectedRecordModel[0] = recordModel;
        CustomLog.e("TAG","onClick"+recordModel.getValue());
    }
}
