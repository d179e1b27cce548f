/*
 * Recommendation variant of FragmentPreBuyAudio, built through newInstance. newInstance packs the
 * position, the tapped list item, the caller screen type, a content id and two suggestion flags
 * into the arguments. Its lifecycle and view methods defer to the parent class. It differs in its
 * empty initData, the layout it returns and its screen name.
 */
package com.vallevel.rbtsdkui.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.model.ListItem;

public class FragmentPreBuyRecommendation extends FragmentPreBuyAudio {

    public FragmentPreBuyRecommendation() {
    }

    /**
     * tapItem must be non-null. It is stored as a Serializable under "key:data-list-item", and
     * contentId is stored under the chart-id key.
     */
    public static FragmentPreBuyRecommendation newInstance(int position, @NonNull ListItem tapItem, String screenType, String contentId, boolean fetchSuggestion, boolean showSuggestion) {
        FragmentPreBuyRecommendation fragmentPreBuyRecommendation =
                new FragmentPreBuyRecommendation();

        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", screenType);
        args.putSerializable("key:data-list-item", tapItem);
        args.putInt("key:data-item-position", position);
        // fetchSuggestion becomes the load-more flag, and showSuggestion becomes the
        // recommendation-preview flag.
        args.putBoolean("key:load-more-supported", fetchSuggestion);
        args.putBoolean("key:via_prebuy_preview_recommendation", showSuggestion);
        args.putString("key:data-chart-id", contentId);
        fragmentPreBuyRecommendation.setArguments(args);
        return fragmentPreBuyRecommendation;
    }

    @Override
    public final void handleArguments(Bundle args) {
        // args is read after the parent call, so it must not be null here.
        super.handleArguments(args);
        args.getString("key:intent-caller-source");
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        return super.onCreateView(inflater, parent, bundle);
    }

    @Override
    public final void initViews(View rootView) {
        super.initViews(rootView);
    }

    @Override
    public final void setupViews(View rootView) {
        super.setupViews(rootView);
    }

    @Override
    public final void initData() {
    }

    @Override
    public final int getLayoutId() {
        // Uses the full pre-buy audio layout rather than the card layout.
        return R.layout.fragment_prebuy_audio;
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        // Returns "FragmentPreBuyAudio", not this class's own name.
        return "FragmentPreBuyAudio";
    }
}
