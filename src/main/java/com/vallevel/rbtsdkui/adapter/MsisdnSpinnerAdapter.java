/*
 * Shows a list of phone-number entries in a spinner, filling each row's text view with the entry's
 * MSISDN number. getView reuses a recycled row when one is given and otherwise inflates a new one.
 * When exactly one entry exists, it hides the row's image.
 */
package com.vallevel.rbtsdkui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallevel.rbtsdk.dto.MSISDNDetail;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.util.customview.RegularTextView;

import java.util.List;

/**
 * Spinner adapter for MSISDN entries; the open list shows each number in the same row layout.
 */
public class MsisdnSpinnerAdapter extends ArrayAdapter<MSISDNDetail> {
    public MsisdnSpinnerAdapter(Context context, List<MSISDNDetail> details) {
        super(context, R.layout.custom_spinner_layout, R.id.spinner_item_text, details);
        this.inflater = LayoutInflater.from(context);
        this.details = details;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_spinner_layout, parent, false);
        }
        RegularTextView textView = convertView.findViewById(R.id.spinner_item_text);
        // The image is hidden only in the single-entry case; with more entries its visibility is
        // left as it was.
        if (details.size() == 1) {
            ImageView imageView = convertView.findViewById(R.id.spinner_image_view);
            imageView.setVisibility(View.GONE);
        }
        MSISDNDetail msisdnNumber = details.get(position);
        // A null entry leaves the row's text as it was.
        if (msisdnNumber != null) textView.setText(msisdnNumber.getMsisdnNumber());
        return convertView;
    }

    /**
     * Both are set in the constructor; details is the same list handed to ArrayAdapter, so getView
     * reads the entries the base class counts.
     */
    public LayoutInflater inflater;
    public List<MSISDNDetail> details;
}
