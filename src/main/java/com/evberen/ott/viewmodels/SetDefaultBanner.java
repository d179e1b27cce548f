/*
 * Shows a banner card with a checkbox that picks the default landing page, stored as "MOVIES" when
 * checked and "VI_HOME" when unchecked. bind loads the background image and title from the card,
 * then sets the checkbox and description from the stored landing-page preference. The checkbox
 * listener writes the new choice, swaps the description and shows a custom Snackbar on a static
 * frame of the main activity. The listener is detached in unbind and before each rebind, so
 * changing the checked state from code never writes the preference or shows a message.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;

public class SetDefaultBanner extends EpoxyModelWithHolder<SetDefaultBanner.SetDefaultHolder> {

    /**
     * Only copied into the holder when it is created; bind never reads it.
     */
    @EpoxyAttribute
    public int parentViewType;
    /**
     * Supplies the image URL, title and both subtitles. Every read is guarded against a null card,
     * null display or empty text, and in those cases the view keeps whatever it showed before.
     */
    @EpoxyAttribute
    public Card data;

    @Override
    public SetDefaultBanner.SetDefaultHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder exists before bindView runs, so the only model state it can carry at this
        // point is parentViewType.
        return new SetDefaultHolder(parentViewType);
    }

    @Override
    public void unbind(SetDefaultHolder holder) {
        // A recycled holder's checkbox could otherwise still call a lambda that captured this
        // model and its holder.
        holder.viliteivSwitchDefault.setOnCheckedChangeListener(null);
    }

    @Override
    public void bind(SetDefaultHolder holder) {

        // Both messages are resolved before the listener is built so the lambda can capture them
        // as effectively final locals.
        String msgSwitchON = OTTApplication.getContext().getResources().getString(R.string.set_vi_movies_as_default_toast_switch_on);
        String msgSwitchOff = OTTApplication.getContext().getResources().getString(R.string.set_vi_movies_as_default_toast_switch_off);

        // No image is loaded when the URL is empty. The relative URL is turned into an absolute
        // path by the SDK media manager and cross-faded into image_bg.
        if (holder.image_bg != null) {
            if (data != null && data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getImageUrl())) {
                GlideRequestManagerProvider.with(holder.cardView)
                        .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(data.getDisplay().getImageUrl()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.image_bg);
            }
        }
        if (holder.vilitetvHeader != null) {
            if (data != null && data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getTitle())) {
                holder.vilitetvHeader.setText(data.getDisplay().getTitle());
            }
        }
        // The stored value is compared case-insensitively, so "movies" or "Movies" also check the
        // box and show subtitle2. Any other value, including an empty string, unchecks it and
        // shows subtitle1.
        if (holder.vilitetvDesc != null && holder.viliteivSwitchDefault != null) {
            if (Preferences.getViDefaultLandingPage(OTTApplication.getContext()).equalsIgnoreCase("MOVIES")) {
                holder.viliteivSwitchDefault.setChecked(true);
                if (data != null && data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getSubtitle2())) {
                    holder.vilitetvDesc.setText(data.getDisplay().getSubtitle2());
                }
            } else {
                holder.viliteivSwitchDefault.setChecked(false);
                if (data != null && data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getSubtitle1())) {
                    holder.vilitetvDesc.setText(data.getDisplay().getSubtitle1());
                }
            }
        }


        // The listener is attached only after setChecked above, so setting the initial state does
        // not fire it. Checked shows subtitle2, stores "MOVIES" and uses the on message; unchecked
        // shows subtitle1, stores "VI_HOME" and uses the off message.
        holder.viliteivSwitchDefault.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Starts as the on message and is replaced only in the unchecked branch.
            String msgToastSet = msgSwitchON;
            if (isChecked) {
                if (data != null && data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getSubtitle2())) {
                    holder.vilitetvDesc.setText(data.getDisplay().getSubtitle2());
                }
                Preferences.setViDefaultApptoLaunch(OTTApplication.getContext(), "MOVIES");
            } else {
                if (data != null && data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getSubtitle1())) {
                    holder.vilitetvDesc.setText(data.getDisplay().getSubtitle1());
                }
                Preferences.setViDefaultApptoLaunch(OTTApplication.getContext(), "VI_HOME");
                msgToastSet = msgSwitchOff;
            }

            // The toast layout is inflated without a parent, so it is not attached until it is
            // added to the Snackbar view below.
            LayoutInflater inflater = LayoutInflater.from(OTTApplication.getContext());
            // Inflate the custom layout
            View layout = inflater.inflate(R.layout.vilite_setasdefault_custom_toast, null, false);

            // Anchored on a static view held by the main activity. The text is empty because the
            // inflated layout carries the message.
            Snackbar customSnackbar = Snackbar.make(FusionViliteMainActivity.frameSetasDefault, "", Snackbar.LENGTH_LONG);
            customSnackbar.getView().setBackgroundColor(Color.TRANSPARENT); // Make Snackbar transparent

            // Set custom padding for the Snackbar view
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) customSnackbar.getView();
            // setPadding takes pixels, so the 200 is in pixels and its on-screen size varies with
            // screen density.
            snackbarLayout.setPadding(0, 0, 0, 200); // Set bottom padding

            // Customize the message
            TextView textViewMessage = layout.findViewById(R.id.tvMessage);
            // Shows the on or off message chosen by the branch above.
            textViewMessage.setText(msgToastSet);

            // Add the custom layout to the Snackbar layout
            snackbarLayout.addView(layout, 0);

            // Show the custom Snackbar
            customSnackbar.show();                });

    }

    /**
     * bind calls setChecked, and the previous model's listener would otherwise fire on it, write
     * the preference and show a Snackbar, so it is cleared first.
     */
    @Override
    public void bind(SetDefaultHolder holder, EpoxyModel<?> previouslyBoundModel) {
        holder.viliteivSwitchDefault.setOnCheckedChangeListener(null);
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.set_default;
    }

    /**
     * Holds the card's views, found once in bindView and reused on each bind.
     */
    public class SetDefaultHolder extends EpoxyHolder {

        /**
         * Copy of the model's value taken when the holder is created.
         */
        public int parentViewType;
        public View cardView;
        public MaterialTextView vilitetvHeader;
        public MaterialTextView vilitetvDesc;
        public CheckBox viliteivSwitchDefault;
        public ImageView image_bg;

        public SetDefaultHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        /**
         * findViewById returns null for an id missing from the inflated layout. bind checks the
         * image, header and description for null before using them.
         */
        @Override
        public void bindView(@NonNull View view) {
            cardView = view.findViewById(R.id.poster_root_default);
            vilitetvHeader = view.findViewById(R.id.vilitetvHeader);
            vilitetvDesc = view.findViewById(R.id.vilitetvDesc);
            image_bg = view.findViewById(R.id.image_bg);
            viliteivSwitchDefault = view.findViewById(R.id.viliteivSwitchDefault);
        }
    }
}
