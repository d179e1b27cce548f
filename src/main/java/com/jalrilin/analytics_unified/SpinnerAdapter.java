/*
 * Adapts a list of ReferralInfo entries for a spinner. Each entry's app name appears in an
 * item_spinner row, both in the selected view and in the dropdown.
 */
package com.jalrilin.analytics_unified;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<ReferralInfo> {
   ArrayList<ReferralInfo> refList = new ArrayList<>();

    public SpinnerAdapter(Context context, int resource, ArrayList<ReferralInfo> refList) {
        super(context, resource, refList);
        // The same list object is handed to ArrayAdapter, so getCount and the position lookups in
        // getView see the same entries.
        this.refList = refList;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mySpinner = inflater.inflate(R.layout.item_spinner, null);
        TextView main_text = (TextView) mySpinner.findViewById(R.id.textView);
        main_text.setText(refList.get(position).getApp_name());

        return mySpinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
