/*
 * Runs a referral invite screen with two tabs: an invite tab with share actions and a status tab
 * that shows either a rewards or a no-rewards layout. onCreate binds the views, then
 * checkReferralId needs the "UNIQUE_PROFILE_ID" extra and may first post a profile request before
 * initData continues. initData applies the tab colours, wires the listeners and selects the invite
 * tab, then fetches the page details or shows a dialog that closes the screen. The details
 * response is saved string by string to PrefsManager, parsed with Gson into ProfileResponse, and
 * rendered by setNewUiData. The fields downloadCount, total_benefit and tAndC carry response data
 * to the tab switching, the counters and the terms dialog, and the share action reads "shareMsg"
 * back from preferences.
 */
package com.jalrilin.analytics_unified;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrilin.analytics_unified.adapter.JackpotAdapter;
import com.jalrilin.analytics_unified.adapter.StepsAdapter;
import com.jalrilin.analytics_unified.exception.AnalyticsMetadataNotFoundException;
import com.jalrilin.analytics_unified.exception.AnalyticsPermissionsNotSatisfied;
import com.jalrilin.analytics_unified.models.Description;
import com.jalrilin.analytics_unified.models.FreindGet;
import com.jalrilin.analytics_unified.models.InviteShareLabel;
import com.jalrilin.analytics_unified.models.Label;
import com.jalrilin.analytics_unified.models.Note;
import com.jalrilin.analytics_unified.models.Period;
import com.jalrilin.analytics_unified.models.ProfileResponse;
import com.jalrilin.analytics_unified.models.ReferLabel;
import com.jalrilin.analytics_unified.models.TermsLabel;
import com.jalrilin.analytics_unified.models.Title;
import com.jalrilin.analytics_unified.models.YouGet;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and tab-change listener, so onClick and onCheckedChanged
 * tell events apart by comparing view references and checked ids.
 */
