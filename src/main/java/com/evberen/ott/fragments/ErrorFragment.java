package com.evberen.ott.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationConstants;

/**
 * Error page: shows the message passed under NavigationConstants.ERROR_MESSAGE, or the general
 * error text when none is given.
 */
public class ErrorFragment extends Fragment {

    public ErrorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);
        TextView errorMessage = view.findViewById(R.id.error_message);
        String message = getArguments() != null ? getArguments().getString(NavigationConstants.ERROR_MESSAGE) : null;
        errorMessage.setText(TextUtils.isEmpty(message) ? getString(R.string.something_went_wrong) : message);
        return view;
    }
}
