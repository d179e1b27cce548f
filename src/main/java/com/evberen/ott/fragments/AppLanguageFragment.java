/*
 * Shows a two-column grid of display languages on a setup screen, lets the user pick one, and
 * applies it when the continue button is pressed. mItems supplies the labels and mSubItems the
 * language codes at the same index, and both are tied together by mSelectedItem, which the row
 * adapter updates and the continue handler reads. On continue, the chosen code is saved in the SDK
 * preferences, sent to the server, and turned into an app locale before the screen is replaced by
 * IntroFragment. The button and title text follow the highlighted language, both when the view is
 * built and on every tap.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AppLanguageFragment extends Fragment {

    private RecyclerView appLangRV;
    private AppCompatButton continueButton;
    /**
     * Index shared by mItems and mSubItems; it starts at 0, so the first language is highlighted
     * before any tap. The continue handler treats -1 as no selection and shows a toast instead of
     * moving on.
     */
    public int mSelectedItem = 0;
    /**
     * Display labels from R.array.app_lang, read in onCreateView; the adapter's row count and row
     * text come from this list.
     */
    public List<String> mItems;
    /**
     * Language codes from R.array.app_lang_sub, matched to mItems by index. Codes such as "ENG",
     * "POT" and "FRE" pick the locale on continue.
     */
    private List<String> mSubItems;
    private RadioAdapter adapter;
    private Context mContext;
    private TextView title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate because onCreateView, the adapter and the click handlers all read
        // resources through it.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.app_lang_layout, null);
        appLangRV = view.findViewById(R.id.app_lang_rv);
        continueButton = view.findViewById(R.id.app_lang_button);
        title = view.findViewById(R.id.title);
        mItems = Arrays.asList(mContext.getResources().getStringArray(R.array.app_lang));
        mSubItems = Arrays.asList(mContext.getResources().getStringArray(R.array.app_lang_sub));

        appLangRV.setHasFixedSize(true);
        // Two columns, so rows fill left to right: index 0 and 1 share the first row, 2 and 3 the
        // second.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);

        appLangRV.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
        adapter = new RadioAdapter();
        appLangRV.setAdapter(adapter);
        appLangRV.setLayoutManager(layoutManager);


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the shared SDK instance when it is null; without a context that cannot
                // happen, so the tap is ignored.
                if(null == SplashScreenActivity.mOttSDK) {
                    if (mContext == null)
                        return;
                    SplashScreenActivity.mOttSDK = APIUtils.getOTTSdkInstance(mContext);
                }
                if (mSelectedItem != -1) {
                    // The loop stops at the index equal to mSelectedItem, so only the code at that
                    // index is applied; for example, with mSelectedItem 1 the code at mSubItems
                    // index 1 is used.
                    for (int i = 0; i < mItems.size(); i++) {
                        if (mSelectedItem == i) {
                            if(null != SplashScreenActivity.mOttSDK && null != SplashScreenActivity.mOttSDK.getPreferenceManager()) {
                                // The preference is written locally first, so it is set even if
                                // the server update below fails.
                                SplashScreenActivity.mOttSDK.getPreferenceManager().setDisplayLanguage(mSubItems.get(i));

                                // Runs asynchronously; the fragment change below happens at once
                                // and does not wait for this callback. Failures are only logged.
                                SplashScreenActivity.mOttSDK.getUserManager().updateUserDisplayPreference(mSubItems.get(i), new UserManager.UserCallback<String>() {
                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                                        NavigationUtils.logKibanaError("AppLanguageFragment", "API", "/service/api/auth/update/session/preference", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        // After the server accepts the preference, configuration
                                        // data is fetched again; a success result is not used here
                                        // and a failure is only logged.
                                        SplashScreenActivity.mOttSDK.getApplicationManager().getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
                                            @Override
                                            public void onSuccess(JSONObject object) {

                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                NavigationUtils.logKibanaError("AppLanguageFragment", "API", "/service/api/v1/system/config", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onEmptySuccess() {
                                        UserCallbackDefaults.onEmptySuccess(this);
                                    }
                                });
                                // Codes other than ENG, POT and FRE leave the current app locale
                                // unchanged.
                                if (mSubItems.get(i).equalsIgnoreCase("ENG")) {
                                    OTTApplication.setLocaleEnglish(mContext);
                                } else if (mSubItems.get(i).equalsIgnoreCase("POT")) {
                                    OTTApplication.setLocalePortuguese(mContext);
                                } else if (mSubItems.get(i).equalsIgnoreCase("FRE")) {
                                    OTTApplication.setLocaleFrench(mContext);
                                }
                            }
                            break;
                        }
                    }

                    // Reached whether or not the SDK preference manager was available, so the flow
                    // moves on even if nothing was saved. commitAllowingStateLoss lets the replace
                    // go ahead after the activity state is saved, at the risk of that transaction
                    // being lost.
                    Fragment fragment = new IntroFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.into_frame, fragment)
                            .commitAllowingStateLoss();
                } else {
                    Toast.makeText(mContext, R.string.select_one_app_lang, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sets the opening labels for the preselected language. A NullPointerException here is
        // swallowed, so the view is still returned with the default labels.
        try {
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_DISPlAY_LANGUAGE + mItems.get(mSelectedItem));
            // The first branch compares against the R.string.brazil resource, while the row tap
            // handler compares against the literal "portuguese".
            if (mItems.get(mSelectedItem).equalsIgnoreCase(getString(R.string.brazil))) {
                continueButton.setText("Continuar");
                title.setText(getResources().getString(R.string.select_app_lang_pot));
            } else if (mItems.get(mSelectedItem).equalsIgnoreCase("french")) {
                continueButton.setText("Continuer");
                title.setText(getResources().getString(R.string.select_app_lang_fre));
            } else {
                continueButton.setText("Continue");
                title.setText(getResources().getString(R.string.select_app_lang));
            }

        } catch (NullPointerException e) {
        }
        return view;
    }

    public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.AppLangViewHolder> {

        @NonNull
        @Override
        public AppLangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.app_lang_item, parent, false);
            return new AppLangViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AppLangViewHolder holder, int position) {
            // Rows are bound by position straight from mItems, so row order matches the string
            // array.
            holder.mText.setText(mItems.get(position));
            if (holder.subText != null) {
                holder.subText.setText(mItems.get(position));
            }
            // Only the row at mSelectedItem shows a visible checked box and the focused
            // background; every other row hides the box and uses the unfocused background.
            holder.mRadio.setChecked(position == mSelectedItem);
            holder.lang_btn_layout.setBackground((position == mSelectedItem) ? mContext.getResources().getDrawable(R.drawable.lang_rect_selector_onfocus) : mContext.getResources().getDrawable(R.drawable.lang_rect_selector_offfocus));
            holder.mRadio.setVisibility(position == mSelectedItem ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class AppLangViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout lang_btn_layout;
            public TextView mText;
            public AppCompatCheckBox mRadio;
            public TextView subText;

            public AppLangViewHolder(@NonNull View itemView) {
                super(itemView);
                lang_btn_layout = itemView.findViewById(R.id.lang_btn_layout);
                mText = itemView.findViewById(R.id.app_lang_tv);
                mRadio = itemView.findViewById(R.id.app_lang_rb);
                // Applied once per holder, so recycled rows keep the bold font without setting it
                // again on bind.
                mText.setTypeface(ResourcesCompat.getFont(mText.getContext(),R.font.font_style_gotham_bold));

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tapped label is tracked and used to switch the button and title
                            // text to that language before the selection changes.
                            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_DISPlAY_LANGUAGE + mItems.get(getAdapterPosition()));

                            if (mItems.get(getAdapterPosition()).equalsIgnoreCase("portuguese")) {
                                continueButton.setText("Continuar");
                                title.setText(getResources().getString(R.string.select_app_lang_pot));
                            } else if (mItems.get(getAdapterPosition()).equalsIgnoreCase("french")) {
                                continueButton.setText("Continuer");
                                title.setText(getResources().getString(R.string.select_app_lang_fre));
                            } else {
                                continueButton.setText("Continue");
                                title.setText(getResources().getString(R.string.select_app_lang));
                            }

                        } catch (NullPointerException e) {
                        }
                        // getAdapterPosition gives the row's current position, so the stored index
                        // stays right even after rows were recycled.
                        mSelectedItem = getAdapterPosition();
                        // Rebinds every row, not just the tapped one, so the previous selection
                        // loses its checkbox and highlight.
                        notifyItemRangeChanged(0, mItems.size());
                    }
                };
                itemView.setOnClickListener(clickListener);
                // The checkbox gets the same listener as the row, so a tap on the box itself also
                // selects the row.
                mRadio.setOnClickListener(clickListener);

            }
        }
    }
}