public class ActivityInvite extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioButton radio_button_invite, radio_button_status;
    private RadioGroup radioGroup;
    private View layoutInvite, layoutRewards, layoutNoRewards;
    /**
     * Used in milliseconds as the length of both slide animations.
     */
    private static final int ANIMATION_DURATION = 200;

    private ProgressDialog mProgressDialog;
    private ImageView imageClose;
    /**
     * Resolved in getIntentData, from intent extras or resource defaults, and read only by
     * onCheckedChanged; they stay 0 until getIntentData runs, so the tab colouring depends on that
     * call coming first.
     */
    private int tabSelectColorCode, tabUnselectColorCode, inviteButtonColorCode;
    private ScrollView scrollView;
    private TextView tvInviteNorewards, totalDownloads, totalBenefits, tvTitleRewards, tvPeriodRewards, tvDescRewards, tvInviteRewards, tvNoteRewards, tvNoRewardsTitle, tvNoRewardsDesc, tvWeeklyJackpotRewards;
    private View btnInvite, viewLoader, viewWeeklyJackpot, viewWeeklyJackpotReward;
    /**
     * These stay null until a SUCCESS response is handled; onCheckedChanged treats a null
     * downloadCount as "has rewards", and the terms dialog gets a null tAndC before the data
     * loads.
     */
    private String downloadCount, tAndC, total_benefit;
    private RecyclerView rcSteps, rcWeeklyJackPosts;
    private TextView referWinText, referWinDescText, tvYouGet, tvFriendGet, tvWeeklyJackpot, tvGetChance, tvNote, tvTermsLabel;
    private ImageView imageViewUdemy;

    /**
     * Set only after a SUCCESS status, from the same JSON text that was read field by field just
     * before; setNewUiData reads nothing else.
     */
    private ProfileResponse profileResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_new);

        // Views must be bound before checkReferralId, because its first step, showHideLoader,
        // dereferences scrollView, viewLoader and btnInvite.
        initViews();
        checkReferralId();
    }

    /**
     * Swaps the content for the loader: when show is true the scroll content and the invite button
     * are hidden, and when false both come back. The tab logic may later hide btnInvite again on
     * the status tab.
     */
    void showHideLoader(boolean show) {
        if (show) {
            scrollView.setVisibility(View.GONE);
            viewLoader.setVisibility(View.VISIBLE);
            btnInvite.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            viewLoader.setVisibility(View.GONE);
            btnInvite.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // One medium-weight font from the app assets is applied to both tab buttons so they look
        // the same whatever colour they get.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        viewWeeklyJackpot = findViewById(R.id.viewWeeklyJackpot);
        viewWeeklyJackpotReward = findViewById(R.id.viewWeeklyJackpotReward);
        viewLoader = findViewById(R.id.viewLoader);
        imageClose = findViewById(R.id.imageClose);
        imageClose.setOnClickListener(this);
        radio_button_invite = findViewById(R.id.radio_button_invite);
        radio_button_invite.setTypeface(typeFace);
        // A temporary colour only; onCheckedChanged replaces it with tabSelectColorCode or
        // tabUnselectColorCode once initData selects a tab.
        radio_button_invite.setTextColor(ContextCompat.getColor(this, R.color.gray));

        radio_button_status = findViewById(R.id.radio_button_status);
        radio_button_status.setTypeface(typeFace);

        btnInvite = findViewById(R.id.btn_invite);
        radioGroup = findViewById(R.id.radio_group);

//        declaringViews
        layoutInvite = findViewById(R.id.layout_invite);
        // The "layout_status" container is the status tab's rewards view, and "layout_emptyinvite"
        // is its no-rewards view; onCheckedChanged shows at most one of the two.
        layoutRewards = findViewById(R.id.layout_status);
        layoutNoRewards = findViewById(R.id.layout_emptyinvite);
        scrollView = findViewById(R.id.scrollView);

        referWinText = findViewById(R.id.referWinText);
        referWinDescText = findViewById(R.id.referWinDescText);
        tvYouGet = findViewById(R.id.tvYouGet);
        tvFriendGet = findViewById(R.id.tvFriendGet);
        tvWeeklyJackpot = findViewById(R.id.tvWeeklyJackpot);
        tvGetChance = findViewById(R.id.tvGetChance);
        tvNote = findViewById(R.id.tvNote);
        tvTermsLabel = findViewById(R.id.tvTermsLabel);
        imageViewUdemy = findViewById(R.id.imageViewUdemy);

        tvNoRewardsDesc = findViewById(R.id.tvNoRewardsDesc);
        tvNoRewardsTitle = findViewById(R.id.tvNoRewardsTitle);
        tvInviteNorewards = findViewById(R.id.tvInviteNorewards);

        tvWeeklyJackpotRewards = findViewById(R.id.tvWeeklyJackpotRewards);
        tvTitleRewards = findViewById(R.id.tvTitleRewards);
        tvPeriodRewards = findViewById(R.id.tvPeriodRewards);
        tvDescRewards = findViewById(R.id.tvDescRewards);
        tvNoteRewards = findViewById(R.id.tvNoteRewards);
        tvInviteRewards = findViewById(R.id.tvInviteRewards);

        totalBenefits = findViewById(R.id.totalBenefits);
        totalDownloads = findViewById(R.id.totalDownloads);

        rcSteps = findViewById(R.id.rcSteps);
        rcWeeklyJackPosts = findViewById(R.id.rcWeeklyJackPosts);
    }

    /**
     * Shows the loader before anything else, so the half-built page stays hidden while the
     * referral state is settled, including in the moment before finish takes effect.
     */
    private void checkReferralId() {
        showHideLoader(true);

        // finish only schedules the close, so the return is needed to keep the rest of the method
        // from running without a profile id.
        if (!getIntent().hasExtra("UNIQUE_PROFILE_ID")) {
            finish();
            return;
        }

        String uniqueProfileId = getIntent().getStringExtra("UNIQUE_PROFILE_ID");
        // Saved to preferences so it stays available outside this intent.
        PrefsManager.setString(this, "uniqueProfileId", uniqueProfileId);
        // A missing "referral_id" comes back as the "" default, so the empty check below covers
        // both "never saved" and "saved empty".
        String ref_Id = PrefsManager.getString(this, "referral_id", "");

        // With no stored referral_id, the profile request is posted first and initData runs only
        // from its response callback. If either exception is thrown, initData runs from the catch
        // and shows the error dialog.
        if (ref_Id.equalsIgnoreCase("")) {
            try {
                HashMap<String, String> profileParams = new HashMap<>();
                profileParams.put("id", uniqueProfileId);
                // Building the profile payload is the step that can throw either checked exception
                // caught below; in that case no request is posted.
                JSONObject jsonObject = AnalyticsHandler.getInstance(this).getProfileJSON(this, uniqueProfileId, profileParams);

                // Request type 1; the response text is ignored here. initData reads "referral_id"
                // from preferences again, so the page loads only if that value is non-empty by the
                // time this callback fires, and otherwise the error dialog appears.
                ServerUtil.postData(this, jsonObject.toString(), 1, new ServerUtil.CallbackHandler() {
                    @Override
                    public void getResponse(String serverResponse) {
                        initData();
                    }

                    @Override
                    public boolean onProcessFinish(boolean response) {
                        return false;
                    }
                });

            } catch (AnalyticsMetadataNotFoundException | AnalyticsPermissionsNotSatisfied e) {
                e.printStackTrace();
                initData();
            }
        } else {
            initData();
        }
    }

    /**
     * Order matters: getIntentData fills the tab colours before the tab is selected, and
     * setListeners registers the group listener first. If the invite button was not already
     * checked, setChecked also fires the group listener, so the invite branch may run twice; the
     * direct call makes sure it runs at least once.
     */
    private void initData() {

        getIntentData();
        setListeners();

        radio_button_invite.setChecked(true);
        onCheckedChanged(radioGroup, R.id.radio_button_invite);

        // Only a non-empty stored referral id leads to the page-details request; empty or missing
        // ends in a non-cancelable dialog whose Ok button closes the activity.
        if (!(PrefsManager.getString(ActivityInvite.this, "referral_id", "").equalsIgnoreCase(""))) {
            getInvitePageDetails();
        } else {
            // The loader is removed, but the scroll content is hidden right after, so only the
            // dialog carries meaning on screen.
            showHideLoader(false);
            scrollView.setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityInvite.this);
            builder.setCancelable(false);
            builder.setMessage("Something went wrong please try after some time!");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }

    }

    private void setListeners() {
        btnInvite.setOnClickListener(this);
        tvInviteNorewards.setOnClickListener(this);
        tvInviteRewards.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        tvTermsLabel.setOnClickListener(this);
    }

    /**
     * Each extra must be a string that Color.parseColor accepts, for example "#FF0000"; when an
     * extra is absent, the red or light-gray resource colour is used instead.
     */
    private void getIntentData() {
        tabSelectColorCode = getIntent().hasExtra("tab_select_color_code") ? Color.parseColor(getIntent().getStringExtra("tab_select_color_code")) : ContextCompat.getColor(this, R.color.red);
        tabUnselectColorCode = getIntent().hasExtra("tab_unselect_color_code") ? Color.parseColor(getIntent().getStringExtra("tab_unselect_color_code")) : ContextCompat.getColor(this, R.color.light_gray);
        inviteButtonColorCode = getIntent().hasExtra("invite_button_color_code") ? Color.parseColor(getIntent().getStringExtra("invite_button_color_code")) : ContextCompat.getColor(this, R.color.red);
    }


    /**
     * Posts request type 7 with the stored referral and profile ids; each id falls back to "" if
     * it was never saved. All handling of the outcome happens in the callback below.
     */
    private void getInvitePageDetails() {

        HashMap<String, String> referralParams = new HashMap<>();
        referralParams.put("referral_id", PrefsManager.getString(ActivityInvite.this, "referral_id", ""));
        referralParams.put("profile_id", PrefsManager.getString(ActivityInvite.this, "profile_id", ""));

        JSONObject referralObject = new JSONObject(referralParams);

        ServerUtil.postData(this, referralObject.toString(), 7, new ServerUtil.CallbackHandler() {
            @Override
            public boolean onProcessFinish(boolean output) {
                return output;
            }

            @Override
            public void getResponse(String serverResponse) {
                Utility.printLog("TAG", "Response=" + serverResponse);
                try {

                    JSONObject jsonObject = new JSONObject(serverResponse);
                    // The status is compared case-insensitively and only "SUCCESS" fills the
                    // screen; any other status just removes the loader, so the page shows the
                    // layout's default texts.
                    if (jsonObject.optString("status").equalsIgnoreCase("SUCCESS")) {
                        // getJSONObject throws JSONException when "response" is absent, which
                        // sends control to the error dialog in the catch below.
                        JSONObject response = jsonObject.getJSONObject("response");

                        // Kept in a field because onCheckedChanged reads it on every tab switch;
                        // optString gives "" when the key is missing, and "" counts as "has
                        // rewards" there.
                        downloadCount = response.optString("downloadCount");
                        String appName = response.optString("appName");
                        String friendWin = response.optString("friendWin");
                        String youWin = response.optString("youWin");
                        String refWelcomeText = response.optString("refWelcomeText");
                        String welcomeText = response.optString("welcomeText");
                        String benefitText = response.optString("benefitText");
                        String friendWinUnit = response.optString("friendWinUnit");
                        String friendWinunitDesc = response.optString("friendWinunitDesc");
                        String friendWinUnitPlace = response.optString("friendWinUnitPlace");
                        String inviteMainText = response.optString("inviteMainText");
                        String inviteSubText = response.optString("inviteSubText");
                        String inviteRegisterText = response.optString("inviteRegisterText");
                        String youWinUnit = response.optString("youWinUnit");
                        String youWinunitDesc = response.optString("youWinunitDesc");
                        String youWinUnitPlace = response.optString("youWinUnitPlace");
                        String status_description = response.optString("statusDescription");
                        String downloadText = response.optString("downloadText");
                        String friendWinText = response.optString("friendWinText");
                        String youWinText = response.optString("youWinText");
                        String shareMsg = response.optString("shareMsg");
                        // Kept in a field so setNewUiData can show it in the total-benefits
                        // counter.
                        total_benefit = response.optString("total_benefit");
                        String youWinLimitText = response.optString("youWinLimitText");
                        String wonPageBottomText = response.optString("wonPageBottomText");
                        String youWinTextStyle = response.optString("youWinTextStyle");
                        String youWinTextColor = response.optString("youWinTextColor");
                        String youWinTextSize = response.optString("youWinTextSize");
                        String friendWinTextStyle = response.optString("friendWinTextStyle");
                        String friendWinTextColor = response.optString("friendWinTextColor");
                        String friendWinTextSize = response.optString("friendWinTextSize");
                        String youWinUnitTextStyle = response.optString("youWinUnitTextStyle");
                        String youWinUnitTextColor = response.optString("youWinUnitTextColor");
                        String youWinUnitTextSize = response.optString("youWinUnitTextSize");
                        String friendWinUnitTextStyle = response.optString("friendWinUnitTextStyle");
                        String friendWinUnitTextColor = response.optString("friendWinUnitTextColor");
                        String friendWinUnitTextSize = response.optString("friendWinUnitTextSize");

                        // Each server string is saved under a preference key; "shareMsg" is the
                        // one setSharedPref later reads back as the share text.
                        PrefsManager.setString(ActivityInvite.this, "refWelcomeText", refWelcomeText);
                        PrefsManager.setString(ActivityInvite.this, "welcomeText", welcomeText);
                        PrefsManager.setString(ActivityInvite.this, "benefitText", benefitText);
                        PrefsManager.setString(ActivityInvite.this, "friendWinUnit", friendWinUnit);
                        PrefsManager.setString(ActivityInvite.this, "friendWinunitDesc", friendWinunitDesc);
                        PrefsManager.setString(ActivityInvite.this, "friendWinUnitPlace", friendWinUnitPlace);
                        PrefsManager.setString(ActivityInvite.this, "inviteMainText", inviteMainText);
                        PrefsManager.setString(ActivityInvite.this, "inviteSubText", inviteSubText);
                        PrefsManager.setString(ActivityInvite.this, "inviteRegisterText", inviteRegisterText);
                        PrefsManager.setString(ActivityInvite.this, "youWinUnit", youWinUnit);
                        PrefsManager.setString(ActivityInvite.this, "youWinunitDesc", youWinunitDesc);
                        PrefsManager.setString(ActivityInvite.this, "youWinUnitPlace", youWinUnitPlace);
                        PrefsManager.setString(ActivityInvite.this, "statusDescription", status_description);
                        PrefsManager.setString(ActivityInvite.this, "friendWin", friendWin);
                        PrefsManager.setString(ActivityInvite.this, "youWin", youWin);
                        PrefsManager.setString(ActivityInvite.this, "downloadText", downloadText);
                        PrefsManager.setString(ActivityInvite.this, "appName", appName);
                        PrefsManager.setString(ActivityInvite.this, "friendWinText", friendWinText);
                        PrefsManager.setString(ActivityInvite.this, "youWinText", youWinText);
                        PrefsManager.setString(ActivityInvite.this, "shareMsg", shareMsg);
                        PrefsManager.setString(ActivityInvite.this, "total_benefit", total_benefit);
                        PrefsManager.setString(ActivityInvite.this, "welcomeText", youWinLimitText);
                        PrefsManager.setString(ActivityInvite.this, "wonPageBottomText", wonPageBottomText);
                        PrefsManager.setString(ActivityInvite.this, "youWinTextStyle", youWinTextStyle);
                        PrefsManager.setString(ActivityInvite.this, "youWinTextColor", youWinTextColor);
                        PrefsManager.setString(ActivityInvite.this, "youWinTextSize", youWinTextSize);
                        PrefsManager.setString(ActivityInvite.this, "friendWinTextStyle", friendWinTextStyle);
                        PrefsManager.setString(ActivityInvite.this, "friendWinTextColor", friendWinTextColor);
                        PrefsManager.setString(ActivityInvite.this, "friendWinTextSize", friendWinTextSize);
                        PrefsManager.setString(ActivityInvite.this, "youWinUnitTextStyle", youWinUnitTextStyle);
                        PrefsManager.setString(ActivityInvite.this, "youWinUnitTextColor", youWinUnitTextColor);
                        PrefsManager.setString(ActivityInvite.this, "youWinUnitTextSize", youWinUnitTextSize);
                        PrefsManager.setString(ActivityInvite.this, "friendWinUnitTextStyle", friendWinUnitTextStyle);
                        PrefsManager.setString(ActivityInvite.this, "friendWinUnitTextColor", friendWinUnitTextColor);
                        PrefsManager.setString(ActivityInvite.this, "friendWinUnitTextSize", friendWinUnitTextSize);

                        // Gson parses the whole raw response again into the typed model, and
                        // setNewUiData renders it before the loader is hidden.
                        Gson gson = new GsonBuilder().create();
                        profileResponse = gson.fromJson(serverResponse, ProfileResponse.class);
                        setNewUiData();

                    }
                    // Runs for every status that parses, success or not, so the loader never stays
                    // on after a well-formed reply.
                    showHideLoader(false);

                } catch (JSONException e) {
                    // Any JSONException, from the outer parse or from a missing "response" object,
                    // ends in the same non-cancelable dialog that closes the activity on Ok.
                    showHideLoader(false);
                    scrollView.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityInvite.this);
                    builder.setCancelable(false);
                    builder.setMessage("Something went wrong please try after some time!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Each server text is treated as HTML through Html.fromHtml and then styled with its own
     * style, colour and size. Every section (invite, jackpotDetails, noRewards, rewards) and every
     * item in it is dereferenced with no null check, so the response must contain all of them.
     */
    private void setNewUiData() {
        Label label = profileResponse.getResponse().getInvite().getLabel();
        referWinText.setText(Html.fromHtml(label.getText()));
        setCustomStyle(referWinText, label.getStyle(), label.getColor(), label.getSize());

        Description description = profileResponse.getResponse().getInvite().getDescription();
        referWinDescText.setText(Html.fromHtml(description.getText()));
        setCustomStyle(referWinDescText, description.getStyle(), description.getColor(), description.getSize());

        // Only the raw text is kept; it is shown later as the terms dialog when tvTermsLabel is
        // tapped.
        tAndC = profileResponse.getResponse().getInvite().getTermsDescription().getText();

        rcSteps.setAdapter(new StepsAdapter(this, profileResponse.getResponse().getInvite().getSteps()));

        YouGet youGet = profileResponse.getResponse().getInvite().getYouGet();
        tvYouGet.setText(Html.fromHtml(youGet.getText()));
        setCustomStyle(tvYouGet, youGet.getStyle(), youGet.getColor(), youGet.getSize());

        FreindGet freindGet = profileResponse.getResponse().getInvite().getFreindGet();
        tvFriendGet.setText(Html.fromHtml(freindGet.getText()));
        setCustomStyle(tvFriendGet, freindGet.getStyle(), freindGet.getColor(), freindGet.getSize());

        TermsLabel termsLabel = profileResponse.getResponse().getInvite().getTermsLabel();
        tvTermsLabel.setText(Html.fromHtml(termsLabel.getText()));
        setCustomStyle(tvTermsLabel, termsLabel.getStyle(), termsLabel.getColor(), termsLabel.getSize());

        // The image is requested only for a non-empty URL; when the URL is empty or missing, the
        // image view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(profileResponse.getResponse().getInvite().getImageUrl())) {
            Picasso.with(this).load(profileResponse.getResponse().getInvite().getImageUrl()).into(imageViewUdemy);
        }

        // The jackpot flag decides only whether the two jackpot containers are visible; the
        // jackpot list and texts below are filled either way.
        if (profileResponse.getResponse().getInvite().isIsJackpot()) {
            viewWeeklyJackpot.setVisibility(View.VISIBLE);
            viewWeeklyJackpotReward.setVisibility(View.VISIBLE);
        } else {
            viewWeeklyJackpot.setVisibility(View.GONE);
            viewWeeklyJackpotReward.setVisibility(View.GONE);
        }

        // The whole jackpotDetails object goes to the adapter, which decides how its entries
        // become rows.
        rcWeeklyJackPosts.setAdapter(new JackpotAdapter(this, profileResponse.getResponse().getJackpotDetails()));

        Title JackPotTitle = profileResponse.getResponse().getJackpotDetails().getTitle();
        tvWeeklyJackpot.setText(Html.fromHtml(JackPotTitle.getText()));
        setCustomStyle(tvWeeklyJackpot, JackPotTitle.getStyle(), JackPotTitle.getColor(), JackPotTitle.getSize());

        Description jackpotDescription = profileResponse.getResponse().getJackpotDetails().getDescription();
        tvGetChance.setText(Html.fromHtml(jackpotDescription.getText()));
        setCustomStyle(tvGetChance, jackpotDescription.getStyle(), jackpotDescription.getColor(), jackpotDescription.getSize());

        Note note = profileResponse.getResponse().getJackpotDetails().getNote();
        tvNote.setText(Html.fromHtml(note.getText()));
        setCustomStyle(tvNote, note.getStyle(), note.getColor(), note.getSize());

        Title noRewardsTitle = profileResponse.getResponse().getNoRewards().getTitle();
        tvNoRewardsTitle.setText(Html.fromHtml(noRewardsTitle.getText()));
        setCustomStyle(tvNoRewardsTitle, noRewardsTitle.getStyle(), noRewardsTitle.getColor(), noRewardsTitle.getSize());

        Description noRewardsDescription = profileResponse.getResponse().getNoRewards().getDescription();
        tvNoRewardsDesc.setText(Html.fromHtml(noRewardsDescription.getText()));
        setCustomStyle(tvNoRewardsDesc, noRewardsDescription.getStyle(), noRewardsDescription.getColor(), noRewardsDescription.getSize());

        InviteShareLabel inviteShareLabel = profileResponse.getResponse().getNoRewards().getInviteShareLabel();
        tvInviteNorewards.setText(Html.fromHtml(inviteShareLabel.getText()));
        setCustomStyle(tvInviteNorewards, inviteShareLabel.getStyle(), inviteShareLabel.getColor(), inviteShareLabel.getSize());

        Label weeklyJackpotRewards = profileResponse.getResponse().getRewards().getLabel();
        tvWeeklyJackpotRewards.setText(Html.fromHtml(weeklyJackpotRewards.getText()));
        setCustomStyle(tvWeeklyJackpotRewards, weeklyJackpotRewards.getStyle(), weeklyJackpotRewards.getColor(), weeklyJackpotRewards.getSize());

        Title titleRewards = profileResponse.getResponse().getRewards().getTitle();
        tvTitleRewards.setText(Html.fromHtml(titleRewards.getText()));
        setCustomStyle(tvTitleRewards, titleRewards.getStyle(), titleRewards.getColor(), titleRewards.getSize());

        Period periodRewards = profileResponse.getResponse().getRewards().getPeriod();
        tvPeriodRewards.setText(Html.fromHtml(periodRewards.getText()));
        setCustomStyle(tvPeriodRewards, periodRewards.getStyle(), periodRewards.getColor(), periodRewards.getSize());

        Description descRewards = profileResponse.getResponse().getRewards().getDescription();
        tvDescRewards.setText(Html.fromHtml(descRewards.getText()));
        setCustomStyle(tvDescRewards, descRewards.getStyle(), descRewards.getColor(), descRewards.getSize());

        Note noteRewards = profileResponse.getResponse().getRewards().getNote();
        tvNoteRewards.setText(Html.fromHtml(noteRewards.getText()));
        setCustomStyle(tvNoteRewards, noteRewards.getStyle(), noteRewards.getColor(), noteRewards.getSize());

        ReferLabel referLabel = profileResponse.getResponse().getRewards().getReferLabel();
        tvInviteRewards.setText(Html.fromHtml(referLabel.getText()));
        setCustomStyle(tvInviteRewards, referLabel.getStyle(), referLabel.getColor(), referLabel.getSize());

        // These two fields were filled in the response callback just before this method ran, so
        // here they hold the server's strings, or "" when the keys were missing.
        totalDownloads.setText(downloadCount);
        totalBenefits.setText(total_benefit);
    }

    /**
     * The style is parsed as an int and passed as the Typeface style flags, the colour goes
     * through Color.parseColor, and the size in sp. For example, " 1 ", "#333333" and "14" give
     * bold, dark gray, 14sp. Any exception, such as size "abc", runs the fallback: bold, the same
     * colour and 20sp, overwriting any step that had already been applied. The fallback parses the
     * colour again, so it must be valid in both paths.
     */
    private void setCustomStyle(TextView textView, String style, String textColor, String fontSize) {
        try {
            textView.setTypeface(textView.getTypeface(), Integer.parseInt(style.trim()));
            textView.setTextColor(Color.parseColor(textColor));
            textView.setTextSize(Integer.parseInt(fontSize.trim()));
        } catch (Exception e) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextColor(Color.parseColor(textColor));
            textView.setTextSize(20.0f);
        }
    }

    /**
     * The int overload has no fallback: the style and size are applied as given, and only the
     * colour string is parsed.
     */
    private void setCustomStyle(TextView textView, int style, String textColor, int fontSize) {
        textView.setTypeface(textView.getTypeface(), style);
        textView.setTextColor(Color.parseColor(textColor));
        textView.setTextSize(fontSize);
    }

    /**
     * The share text comes from the "shareMsg" preference saved by the details response, or "" if
     * it was never saved; the subject line is fixed.
     */
    private void setSharedPref() {
        String get_referal_appname = PrefsManager.getString(ActivityInvite.this, "shareMsg", "");
        Log.e("SHARE BODY", get_referal_appname);

        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download app");
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, get_referal_appname);
        // The chooser is built with the app's "share_using" title, so the user picks the target
        // app each time.
        startActivity(Intent.createChooser(txtIntent, getResources().getString(R.string.share_using)));
    }

    @Override
    public void onClick(View view) {
        // Three different views start the same share flow; matching is by reference, so only these
        // exact bound views trigger anything.
        if (view == btnInvite) {
            setSharedPref();

        } else if (view == tvInviteNorewards) {
            setSharedPref();
        } else if (view == tvInviteRewards) {
            setSharedPref();
        } else if (tvTermsLabel == view) {
            // Shows the terms text kept by setNewUiData under a fixed title; before a SUCCESS
            // response, tAndC is still null.
            Utility.showAlert(ActivityInvite.this, "T & C", tAndC);
        }
        else if (view == imageClose) {
            // The close icon simply ends the activity; no result is set for the caller.
            finish();
        }
    }

    private void setReferralClicks(String details) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msisdn", PrefsManager.getString(ActivityInvite.this, "uniqueProfileId", ""));
            jsonObject.put("ref_code", PrefsManager.getString(ActivityInvite.this, "referral_id", ""));
            jsonObject.put("type", details);


            ServerUtil.postData(this, jsonObject.toString(), 15, new ServerUtil.CallbackHandler() {
                @Override
                public boolean onProcessFinish(boolean output) {
                    return false;
                }

                @Override
                public void getResponse(String serverResponse) {
                    Log.d("Success", serverResponse);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.radio_button_invite) {
            layoutInvite.setVisibility(View.VISIBLE);
            btnInvite.setVisibility(View.VISIBLE);
            layoutRewards.setVisibility(View.GONE);
            layoutNoRewards.setVisibility(View.GONE);
            slideLeft(layoutInvite, null);
            radio_button_invite.setTextColor(tabSelectColorCode);
            radio_button_status.setTextColor(tabUnselectColorCode);

        } else if (checkedId == R.id.radio_button_status) {
            layoutInvite.setVisibility(View.GONE);
            btnInvite.setVisibility(View.GONE);

            if (downloadCount != null && downloadCount.equals("0")) {
                // The slide helper makes the chosen layout visible itself, so the visibility lines
                // below only need to hide the other status layout.
                slideRight(layoutNoRewards, null);
            } else {
                slideRight(layoutRewards, null);
            }

            if (downloadCount != null && downloadCount.equals("0")) {
                layoutRewards.setVisibility(View.GONE);
                layoutNoRewards.setVisibility(View.VISIBLE);
            } else {
                layoutRewards.setVisibility(View.VISIBLE);
                layoutNoRewards.setVisibility(View.GONE);
            }

            radio_button_status.setTextColor(tabSelectColorCode);
            radio_button_invite.setTextColor(tabUnselectColorCode);
        }
    }

    /**
     * The view slides in from one full width to its left to its resting place in
     * ANIMATION_DURATION ms. Before the first layout pass getWidth is 0, so the move has no
     * distance and nothing visibly slides. Because fill-after is false, the view ends at its
     * normal layout position.
     */
    void slideLeft(View view, Animation.AnimationListener animationListener) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
        animate.setDuration(ANIMATION_DURATION);
        animate.setFillAfter(false);
        if (animationListener != null) {
            animate.setAnimationListener(animationListener);
        }
        view.startAnimation(animate);
    }

    void slideRight(View view, Animation.AnimationListener animationListener) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate;
        // The start offset is twice the invite layout's width, not the target's; with a 1080-pixel
        // invite layout, the status view starts 2160 pixels to the right and slides to 0.
        animate = new TranslateAnimation(layoutInvite.getWidth() + layoutInvite.getWidth(), 0, 0, 0);
        animate.setDuration(ANIMATION_DURATION);
        animate.setFillAfter(false);
        if (animationListener != null) {
            animate.setAnimationListener(animationListener);
        }
        view.startAnimation(animate);
    }

    private void setScrollView() {
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        scrollView.requestLayout();
    }

    private ProgressDialog showDialog(Context mContext, String title, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        if (!((AppCompatActivity) mContext).isFinishing()) {
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
        }
        return mProgressDialog;
    }

    private void hideDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
