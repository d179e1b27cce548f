/*
 * Two-button language toggle row. At construction it highlights one button from the SDK's stored
 * display language, and on each tap it re-highlights and reports to an ItemClickListener, passing
 * the other button as the peer. "pot" and "fre" select the Brazil button; "eng", any other value,
 * or a missing SDK instance select English.
 */
package com.evberen.ott.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ottsdk.OttSDK;

public class ToggleMenuViewHolder extends RecyclerView.ViewHolder {
    public AppCompatButton englishButton;
    public AppCompatButton brazilButton;

    public ToggleMenuViewHolder(View view, final FusionViliteMainActivity.ItemClickListener itemClickListener, final String[] menuStrings, final int menuType) {
        super(view);
        englishButton = view.findViewById(R.id.langenglish);
        brazilButton = view.findViewById(R.id.langbrazil);
        // Without an SDK instance the preference cannot be read, so English is highlighted.
        if (OttSDK.getInstance() != null) {
            if (OttSDK.getInstance().getPreferenceManager().getDisplayLanguage().equalsIgnoreCase("eng")) {
                switchLanguage(false);
            } else if (OttSDK.getInstance().getPreferenceManager().getDisplayLanguage().equalsIgnoreCase("pot")) {
                switchLanguage(true);
            } else if (OttSDK.getInstance().getPreferenceManager().getDisplayLanguage().equalsIgnoreCase("fre")) {
                switchLanguage(true);
            } else {
                switchLanguage(false);
            }
        } else {
            switchLanguage(false);
        }
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switchLanguage(false);
                // The listener gets the clicked view, the adapter position, the opposite button,
                // the menu type and a null last argument.
                itemClickListener.onClick(view, ToggleMenuViewHolder.this.getAdapterPosition(), brazilButton, menuType, null);
            }
        });
        brazilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the Brazil tap sets this static display-language value; the English tap
                // leaves it unchanged.
                FusionViliteMainActivity.disply_lang = "POT";
                switchLanguage(true);


                itemClickListener.onClick(view, ToggleMenuViewHolder.this.getAdapterPosition(), englishButton, menuType, null);
            }
        });
    }

    /**
     * The selected button gets white text on rm_theme_color and the other gets warmGrey text on
     * bg_color, so exactly one appears active after each call.
     */
    private void switchLanguage(boolean brazilSelected) {
        if (brazilSelected) {
            brazilButton.setTextColor(brazilButton.getContext().getResources().getColor(R.color.white));
            brazilButton.setBackgroundColor(brazilButton.getContext().getResources().getColor(R.color.rm_theme_color));

            englishButton.setTextColor(brazilButton.getContext().getResources().getColor(R.color.warmGrey));
            englishButton.setBackgroundColor(brazilButton.getContext().getResources().getColor(R.color.bg_color));
        } else {
            englishButton.setTextColor(englishButton.getContext().getResources().getColor(R.color.white));
            englishButton.setBackgroundColor(englishButton.getContext().getResources().getColor(R.color.rm_theme_color));

            brazilButton.setTextColor(englishButton.getContext().getResources().getColor(R.color.warmGrey));
            brazilButton.setBackgroundColor(englishButton.getContext().getResources().getColor(R.color.bg_color));
        }
    }
}
